package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;

/** Welcome screen with a back button that returns to the previous screen (NavigationClickListener action 4). */
public class WelcomeFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button back = new Button(inflater.getContext());
        back.setText(R.string.Back);
        back.setOnClickListener(new NavigationClickListener(this, 4));
        return back;
    }
}
