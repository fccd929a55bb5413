/*
 * On a tap in the destination dialog, builds a password-reset request for the user and chosen
 * destination, then hands it to the fragment. The request is null when the user has no id.
 */
package app.adapters;

import android.content.DialogInterface;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import session.SessionManager;

public final class ResetPasswordDestinationClickListener implements DialogInterface.OnClickListener {
    public final UserAccessAdapter screen;
    public final UserAccessConfiguration.User user;
    public final List destinations;

    public ResetPasswordDestinationClickListener(UserAccessAdapter screen, UserAccessConfiguration.User user, List destinations) {
        this.screen = screen;
        this.user = user;
        this.destinations = destinations;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserResetPasswordInfoObj resetInfo;
        UserAccessAdapter passwordResetScreen = this.screen;
        UserAccessConfiguration.User user = this.user;
        List list = this.destinations;
        // The chosen index is stored on the fragment before the request is built, even when the
        // request ends up null.
        passwordResetScreen.fragment.destinationPos = which;
        String destinationValue = null;
        String userId = user.getUserId();
        if (userId != null) {
            String fiInfoId = Utils.getStringResource(R.string.fiid);
            String companyId = SessionManager.getInstance().authId;
            // Each list entry must be a Destination, and which indexes into the list in dialog
            // order.
            UserAccessConfiguration.User.Destinations.Destination.DestinationId destinationId = ((UserAccessConfiguration.User.Destinations.Destination) list.get(which)).getDestinationId();
            if (destinationId != null) {
                destinationValue = destinationId.getValue();
            }
            // A missing destination id is sent as an empty string rather than null.
            resetInfo = new UserResetPasswordInfoObj(fiInfoId, companyId, userId, destinationValue == null ? "" : destinationValue);
        } else {
            resetInfo = null;
        }
        passwordResetScreen.fragment.requestPasswordReset(resetInfo);
    }
}
