package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MCWFragment;

public final class MCWSaveClickListener2 implements View.OnClickListener {

    public final MCWFragment fragment_ ;

    public MCWSaveClickListener2(MCWFragment fragment_) {
        this.fragment_ = fragment_;
    }

    public void onClick(View view) {
        // Passes the clicked view through to the fragment's save handler.
        fragment_.onMCWSave(view);
    }
}
