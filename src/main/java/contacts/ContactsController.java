/*
 * Serves contact requests from the bridged web page. getContacts and getOneContact are called from
 * JavaScript, and both first ask SecurityHelper whether contacts permission is granted; without it
 * they show a permission dialog, titled from the page's dialog texts when those exist, whose
 * answer goes to a permission launcher. With permission, getOneContact opens a contact picker.
 * getContacts instead reads all contacts afresh on a worker thread, or, while a stored time plus
 * 24 hours is still ahead, replays a cached list on the main thread after one second. Every
 * activity-result launcher is registered in the constructor.
 */
package contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.JavascriptInterface;

import app.adapters.DispatchListener;
import app.bridge.util.Labels;
import app.bridge.util.SecurityHelper;
import app.bridge.util.SharedPrefsUtil;
import app.listeners.ActivityResultHandler;
import app.listeners.CallbackAdapter;
import app.tasks.DelayedRunnable;
import app.ui.IndexedResultCallback;
import app.ui.TaggedCallback;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import androidx.activity.result.contract.ActivityResultContracts;

import strings.ServiceLocator;

import androidx.activity.result.ActivityResultLauncher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the fragment, the callback that receives contact JSON, and six
 * activity-result launchers, each paired with its own handler.
 */
public final class ContactsController implements ContactsBridge {

    public final BridgeFragment fragment;
    /**
     * Receives the contact list JSON. When a fresh read runs, ContactsCollector invokes it from
     * its worker thread.
     */
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;

    public final JSONObject result;

    public final String[] permissions = {android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS};

    public final ActivityResultLauncher<Intent> intentLauncher;
    public final ActivityResultLauncher<Intent> pickContactLauncher;
    public final ActivityResultLauncher<String> readPermissionLauncher;
    public final ActivityResultLauncher<String> writePermissionLauncher;

    public final ActivityResultLauncher<Intent> contactsIntentLauncher;
    public final ActivityResultLauncher<Intent> chooserLauncher;

    /**
     * The Activity Result API requires registerForActivityResult to be called before the fragment
     * reaches STARTED, or it throws IllegalStateException. This controller must therefore be built
     * early in the fragment's lifecycle, for example while the fragment is being created.
     */
    public ContactsController(BridgeFragment fragment, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        int seed1 = SecurityHelper.randomSeedValue();
        // Kotlin's null check throws if fragment is null; its message argument only labels that
        // error.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, SecurityHelper.decodeString(1281, seed1 * 3 % seed1 != 0 ? ServiceLocator.decodeLiteral(101, "") : ""));
        int seed2 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, SecurityHelper.decodeString(1353, seed2 * 3 % seed2 == 0 ? "" : SecurityHelper.decodeString(114, "")));
        this.fragment = fragment;
        this.callback = callback;
        this.result = new JSONObject();

