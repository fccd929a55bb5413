/*
 * Contract by which an SRTViewFragment is handed to an implementing object.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

public interface SRTViewListener {
    void injectSRTViewFragment(SRTViewFragment fragment);
}
