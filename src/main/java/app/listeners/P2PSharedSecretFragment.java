/*
 * Screen where the user confirms a phone number as a second factor for a P2P contact.
 * onActivityCreated lists the contact's saved numbers as tappable rows followed by an 'enter new
 * number' row, or shows the phone input and submit button at once when there are none.
 * submitPhoneNumber validates the typed number, puts it in the activity's navigation bundle under
 * SecondFactorToken and asks the activity to submit; an invalid number brings up a non-cancelable
 * dialog instead. The static dialog flag and the saved newNumberEntered value restore the dialog
 * and the input form after recreation.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.utils.Utils;

import formatting.TokenFormatter;
import app.p2p.screens.P2PBaseScreen;
import app.view.widgets.CustomFontResolver;

import java.util.List;

/**
 * Fragment class for Shared Secret Verification
 */
public class P2PSharedSecretFragment extends P2PBaseScreen {
  /**
   * Static, so the value survives recreation of the fragment; a fresh instance starts with it
   * false. onResume shows the dialog again while it is true and no dialog of this instance shows.
   */
  public static boolean phoneDialogShowing = false;
  /**
   * Dialog shown by this instance; onResume checks it against the static flag to decide whether to
   * show the dialog again.
   */
  private Dialog phoneDialog;
  public TextView additionalVerificationText;
  public TextView hintLine;
  public P2PContactEntry contact;
  public P2PActivity activity;
  public PhoneNumberEditText phoneInput;
  public IFSButton submitButton;
  /**
   * Saved under NewNumberEntered; when true and saved numbers exist, the input and submit button
   * show instead of the 'enter new number' row.
   */
  public boolean newNumberEntered;

  @Override
  public final boolean isPaymentsEnabled() {
    showPhoneRequiredDialog();
    return true;
  }

  public final void submitPhoneNumber() {
    String newPN = phoneInput.getText().toString();

    if (Utils.isValidPhoneNumber(newPN)) {
      // The bundle is changed in place and assigned back, so the token is there when
      // submitSecondFactor runs.
      Bundle bundle = activity.navigationBundle;
      bundle.putString("SecondFactorToken", newPN);
      activity.navigationBundle = bundle;

      // Hide the keyboard
      InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is hidden before the activity takes over the submission.
      imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

      activity.submitSecondFactor();
    } else {
      showPhoneRequiredDialog();
    }
  }

