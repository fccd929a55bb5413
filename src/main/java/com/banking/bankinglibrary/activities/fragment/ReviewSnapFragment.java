/*
 * Shows one captured side of a check for review and routes the user either back to capture or on
 * to the deposit screen. onActivityCreated reads the host intent, decodes and optionally
 * downscales the image bytes, then posts a message to ResultHandler. The handler displays the
 * bitmap, stores it for the side, and ranks any error codes from the intent to pick one hard
 * error. Error state lives in static fields shared by every instance, and
 * showServerErrors/showSoftErrors redraw the message area and buttons from them. showError defers
 * its action while the fragment is paused, and onResume replays it.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.RdcScreen;

import app.common.AppSession;
import app.common.MiSnapSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import app.bridge.util.ServiceLocator;
import tracking.AnalyticsTracker;
import session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This screen allows the user to review a captured side of the check with an option of
 * choosing one of the two {@link Button} *retake/use*. The {@link Bitmap} of the check
 * to be reviewed comes from {@link CameraActivity} or {@link MiSnapActivity}.
 */
public class ReviewSnapFragment extends RdcScreen
{
    /**
     * Handles the result of the image processing and shows errors if any
     */
    public final class ResultHandler extends Handler
    {
        /**
         * Runs for messages posted from onActivityCreated, where msg.what is either a processing
         * error code, the check side (1001 front, 1002 back) or 1003. Code 1003 matches no case,
         * so it only runs the error ranking below. Dialog 102 is dismissed first so it never stays
         * over the result.
         */
        @Override
        public final void handleMessage(final Message msg) {
            removeDialogSafe(102);
            switch (msg.what) {
                // 100 is the default error code read from KEY_IMAGE_PROCESS_ERROR, and it leads to
                // action 200, the same action setupViews uses for an OutOfMemoryError.
                case 100:
                    showError(200);
                    break;
                // Back side: shows the decoded bitmap and keeps it as backBitmap, as long as
                // decoding produced a bitmap that has not been recycled.
                case 1002:
                    if (checkBitmap != null && !checkBitmap.isRecycled()) {
                        reviewImageView.setImageBitmap(checkBitmap);
                        final Bitmap bitmap = checkBitmap;
                        if (msg.what == 1001) {
                            frontBitmap = bitmap;
                            if (showFrontGuide) {
                                backBitmap = null;
                            }
                        } else if (msg.what == 1002) {
                            backBitmap = bitmap;
                        }
                    }
                    break;
                // Front side: besides showing and storing the bitmap, records its full bounds as
                // the check area. For a 1600x640 bitmap that is Rect(0, 0, 1600, 640), which
                // onClick later sends to the capture screen when the back side is retaken.
                case 1001:
                    if (checkBitmap != null && !checkBitmap.isRecycled()) {
                        reviewImageView.setImageBitmap(checkBitmap);
                        PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC).checkAreaRectangle =
                                new Rect(0, 0, checkBitmap.getWidth(), checkBitmap.getHeight());
                        final Bitmap bitmap = checkBitmap;
                        if (msg.what == 1001) {
                            frontBitmap = bitmap;
                            // With the front guide on, a new front image drops any back image kept
                            // from before.
                            if (showFrontGuide) {
                                backBitmap = null;
                            }
                        } else if (msg.what == 1002) {
                            backBitmap = bitmap;
                        }
                    }
                    break;
            }