        // Picker results go to IndexedResultCallback with index 3. Each launcher is checked
        // non-null before it is stored in its field.
        ActivityResultLauncher<Intent> pickLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new IndexedResultCallback(this, 3));
        int seed3 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pickLauncher, SecurityHelper.decodeString(107, seed3 * 4 % seed3 != 0 ? ServiceLocator.decodeLiteral(80, "") : ""));
        this.pickContactLauncher = pickLauncher;

        ActivityResultLauncher<Intent> contactsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallback(this, 2));
        int seed4 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contactsLauncher, SecurityHelper.decodeString(4, seed4 * 4 % seed4 != 0 ? ServiceLocator.decodeLiteral(100, "") : ""));
        this.contactsIntentLauncher = contactsLauncher;

        // Both permission launchers take a permission name. getOneContact's dialog uses
        // readPermissionLauncher, and getContacts' dialog uses writePermissionLauncher.
        ActivityResultLauncher<String> readLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackAdapter(this, 2));
        int seed5 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readLauncher, SecurityHelper.decodeString(52, seed5 * 2 % seed5 != 0 ? SecurityHelper.decodeString(24, "") : ""));
        this.readPermissionLauncher = readLauncher;

        ActivityResultLauncher<String> writeLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new DispatchListener(this, 2));
        int seed6 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(writeLauncher, SecurityHelper.decodeString(1107, seed6 * 2 % seed6 == 0 ? "" : SecurityHelper.decodeString(75, "")));
        this.writePermissionLauncher = writeLauncher;

        ActivityResultLauncher<Intent> resultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        int seed7 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resultLauncher, SecurityHelper.decodeString(345, seed7 * 3 % seed7 == 0 ? "" : ServiceLocator.decodeLiteral(73, "")));
        this.intentLauncher = resultLauncher;

        // Its callback is empty, so the result of anything started through chooserLauncher is
        // dropped.
        ActivityResultLauncher<Intent> chooser = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        int seed8 = SecurityHelper.randomSeedValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chooser, SecurityHelper.decodeString(3, seed8 * 4 % seed8 != 0 ? ServiceLocator.decodeLiteral(18, "") : ""));
        this.chooserLauncher = chooser;
    }

    /**
     * Reads every contact on a new thread, keeping the contacts query off the calling thread. The
     * callback is then invoked from that new thread, not the main one.
     */
    public final void startLoading() {
        ContactsCollector collector = new ContactsCollector(fragment, this.callback);
        Thread thread = new Thread(collector);
        thread.start();
    }

    /**
     * Posts DelayedRunnable, tagged 2 and holding this controller and the reply, to the main
     * looper 1000 ms later.
     */
    public final void replyDelayed(final JSONObject reply) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Integer.parseInt("0") is 0, so r is always the DelayedRunnable. The same test recurs
        // throughout and always takes the non-null branch.
        Runnable r = Integer.parseInt("0") != 0 ? null : new DelayedRunnable(2, this, reply);
        handler.postDelayed(r, 1000L);
    }

    /**
     * Opens a contacts screen on Contacts.CONTENT_URI through pickContactLauncher; the result
     * arrives at IndexedResultCallback with index 3.
     */
    public final void pickContact() {
        int seed1 = ServiceLocator.nextSeed();
        Intent intent = new Intent(ServiceLocator.decodeLiteral(697, seed1 * 4 % seed1 != 0 ? ServiceLocator.decodeLiteral(118, "") : ""), ContactsContract.Contacts.CONTENT_URI);
        this.pickContactLauncher.launch(intent);
    }

    /**
     * Called from page JavaScript, which WebView runs on its own background thread. The replies
     * below are handed to main-looper handlers.
     */
    @JavascriptInterface
    @Override
    public void getContacts() throws ParseException, JSONException {
        String str = "0";
        Context requireContext = Integer.parseInt(str) != 0 ? null : this.fragment.requireContext();
        int seed2 = ServiceLocator.nextSeed();
        String decodeLiteral = ServiceLocator.decodeLiteral(3, seed2 * 2 % seed2 == 0 ? "" : ServiceLocator.decodeLiteral(46, ""));
        String str1;
        SecurityHelper securityHelper;
        if (Integer.parseInt("0") != 0) {
            str1 = null;
            securityHelper = null;
        } else {
            // str1 is a date string kept in shared preferences; when it is empty, contacts are
            // read afresh.
            str1 = SharedPrefsUtil.SharedPrefsImpl.get(requireContext, decodeLiteral);
            securityHelper = SecurityHelper.INSTANCE;
        }
        Context requireContext2 = this.fragment.requireContext();
        int seed3 = ServiceLocator.nextSeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext2, ServiceLocator.decodeLiteral(13, seed3 * 2 % seed3 == 0 ? "" : SecurityHelper.decodeString(8, "")));
        securityHelper.getClass();
        // Without permission, control goes to the dialog branch at the end, where nothing is read
        // or sent to the page.
        if (SecurityHelper.isPermissionGranted(requireContext2)) {
            if (str1.length() > 0) {
                Date date = Labels.startDate;
                String expiry;
                if (Integer.parseInt("0") != 0) {
                    expiry = null;
                } else {
                    int seed4 = ServiceLocator.nextSeed();
                    ServiceLocator.decodeLiteral(1089, seed4 * 3 % seed4 != 0 ? ServiceLocator.decodeLiteral(120, "") : "");
                    int seed5 = ServiceLocator.nextSeed();
                    // The stored string is parsed with this pattern, moved 24 hours later, and
                    // formatted back with the same pattern. expiry is therefore the stored time
                    // plus one day.
                    DateFormat format = new SimpleDateFormat(ServiceLocator.decodeLiteral(144, seed5 * 3 % seed5 != 0 ? ServiceLocator.decodeLiteral(82, "") : ""));
                    // This parse sits outside the try below, so a string that does not match the
                    // pattern throws ParseException out of getContacts.
                    Date saved = Integer.parseInt("0") != 0 ? null : format.parse(str1);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(saved);
                    Calendar calendar = Calendar.getInstance();
                    if (Integer.parseInt("0") == 0) {
                        calendar.setTime(saved);
                    }
                    calendar.add(Calendar.HOUR, 24);
                    Date time = calendar.getTime();
                    int seed6 = ServiceLocator.nextSeed();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(time, ServiceLocator.decodeLiteral(61, seed6 * 2 % seed6 == 0 ? "" : ServiceLocator.decodeLiteral(125, "")));
                    expiry = format.format(time);
                    int seed7 = ServiceLocator.nextSeed();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(expiry, ServiceLocator.decodeLiteral(5, seed7 * 4 % seed7 != 0 ? SecurityHelper.decodeString(20, "") : ""));
                }
                // format4 is the string from Labels.currentLabel. It is parsed below with the same
                // pattern as expiry and becomes the end point of the comparison.
                String format4 = Labels.currentLabel();
                int seed8 = ServiceLocator.nextSeed();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(expiry, ServiceLocator.decodeLiteral(-26, seed8 * 2 % seed8 == 0 ? "" : ServiceLocator.decodeLiteral(48, "")));
                int seed9 = ServiceLocator.nextSeed();
                ServiceLocator.decodeLiteral(-24, seed9 * 3 % seed9 != 0 ? ServiceLocator.decodeLiteral(116, "") : "");
                int seed10 = ServiceLocator.nextSeed();
                DateFormat sdf5 = new SimpleDateFormat(ServiceLocator.decodeLiteral(6, seed10 * 3 % seed10 == 0 ? "" : SecurityHelper.decodeString(53, "")));
                Long[] l3Arr = new Long[2];
                try {
                    Date date5 = sdf5.parse(expiry);
                    if (Integer.parseInt("0") != 0) {
                        date5 = null;
                    } else {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(date5);
                    }
                    // Both parsed dates are stored on Labels. If a parse throws, that field keeps
                    // its earlier value and the subtraction below uses it.
                    Labels.startDate = date5;
                    Date date52 = sdf5.parse(format4);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(date52);
                    Labels.endDate = date52;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Hours and minutes left until the stored date plus 24 hours
                long time5 = Labels.startDate.getTime();
                if (Integer.parseInt("0") == 0) {
                    time5 -= Labels.endDate.getTime();
                }
                // Whole days are split off and dropped, so only the remainder within a day counts.
                // For example, 5,400,000 ms gives 0 days, 1 hour and 30 minutes, and 90,000,000 ms
                // gives 1 day and 1 hour. Exactly 86,400,000 ms gives 1 day, 0 hours and 0
                // minutes, so it reloads.
                long days = time5 / 86400000L;
                long dayRest = time5 - 86400000L * days;
                long hours = dayRest / 3600000L;
                // The size of dayRest stays below one day (86,400,000 ms), so the cast to int
                // cannot overflow.
                int hourRest = (int) (dayRest - 3600000L * hours);
                long minutes = hourRest / 60000L;
                // Division truncates toward zero, so a past expiry yields negative parts, which
                // are clamped to 0. For example, 600,000 ms overdue gives −10 minutes, so 0 hours
                // and 0 minutes, which triggers a fresh read.
                long j9 = minutes < 0L ? 0L : minutes;
                l3Arr[0] = hours < 0L ? 0L : hours;
                l3Arr[1] = j9;
                Long l = l3Arr[0];
                kotlin.jvm.internal.Intrinsics.checkNotNull(l);
                // The list is read again only when both hours and minutes are 0; any time left
                // keeps the cached list.
                if (l <= 0L) {
                    Long l2 = l3Arr[1];
                    kotlin.jvm.internal.Intrinsics.checkNotNull(l2);
                    if (l2 <= 0L) {
                        startLoading();
                        return;
                    }
                }
                Context cacheContext = Integer.parseInt("0") != 0 ? null : this.fragment.requireContext();
                int seed11 = ServiceLocator.nextSeed();
                String cacheKey = ServiceLocator.decodeLiteral(3843, seed11 * 3 % seed11 == 0 ? "" : SecurityHelper.decodeString(66, ""));
                // The cached list is a JSON array string from shared preferences. A value that is
                // not a JSON array makes this constructor throw JSONException, which propagates
                // out of getContacts.
                JSONArray arrElements = Integer.parseInt("0") != 0 ? null : new JSONArray(SharedPrefsUtil.SharedPrefsImpl.get(cacheContext, cacheKey));
                StringBuilder sb = new StringBuilder();
                int seed12 = ServiceLocator.nextSeed();
                String prefix = ServiceLocator.decodeLiteral(1855, seed12 * 4 % seed12 != 0 ? ServiceLocator.decodeLiteral(41, "") : "");
                if (Integer.parseInt("0") == 0) {
                    sb.append(prefix);
                    sb.append(arrElements);
                }
                // The text is a prefix, then the array's JSON text, then a closing ';'. It goes to
                // CallbackRunnable, tagged 0, after 1000 ms.
                String text = sb.append(';').toString();
                Handler handler = Integer.parseInt("0") != 0 ? null : new Handler(Looper.getMainLooper());
                Runnable r = new CallbackRunnable(0, this, text);
                if (Integer.parseInt(str) == 0) {
                    handler.postDelayed(r, 1000L);
                }
                JSONObject reply = new JSONObject();
                int seed13 = ServiceLocator.nextSeed();
                reply.put(ServiceLocator.decodeLiteral(6, seed13 * 2 % seed13 != 0 ? ServiceLocator.decodeLiteral(42, "") : ""), true);
                // The reply, with one boolean entry set to true, also waits 1000 ms. It is posted
                // after the CallbackRunnable on the same main looper, so the list text runs first.
                replyDelayed(reply);
            } else {
                // An empty stored date skips the cache and reads contacts afresh.
                startLoading();
            }
        } else {
            // The dialog texts come from the page content. When the key is present, its map
            // supplies the title and message; otherwise both are blank. Either way,
            // writePermissionLauncher receives the user's answer.
            Map<String, Map<String, String>> map = Integer.parseInt("0") != 0 ? null : this.fragment.getContent().getDialogTexts();
            int seed14 = ServiceLocator.nextSeed();
            if (map.containsKey(ServiceLocator.decodeLiteral(1419, seed14 * 5 % seed14 == 0 ? "" : SecurityHelper.decodeString(2, "")))) {
                Map<String, Map<String, String>> dialogTexts = Integer.parseInt("0") != 0 ? null : this.fragment.getContent().getDialogTexts();
                int seed15 = ServiceLocator.nextSeed();
                String dialogKey = ServiceLocator.decodeLiteral(117, seed15 * 3 % seed15 != 0 ? ServiceLocator.decodeLiteral(104, "") : "");
                Map<String, String> dataMap = Integer.parseInt("0") != 0 ? null : dialogTexts.get(dialogKey);
                BridgeFragment host = this.fragment;
                // Throws if the key is listed but mapped to null.
                kotlin.jvm.internal.Intrinsics.checkNotNull(dataMap);
                int seed16 = ServiceLocator.nextSeed();
                // String.valueOf turns a missing entry into the text "null" rather than failing.
                String title = String.valueOf(dataMap.get(ServiceLocator.decodeLiteral(5, seed16 * 4 % seed16 == 0 ? "" : SecurityHelper.decodeString(81, ""))));
                int seed17 = ServiceLocator.nextSeed();
                Object messageValue = dataMap.get(ServiceLocator.decodeLiteral(-29, seed17 * 2 % seed17 == 0 ? "" : ServiceLocator.decodeLiteral(71, "")));
                String message = Integer.parseInt("0") != 0 ? null : String.valueOf(messageValue);
                ActivityResultLauncher<String> launcher = this.writePermissionLauncher;
                SecurityHelper helper = SecurityHelper.INSTANCE;
                int seed18 = ServiceLocator.nextSeed();
                String buttonText = ServiceLocator.decodeLiteral(1075, seed18 * 5 % seed18 != 0 ? SecurityHelper.decodeString(13, "") : "");
                int seed19 = ServiceLocator.nextSeed();
                SecurityHelper.showPermissionDialog(helper, host, title, message, buttonText,
                        ServiceLocator.decodeLiteral(199, seed19 * 2 % seed19 != 0 ? ServiceLocator.decodeLiteral(38, "") : ""), 3, null, launcher, 64);
            } else {
                // Without dialog texts, the dialog is shown with an empty title and message, but
                // with its button text and the same launcher.
                BridgeFragment host = this.fragment;
                ActivityResultLauncher<String> launcher = this.writePermissionLauncher;
                SecurityHelper helper = SecurityHelper.INSTANCE;
                int seed22 = ServiceLocator.nextSeed();
                String buttonText = ServiceLocator.decodeLiteral(6, seed22 * 4 % seed22 == 0 ? "" : ServiceLocator.decodeLiteral(75, ""));
                int seed23 = ServiceLocator.nextSeed();
                SecurityHelper.showPermissionDialog(helper, host, "", "", buttonText,
                        ServiceLocator.decodeLiteral(-112, seed23 * 4 % seed23 != 0 ? SecurityHelper.decodeString(51, "") : ""), 3, null, launcher, 64);
            }
        }
    }

    /**
     * With permission, this opens the contact picker at once. Without it, it shows the same kind
     * of dialog as getContacts, but the answer goes to readPermissionLauncher.
     */
    @JavascriptInterface
    @Override
    public void getOneContact() {
        SecurityHelper securityHelper = SecurityHelper.INSTANCE;
        Context context = this.fragment.requireContext();
        int seed = ServiceLocator.nextSeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, ServiceLocator.decodeLiteral(-14, seed * 4 % seed == 0 ? "" : SecurityHelper.decodeString(35, "")));
        if (SecurityHelper.isPermissionGranted(context)) {
            pickContact();
        } else {
            // Integer.parseInt("0") is 0, so map is always the page's dialog texts.
            Map<String, Map<String, String>> map = Integer.parseInt("0") != 0 ? null : this.fragment.getContent().getDialogTexts();
            int seed2 = ServiceLocator.nextSeed();
            if (map.containsKey(ServiceLocator.decodeLiteral(-16, seed2 * 5 % seed2 != 0 ? SecurityHelper.decodeString(110, "") : ""))) {
                Map<String, Map<String, String>> dialogTexts = Integer.parseInt("0") != 0 ? null : this.fragment.getContent().getDialogTexts();
                int seed3 = ServiceLocator.nextSeed();
                String key = ServiceLocator.decodeLiteral(5, seed3 * 3 % seed3 == 0 ? "" : ServiceLocator.decodeLiteral(40, ""));
                Map<String, String> dataMap = Integer.parseInt("0") != 0 ? null : dialogTexts.get(key);
                BridgeFragment host = this.fragment;
                // Throws if the key is listed but mapped to null.
                kotlin.jvm.internal.Intrinsics.checkNotNull(dataMap);
                int seed4 = ServiceLocator.nextSeed();
                String title = String.valueOf(dataMap.get(ServiceLocator.decodeLiteral(-58, seed4 * 5 % seed4 != 0 ? SecurityHelper.decodeString(118, "") : "")));
                int seed5 = ServiceLocator.nextSeed();
                Object messageValue = dataMap.get(ServiceLocator.decodeLiteral(213, seed5 * 3 % seed5 != 0 ? ServiceLocator.decodeLiteral(16, "") : ""));
                // A missing message entry becomes the text "null", as with the title above.
                String message = Integer.parseInt("0") != 0 ? null : String.valueOf(messageValue);
                ActivityResultLauncher<String> launcher = this.readPermissionLauncher;
                int seed6 = ServiceLocator.nextSeed();
                String buttonText = ServiceLocator.decodeLiteral(5, seed6 * 2 % seed6 != 0 ? SecurityHelper.decodeString(116, "") : "");
                int seed7 = ServiceLocator.nextSeed();
                SecurityHelper.showPermissionDialog(securityHelper, host, title, message, buttonText,
                        ServiceLocator.decodeLiteral(533, seed7 * 5 % seed7 == 0 ? "" : ServiceLocator.decodeLiteral(84, "")), 3, null, launcher, 64);
            } else {
                BridgeFragment host = this.fragment;
                ActivityResultLauncher<String> launcher = this.readPermissionLauncher;
                int seed8 = ServiceLocator.nextSeed();
                String buttonText = ServiceLocator.decodeLiteral(5, seed8 * 2 % seed8 != 0 ? ServiceLocator.decodeLiteral(88, "") : "");
                int seed9 = ServiceLocator.nextSeed();
                // Without dialog texts, the title and message are blank, and
                // readPermissionLauncher still takes the answer.
                SecurityHelper.showPermissionDialog(securityHelper, host, "", "", buttonText,
                        ServiceLocator.decodeLiteral(62, seed9 * 4 % seed9 == 0 ? "" : SecurityHelper.decodeString(31, "")), 3, null, launcher, 64);
            }
        }
    }
}
