/*
 * Clears the subscription-edit screen's error state when any dialog button is pressed; which
 * button it was is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;

public final class SRTEditSubscriptionClickListener
  implements DialogInterface.OnClickListener
{
  public final SRTEditSubscriptionFragment fragment;
  
  public SRTEditSubscriptionClickListener(SRTEditSubscriptionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    fragment.clearErrorState();
  }
}
