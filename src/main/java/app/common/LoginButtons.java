/*
 * Builds the static list of login-menu buttons once, when the class is first initialised. Which
 * buttons appear depends on map availability and on configuration read at that moment, and the
 * more button always comes last.
 */
package app.common;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;

import java.util.ArrayList;

/**
 * Static class for storing the login menu buttons
 *
 */
public final class LoginButtons extends MenuButtonSet
{
    // The array which holds the menu items
    public static ArrayList loginButtons;
    // More button
    public static final IconMenuItem moreButton;

    static
    {
        IconMenuItem locationButton;
        IconMenuItem signupButton;

        locationButton = new IconMenuItem(
                101,
                R.string.location_button_login,
                6);

        signupButton = new IconMenuItem(
                102,
                R.string.signup_button_login,
                8);

        moreButton = new IconMenuItem(
                R.drawable.icon_more,
                R.string.more_button_login,
                12);

        loginButtons = new ArrayList();

        // Location is added only when maps are available, and signup only when the configured
        // mobile registration URL is non-empty. The resulting order is location, signup, more.
        if (Utils.isMapsAvailable())
            loginButtons.add(locationButton);
        if (!TextUtils.isEmpty(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).
                getMobileRegistration().getUrl()))
            loginButtons.add(signupButton);
        loginButtons.add(moreButton);
    }
}
