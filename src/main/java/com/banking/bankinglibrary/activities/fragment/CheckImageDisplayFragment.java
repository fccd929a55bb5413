/*
 * Shows a check or deposit slip image in a scrolling ImageView. onViewCreated picks the source.
 * Images already held in checkImageFront and checkImageBack are combined at once. An intent with
 * DEPOSIT_SLIP_IDENTIFIER starts the slip request, whose answer onRefresh reads. Otherwise
 * GetCheckImageCommand fetches the check found at KEY_POSITION, with this fragment as its
 * listener. Base64 strings are decoded to bitmaps and, when there are two sides, stacked into one
 * bitmap.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

import app.command.GetCheckImageCommand;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * Shows the front and back of a cleared check, fetched for the transaction given in the
 * arguments, as one image.
 */
public class CheckImageDisplayFragment extends BaseFragment implements GetCheckImageCommand.GetCheckImageListener {

    /** 1: first display, 2: the image is replaced by a new one. */
    public int displayMode = 1;
    /** Base64 images of the check sides. */
    public String checkImageFront;
    /**
     * To skip every request, set this together with checkImageFront before the view is created;
     * both must be non-null.
     */
    public String checkImageBack;
    /**
     * Created in onCreateView and null before that, which displayImage and resetImageViews check
     * for.
     */
    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setContentDescription(getString(R.string.IFF_Header_Text));
        scroll.addView(imageView);
        rootView = scroll;
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both sides must be present; a single cached side falls through to a request.
        if (checkImageFront != null && checkImageBack != null) {
            displayImage(combineImages(checkImageFront, checkImageBack));
        } else if (requireActivity().getIntent().hasExtra("DEPOSIT_SLIP_IDENTIFIER")) {
            requestDepositSlip(requireActivity().getIntent());
        } else {
            requestImage();
        }
    }

    /** Asks for the image of the deposit slip the intent names (1102). */
    private void requestDepositSlip(Intent intent) {
        DepositSlipImageInfoObj slip = new DepositSlipImageInfoObj();
        // The account, slip identifier and date come from intent extras, and any missing extra is
        // passed on as null.
        slip.setUserId(SessionManager.getInstance().getFICustomerId());
        slip.setAccountId(intent.getStringExtra("DEPOSIT_ACCOUNT_ID"));
        slip.setDepositImageIdentifier(intent.getStringExtra("DEPOSIT_SLIP_IDENTIFIER"));
        slip.setTransactionDate(intent.getStringExtra("DEPOSIT_SLIP_DATE"));
        startRequest(slip);
    }

    /** The deposit slip's image has arrived: its front, with the back below when there is one. */
    @Override
    public void onRefresh() {
        DepositSlipImageDataContainer slip = (DepositSlipImageDataContainer) SessionManager.getInstance().getDataContainer(DepositSlipImageDataContainer.class.getName());
        if (slip != null) {
            // With no back image only the front is decoded. A side that fails to decode yields
            // null, which displayImage ignores.
            displayImage(slip.getBackImage() == null ? decode(slip.getFrontImage()) : combineImages(slip.getFrontImage(), slip.getBackImage()));
        }
    }

    /** Asks for the images of the check at KEY_POSITION among the shown history's checks. */
    private void requestImage() {
        Intent intent = requireActivity().getIntent();
        TransactionHistoryHandler history = TransactionHistoryHandler.getAccountHistoryData();
        // Defaults to -1 when the extra is absent, which the bounds check below treats as no
        // check.
        int position = intent.getIntExtra("KEY_POSITION", -1);
        // Missing history or an out-of-range position leaves check null, so the three check fields
        // below are sent as null values.
        HistoryItem check = history != null && position >= 0 && position < history.getCheckList().size()
                ? history.getCheckList().get(position) : null;
        HashMap<String, String> params = new HashMap<>();
        params.put("checkImageIdentifier", check == null ? null : check.getCheckImageIdentifier());
        params.put("dateTransaction", check == null ? null : check.getTransactionDate());
        params.put("checkNumber", check == null ? null : check.getCheckNumber());
        params.put("accountId", intent.getStringExtra("KEY_ACCOUNT_ID"));
        params.put("allowAccountsCall", "true");
        params.put("fiId", Utils.getStringResource(R.string.fiid));
        new GetCheckImageCommand(requireContext(), params, this).execute();
    }

    public void resetImageViews() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public void displayImage(Bitmap image) {
        // A null bitmap keeps the previous image, yet displayMode still becomes 2.
        if (imageView != null && image != null) {
            imageView.setImageBitmap(image);
        }
        displayMode = 2;
    }

    /** The two base64 images one above the other; null when either cannot be decoded. */
    public Bitmap combineImages(String front, String back) {
        Bitmap top = decode(front);
        Bitmap bottom = decode(back);
        if (top == null || bottom == null) {
            return null;
        }
        // The width is the wider side and the height is the sum of both. For example, a 1200x500
        // front and a 1000x480 back give 1200x980, with the back drawn from y=500.
        Bitmap combined = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        // The white fill covers the strip beside the narrower side, which would otherwise stay
        // transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0f, 0f, null);
        canvas.drawBitmap(bottom, 0f, top.getHeight(), null);
        return combined;
    }

    private static Bitmap decode(String base64) {
        try {
            // Malformed base64 throws IllegalArgumentException, caught below. decodeByteArray
            // returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
