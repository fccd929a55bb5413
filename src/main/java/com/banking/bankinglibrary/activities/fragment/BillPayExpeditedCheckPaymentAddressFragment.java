/*
 * Collects a mailing address and phone number for an expedited check payment and returns it to the
 * calling activity. The address object comes from the host intent on a fresh start or from the
 * saved state, and it fills the inputs. After that, one watcher per field keeps it current, so the
 * views are not read back. Fields are validated from that object when they lose focus, and all of
 * them in order when Done is tapped. Only if every field passes is the address put into the result
 * intent with RESULT_OK and the host finished.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.p2p.screens.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BillPayExpeditedCheckPaymentAddressFragment extends BaseFragment
{
    public static final int DEFAULT_FLAG = 0;
    public TextInputLayout line1Layout;
    public TextInputEditText line1Input;
    public TextInputEditText line2Input;
    public TextInputLayout cityLayout;
    public TextInputEditText cityInput;
    public TextInputLayout stateLayout;
    public AutoCompleteTextView stateInput;
    public TextInputLayout zipLayout;
    public TextInputEditText zipInput;
    public TextInputLayout phoneLayout;
    public TextInputEditText phoneInput;
    /**
     * The model that the watchers write and validateField reads; it is replaced by the parcel from
     * the intent or saved state, and saved again in onSaveInstanceState.
     */
    public ExpeditedCheckPaymentAddress address = new ExpeditedCheckPaymentAddress();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        inflater = wrapInflater(inflater);
        rootView = inflater.inflate(R.layout.bill_pay_expedited_check_payment_address_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The intent is read only on a fresh start, so edits restored from a saved state are not
        // overwritten by the address the screen was opened with.
        if (savedInstanceState == null) {
            Intent intent = getHostIntent();
            if (intent != null && intent.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                address = intent.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            }
        } else {
            if (savedInstanceState.containsKey("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                address = savedInstanceState.getParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            }
        }

        line1Layout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_line1_layout);
        line1Input = (TextInputEditText) rootView.findViewById(R.id.overnight_check_address_line1);
        // Each watcher is attached before the stored value is put into its field, so every setText
        // also runs the watcher and writes the value back through its normalising code.
        line1Input.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_line1));
        line1Input.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_line1));

        if (!TextUtils.isEmpty(address.line1)) {
            line1Input.setText(address.line1);
        }

        TextInputLayout line2Layout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_line2_layout);
        line2Input = (TextInputEditText) rootView.findViewById(R.id.overnight_check_address_line2);
        line2Input.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_line2));
        line2Input.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_line2));

        if (!TextUtils.isEmpty(address.line2)) {
            line2Input.setText(address.line2);
        }

        cityLayout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_city_layout);
        cityInput = (TextInputEditText) rootView.findViewById(R.id.overnight_check_address_city);
        cityInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_city));
        cityInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_city));

        if (!TextUtils.isEmpty(address.city)) {
            cityInput.setText(address.city);
        }

        stateLayout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_state_layout);
        stateInput = (AutoCompleteTextView) rootView.findViewById(R.id.overnight_check_address_state);
        // The field cannot take focus or typing, so its text changes only when an entry is chosen.
        // It also has no focus listener, so it is checked only when Done is tapped.
        stateInput.setClickable(true);
        stateInput.setFocusable(false);
        stateInput.setTextIsSelectable(false);
        // Show a scaled, tinted drop-down arrow at the end of the state field.
        Bitmap arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.drop_down_arrow_icon)).getBitmap();
        int arrowSize = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
        Drawable arrowDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(arrowBitmap, arrowSize, arrowSize, true));
        arrowDrawable.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));
        stateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        stateInput.setOnClickListener(stateClickListener);
        stateInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_state));
        // The adapter gets its own list built from the configured state values.
        StateDropdownAdapter adapterState = new StateDropdownAdapter(getActivity(), R.layout.dropdown_item_layout, R.id.dropdown_text, new ArrayList<>(AppConfigProvider.getStates().values()));
        stateInput.setAdapter(adapterState);

        if (!TextUtils.isEmpty(address.state)) {
            // Passing false restores the state without running the filter, so the drop-down does
            // not open.
            stateInput.setText(address.state, false);
        }

        zipLayout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_zip_layout);
        zipInput = (TextInputEditText) rootView.findViewById(R.id.overnight_check_address_zip);
        // Only digits and hyphens can be typed; the zip watcher strips the hyphens when it stores
        // the value.
        zipInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        zipInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_zip));
        zipInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_zip));

        if (!TextUtils.isEmpty(address.zip)) {
            zipInput.setText(address.zip);
        }

        phoneLayout = (TextInputLayout) rootView.findViewById(R.id.overnight_check_address_phone_layout);
        phoneInput = (TextInputEditText) rootView.findViewById(R.id.overnight_check_address_phone);
        // Digits, hyphens, parentheses and spaces are accepted so the formatted number stays
        // editable; the phone watcher removes separators before storing it.
        phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
        phoneInput.addTextChangedListener(new PhoneNumberWatcher());
        phoneInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_phone));

        if (!TextUtils.isEmpty(address.phone)) {
            phoneInput.setText(address.phone);
        }

        Button doneButton = (Button) rootView.findViewById(R.id.overnight_check_address_done_button);
        doneButton.setOnClickListener(doneClickListener);
    }

    /**
     * Returns the address only after every field passes. The back key instead finishes the host
     * without setting a result.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Validation stops at the first invalid field.
            boolean isValid = validateField(R.id.overnight_check_address_line1);
            // Fields after the first failure are not rechecked, so they keep whatever error they
            // showed before.
            isValid = isValid && validateField(R.id.overnight_check_address_line2);
            isValid = isValid && validateField(R.id.overnight_check_address_city);
            isValid = isValid && validateField(R.id.overnight_check_address_state);
            isValid = isValid && validateField(R.id.overnight_check_address_zip);
            isValid = isValid && validateField(R.id.overnight_check_address_phone);

            if (isValid) {
                Intent intent = new Intent();
                intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishHost();
            }
        }
    };

    /**
     * A shared instance whose clicks open the full drop-down on the state field.
     */
    public StateClickListener stateClickListener = new StateClickListener();

    public final class StateClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            stateInput.showDropDown();
        }
    }

    /**
     * Reports zero results and publishes nothing, so typed text never narrows or replaces the
     * adapter's list, and the drop-down always offers every state.
     */
    final class StateFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            results.count = 0;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
        }
    }

    /**
     * A plain ArrayAdapter over the state names whose only change is the no-op StateFilter.
     */
    public final class StateDropdownAdapter extends ArrayAdapter<String>
    {

        public StateDropdownAdapter(FragmentActivity context, int customLayoutRes, int customFieldId, ArrayList<String> items)
        {
            super(context, customLayoutRes, customFieldId, items);
        }

        @Override
        public final Filter getFilter()
        {
            return new StateFilter();
        }
    }

    /**
     * Back finishes the host directly and consumes the key, so no address is returned on that
     * path.
     */
    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();

            return true;
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
    }

    public final boolean validateField(int resourceID)
    {
        if (resourceID == R.id.overnight_check_address_line1) {
            if (TextUtils.isEmpty(address.line1)) {
                line1Layout.setErrorEnabled(true);
                line1Layout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            line1Layout.setErrorEnabled(false);
            return true;
        } else if (resourceID == R.id.overnight_check_address_line2) {
            return true;
        } else if (resourceID == R.id.overnight_check_address_city) {
            if (TextUtils.isEmpty(address.city)) {
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            cityLayout.setErrorEnabled(false);
            return true;
        } else if (resourceID == R.id.overnight_check_address_state) {
            if (TextUtils.isEmpty(address.state)) {
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            stateLayout.setErrorEnabled(false);
            return true;
        } else if (resourceID == R.id.overnight_check_address_zip) {
            if (TextUtils.isEmpty(address.zip)) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else if (!Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", address.zip)) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_invalid_zip));
                return false;
            } else {
                zipLayout.setErrorEnabled(false);
                return true;
            }
        } else if (resourceID == R.id.overnight_check_address_phone) {
            if (TextUtils.isEmpty(address.phone)) {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else if (!Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", address.phone)) {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_invalid_phone));
                return false;
            } else {
                phoneLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Copies each edit into the address field chosen by the id given at construction; for the
     * state field that is the chosen entry's text.
     */
    public final class FieldTextWatcher implements TextWatcher
    {
        public int fieldId = 0;

        public FieldTextWatcher(int fieldId)
        {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            //not using it
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            //not using it
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (fieldId == R.id.overnight_check_address_line1) {
                address.line1 = s.toString();
            } else if (fieldId == R.id.overnight_check_address_line2) {
                address.line2 = s.toString();
            } else if (fieldId == R.id.overnight_check_address_city) {
                address.city = s.toString();
            } else if (fieldId == R.id.overnight_check_address_state) {
                address.state = s.toString();
            } else if (fieldId == R.id.overnight_check_address_zip) {
                // The stored zip drops hyphens. Inserting the separator edits the same Editable,
                // which runs this watcher again; that pass stores the same digits and, now seeing
                // a hyphen, inserts nothing more. Typing 123456 shows 12345-6 and stores 123456.
                address.zip = s.toString().replaceAll("-", "");

                // Insert the ZIP+4 separator after the first five digits.
                if (!s.toString().contains("-") && s.length() > 5) {
                    s.insert(5, "-");
                }
            }
        }
    }

    /**
     * Lets the platform formatter lay out the number as it is typed, then stores it with
     * separators stripped. For example, (555) 123-4567 is stored as 5551234567, which is the
     * digit-only form validateField expects.
     */
    public final class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher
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
            address.phone = PhoneNumberUtils.stripSeparators(s.toString());
        }
    }

    /**
     * Validates a field when it loses focus, so errors appear as the user moves on rather than on
     * every keystroke.
     */
    public final class FieldFocusListener implements View.OnFocusChangeListener
    {
        public int fieldId;

        public FieldFocusListener(int fieldId)
        {
            this.fieldId = fieldId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus) {
                validateField(fieldId);
            }
        }
    }
}
