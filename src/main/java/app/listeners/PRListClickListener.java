/*
 * Click handler that asks the PR list fragment to show its dialog 2001, whichever view was
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;

public final class PRListClickListener implements View.OnClickListener {
  public final PRListFragment fragment;

  public PRListClickListener(final PRListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View v) {
    fragment.showDialog(2001);
  }
}
