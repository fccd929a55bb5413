/*
 * Builds the fragment's view in code as a single button, with no layout resource, and sends its
 * clicks to a NavigationClickListener bound to this fragment.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;

/** Action-bar logout button; a tap logs out through the host activity (NavigationClickListener action 1). */
public class LogoutFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used; the button itself is returned as the root view.
        Button logout = new Button(inflater.getContext());
        logout.setText(R.string.logout_keyword);
        logout.setOnClickListener(new NavigationClickListener(this, 1));
        return logout;
    }
}
