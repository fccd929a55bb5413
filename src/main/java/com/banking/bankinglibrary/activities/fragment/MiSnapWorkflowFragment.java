/*
 * Runs a check-photo capture screen as a state machine. setUxState moves through the permission,
 * tutorial, camera-start, active-capture, timeout and finish states, and each state shows or hides
 * the overlay controls and starts or removes a MiSnapFragment camera. Most work arrives through
 * EventBus: start, analyzer, focus, torch, captured-frame and shutdown events are turned into
 * hints, speech, a ghost outline and state changes. Before the camera is shut down, a reason code
 * is stored in pendingShutdownReason, and the OnShutdownEvent handler reads it to pick the next
 * state. A captured frame is re-encoded and passed to ReviewSnapActivity; otherwise the host gets
 * a cancelled result with the tutorial flags and torch mode. Two Handler subclasses time out hints
 * and auto capture, and both hold the fragment through a weak reference.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AccessibilityHelper;
import app.common.AppSession;
import app.common.MiSnapSettings;
import app.common.PermissionHelper;
import app.events.TutorialDoneEvent;
import app.p2p.screens.BaseFragment;
import app.transfer.ui.CheckDialogFragment;
import session.SessionManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.components.BorderOverlayImageView;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TextToSpeechEvent;
import com.miteksystems.misnap.events.TorchStateEvent;
import com.miteksystems.misnap.params.DocType;
import com.miteksystems.misnapcontroller.MiSnapFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters. onCreate parses the job settings, fixes the document side and checks
 * the camera permission. onCreateView inflates rootView. onActivityCreated binds the views and
 * handlers, then enters UX_INITIALIZING. onStart and onStop register and unregister the EventBus
 * subscribers.
 */
public class MiSnapWorkflowFragment extends BaseFragment
{
    /**
     * Used only to reset SpeechHelper.counter.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Shared AppSession singleton; onActivityCreated writes the current time into its timestamp.
     */
    public final AppSession clock = AppSession.getInstance();

    /**
     * Last known torch state. It is set from OnTorchStateEvent and flipped by the flash button. It
     * is passed to applyAutoMode and applyManualMode, and it becomes flash mode 2 (on) or 0 (off)
     * in every result intent.
     */
    public boolean torchOn;
    /**
     * Read from the intent or from saved state with a default of true. A torch state of -1 forces
     * it to false, and updateFlashButton then hides the flash button.
     */
    public boolean flashSupported;
    /**
     * First-time tutorial flags, covering this field and the next two. They start true unless the
     * intent or saved state says otherwise, and each is cleared when its tutorial is dismissed.
     * UX_TUTORIAL shows only one pending tutorial per pass.
     */
    public boolean manualTutorial;
    public boolean autoTutorial;
    public boolean checkBackTutorial;
    /**
     * Counts focus results since the last manual-capture tap; focusClickListener resets it to 0.
     */
    public int focusAttempts;
    /**
     * Review intent built when a frame is captured. UX_FINISH_MISNAP_WORKFLOW starts it when
     * non-null and returns a cancelled result otherwise. UX_INITIALIZING clears it.
     */
    public Intent pendingResultIntent;
    /**
     * -1 means no shutdown is pending. Otherwise it holds 0 (capture), 1 (help), 2 (auto timeout),
     * 3 (mode toggled) or 4 (close/back), as read by the OnShutdownEvent handler.
     */
    public int pendingShutdownReason;
    /**
     * True from a captured frame until the next UX_MISNAP_IS_ACTIVE. While true, the help button
     * and the auto-capture timeout do nothing.
     */
    public boolean captureDone;
    /**
     * Raw HashMap from FrameChecks keys to MiSnapSettings.FrameCheckConfig values, built in
     * UX_UNINITIALIZED and read by the analyzer handler.
     */
    public HashMap frameCheckFailures;
    public ImageView ghostImage;
    public DocType docType;
    public TextView hintBubble;
    public ImageView flashImage;
    public View closeImage;
    public View infoImage;
    public View autoCaptureSwitchLayout;
    public TextView autoCaptureSwitchText;
    public SwitchCompat autoCaptureSwitch;
    public MiSnapFragment cameraFragment;
    /**
     * Null until the first setUxState call. showHint, showGhostImage, setGhostVisible and several
     * handlers act only when it equals UX_MISNAP_IS_ACTIVE.
     */
    public UXStateEnum uxState;
    /**
     * Number of auto-capture timeouts so far. At 0 the next active state waits 20000 ms; at any
     * higher count it waits 30000 ms.
     */
    public int autoCaptureAttempts;
    public TextView docTypeText;
    public HintHandler hintHandler;
    public VideoTimeoutHandler videoTimeoutHandler;
    public MediaActionSound shutterSound;
    public SpeechHelper speechHelper;
    /**
     * Set the first time the endorsement hint appears and reset only in onCreate, so the hint
     * shows at most once per fragment instance.
     */
    public boolean endorseHintShown;
    /**
     * Host intent taken in onCreate. Mode switches rewrite it through MiSnapSettings, and it
     * supplies the compression, format and endorsement extras.
     */
    public Intent intent;
    /**
     * Hint sustain delay for frame-check and focus hints: 3000 ms when accessibility is on, 2000
     * ms otherwise.
     */
    public int captureTimeoutMs;
    public View checkBackHint;
    public View noAutoCaptureLayout;
    public View timeoutButtonLayout;

