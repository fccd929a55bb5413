package accountpreferences;

import swipe.DragCallbacks;

/** Told about drags and swipes in the account preferences list. */
public interface AccountPreferencesDragListener extends DragCallbacks {
}
