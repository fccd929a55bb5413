/*
 * Shows the screen for users not yet enrolled in P2P. onCreateView inflates the layout and makes
 * the fragment the enroll button's click listener. onActivityCreated runs afterwards: it sets
 * fonts and tints the head image and a copy of the dollar-sign bitmap with the theme's primary
 * color. It then places the dollar sign in the animation frame at a left margin derived from
 * screen width in portrait, or from a fixed slot in landscape. A tap on enroll records an
 * analytics event, starts the registration activity carrying the bottom-navigation flag, and calls
 * finishHost.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.screens.BaseFragment;
import app.view.widgets.CustomFontResolver;

import theme.ThemeColors;

import tracking.AnalyticsTracker;

import java.util.Objects;

public class P2PUnregisteredFragment extends BaseFragment {
    public Button enrollButton;
    /**
     * Counts em-sized steps from the left of the animation frame; the dollar sign's left margin is
     * (slotCount - 1) em.
     */
    public int slotCount;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showHostDialog(0);

        Typeface titleTypeface = CustomFontResolver.getTypefaceByIndex(context, 13);
        Typeface bodyTypeface = CustomFontResolver.getTypefaceByIndex(context, 9);

        ((TextView) findViewByIdSafe(R.id.text_title)).setTypeface(titleTypeface);
        ((TextView) findViewByIdSafe(R.id.text_top)).setTypeface(bodyTypeface);

        enrollButton.setTypeface(bodyTypeface);

        boolean isLS = Utils.isLandscape();

        int themeColor = ThemeColors.getPrimaryColor();

        Drawable NoDrawable = Utils.getDrawableResource(R.drawable.p2p_not_enrolled_head);
        // SRC_IN keeps the drawable's shape and alpha but paints it entirely in the theme's
        // primary color.
        NoDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        int headWidth = NoDrawable.getIntrinsicWidth();

        ImageView head = (ImageView) findViewByIdSafe(R.id.p2p_head);
        head.setImageDrawable(NoDrawable);

        int leftPadding = head.getPaddingLeft();

        // In portrait the head is pushed right by a fifth of its intrinsic width, e.g. 40 px for a
        // 200 px head, and the same leftPadding feeds the dollar-sign position below.
        if (!isLS) {
            leftPadding += (int) (headWidth * 0.2);
            head.setPadding(leftPadding, head.getPaddingTop(), head.getPaddingRight(), head.getPaddingBottom());
        }

        // Converts 12 dp and 4 dp to pixels, rounded; at density 3.0 these are 36 and 12.
        int em = Math.round(12 * getHostContext().getResources().getDisplayMetrics().density);
        int dp4 = Math.round(4 * getHostContext().getResources().getDisplayMetrics().density);

        Bitmap dollarSign = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);

        int dollarSignWidth = dollarSign.getWidth();
        int dollarSignHeight = dollarSign.getHeight();

        if (isLS) {
            // Landscape uses a fixed slot, giving a left margin of 4 em.
            slotCount = 5;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity act = getActivity();
            Objects.toString(act);
            Utils.logError();
            Display display = act == null ? null : act.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);

            // Trace: a 1080 px screen, a 200 px head and leftPadding 40 give 40 + 440 = 480; a 60
            // px dollar sign gives 450, and with em 36 integer division yields 12 slots, so the
            // margin is 11 × 36 = 396 px.
            int dollarSignPoint = leftPadding + (int) ((displayMetrics.widthPixels - headWidth) * .5);
            int animationCenterPoint = dollarSignPoint - dollarSignWidth / 2;
            slotCount = animationCenterPoint / em;
        }

        ViewGroup animHolder = (FrameLayout) findViewByIdSafe(R.id.p2p_anim_holder);

        BitmapDrawable colorDSBitmapDrawable = new BitmapDrawable(dollarSign.copy(dollarSign.getConfig(), true));

        ImageView curDollar = new ImageView(getActivity());

        //Show the dollar sign and color it
        curDollar.setVisibility(View.VISIBLE);
        colorDSBitmapDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        curDollar.setImageDrawable(colorDSBitmapDrawable);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(dollarSignWidth, dollarSignHeight, Gravity.LEFT);
        p.leftMargin = (slotCount - 1) * em;
        p.topMargin = dp4;

        animHolder.addView(curDollar, p);
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION);

        Intent intent = new Intent(getHostContext(), P2PRegistrationActivity.class);

        // Copies the bottom-navigation flag from the current activity's intent, defaulting to
        // false when absent.
        if (getActivity().getIntent() != null) {
            boolean isBottomNavigationMenuItem = getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
            intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationMenuItem);
        }
        
        startActivity(intent);
        finishHost();
    }

    /**
     * Inflates the layout and wires up the enroll button.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.p2p_unregistered_layout, null);
        enrollButton = (Button) findViewByIdSafe(R.id.Btn_P2PEnroll);
        // The fragment itself is the listener, so onClick handles this one button.
        enrollButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
