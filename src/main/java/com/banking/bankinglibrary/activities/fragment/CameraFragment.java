/*
 * Runs the check-capture camera screen. onCreate sets the window flags. onActivityCreated reads
 * the launching intent's extras, binds the views and restores the stored flash and camera modes,
 * then starts OverlayLoadTask. That task waits for the RDC properties before placing the capture
 * overlay and possibly opening the help dialog. Taps reach focusAt, which picks a focus area and
 * either schedules a FocusRunnable or takes the picture at once, and handleCapturedImage hands the
 * bytes to the processing or review activity and finishes. Flash mode (0 off, 1 auto, 2 on) and
 * camera mode persist between launches through PreferenceStore.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.BaseFragment;
import app.p2p.screens.RdcScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.VertifiImageProcessingActivity;
import com.banking.bankinglibrary.components.CameraPreview;
import com.banking.bankinglibrary.components.CameraViewOverlay;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;

import camera.FocusRunnable;
import app.common.AppSession;
import app.common.PreferenceStore;
import config.IPropertyProvider;
import compat.ColorUtils;
import app.bridge.util.SecurityHelper;
import session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends BaseFragment implements CameraPreview.OnPreviewListener, CameraViewOverlay.OnTakePictureListener
{
    /**
     * Static hand-off of the captured bytes to the processing screen, which is started right after
     * this is set; it is only set on the KEY_IS_VERTIFY path, while the other path sends the bytes
     * in the intent.
     */
    public static byte[] imageData;

    /**
     * Shared AppSession singleton used as the capture timer: timeLapsed may be carried in from the
     * intent, and startTime is reset in onActivityCreated.
     */
    public final AppSession captureTimer;

    public String endorsementMessage;

    /**
     * True when launched from the review screen; showDefaultDialog then reopens ReviewSnapActivity
     * before finishing.
     */
    public boolean fromReview;

    /**
     * 1002 selects the back-of-check title, hint and ghost image, 1001 the front; defaults to 1001
     * when the intent has no KEY_CHECK_SIDE.
     */
    public int checkSide;

    public View topToolbar;

    public ImageView ghostImage;

    public ImageButton infoButton;

    public ImageButton flashButton;

    /**
     * 0 off, 1 auto, 2 on, as mapped by setFlashMode and persisted under RDC_flash_mode.
     */
    public int flashMode;

    /**
     * While false the back key is consumed without closing the screen; it is set true again on
     * resume and on a new intent.
     */
    public boolean backEnabled;

    public CameraPreview cameraPreview;

    public CameraViewOverlay cameraOverlay;

    public SwitchCompat cameraModeSwitch;

    /**
     * Set in onPause so that the next onResume restarts the paused preview.
     */
    public boolean paused;

    public TextView checkSideHeader;

    public TextView depositText;

    public View backCheckHint;

    {
        // Defaults are flash off, back key allowed and not paused; onActivityCreated replaces
        // flashMode with the stored value.
        captureTimer = AppSession.getInstance();
        flashMode = 0;
        backEnabled = true;
        paused = false;
    }

    public final View.OnClickListener flashClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int[] drawable;
            String[] mode;

            // Each list starts with the mode after the current one in the cycle off, auto, on, so
            // a tap moves one step; if the camera rejects that mode the next is tried, and the
            // current mode comes last. From 0 (off) the order is auto, on, off. An unknown
            // flashMode returns without any change.
            switch (flashMode)
            {

                default:
                    return;
                case 2:
                    mode = new String[] { "off", "auto", "on" };
                    drawable = new int[] { R.drawable.icon_flash_off, R.drawable.icon_flash_automatic, R.drawable.icon_flash_on };
                    break;

                case 1:
                    mode = new String[] { "on", "off", "auto" };
                    drawable = new int[] { R.drawable.icon_flash_on, R.drawable.icon_flash_off, R.drawable.icon_flash_automatic };
                    break;

                case 0:
                    mode = new String[] { "auto", "on", "off" };
                    drawable = new int[] { R.drawable.icon_flash_automatic, R.drawable.icon_flash_on, R.drawable.icon_flash_off };
                    break;
            }

            // Switch to the next flash mode the camera accepts
            for (int i = 0; i < mode.length; i++)
            {
                // setFlashMode runs only for a mode applyFlashMode reported as applied, so the
                // icon and the stored value follow the camera.
                if (cameraPreview.applyFlashMode(mode[i]))
                {
                    setFlashMode(drawable[i], mode[i]);
                    break;
                }
            }

        }

    };

    public final HelpClickListener helpClickListener = new HelpClickListener(this);

    public final CompoundButton.OnCheckedChangeListener cameraModeListener = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Checked means mode 0 and unchecked mode 1, the same mapping read in
            // onActivityCreated, OverlayLoadTask and HelpClickListener; the overlay is updated
            // only once OverlayLoadTask has created it.
            final int i = isChecked ? 0 : 1;
            PreferenceStore.putInt(i, "rdc_camera_mode");
            if (cameraOverlay != null)
            {
                cameraOverlay.setCameraMode(i);
            }
        }
    };

    /**
     * Shows the front (side 1001) or back outline only in camera mode 1; any other mode hides the
     * ghost image.
     */
    public final void showGhostImage(final int localSide, final int localCameraMode)
    {

        if (localCameraMode == 1)
        {
            if (localSide == 1001)
            {
                ghostImage.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.vertifi_ghost_check_front, null));
            }
            else
            {
                ghostImage.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.vertifi_ghost_check_back, null));
            }

            ghostImage.setVisibility(View.VISIBLE);

        }
        else
        {
            ghostImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNewIntentReceived(Intent intent)
    {
        backEnabled = true;
        boolean isVertifiEnabled = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getHostIntent();
        // These extras drive the whole screen: KEY_CHECK_SIDE picks the title, ghost image and
        // hint, and KEY_FROM_REVIEW decides where showDefaultDialog goes.
        fromReview = intent.getBooleanExtra("KEY_FROM_REVIEW", false);
        endorsementMessage = intent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 1001);

        // Carries elapsed time over from an earlier screen; without the extra the singleton keeps
        // its current value.
        if (intent.hasExtra("KEY_TIMER_TIME_LAPSED"))
        {
            captureTimer.timeLapsed = intent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0);
        }

        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.setActive(true);

        FragmentActivity activity = getActivity();

        this.captureTimer.startTime = System.currentTimeMillis();

        flashMode = PreferenceStore.getInt("RDC_flash_mode");

        topToolbar = findView(R.id.rdc_top_toolbar);
        flashButton = (ImageButton) findView(R.id.flash_button);
        infoButton = (ImageButton) findView(R.id.rdc_info_button);
        checkSideHeader = (TextView) findView(R.id.rdc_check_side_header);
        backCheckHint = findView(R.id.check_back_hint);
        depositText = (TextView) findView(R.id.check_back_deposit_text);
        ghostImage = (ImageView) findView(R.id.camera_ghost_image);
        String sideHeader = (checkSide == 1002) ? Utils.getStringResource(R.string.capture_title_back_check) : Utils
                .getStringResource(R.string.capture_title_front_check);
        checkSideHeader.setText(sideHeader);
        checkSideHeader.setContentDescription(sideHeader);
        cameraModeSwitch = (SwitchCompat) findView(R.id.rdc_camera_mode);
        final int cameraMode = PreferenceStore.getInt("rdc_camera_mode");
        // The switch is set before its listener is attached, so restoring the stored mode neither
        // writes it back nor touches the overlay.
        cameraModeSwitch.setChecked(cameraMode == 0);
        cameraModeSwitch.setOnCheckedChangeListener(cameraModeListener);
        showGhostImage(checkSide, cameraMode);
        if (checkSide == 1002)
        {
            String message = endorsementMessage;

            // With no endorsement message from the intent, the back hint falls back to the
            // formatted default text, the same text HelpClickListener uses.
            if (TextUtils.isEmpty(endorsementMessage))
            {
                message = Utils.getFormattedString(R.string.print_mobile_deposit_only, Utils.getStringResource(R.string.IFF_Header_Text));
            }
            backCheckHint.setVisibility(View.VISIBLE);
            depositText.setText(message);
        }
        else
        {
            backCheckHint.setVisibility(View.GONE);
        }

        // If the preview view cannot be obtained the user sees an error, and the method returns
        // before any listener is attached or the overlay task starts.
        try
        {
            cameraPreview = (CameraPreview) findView(R.id.camera_preview);
        }
        catch (Exception e)
        {
            String message = Utils.getStringResource(R.string.unabletoloadcam);
            showErrorAndRefresh(R.string.AlertTitle_Error, message);
            return;
        }

        // Flash is unsupported when the camera reports no modes or only "off"
        boolean isFlashSupported = true;
        Camera camera = cameraPreview.camera;
        if (camera != null)
        {
            // The supported modes are cached on the preview, so the camera parameters are queried
            // for them only once.
            if (cameraPreview.supportedFlashModes == null)
            {
                cameraPreview.supportedFlashModes = camera.getParameters().getSupportedFlashModes();
            }
            List<String> flashModes = cameraPreview.supportedFlashModes;
            if (flashModes == null || flashModes.isEmpty()
                    || cameraPreview.supportedFlashModes.size() == 1 && cameraPreview.supportedFlashModes.get(0).equals("off"))
            {
                isFlashSupported = false;
            }
        }
        else
        {
            isFlashSupported = false;
        }
        if (!isFlashSupported)
        {
            // With no camera or no usable flash the button is hidden, and INVISIBLE keeps its
            // space in the toolbar layout.
            flashButton.setVisibility(View.INVISIBLE);
        }

        cameraPreview.setOnPreviewListener(this);

        flashButton.setOnClickListener(flashClickListener);
        infoButton.setOnClickListener(helpClickListener);
        // The overlay is added only after the RDC properties are available; see OverlayLoadTask.
        new OverlayLoadTask(activity).execute();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The window flags are set before super.onCreate, keeping the screen on and full screen
        // while capturing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Tells the preview which capture path is active, using the same KEY_IS_VERTIFY extra that
        // handleCapturedImage reads.
        CameraPreview.setIsVertify(getHostIntent().getBooleanExtra("KEY_IS_VERTIFY", true));
    }

    /**
     * Inflates the camera layout and keeps it as the root view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views
     *                           in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should
     *                           be attached to.
     * @param bundle             If non-null, this fragment is being re-instantiated from a
     *                           previous saved state as given here.
     * @return The inflated view for the fragment's UI.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // rootView is kept because OverlayLoadTask later adds the overlay to it as a
        // RelativeLayout.
        return this.rootView = wrapInflater(inflater).inflate(R.layout.camera_view, container, false);
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // Paired with the unregister call in onPause.
        Utils.getInstance().register(this);
        backEnabled = true;
        // Only a preview that onPause paused is resumed; on the first resume it has not been
        // paused.
        if (paused)
        {
            cameraPreview.resumePreview(true);
        }
        // Maps the stored flashMode back to a camera mode and icon; 0 and any unknown value fall
        // back to off, and the icon changes only if the camera accepts the mode.
        int icon = R.drawable.icon_flash_off;
        String mode = "off";

        switch (flashMode)
        {
            case 2:

                icon = R.drawable.icon_flash_on;
                mode = "on";
                break;

            case 1:
                icon = R.drawable.icon_flash_automatic;
                mode = "auto";
                break;

            case 0:

                break;
        }

        if (cameraPreview.applyFlashMode(mode))
        {
            setFlashMode(icon, mode);
        }

    }

    /**
     * Called when the current state for the fragment should be saved.
     *
     * @param outState The bundle to hold the saved data.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KeyIsPaused", paused);
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to Activity.onPause of the containing Activity's lifecycle.
     */
    @Override
    public final void onPause()
    {
        super.onPause();

        Utils.getInstance().unregister(this);
        // cameraPreview stays null when onActivityCreated failed to find it, hence the check.
        if (cameraPreview != null)
        {
            cameraPreview.pausePreview();
        }
        paused = true;
    }

    /**
     * Focuses the camera at the touched point, or near the right edge of the
     * preview when no event is given, and takes the picture.
     *
     * @param event A MotionEvent, may be null.
     */
    public final void focusAt(MotionEvent event)
    {

        final int previewWidth = cameraPreview.getWidth();
        final int previewHeight = cameraPreview.getHeight();
        // Without a touch event the focus point is 80% across and halfway down the preview.
        int i = (int) (previewWidth * 0.8);
        int j = previewHeight / 2;
        Point pointOfFocus = (event != null) ? new Point((int) event.getX(), (int) event.getY()) : new Point(i, j);
        // Map touch area to camera's focal point.
        int touchAreaOffset       = 200;
        Rect camera2DViewWindow   = new Rect(-1000, -1000, 1000, 1000);
        Rect    touchViewWindow     = new Rect(0, 0, previewWidth, previewHeight);
        int     centerX             = pointOfFocus.x;
        int     centerY             = pointOfFocus.y;
        // Scales the view point into the camera's -1000..1000 area space. Example: a 1000x500
        // preview with no event gives point (800,250), so rawX = 1600 and mappedX = 600, while
        // rawY = 1000 and mappedY = 0.
        float   rawX                = (float) centerX / touchViewWindow.width() * camera2DViewWindow.width();
        float   rawY                = (float) centerY / touchViewWindow.height() * camera2DViewWindow.height();
        int     mappedX             = Float.valueOf(rawX - 1000).intValue();
        int     mappedY             = Float.valueOf(rawY - 1000).intValue();
        // Create focus area bounds.
        int       left     =     Math.min(Math.max(mappedX, camera2DViewWindow.left), camera2DViewWindow.right - touchAreaOffset);
        int       top      =     Math.min(Math.max(mappedY, camera2DViewWindow.top), camera2DViewWindow.bottom - touchAreaOffset);
        int       right    =     left + touchAreaOffset;
        int       bottom   =     top + touchAreaOffset;
        Rect      rect     =     new Rect(left, top, right, bottom);

        CameraPreview preview = cameraPreview;
        try
        {
            // Calls made while a focus or a capture is already in progress are ignored.
            if (!preview.focusing && !preview.takingPicture)
            {
                if (preview.camera == null)
                {
                    // Opens the default camera if the preview holds none.
                    preview.camera = Camera.open();
                }
                preview.focusAttempts = 0;
                ArrayList<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts; this is the only area.
                focusAreas.add(new Camera.Area(rect, 1000));
                Camera.Parameters parameters = preview.camera.getParameters();
                // continuousFocus is cleared only when focus modes were reported, so with a null
                // list the next tap takes this branch again; the focus runnable is posted after
                // 1000 ms here versus 100 ms below.
                if (preview.continuousFocus)
                {
                    // Leave continuous focus and focus once on the chosen area
                    preview.camera.cancelAutoFocus();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null)
                    {
                        if (supportedFocusModes.contains("auto"))
                        {
                            parameters.setFocusMode("auto");
                        }
                        else if (supportedFocusModes.contains("macro"))
                        {
                            parameters.setFocusMode("macro");
                        }
                        if (parameters.getMaxNumFocusAreas() > 0)
                        {
                            parameters.setFocusAreas(focusAreas);
                        }
                        preview.camera.setParameters(parameters);
                        preview.continuousFocus = false;
                    }
                    preview.focusing = true;
                    new Handler().postDelayed(new FocusRunnable(preview, 1000L), 1000L);
                }
                else
                {
                    if (parameters.getMaxNumFocusAreas() > 0)
                    {
                        parameters.setFocusAreas(focusAreas);
                        preview.camera.setParameters(parameters);
                    }
                    // Fixed and infinity focus modes cannot focus on an area, so the picture is
                    // taken at once through the preview's callback.
                    if (!parameters.getFocusMode().equals("fixed") && !parameters.getFocusMode().equals("infinity"))
                    {
                        preview.focusing = true;
                        new Handler().postDelayed(new FocusRunnable(preview, 100L), 100L);
                    }
                    else
                    {
                        // The camera cannot focus, take the picture right away
                        preview.takingPicture = true;
                        preview.camera.takePicture(null, null, preview.pictureCallback);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures here are logged. The capture flag is cleared so later taps can try again.
            String.format("Failed to take picture: %s", e.getMessage());
            e.printStackTrace();
            Utils.logError();
            preview.takingPicture = false;
        }

    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, KeyEvent event)
    {
        // The hardware camera key is consumed without any action.
        if (keyCode == KeyEvent.KEYCODE_CAMERA)
        {
            return true;
        }
        // Back is always consumed, but it closes the screen only while backEnabled is true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (backEnabled)
            {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void showDefaultDialog()
    {
        // Result code 10004 goes back to the caller. When launched from review, ReviewSnapActivity
        // is reopened for the same side, marked unprocessed and carrying the session-timeout flag.
        getActivity().setResult(10004);
        if (fromReview)
        {
            Intent intent = new Intent(getHostActivity(), ReviewSnapActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_IMAGE_PROCESSED",
                            false);
            intent.putExtra("KEY_FROM_REVIEW", true);
            intent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
            startActivity(intent);
        }
        finishActivity();
    }

    public final void setFlashMode(int drawableId, String mode)
    {
        // A null or empty mode changes nothing. Any mode other than off or auto is stored as 2
        // (on), and an unrecognised mode gets an empty content description.
        if (!TextUtils.isEmpty(mode))
        {
            flashButton.setImageDrawable(ColorUtils.getDrawable(context, drawableId));

            // Set content description
            flashButton.setContentDescription("off".equals(mode) ? Utils.getStringResource(R.string.rdc_flash_mode_off)
                    : "on".equals(mode) ? Utils.getStringResource(R.string.rdc_flash_mode_on)
                    : "auto".equals(mode) ? Utils.getStringResource(R.string.rdc_flash_mode_auto) : "");

            flashMode = mode.equals("off") ? 0 : mode.equals("auto") ? 1 : 2;
            PreferenceStore.putInt(flashMode, "RDC_flash_mode");
        }
    }

    /**
     * Handles the captured picture and opens the processing or review screen.
     *
     * @param data A byte array of the picture data.
     */
    public final void handleCapturedImage(byte[] data)
    {
        RdcScreen.clearBitmap(checkSide);
        Intent cameFromIntent = getHostIntent();
        final boolean isVertifiEnabled = cameFromIntent.getBooleanExtra("KEY_IS_VERTIFY", true);
        Intent intent;
        // KEY_IS_VERTIFY, default true, sends the raw bytes to the processing screen; otherwise
        // the image is re-encoded here and sent to the review screen inside the intent.
        if (isVertifiEnabled)
        {
            CameraFragment.imageData = data;
            Utils.logError();
            intent = new Intent(context, VertifiImageProcessingActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_ENDORSEMENT_MESSAGE", endorsementMessage);
            if (checkSide == 1002)
            {
                // Only the back side forwards KEY_RECT_CHECK from the launching intent.
                intent.putExtra("KEY_RECT_CHECK", cameFromIntent.getIntArrayExtra("KEY_RECT_CHECK"));
            }
        }
        else
        {
            intent = new Intent(context, ReviewSnapActivity.class);

            Bitmap imageBitmap = null;
            try
            {
                System.gc();
                imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // data is cleared once decoded, so on OutOfMemoryError KEY_IMAGE_DATA carries the
                // raw bytes if decoding itself failed, or null if a later step failed.
                data = null;
                if (checkSide == 1002)
                {
                    // For the back side the decoded bitmap is replaced by a filtered full-size
                    // copy made with no matrix.
                    imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                                                         imageBitmap.getHeight(), null, true);
                }
                // The quality extra is a fraction string, for example "0.8" gives 80. A missing or
                // non-numeric value is not caught here, because only OutOfMemoryError and
                // IOException are handled.
                final int quality = (int) (Float.parseFloat(cameFromIntent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY")) * 100);
                final String format = cameFromIntent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
                //Convert bitmap to byte array
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Any format other than PNG, ignoring case, is written as JPEG.
                if (format.equalsIgnoreCase("PNG"))
                {
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
                } else
                {
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                }

                data = stream.toByteArray();
                stream.close();
                imageBitmap.recycle();
            }
            catch (final OutOfMemoryError er)
            {
                Utils.logError();
                // Marks the intent with error code 100; the review screen is still started.
                intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            }
            catch (final IOException er)
            {
                Utils.logError();
            }

            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_IMAGE_PROCESSED", false);
            intent.putExtra("KEY_IMAGE_DATA", data);
            intent.setAction("KEY_PROCESS_IMAGE");
        }
        // Both paths finish this screen after starting the next one.
        startActivity(intent);
        finishActivity();
    }

    /**
     * Waits off the UI thread for the RDC properties, then builds the overlay on the UI thread in
     * onPostExecute.
     */
    public final class OverlayLoadTask extends AsyncTask<Void, Void, Void>
    {

        public Context activity;

        public OverlayLoadTask(FragmentActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final Void doInBackground(Void... params)
        {
            // Wait until the RDC properties are loaded
            IPropertyProvider provider = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC);
            // Polls every 100 ms with no time limit; an interruption is printed and polling
            // continues.
            while (provider.properties == null)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result)
        {
            // Reads the switch at this moment, so a mode change made while waiting is used.
            int cameraMode = cameraModeSwitch.isChecked() ? 0 : 1;
            // The overlay is built only once and takes the preview's layout params so it covers
            // the same area; its action text shows only for sides 1001 and 1002.
            if (cameraOverlay == null)
            {

                cameraOverlay = new CameraViewOverlay(activity);
                cameraOverlay.setLayoutParams(cameraPreview.getLayoutParams());

                 /* Show/hide the important text based on which image we're capturing. */
                cameraOverlay.setActionTextVisibility(((checkSide == 1001) || (checkSide == 1002)));
            }
            cameraOverlay.setOnTakePictureListener(CameraFragment.this);
            cameraOverlay.setCameraMode(cameraMode);
            ((RelativeLayout) rootView).addView(cameraOverlay);
            // The toolbar and info button are brought in front of the newly added overlay so they
            // stay visible above it.
            topToolbar.bringToFront();
            infoButton.bringToFront();


            boolean showHelpDialog;

            // Help opens by itself only in camera mode 1: either the first time for this side,
            // when no key is stored, or while the stored flag is true. The preference file is
            // named from the URL-encoded hashed device id, and any side other than 1001 uses the
            // back key.
            if (checkSide == 1001)
            {
                String deviceId = SecurityHelper.getHashedDeviceId();
                SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(deviceId), Context.MODE_PRIVATE);
                if (1 == cameraMode)
                {
                    showHelpDialog = prefs.contains("KEY_VERTIFI_MANUAL_FRONT_CHECK") ? prefs.getBoolean("KEY_VERTIFI_MANUAL_FRONT_CHECK", false) : true;
                }
                else
                {
                    showHelpDialog = false;
                }
            }
            else
            {
                String deviceId = SecurityHelper.getHashedDeviceId();
                SharedPreferences prefscheck = Utils.appContext.getSharedPreferences(Utils.urlEncode(deviceId), Context.MODE_PRIVATE);

                if (1 == cameraMode)
                {
                    showHelpDialog = prefscheck.contains("KEY_VERTIFI_MANUAL_BACK_CHECK") ? prefscheck.getBoolean("KEY_VERTIFI_MANUAL_BACK_CHECK", false) : true;
                }
                else
                {

                    showHelpDialog = false;

                }
            }
            if (showHelpDialog)
            {
                // performClick goes through HelpClickListener. The side's flag is then stored as
                // false so the dialog does not open by itself again; sides other than 1001 and
                // 1002 write nothing.
                infoButton.performClick();
                int side = checkSide;

                if (1 == cameraMode)
                {
                    String deviceId = SecurityHelper.getHashedDeviceId();
                    SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(deviceId), Context.MODE_PRIVATE);

                    if (1001 == side)
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("KEY_VERTIFI_MANUAL_FRONT_CHECK", false);
                        editor.commit();
                    }
                    else if (1002 == side)
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("KEY_VERTIFI_MANUAL_BACK_CHECK", false);
                        editor.commit();

                    }

                }


            }

        }
    }

}
