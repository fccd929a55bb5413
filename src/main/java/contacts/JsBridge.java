/*
 * Builds one controller per feature from the fragment and the evaluateJS callback, keeps them in
 * final fields, and forwards each script call to the matching controller without adding state of
 * its own. Methods that take Strings null-check only the first String before forwarding; the other
 * arguments pass through unchecked. Six controllers receive evaluateJS, while share, popup and
 * session are built from the fragment alone.
 */
package contacts;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import java.text.ParseException;

import org.json.JSONException;

import app.bridge.locator.ServiceLocator;
import app.bridge.util.SecurityHelper;
import ixrevia.DeviceInfoCollector;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Exposes the native controllers to JavaScript and forwards each call to the matching one. */
public final class JsBridge implements DeviceInfoBridge, PermissionsApi, ContactsBridge, LocationBridge, QrCodeApi, PhotoPickerApi, PhotoShareApi, PopupApi, SessionApi {
    /**
     * Each field is assigned once in the constructor and then only delegated to.
     */
    public final DeviceInfoCollector deviceInfo;
    public final PermissionsBridge permissions;
    public final ContactsController contacts;
    public final LocationController location;
    public final QrCodeController qrCode;
    public final GalleryBridge gallery;
    public final ShareBridge share;
    public final PopupBridge popup;
    public final SessionBridge session;

    public JsBridge(FragmentActivity activity, BridgeFragment fragment, Function1<String, Unit> evaluateJS) {
        int seed = SecurityHelper.randomSeedValue();
        SecurityHelper.decodeString(2583, seed * 3 % seed != 0 ? SecurityHelper.decodeString(25, "O]sty]]T`U{6dQBohRFkWVgzKEkgtA\"vVm&!") : "v{msmuig");
        int seed2 = SecurityHelper.randomSeedValue();
        // A null fragment or evaluateJS throws a NullPointerException here, before any controller
        // is created, so no partly built bridge exists.
        Intrinsics.checkNotNullParameter(fragment, SecurityHelper.decodeString(136, seed2 * 5 % seed2 == 0 ? "n{klah`{" : SecurityHelper.decodeString(88, "inhunepguosvv")));
        int seed3 = SecurityHelper.randomSeedValue();
        Intrinsics.checkNotNullParameter(evaluateJS, SecurityHelper.decodeString(3, seed3 * 2 % seed3 == 0 ? "frdjri}oA_" : SecurityHelper.decodeString(17, "\ud82c\ude39")));
        // Every controller shares the same fragment; creation order follows the field order.
        this.deviceInfo = new DeviceInfoCollector(fragment, evaluateJS);
        this.permissions = new PermissionsBridge(fragment, evaluateJS);
        this.contacts = new ContactsController(fragment, evaluateJS);
        this.location = new LocationController(fragment, evaluateJS);
        this.qrCode = new QrCodeController(fragment, evaluateJS);
        this.gallery = new GalleryBridge(fragment, evaluateJS);
        this.share = new ShareBridge(fragment);
        this.popup = new PopupBridge(fragment);
        this.session = new SessionBridge(fragment);
    }

    @Override
    @JavascriptInterface
    public void checkPermissions() throws JSONException {
        this.permissions.checkPermissions();
    }

    @Override
    @JavascriptInterface
    public void dismissPopup() {
        this.popup.dismissPopup();
    }

    @Override
    @JavascriptInterface
    public void getContacts() throws ParseException, JSONException {
        // ParseException and JSONException from the controller pass straight back to the caller.
        this.contacts.getContacts();
    }

    @Override
    @JavascriptInterface
    public void getDeviceInfo() {
        this.deviceInfo.getDeviceInfo();
    }

    @Override
    @JavascriptInterface
    public void getLocation() {
        this.location.getLocation();
    }

    @Override
    @JavascriptInterface
    public void getOneContact() {
        this.contacts.getOneContact();
    }

    @Override
    @JavascriptInterface
    public void printPhoto(String photo, String fileName, String attachment) {
        int seed = ServiceLocator.randomSeedValue();
        Intrinsics.checkNotNullParameter(photo,
                ServiceLocator.decodeString(54,
                seed * 4 % seed != 0 ? ServiceLocator.decodeString(21, "tt!y /.*0{-bc/7405*0<ki!<lj&r+*u $q|") : "tvk|,/Up\u007fx%"));
        this.share.printPhoto(photo, fileName, attachment);
    }

    @Override
    @JavascriptInterface
    public void scanQRCode() {
        this.qrCode.scanQRCode();
    }

    @Override
    @JavascriptInterface
    public void selectFromPhotos(int left, int top) {
        // left and top reach the gallery controller unchanged, with no range check.
        this.gallery.selectFromPhotos(left, top);
    }

    @Override
    @JavascriptInterface
    public void selectQRCodeFromPhotos() {
        this.qrCode.selectQRCodeFromPhotos();
    }

    @Override
    @JavascriptInterface
    public void sessionTimeout() {
        // Script calls with no argument reach this overload; the one-argument form below checks
        // the message and forwards it.
        this.session.sessionTimeout();
    }

    @Override
    @JavascriptInterface
    public void sessionTimeout(String message) {
        int seed = ServiceLocator.randomSeedValue();
        Intrinsics.checkNotNullParameter(message, ServiceLocator.decodeString(451, seed * 2 % seed == 0 ? "7%\"" : SecurityHelper.decodeString(10, "Yci-kwst~`4pwtp9wtni\u007fs ujjjb")));
        this.session.sessionTimeout(message);
    }

    @Override
    @JavascriptInterface
    public void sharePhoto(String photo, String fileName, String attachment) {
        int seed = SecurityHelper.randomSeedValue();
        Intrinsics.checkNotNullParameter(photo, SecurityHelper.decodeString(2257, seed * 3 % seed == 0 ? "33 1cb\u001e58=>" : SecurityHelper.decodeString(88, "\ud865\ude41")));
        this.share.sharePhoto(photo, fileName, attachment);
    }

    @Override
    @JavascriptInterface
    public void shareText(String text, String title) {
        int seed = SecurityHelper.randomSeedValue();
        Intrinsics.checkNotNullParameter(text, SecurityHelper.decodeString(4, seed * 2 % seed == 0 ? "p`~s" : ServiceLocator.decodeString(75, "\ud876\ude64")));
        this.share.shareText(text, title);
    }

    @Override
    @JavascriptInterface
    public void takePhoto(int left, int top) {
        // Like selectFromPhotos, it passes the coordinates through without checking them.
        this.gallery.takePhoto(left, top);
    }
}
