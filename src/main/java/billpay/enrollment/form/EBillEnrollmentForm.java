/*
 * Builds an e-bill enrollment form from the elements of an EBillEnrollmentViewModel, with one
 * widget per element type and an optional billing-cycle picker shown in a bottom sheet. Listeners
 * on each widget copy the user's input into that element's value field, and that field is the
 * shared state read by validation, saveState, restoreState and submission. Validation runs when a
 * field loses focus, when a box is checked and on submit, and its errors are drawn on the
 * container found by the tag derived from the element id. On submit the elements are checked in
 * order, and only if all pass are their values written into the enrollment tokens and passed to
 * the listener. createView must run before any other method, since it sets the view model and the
 * view reference the others read.
 */
package billpay.enrollment.form;

import app.adapters.BillingCycleAdapter;
import app.common.AppConfigProvider;
import app.common.DateFormatter;
import app.banking.datepicker.BottomSheetDialog;
import app.transfer.ui.DatePickerDialogFragment;
import theme.ThemeColors;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel.FormElement;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class EBillEnrollmentForm implements FormViewHandler
{
	/**
	 * Weak reference to the inflated root layout; restoreState and showError skip their work once
	 * it has been cleared, and createView must have set it before either is called.
	 */
	public WeakReference<View> viewRef;

	public WeakReference<EBillEnrollmentListener> listenerRef;

	/**
	 * Set only when the billing cycle row is shown (billingCycleMode 1) and null otherwise, which
	 * is why restoreState checks it before updating the label.
	 */
	public TextView cycleTextView;

	/**
	 * Null until the billing cycle row is first clicked; itemSelectListener dismisses the sheet
	 * through it after a choice.
	 */
	public WeakReference<BottomSheetDialog> dialogRef;

	/**
	 * The selected cycle: its name() is what saveState stores and what the submitted data
	 * receives, while its toString() is what the row displays.
	 */
	public EBillEnrollmentViewModel.BillingCycleEnum billingCycle = EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY;

	public EBillEnrollmentViewModel viewModel;

	public DropDownClickListener dropDownClickListener = new DropDownClickListener();

	/**
	 * Applies a row chosen in the billing cycle sheet by updating billingCycle and its label, then
	 * closing the sheet; it is reached through BillingCyclePopupItemHandler.
	 */
	public BillingCycleAdapter.BillingCycleListener itemSelectListener = new BillingCycleAdapter.BillingCycleListener()
	{
		@Override
		public void onItemClick(int position, View v)
		{
			// The sheet rows are built from BillingCycleEnum.values() in the same order, so a row
			// position indexes the enum directly, e.g. position 0 is the first declared constant.
			List<EBillEnrollmentViewModel.BillingCycleEnum> cycles = Arrays.asList(EBillEnrollmentViewModel.BillingCycleEnum.values());
			billingCycle = cycles.get(position);
			cycleTextView.setText(billingCycle.toString());

			if (dialogRef.get() != null)
				dialogRef.get().dismiss();
		}
	};

	/**
	 * The listener is held weakly, and submission is skipped once it has been cleared.
	 */
	public EBillEnrollmentForm(WeakReference<EBillEnrollmentListener> listenerRef)
	{
		this.listenerRef = listenerRef;
	}

	/**
	 * Inflates the form and adds one row per view model element, in element order. Each field's
	 * container gets the element's stableId as its tag and the inner input gets it as its view id:
	 * showError finds containers by tag, while restoreState and the date picker find inputs by id.
	 */
	@Override
	public final View createView(FragmentActivity activity, BillPayEBillEnrollmentData enrollmentData)
	{
		viewModel = new EBillEnrollmentViewModel(enrollmentData.dataContainer);
		CoordinatorLayout rootLayout = (CoordinatorLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_dynamic_form_layout, null);

		TextView payeeName = rootLayout.findViewById(R.id.ebill_enrollment_payee_name);
		TextView enrollmentInfo = rootLayout.findViewById(R.id.ebill_enrollment_info);

		payeeName.setText(enrollmentData.payeeName);
		enrollmentInfo.setText(Utils.getStringResource(R.string.ebill_enrollment_form_enrollment_info_desc));

		// Mode 1 makes the billing cycle row and separator visible; any other value leaves their
		// visibility to the layout and leaves cycleTextView null.
		if (enrollmentData.billingCycleMode == 1) {
			LinearLayout cycle = rootLayout.findViewById(R.id.ebill_billing_cycle);
			View separator = rootLayout.findViewById(R.id.ebill_billing_cycle_separator);
			cycle.setVisibility(View.VISIBLE);
			cycle.setOnClickListener(new BillingCycleClickListener(activity));

			separator.setVisibility(View.VISIBLE);

			// Falls back to monthly when no valid billing cycle was stored
			EBillEnrollmentViewModel.BillingCycleEnum savedCycle = EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY;
			// valueOf is case-sensitive and matches constant names, the same form saveState writes
			// with name(), so for example a lowercase name counts as invalid.
			String savedCycleName = viewModel.billPayData.getEBillEnrollmentData().getBillingCycle();
			if (!TextUtils.isEmpty(savedCycleName)) {
				try {
					savedCycle = EBillEnrollmentViewModel.BillingCycleEnum.valueOf(savedCycleName);
				} catch (IllegalArgumentException e) {
					e.getMessage();
					Utils.logError();
				}
			}
			billingCycle = savedCycle;
			cycleTextView = rootLayout.findViewById(R.id.ebill_billing_cycle_value);
			cycleTextView.setText(billingCycle.toString());
		}

		LinearLayout ebillEnrollmentdynamicFormContainer = rootLayout.findViewById(R.id.ebill_enrollment_form);
		Button submit = rootLayout.findViewById(R.id.ebill_enrollment_form_submit_button);
		// Nothing is sent until every element passes the checks in submitClickListener.
		submit.setOnClickListener(submitClickListener);

		// Every text-style case inflates the same template and differs only in input type, key
		// listener, length filter and which watcher keeps item.value current.
		for (EBillEnrollmentViewModel.FormElement item : viewModel.elements) {
			TextInputLayout textInputContainer;
			TextInputEditText textInput;
			switch (item.getType()) {
				case CURRENCY:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					// The tag is an autoboxed Integer; findViewWithTag compares tags with equals,
					// so the Integer from stableId in showError matches it.
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);
					final int currencyFieldId = stableId(item.id);

					textInput = textInputContainer.findViewById(R.id.text_input);
					// Replacing the template's shared text_input id with the element's stableId
					// gives each field its own id for restoreState to find.
					textInput.setId(currencyFieldId);
					// Copies the raw text into item.value after every edit; validation reads
					// item.value, not the widget.
					TextChangeWatcher textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					// Opens a decimal number keyboard, but the CURRENCY pattern in validate still
					// decides which values are accepted.
					textInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case NUMBER:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);
					int numberFieldId = stableId(item.id);

					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(numberFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_TEXT);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case TEXT:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);
					int textFieldId = stableId(item.id);

					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(textFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_TEXT);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case TEXT_INDICATE_LOGIN_PASSWORD:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int loginPwFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(loginPwFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));

					// Masked input with a toggle that reveals it; only the input type and the
					// toggle differ from TEXT.
					textInput.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					textInputContainer.setPasswordVisibilityToggleEnabled(true);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);

					break;

				case MOBILE:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int phoneFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(phoneFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_PHONE);
					// Allows digits and the separators the phone formatter inserts; a ten-digit
					// number formatted as (555) 123-4567 is exactly 14 characters, the limit
					// below.
					textInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
					textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});

					PhoneNumberWatcher phoneWatcher = new PhoneNumberWatcher(item);
					// The plain watcher is swapped for PhoneNumberWatcher, which formats as the
					// user types and stores the number with separators stripped, so validate sees
					// 5551234567 rather than the formatted text.
					textInput.removeTextChangedListener(textChangeWatcher);
					textInput.addTextChangedListener(phoneWatcher);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case EMAIL:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int emailFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(emailFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);

					break;


				case AUTH_TOKEN:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int otpFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(otpFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_TEXT);

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);

					break;


				case ZIP:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int zipFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(zipFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					textInput.setInputType(InputType.TYPE_CLASS_TEXT);
					textInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
					// ZipCodeWatcher replaces the plain watcher: it stores the text without
					// hyphens and inserts a hyphen after the fifth digit for the ZIP+4 form.
					textInput.removeTextChangedListener(textChangeWatcher);
					textInput.addTextChangedListener(new ZipCodeWatcher(item));

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case DATE:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int dateFieldId = stableId(item.id);
					textInput = textInputContainer.findViewById(R.id.text_input);
					textInput.setId(dateFieldId);
					textChangeWatcher = new TextChangeWatcher(item);
					textInput.addTextChangedListener(textChangeWatcher);
					textInput.setOnFocusChangeListener(new ValidateOnFocusLostListener(item));
					//disable normal editing
					textInput.setClickable(true);
					textInput.setFocusable(false);
					textInput.setTextIsSelectable(false);
					// No text watcher is kept here because DateSetListener writes item.value
					// directly in MM/dd/yyyy while the field shows a localized label; copying the
					// displayed text back would overwrite the stored value.
					textInput.removeTextChangedListener(textChangeWatcher);

					if (activity instanceof FragmentActivity) {
						// Each tap opens a date picker that writes into the field found by
						// dateFieldId.
						textInput.setOnClickListener(new DatePickerClickListener((FragmentActivity) activity, dateFieldId, item));
					}

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);

					break;

				case DROPDOWN:
				case MULTI_SELECT:
				case COMBO_BOX:
					textInputContainer = (TextInputLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_dropdown_text_input_template, ebillEnrollmentdynamicFormContainer, false);
					textInputContainer.setTag(stableId(item.id));
					textInputContainer.setHintEnabled(true);
					textInputContainer.setHintAnimationEnabled(true);
					textInputContainer.setHint(item.label);
					textInputContainer.setErrorEnabled(false);

					int dropDownFieldId = stableId(item.id);
					AutoCompleteTextView dropDownTextInput = textInputContainer.findViewById(R.id.drop_down_text_input);
					// DropDownAdapter uses EmptyFilter, so the field's text never narrows the list
					// and every option in item.options stays available.
					dropDownTextInput.setAdapter(new DropDownAdapter((FragmentActivity) activity, R.layout.dropdown_item_layout, R.id.dropdown_text, item.options));
					dropDownTextInput.setId(dropDownFieldId);
					//disable normal editing
					dropDownTextInput.setClickable(true);
					dropDownTextInput.setFocusable(false);
					dropDownTextInput.setTextIsSelectable(false);
					// The field cannot take focus, so a tap opens the list through
					// DropDownClickListener instead of through typing.
					dropDownTextInput.setOnClickListener(dropDownClickListener);
					// Choosing an option sets the field text, which this watcher copies into
					// item.value.
					dropDownTextInput.addTextChangedListener(new TextChangeWatcher(item));

					ebillEnrollmentdynamicFormContainer.addView(textInputContainer);
					break;

				case CHECKBOX:
				case TERMS_AND_CONDITIONS:
					LinearLayout checkBoxInputContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_checkbox_template, ebillEnrollmentdynamicFormContainer, false);
					// The row container carries the tag that showError looks up, and the CheckBox
					// carries the id that restoreState looks up; both come from stableId.
					checkBoxInputContainer.setTag(stableId(item.id));
					CheckBox tcCheckbox = checkBoxInputContainer.findViewById(R.id.checkbox_input);
					tcCheckbox.setId(stableId(item.id));
					// The label is parsed as HTML, and LinkMovementMethod makes any links in it
					// tappable.
					tcCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
					tcCheckbox.setText(AppConfigProvider.fromHtml(item.label));
					// Stores "true" or "false" in item.value on every toggle.
					tcCheckbox.setOnCheckedChangeListener(new CheckedChangeListener(item));

					ebillEnrollmentdynamicFormContainer.addView(checkBoxInputContainer);
					break;
				case TEXT_INDICATE:
				case TEXT_INDICATE_LOGIN:
				case TC_INFO_DISP:
				case TC_URL:
					// Display-only labels get no tag, id or listener, so showError and
					// restoreState never find them and nothing here sets their item.value.
					TextView infoLabel = (TextView) LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_form_text_template, ebillEnrollmentdynamicFormContainer, false);

					// Only TC_URL labels are parsed as HTML with tappable links; the other label
					// types are shown as plain text.
					if (item.getType() == BillPayType.EnrollmentFormElementType.TC_URL) {
						infoLabel.setText(AppConfigProvider.fromHtml(item.label));
						infoLabel.setClickable(true);
						infoLabel.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						infoLabel.setText(item.label);
					}

					ebillEnrollmentdynamicFormContainer.addView(infoLabel);

					break;
			}

		}

		// rootLayout is still strongly held by this method, so viewRef.get() cannot be null when
		// it is returned.
		viewRef = new WeakReference<>(rootLayout);
		return viewRef.get();
	}

	/**
	 * Stores the cycle by enum name and a snapshot of every non-null element value; it calls
	 * collectFormData, so createView must have run first.
	 */
	@Override
	public final Bundle saveState()
	{
		Bundle args = new Bundle();
		args.putString("BILLING_CYCLE_KEY",billingCycle.name());
		args.putSerializable("EBILL_ENROLLMENT_FORM_DATA",collectFormData());

		return args;
	}

	/**
	 * Restores only while the view still exists; each saved value goes first into item.value and
	 * then into the matching widget, whose listener copies it back into item.value.
	 */
	@Override
	public final void restoreState(Bundle args)
	{
		ConcurrentHashMap<String,String> formValues = null;
		if(viewRef.get()!=null){
			try {
				// The cycle was saved with name(), which valueOf maps back to the same constant,
				// e.g. MONTHLY.
				billingCycle =  EBillEnrollmentViewModel.BillingCycleEnum.valueOf(args.getString("BILLING_CYCLE_KEY"));
				// The unchecked cast relies on saveState having stored a ConcurrentHashMap;
				// another stored type lands in the ClassCastException handler, leaving formValues
				// null so no field is restored.
				formValues = (ConcurrentHashMap<String,String>)args.getSerializable("EBILL_ENROLLMENT_FORM_DATA");
			}
			catch(ClassCastException e){
				Utils.logError();
			}

			if(cycleTextView!=null)
				cycleTextView.setText(billingCycle.toString());

			if(formValues != null) {
					View rootView = viewRef.get();
					for (FormElement item : viewModel.elements) {
						// Elements missing from the map keep their current value and widget, and
						// saveState leaves out elements whose value was null.
						if (formValues.containsKey(item.id)) {
							item.value = formValues.get(item.id);

							switch (item.getType()) {
								case CHECKBOX:
								case TERMS_AND_CONDITIONS:
									CheckBox checkbox = rootView.findViewById(stableId(item.id));
									boolean val;
									try {
										// parseBoolean yields true only for "true" in any letter
										// case; anything else, including null, leaves the box
										// unchecked. Checking it fires CheckedChangeListener,
										// which also validates the element.
										val = Boolean.parseBoolean(item.value);
									}catch(Exception e){
										val = false;
									}
									checkbox.setChecked(val);
									break;

								case MULTI_SELECT:
								case DROPDOWN:
								case COMBO_BOX:
									AutoCompleteTextView dropDown = rootView.findViewById(stableId(item.id));
									// Passing false turns filtering off, so restoring the text
									// does not open the option list.
									dropDown.setText(item.value, false);
									break;

								case CURRENCY:
								case NUMBER:
								case TEXT:
								case TEXT_INDICATE_LOGIN_PASSWORD:
								case MOBILE:
								case EMAIL:
								case DATE:
								case ZIP:
								case AUTH_TOKEN:
									// setText runs the field's watcher, so for MOBILE and ZIP
									// item.value is derived again from the text, without
									// separators.
									TextInputEditText textInput = rootView.findViewById(stableId(item.id));
									textInput.setText(item.value);
									break;
							}
						}
					}
			}
		}
		// Empties the caller's bundle in every case, including when the view was gone and nothing
		// was restored.
		args.clear();
	}

	/**
	 * Shows the error under the element's field when validated is false and hides it when true.
	 * Elements with no tagged view, such as display-only labels, are ignored, and nothing happens
	 * once the root view has been cleared.
	 */
	public final void showError(FormElement item, String error, boolean validated)
	{
		View rootView = viewRef.get();
		if(rootView!=null) {
			int fieldId = stableId(item.id);
			View itemDrawableContainer = rootView.findViewWithTag(fieldId);

			if(itemDrawableContainer != null){
			// Checkbox rows are LinearLayouts with their own error TextView, and every other
			// tagged container is a TextInputLayout, matching what createView inflated for each
			// type.
			switch (item.getType()) {
				case CHECKBOX:
				case TERMS_AND_CONDITIONS:
					LinearLayout checkBoxContainer = (LinearLayout)itemDrawableContainer;
					TextView error_text = checkBoxContainer.findViewById(R.id.checkbox_input_error);

					if (!validated) {
						error_text.setVisibility(View.VISIBLE);
						error_text.setText(error);
					} else
						error_text.setVisibility(View.GONE);

					break;

				default:
					TextInputLayout textInputLayoutContainer = (TextInputLayout)itemDrawableContainer;

					if (!validated) {
						textInputLayoutContainer.setErrorEnabled(true);
						textInputLayoutContainer.setError(error);
					} else
						textInputLayoutContainer.setErrorEnabled(false);

					break;
			}
		}
	  }
	}

	/**
	 * Checks item.value against the pattern for its type, updates the field's error through
	 * showError and returns the result. Types without a pattern always pass, which also clears any
	 * error shown for them. Callers only validate patterned types when their value is non-empty,
	 * since Pattern.matches needs non-null input.
	 */
	public final boolean validate(FormElement item)
	{
		String error = "";
		boolean validated = true;

		switch (item.getType()) {

			case MOBILE:
				// Accepts ten digits not starting with 0 or 1, or eleven digits starting with 1:
				// 5551234567 and 15551234567 pass, while 0551234567 and 1551234567 fail.
				final String PHONE_NUMBER_REGEX = "^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$";

				if (!Pattern.matches(PHONE_NUMBER_REGEX, item.value)) {
					error = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_phone);
					validated = false;
				}
				break;

			case EMAIL:
				// Requires a local part of letters, digits, underscore, dot or hyphen, then one or
				// more dot-terminated domain labels and a final label of at least two letters or
				// digits, so a domain ending in a one-character label fails.
				final String EMAIL_ADDRESS_REGEX = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
				if (!Pattern.matches(EMAIL_ADDRESS_REGEX, item.value)) {
					error = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_email);
					validated = false;
				}

				break;

			case ZIP:
				// Accepts five or nine digits; ZipCodeWatcher has already removed the hyphen, so
				// 12345-6789 is checked as 123456789 and passes, while 1234 and 12345-67 fail.
				final String ZIP_CODE_REGEX = "^[0-9]{5}(?:[0-9]{4})?$";
				if (!Pattern.matches(ZIP_CODE_REGEX, item.value)) {
					error = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_zip);
					validated = false;
				}
				break;

			case CURRENCY:
				// Digits with an optional fraction after a dot: 12 and 12.50 pass, while .5, 12.
				// and 1,000 fail.
				final String CURRENCY_REGEX = "^[0-9]\\d*(\\.\\d+)?$";
				if (!Pattern.matches(CURRENCY_REGEX, item.value)) {
					error = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_amount);
					validated = false;
				}
				break;

			default:
				break;
		}

		// Runs on success too, so a field that is now valid loses its earlier error.
		showError(item, error, validated);

		return validated;
	}

	/**
	 * Keeps item.value equal to the field's full text after each edit, for fields whose text needs
	 * no reformatting.
	 */
	public final class TextChangeWatcher implements TextWatcher
	{
		public FormElement item;

		public TextChangeWatcher(FormElement item)
		{
			this.item = item;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			item.value = s.toString();
		}
	}

	/**
	 * Lets the platform formatter insert separators as digits are typed, then stores the number
	 * with its separators stripped.
	 */
	public final class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher
	{
		public FormElement item;

		public PhoneNumberWatcher(FormElement item){
			super();
			this.item = item;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			super.beforeTextChanged(s, start, count, after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
		}

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);

			// super runs first so that the stored value is taken from the formatted text, and
			// stripSeparators then removes what the formatter inserted.
			item.value = PhoneNumberUtils.stripSeparators(s.toString());
		}
	}

	public final class ZipCodeWatcher implements TextWatcher
	{
		public FormElement item;

		public ZipCodeWatcher(FormElement item)
		{
			this.item = item;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Stripping hyphens first makes the stored value the same whether or not the hyphen is
			// present.
			String modified = s.toString().replaceAll("-","");
			item.value = modified;

			// Inserting into s runs afterTextChanged again, and that pass sees the hyphen and
			// inserts nothing more. E.g. typing a sixth digit turns 123456 into 12345-6, while
			// item.value stays 123456.
			if (!s.toString().contains("-") && s.length() > 5) {
				s.insert(5, "-");
			}
		}
	}

	public final class DateSetListener implements DatePickerDialog.OnDateSetListener
	{
		public Activity activity;
		public int fieldId;
		public FormElement item;

		public DateSetListener(FragmentActivity activity, int resourceId, FormElement item)
		{
			this.activity = activity;
			this.fieldId = resourceId;
			this.item = item;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// DatePicker months are zero-based like GregorianCalendar's, so they pass through
			// unchanged; month index 2 with day 5 gives a stored value beginning 03/05.
			Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			Date selectedDate = c.getTime();

			String dispDateFormat = "EEE, MMM d";
			String dateFormat = "MM/dd/yyyy";

			dispDateFormat = DateFormatter.localizePattern(Utils.appContext, dispDateFormat);
			// item.value keeps the fixed MM/dd/yyyy form for submission, while the field shows the
			// shorter pattern localized for the device.
			item.value = DateFormatter.format(dateFormat, selectedDate);

			// Searches the whole activity window by the element's stableId, so the form must be
			// attached to this activity when a date is picked.
			TextInputEditText textInput = activity.findViewById(fieldId);
			textInput.setText(DateFormatter.format(dispDateFormat, selectedDate));
		}
	}

	/**
	 * Opens a fresh date picker fragment on every tap, wired to a DateSetListener for this field.
	 */
	public final class DatePickerClickListener implements View.OnClickListener
	{
		public FragmentActivity activity;
		public int fieldId;
		public FormElement item;

		public DatePickerClickListener(FragmentActivity activity, int fieldId, FormElement item)
		{
			this.activity = activity;
			this.fieldId = fieldId;
			this.item = item;
		}


		@Override
		public void onClick(View v)
		{
			DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
			datePicker.dateSetListener = new DateSetListener(activity, fieldId, item);
			datePicker.show(activity.getSupportFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
		}
	}

	public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		public FormElement item;

		public CheckedChangeListener(FormElement item)
		{
			this.item = item;
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
		{
			item.value = String.valueOf(isChecked);

			// Only checking validates: for checkbox types validate passes, so this hides a
			// required error shown on submit, while unchecking leaves the display as it is.
			if(isChecked)
				validate(item);
		}
	}

	public final class DropDownAdapter extends ArrayAdapter<String>
	{
		public DropDownAdapter(FragmentActivity activity, int resourceId, int textViewId, List<String> elementOptions)
		{
			super(activity, resourceId, textViewId, elementOptions);
		}

		/**
		 * EmptyFilter never publishes results, so the option list is never narrowed by the field's
		 * text.
		 */
		@Override
		public Filter getFilter()
		{
			return new EmptyFilter();
		}
	}

	public final class ValidateOnFocusLostListener implements View.OnFocusChangeListener
	{
		public FormElement item;

		public ValidateOnFocusLostListener(FormElement item)
		{
			this.item = item;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Empty fields are skipped, so a field cleared by the user keeps whatever error it
			// showed until the next submit.
			if (!hasFocus && !TextUtils.isEmpty(item.value))
				validate(item);
		}
	}

	/** Billing cycle list handler: the adapter sets the chosen cycle on its form. */
	public static final class BillingCyclePopupItemHandler implements BillingCycleAdapter.BillingCycleListener
	{
		public final EBillEnrollmentForm form;

		public BillingCyclePopupItemHandler(EBillEnrollmentForm form)
		{
			this.form = form;
		}

		@Override
		public void onItemClick(int position, View v)
		{
			form.itemSelectListener.onItemClick(position, v);
		}
	}

	/**
	 * Opens a bottom sheet listing every billing cycle; choosing a row goes through
	 * BillingCyclePopupItemHandler to itemSelectListener.
	 */
	public final class BillingCycleClickListener implements View.OnClickListener
	{
		public Activity activity;

		public BillingCycleClickListener(FragmentActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			//Inflate bottom sheet
			View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_with_title, null);
			TextView sheetTitle = bottomSheetView.findViewById(R.id.bottom_sheet_title);
			sheetTitle.setBackgroundColor(ThemeColors.getThemeColor());
			sheetTitle.setText(Utils.getStringResource(R.string.ebill_enrollment_form_billing_cycle_label));

			RecyclerView recyclerView = bottomSheetView.findViewById(R.id.bottom_sheet_content);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
			DividerItemDecoration dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.addItemDecoration(dividerDecoration);

			// Rows use toString() in enum declaration order, the order itemSelectListener relies
			// on to map a position back to a constant.
			ArrayList<String> cyles = new ArrayList<>();
			for (EBillEnrollmentViewModel.BillingCycleEnum cycle : EBillEnrollmentViewModel.BillingCycleEnum.values()) {
				cyles.add(cycle.toString());
			}

			BillingCycleAdapter adapter = new BillingCycleAdapter(cyles, R.layout.list_row_text_item, R.id.text, new BillingCyclePopupItemHandler(EBillEnrollmentForm.this));
			recyclerView.setAdapter(adapter);

			// The dialog is created on the first click only and then reused with new content; if
			// the weak reference has been cleared, later clicks show nothing.
			if(dialogRef==null){
				BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
				dialogRef = new WeakReference<>(sheetDialog);
			}

			if(dialogRef.get()!=null)
			{
				dialogRef.get().setContentView(bottomSheetView);
				dialogRef.get().show();
			}
		}
	}

	/**
	 * Checks elements in order and stops at the first failure, so only that field gets a new
	 * error; data is sent only when all pass and the listener is still alive.
	 */
	public View.OnClickListener submitClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			boolean validated = true;

			for (FormElement item : viewModel.elements) {
				// Checkbox types count as empty unless their value is "true", so an unchecked
				// required box fails the required check; other types use their value as is.
				String itemValue = item.getType() != BillPayType.EnrollmentFormElementType.CHECKBOX && item.getType() != BillPayType.EnrollmentFormElementType.TERMS_AND_CONDITIONS
						? item.value : (!TextUtils.isEmpty(item.value) && item.value.equals(String.valueOf(true))) ? item.value : "";

				if (item.required && TextUtils.isEmpty(itemValue)) {
					validated = false;
					showError(item, Utils.getStringResource(R.string.ebill_enrollment_form_validation_required), validated);
				} else if (TextUtils.isEmpty(itemValue)) {
					showError(item, "", true);
				} else {
					// Overwriting validated loses no failure, because any earlier false has
					// already ended the loop.
					validated = validate(item);
				}

				if (!validated)
					break;
			}

			if (validated && listenerRef.get()!=null){
				ConcurrentHashMap<String, String> formData = collectFormData();
				EBillEnrollmentData data = mapFormDataToEBillEnrollmentData(formData);

				listenerRef.get().submitEnrollment(data);
			}
		}
	};

	/**
	 * Writes billingCycle.name() and one response Value per token into the object
	 * AppConfigProvider returns, and returns that same object. A token's value is the collected
	 * value whose element id equals its token id, or null when none was collected; with an empty
	 * map the tokens are left unchanged.
	 */
	private EBillEnrollmentData mapFormDataToEBillEnrollmentData(ConcurrentHashMap<String, String>  formData){
		EBillEnrollmentData enrollData = AppConfigProvider.getBillPayData().getEBillEnrollmentData();
		enrollData.setBillingCycle(billingCycle.name());
			if(!formData.isEmpty()) {
				for (EBillEnrollmentData.Token item : enrollData.getTokens()) {
					ArrayList<EBillEnrollmentData.Value> valueItems = new ArrayList<>();
					EBillEnrollmentData.Value valueItem = new EBillEnrollmentData.Value();
					valueItem.setValue(formData.get(item.getTokenId()));
					valueItems.add(valueItem);
					item.setResponseValue(valueItems);
			}
		}
		return  enrollData;
	}

	/**
	 * One entry per element that has a value, keyed by its id; a later element with the same id overwrites an
	 * earlier one.
	 */
	public final ConcurrentHashMap<String, String> collectFormData()
	{
		ConcurrentHashMap<String, String> formData = new ConcurrentHashMap<>();
		for (FormElement item : viewModel.elements) {
			String value = item.value;
			// ConcurrentHashMap rejects null values, so elements never given a value are left out
			// rather than stored as null.
			if (value != null)
				formData.put(item.id, value);
		}

		return formData;
	}

	// View ids and tags of the form fields are derived from the element id
	public static int stableId(String key) {
		// String.hashCode is fixed by the language, so an id maps to the same view id and tag on
		// every run; two ids with equal hashes would share them, and a null id is treated as an
		// empty one.
		return (key == null ? "" : key).hashCode();
	}
}
