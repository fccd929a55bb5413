package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;

/** Views of the crypto trade dashboard. */
public final class CryptoTradeDashboardBinding {

    public final LinearLayout root;
    public final IconMessageView alertMessageView;
    public final LinearLayout priceSection;
    public final TextView priceHeading;
    public final ImageView priceInfo;
    public final LinearLayout chartSection;
    public final LinearLayout lookbackSection;
    public final Spinner historyList;
    public final TextView historyMore;
    public final Button buyButton;
    public final Button sellButton;
    public final TextView learnMoreText;
    public final TextView balanceDisclaimer;
    public final TextView fiDisclaimer;
    public final TextView priceText;
    public final TextView variationText;
    public final ImageView trendIcon;

    private CryptoTradeDashboardBinding(LinearLayout root, IconMessageView alertMessageView, LinearLayout priceSection,
                                        TextView priceHeading, ImageView priceInfo, LinearLayout chartSection,
                                        LinearLayout lookbackSection, Spinner historyList, TextView historyMore,
                                        Button buyButton, Button sellButton, TextView learnMoreText,
                                        TextView balanceDisclaimer, TextView fiDisclaimer, TextView priceText,
                                        TextView variationText, ImageView trendIcon) {
        this.root = root;
        this.alertMessageView = alertMessageView;
        this.priceSection = priceSection;
        this.priceHeading = priceHeading;
        this.priceInfo = priceInfo;
        this.chartSection = chartSection;
        this.lookbackSection = lookbackSection;
        this.historyList = historyList;
        this.historyMore = historyMore;
        this.buyButton = buyButton;
        this.sellButton = sellButton;
        this.learnMoreText = learnMoreText;
        this.balanceDisclaimer = balanceDisclaimer;
        this.fiDisclaimer = fiDisclaimer;
        this.priceText = priceText;
        this.variationText = variationText;
        this.trendIcon = trendIcon;
    }

    public static CryptoTradeDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        android.content.Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        IconMessageView alert = new IconMessageView(c);
        alert.setVisibility(android.view.View.GONE);
        root.addView(alert);
        LinearLayout priceSection = new LinearLayout(c);
        TextView priceHeading = new TextView(c);
        ImageView priceInfo = new ImageView(c);
        priceSection.addView(priceHeading);
        priceSection.addView(priceInfo);
        TextView priceText = new TextView(c);
        TextView variationText = new TextView(c);
        ImageView trendIcon = new ImageView(c);
        priceSection.addView(priceText);
        priceSection.addView(variationText);
        priceSection.addView(trendIcon);
        root.addView(priceSection);
        LinearLayout chartSection = new LinearLayout(c);
        root.addView(chartSection);
        LinearLayout lookbackSection = new LinearLayout(c);
        Spinner historyList = new Spinner(c);
        TextView historyMore = new TextView(c);
        lookbackSection.addView(historyList);
        lookbackSection.addView(historyMore);
        root.addView(lookbackSection);
        Button buy = new Button(c);
        Button sell = new Button(c);
        root.addView(buy);
        root.addView(sell);
        TextView learnMore = new TextView(c);
        TextView balanceDisclaimer = new TextView(c);
        TextView fiDisclaimer = new TextView(c);
        root.addView(learnMore);
        root.addView(balanceDisclaimer);
        root.addView(fiDisclaimer);
        parent.addView(root);
        return new CryptoTradeDashboardBinding(root, alert, priceSection, priceHeading, priceInfo, chartSection,
                lookbackSection, historyList, historyMore, buy, sell, learnMore, balanceDisclaimer, fiDisclaimer, priceText,
                variationText, trendIcon);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
