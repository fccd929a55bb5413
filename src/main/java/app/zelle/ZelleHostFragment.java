/*
 * A BridgeFragment that loads the page named by a menu item and exposes a JsBridge to that page's
 * JavaScript under the name "Android".
 */
package app.zelle;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import app.menu.MenuItemImpl;
import contacts.JsBridge;
import contacts.PageScriptEvaluator;

/** Hosts the Fiserv (Pridalia) Zelle web experience, with the app's JavaScript bridge as "Android". */
public class ZelleHostFragment extends BridgeFragment {

    /**
     * Needed by the fragment manager to recreate the fragment.
     */
    public ZelleHostFragment() {
    }

    public ZelleHostFragment(FragmentActivity activity, MenuItemImpl menuItem) {
        setPage(menuItem.getUrl(), menuItem.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no web view, the page gets no bridge object.
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(requireActivity(), this, new PageScriptEvaluator(this)), "Android");
        }
    }
}
