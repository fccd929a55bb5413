/*
 * Wraps a runtime permission request as a Runnable so it can be posted and run later.
 */
package app.banking.payrailz;

import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect;

public final class PermissionRequester implements Runnable {

    public final PayrailzWebViewConnect connect;

    public final String[] permissions;

    public final int requestCode;

    public PermissionRequester(PayrailzWebViewConnect payrailzWebViewConnect, String[] strArr, int i) {
        this.connect = payrailzWebViewConnect;
        this.permissions = strArr;
        this.requestCode = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Asks the connect object's activity for the stored permissions. Android reports the
        // outcome to that activity, tagged with this request code.
        this.connect.activity.requestPermissions(this.permissions, this.requestCode);
    }
}
