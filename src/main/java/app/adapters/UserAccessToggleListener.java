/*
 * Turns a change on a user-access switch into a hold request (switch off) or an unhold request
 * (switch on) for one user, sent through the adapter's fragment. Each request carries the FIID
 * string resource, the session's customer ID and the user's ID. The row position is stored on the
 * fragment before the request starts, and the row's status text is rewritten at once to match.
 */
package app.adapters;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import session.SessionManager;

/**
 * Puts a user's access on hold or releases it when the user's access switch is toggled, and updates the status text.
 */
public final class UserAccessToggleListener implements CompoundButton.OnCheckedChangeListener
{
  /**
   * May be null: an empty user ID is then sent, and the status text treats the user as not locked.
   */
  public final UserAccessConfiguration.User user;
  public final UserAccessAdapter dataSource;
  /**
   * Row index that the listener writes to the fragment's userPos.
   */
  public final int position;
  public final UserAccessAdapter.UserAccessViewHolder holder;

  public UserAccessToggleListener(UserAccessConfiguration.User user, UserAccessAdapter dataSource, int position, UserAccessAdapter.UserAccessViewHolder holder)
  {
    this.user = user;
    this.dataSource = dataSource;
    this.position = position;
    this.holder = holder;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    String FIID = Utils.getStringResource(R.string.fiid);
    String FICustomerId = SessionManager.getInstance().fiCustomerId;
    String userId = user != null && user.getUserId() != null ? user.getUserId() : "";

    // Stored before either request starts, so userPos is already set when startRequest runs.
    dataSource.fragment.userPos = position;
    // Switch turned off: sends a hold request, tracks the disable event and shows the on-hold
    // text.
    if (!isChecked)
    {
      UserAccessHoldInfoObj toggleUserEnrollRequest = new UserAccessHoldInfoObj();
      toggleUserEnrollRequest.setFIID(FIID);
      toggleUserEnrollRequest.setFICustomerId(FICustomerId);
      toggleUserEnrollRequest.setUserId(userId);
      dataSource.fragment.startRequest(toggleUserEnrollRequest);

      AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_DISABLE);
      TextView statusView = holder.statusView;
      if (statusView != null)
      {
        statusView.setText(Utils.getStringResource(R.string.user_access_on_hold_text));
      }
    }
    else if (isChecked)
    {
      // Switch turned on: sends an unhold request and tracks the enable event.
      UserAccessUnholdInfoObj toggleUserEnrollRequest = new UserAccessUnholdInfoObj();
      toggleUserEnrollRequest.setFIID(FIID);
      toggleUserEnrollRequest.setFICustomerId(FICustomerId);
      toggleUserEnrollRequest.setUserId(userId);
      dataSource.fragment.startRequest(toggleUserEnrollRequest);

      AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_ENABLE);
      TextView statusView = holder.statusView;
      if (statusView != null)
      {
        // After an unhold, the status shows locked for a locked user and active otherwise.
        boolean locked = user != null && user.isLocked();
        statusView.setText(locked ? Utils.getStringResource(R.string.user_access_locked_text) : Utils.getStringResource(R.string.user_access_active_text));
      }
    }
  }
}
