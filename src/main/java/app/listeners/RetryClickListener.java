/*
 * Click handler that asks the SRT view fragment to show dialog 100 on any click.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

public final class RetryClickListener implements View.OnClickListener {
  public final SRTViewFragment fragment;

  public RetryClickListener(final SRTViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View v) {
    fragment.showDialog(100);
  }
}
