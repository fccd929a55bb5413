/*
 * Contract for a grid component that is bound to an Activity and reports clicks to a
 * GridClickListener.
 */
package grid;

import android.app.Activity;

import listeners.GridClickListener;

public interface GridController {

    void attach(Activity activity);

    void setGridClickListener(GridClickListener onGridClick);

}
