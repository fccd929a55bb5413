package app.routing;

import com.banking.nydig.flow.webview.controller.NydigWebViewController;

/** Hilt entry point of the activity component. */
public interface NavigationCallback {
    void inject(NydigWebViewController controller);
}
