/*
 * Drives the remote-deposit screens under Robolectric against one bank server that is shared by
 * the whole class, and checks both what the screens show and what the server records. Each test
 * sets the device's camera feature and permissions with device, then signs in and reaches deposit
 * from the More page. The static landing field keeps the screen the sign-in reached, so the
 * per-test logout can return to its bar. The system does not launch screens here: nextStarted
 * drains the started-intent queue, and each next activity is built by hand from the last intent,
 * followed by AppHost.settle before any assertions.
 */
package rdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.activities.RDCNoCameraActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.VertifiImageProcessingActivity;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import bankserver.Bank;
import bankserver.BankServer;

/** Part RDC: remote deposit capture, from the get-started screen through capture to the deposit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RdcJobsTest {

    /**
     * Set in startBank before any test runs and read by every helper that talks to the server.
     */
    static BankServer server;

    /**
     * Runs once for the class, so deposits, registrations and sessions made by one test stay on
     * the server for later ones.
     */
    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** The device: a camera (its permission granted) or none, with the telephony a phone has. */
    static void device(boolean camera) {
        // Both permissions are granted whether or not a camera is present, so the no-camera test
        // differs only in the missing feature and not in a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Called after the package-manager features are set, so it reads the camera and telephony
        // values just chosen.
        app.common.DeviceCapabilities.initialize();
    }

    /** Signs in through the login screen and taps "Deposit a Check" on More; returns the screen it opens. */
    static android.app.Activity depositFromMore(String user, String password) {
        // Kept in the static field so the @After logout can reach More from this same screen's
        // bar.
        landing = AppHost.logIn(server, user, password);
        return AppHost.tap(AppHost.fromBar(landing, "More"), "Deposit a Check");
    }

    /** The screen the sign-in landed on, whose bar the user goes back to. */
    static android.app.Activity landing;

    /** The user logs out from More (the bar of the screen the sign-in landed on), which ends the app's session. */
    @org.junit.After
    public void logOut() {
        // Logs out only while the session manager reports a signed-in user, using the landing
        // screen from the latest sign-in.
        if (session.SessionManager.get().loggedIn) {
            AppHost.logOut(AppHost.fromBar(landing, "More"));
        }
    }

    /**
     * Drains every activity started since the last call and returns only the last one, or null
     * when none started. A second call right after it therefore returns null, and the validation
     * test relies on that to show a tap started nothing.
     */
    static Intent nextStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** What the camera hands the app: a picture of a check. */
    static byte[] checkPicture() {
        // A 1200 by 540 bitmap filled with one colour and encoded as JPEG at quality 90 gives the
        // capture code real image bytes in a wide, check-like shape.
        Bitmap b = Bitmap.createBitmap(1200, 540, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(220, 230, 240));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera screen takes the picture and Vertifi processes it; returns the review screen's intent. */
    static Intent pictureToReview(Intent camera) {
        // Fails early when the row tap did not lead to the camera screen, for example when a
        // missing amount blocked capture.
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity cameraScreen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The fragment is read after settling so it is attached; the code assumes it is the first
        // fragment. Its preview's picture callback is then called directly with the JPEG, in place
        // of a real shutter.
        AppHost.settle(1);
        ((CameraFragment) cameraScreen.getSupportFragmentManager().getFragments().get(0))
                .cameraPreview.pictureCallback.onPictureTaken(checkPicture(), null);
        // The callback starts the image-processing screen. Building that screen from the drained
        // intent and settling lets it finish and start the review screen, whose intent is
        // returned.
        Robolectric.buildActivity(VertifiImageProcessingActivity.class, nextStarted()).setup();
        AppHost.settle(3);
        return nextStarted();
    }

    /** Taps a side's row, captures it and keeps the picture on the review screen. */
    static void capture(ActivityController<DepositCheckActivity> deposit, int rowId) throws Exception {
        // The row opens the camera only when an amount is already entered, so callers set the
        // amount before the first capture.
        deposit.get().findViewById(rowId).performClick();
        AppHost.settle(1);
        ReviewSnapActivity review = Robolectric.buildActivity(ReviewSnapActivity.class, pictureToReview(nextStarted())).setup().get();
        AppHost.settle(1);
        // Use sends the picture back by starting the deposit activity again.
        review.findViewById(R.id.Btn_use).performClick();
        Intent back = nextStarted();
        // Robolectric does not route that intent to the existing activity, so the test checks that
        // the manifest launch mode or the intent's flag would make Android deliver it to the open
        // screen. It then delivers the intent itself with newIntent, so one controller's activity
        // ends up holding both pictures.
        int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode;
        assertTrue("Android hands the picture to the open deposit screen, not a new one", launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        deposit.newIntent(back);
        AppHost.settle(3);
    }

    /** jdoe, registered, opens check deposit from More: the get-started screen forwards to the deposit screen. */
    static ActivityController<DepositCheckActivity> openDeposit() {
        // With a camera present the get-started screen does not divert to the no-camera screen.
        device(true);
        depositFromMore("jdoe", "Passw0rd!");
        Intent next = nextStarted();
        assertEquals(DepositCheckActivity.class.getName(), next.getComponent().getClassName());
        // setup carries the activity through to resumed, so capture can later hand it new intents
        // through this controller.
        ActivityController<DepositCheckActivity> deposit = Robolectric.buildActivity(DepositCheckActivity.class, next).setup();
        AppHost.settle(2);
        return deposit;
    }

    @Test
    public void acceptingTheTermsRegistersTheUserAndOpensDeposit() throws Exception {
        device(true);
        android.app.Activity start = depositFromMore("ssmith", "Secret123");
        // An unregistered user stops on the get-started screen, which shows the terms before any
        // deposit.
        assertTrue(start instanceof RDCGetStartedActivity);
        View accept = start.findViewById(R.id.Btn_accept);
        assertTrue("terms page shown", accept.isShown() && start.findViewById(R.id.ifs_webview1).isShown());
        accept.performClick();
        AppHost.settle(3);
        assertEquals(DepositCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reads the registration for customer 1002 back from the server and expects an OK status
        // in its XML, proving the accept click reached the bank.
        String registration = AppHost.get(server, "/rdc/v1/fis/" + Bank.FIID + "/fiCustomers/1002/registration");
        assertTrue(registration, registration.contains("<registrationStatus>OK</registrationStatus>"));
    }

    @Test
    public void depositACheckCapturesBothSidesAndTheServerRecordsIt() throws Exception {
        ActivityController<DepositCheckActivity> deposit = openDeposit();
        assertTrue(AppHost.texts(deposit.get()).contains("Everyday Checking"));
        ((EditText) deposit.get().findViewById(R.id.check_deposit_amount_ctrl)).setText("125.40");
        AppHost.settle(1);
        // Front, then back: each call runs the camera, processing and review round and returns to
        // the same deposit screen.
        capture(deposit, R.id.check_deposit_front_row);
        capture(deposit, R.id.check_deposit_back_row);
        deposit.get().findViewById(R.id.check_deposit_ok_button).performClick();
        AppHost.settle(4);
        Intent confirmation = nextStarted();
        assertEquals(CheckDepositConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        // Takes the first deposit the server lists for this user and checks its account and
        // amount.
        Bank.Deposit made = server.bank().depositsOf(server.bank().users.get("jdoe")).get(0);
        assertEquals("A100", made.accountId);
        // compareTo is used instead of equals, so 125.40 matches a stored 125.4 or 125.400
        // whatever the scale.
        assertEquals(0, new BigDecimal("125.40").compareTo(made.amount));
        String shown = AppHost.texts(Robolectric.buildActivity(CheckDepositConfirmationActivity.class, confirmation).setup().get());
        // The confirmation must show both the formatted amount and the id the server gave the
        // deposit.
        assertTrue(shown, shown.contains("$125.40") && shown.contains(made.id));
    }

    /** A deposit jdoe made earlier on another device: both sides sent to the stand-in server in one RDC session. */
    static void depositFromAnotherDevice(String accountId, String amount) throws Exception {
        // Opens a server session directly, without the app, and sends its id as the sessionId
        // header on every call below.
        String session = server.bank().openSession(server.bank().users.get("jdoe")).id;
        String base = "/rdc/v1/fis/" + Bank.FIID + "/fiCustomers/1001/";
        // GET registration returns the deposit session id, read from its sessionId field, and
        // every check body below carries it.
        String rdcSession = bankserver.Exchange.field(call("GET", base + "registration", session, null), "sessionId");
        // NO_WRAP keeps the Base64 picture on one line inside the XML element.
        String check = "<accountId>" + accountId + "</accountId><amount>" + amount + "</amount><rdcSessionId>" + rdcSession
                + "</rdcSessionId><imageData>" + android.util.Base64.encodeToString(checkPicture(), android.util.Base64.NO_WRAP) + "</imageData>";
        // The same body is posted twice: first as the front image, then as the deposit itself.
        call("POST", base + "deposits/frontImage", session, "<rdcCheck>" + check + "</rdcCheck>");
        call("POST", base + "deposits", session, "<rdcDeposit>" + check + "</rdcDeposit>");
    }

    /**
     * Any status other than 200 fails the test, so callers only ever get the bodies of successful
     * calls.
     */
    static String call(String method, String path, String session, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("sessionId", session);
        if (body != null) {
            c.setDoOutput(true);
            // doOutput must be set before getOutputStream, or HttpURLConnection refuses to open
            // the stream. GET passes a null body and skips this.
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void depositHistoryListsTheDepositAndItsImages() throws Exception {
        // Made before the screen opens, so the history it loads already holds the 80.00 deposit.
        depositFromAnotherDevice("A101", "80.00");
        DepositCheckActivity screen = openDeposit().get();
        ListView history = screen.findViewById(R.id.list_check_history);
        assertTrue(AppHost.texts(screen).contains("$80.00"));
        // Other deposits may come first in the list, so this searches the adapter for the row
        // whose submitted amount is 80.00. The loop has no bound and relies on the text check
        // above.
        int row = 0;
        while (!"80.00".equals(((RemoteDepositTransaction) history.getAdapter().getItem(row)).getSubmittedAmount().getAmount())) {
            row++;
        }
        // The row's view comes from the adapter, and the position is passed as both the position
        // and the id.
        history.performItemClick(history.getAdapter().getView(row, null, history), row, row);
        Intent detail = nextStarted();
        assertEquals(RDCHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        RDCHistoryDetailActivity detailScreen = Robolectric.buildActivity(RDCHistoryDetailActivity.class, detail).setup().get();
        AppHost.settle(3);
        // The detail must name the account the deposit went to.
        assertTrue(AppHost.texts(detailScreen).contains("Rainy Day Savings x4321"));
        ImageView check = detailScreen.findViewById(R.id.Img_checkImage);
        assertTrue("front image shown", check.getDrawable() != null);
        // Tapping the check image opens the full-size image screen.
        check.performClick();
        RDCHistoryDetailFullImageActivity full = Robolectric.buildActivity(RDCHistoryDetailFullImageActivity.class, nextStarted()).setup().get();
        AppHost.settle(1);
        assertTrue("full image shown", ((ImageView) full.findViewById(R.id.Img_checkImage_detail)).getDrawable() != null);
    }

    @Test
    public void imageProcessingHandsTheProcessedCheckToReview() throws Exception {
        DepositCheckActivity deposit = openDeposit().get();
        ((EditText) deposit.findViewById(R.id.check_deposit_amount_ctrl)).setText("60.00");
        // 60.00 is set first so the front row opens the camera.
        deposit.findViewById(R.id.check_deposit_front_row).performClick();
        AppHost.settle(1);
        Intent review = pictureToReview(nextStarted());
        assertEquals(ReviewSnapActivity.class.getName(), review.getComponent().getClassName());
        byte[] png = review.getByteArrayExtra("KEY_IMAGE_DATA");
        // PNG data begins with one byte followed by 'P', 'N', 'G'. Bytes 1 to 3 spelling PNG show
        // that processing re-encoded the JPEG input as PNG.
        assertTrue("processed image is a PNG", png != null && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        ReviewSnapActivity screen = Robolectric.buildActivity(ReviewSnapActivity.class, review).setup().get();
        AppHost.settle(1);
        assertTrue(((ImageView) screen.findViewById(R.id.Img_reviewImage)).getDrawable() != null);
    }

    @Test
    public void depositNeedsAnAmountBeforeCaptureAndBothImagesBeforeSubmit() throws Exception {
        DepositCheckActivity screen = openDeposit().get();
        screen.findViewById(R.id.check_deposit_front_row).performClick();
        AppHost.settle(1);
        // Without an amount the row shows a prompt and starts nothing; openDeposit already drained
        // the queue, so null means no new screen.
        assertTrue(AppHost.texts(screen).contains("Please enter an amount."));
        assertEquals(null, nextStarted());
        // Counted first because the server's deposit list is shared across the class, so zero
        // cannot be assumed.
        int before = server.bank().deposits.size();
        ((EditText) screen.findViewById(R.id.check_deposit_amount_ctrl)).setText("40.00");
        // With an amount but no images, submit shows the front-and-back message and leaves the
        // server's count unchanged.
        screen.findViewById(R.id.check_deposit_ok_button).performClick();
        AppHost.settle(2);
        assertTrue(AppHost.texts(screen).contains(RuntimeEnvironment.getApplication().getString(R.string.RDCAlertMessage_front_back_image)));
        assertEquals(before, server.bank().deposits.size());
    }

    @Test
    public void depositAmountWithNoneAsksForOneAndWithAThousandsSeparatorKeepsTheScreen() throws Exception {
        DepositCheckActivity screen = openDeposit().get();
        // Submitting with an empty amount gives the same prompt as a row tap.
        screen.findViewById(R.id.check_deposit_ok_button).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.texts(screen).contains("Please enter an amount."));
        ((EditText) screen.findViewById(R.id.check_deposit_amount_ctrl)).setText("1,000.00");
        AppHost.settle(1);
        // With a comma-grouped amount, the row tap must leave the screen open and the text intact;
        // whether the camera started is not checked.
        screen.findViewById(R.id.check_deposit_front_row).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.texts(screen), !screen.isFinishing() && AppHost.texts(screen).contains("1,000.00"));
    }

    @Test
    public void withoutACameraCheckDepositExplainsWhyAndHowToReachTheBank() throws Exception {
        // Without the camera feature, the deposit entry from More lands on the no-camera screen.
        device(false);
        android.app.Activity screen = depositFromMore("jdoe", "Passw0rd!");
        assertTrue(String.valueOf(screen), screen instanceof RDCNoCameraActivity);
        String shown = AppHost.texts(screen);
        assertTrue(shown, shown.contains("Check deposit needs a camera, and this device has none.") && shown.contains("Email us") && !shown.contains("Please wait"));
        // The call button starts an activity whose data is a tel URI; device granted the call
        // permission.
        screen.findViewById(R.id.call).performClick();
        assertEquals("tel:555-0100", nextStarted().getDataString());
    }

    /** Job 4: a deposit in the account's history shows its slip, which the bank serves for its id. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h2400dp")
    public void aDepositInTheHistoryShowsItsSlip() throws Exception {
        // Sets landing so the @After logout can find More from this screen.
        landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        androidx.fragment.app.FragmentActivity summary = (androidx.fragment.app.FragmentActivity) landing;
        androidx.recyclerview.widget.RecyclerView accounts = summary.findViewById(R.id.listAccountList);
        // Tapping the first account shows its transaction history as a fragment inside the same
        // activity, found by type below.
        accounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(3);
        androidx.recyclerview.widget.RecyclerView history = null;
        for (androidx.fragment.app.Fragment f : summary.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.listeners.TransactionHistoryFragment) {
                history = f.requireView().findViewById(R.id.transaction_recycler_view);
            }
        }
        // A RecyclerView only creates children for rows in view, and the tall screen qualifier
        // lets more rows be laid out. If several rows hold the deposit text, the last one is kept.
        View deposit = null;
        for (int i = 0; i < history.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            history.getChildAt(i).findViewsWithText(found, "PAYROLL DEPOSIT", View.FIND_VIEWS_WITH_TEXT);
            deposit = found.isEmpty() ? deposit : history.getChildAt(i);
        }
        assertTrue(AppHost.texts(summary), deposit != null);
        deposit.performClick();
        android.app.Activity slip = AppHost.openStarted();
        assertTrue(String.valueOf(slip), slip instanceof com.banking.bankinglibrary.activities.DepositSlipImageActivity);
        // The slip image lives in the fragment declared under the fragment_checkimagedisplay id.
        com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment image = (com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment)
                ((androidx.fragment.app.FragmentActivity) slip).getSupportFragmentManager().findFragmentById(R.id.fragment_checkimagedisplay);
        assertTrue("slip shown", image.imageView.getDrawable() != null);
    }
}
