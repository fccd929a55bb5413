/*
 * Feeds a ViewPager with promotional cards, each an HTML page shown in an XSellWebView. The
 * constructor wraps every item in an AccountDataSource. instantiateItem scales that wrapper's
 * height ratio by the system font scale, sizes the pager container from it, and loads the HTML as
 * base64 with a fade-in. Deletions go through RemoveCardListener, which edits items and calls back
 * through XSellListener. CardTransformer shrinks and fades pages as they slide.
 */
package app.adapters;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.common.AccountDataSource;
import logging.AppLogger;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The Class XSellPagerAdapter
 */
public final class XSellPagerAdapter<T extends HtmlContainer> extends androidx.viewpager.widget.PagerAdapter {

    public List<T> items;

    public Context context;

    public XSellListener listener;

    /**
     * Filled once in the constructor with one AccountDataSource per item, in the same order.
     * instantiateItem reads it by position.
     */
    public final List<AccountDataSource> htmlPages;

    /**
     * Refers to the web view of the page instantiated most recently.
     */
    public XSellWebView webView;

    public XSellPagerAdapter(Context activity, List<T> items, XSellListener listener) {
        this.items = items;
        this.context = activity;
        this.listener = listener;
        this.htmlPages = items.stream().map(AccountDataSource::new).collect(Collectors.toList());
    }

    // Builds the card page for the given position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = infalter.inflate(R.layout.account_detail_xsell_card_top, null);

        webView = (XSellWebView) view.findViewById(R.id.promotionsWebviewTop);

        // The page is added to the pager only when items exist. The delete button then removes
        // this position, or is hidden when no listener is set.
        if (items.size() > 0) {
            ((ViewPager) container).addView(view);
            final Button deleteButton = (Button) view.findViewById(R.id.promotionDeleteButton);

            if (listener != null) {
                deleteButton.setOnClickListener(new RemoveCardListener(this, position));
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }

        AccountDataSource accountDataSource = htmlPages.get(position);
        double heightRatio = accountDataSource.getHeightRatio();

        try {
            // A font scale of 1.3 gives factor 1.4, so ratio 0.5 becomes 0.7. Exactly 2.0 gives
            // 2.45, and a scale below 1.15 leaves the factor at 1. If the setting is missing, the
            // error is logged and the ratio stays unscaled.
            float fontScale = Settings.System.getFloat(Utils.appContext.getContentResolver(), Settings.System.FONT_SCALE);

            float currentWebViewScalingFactor = 1f;
            if (fontScale == 2.0) {
                currentWebViewScalingFactor = fontScale + 0.45f;
            } else if (fontScale >= 1.15f) {
                currentWebViewScalingFactor = fontScale + 0.1f;
            }
            heightRatio *= currentWebViewScalingFactor;
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.INSTANCE.error("Error finding setting's font size : " + e.getMessage());
        }

        // Measures the web view at exactly the container's width with unbounded height, so its
        // measured width is available below.
        webView.measure(View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        int width = webView.getMeasuredWidth() - margins.leftMargin - margins.rightMargin;
        // A zero measured width, such as before the container is laid out, falls back to the
        // screen width minus the same margins.
        if (width == 0) {
            width = this.context.getResources().getDisplayMetrics().widthPixels - margins.leftMargin - margins.rightMargin;
        }

        // A width of 900 with ratio 0.5 gives a height of 450. A non-positive result leaves the
        // container height unchanged.
        int height = (int) Math.ceil(width * heightRatio);

        if (height > 0) {
            // This sets the pager container's own height, so the page built most recently decides
            // the height for every page.
            container.getLayoutParams().height = height;
        }

        // The HTML's bytes in the platform default charset are base64-encoded with flags 0,
        // Base64.DEFAULT, and loaded as text/html.
        webView.loadData(Base64.encodeToString(htmlPages.get(position).getHtml().getBytes(), 0), "text/html", "base64");
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_fade_in);
        fadeInAnimation.setDuration(300);
        webView.startAnimation(fadeInAnimation);

        return view;
    }

    // Number of cards.
    @Override
    public int getCount() {
        return items.size();
    }

    // Whether the page view belongs to the given key object.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    // Removes the page view from the pager.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED, so after notifyDataSetChanged the pager keeps its
        // existing pages where they are.
        return -1;
    }

    /**
     * The Class CardTransformer
     */
    public static final class CardTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View cardView, float position) {
            int pageWidth = cardView.getWidth();
            int pageHeight = cardView.getHeight();
            // position is the page's offset from the centre: 0 when centred and ±1 when a full
            // page away.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                cardView.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                // At position 0.1 the scale is 0.9 and alpha is 0.5 + (0.05 / 0.15) × 0.5, about
                // 0.667. From |position| 0.15 outward, scale and alpha stay at 0.85 and 0.5.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Moves the shrunk page back toward the centre by its horizontal shrink margin
                    // minus half the vertical one. Left pages shift right and right pages shift
                    // left.
                    cardView.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    cardView.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between 0.85 and 1)
                cardView.setScaleX(scaleFactor);
                cardView.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                cardView.setAlpha(0.5f +
                        (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                cardView.setAlpha(0);
            }
        }
    }

    /**
     * RemoveCardListener calls these in order: onOneCardLeft when exactly one card remains, then
     * either onAllCardsRemoved or onPageSelected, and finally onCardsUpdated.
     */
    public interface XSellListener {

        void onOneCardLeft();

        void onAllCardsRemoved();

        void onPageSelected(int position);

        void onCardsUpdated();
    }
}