    /**
     * Turns a captured frame into a ReviewSnapActivity intent, then shuts the camera down with
     * reason 0. The shutdown handler then moves to UX_FINISH_MISNAP_WORKFLOW, which launches the
     * stored intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnCapturedFrameEvent event)
    {
        // Frames that arrive outside the active state, for example after a shutdown has begun, are
        // logged and dropped, so no second review intent is built.
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState)
        {
            Utils.logStackTrace();
            return;
        }
        // Setting captureDone makes the help button and VideoTimeoutHandler ignore input while
        // this frame is processed.
        clearHint();
        captureDone = true;

        String extraByteArrayKey = "com.miteksystems.misnap.PICTURE";
        // Raw picture bytes come from the event's return intent under the library's PICTURE extra
        // and are decoded below.
        byte[] byteArray = event.returnIntent.getByteArrayExtra(extraByteArrayKey);

        Utils.logStackTrace();

        AudioManager audioManager = (AudioManager)getHostSystemService("audio");

        // The shutter plays only in normal ringer mode. It is skipped once onStop has released
        // shutterSound and set it to null.
        if (shutterSound != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }

        //Vibrate on capture success
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // Per the Vibrator pattern format: wait 0 ms, vibrate 100 ms, pause 100 ms, vibrate
            // 200 ms; repeat index -1 plays it once.
            long[] pattern = { 0, 100, 100, 200 };
            // Do not repeat the pattern
            int repeat = -1;
            v.vibrate(pattern, repeat);
        }

        String accessibilityMessage = Utils.getStringResource(R.string.image_captured_accessible);

        // The capture is also announced to accessibility services, independent of the
        // text-to-speech helper.
        AccessibilityHelper.announce(getActivity(), accessibilityMessage);

        FragmentActivity context = getActivity();

        // Snapshots of the fields at capture time; these are the values written into the review
        // intent.
        String docType = this.docType.toString();
        Intent source = this.intent;
        boolean isAutoTutorial = this.autoTutorial;
        boolean isManualTutorial = this.manualTutorial;
        boolean isCheckBackTutorial = this.checkBackTutorial;
        boolean isTorchOn = this.torchOn;

        // 1001 = front of the check, 1002 = back of the check
        int checkSide = 1001;

        // Only the exact string "CheckBack" switches the side code to 1002; every other document
        // type keeps 1001.
        String checkBack = "CheckBack";
        if (checkBack.equals(docType))
        {
            checkSide = 1002;
        }

        String imageFormat;
        String compressionQuality;

        String KEY_ENSENTA_COMPRESSION_QUALITY = "KEY_ENSENTA_COMPRESSION_QUALITY";
        // Compression quality arrives as a string extra holding a fraction, and the image format
        // as a separate string extra, both on the host intent.
        compressionQuality = source.getStringExtra(KEY_ENSENTA_COMPRESSION_QUALITY);
        String KEY_ENSENTA_IMAGE_FORMAT = "KEY_ENSENTA_IMAGE_FORMAT";
        imageFormat = source.getStringExtra(KEY_ENSENTA_IMAGE_FORMAT);

        Intent intent = new Intent(context, ReviewSnapActivity.class);

        try {
            System.gc();
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            // The raw capture reference is dropped right after decoding. If an OutOfMemoryError is
            // thrown after this point, KEY_IMAGE_DATA ends up null.
            byteArray = null;

            // For the back side, the bitmap goes through createBitmap over its full width and
            // height with no matrix and filtering on.
            if (1002 == checkSide)
            {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            float qualityFloat = Float.parseFloat(compressionQuality);
            // The fraction is scaled to the 0–100 range Bitmap.compress takes; for example "0.85"
            // gives 85. PNG is lossless, so the quality value has no effect there.
            int quality = (int) (100.0f * qualityFloat);

            // Format matching is case-insensitive, and any value other than PNG encodes as JPEG.
            if (imageFormat.equalsIgnoreCase("PNG"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            }
            else
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            byte[] imagebytes = baos.toByteArray();
            baos.close();
            // The re-encoded bytes replace the raw capture and become KEY_IMAGE_DATA.
            byteArray = imagebytes;

            // The bitmap is not used after encoding, so its pixel memory is released here.
            bitmap.recycle();

        }
        catch (OutOfMemoryError e)
        {
            e.getMessage();
            Utils.logStackTrace();

            // On out-of-memory the review intent still goes out, carrying error code 100. The
            // image data is the raw capture or null, depending on where the error struck.
            intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        }
        catch (IOException e)
        {
            e.getMessage();
            Utils.logStackTrace();
        }

        // The review request carries the side code, the image bytes, KEY_IMAGE_PROCESSED set to
        // false and the KEY_PROCESS_IMAGE action.
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        intent.putExtra("KEY_IMAGE_PROCESSED", false);
        intent.putExtra("KEY_IMAGE_DATA", byteArray);
        intent.setAction("KEY_PROCESS_IMAGE");

        // These mode, tutorial and flash keys match the cancelled result in
        // UX_FINISH_MISNAP_WORKFLOW, so the host reads the same settings on either exit.
        intent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", MiSnapSettings.isAutoMode());
        intent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", isAutoTutorial);
        intent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", isManualTutorial);
        intent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", isCheckBackTutorial);

        // Torch on maps to flash mode 2 and off to 0.
        int torchMode = 0;
        if (isTorchOn)
        {
            torchMode = 2;
        }
        intent.putExtra("KEY_MISNAP_FLASH_MODE", torchMode);

        // The intent is stored, not started: UX_FINISH_MISNAP_WORKFLOW starts it only after the
        // camera has shut down.
        pendingResultIntent = intent;

        // Reason 0 tells the shutdown handler a frame was captured.
        sendShutdown(0);
    }

    /**
     * Tracks the camera's torch. State -1 clears both torchOn and flashSupported, so the flash
     * button gets hidden; 0 and 1 set torchOn; any other value is ignored. The button is redrawn
     * only while capture is active, and entering UX_MISNAP_IS_ACTIVE redraws it anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnTorchStateEvent event)
    {
        int currentTorchState = event.currentTorchState;

        switch(currentTorchState)
        {
            case -1:
                torchOn = false;
                flashSupported = false;
                break;
            case 0: // Torch off
                torchOn = false;

                break;
            case 1: // Torch on
                torchOn = true;

                break;
            default:
                break;
        }
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState)
        {
            updateFlashButton();
        }
    }

    /**
     * Each result counts one focus attempt against a limit of 2. On success it asks the camera to
     * capture the current frame. Example: a first failure gives focusAttempts 1, which is below 2,
     * so focus is retried. A second failure gives 2, which is not below 2, so manual capture is
     * enabled again and the user must tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnAutoFocusedOnceEvent event)
    {
        final int MAX_FOCUS_ATTEMPTS_PER_FRAME = 2;

        boolean focusResult = event.isFocused;

        ++this.focusAttempts;

        if (focusResult) {
            EventBus.getDefault().post(new CaptureCurrentFrameEvent());
        }
        else if (MAX_FOCUS_ATTEMPTS_PER_FRAME > this.focusAttempts)
        {
            EventBus.getDefault().post(new AutoFocusOnceEvent());
        }
        else
        {
            // Focusing failed too often: leave the camera open for manual capture.
            enableManualCapture();
        }
    }

    /**
     * Runs when the camera reports shutdown and branches on the stored reason; every known reason
     * first removes the camera through stopCamera. Unknown values, including -1, change nothing.
     * The reason is reset to -1 afterwards, so a later shutdown that this fragment did not start
     * falls to the default branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnShutdownEvent event)
    {
        UXStateEnum nextUxState = UXStateEnum.UX_FINISH_MISNAP_WORKFLOW;

        switch (pendingShutdownReason)
        {
            case 0: // Frame captured
                stopCamera();
                setUxState(nextUxState);
                break;
            case 1: // Help button pressed
                stopCamera();

                // For the front of a check, help opens the auto or manual tips depending on
                // capture mode. For the back, help always opens the endorsement tutorial, whatever
                // the mode.
                final String CHECK_FRONT = "CheckFront";
                String DOCUMENT_TYPE = docType.toString();
                if (CHECK_FRONT.equals(DOCUMENT_TYPE))
                {
                    if (MiSnapSettings.isAutoMode())
                    {
                        setUxState(UXStateEnum.UX_VIDEO_HELP);
                    }
                    else
                    {
                        setUxState(UXStateEnum.UX_MANUAL_HELP);
                    }
                }
                else
                {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
                break;
            // Reason 2 comes from VideoTimeoutHandler and leads to the retry/manual choice screen.
            case 2: // Auto capture timed out
                stopCamera();
                setUxState(UXStateEnum.UX_VIDEO_TIMEOUT);
                break;
            // Reason 3 comes from the capture-mode switch. UX_INITIALIZING re-reads the mode,
            // resyncs the switch and restarts the camera by way of UX_TUTORIAL.
            case 3: // Capture mode toggled
                stopCamera();
                setUxState(UXStateEnum.UX_INITIALIZING);
                break;
            case 4: // Close or back button pressed
                stopCamera();
                setUxState(nextUxState);
                break;
            default:
                break;
        }
        this.pendingShutdownReason = -1;
    }

    /**
     * Per-frame feedback in auto mode only. It updates the ghost outline, tries the one-time
     * endorsement hint, and, unless a sustained hint is showing, shows the first failing frame
     * check as a hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MiSnapAnalyzerResult result)
    {
        if (!MiSnapSettings.isAutoMode())
        {
            return;
        }

        final boolean fourCornerSuccess = result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE);
        final boolean horizontalSuccess = result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL);
        final boolean minPaddingSuccess = result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING);

        // When corners and padding both pass, setGhostVisible(false) shows the blank outline
        // during active capture; otherwise the side-specific ghost is shown.
        if (fourCornerSuccess && minPaddingSuccess)
        {
            setGhostVisible(false);
        }
        else
        {
            showGhostImage();
        }

        // This runs on every frame, but its guards let it act only once.
        showCheckBackEndorsementHint();

        // While a hint is sustained (hintShowing true), no frame-check hint replaces it until
        // HINT_TIMEOUT or clearHint drops the flag.
        final boolean isHintShowing = hintHandler.hintShowing;

        if (!isHintShowing)
        {
            if (!frameCheckFailures.isEmpty())
            {
                // HashMap iteration order, not build order, decides which check wins when several
                // fail; the first failing entry is shown and the loop stops.
                for (Object frameCheckFailure : frameCheckFailures.entrySet())
                {
                    Map.Entry current = (Map.Entry)frameCheckFailure;

                    // Glare is reported only once all four corners are found.
                    if (MiSnapAnalyzerResult.FrameChecks.GLARE == ((MiSnapSettings.FrameCheckConfig)current.getValue()).frameCheck && !fourCornerSuccess)
                    {
                        continue;
                    }

                    // Entries flagged skipWhenDocumentFound are ignored while both corners and
                    // padding pass.
                    if (((MiSnapSettings.FrameCheckConfig)current.getValue()).skipWhenDocumentFound && fourCornerSuccess && minPaddingSuccess)
                    {
                        continue;
                    }

                    boolean checkPassed = result.getCheckPassed(((MiSnapSettings.FrameCheckConfig)current.getValue()).frameCheck);
                    if (checkPassed)
                    {
                        continue;
                    }

                    // The hint is held for captureTimeoutMs, for example 2000 ms without
                    // accessibility, and during that time later frames cannot change it.
                    showHint(((MiSnapSettings.FrameCheckConfig)current.getValue()).messageId, ((MiSnapSettings.FrameCheckConfig)current.getValue()).spokenMessageId, captureTimeoutMs);
                    break;
                }
            }
            else
            {
                // Reached only when the failure map holds no entries.
                hintBubble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * uxState must become active before showGhostImage runs, because that method does nothing in
     * any other state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnStartedEvent event)
    {
        setUxState(UXStateEnum.UX_MISNAP_IS_ACTIVE);
        showGhostImage();
    }

    /**
     * The check-back tutorial has been dismissed. Clearing its flag and re-running UX_TUTORIAL
     * goes on to capture unless another tutorial flag is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TutorialDoneEvent event)
    {
        checkBackTutorial = false;
        setUxState(UXStateEnum.UX_TUTORIAL);
    }

    /**
     * Speaks only when a SpeechHelper exists, which requires accessibility to have been on in
     * onActivityCreated. An id of -1 means the event carries the text directly; any other id is
     * resolved as a string resource. Pending speech callbacks are removed first, so only the
     * newest request is spoken, after delayMs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TextToSpeechEvent event)
    {
        if (speechHelper != null)
        {
            int spokenTextId = event.spokenTextId;
            String spokenTextString;
            int delayMs;

            if (spokenTextId == -1) // Use directly spoken string.
            {
                spokenTextString = event.spokenTextString;
                delayMs = event.delayMs;

                Handler handler = speechHelper.handler;
                if (handler != null)
                {
                    handler.removeCallbacksAndMessages(null);
                }
                if (speechHelper.tts != null && spokenTextString != null)
                {
                    speechHelper.handler.postDelayed(new MiSnapSpeakTask(speechHelper, spokenTextString), delayMs);
                }
            }
            else // Use spoken textId from strings.
            {
                delayMs = event.delayMs;

                // The resource lookup uses the context field held by the base fragment.
                Context context = this.context;
                spokenTextString = context.getResources().getString(spokenTextId);

                Handler handler = speechHelper.handler;
                if (handler != null)
                {
                    handler.removeCallbacksAndMessages(null);
                }
                if (speechHelper.tts != null && spokenTextString != null)
                {
                    speechHelper.handler.postDelayed(new MiSnapSpeakTask(speechHelper, spokenTextString), delayMs);
                }
            }
        }
    }

    /**
     * The focus handler posts this event after a successful focus. The hint is shown with sustain
     * 0, so no timeout is scheduled and hintShowing stays false; the hint remains until clearHint.
     * The root view stops taking taps so a second manual capture cannot start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CaptureCurrentFrameEvent event)
    {
        clearHint();

        rootView.setClickable(false);
        setGhostVisible(false);

        final int secondsToSustain = 0;
        int manualCaptureText = R.string.misnap_manual_capture;
        showHint(manualCaptureText, manualCaptureText, secondsToSustain);
    }

    /**
     * After an auto timeout the camera has already been removed. This listener hides the timeout
     * UI, rewrites the intent for auto mode with the current torch state and restarts from
     * UX_INITIALIZING.
     */
    public View.OnClickListener retryAutoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            hideTimeoutLayout(MiSnapWorkflowFragment.this);

