package interaction;

import android.view.View;

/** Told when a styled button is pressed, besides the button's own click listener. */
public interface ButtonListener {
    void onButtonClick(View button);
}