  /**
   * Shared styling for each number row and the 'enter new number' row: font index 13, dark grey
   * 18sp text, full width, 16px padding on every side.
   */
  public final void styleTokenView(TextView item) {
    item.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 13));
    item.setTextColor(Color.parseColor("#222222"));
    item.setTextSize(18);
    item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    item.setPadding(16, 16, 16, 16);
  }

  public final void showPhoneRequiredDialog() {
    Dialog dialog = new Dialog(this.getActivity(), R.style.p2p_sendMoney_confirm_popup);
    dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
    // Not cancelable, so back presses and outside touches leave it open; only its buttons'
    // listeners can act on it.
    dialog.setCancelable(false);
    dialog.setTitle(R.string.p2p_phone_number_required_title);
    dialog.setContentView(R.layout.p2p_phone_number_required);
    dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

    ((TextView) dialog.findViewById(android.R.id.title)).setSingleLine(false);

    TextView noBtn = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_cancel_btn);
    noBtn.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 13));
    noBtn.setOnClickListener(new SecondFactorDismissListener(this, dialog));

    TextView yesBtn = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
    yesBtn.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 13));
    yesBtn.setOnClickListener(new CloseDialogClickListener(dialog));

    dialog.show();
    // Kept on the instance and in the static flag; onResume uses both to show the dialog again
    // while the flag stays true.
    phoneDialog = dialog;
    phoneDialogShowing = true;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The host must be a P2PActivity; any other host throws ClassCastException here.
    activity = ((P2PActivity) this.getActivity());
    activity.setupHeader();
    setContentMode(0);
    phoneInput = (PhoneNumberEditText) findViewByIdSafe(R.id.newPhoneNumber);
    submitButton = (IFSButton) findViewByIdSafe(R.id.Btn_Shared_Secret_Submit);
    additionalVerificationText = (TextView) findViewByIdSafe(R.id.additional_verification);
    hintLine = (TextView) findViewByIdSafe(R.id.hintline);

    phoneInput.setFormattingRequired(true);
    phoneInput.setOnEditorActionListener(new ImeDoneListener(this));

    submitButton.setOnClickListener(new ForwardingClickListener(this));
    additionalVerificationText.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 11));
    hintLine.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 13));
    // The contact must be in the arguments, since its id is read below.
    contact = (P2PContactEntry) getArguments().get("p2p_key_send_contact_entry");

    // On a fresh start the static flag is reset, so a dialog flagged by an earlier screen is not
    // shown again; on recreation the flag keeps its value and newNumberEntered is restored.
    if (savedInstanceState != null) {
      newNumberEntered = savedInstanceState.getBoolean("NewNumberEntered");
    } else {
      phoneDialogShowing = false;
    }

    String contactId = contact.getId();
    // Numbers come from the contacts container looked up by id, not from the argument object; a
    // null list counts as empty.
    List<P2PPhoneToken> phoneTokens = getContactsContainer().getContact(contactId).getPhoneTokens();
    int len =  (phoneTokens == null ? 0 : phoneTokens.size());

    // Example: a contact with two saved numbers gives len 2 and five rows: number, separator,
    // number, separator, then 'enter new number'.
    if (len != 0) {
      // List the user's existing numbers
      LinearLayout phoneNumberLayout = (LinearLayout) findViewByIdSafe(R.id.phoneNumberLayout);
      phoneNumberLayout.setBackgroundResource(R.drawable.shared_secret_number_bg);

      for (P2PPhoneToken token : phoneTokens) {
        TextView tempText = new TextView(this.getActivity());
        tempText.setText(TokenFormatter.format(token.getPhoneNumber(), P2PContactTokenTypeEnum.PHONE_TOKEN));

        styleTokenView(tempText);

        phoneNumberLayout.addView(tempText);
        tempText.setOnClickListener(new SecondFactorTokenClickListener(this));

        //create separator
        View separator = new View(this.getActivity());
        // Separator height comes from a dimension resource, cut to whole pixels by the int cast.
        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.separator_line_width)));
        separator.setBackgroundColor(Color.parseColor("#dd999999"));

        phoneNumberLayout.addView(separator);
      }

      // Add 'enter new number' button
      TextView enterNewNumberText = new TextView(this.getActivity());

      this.styleTokenView(enterNewNumberText);

      enterNewNumberText.setText(getString(R.string.p2p_enter_new_number));
      // Overrides the colour set by styleTokenView with a lighter grey; the size call repeats the
      // styled value.
      enterNewNumberText.setTextColor(Color.parseColor("#777777"));
      enterNewNumberText.setTextSize(18);
      phoneNumberLayout.addView(enterNewNumberText);
      enterNewNumberText.setOnClickListener(new InlineEditRevealListener(this, enterNewNumberText));

      // Set based on state
      if (newNumberEntered) {
        // Restored state: the new-number form was open before recreation, so the row is hidden and
        // the input and button are shown.
        enterNewNumberText.setVisibility(View.GONE);

        phoneInput.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
      }
    } else {
      // With no saved numbers the form is the only way on, so it shows at once and the hint text
      // changes to match.
      phoneInput.setVisibility(View.VISIBLE);
      submitButton.setVisibility(View.VISIBLE);

      // Update instruction for empty list
      hintLine.setText(R.string.p2p_shared_secret_line2_2);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, through the inflater returned by wrapInflater.
    rootView = wrapInflater(inflater).inflate(R.layout.p2p_shared_secret_layout, null);
    return rootView;
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Shows the dialog again when the flag says one should be up but this instance has none
    // showing, such as in a new instance after recreation, whose phoneDialog starts null.
    if (phoneDialogShowing && (phoneDialog == null || !phoneDialog.isShowing())) {
      showPhoneRequiredDialog();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Only newNumberEntered is saved; the dialog flag survives through the static field instead.
    outState.putBoolean("NewNumberEntered", newNumberEntered);
  }
}