            Intent source = intent;
            MiSnapSettings.applyAutoMode(source, torchOn);
            intent = source;

            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    /**
     * Same as the retry path, but it rewrites the intent for manual capture before restarting.
     */
    public View.OnClickListener manualClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            hideTimeoutLayout(MiSnapWorkflowFragment.this);

            Intent source = intent;
            MiSnapSettings.applyManualMode(source, torchOn);
            intent = source;

            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    /**
     * The whole root view is the manual-capture button in manual mode. A tap resets the focus
     * counter, blocks further taps until enableManualCapture runs, shows the hold-steady hint for
     * captureTimeoutMs and starts the focus cycle handled by the OnAutoFocusedOnceEvent
     * subscriber.
     */
    public View.OnClickListener focusClickListener = new View.OnClickListener() // Just like an "Auto-Focus" button like Google Camera.
    {
        @Override
        public void onClick(View view) // When user clicks the button to take a manual-capture.
        {
            final int secondsToSustain = captureTimeoutMs;

            clearHint();

            focusAttempts = 0;  // Reset the limit on the number of auto-focus attempts.

            rootView.setClickable(false);        // Disable the manual-capture button after user clicks it.
            setGhostVisible(false);

            final int holdSteady = R.string.misnap_hold_steady;
            final int failureReason = R.string.misnap_failure_reason_sharpness;
            showHint(holdSteady, failureReason, secondsToSustain);

            EventBus.getDefault().post(new AutoFocusOnceEvent());
        }
    };

