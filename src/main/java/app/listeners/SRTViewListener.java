package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

public interface SRTViewListener {
    void accept(SRTViewFragment fragment);
}
