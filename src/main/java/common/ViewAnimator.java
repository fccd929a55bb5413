package common;

import android.view.View;

/** Small view animations of the payee editing screen. */
public final class ViewAnimator {
    private ViewAnimator() {
    }

    /** Shows the view sliding down by distanceDp while fading in. */
    public static void slideIn(View view, int durationMs, int distanceDp) {
        float distance = distanceDp * view.getResources().getDisplayMetrics().density;
        view.setAlpha(0f);
        view.setTranslationY(-distance);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).translationY(0f).setDuration(durationMs).setListener(null).start();
    }
}