    /**
     * Static helper that takes the fragment explicitly. It hides the no-auto-capture layout, and
     * if the timeout buttons exist it hides them and detaches their listeners so the hidden
     * buttons do nothing.
     */
    public static void hideTimeoutLayout(MiSnapWorkflowFragment _thisReference)
    {
        final int GONE = View.GONE;

        _thisReference.noAutoCaptureLayout.setVisibility(GONE);

        final View timeoutButtonLayout = _thisReference.timeoutButtonLayout;

        if (timeoutButtonLayout != null)
        {
            timeoutButtonLayout.setVisibility(GONE);

            ((android.widget.Button)_thisReference.timeoutButtonLayout.findViewById(R.id.Btn_retryAuto)).setOnClickListener(null);
            ((android.widget.Button)_thisReference.timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(null);
        }
    }

    /**
     * The local flag flips before the SET request is posted; the icon changes only when an
     * OnTorchStateEvent comes back and updateFlashButton runs.
     */
    public View.OnClickListener torchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            torchOn = !torchOn; // toggle torchOn.
            EventBus.getDefault().post(new TorchStateEvent("SET", torchOn));
        }
    };

    /**
     * Reason 4 stops the camera and finishes. The host gets a cancelled result because no review
     * intent is pending.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            sendShutdown(4);
        }
    };

    /**
     * The help shutdown is posted here directly with the "help_button" tag rather than through
     * sendShutdown, so this listener cancels the timeout and stores reason 1 itself.
     */
    public View.OnClickListener helpClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!captureDone) // Prevent double-click being called while frame is being processed.
            {
                videoTimeoutHandler.removeMessages(VideoTimeoutHandler.VIDEO_CAPTURE_TIMEOUT_WHAT);
                pendingShutdownReason = 1;
                EventBus.getDefault().post(new ShutdownEvent(1, "help_button"));
            }
        }
    };

    /**
     * Cancels any scheduled hint timeout, drops hintShowing, then hides the hint bubble and the
     * check-back hint with their animations cleared. It has no visible effect when nothing is
     * showing.
     */
    public final void clearHint()
    {
        hintHandler.removeMessages(HintHandler.HINT_TIMEOUT);
        hintHandler.hintShowing = false;

        if (hintBubble.getVisibility() == View.VISIBLE)
        {
            hintBubble.clearAnimation();
            hintBubble.setVisibility(View.GONE);
        }

        if (checkBackHint.getVisibility() == View.VISIBLE)
        {
            checkBackHint.clearAnimation();
            checkBackHint.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the camera fragment if one is attached and nulls the field, which
     * VideoTimeoutHandler checks before acting. setGhostVisible(true) hides the outline. The
     * controls are hidden and their listeners detached, so taps outside the active state cannot
     * send another shutdown.
     */
    public final void stopCamera()
    {
        if (cameraFragment != null)
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(cameraFragment);
            fragmentTransaction.commit();
            cameraFragment = null;
        }
        setGhostVisible(true);
        clearHint();

        flashImage.setVisibility(View.GONE);
        docTypeText.setVisibility(View.GONE);

        closeImage.setVisibility(View.GONE);
        closeImage.setClickable(false);
        closeImage.setOnClickListener(null);

        infoImage.setVisibility(View.GONE);
        infoImage.setClickable(false);
        infoImage.setOnClickListener(null);

        autoCaptureSwitchLayout.setVisibility(View.GONE);

    }

    /**
     * Three guards must pass: back side, not yet shown, and capture active. It then shows the
     * endorsement view, speaks the reminder followed by the endorsement text, and sets hintShowing
     * so frame-check hints wait until HINT_TIMEOUT clears it 8000 ms later.
     */
    public final void showCheckBackEndorsementHint() {

        final String CHECK_BACK = "CheckBack";
        if (!CHECK_BACK.equals(docType.toString()))
        {
            return;
        }

        final boolean isShowing = endorseHintShown;
        if (isShowing)
        {
            return;
        }

        if (UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState)
        {
            return;
        }

        endorseHintShown = true;

        clearHint();
        checkBackHint.setVisibility(View.VISIBLE);

        String endorseHintTextAccessible = Utils.getStringResource(R.string.remember_to_endorse);
        String message = this.getEndorsementMessage();
        String endorseHint = endorseHintTextAccessible + "\n" + message;

        EventBus.getDefault().post(new TextToSpeechEvent(endorseHint));

        int animationId = R.anim.zoom_in;
        Activity activity = getActivity();
        Animation a = AnimationUtils.loadAnimation(activity, animationId);
        checkBackHint.setAnimation(a);

        hintHandler.hintShowing = true;

        Message message1 = new Message();
        message1.what = HintHandler.HINT_TIMEOUT;
        final int delayMillis = 8000; // 8 seconds
        hintHandler.sendMessageDelayed(message1, delayMillis);
    }

    /**
     * Ignored outside active capture. Any pending timeout is cancelled and hintShowing reset
     * first, so an earlier hint's timer cannot hide this one. The accessible text is posted as
     * speech. secondsToSustain is passed straight to sendMessageDelayed, so it is in milliseconds:
     * 5000 holds the hint for 5 s, while 0 or less sets no timer and leaves hintShowing false, so
     * later analyzer results can replace the hint.
     */
    public final void showHint(int hintText, int accessibleText, int secondsToSustain)
    {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState)
        {
            hintHandler.removeMessages(HintHandler.HINT_TIMEOUT);
            hintHandler.hintShowing = false;

            hintBubble.setText(hintText);
            hintBubble.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new TextToSpeechEvent(accessibleText));

            int animationId = R.anim.zoom_in;
            Activity activity = getActivity();
            Animation a = AnimationUtils.loadAnimation(activity, animationId);
            hintBubble.setAnimation(a);

            if (secondsToSustain > 0)
            {
                hintHandler.hintShowing = true;
                final Message message = new Message();
                message.what = HintHandler.HINT_TIMEOUT;
                hintHandler.sendMessageDelayed(message, secondsToSustain);
            }
        }
    }

    /**
     * Uses the host's KEY_ENDORSEMENT_MESSAGE extra. When that is null or empty, it falls back to
     * the print_mobile_deposit_only format filled with the IFF_Header_Text string.
     */
    public final String getEndorsementMessage()
    {
        final String TAG = "KEY_ENDORSEMENT_MESSAGE";
        String endorsement = intent.getStringExtra(TAG);

        if (TextUtils.isEmpty(endorsement))
        {
            final String IFF_Header_Text = Utils.getStringResource(R.string.IFF_Header_Text);
            endorsement = Utils.getFormattedString(R.string.print_mobile_deposit_only, IFF_Header_Text);
        }

        return endorsement;
    }

    /**
     * Ids 91 (auto tips) and 92 (manual tips) share one layout. The dialogs are not cancelable, so
     * only the OK button leaves them. OK clears that dialog's own tutorial flag and re-runs
     * UX_TUTORIAL, which picks the next tutorial or starts capture. The message is also announced
     * for accessibility. Other ids go to the base class.
     */
    @Override
    public final Dialog createDialog(final int id)
    {
        clearErrorState();
        AlertDialog alertDialog;
        switch (id)
        {
            case 91: // First-time auto capture tutorial
            {
                int tutorialMessageId = R.string.misnap_auto_tips;

                Activity a = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(a);

                LayoutInflater inflater = LayoutInflater.from(getActivity());

                View v = inflater.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);

                TextView text = (TextView) v.findViewById(R.id.misnap_tutorial_text);
                text.setText(tutorialMessageId);

                Button okButton = (Button) v.findViewById(R.id.misnap_tutorial_ok_btn);
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        clearErrorState();
                        autoTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builder.setTitle(null);
                builder.setView(v);
                builder.setCancelable(false);
                alertDialog = builder.create();

                int resourceId = tutorialMessageId;
                String message = Utils.getStringResource(resourceId);

                FragmentActivity activity = getActivity();
                AccessibilityHelper.announce(activity, message);

                break;
            }
            case 92: // First-time manual capture tutorial
            {
                int tutorialMessageId = R.string.misnap_manual_tips;

                Activity a = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(a);

                LayoutInflater inflater = LayoutInflater.from(getActivity());

                View v = inflater.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);

                TextView text = (TextView) v.findViewById(R.id.misnap_tutorial_text);
                text.setText(tutorialMessageId);

                Button okButton = (Button) v.findViewById(R.id.misnap_tutorial_ok_btn);
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        clearErrorState();
                        manualTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builder.setTitle(null);
                builder.setView(v);
                builder.setCancelable(false);
                alertDialog = builder.create();

                int resourceId = tutorialMessageId;
                String message = Utils.getStringResource(resourceId);
                FragmentActivity activity = getActivity();
                AccessibilityHelper.announce(activity, message);

                break;
            }
            default:
            {
                return super.createDialog(id);
            }
        }
        return alertDialog;
    }

    /**
     * Stores the new state, then runs its entry action. Several states call setUxState again at
     * once, so one call can run a chain such as INITIALIZING → TUTORIAL → START_MISNAP_CAPTURE.
     * The field is assigned before the switch so nested calls and uxState checks see the newest
     * state.
     */
    public final void setUxState(UXStateEnum _uxState)
    {
        uxState = _uxState;

        switch (_uxState)
        {
            // Builds the frame-check table and loads the shutter sound. This runs from onCreate
            // when permission is already granted, or from the permission result.
            case UX_UNINITIALIZED:
            {
                final DocType docType = this.docType;
                // One entry per FrameChecks key; a second put with the same key would replace the
                // first.
                final HashMap frameCheckConfigs = new HashMap();

                MiSnapAnalyzerResult.FrameChecks frameCheck;

                frameCheck = MiSnapAnalyzerResult.FrameChecks.GLARE;
                int failureTitleReason = R.string.misnap_failure_reason_glare;
                int failureTitleHint = R.string.misnap_glare;
                MiSnapSettings.FrameCheckConfig glareConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, glareConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST;
                failureTitleReason = R.string.misnap_failure_reason_low_contrast;
                failureTitleHint = R.string.misnap_low_contrast;
                // waitForFourCorner is true only for the low-contrast and busy-background entries;
                // every other entry passes false.
                final boolean waitForFourCorner = true;
                MiSnapSettings.FrameCheckConfig lowContrastConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                waitForFourCorner
                        );
                frameCheckConfigs.put(frameCheck, lowContrastConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND;
                failureTitleReason = R.string.misnap_failure_reason_busy_background;
                failureTitleHint = R.string.misnap_busy_background;
                MiSnapSettings.FrameCheckConfig busyBackgroundConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                waitForFourCorner
                        );
                frameCheckConfigs.put(frameCheck, busyBackgroundConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE;
                failureTitleReason = R.string.misnap_failure_reason_skew_angle;
                failureTitleHint = R.string.misnap_hold_center;
                MiSnapSettings.FrameCheckConfig maxSkewAngleConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, maxSkewAngleConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE;
                failureTitleReason = R.string.misnap_failure_reason_rotation_angle;
                failureTitleHint = R.string.misnap_hold_center;
                MiSnapSettings.FrameCheckConfig rotationAngleConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, rotationAngleConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL;
                failureTitleReason = R.string.misnap_failure_reason_horizontal_min_fill;
                failureTitleHint = R.string.misnap_get_closer;
                MiSnapSettings.FrameCheckConfig horizontalMinFillConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, horizontalMinFillConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.MIN_PADDING;
                failureTitleReason = R.string.misnap_failure_reason_min_padding;
                failureTitleHint = R.string.misnap_too_close;
                MiSnapSettings.FrameCheckConfig minPaddingConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, minPaddingConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS;
                failureTitleReason = R.string.misnap_failure_reason_max_brightness;
                failureTitleHint = R.string.misnap_less_light;
                MiSnapSettings.FrameCheckConfig maxBrightnessConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, maxBrightnessConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS;
                failureTitleReason = R.string.misnap_failure_reason_min_brightness;
                failureTitleHint = R.string.misnap_more_light;
                MiSnapSettings.FrameCheckConfig minBrightnessConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, minBrightnessConfig);

                // The wrong-document messages name the side that was expected.
                final boolean isCheckBack = docType.isCheckBack();

                if (isCheckBack)
                {
                    failureTitleReason = R.string.misnap_failure_reason_wrong_doc_check_back;
                }
                else
                {
                    failureTitleReason = R.string.misnap_failure_reason_wrong_doc_check_front;
                }
                if (isCheckBack)
                {
                    failureTitleHint = R.string.misnap_wrong_doc_check_back_expected;
                }
                else
                {
                    failureTitleHint = R.string.misnap_wrong_doc_check_front_expected;
                }
                frameCheck = MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT;
                MiSnapSettings.FrameCheckConfig wrongDocumentConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, wrongDocumentConfig);

                frameCheck = MiSnapAnalyzerResult.FrameChecks.SHARPNESS;
                failureTitleReason = R.string.misnap_failure_reason_sharpness;
                failureTitleHint = R.string.misnap_hold_steady;
                MiSnapSettings.FrameCheckConfig sharpnessConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleHint,
                                false
                        );
                frameCheckConfigs.put(frameCheck, sharpnessConfig);

                // The four-corner entry uses the same resource for both text arguments.
                frameCheck = MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE;
                failureTitleReason = R.string.misnap_failure_reason_four_corner_confidence;
                MiSnapSettings.FrameCheckConfig fourCornerConfidenceConfig = new MiSnapSettings.FrameCheckConfig
                        (
                                frameCheck,
                                failureTitleReason,
                                failureTitleReason,
                                false
                        );
                frameCheckConfigs.put(frameCheck, fourCornerConfidenceConfig);

                frameCheckFailures = frameCheckConfigs;

                // Loaded ahead of time so the capture handler can play the click without waiting
                // for the sound to load.
                shutterSound = new MediaActionSound();
                shutterSound.load(MediaActionSound.SHUTTER_CLICK);
                break;
            }
            case UX_INITIALIZING:
            {
                // Clearing it means a later finish without a new capture returns a cancelled
                // result.
                pendingResultIntent = null;
                // Asks the camera for its current torch state; the answer comes back as an
                // OnTorchStateEvent.
                EventBus.getDefault().post(new TorchStateEvent("GET"));

                // The listener is detached while the switch is set from code, so setChecked cannot
                // fire autoCaptureCheckListener and send another shutdown; it is reattached
                // afterwards.
                autoCaptureSwitch.setOnCheckedChangeListener(null);

                final boolean autoMode = MiSnapSettings.isAutoMode();
                autoCaptureSwitch.setChecked(autoMode);
                updateAutoCaptureLabel(autoMode);

                autoCaptureSwitch.setOnCheckedChangeListener(autoCaptureCheckListener);
                setUxState(UXStateEnum.UX_TUTORIAL);
                break;
            }
            case UX_TUTORIAL:
            {
                // Checked in order: auto tips in auto mode, manual tips in manual mode,
                // endorsement tutorial for the back side, otherwise start capture. Example: back
                // side, manual mode, manualTutorial false and checkBackTutorial true gives the
                // endorsement tutorial.
                if (MiSnapSettings.isAutoMode() && autoTutorial)
                {
                    setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                }
                else if (!MiSnapSettings.isAutoMode() && manualTutorial)
                {
                    setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                }
                else if ("CheckBack".equals(docType.toString()) && checkBackTutorial)
                {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
                else
                {
                    setUxState(UXStateEnum.UX_START_MISNAP_CAPTURE);
                }
                break;
            }
            // Nothing happens here; onRequestPermissionsResult drives the next step.
            case UX_REQUEST_PERMISSIONS:
            {
                break;
            }
            case UX_START_MISNAP_CAPTURE:
            {
                // A fresh camera fragment replaces the container's contents. The state moves to
                // active only when OnStartedEvent arrives.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                cameraFragment = new MiSnapFragment();
                ft.replace(R.id.misnapCameraFragmentContainer, cameraFragment, "MiSnapFragment");
                ft.commit();
                break;
            }
            case UX_FIRST_TIME_VIDEO_TUTORIAL:
            {
                // setGhostVisible(true) hides the outline behind the dialog.
                setGhostVisible(true);
                final int dialog = 91;
                showDialog(dialog);
                break;
            }
            case UX_FIRST_TIME_MANUAL_TUTORIAL:
            {
                setGhostVisible(true);
                int dialog = 92;
                showDialog(dialog);
                break;
            }
            case UX_FIRST_TIME_CHECK_BACK_TUTORIAL:
            {
                setGhostVisible(true);
                String tutorialEndorseHint = getEndorsementMessage();
                // The endorsement dialog gets the same text as the in-camera hint. The
                // TutorialDoneEvent subscriber clears checkBackTutorial and returns to
                // UX_TUTORIAL.
                CheckDialogFragment backOfCheckDialog = CheckDialogFragment.newInstance(tutorialEndorseHint, null);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(backOfCheckDialog, "BackOfCheckDialogFragment");
                ft.commit();
                break;
            }
            case UX_MISNAP_IS_ACTIVE:
            {
                // Reset so the help button and the timeout work again for this session.
                captureDone = false;

                if (MiSnapSettings.isAutoMode())
                {
                    // The first auto session waits 20000 ms before timing out. Once
                    // UX_VIDEO_TIMEOUT has raised autoCaptureAttempts to 1, later sessions wait
                    // 30000 ms.
                    int timeoutMs = -1;
                    if (autoCaptureAttempts == 0)
                    {
                        timeoutMs = 20000;
                    } else
                    {
                        timeoutMs = 30000;
                    }
                    final Message msg = new Message();
                    msg.what = VideoTimeoutHandler.VIDEO_CAPTURE_TIMEOUT_WHAT;
                    videoTimeoutHandler.sendMessageDelayed(msg, timeoutMs);

                    clearHint();
                    // The value 5000 is passed as the hint sustain delay, so the auto hint holds
                    // for 5 s.
                    final int timeoutSeconds = 5000;
                    showHint(R.string.misnap_auto_hint, R.string.misnap_auto_hint_accessible, timeoutSeconds);
                }
                else
                {
                    // In manual mode the root view becomes the capture button; enableManualCapture
                    // makes it clickable and shows the manual hint.
                    View view = rootView;

                    if (view != null)
                    {
                        view.setOnClickListener(focusClickListener);
                        enableManualCapture();

                    }
                }

                // During active capture setGhostVisible(false) shows the blank outline;
                // showGhostImage can later swap in the side-specific drawable.
                setGhostVisible(false);
                docTypeText.setVisibility(View.VISIBLE);
                updateFlashButton();

                // These controls and listeners are shown and attached here and undone by
                // stopCamera.
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setClickable(true);
                closeImage.setOnClickListener(closeClickListener);

                infoImage.setVisibility(View.VISIBLE);
                infoImage.setClickable(true);
                infoImage.setOnClickListener(helpClickListener);

                autoCaptureSwitchLayout.setVisibility(View.VISIBLE);
                break;
            }
            case UX_VIDEO_TIMEOUT:
            {
                // Reached after a reason-2 shutdown, so the camera is already removed; the raised
                // count lengthens the next auto timeout.
                ++autoCaptureAttempts;
                noAutoCaptureLayout.setVisibility(View.VISIBLE);

                // The choice buttons are wired only when their layout exists. The retry button
                // takes focus, and a spoken notice is posted.
                if(timeoutButtonLayout != null)
                {
                    timeoutButtonLayout.setVisibility(View.VISIBLE);

                    android.widget.Button btnRetryAuto = (Button)timeoutButtonLayout.findViewById(R.id.Btn_retryAuto);
                    btnRetryAuto.setOnClickListener(retryAutoClickListener);
                    btnRetryAuto.requestFocus();
                    ((Button)timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(manualClickListener);

                    EventBus.getDefault().post(new TextToSpeechEvent(R.string.misnap_unable_to_auto_capture));
                }
                break;
            }
            // Both help states reuse the first-time tips dialogs; the dialog's OK button then
            // returns through UX_TUTORIAL.
            case UX_VIDEO_HELP:
            {
                setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                break;
            }
            case UX_MANUAL_HELP:
            {
                setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                break;
            }
            case UX_FINISH_MISNAP_WORKFLOW:
            {
                // After a capture, the review activity is started. Otherwise the host activity
                // gets RESULT_CANCELED with the mode, tutorial flags and torch mode (2 or 0). The
                // host is finished in both cases.
                if (pendingResultIntent != null)
                {
                    Intent intent = pendingResultIntent;
                    startActivity(intent);
                }
                else
                {

                    boolean wasAutoTutorial;
                    boolean wasManualTutorial;
                    boolean wasCheckBackTutorial;
                    boolean wasTorchOn;

                    wasAutoTutorial = autoTutorial;
                    wasManualTutorial = manualTutorial;
                    wasCheckBackTutorial = checkBackTutorial;
                    wasTorchOn = torchOn;

                    Intent intent = new Intent();

                    boolean autoModeRequested = MiSnapSettings.isAutoMode();
                    intent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", autoModeRequested);
                    intent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", wasAutoTutorial);
                    intent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", wasManualTutorial);
                    intent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", wasCheckBackTutorial);

                    int torchMode = 0;
                    if (wasTorchOn)
                    {
                        torchMode = 2;
                    }
                    intent.putExtra("KEY_MISNAP_FLASH_MODE", torchMode);

                    FragmentActivity activity = getActivity();
                    activity.setResult(Activity.RESULT_CANCELED, intent);

                }

                finishHost();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Back is consumed and turned into a reason-4 shutdown, so the camera stops before the screen
     * finishes.
     */
    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            sendShutdown(4);
            return true;
        }
        else
        {
            return super.onKeyDownEvent(keyCode, event);
        }
    }

    /**
     * Always installs the blank outline drawable. It makes the view VISIBLE only when called with
     * false during active capture; every other call leaves it INVISIBLE. Example: stopCamera calls
     * it with true, which hides the outline.
     */
    public final void setGhostVisible(boolean visible)
    {
        ImageView imageView = ghostImage;

        Resources resources = getResources();

        int imageResId = R.drawable.misnap_ghost_check_blank;
        Resources.Theme theme = null;

        Drawable drawable = ResourcesCompat.getDrawable(resources, imageResId, theme);

        imageView.setImageDrawable(drawable);

        if (!visible && UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState)
        {
            ghostImage.setVisibility(ImageView.VISIBLE);
        }
        else
        {
            ghostImage.setVisibility(ImageView.INVISIBLE);
        }

    }

    /**
     * Owns a Handler on the creating thread for delayed speech and a TextToSpeech engine. The
     * engine's language is set in onInit whenever a locale was given. onStop stops and releases
     * both.
     */
    public final class SpeechHelper
    {
        public Handler handler;
        public TextToSpeech tts;
        public int counter;

        public SpeechHelper(final Locale locale)
        {
            counter = ZERO_VALUE;
            handler = new Handler();

            Context context = MiSnapWorkflowFragment.this.context;

            TextToSpeech.OnInitListener onInitListener = new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    if (locale != null) {
                        tts.setLanguage(locale);
                    }
                }
            };
            tts = new TextToSpeech(context, onInitListener);
        }
    }

    /**
     * On first creation the tutorial and flash flags come from the host intent; after recreation
     * they come from saved state, defaulting to true in both cases. The method then binds views,
     * creates or re-points the handlers and starts initialization.
     */
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final boolean enable = true;
        SessionManager.getInstance().setExtendedTimeout(enable);

        if (savedInstanceState == null)
        {
            final Intent intent = this.intent;
            autoTutorial = intent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
            manualTutorial = intent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
            checkBackTutorial = intent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            flashSupported = intent.getBooleanExtra("KEY_MISNAP_SUPPORTS_FLASH", true);
        }
        else
        {
            autoTutorial = savedInstanceState.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
            manualTutorial = savedInstanceState.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
            checkBackTutorial = savedInstanceState.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            flashSupported = savedInstanceState.getBoolean("KEY_MISNAP_SUPPORTS_FLASH", true);
        }

        // With accessibility on, hints are held 3000 ms and a speech helper is created. Otherwise
        // hints are held 2000 ms, no helper exists and TextToSpeechEvents are ignored.
        if (AccessibilityHelper.isAccessibilityEnabled(getActivity()))
        {
            this.captureTimeoutMs = 3000;
            if(speechHelper == null)
            {
                speechHelper = new SpeechHelper(Utils.getSupportedLocale());
            }
        }
        else
        {
            this.captureTimeoutMs = 2000;
        }

        clock.timestamp = System.currentTimeMillis();
        ghostImage = (ImageView) findViewByIdSafe(R.id.camera_ghost_image);
        // The border overlay can only be placed after layout gives the ghost image a position and
        // size.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        BorderLayoutListener onGlobalLayoutListener = new BorderLayoutListener(rootView);
        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
        noAutoCaptureLayout = findViewByIdSafe(R.id.no_auto_capture_layout);
        docTypeText = (TextView)findViewByIdSafe(R.id.doc_type_text);
        final String CHECK_FRONT = "CheckFront";
        // Only "CheckFront" gets the front title; every other type gets the back title.
        int docTypeStringResId = CHECK_FRONT.equals(this.docType.toString()) ? R.string.capture_title_front_check : R.string.capture_title_back_check;
        docTypeText.setText(docTypeStringResId);

        hintBubble = (TextView) findViewByIdSafe(R.id.hint_bubble);
        flashImage = (ImageView) findViewByIdSafe(R.id.camera_flash_image);
        closeImage = findViewByIdSafe(R.id.camera_close_image);
        infoImage = findViewByIdSafe(R.id.camera_info_image);
        autoCaptureSwitchLayout = findViewByIdSafe(R.id.auto_capture_switch_layout);
        autoCaptureSwitchText = (TextView) findViewByIdSafe(R.id.auto_capture_switch_text);
        autoCaptureSwitch = (SwitchCompat) findViewByIdSafe(R.id.auto_capture_switch);
        checkBackHint = findViewByIdSafe(R.id.check_back_hint);
        TextView checkBackDepositText = (TextView) findViewByIdSafe(R.id.check_back_deposit_text);
        // The endorsement text shown inside the check-back hint view.
        String endorseMessage = getEndorsementMessage();
        checkBackDepositText.setText(endorseMessage);
        timeoutButtonLayout = findViewByIdSafe(R.id.timeout_button_layout);

        // Handlers are created only when missing, but their weak references are always re-pointed
        // at this instance.
        if(hintHandler == null)
        {
            hintHandler = new HintHandler();
        }
        hintHandler.fragmentRef = new WeakReference<MiSnapWorkflowFragment>(this);
        if(videoTimeoutHandler == null)
        {
            videoTimeoutHandler = new VideoTimeoutHandler();
        }
        videoTimeoutHandler.fragmentRef = new WeakReference<MiSnapWorkflowFragment>(this);

        // Only an uninitialized fragment starts here. When permission is pending the state is
        // UX_REQUEST_PERMISSIONS, and onRequestPermissionsResult starts the flow instead.
        if(UXStateEnum.UX_UNINITIALIZED == uxState)
        {
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    }

    /**
     * Runs on the looper of the thread that created it. A HINT_TIMEOUT message clears the hint if
     * the fragment still exists. The weak reference does not keep the fragment alive while a
     * message is pending.
     */
    public static final class HintHandler extends Handler
    {

        private static final int HINT_TIMEOUT = 99999;
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;
        public boolean hintShowing;

        public HintHandler()
        {
            this.hintShowing = false;
        }

        @Override
        public final void handleMessage(Message msg)
        {
            MiSnapWorkflowFragment fragment = fragmentRef.get();

            if (fragment != null && msg.what == HINT_TIMEOUT)
            {
                fragment.clearHint();
                hintShowing = false;
            }
        }
    }

    /**
     * When the auto-capture timer fires, it sends a reason-2 shutdown, but only if no frame is
     * being processed and the camera is still attached.
     */
    public static final class VideoTimeoutHandler extends Handler
    {

        private static final int VIDEO_CAPTURE_TIMEOUT_WHAT = 90;
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;

        public VideoTimeoutHandler()
        {

        }

        @Override
        public final void handleMessage(Message msg)
        {
            MiSnapWorkflowFragment fragment = fragmentRef.get();

            if (fragment != null)
            {
                // Prevent double-timeout attempt while frame is being processed.
                // Need to finish frame processing before allowing the next timeout to occur.
                // Also prevent timeout from sending event if the camera was already shutdown.
                if (!fragment.captureDone && fragment.cameraFragment != null)
                {
                    fragment.sendShutdown(2);
                }
            }
        }
    }

    /**
     * Removes itself on the first layout pass so it runs once. It copies the ghost image's
     * position and size into the border overlay. Example: x 40, y 100, width 600, height 280 gives
     * Rect(40, 100, 640, 380).
     */
    public final class BorderLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
    {
        public final View anchorView;

        public BorderLayoutListener(final View anchorView)
        {
            this.anchorView = anchorView;
        }

        @Override
        public final void onGlobalLayout()
        {
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            BorderOverlayImageView borderOverlayView = (BorderOverlayImageView) findViewByIdSafe(R.id.border_overlay);
            int startX = (int) ghostImage.getX();
            int startY = (int) ghostImage.getY();
            int width = ghostImage.getWidth();
            int height = ghostImage.getHeight();
            Rect rect = new Rect(startX, startY, startX + width, startY + height);
            borderOverlayView.setRect(rect);
        }
    }

    /**
     * Resets the one-time endorsement flag and the shutdown reason, and takes the host intent. It
     * then reads the document type and capture mode from the job-settings JSON extra, and checks
     * the camera permission.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        endorseHintShown = false;
        pendingShutdownReason = -1;
        intent = getHostIntent();

        //get capture mode set
        String json = "";
        Intent activityIntent = intent;

        // A missing intent, missing extras or an empty extra all leave json as "", which fails to
        // parse below.
        if(activityIntent != null)
        {
            Bundle extras = activityIntent.getExtras();

            if(extras != null)
            {
                String TAG = "misnap.miteksystems.com.JobSettings";

                if (!TextUtils.isEmpty(activityIntent.getStringExtra(TAG)))
                {
                    json = extras.getString(TAG);
                }
                if(json == null) json = "";
            }
        }

        String docTypeStr = "";

        try {
            // If parsing fails, or the document-type key is absent, the exception is logged,
            // docTypeStr stays "" and MiSnapSettings.captureMode keeps its previous value.
            JSONObject settingsJson = new JSONObject(json);
            String TAG1 = "MiSnapDocumentType";
            docTypeStr = settingsJson.getString(TAG1);

            String KEY_CAPTURE_MODE = "MiSnapCaptureMode";
            MiSnapSettings.captureMode = (new JSONObject(json)).getInt(KEY_CAPTURE_MODE);

        } catch (JSONException e) {
            e.getMessage();

            Utils.logStackTrace();
            e.printStackTrace();
        }

        final String CHECK_FRONT = "CheckFront";
        // Only the exact string "CheckFront" selects the front; anything else, including "",
        // becomes "CheckBack".
        docType = new DocType(docTypeStr.equals(CHECK_FRONT) ? CHECK_FRONT : "CheckBack");

        // Request code 4 matches the case in onRequestPermissionsResult. With permission already
        // granted, the frame-check table is built now; otherwise the fragment waits.
        int requestId = 4;
        String CAMERA_PERMISSION = Manifest.permission.CAMERA;
        if (PermissionHelper.checkPermission(requestId, this, CAMERA_PERMISSION)) {
            setUxState(UXStateEnum.UX_UNINITIALIZED);
        } else {
            setUxState(UXStateEnum.UX_REQUEST_PERMISSIONS);
        }
    }

    /**
     * rootView serves later as the manual-capture tap target and as the layout anchor for the
     * border overlay.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater themedInflater = wrapInflater(inflater);
        rootView = themedInflater.inflate(R.layout.misnap_workflow_layout, container, false);
        return rootView;
    }

    /**
     * A grant runs UX_UNINITIALIZED then UX_INITIALIZING in that order, so the frame-check table
     * and shutter sound exist before the camera starts. A denial shows the explanation dialog.
     * Other request codes go to the base class.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            case 4: // Camera permission request
                if (PermissionHelper.isGranted(grantResults))
                {
                    setUxState(UXStateEnum.UX_UNINITIALIZED);
                    setUxState(UXStateEnum.UX_INITIALIZING);
                }
                else
                {
                    FragmentActivity activity = getActivity();
                    int title_text_id = R.string.camera_permission_explanation_title;
                    int rationale_text_id = R.string.error_camera_permission_denied;
                    PermissionHelper.showPermissionDeniedDialog(activity, title_text_id, rationale_text_id, true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Only the three tutorial flags are saved here; onActivityCreated reads them back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", autoTutorial);
        outState.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorial);
        outState.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorial);
    }
    /**
     * Sets captureMode to 2 for auto or 1 for manual and stops the camera with reason 3. It
     * updates the label and rewrites the intent for the new mode. The shutdown handler then
     * re-enters UX_INITIALIZING, which detaches this listener while resyncing the switch.
     */
    public CompoundButton.OnCheckedChangeListener autoCaptureCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked)
        {
            // 2 = auto capture, 1 = manual capture
            MiSnapSettings.captureMode = isChecked ? 2 : 1;

            sendShutdown(3);

            updateAutoCaptureLabel(isChecked);

            final Intent source = intent;
            if (isChecked)
            {
                MiSnapSettings.applyAutoMode(source, torchOn);
            }
            else
            {
                MiSnapSettings.applyManualMode(source, torchOn);
            }
            intent = source;
        }
    };

    /**
     * Acts only during active capture, showing the front or back ghost drawable according to the
     * document side.
     */
    public final void showGhostImage()
    {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState)
        {

            final String CHECK_FRONT = "CheckFront";
            if (CHECK_FRONT.equals(docType.toString()))
            {
                ImageView imageView = ghostImage;

                Resources resources = getResources();

                int imageResId = R.drawable.misnap_ghost_check_front;
                Resources.Theme theme = null;

                Drawable drawable = ResourcesCompat.getDrawable(resources, imageResId, theme);

                imageView.setImageDrawable(drawable);
            }
            else
            {
                ImageView imageView = ghostImage;

                Resources resources = getResources();
                int imageResId = R.drawable.misnap_ghost_check_back;
                Resources.Theme theme = null;

                Drawable drawable = ResourcesCompat.getDrawable(resources, imageResId, theme);

                imageView.setImageDrawable(drawable);
            }
            ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the root view tappable again and shows the ghost. The front gets the manual hint for
     * 5000 ms. The back gets the endorsement hint instead, which appears at most once.
     */
    public final void enableManualCapture()
    {
        clearHint();
        rootView.setClickable(true);
        showGhostImage();

        if ("CheckFront".equals(docType.toString()))
        {
            final int timeoutSeconds = 5000;
            showHint(R.string.misnap_manual_hint, R.string.misnap_manual_hint_accessible, timeoutSeconds);
        }
        else
        {
            showCheckBackEndorsementHint();
        }
    }

    /**
     * Sets the label text and description for the current mode; the switch itself always carries
     * the auto-capture accessible description.
     */
    public final void updateAutoCaptureLabel(final boolean isChecked)
    {
        if(autoCaptureSwitchText != null)
        {
            String string = Utils.getStringResource(isChecked ? R.string.auto_capture : R.string.manual_capture);
            autoCaptureSwitchText.setText(string);
            String desc = Utils.getStringResource(isChecked ? R.string.auto_capture_accessible : R.string.manual_capture_accessible);
            autoCaptureSwitchText.setContentDescription(desc);
        }

        if(autoCaptureSwitch != null)
        {
            autoCaptureSwitch.setContentDescription(Utils.getStringResource(R.string.auto_capture_accessible));
        }
    }

    /**
     * Unsupported flash hides the button and detaches it. Otherwise the icon and its description
     * follow torchOn, tinted white either way, and taps go to torchClickListener.
     */
    public final void updateFlashButton()
    {
        if (!flashSupported)
        {
            flashImage.setVisibility(ImageView.GONE);
            flashImage.setClickable(false);
            flashImage.setOnClickListener(null);
        }
        else
        {
            flashImage.setVisibility(ImageView.VISIBLE);
            flashImage.setClickable(true);
            flashImage.setOnClickListener(torchClickListener);

            if (torchOn)
            {
                flashImage.setImageResource(R.drawable.icon_flash_on);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_enabled));
            }
            else
            {
                flashImage.setImageResource(R.drawable.icon_flash_off);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_disabled));
            }
            flashImage.postInvalidate();
        }

    }

    /**
     * The pending auto timeout is cancelled so it cannot overwrite the reason. The reason is
     * stored before posting because the OnShutdownEvent handler reads it when the shutdown
     * completes.
     */
    public final void sendShutdown(int shutdownReason)
    {
        videoTimeoutHandler.removeMessages(VideoTimeoutHandler.VIDEO_CAPTURE_TIMEOUT_WHAT);
        pendingShutdownReason = shutdownReason;

        EventBus.getDefault().post(new ShutdownEvent(shutdownReason, ""));
    }

    /**
     * Registered before super.onStart, so the subscribers receive events from the start until
     * onStop.
     */
    @Override
    public final void onStart()
    {
        EventBus.getDefault().register(this); //greenrobot eventbus
        super.onStart();

    }
    /**
     * Unregisters first, then releases the speech helper and shutter sound. They are recreated
     * only in onActivityCreated and UX_UNINITIALIZED respectively.
     */
    @Override
    public final void onStop()
    {
        EventBus.getDefault().unregister(this);
        // Release the text-to-speech engine and any pending speech.
        if(speechHelper != null)
        {

            if(speechHelper.handler != null)
            {
                speechHelper.handler.removeCallbacksAndMessages(null);
                speechHelper.handler = null;
            }

            if(speechHelper.tts != null)
            {
                speechHelper.tts.stop();
                speechHelper.tts.shutdown();
                speechHelper.tts = null;
            }

            speechHelper = null;
        }

        if (shutterSound != null)
        {
            shutterSound.release();
            shutterSound = null;
        }

        super.onStop();

    }

    /**
     * States handled by setUxState; each constant's entry action is in that method's switch.
     * Transitions come from lifecycle callbacks, EventBus handlers and click listeners.
     */
    public enum UXStateEnum
    {
        UX_UNINITIALIZED, // MiSnap is not yet initialized.
        UX_REQUEST_PERMISSIONS, // Requesting the camera permission.
        UX_INITIALIZING, // Resetting the capture mode controls.
        UX_TUTORIAL, // Deciding which tutorial to show before starting MiSnap.
        UX_FIRST_TIME_VIDEO_TUTORIAL, // Auto capture tips dialog.
        UX_FIRST_TIME_MANUAL_TUTORIAL, // Manual text-based tutorial dialog.
        UX_FIRST_TIME_CHECK_BACK_TUTORIAL, // Check back endorsement tutorial dialog.
        UX_START_MISNAP_CAPTURE, // Start the MiSnap camera fragment.
        UX_MISNAP_IS_ACTIVE, // MiSnapCamera has started.
        UX_VIDEO_TIMEOUT, // Auto capture timed out.
        UX_VIDEO_HELP, // Help ("i") button pressed in auto mode.
        UX_MANUAL_HELP, // Help ("i") button pressed in manual mode.
        UX_FINISH_MISNAP_WORKFLOW // Leave the capture workflow.
    }
}
