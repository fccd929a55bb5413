/*
 * Click handler that picks an action by code and casts target and payload to the types that code
 * expects. 0 opens an intent from the SRT view fragment and finishes its host, and 1 passes a map
 * entry's key to a function. Any other value forwards a beacon click to a debug list adapter.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.common.ActionLauncher;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;
import com.obvora.internal.features.debug.ui.location.beacon.map.PulsateDebugBeaconMapListAdapter;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import org.altbeacon.beacon.Beacon;

public final class RoutedClickListener implements View.OnClickListener {
  public final int action;
  public final Object target;
  public final Object payload;

  public RoutedClickListener(final int action, final Object target, final Object payload) {
    this.action = action;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void onClick(final View v) {
    switch (action) {
      case 0:
        final SRTViewFragment f  = (SRTViewFragment) target;
        final Intent intent = (Intent) payload;
        // Intents aimed at AccountDetailActivity go through ActionLauncher with the fragment's
        // pending launcher, and other intents start directly. The intent needs an explicit
        // component, since getComponent() is dereferenced here.
        if (intent.getComponent().getClassName().equalsIgnoreCase(AccountDetailActivity.class.getName())) {
          ActionLauncher.launch(f.pendingLauncher, f.getActivity(), intent);
        } else {
          f.startActivity(intent);
        }
        f.finishHost();
        break;
      case 1:
        final Function1 onToolbarItemSelected = (Function1) target;
        final Map.Entry entry = (Map.Entry) payload;
        onToolbarItemSelected.invoke(entry.getKey());
        break;
      default:
        PulsateDebugBeaconMapListAdapter.emitTriggerBeaconClick((PulsateDebugBeaconMapListAdapter) target, (Beacon) payload, v);
    }
  }
}
