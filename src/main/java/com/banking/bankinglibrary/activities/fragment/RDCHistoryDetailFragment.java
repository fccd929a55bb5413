/*
 * Shows one remote deposit from history: the transaction passed in the host intent under
 * RDC_SELECTED_TRANSACTION fills the text fields, and the check images come from an
 * RDCGetImageDataContainer in the session cache. On first creation the cached container is cleared
 * and an image request is sent; onRefresh then shows the front image, falls back to the back, or
 * hides the side buttons. currentCheckSide records which side is on screen. It is saved with the
 * instance state, replayed on restore and handed to the full-screen image activity when the image
 * is tapped.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.StatusStyler;

import app.p2p.screens.BaseFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;

import encoding.ByteDecoder;

import session.SessionManager;

import theme.ThemeColors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDCHistoryDetailFragment extends BaseFragment {

    // check side currently displayed
    public enum CURRENT_CHECK_SIDE {CHECK_FRONT, CHECK_BACK, CHECK_NONE};

    /**
     * Null until a side is shown or the buttons are hidden; it may be saved as null, and restore
     * then skips its switch.
     */
    public CURRENT_CHECK_SIDE currentCheckSide;

    public ImageView checkImage;
    public Button  frontButton;
    public Button  backButton;

    public TextView accountValue;
    public TextView amountValue;
    public TextView correctedAmountValue;
    public TextView dateValue;
    public TextView statusValue;
    public TextView channelTypeValue;
    public TextView transactionIdValue;
    public TextView notesValue;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up once here; later methods rely on these fields and on rootView
        // being set.
        rootView = wrapInflater(inflater).inflate(R.layout.rdc_check_history_detail_fragment, container, false);

        checkImage =  (ImageView)rootView.findViewById(R.id.Img_checkImage);
        frontButton = (Button)rootView.findViewById(R.id.rdc_front_button);
        backButton = (Button)rootView.findViewById(R.id.rdc_back_button);

        accountValue = (TextView)rootView.findViewById(R.id.rdc_deposit_account_value);
        amountValue = (TextView)rootView.findViewById(R.id.rdc_deposit_amount_value);
        correctedAmountValue = (TextView)rootView.findViewById(R.id.rdc_corrected_amount_value);
        dateValue = (TextView)rootView.findViewById(R.id.rdc_deposit_date_value);
        statusValue = (TextView)rootView.findViewById(R.id.rdc_deposit_status_value);
        channelTypeValue = (TextView)rootView.findViewById(R.id.rdc_deposit_channel_type);
        transactionIdValue = (TextView)rootView.findViewById(R.id.rdc_transactionid_value);
        notesValue = (TextView)rootView.findViewById(R.id.rdc_notes_value);

        return rootView;
    }

    @Override
    public final boolean canShowErrorDialog() {
        // After an error no image will arrive, so the side buttons are removed and
        // currentCheckSide becomes CHECK_NONE.
        hideCheckButtons();
        return true;
    }

    @Override
    public final void onRefresh() {
        Utils.logError();
        // The front image is tried first and the back is tried only when no front image is cached;
        // the buttons hide only when neither exists.
        if (!showFrontImage() && !showBackImage()) {
            hideCheckButtons();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // showHostDialog(0) runs only when a session is active.
        if (BaseFragment.isSessionActive()) {
            showHostDialog(0);
        }

        // retrieve transaction data from intent data packet
        RemoteDepositTransaction selectedTransaction = (RemoteDepositTransaction)getHostIntent().getExtras().get("RDC_SELECTED_TRANSACTION");
        // A transaction without an image never sends the request and hides the buttons at once.
        if (!selectedTransaction.isHasImage()) {
            hideCheckButtons();
        }

        else if (savedInstanceState == null) {

            // retrieve check images
            SessionManager.getCache().remove(RDCGetImageDataContainer.class.getName());

            // The removal just above matters because the cache holds one entry per class name;
            // without it showFrontImage could display a previously viewed check's images before
            // this request completes.
            RDCGetImageInfoObj getImageInfoObj = new RDCGetImageInfoObj();
            getImageInfoObj.setmRDCCheckId(selectedTransaction.getId());
            getImageInfoObj.setStatus(selectedTransaction.getStatus());

            startRequest(getImageInfoObj);
        }

        else {
            // restore the check side that was displayed

            CURRENT_CHECK_SIDE checkSide = (CURRENT_CHECK_SIDE)savedInstanceState.getSerializable("CURRENT_CHECK_SIDE_IS_FRONT");
            // Restore relies on the image container still being in the session cache; if it is
            // gone, showFrontImage or showBackImage returns false and the image stays empty.
            if (checkSide != null) {
                switch(checkSide) {
                    case CHECK_FRONT:
                        showFrontImage();
                        break;

                    case CHECK_BACK:
                        showBackImage();
                        break;

                    default:
                        hideCheckButtons();
                }
            }
        }

        // The two buttons and the image all route taps to this fragment's onClick.
        frontButton.setOnClickListener(this);
        frontButton.setBackground(ColorConfig.getButtonBackground());
        frontButton.setTextColor(ThemeColors.getButtonTextColor());

        backButton.setOnClickListener(this);
        backButton.setBackground(ColorConfig.getButtonBackground());
        backButton.setTextColor(ThemeColors.getButtonTextColor());

        checkImage.setOnClickListener(this);


        // With a description the text is the description, a space, then the display account
        // number; without one only the number is shown.
        if (selectedTransaction.getAccountDescription() != null) {
            accountValue.setText(String.format("%s %s", selectedTransaction.getAccountDescription(), selectedTransaction.getDisplayAccountNumber()));
        } else {
            accountValue.setText(selectedTransaction.getDisplayAccountNumber());
        }

        if (selectedTransaction.getSubmittedAmount() != null) {
            amountValue.setText(Utils.formatCurrency(selectedTransaction.getSubmittedAmount().getAmount()));
        }

        String smAmount = null;
        if (selectedTransaction.getSubmittedAmount() != null) {
            smAmount = Utils.formatCurrency(selectedTransaction.getSubmittedAmount().getAmount());
        }
        String currentAmount = null;
        if (selectedTransaction.getCurrentAmount() != null) {
            currentAmount = Utils.formatCurrency(selectedTransaction.getCurrentAmount().getAmount());
        }

        // The corrected row appears only when a current amount exists and its formatted text
        // differs from the formatted submitted amount; with no submitted amount, smAmount is null
        // and any current amount counts as corrected.
        if (currentAmount != null && !currentAmount.equalsIgnoreCase(smAmount)) {
            correctedAmountValue.setText(currentAmount);
            rootView.findViewById(R.id.chd_corrected_amount).setVisibility(View.VISIBLE);
        }

        Date transactionDate = selectedTransaction.getTransactionDate();
        if (transactionDate != null) {

            // Twelve-hour time with an AM/PM marker; Locale.US keeps the marker in English
            // whatever the device language.
            SimpleDateFormat theDateFormatter = new SimpleDateFormat("MM/dd/yy hh:mmaa", Locale.US);

            dateValue.setText(theDateFormatter.format(transactionDate));

        } else {
            // A missing date clears any text the layout put there.
            dateValue.setText("");
        }

        // remote deposit status
        statusValue.setText(StatusStyler.getStatusText(selectedTransaction.getStatus()));
        statusValue.setTextColor(StatusStyler.getStatusColor(context, selectedTransaction.getStatus()));

        transactionIdValue.setText(selectedTransaction.getReference());
        notesValue.setText(selectedTransaction.getNotes());

        // A null channel type leaves the view's layout text in place.
        if (selectedTransaction.getChannelType() != null) {
            channelTypeValue.setText(selectedTransaction.getChannelType());
        }
    }


    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {

        // Back finishes the host and consumes the event; other keys go to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }

        return super.onKeyDownEvent(keyCode, event);
    }


    @Override
    public void onClick(View sender) {

        int id = sender.getId();

        if (id == R.id.rdc_front_button) {
            showFrontImage();
        }
        else if (id == R.id.rdc_back_button) {
            showBackImage();
        }
        else if (id == R.id.Img_checkImage) {
            // show full screen view of check image

            // retrieve transaction data from intent data packet
            RemoteDepositTransaction selectedTransaction = (RemoteDepositTransaction)getHostIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

            // The transaction is re-read from the host intent and sent on with currentCheckSide,
            // so the full-screen view opens on the side shown here.
            Intent intent = new Intent(getActivity(), RDCHistoryDetailFullImageActivity.class);
            intent.putExtra("RDC_SELECTED_TRANSACTION", selectedTransaction);
            intent.putExtra("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE", currentCheckSide);
            startActivity(intent);
        }
    }


    /**
     * Decodes the cached front image with ByteDecoder and then BitmapFactory, disables the front
     * button and enables the back one so only the other side can be picked; returns false and
     * changes nothing when no container or front image is cached.
     */
    public final boolean showFrontImage() {

        RDCGetImageDataContainer getImageDataContainer = (RDCGetImageDataContainer)SessionManager.getCache().get(RDCGetImageDataContainer.class.getName());
        if ( getImageDataContainer != null && getImageDataContainer.getmFrontImage() != null ) {


            byte[] imageByte = ByteDecoder.decode(getImageDataContainer.getmFrontImage().getBytes());
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
            // the ImageView empty.
            Bitmap bitMap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);

            checkImage.setImageBitmap(bitMap);
            backButton.setEnabled(true);
            frontButton.setEnabled(false);
            currentCheckSide = CURRENT_CHECK_SIDE.CHECK_FRONT;
            return true;
        }

        return false;
    }


    /**
     * Mirror of showFrontImage for the back image: enables front, disables back and records
     * CHECK_BACK, or returns false when no back image is cached.
     */
    public final boolean showBackImage() {

        RDCGetImageDataContainer getImageDataContainer = (RDCGetImageDataContainer)SessionManager.getCache().get(RDCGetImageDataContainer.class.getName());
        if ( getImageDataContainer != null && getImageDataContainer.getmBackImage() != null ) {


            byte[] imageByte = ByteDecoder.decode(getImageDataContainer.getmBackImage().getBytes());
            Bitmap bitMap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);

            checkImage.setImageBitmap(bitMap);
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
            currentCheckSide = CURRENT_CHECK_SIDE.CHECK_BACK;
            return true;
        }

        return false;
    }


    /**
     * Hides the whole button row; CHECK_NONE then sends a restore to the default branch, which
     * hides it again.
     */
    public final void hideCheckButtons() {
        rootView.findViewById(R.id.rdc_button_check_layout).setVisibility(View.GONE);
        currentCheckSide = CURRENT_CHECK_SIDE.CHECK_NONE;
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The saved value is the enum itself, which may be any of the three sides or null.
        super.onSaveInstanceState(outState);

        // save instance state elements
        outState.putSerializable("CURRENT_CHECK_SIDE_IS_FRONT", currentCheckSide);
    }

}
