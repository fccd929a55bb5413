/*
 * Lets the user edit a bill-pay payee and submit the change, showing only account number and
 * nickname for managed payees and full name, address and phone fields for unmanaged ones.
 * onActivityCreated loads the payee from the saved bundle or host intent, snapshots its original
 * values in editState, wires field watchers and fills the fields. Each text change recomputes
 * hasUnsavedChanges against that snapshot to enable the save button, and losing focus runs
 * validateField on that field. Saving validates, copies selectedPayee through a Parcel, applies
 * the field values and starts the update request. handleNetworkMessage and handleErrorMessage then
 * finish the host with the result or show an error dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import detail.PayeeEditState;
import app.adapters.FilterableStringAdapter;
import tracking.AnalyticsTracker;
import app.common.AppConfigProvider;
import common.HideAnimatorListener;
import common.ViewAnimator;
import app.common.ViewFinder;
import app.p2p.screens.BaseFragment;
import session.SessionManager;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BillPayEditPayeeDetailsFragment extends BaseFragment
{
    public static final int UNSET_VALUE = 0;

    public TextView headerText;
    public TextInputLayout accountNumberLayout;
    public TextInputLayout confirmAccountNumberLayout;
    public TextInputLayout nameLayout;
    public LinearLayout managedAddressLayout;
    public TextInputLayout address1Layout;
    public TextInputLayout address2Layout;
    public TextInputLayout cityLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout zipLayout;
    public TextInputLayout phoneLayout;

    public TextInputEditText accountNumberEditText;
    public TextInputEditText confirmAccountNumberEditText;
    public TextInputEditText nicknameEditText;
    public TextInputEditText nameEditText;
    public TextInputEditText address1EditText;
    public TextInputEditText address2EditText;
    public TextInputEditText cityEditText;
    public AutoCompleteTextView stateAutoCompleteText;
    public TextInputEditText zipEditText;
    public TextInputEditText phoneEditText;

    public FloatingActionButton saveFab;

    /**
     * Payee being edited. It is read from the saved bundle or host intent and replaced by the
     * provider's payee after a successful update. onSaveInstanceState writes it out under the same
     * key it is read from.
     */
    public Payee selectedPayee;
    /**
     * Built once from selectedPayee and not rewritten here. Its getters are the baseline of
     * original values that hasUnsavedChanges and isAccountNumberChanged compare the live fields
     * against.
     */
    public PayeeEditState editState;

    /**
     * Handles the update result only when arg1 is 2002 and arg2 is 1088. Any other arg2 under 2002
     * is dropped here, and every other arg1 goes to the base class.
     */
    @Override
    public final void handleNetworkMessage(Message msg)
    {
        clearErrorState();
        switch (msg.arg1)
        {
            case 2002:
                if (msg.arg2 == 1088)
                {
                    // The payee comes from AppConfigProvider, not from the payeeToSave built in
                    // the save listener, so the result carries whatever the provider holds after
                    // the request.
                    selectedPayee = AppConfigProvider.getInstance().getPayee();
                    AppConfigProvider.setCurrentPayee(selectedPayee);
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EDIT_PAYEE_SUCCESS);
                    Intent intent_result = new Intent();
                    // The extra key matches the one onActivityCreated reads, so the caller gets
                    // the edited payee back under the key it sent it in.
                    intent_result.putExtra("editing_payee", selectedPayee);
                    getActivity().setResult(Activity.RESULT_OK, intent_result);
                    finishHost();
                }
                break;
            default:
                super.handleNetworkMessage(msg);
                break;
        }
    }

    /**
     * Turns a failed request into an error dialog. The ErrorStatusFactory combines the cached
     * error container for arg2 with the status from arg1 into an ErrorStatus, whose action picks
     * the branch.
     */
    @Override
    public final void handleErrorMessage(Message msg)
    {
        clearErrorState();
        ErrorDataContainer error = SessionManager.getErrorCache().getContainer(msg.arg2);
        ErrorStatusFactory errorFactory = ViewFinder.find(ErrorStatusFactory.class);
        ErrorStatus errorStatus = errorFactory.create(NetworkEventListener.Status.fromValue(msg.arg1), error);
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action)
        {
            handleDialogRequest(2);
        }
        else if (msg.arg2 == 1088)
        {
            // Only for arg2 1088 does the dialog get an ErrorDismissListener, so dismissing it
            // closes the host. Other errors show a dialog with no listener and leave the screen
            // open.
            ErrorDialogFragment.newInstance(errorStatus, new ErrorDismissListener())
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
        else
        {
            ErrorDialogFragment.newInstance(errorStatus, null)
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Validates the visible fields, copies them into a copy of selectedPayee and sends the update
     * request. selectedPayee itself is not changed, so a failed request leaves it as it was.
     */
    public View.OnClickListener saveClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            boolean isFormValid = true;

            // Payee types other than MANAGED and UNMANAGED skip validation and keep isFormValid
            // true.
            switch (editState.getPayeeType())
            {
                case MANAGED:
                    // The || chain short-circuits, so validation stops at the first failing field.
                    // Only that field gets its error shown, and later fields keep whatever error
                    // state they had.
                    if (!validateField(R.id.edit_payee_account_number_editText)
                            || !validateField(R.id.edit_payee_confirm_account_number_editText))
                    {
                        isFormValid = false;
                    }
                    break;
                case UNMANAGED:
                    // Address2 is not in this chain because validateField always accepts it. The
                    // order here decides which error the user sees first.
                    if (!validateField(R.id.edit_payee_account_number_editText)
                            || !validateField(R.id.edit_payee_confirm_account_number_editText)
                            || !validateField(R.id.edit_payee_name_editText)
                            || !validateField(R.id.edit_payee_address1_editText)
                            || !validateField(R.id.edit_payee_address_city_editText)
                            || !validateField(R.id.edit_payee_address_state_textView)
                            || !validateField(R.id.edit_payee_address_zip_editText)
                            || !validateField(R.id.edit_payee_address_phone_editText))
                    {
                        isFormValid = false;
                    }
                    break;
                default:
                    break;
            }

            if (isFormValid)
            {
                String accountNumber = accountNumberEditText.getText().toString();
                String nickname = nicknameEditText.getText().toString();

                // Account number and nickname are applied for every type. The name, address and
                // phone fields are read only for UNMANAGED payees, since they are hidden for
                // MANAGED ones.
                Payee payeeToSave = copyPayee(selectedPayee);
                payeeToSave.setAccountNumber(accountNumber);
                payeeToSave.setPayeeNickName(nickname);
                if (editState.getPayeeType().equals(Payee.PayeeType.UNMANAGED))
                {
                    String name = nameEditText.getText().toString();
                    String address1 = address1EditText.getText().toString();
                    String address2 = address2EditText.getText().toString();
                    String city = cityEditText.getText().toString();
                    String state = stateAutoCompleteText.getText().toString();
                    String zip = zipEditText.getText().toString();
                    String phone = phoneEditText.getText().toString();

                    payeeToSave.setPayeeName(name);
                    payeeToSave.getAddress().setAddress1(address1);
                    payeeToSave.getAddress().setAddress2(address2);
                    payeeToSave.getAddress().setCity(city);
                    // The field shows a state name but the payee stores a code, so the name is
                    // converted back with getStateCode, the reverse of the getStateName used when
                    // filling the field.
                    payeeToSave.getAddress().setState(AppConfigProvider.getStateCode(state));
                    // Dashes are removed before storing, so "12345-6789" is saved as "123456789",
                    // the same form hasUnsavedChanges compares against.
                    payeeToSave.getAddress().setPostalCode(zip.replaceAll("-", ""));
                    // Formatting is stripped before storing, so "(555) 123-4567" becomes
                    // "5551234567".
                    payeeToSave.setPayeePhoneNumber(PhoneNumberUtils.stripSeparators(phone));
                }
                startRequest(new BillPayPayeeUpdateInfoObj(payeeToSave));
            }
        }
    };

    /**
     * Writes source into a Parcel taken from the pool and reads back the Payee created from that
     * data.
     */
    private static Payee copyPayee(Payee source)
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.writeParcelable(source, 0);
            // Writing leaves the position at the end of the data, so it must be rewound to 0
            // before reading, or readParcelable would start past the written payee.
            parcel.setDataPosition(0);
            return parcel.readParcelable(Payee.class.getClassLoader());
        }
        finally
        {
            // Recycling in finally returns the Parcel to the pool even if reading throws.
            parcel.recycle();
        }
    }

    public StateDropdownClickListener stateDropdownClickListener = new StateDropdownClickListener();

    /**
     * True when the account number field differs, case-sensitively, from the original in
     * editState. An unchanged number means the confirm field is neither shown nor checked.
     */
    public final boolean isAccountNumberChanged()
    {
        String accountNumber = accountNumberEditText.getText().toString();
        return !editState.getAccountNumber().equals(accountNumber);
    }

    /**
     * Checks one field by its view id, sets or clears the error on its TextInputLayout as a side
     * effect, and returns whether the field passed. Ids with no rule, such as nickname and
     * address2, always pass.
     */
    public final boolean validateField(int editTextId)
    {
        boolean isValid = false;

        if (editTextId == R.id.edit_payee_account_number_editText)
        {
            // The account number is required only when the payee type string is MANAGED. For
            // unmanaged payees an empty number passes, matching the optional hint set in
            // onActivityCreated.
            if (selectedPayee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString()) &&
                    TextUtils.isEmpty(accountNumberEditText.getText().toString()))
            {
                accountNumberLayout.setErrorEnabled(true);
                accountNumberLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                accountNumberLayout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_confirm_account_number_editText)
        {
            String accountNumber = accountNumberEditText.getText().toString();
            String confirmAccountNumber = confirmAccountNumberEditText.getText().toString();

            // A mismatch needs two things: the number has changed, and either the confirm is empty
            // while the number is not, or the two differ case-insensitively. Example: original
            // "123", field "124", confirm "" gives a mismatch. With the field back at "123", it
            // always matches whatever the confirm holds.
            boolean areAccountNumbersMatching = !(isAccountNumberChanged() && ((TextUtils.isEmpty(confirmAccountNumber) && !TextUtils.isEmpty(accountNumber))
                    || !accountNumber.equalsIgnoreCase(confirmAccountNumber)));

            // The error is shown only when the form also has unsaved changes.
            if (!areAccountNumbersMatching && hasUnsavedChanges())
            {
                // The confirm field may still be hidden when save is pressed, so it is slid into
                // view before the error is set on it.
                if (confirmAccountNumberLayout.getVisibility() == View.GONE)
                {
                    ViewAnimator.slideIn(confirmAccountNumberLayout, 700, 10);
                }
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_account_number_match));
            }
            else
            {
                confirmAccountNumberLayout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_name_editText)
        {
            if (TextUtils.isEmpty(nameEditText.getText().toString()))
            {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                nameLayout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_nickname_editText)
        {
            isValid = true;
        }

        else if (editTextId == R.id.edit_payee_address1_editText)
        {
            if (TextUtils.isEmpty(address1EditText.getText().toString()))
            {
                address1Layout.setErrorEnabled(true);
                address1Layout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                address1Layout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_address2_editText)
        {
            isValid = true;
        }

        else if (editTextId == R.id.edit_payee_address_city_editText)
        {
            if (TextUtils.isEmpty(cityEditText.getText().toString()))
            {
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                cityLayout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_address_state_textView)
        {
            if (TextUtils.isEmpty(stateAutoCompleteText.getText().toString()))
            {
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                stateLayout.setErrorEnabled(false);
                isValid = true;
            }
        }

        else if (editTextId == R.id.edit_payee_address_zip_editText)
        {
            if (TextUtils.isEmpty(zipEditText.getText().toString()))
            {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            }
            else
            {
                // Dashes are dropped before matching, so only five or nine digits are accepted.
                // "12345" and "12345-6789" pass; "1234" and "123456" fail.
                if (Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", zipEditText.getText().toString().replaceAll("-", "")))
                {
                    zipLayout.setErrorEnabled(false);
                    isValid = true;
                }
                else
                {
                    zipLayout.setErrorEnabled(true);
                    zipLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_address_invalid_zip));
                }
            }
        }

        else if (editTextId == R.id.edit_payee_address_phone_editText)
        {
            // An empty phone passes. Otherwise, with separators stripped, it must be ten digits
            // not starting with 0 or 1, or eleven digits starting with 1. Example: "(555)
            // 123-4567" becomes "5551234567" and passes; "0551234567" and "1551234567" fail.
            if (TextUtils.isEmpty(phoneEditText.getText().toString()) ||
                    Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", PhoneNumberUtils.stripSeparators(phoneEditText.getText().toString())))
            {
                phoneLayout.setErrorEnabled(false);
                isValid = true;
            }
            else
            {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_address_invalid_phone));
            }
        }

        else
        {
            // Ids without a rule of their own pass.
            isValid = true;
        }

        return isValid;
    }

    /**
     * Watches one field identified by view id. Besides the per-field behaviour, it refreshes the
     * save button after every edit, which is how typing enables or disables saving.
     */
    public final class FieldTextWatcher implements TextWatcher
    {
        public int editTextId;

        public FieldTextWatcher(int id)
        {
            this.editTextId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (this.editTextId == R.id.edit_payee_account_number_editText)
            {
                // Changing the number away from its original slides the confirm field in.
                // Restoring it clears the confirm text and error and fades the field out, so a
                // leftover confirm value cannot cause a later mismatch.
                if (isAccountNumberChanged() && confirmAccountNumberLayout.getVisibility() == View.GONE)
                {
                    confirmAccountNumberEditText.setFocusableInTouchMode(true);
                    ViewAnimator.slideIn(confirmAccountNumberLayout, 700, 10);
                }
                else if (!isAccountNumberChanged() && confirmAccountNumberLayout.getVisibility() == View.VISIBLE)
                {
                    confirmAccountNumberEditText.setText("");
                    confirmAccountNumberLayout.setErrorEnabled(false);
                    final TextInputLayout view = confirmAccountNumberLayout;
                    view.setAlpha(1);
                    view.setVisibility(View.VISIBLE);
                    // Fades the field over 700 ms while moving it up 10 pixels;
                    // HideAnimatorListener receives the animation callbacks.
                    view.animate().alpha(0).setDuration(700).scaleX(1).scaleY(1).translationY(-10)
                            .setListener(new HideAnimatorListener(view));
                }
            }
            else if (this.editTextId == R.id.edit_payee_address_zip_editText)
            {
                // Inserting the dash edits the same Editable and re-enters this method. The
                // contains check makes that second pass a no-op. Example: typing "123456" becomes
                // "12345-6".
                if (!editable.toString().contains("-"))
                {
                    if (editable.length() > 5)
                    {
                        editable.insert(5, "-");
                    }
                }
            }
            // hasUnsavedChanges normalises dashes and separators, so formatting alone, such as the
            // inserted zip dash, does not count as a change.
            saveFab.setEnabled(hasUnsavedChanges());
        }
    }

    /**
     * Keeps the platform's phone formatting and adds a save-button refresh after each edit. The
     * phone field uses this instead of FieldTextWatcher.
     */
    public final class PhoneNumberFormatWatcher extends PhoneNumberFormattingTextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            super.afterTextChanged(s);
            saveFab.setEnabled(hasUnsavedChanges());
        }
    }

    /**
     * Validates its field only when focus leaves it, so errors appear after the user moves on
     * rather than on every keystroke.
     */
    public final class FocusValidationListener implements View.OnFocusChangeListener
    {
        public int editTextId;

        public FocusValidationListener(int id)
        {
            this.editTextId = id;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                validateField(editTextId);
            }
        }
    }

    /**
     * Compares every field the payee type shows against editState. Returns false for a type that
     * is neither MANAGED nor UNMANAGED.
     */
    public final boolean hasUnsavedChanges()
    {
        boolean hasUnsavedChanges = false;
        String accountNumber = accountNumberEditText.getText().toString();
        String nickname = nicknameEditText.getText().toString();

        // Type checks here use selectedPayee's type string, while the save listener switches on
        // editState's enum.
        if (selectedPayee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString()))
        {
            hasUnsavedChanges = !(editState.getAccountNumber().equals(accountNumber)
                    && editState.getNickname().equals(nickname));
        }
        else if (selectedPayee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.UNMANAGED.toString()))
        {
            String accountNumberCheck = accountNumberEditText.getText().toString();
            String name = nameEditText.getText().toString();
            String nicknameCheck = nicknameEditText.getText().toString();
            String address1 = address1EditText.getText().toString();
            String address2 = address2EditText.getText().toString();
            String city = cityEditText.getText().toString();
            String state = stateAutoCompleteText.getText().toString();
            // Zip and phone are normalised the same way the save listener stores them. So
            // "12345-6789" equals a stored "123456789", and a reformatted phone compares equal.
            String zip = zipEditText.getText().toString().replaceAll("-", "");
            String phone = PhoneNumberUtils.stripSeparators(phoneEditText.getText().toString());

            // Name and phone fall back to "" when editState has no payee or the value is empty,
            // the same fallback used to fill the fields, so an untouched empty field counts as
            // unchanged. The state name is turned back into a code to compare with the stored
            // code.
            hasUnsavedChanges = !(editState.getAccountNumber().equals(accountNumberCheck)
                    && ((editState.payee != null && !TextUtils.isEmpty(editState.payee.getPayeeNameForEditing()))
                            ? editState.payee.getPayeeNameForEditing() : "").equals(name)
                    && editState.getNickname().equals(nicknameCheck)
                    && editState.getAddress1().equals(address1)
                    && editState.getAddress2().equals(address2)
                    && editState.getCity().equals(city)
                    && editState.getState().equals(AppConfigProvider.getStateCode(state))
                    && editState.getZip().equals(zip)
                    && ((editState.payee != null && !TextUtils.isEmpty(editState.payee.getPhoneNumber()))
                            ? editState.payee.getPhoneNumber() : "").equals(phone));
        }

        return hasUnsavedChanges;
    }

    /**
     * Back and home both close the host directly and return false without passing the key on;
     * other keys go to the base class.
     */
    @Override
    public final boolean onKeyDownEvent(int i, KeyEvent keyEvent)
    {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME)
        {
            finishHost();
            return false;
        }
        return super.onKeyDownEvent(i, keyEvent);
    }

    /**
     * Order matters here. selectedPayee must be set before editState is built, and every view must
     * be looked up before any setText runs. The watchers are attached before setText, so the
     * initial fill already runs through them.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // If the fragment is being restarted from a saved state, then restore it
        if (savedInstanceState != null)
        {
            // A saved bundle takes priority over the intent, so after recreation the payee comes
            // from onSaveInstanceState.
            selectedPayee = savedInstanceState.getParcelable("selected_payee");
        }
        else
        {
            Intent intent = getHostIntent();
            if (intent.hasExtra("editing_payee"))
            {
                selectedPayee = intent.getParcelableExtra("editing_payee");
            }
        }

        // With no payee, nothing is looked up or wired and saveFab stays null, which is why it is
        // checked before being disabled.
        if (selectedPayee != null)
        {
            editState = new PayeeEditState(selectedPayee);

            headerText = (TextView) rootView.findViewById(R.id.bill_pay_payee_header_text);
            accountNumberLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_account_number_layout);
            confirmAccountNumberLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_confirm_account_number_layout);
            TextInputLayout nicknameLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_nickname_layout);
            managedAddressLayout = (LinearLayout) rootView.findViewById(R.id.bill_pay_managed_payee_address_layout);
            nameLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_name_layout);
            address1Layout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address1_layout);
            address2Layout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address2_layout);
            cityLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address_city_layout);
            stateLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address_state_layout);
            zipLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address_zip_layout);
            phoneLayout = (TextInputLayout) rootView.findViewById(R.id.edit_payee_address_phone_layout);

            accountNumberEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_account_number_editText);
            confirmAccountNumberEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_confirm_account_number_editText);
            nicknameEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_nickname_editText);
            nameEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_name_editText);
            address1EditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_address1_editText);
            address2EditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_address2_editText);
            cityEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_address_city_editText);
            stateAutoCompleteText = (AutoCompleteTextView) rootView.findViewById(R.id.edit_payee_address_state_textView);
            zipEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_address_zip_editText);
            phoneEditText = (TextInputEditText) rootView.findViewById(R.id.edit_payee_address_phone_editText);
            saveFab = (FloatingActionButton) rootView.findViewById(R.id.edit_payee_fab_btn);
            saveFab.setOnClickListener(saveClickListener);
            saveFab.setBackgroundTintList(ColorConfig.toColorStateList(ThemeColors.getAccentColor()));

            headerText.setText(editState.getName());

            // hasUnsavedChanges, called from each watcher, reads the account number, nickname and
            // address fields. That is why every view it touches is assigned above before the first
            // setText.
            accountNumberEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_account_number_editText));
            accountNumberEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_account_number_editText));
            accountNumberEditText.setText(editState.getAccountNumber());
            // Puts the cursor at the end of the prefilled number.
            accountNumberEditText.setSelection(editState.getAccountNumber().length());
            confirmAccountNumberEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_confirm_account_number_editText));
            confirmAccountNumberEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_confirm_account_number_editText));
            nicknameEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_nickname_editText));
            nicknameEditText.setText(editState.getNickname());

            // Managed payees show the managed address layout; unmanaged payees get editable name and address fields
            switch (editState.getPayeeType())
            {
                case MANAGED:
                    managedAddressLayout.setVisibility(View.VISIBLE);

                    nameLayout.setVisibility(View.GONE);
                    address1Layout.setVisibility(View.GONE);
                    address2Layout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    zipLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);

                    break;
                case UNMANAGED:
                    managedAddressLayout.setVisibility(View.GONE);

                    // Unmanaged payees may leave the account number empty, which validateField
                    // also allows, so the hint gets the optional label appended.
                    accountNumberLayout.setHint(getString(R.string.edit_payee_account_number_label) + " " + getString(R.string.edit_payee_optional_label));

                    nameLayout.setVisibility(View.VISIBLE);
                    nameEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_name_editText));
                    nameEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_name_editText));
                    nameEditText.setText((editState.payee != null && !TextUtils.isEmpty(editState.payee.getPayeeNameForEditing()))
                            ? editState.payee.getPayeeNameForEditing() : "");

                    address1Layout.setVisibility(View.VISIBLE);
                    address1EditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address1_editText));
                    address1EditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_address1_editText));
                    address1EditText.setText(editState.getAddress1());

                    address2Layout.setVisibility(View.VISIBLE);
                    // Address2 gets no focus listener because validateField always accepts it.
                    address2EditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address2_editText));
                    address2EditText.setText(editState.getAddress2());

                    cityLayout.setVisibility(View.VISIBLE);
                    cityEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_city_editText));
                    cityEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_address_city_editText));
                    cityEditText.setText(editState.getCity());

                    stateLayout.setVisibility(View.VISIBLE);
                    stateAutoCompleteText.setClickable(true);
                    // Not focusable, so a tap opens the dropdown through the click listener
                    // instead of placing a text cursor. The FieldTextWatcher still refreshes the
                    // save button when a choice fills the field.
                    stateAutoCompleteText.setFocusable(false);
                    stateAutoCompleteText.setTextIsSelectable(false);

                    // The arrow bitmap is scaled to a square of the configured dimension and
                    // tinted, then set as the field's end drawable.
                    Bitmap dropDownArrowBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.drop_down_arrow_icon)).getBitmap();
                    int desiredDimension = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
                    Drawable dropDownButton = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(dropDownArrowBmp, desiredDimension, desiredDimension, true));
                    dropDownButton.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));
                    stateAutoCompleteText.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDownButton, null);
                    stateAutoCompleteText.setOnClickListener(stateDropdownClickListener);
                    // The list offers state names from AppConfigProvider, and the stored code is
                    // shown as its name just below.
                    stateAutoCompleteText.setAdapter(new FilterableStringAdapter(getActivity(), R.layout.dropdown_item_layout, R.id.dropdown_text, new ArrayList<>(AppConfigProvider.getStates().values())));
                    stateAutoCompleteText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_state_textView));

                    String state = AppConfigProvider.getStateName(editState.getState());
                    stateAutoCompleteText.setText(state);

                    zipLayout.setVisibility(View.VISIBLE);
                    // The key listener limits input to digits and dashes, leaving the pattern
                    // check to deal with length and the dash.
                    zipEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                    zipEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_zip_editText));
                    zipEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_address_zip_editText));
                    zipEditText.setText(editState.getZip());

                    phoneLayout.setVisibility(View.VISIBLE);
                    // Digits plus the separators the formatter inserts are allowed; validation and
                    // saving strip them again.
                    phoneEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
                    // The phone field gets no FieldTextWatcher; PhoneNumberFormatWatcher does the
                    // save-button refresh.
                    phoneEditText.addTextChangedListener(new PhoneNumberFormatWatcher());
                    phoneEditText.setOnFocusChangeListener(new FocusValidationListener(R.id.edit_payee_address_phone_editText));
                    phoneEditText.setText(Utils.formatPhoneForDisplay((editState.payee != null && !TextUtils.isEmpty(editState.payee.getPhoneNumber())
                            ? editState.payee.getPhoneNumber() : "")));

                    break;
                default:
                    break;
            }
        }
        else
        {
            Utils.logError();
        }

        // Save FAB is disabled initially. Hence set its enabled to false.
        if (saveFab != null)
        {
            // The setText calls above ran the watchers while later fields were still empty, which
            // can enable the button. For example, the account number is filled before the
            // nickname. Disabling it last makes the screen start with saving off until a real
            // edit.
            saveFab.setEnabled(false);
        }
        AnalyticsTracker.trackState(IfsAppState.TRACK_EDIT_PAYEE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.bill_pay_edit_payee_details_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only the payee is saved; editState is rebuilt from it when onActivityCreated runs again.
        outState.putParcelable("selected_payee", selectedPayee);
    }

    /**
     * Closes the host whatever action the dialog was dismissed with.
     */
    public final class ErrorDismissListener implements ErrorDialogFragment.DismissListener
    {
        @Override
        public final void onDismiss(ErrorStatus.Action action)
        {
            finishHost();
        }
    }
}
