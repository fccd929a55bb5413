/*
 * Shows one side of a deposited check full screen, with a status line built from the transaction's
 * amount and posting date, buttons to switch between front and back, and one-finger drag and
 * two-finger pinch zoom on the image. onCreateView binds the views, and onActivityCreated reads
 * the transaction and the starting side from the host intent's extras. It then calls
 * showFrontImage or showBackImage, which decode the stored image from the session's image data
 * container and enable only the other side's button. onTouch keeps gesture state in fields:
 * savedMatrix holds the matrix at each gesture start, touchMode is 0 idle, 1 drag and 2 pinch, and
 * the first touch records the fitted scale that zoom limits are measured against.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.DateFormatter;
import app.common.StatusStyler;
import app.p2p.screens.BaseFragment;
import codec.ByteCodec;
import session.SessionManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDCHistoryDetailFullImageFragment extends BaseFragment implements
		View.OnTouchListener {

	public ImageView checkImage;

	/**
	 * Matrix last applied to the image; onTouch rereads it from the ImageView at every event and
	 * replaces it with a new object during moves.
	 */
	public Matrix displayMatrix = new Matrix();
	/**
	 * Copy of the matrix taken at ACTION_DOWN or at pinch start; each move rebuilds from this
	 * copy, so offsets and scale factors are measured from the gesture start rather than added up
	 * event by event.
	 */
	public Matrix savedMatrix = new Matrix();

	// States
	public int touchMode = 0;
	/**
	 * Pointer spacing when the pinch began; pinch moves divide the current spacing by it to get
	 * the zoom factor.
	 */
	public float pinchStartDistance;
	/**
	 * Scale X of the fitted image at the first touch; a pinch is applied only while the resulting
	 * scale stays between this value and twice it.
	 */
	public float initialScale;
	/**
	 * Pivot for pinch scaling, set at ACTION_POINTER_DOWN.
	 */
	public PointF midPoint = new PointF();
	public PointF touchStartPoint = new PointF();
	/**
	 * Scratch buffer reused by pinch moves to read the saved matrix.
	 */
	public float[] matrixValues = new float[9];
	public Button frontButton;
	public Button backButton;

	/**
	 * Overwritten at the first touch with three times initialScale; together with minScale it
	 * clamps the factor of one pinch gesture.
	 */
	public float maxScale = 3f;
	public float minScale = .2f;
	public float currentScale = 1f;
	public boolean firstTouch = true;
	/**
	 * Defaults only; the first touch replaces both limits with a third of the view's width and
	 * height.
	 */
	public float dragLimitX = 500;
	public float dragLimitY = 300;
	public TextView statusText;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (BaseFragment.isSessionActive()) {
			showHostDialog(0);
		}
		
		// getExtras() is dereferenced directly, so the host intent must carry extras; a missing
		// transaction only leaves the status empty, and a missing side falls to the back image.
		RemoteDepositTransaction transaction = (RemoteDepositTransaction) getHostIntent().getExtras().get("RDC_SELECTED_TRANSACTION");
		RDCHistoryDetailFragment.CURRENT_CHECK_SIDE currentSide = (RDCHistoryDetailFragment.CURRENT_CHECK_SIDE) getHostIntent().getExtras().get("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE");
		final Date depositDate = transaction != null ? transaction.getTransactionDate() : null;
		String statusString = "";
		// The current amount takes precedence over the submitted amount; if neither exists the
		// status has only the date part.
		if(transaction != null){
			if(transaction.getCurrentAmount() != null){
				statusString = statusString + Utils.formatCurrency(transaction.getCurrentAmount().getAmount());
			}else if(transaction.getSubmittedAmount() != null){
				statusString = statusString + Utils.formatCurrency(transaction.getSubmittedAmount().getAmount());
			}
		}
		if (depositDate != null) {
			try {
				// keeps the ParseException handler below valid
				if (false) {
					throw (ParseException) null;
				}
				// The date is formatted in US English as month and day, then passed with the date
				// itself to DateFormatter; the result follows a " | " separator and the posted
				// label.
				SimpleDateFormat formatter = new SimpleDateFormat("MMM dd", Locale.US);
				String dateString = formatter.format(depositDate);
				statusString = statusString + String.format(" | %s %s", Utils.getStringResource(R.string.Txt_chk_posted), DateFormatter.formatWithDate(dateString, depositDate));
		    } catch (ParseException e) {
		    	e.getMessage();
				Utils.logError();
		    }
		}
		
		statusText.setText(statusString);
		
		// The fragment handles both clicks itself; onClick dispatches on the view id.
		frontButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		if(currentSide == RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_FRONT){
			showFrontImage();
		}else {
			showBackImage();
		}
	}

	public final void showBackImage() {
		// FIT_CENTER makes the ImageView fit the new bitmap itself, discarding any matrix left by
		// dragging or zooming.
		checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RDCGetImageDataContainer dc = (RDCGetImageDataContainer) SessionManager
				.getInstance().getDataContainer(
						RDCGetImageDataContainer.class.getName());
		// If the container or the back image is missing, nothing changes: the previous image and
		// the button states stay as they were.
		if (dc != null && dc.getmBackImage() != null) {
			// The stored image's bytes are decoded by ByteCodec first, and BitmapFactory builds
			// the Bitmap from the result.
			byte[] imageData = ByteCodec.decode(dc.getmBackImage().getBytes());
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
			checkImage.setImageBitmap(bitmap);
			// Disabling the button for the side now shown leaves only the other side selectable.
			frontButton.setEnabled(true);
			backButton.setEnabled(false);
		}
	}

	public final void showFrontImage() {
		checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RDCGetImageDataContainer dc = (RDCGetImageDataContainer) SessionManager
				.getInstance().getDataContainer(
						RDCGetImageDataContainer.class.getName());
		// Same flow as showBackImage, using the front image and the opposite button states.
		if (dc != null && dc.getmFrontImage() != null) {
			byte[] imageData = ByteCodec.decode(dc.getmFrontImage().getBytes());
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
			checkImage.setImageBitmap(bitmap);
			backButton.setEnabled(true);
			frontButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.rdc_front_button) {
			showFrontImage();
		} else if (id == R.id.rdc_back_button) {
			showBackImage();
		}
	}

	@Override
	public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
		// Back finishes the host activity and consumes the key; every other key goes to the base
		// class.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finishHost();
			return true;
		default:
			break;
		}

		return super.onKeyDownEvent(keyCode, event);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = wrapInflater(inflater).inflate(
				R.layout.rdc_check_history_detail_full_image_fragment, null);

		checkImage = (ImageView) rootView
				.findViewById(R.id.Img_checkImage_detail);
		frontButton = (Button) rootView.findViewById(R.id.rdc_front_button);
		backButton = (Button) rootView.findViewById(R.id.rdc_back_button);
		statusText = (TextView) rootView.findViewById(R.id.rdc_fullimage_status);

		// Touches on the image drive the drag and pinch handling in onTouch.
		checkImage.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ImageView imageView = (ImageView) view;

		// After FIT_CENTER this is the fitted matrix, so the first touch reads the fitted scale
		// from it.
		displayMatrix = checkImage.getImageMatrix();
		float scale;

        //Grabs original scale initially so to take it into account during additional scaling calculations
		if (firstTouch) {
			float displayMatrixValues[] = new float[9];
			displayMatrix.getValues(displayMatrixValues);
			initialScale = displayMatrixValues[Matrix.MSCALE_X];
			firstTouch = false;
			// Example: a fitted scale of 0.5 gives maxScale 1.5.
			maxScale = initialScale * 3f;
			Utils.logError();

            //Sets a limit on how far you can drag the photo - 1/3 of the view, it shows the edge of the photo and then stops dragging
            // the photo
			dragLimitX = checkImage.getWidth() / 3;
			// Integer division: a view 1000 wide gives a horizontal limit of 333.
			dragLimitY = checkImage.getHeight() / 3;
		}

		// Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			savedMatrix.set(displayMatrix);
			touchStartPoint.set(event.getX(), event.getY());
			Utils.logError();
			// Mode 1 makes later moves drag the image.
			touchMode = 1;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			// StatusStyler.spacing's value must exceed 10 to start a pinch; otherwise the mode and
			// saved matrix stay as they were.
			pinchStartDistance = StatusStyler.spacing(event);
			Utils.logError();
			if (pinchStartDistance > 10f) {

				savedMatrix.set(displayMatrix);

				// With one pointer the pivot is that pointer; with two or more it is the average
				// of the first two, e.g. (100,200) and (300,400) give (200,300).
				if (event.getPointerCount() < 2) {

					midPoint = new PointF(event.getX(0), event.getY(0));
				} else {
					float x = event.getX(0) + event.getX(1);
					float y = event.getY(0) + event.getY(1);
					PointF point = new PointF();
					point.set(x / 2, y / 2);
					midPoint = point;
				}

				touchMode = 2;
				Utils.logError();

			}

			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:

			// Lifting any finger ends the gesture, so moves are ignored until the next
			// ACTION_DOWN, even if a finger stays down.
			touchMode = 0;
			Utils.logError();
			break;

		case MotionEvent.ACTION_MOVE:

			if (touchMode == 1) {
				// THIS IS SCROLLING
				float deltaX;
				float deltaY;
				// Rebuilt from savedMatrix each move, so the translation added is the total finger
				// travel since ACTION_DOWN.
				displayMatrix = new Matrix();

				displayMatrix.set(savedMatrix);
				float values[] = new float[9];

				displayMatrix.getValues(values);

                //Used the get the translation value from the image matrix
				float translateX = values[2];
				float translateY = values[5];

				// deltaX and deltaY are the image's would-be translation: the saved translation
				// plus the finger travel.
				deltaX = event.getX() + translateX - touchStartPoint.x;
				deltaY = event.getY() + translateY - touchStartPoint.y;

				// Example: width 900 gives a limit of 300, so a move is accepted only while deltaX
				// stays between -600 and 600, and likewise for Y; if either axis is out of range
				// the whole move is dropped.
				if (!(deltaX < (dragLimitX - checkImage.getWidth())
						|| deltaX + dragLimitX > checkImage.getWidth()
						|| deltaY < (dragLimitY - checkImage.getHeight()) || deltaY
							+ dragLimitY > checkImage.getHeight())) {
					displayMatrix.postTranslate(event.getX()
							- touchStartPoint.x, event.getY()
							- touchStartPoint.y);
					// MATRIX mode makes the ImageView use the supplied matrix instead of fitting
					// the image.
					checkImage.setScaleType(ImageView.ScaleType.MATRIX);
					checkImage.setImageMatrix(displayMatrix);

				}

				return true;
			} else if (touchMode == 2) {

				scale = StatusStyler.spacing(event);
				Utils.logError();
				displayMatrix = new Matrix();

				// If pinch bigger than 10 pixels, then zooming
				if (scale > 10f) {

					displayMatrix.set(savedMatrix);
					displayMatrix.getValues(matrixValues);
					float previousScale = matrixValues[0];
					Utils.logError();

                    //Current scale position/original start position, needed for limiting the scaling
					currentScale = scale / pinchStartDistance;
					// The factor is clamped to the range from minScale to maxScale; e.g. a start
					// spacing of 200 and a current spacing of 300 give 1.5.
					currentScale = Math
							.max(minScale, Math.min(currentScale, maxScale));
					float previousScaleValue = matrixValues[0];
					
					Utils.logError();
					// The scale the image would have after this move. Example: initialScale 0.5
					// and factor 1.5 give 0.75, inside 0.5 to 1.0, so it is applied; factor 2.5
					// gives 1.25, so the move is skipped and the last accepted matrix stays.
					float scalePosition = (matrixValues[0] * currentScale);

					//Zoom restrictions are based of the original size of the photo
                    //Limits the zoom to a single zoom, doesn't let anything beyond that.
					if (scalePosition > (2 * initialScale)
							|| scalePosition < initialScale) {

					} else {

						// Scaling about midPoint keeps that point fixed on screen.
						displayMatrix.postScale(currentScale, currentScale,
								midPoint.x, midPoint.y);
						checkImage.setScaleType(ImageView.ScaleType.MATRIX);
						checkImage.setImageMatrix(displayMatrix);

					}
				}
				break;
			}

		}
		// Returning true consumes every event, including ACTION_DOWN, so the view keeps receiving
		// the rest of the gesture.
		return true;
	}

}
