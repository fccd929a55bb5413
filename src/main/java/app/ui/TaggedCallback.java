/*
 * Bundles several single-method callback interfaces into one class, picking the behaviour from the
 * wrapped target and, for two of them, from the type tag. Activity results go either to contact
 * picking (type 2) or to QR-code permission handling (any other type). apply either posts an
 * encoded, gzip-compressed request over HTTP and converts the reply into a transport response
 * object (type 4), or records cursor rows as dropped events (any other type). The tab, navigation
 * and error-dialog callbacks ignore the tag and forward straight to their target. Any exception
 * raised along the way reaches the caller unchanged through rethrow.
 */
package app.ui;

import static app.reflect.LibraryAccess.create;
import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import contacts.QrCodeController;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.bridge.util.SecurityHelper;
import com.banking.bankinglibrary.activities.GliaController;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.android.datatransport.runtime.logging.Logging;
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconActivity;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;
import common.ServiceLocator;
import contacts.ContactsController;
import kotlin.jvm.internal.Intrinsics;
import tasks.TaggedRunnable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/* Shared callback that dispatches on {@link #type} to the wrapped target. */
public final class TaggedCallback implements ErrorDialogFragment.OnActionListener, ActivityResultCallback,
        functions.Mapper, TabLayoutMediator.TabConfigurationStrategy, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Selects the behaviour inside onActivityResult and apply; the other callbacks ignore it.
     */
    public final int type;

    /**
     * Cast to whichever class the running callback expects, so the tag must match the target type
     * or a ClassCastException follows.
     */
    public final Object target;

    public TaggedCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object output) {
        try {
            switch (this.type) {
                case 2: {
                    ContactsController bridge = (ContactsController) this.target;
                    ActivityResult result = (ActivityResult) output;
                    int seed = ServiceLocator.seed();
                    String name = seed * 2 % seed != 0 ? SecurityHelper.decode(81, "") : "pmot,9";
                    int offset = 4;
                    Intrinsics.checkNotNullParameter(bridge, ServiceLocator.decode(4, name));
                    // -1 is Activity.RESULT_OK; an OK result without an Intent does nothing in
                    // this block.
                    if (result.getResultCode() == -1 && result.getData() != null) {
                        Intent data = result.getData();
                        String extra;
                        if (data == null) {
                            extra = null;
                        } else {
                            int extraSeed = ServiceLocator.seed();
                            extra = data.getStringExtra(ServiceLocator.decode(29,
                                    extraSeed * 3 % extraSeed != 0 ? ServiceLocator.decode(16, "") : ""));
                        }
                        // A missing extra makes this throw a NullPointerException, and text that
                        // is not valid JSON makes the JSONObject constructor throw JSONException;
                        // both go through rethrow.
                        Intrinsics.checkNotNull(extra);
                        JSONObject object = new JSONObject(extra);
                        boolean posted = false;
                        int keySeed = ServiceLocator.seed();
                        // The follow-up runs only when the outer key is present and at least one
                        // of the two inner keys checked below is present too.
                        if (object.has(ServiceLocator.decode(22,
                                keySeed * 3 % keySeed == 0 ? "" : ServiceLocator.decode(97, "")))) {
                            int firstSeed = ServiceLocator.seed();
                            boolean hasKey = object.has(ServiceLocator.decode(114,
                                    firstSeed * 3 % firstSeed == 0 ? "7>5<:" : SecurityHelper.decode(125, "")));
                            if (!hasKey) {
                                int secondSeed = ServiceLocator.seed();
                                hasKey = object.has(ServiceLocator.decode(105,
                                        secondSeed * 2 % secondSeed != 0 ? SecurityHelper.decode(10, "") : ""));
                            }
                            if (hasKey) {
                                Looper mainLooper = Looper.getMainLooper();
                                // The handler's work is delayed by one second on the main thread,
                                // and the TaggedRunnable gets the controller together with the
                                // parsed object.
                                new Handler(mainLooper).postDelayed(
                                        Integer.parseInt("0") == 0 ? new TaggedRunnable(3, bridge, object) : null,
                                        1000L);
                                posted = true;
                            }
                        }
                        // Without the expected keys a message is shown instead.
                        if (!posted) {
                            SecurityHelper helper = SecurityHelper.INSTANCE;
                            BridgeFragment fragment = bridge.fragment;
                            int start;
                            if (Integer.parseInt("0") != 0) {
                                start = 0;
                                offset = 1;
                            } else {
                                // The condition on this branch is always false, so start stays 19
                                // and offset stays 4, and the message index passed to decode is 19
                                // − 4 = 15.
                                start = 19;
                            }
                            int messageSeed = ServiceLocator.seed();
                            SecurityHelper.showMessage(helper, fragment, null,
                                    ServiceLocator.decode(start - offset,
                                            messageSeed * 3 % messageSeed != 0 ? SecurityHelper.decode(76, "") : ""),
                                    null, null, Integer.parseInt("0") != 0 ? 0 : 1, null, null, 218);
                        }
                    }
                    // 0 is Activity.RESULT_CANCELED; after a cancel the contact picker is opened
                    // again only if the permission is granted.
                    if (result.getResultCode() == 0) {
                        Context context = bridge.fragment.requireContext();
                        int contextSeed = ServiceLocator.seed();
                        Intrinsics.checkNotNullExpressionValue(context, ServiceLocator.decode(5,
                                contextSeed * 2 % contextSeed != 0 ? ServiceLocator.decode(94, "") : ""));
                        int unusedSeed = SecurityHelper.seed();
                        SecurityHelper.decode(75, unusedSeed * 5 % unusedSeed == 0 ? "(##:*(%" : ServiceLocator.decode(18, ""));
                        int permissionSeed = SecurityHelper.seed();
                        // ContextCompat.checkSelfPermission returns 0,
                        // PackageManager.PERMISSION_GRANTED, when the permission is held.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context, SecurityHelper.decode(83,
                                permissionSeed * 5 % permissionSeed == 0 ? "" : SecurityHelper.decode(94, ""))) == 0) {
                            bridge.pickContact();
                        }
                    }
                    return;
                }
                default: {
                    QrCodeController bridge = (QrCodeController) this.target;
                    ActivityResult result = (ActivityResult) output;
                    int nameSeed = SecurityHelper.seed();
                    Intrinsics.checkNotNullParameter(bridge, SecurityHelper.decode(45,
                            nameSeed * 2 % nameSeed == 0 ? "" : ServiceLocator.decode(124, "")));
                    // This branch ignores the result code and only checks whether the permission
                    // is now granted.
                    Context context = bridge.fragment.requireContext();
                    int contextSeed = SecurityHelper.seed();
                    Intrinsics.checkNotNullExpressionValue(context, SecurityHelper.decode(3,
                            contextSeed * 3 % contextSeed == 0 ? "" : SecurityHelper.decode(117, "")));
                    int unusedSeed = ServiceLocator.seed();
                    ServiceLocator.decode(1881, unusedSeed * 5 % unusedSeed != 0 ? SecurityHelper.decode(49, "") : "");
                    int permissionSeed = ServiceLocator.seed();
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, ServiceLocator.decode(96,
                            permissionSeed * 5 % permissionSeed == 0 ? "" : ServiceLocator.decode(40, ""))) == 0) {
                        bridge.onPermissionGranted();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object apply(Object input) {
        try {
            switch (this.type) {
                case 4: {
                    Object backend = this.target;
                    Object request = input;
                    // The request's URL, API key and body and the backend's read timeout and
                    // encoder are read reflectively through the LibraryAccess helpers.
                    URL url = (URL) field(request, "url");
                    if (Log.isLoggable((String) invoke(Logging.class, "getTag", "CctTransportBackend"), 4)) {
                        String.format("Making request to: %s", url);
                    }
                    HttpURLConnection connection = (HttpURLConnection) ((URL) field(request, "url")).openConnection();
                    // Connecting may take up to 30 seconds, while the read timeout comes from the
                    // backend's own setting.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout((Integer) field(backend, "readTimeout"));
                    connection.setDoOutput(true);
                    // Redirects are not followed here; a 301, 302 or 307 is handed back with its
                    // Location so the caller can decide whether to retry.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = (String) field(request, "apiKey");
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The encoder writes the body through a gzip stream, which matches the
                    // Content-Encoding header set above.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        ((DataEncoder) field(backend, "dataEncoder")).encode(field(request, "requestBody"), new BufferedWriter(new OutputStreamWriter(stream)));
                    } catch (ConnectException | UnknownHostException e) {
                        Log.isLoggable((String) invoke(Logging.class, "getTag", "CctTransportBackend"), 6);
                        return create(type("com.google.android.datatransport.cct.CctTransportBackend$HttpResponse"), 500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Log.isLoggable((String) invoke(Logging.class, "getTag", "CctTransportBackend"), 6);
                        return create(type("com.google.android.datatransport.cct.CctTransportBackend$HttpResponse"), 400, null, 0L);
                    }
                    // Errors from getResponseCode or from reading the body are not caught here and
                    // propagate through rethrow.
                    int responseCode = connection.getResponseCode();
                    if (Log.isLoggable((String) invoke(Logging.class, "getTag", "CctTransportBackend"), 4)) {
                        String.format("Status Code: %d", responseCode);
                    }
                    Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        // new URL throws MalformedURLException when the Location header is missing
                        // or invalid.
                        return create(type("com.google.android.datatransport.cct.CctTransportBackend$HttpResponse"), responseCode, new URL(location), 0L);
                    }
                    if (responseCode != 200) {
                        return create(type("com.google.android.datatransport.cct.CctTransportBackend$HttpResponse"), responseCode, null, 0L);
                    }
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        // Parses the body as a LogResponse and passes on its requested wait before
                        // the next upload, together with the 200 status.
                        long nextRequestWaitMillis = (Long) invoke(invoke(type("com.google.android.datatransport.cct.internal.LogResponse"), "fromJson", new BufferedReader(new InputStreamReader(stream))), "getNextRequestWaitMillis");
                        return create(type("com.google.android.datatransport.cct.CctTransportBackend$HttpResponse"), responseCode, null, nextRequestWaitMillis);
                    }
                }
                default: {
                    eventstore.EventStore eventStore = (eventstore.EventStore) this.target;
                    Cursor cursor = (Cursor) input;
                    com.google.android.datatransport.Encoding encoding = eventstore.EventStore.DEFAULT_FORMAT;
                    eventStore.getClass();
                    // Each row holds a count in column 0 and a log source in column 1, and every
                    // row is recorded as dropped with reason MAX_RETRIES_REACHED. The cursor is
                    // left open, so closing it falls to whoever supplied it.
                    while (cursor.moveToNext()) {
                        eventStore.recordDropped(cursor.getInt(0), LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        PulsateDebugBeaconActivity.setTabText((PulsateDebugBeaconActivity) this.target, tab, position);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return PulsateDebugMapFragment.onMenuItemClick((PulsateDebugMapFragment) this.target, menuItem);
    }

    @Override
    public final void onErrorAction(ErrorStatus.Action action) {
        GliaController controller = (GliaController) this.target;
        Intrinsics.checkNotNullParameter(controller, "");
        Context context = controller.context;
        // An unset context throws UninitializedPropertyAccessException, so the throw null after it
        // is never reached.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The dialog action closes the host only when the host is a DeepLinkActivity; any other
        // context is left open.
        if (context instanceof DeepLinkActivity) {
            ((DeepLinkActivity) context).finish();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause. The method
        // never returns, and its RuntimeException return type exists only so callers can write
        // throw rethrow(thrown).
        throw (T) thrown;
    }

}