            // Error codes come from KEY_PROCESS_VERTIFY_ERROR, or are set to {"General"} when no
            // image bytes arrived. processErrors is not cleared here, so each later message ranks
            // the same array again.
            if (processErrors != null && processErrors.length > 0) {
                boolean flag = true;
                int pos = -1;
                // **** check if processErrors contains "MICRLocate"
                if (checkSide == 1002) {
                    for (int index = 0; index < processErrors.length; index++) {
                        String error = processErrors[index];
                        if (!TextUtils.isEmpty(error) && error.equals("MICRLocate")) {
                            flag = false;
                            pos = index;
                            break;
                        }
                    }
                }
                // **** if the check side is back, rename "MICRLocate" to "BackMICRLocate"
                if (!flag && checkSide == 1002) {
                    processErrors[pos] = "BackMICRLocate";
                }
                // *** parse the errors and get to a better version of the errror
                // if any
                final List<VertifyHardErrors> hardErrorList = new ArrayList<VertifyHardErrors>();
                // Each code is trimmed and matched to an enum constant by name. Unknown names and
                // null entries (where trim throws) both become General, so the list has exactly
                // one entry per code. For example, on the back side {"MICRLocate", " Foo "}
                // becomes [BackMICRLocate, General].
                for (int index = 0; index < processErrors.length; index++) {
                    try {
                        hardErrorList.add(VertifyHardErrors.valueOf(processErrors[index].trim()));
                    } catch (final Exception e) {
                        hardErrorList.add(VertifyHardErrors.General);
                    }
                }
                // Sorting uses enum declaration order, so the constant declared earliest in
                // VertifyHardErrors is the one reported.
                Collections.sort(hardErrorList);
                // **** there can be more than one error. However, we use only the
                // first error
                vertifyErrors = hardErrorList.get(0);
                // 104 is the id of the hard-error alert that createDialog builds, and that dialog
                // reads vertifyErrors, so vertifyErrors must be set before this call.
                showError(104);
                checkError = true;
            } else {
                // looks like there are no errors now, reset the static members
                checkError = false;
                // With no codes, the shared error state is cleared so a later showServerErrors
                // hides the message area.
                vertifyErrors = null;
            }
        }
    }

    /**
     * This {@link Boolean} variable indicates whether a hard error was detected on the check
     */
    public static boolean checkError;

    /**
     * This static {@link VertifyHardErrors} is set whenever a hard error is
     * detected
     */
    public static VertifyHardErrors vertifyErrors;
    /**
     * This static {@link String} is set whenever a soft error is detected
     */
    public static String softErrorMessage;
    /**
     * This static {@link String} is set whenever a server error is detected
     */
    public static String serverErrorMessage;
    /**
     * This {@link Bitmap} holds the check
     */
    public Bitmap checkBitmap;
    /**
     * Side of the check
     * <p/>
     * This is the side of the check which is selected by the user
     */
    public int checkSide;
    /**
     * This {@link ImageView} holds the resized check
     */
    public ImageView reviewImageView;
    /**
     * This {@link Button} allows the user to take a new picture
     */
    public Button retakeButton;
    /**
     * This {@link Button} is used for using the picture
     */
    public Button useButton;
    /**
     * This {@link Boolean} tells whether the image has already been processed
     */
    public boolean imageProcessed;
    /**
     * This {@link Handler} processes the results of the image processing
     */
    public final ResultHandler handler5 = new ResultHandler();
    /**
     * This value describes where the control is supposed to be routed after the
     * app is brought back from background
     */
    public int pendingAction5 = -1;
    /**
     * This holds the error code to be displayed after the app is brought back from background
     */
    public int errorCode = -1;
    /**
     * Set in onPause and cleared in onResume. While it is true, showError only records the action
     * so it can be replayed after resume.
     */
    public boolean paused;
    /**
     * The host {@link Activity}, used to build dialogs
     */
    public FragmentActivity activity;
    /**
     * This {@link String} array holds the Vertify error codes passed in the intent
     */
    public String[] processErrors;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public final void onBackPressedHook() {
        /** Recycle bitmaps of check */
        clearBitmap(1002);
        clearBitmap(1001);
        /** Nullify soft and server error message strings */
        softErrorMessage = null;
        vertifyErrors = null;
        serverErrorMessage = null;
        /** Recycle bitmaps of check */
        if (checkBitmap != null)
        {
            checkBitmap.recycle();
        }

    }

    /**
     * This method inflates the required {@link View} components
     */
    @SuppressWarnings("deprecation")
    public final void setupViews() {
        // Called both on first creation and after every configuration change, because the layout
        // is inflated again each time.
        try {
            reviewImageView = (ImageView) findViewByIdSafe(R.id.Img_reviewImage);
            // The stored bitmap for the side replaces checkBitmap only when one exists. Otherwise
            // the field keeps whatever it held.
            final Bitmap bitmap = getBitmap(checkSide);
            if (bitmap != null) {
                checkBitmap = bitmap;
                reviewImageView.setImageBitmap(bitmap);
            }
            // These lookups always bind the primary buttons, so any swap that showServerErrors
            // made is undone here until it runs again.
            retakeButton = (Button) findViewByIdSafe(R.id.Btn_retake);
            retakeButton.setOnClickListener(this);
            useButton = (Button) findViewByIdSafe(R.id.Btn_use);

            // An image that was already processed offers "keep this picture" instead of the plain
            // use label. The back side overrides this label again below.
            if (imageProcessed) {
                useButton.setText(getResources().getString(R.string.Btn_keepThisPicture));
            }
            useButton.setOnClickListener(this);

            final TextView spannableTextView = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
            final TextView txtReviewText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);

            // Analytics Tracker
            switch(checkSide){
                case 1001:
                    AnalyticsTracker.trackState(IfsAppState.RDC_FRONT_PREVIEW);
                    // In landscape the body text is hidden and its instruction moves into the
                    // centred header. In portrait the header gets a title and the body gets the
                    // instruction.
                    if (Utils.isLandscape()) {
                        txtReviewText.setVisibility(View.GONE);
                        spannableTextView.setText(Utils.getStringResource(R.string.Txt_ReviewScreenFront));
                        spannableTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        spannableTextView.setText(Utils.getStringResource(R.string.capture_title_front_check));
                        txtReviewText.setText(Utils.getStringResource(R.string.Txt_ReviewScreenFront));
                    }
                    break;
                case 1002:
                    AnalyticsTracker.trackState(IfsAppState.RDC_BACK_PREVIEW);
                    // On the back side the buttons are relabelled for the endorsement step, and
                    // the instruction is the endorsement text.
                    retakeButton.setText(R.string.btn_noRetake);
                    useButton.setText(R.string.btn_signature);
                    if (Utils.isLandscape()) {
                        txtReviewText.setVisibility(View.GONE);
                        spannableTextView.setText(Utils.getStringResource(R.string.RDC_endorsement));
                        spannableTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        spannableTextView.setText(Utils.getStringResource(R.string.capture_title_back_check));
                        txtReviewText.setText(Utils.getStringResource(R.string.RDC_endorsement));
                    }
                    break;
            }
        } catch (final OutOfMemoryError e) {
            // An out-of-memory error while decoding or showing the image is turned into action 200
            // instead of crashing the screen.
            showError(200);
        }
    }

    @Override
    public final Dialog createDialog(final int dialogId) {
        final Dialog dialog;
        switch (dialogId) {
            // Needs vertifyErrors to be non-null, because its message becomes the alert text. The
            // dialog cannot be cancelled, so the user must choose one of its two buttons.
            case 104:
                final String message = vertifyErrors.mStrUserErrorMessage;
                dialog = new AlertDialog.Builder(activity).setTitle(Utils.getStringResource(R.string.AlertTitle_Error))
                        .setIcon(R.drawable.icon_dialog_alert_holo_light).setCancelable(false).setMessage(message)
                        .setPositiveButton(R.string.View_image, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialogInterface, final int which) {
                                // "View image" keeps the picture and redraws the error banner and
                                // the alternate buttons through showServerErrors.
                                clearErrorState();
                                showServerErrors();

                            }
                        }).setNegativeButton(R.string.Clear_image, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialogInterface, final int which) {
                                clearErrorState();
                                // "Clear image" returns to the deposit screen for the same side
                                // and discards that side's bitmap and bytes before leaving.
                                final Intent intent = new Intent(getHostContext(), DepositCheckActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("KEY_CHECK_SIDE",checkSide);
                                clearBitmap(checkSide);
                                clearBytes(checkSide);
                                startActivity(intent);

                            }
                        }).create();
                break;
            default:
                // Every other id is built by the base screen.
                dialog = super.createDialog(dialogId);
                break;
        }
        return dialog;
    }

    /**
     * errorCode is always recorded, so a call made while paused keeps only the most recent action.
     * onResume then calls this method again with that value.
     */
    public final void showError(final int action) {
        errorCode = action;
        if (paused) {
            pendingAction5 = 1001;
        } else {
            startForResultWithCaller(action);
        }
    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
        // Back is consumed here and a "keep going" message is shown instead. Only other keys reach
        // the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showErrorMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    /**
     * This method will be called when server errors are detected
     */
    public final void showServerErrors() {
        // The message area is hidden when there is neither a hard error nor a server error. A hard
        // error's message wins over a server message when both are set.
        final View messageView = findViewByIdSafe(R.id.messageLayout);
        if (vertifyErrors == null && serverErrorMessage == null) {
            messageView.setVisibility(View.GONE);
        } else {
            String errorMessage = null;
            if (vertifyErrors != null) {
                errorMessage = vertifyErrors.mStrUserErrorMessage;
            } else {
                errorMessage = serverErrorMessage;
            }

            final TextView spannableTextView = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
            final TextView txtReviewText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);

            if(Utils.isLandscape()){
                spannableTextView.setVisibility(View.GONE);
            }
            else
            {
                spannableTextView.setVisibility(View.VISIBLE);
                txtReviewText.setVisibility(View.GONE);
            }


            // The warning text is filled only when there is no server message, that is, only for a
            // hard error. A server error still swaps the buttons but leaves the message area as it
            // was.
            if (serverErrorMessage == null) {
                messageView.setVisibility(View.VISIBLE);
                final TextView messageTextView = (TextView) messageView.findViewById(R.id.Txt_warning);
                messageTextView.setText(errorMessage);

                final TextView canReadTextView = (TextView) messageView.findViewById(R.id.Txt_canRead);
                canReadTextView.setVisibility(View.GONE);
            }

            // Hides the primary buttons and rebinds the fields to the alternate pair. Later label
            // changes, for example from showSoftErrors, then apply to the alternate pair. onClick
            // accepts both ids.
            retakeButton.setVisibility(View.GONE);
            useButton.setVisibility(View.GONE);

            retakeButton = (Button) findViewByIdSafe(R.id.Btn_retake_prime);
            useButton = (Button) findViewByIdSafe(R.id.Btn_use_second);

            retakeButton.setOnClickListener(this);
            retakeButton.setText(Utils.getStringResource(R.string.Btn_retakePicture));
            useButton.setOnClickListener(this);
            useButton.setText(Utils.getStringResource(R.string.Btn_keepThisPicture));

            retakeButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method will be called when soft errors are detected
     */
    public final void showSoftErrors() {
        // Needs setupViews to have run first, because it relabels the button fields. Without a
        // soft error, it only hides the message area and resets the use label.
        final View messageView = findViewByIdSafe(R.id.messageLayout);
        if (softErrorMessage != null) {

            final TextView spannableTextView = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
            final TextView txtReviewText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);

            if(Utils.isLandscape()){
                spannableTextView.setVisibility(View.GONE);
            }
            else
            {
                spannableTextView.setVisibility(View.VISIBLE);
                txtReviewText.setVisibility(View.GONE);
            }

            messageView.setVisibility(View.VISIBLE);
            final TextView messageTextView = (TextView) messageView.findViewById(R.id.Txt_warning);
            messageTextView.setText(softErrorMessage);
            useButton.setText(R.string.Btn_keepThisPicture);
            retakeButton.setText(R.string.Btn_retakePicture);
        } else {
            useButton.setText(R.string.Btn_keepThisPicture);
            messageView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        /** Super method */
        super.onActivityCreated(savedInstanceState);
        // A session timeout is handled before any layout is added, and the method returns early,
        // so MiSnapSettings.applySettings is not reached either.
        if (getHostIntent().hasExtra("KEY_RESULT_SESSIONTIMEOUT")) {
            handleDialogRequest(1);
            return;
        }
        // When the intent carries no side, the front side (1001) is assumed.
        checkSide = getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);

        imageProcessed = getHostIntent().getBooleanExtra("KEY_IMAGE_PROCESSED", false);

        // rootView comes from onCreateView. The review layout is added into it here, and
        // onConfigurationChanged adds it again.
        final View v = LayoutInflater.from(getHostContext()).inflate(R.layout.review_check_layout, null);
        ((LinearLayout) rootView).addView(v);

        final byte[] additionalImageBytes = getHostIntent().getByteArrayExtra("KEY_ADDITIONAL_IMAGE_DATA");

        // Extra image data is parked as pending bytes for the current side. Any side other than
        // 1001 is treated as the back.
        if (additionalImageBytes != null) {
            if (checkSide == 1001) {
                pendingFrontBytes = additionalImageBytes;
            } else {
                pendingBackBytes = additionalImageBytes;
            }
        }

        setupViews();

        // A new, unprocessed image clears the side's previous bitmap, bytes and error state before
        // the intent is read, so nothing shown comes from an earlier capture.
        if (!imageProcessed) {
            reviewImageView.setImageBitmap(null);
            clearBitmap(checkSide);

            softErrorMessage = null;
            serverErrorMessage = null;
            checkError = false;

            if (checkBitmap != null && !checkBitmap.isRecycled()) {
                checkBitmap.recycle();
                checkBitmap = null;
                clearBytes(checkSide);
            }
            final Intent intentService = getHostIntent();

            if (intentService.hasExtra("KEY_IMAGE_PROCESS_ERROR")) {

                // A processing error goes straight to the handler, with 100 as the code when the
                // extra holds no int.
                handler5.sendEmptyMessage(intentService.getIntExtra("KEY_IMAGE_PROCESS_ERROR", 100));
            } else if (intentService.getAction() != null && intentService.getAction().equalsIgnoreCase("KEY_PROCESS_IMAGE")) {
                byte[] buffer = intentService.getByteArrayExtra("KEY_IMAGE_DATA");
                if (buffer != null) {
                    // **** get check vertify errors if any
                    if (intentService.hasExtra("KEY_PROCESS_VERTIFY_ERROR")) {
                        processErrors = intentService.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
                    }

                    // check if vertify strings are populated
                    if (VertifyHardErrors.AboveMaxSize.mStrUserErrorMessage == null) {
                        VertifyHardErrors.loadMessages(getHostContext());
                    }
                    // The purgeable and shareable options are deprecated and ignored on newer
                    // platforms, hence the suppression on this method.
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    checkBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

                    Utils.logError();

                    // Downscaling and storing the bytes happen only when the front guide is off.
                    // With the guide on, the bitmap is decoded and handed to the handler but no
                    // bytes are kept.
                    if (!showFrontGuide) {
                        // Check for Image max pixel width here
                        final RDCRegistrationDataContainer rdcRegistrationDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

                        if (rdcRegistrationDataContainer != null && rdcRegistrationDataContainer.getImageMaxPixelWidth() != null) {

                            try {
                                // The limit applies to the longer side. For 3000x1200 and a limit
                                // of 1600, the width is the longer side, so the result is
                                // 1600x(1600*1200/3000) = 1600x640. For 1200x3000 it is 640x1600.
                                // Integer division truncates, so a fraction of a pixel is dropped.
                                int maxWidth = Integer.valueOf(rdcRegistrationDataContainer.getImageMaxPixelWidth());
                                if (maxWidth > 0 && (checkBitmap.getWidth() > maxWidth || checkBitmap.getHeight() > maxWidth)) {
                                    /** scale the bitmap ensuring aspect ratio is maintained */
                                    int width = checkBitmap.getWidth();
                                    int height = checkBitmap.getHeight();

                                    int scaledWidth = maxWidth;
                                    int scaledHeight = maxWidth;

                                    if (width > height) {
                                        scaledWidth = maxWidth;
                                        scaledHeight = scaledWidth * height / width;
                                    } else {
                                        scaledHeight = maxWidth;
                                        scaledWidth = scaledHeight * width / height;
                                    }
                                    // Create new bitmap
                                    checkBitmap = Bitmap.createScaledBitmap(checkBitmap, scaledWidth, scaledHeight, false);

                                    // update backbytes/front bytes
                                    final ByteArrayOutputStream backCheckArrayOutputStream = new ByteArrayOutputStream();

                                    // The scaled bitmap is re-encoded at quality 100 in the
                                    // registered format, so the stored bytes match the resized
                                    // image. Any format other than "PNG" is encoded as JPEG.
                                    if (rdcRegistrationDataContainer.getImageFormat().equalsIgnoreCase("PNG")) {
                                        checkBitmap.compress(Bitmap.CompressFormat.PNG, 100, backCheckArrayOutputStream);
                                    } else {
                                        checkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, backCheckArrayOutputStream);
                                    }
                                    // **** Assign to buffer for later usage
                                    buffer = backCheckArrayOutputStream.toByteArray();
                                backCheckArrayOutputStream.close();
                                }
                            } catch (NumberFormatException e) {
                                e.getMessage();
                                Utils.logError();
                            } catch (IOException exception) {
                                exception.getMessage();
                                Utils.logError();
                            }
                        }

                        // The stored bytes are a separate copy of the buffer. A side other than
                        // 1001 or 1002 stores nothing.
                        switch (checkSide) {
                            case 1001:
                                frontBytes = buffer.clone();
                                break;

                            case 1002:
                                backBytes = buffer.clone();
                                break;
                        }
                    }
                    // The side from the intent becomes the message code, which selects the front
                    // or back case in the handler. The message is queued, not handled inside this
                    // method.
                    handler5.sendEmptyMessage(intentService.getIntExtra("KEY_CHECK_SIDE", 1001));

                } else {
                    // Without image bytes, the error codes from the intent are used, or "General"
                    // when there are none. Message 1003 then runs only the error ranking.
                    if (intentService.hasExtra("KEY_PROCESS_VERTIFY_ERROR")) {
                        processErrors = intentService.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
                    } else {
                        processErrors = new String[1];
                        processErrors[0] = "General";
                    }
                    handler5.sendEmptyMessage(1003);
                }
            }
        } else {

            // do show previous vertify errors
            if (!getHostIntent().getBooleanExtra("KEY_FROM_REVIEW", false)) {

                checkError = getHostIntent().getBooleanExtra("KEY_CHECK_ERROR", false);
                vertifyErrors = (VertifyHardErrors) getHostIntent().getSerializableExtra("KEY_VERTIFY_ERRORS");
                serverErrorMessage = getHostIntent().getStringExtra("KEY_SERVER_ERRORS");
                softErrorMessage = getHostIntent().getStringExtra("KEY_SOFT_ERRORS");
            }

            final Bitmap bitmap = getBitmap(checkSide);

            if (bitmap != null) {
                checkBitmap = bitmap;
                reviewImageView.setImageBitmap(bitmap);
            }

            // Soft errors are drawn before server errors, so a server or hard error gets the final
            // say over the button swap.
            if (softErrorMessage != null) {
                showSoftErrors();
            }
            if (vertifyErrors != null || serverErrorMessage != null) {
                showServerErrors();
            }
        }
        MiSnapSettings.applySettings(getHostIntent());
    }

    @Override
    public void onClick(final View view) {
        // Both the primary and alternate button ids lead to the same actions, because
        // showServerErrors can swap between them.
        final int id = view.getId();
        if (id == R.id.Btn_use || id == R.id.Btn_use_second) {
            final Intent intent = new Intent(getHostContext(), DepositCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_CHECK_ERROR", checkError);
            // The processed flag is sent inverted, so leaving a new, unprocessed image tells the
            // deposit screen that it has now been processed.
            intent.putExtra("KEY_IMAGE_PROCESSED", !imageProcessed);
            intent.putExtra("KEY_VERTIFY_ERRORS", vertifyErrors);
            startActivity(intent);
            finishHost();
        } else if (id == R.id.Btn_retake || id == R.id.Btn_retake_prime) {
            final RDCConfiguration configuration = ServiceLocator.getConfiguration(RDCConfiguration.class);
            // Retake returns to the guided camera when the front guide is on, and to the MiSnap
            // capture otherwise. KEY_FROM_REVIEW tells the next review to keep the current error
            // state.
            final Class<?> clasz = showFrontGuide ? CameraActivity.class : MiSnapActivity.class;
            // Go back to the capture screen
            Intent newIntent = new Intent(getHostContext(), clasz);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            newIntent.putExtra("KEY_FROM_REVIEW", true);
            newIntent.putExtra("KEY_TIMER_TIME_LAPSED", AppSession.getInstance().timeLapsed);
            newIntent.putExtra("KEY_IS_VERTIFY", showFrontGuide);
            newIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", configuration.getEndorsementInstructions().getString());

            if (checkSide == 1002) {
                // The check area was recorded when the front image was handled, and it goes to the
                // back-side capture as {left, top, right, bottom}.
                final Rect dim = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC).checkAreaRectangle;
                newIntent.putExtra("KEY_RECT_CHECK", (new int[]{dim.left, dim.top, dim.right, dim.bottom}));
            }

            // **** pass JSON info datas
            if (!showFrontGuide) {
                final RDCRegistrationDataContainer rdcRegistrationDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
                if (rdcRegistrationDataContainer != null) {
                    newIntent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", rdcRegistrationDataContainer.getCompressionQuality());
                    // If the width setting is missing or not an integer, the extra is left out.
                    try {
                        newIntent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(rdcRegistrationDataContainer.getImageMaxPixelWidth()));
                    } catch (NumberFormatException e) {
                        Utils.logError();
                    }
                    newIntent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", rdcRegistrationDataContainer.getImageFormat());
                }
                // Capture settings are added only for the MiSnap path, together with the
                // registration's compression, width and format values.
                MiSnapSettings.addCaptureSettings(getActivity(), newIntent, checkSide);
            }

            // The capture screen is started with request code 10003 and the host finishes right
            // away, so the new review screen will read its state only from the intent and the
            // static fields.
            startActivityForResult(newIntent, 10003);
            finishHost();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        // Throws away the current layout, builds it again, and then re-applies any shown errors.
        // setupViews alone would bring back the primary buttons and the default texts.
        super.onConfigurationChanged(newConfig);
        ((LinearLayout) rootView).removeAllViews();
        final View v = LayoutInflater.from(getHostContext()).inflate(R.layout.review_check_layout, null);
        ((LinearLayout) rootView).addView(v);
        setupViews();
        if (softErrorMessage != null) {
            showSoftErrors();
        }
        if (vertifyErrors != null || serverErrorMessage != null) {
            showServerErrors();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // This outer layout is the LinearLayout that onActivityCreated and onConfigurationChanged
        // fill with the review layout.
        rootView = wrapInflater(inflater).inflate(R.layout.review_check_main_layout, null);
        return rootView;
    }

    @Override
    public final void onPause() {
        // Set before the base class pauses, so an error arriving from here on is deferred.
        paused = true;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Replays the deferred error once and resets the marker, so it is not shown again on the
        // next resume.
        if (pendingAction5 == 1001) {
            pendingAction5 = -1;
            showError(errorCode);
        }
    }
}
