/*
 * Lets the user choose how an automatic bill payment rule sets its amount, edit an optional
 * threshold or a fixed amount, and hand the updated rule back to the host activity. The rule comes
 * from the host intent or the saved state under "KEY_PAYMENT_RULE" and is wrapped in a
 * BillPayPaymentRuleViewModel, whose RuleState supplies the options shown in a ListView and
 * receives every edit. PAY_ALL and PAY_MINIMUM finish at once, PAY_AMOUNT_DUE shows a threshold
 * row with a switch, and PAY_FIXED opens an inline MoneyControl editor. Open editors are committed
 * on done, focus loss, keyboard dismissal, pause or back, and applyRuleAndFinish returns RESULT_OK
 * only when both amounts pass validation. The editorActive flag carries "an editor was open"
 * across pause, resume and instance saving so onResume can reopen it.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.adapters.OptionItemAdapter;
import app.banking.datepicker.PaymentOption;
import app.common.AmountFormatter;
import app.common.AppConfigProvider;
import app.p2p.screens.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel.RuleState;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.ArrayList;

import keyboard.KeyBoardDismissListener;
import keyboard.SoftInputListener;

public class BillPayAutomaticPaymentAmountConfigurationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Built from the parcelled rule, and its rule field is what gets saved and returned; it stays
	 * null when no rule is found, and then none of the view fields below are bound.
	 */
	public BillPayPaymentRuleViewModel paymentRuleViewModel;
	/**
	 * RuleState holding the current action, threshold and fixed amount; every editor reads from it
	 * and writes back into it.
	 */
	public RuleState viewModel;
	public OptionItemAdapter actionsAdapter;
	/**
	 * Taken from viewModel.actions and handed to the adapter, so a click position in the list
	 * indexes this list directly.
	 */
	public ArrayList<PaymentOption> actions;
	public LinearLayout thresholdParent;
	public TextView thresholdValue;
	public Switch thresholdSwitch;
	public MoneyControl thresholdAmount;
	public LinearLayout amountEditorLayout;
	public MoneyControl amountMoneyControl;
	public TextView amountValue;
	/**
	 * Set when an editor is visible at pause or at finish, persisted as "EDITOR_ACTIVE_ON_RESET",
	 * read by onResume to reopen that editor, then cleared.
	 */
	public boolean editorActive;

	/**
	 * One shared instance; selectAction attaches it to the threshold switch only after setting the
	 * switch's initial state.
	 */
	public CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
	public ClickListener clickListener = new ClickListener();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is inherited and must be set here, because onActivityCreated looks up every
		// child view through it.
		rootView = wrapInflater(inflater).inflate(R.layout.automatic_payment_amount_fragment_layout, container,
				false);

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Reset first so a fresh start never inherits a previous value; only restored state can
		// turn it back on.
		editorActive = false;

		// no state has been saved
		if (null == savedInstanceState) {

			// First creation: the rule is read from the host activity's intent extras.
			PaymentRule paymentRule = getHostIntent().getParcelableExtra(
					"KEY_PAYMENT_RULE");

			if (null != paymentRule) {
				paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
			}
		}
		else {

			// recover the state

			PaymentRule paymentRule = savedInstanceState.getParcelable("KEY_PAYMENT_RULE");

			if (null != paymentRule) {
				paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
			}

			// Defaults to false when the key is absent.
			editorActive = savedInstanceState.getBoolean("EDITOR_ACTIVE_ON_RESET", false);

		}

		// All list and view binding depends on a rule being present.
		if (null != paymentRuleViewModel) {
			viewModel = paymentRuleViewModel.automaticRuleViewModel.getState();
			actions = viewModel.actions;

			ListView listView = (ListView)rootView.findViewById(R.id.amount_actions);

			actionsAdapter = new OptionItemAdapter(getActivity(), actions);
			listView.setAdapter(actionsAdapter);
			listView.setOnItemClickListener(this);

			View paymentEditorSeparator = findViewByIdSafe(R.id.editor_separator);

			// hide the separator unless an option
			// takes an amount
			boolean actionHasAmt = false;
			// The separator is shown when any option takes an amount. For example, options
			// [PAY_ALL, PAY_FIXED] make it VISIBLE, while [PAY_ALL, PAY_MINIMUM] make it GONE.
			for (PaymentOption paymentOpt : actions) {
				// valueOf needs each option's action string to match an enum constant name
				// exactly.
				EBillAutomaticPayActionEnum action = EBillAutomaticPayActionEnum.valueOf(paymentOpt.action);
				if (EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE == action
						|| EBillAutomaticPayActionEnum.PAY_FIXED == action) {
					actionHasAmt = true;
					break;
				}
			}
			if (actionHasAmt) {
				paymentEditorSeparator.setVisibility(View.VISIBLE);
			}
			else {
				paymentEditorSeparator.setVisibility(View.GONE);
			}

			thresholdParent = (LinearLayout)rootView.findViewById(R.id.threshold_parent);
			thresholdValue = (TextView)findViewByIdSafe(R.id.threshold_value);
			thresholdSwitch = (Switch)findViewByIdSafe(R.id.threshold_amount_switch);
			thresholdAmount = (MoneyControl)findViewByIdSafe(R.id.threshold_amount);

			amountEditorLayout = (LinearLayout)rootView.findViewById(R.id.amount_editor_layout);
			amountMoneyControl = (MoneyControl)rootView.findViewById(R.id.amount_money_control);
			amountValue = (TextView)rootView.findViewById(R.id.amount_value);
		}

	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// verify the editor, set the previously selected option
		// show the amount editor if it was previously active.
		for (PaymentOption opt : actions) {
			if (opt.action.equals(viewModel.paymentAction.getAction())) {
				actionsAdapter.select(opt);
				EBillAutomaticPayActionEnum action = EBillAutomaticPayActionEnum.valueOf(opt.action);

				switch (action) {

				case PAY_AMOUNT_DUE:

					// With no editor open, selectAction rebuilds the threshold summary and switch;
					// otherwise the threshold editor is reopened.
					if (!editorActive) {
						selectAction(opt, action);
					}
					else {
						showThresholdEditor();
					}
					break;

				case PAY_FIXED:

					actionsAdapter.select(opt);

					// With no editor open, saveCustomAmount shows the formatted fixed-amount
					// summary; otherwise the editor is reopened with the stored value.
					if (!editorActive) {
						saveCustomAmount();
					}
					else {
						showCustomAmountEditor(opt);
					}
					break;

				}
			}
		}
		// Cleared so a later resume reopens nothing unless onPause sets the flag again.
		editorActive = false;
	}

	@Override
	public final void onPause()
	{
		super.onPause();

		// Commits whichever editor is open, so its value is already in the rule saved by
		// onSaveInstanceState, and marks it for reopening.
		if (thresholdAmount.getVisibility() == View.VISIBLE) {
			saveThresholdAmount();
			editorActive = true;
		}

		if (amountMoneyControl.getVisibility() == View.VISIBLE) {
			saveCustomAmount();
			editorActive = true;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The rule, including any committed edits, is what lets onActivityCreated rebuild the view
		// model after recreation.
		outState.putParcelable("KEY_PAYMENT_RULE", paymentRuleViewModel.rule);
		outState.putBoolean("EDITOR_ACTIVE_ON_RESET", editorActive);
	}

	@Override
	public final boolean onKeyDownEvent(int keyCode, KeyEvent event)
	{
		int eventKeyCode = event.getKeyCode();
		// Back is always consumed. If an amount is invalid, applyRuleAndFinish shows its editor
		// and the screen stays open.
		if (KeyEvent.KEYCODE_BACK == eventKeyCode) {
			applyRuleAndFinish();
			return true;
		}

		return super.onKeyDownEvent(keyCode, event);
	}

	// OnItemClick for item selected from the actions list
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		PaymentOption opt = actions.get(position);
		EBillAutomaticPayActionEnum action = EBillAutomaticPayActionEnum.valueOf(opt.action);

		switch (action) {

		case PAY_AMOUNT_DUE:
			selectAction(opt, action);
			break;

		// PAY_ALL falls through to PAY_MINIMUM: neither needs an amount, so the choice is stored
		// and the rule is returned at once.
		case PAY_ALL:
			;
		case PAY_MINIMUM:
			actionsAdapter.select(opt);
			viewModel.setAction(action);
			applyRuleAndFinish();
			break;

		case PAY_FIXED:
			showCustomAmountEditor(opt);
			break;

		}
	}

	/**
	 * Commits any visible editor, then checks the fixed amount and then the threshold. The first
	 * invalid one has its editor opened and the method returns without finishing; a null amount is
	 * not checked. Only when both pass is the rule set as the result and the host finished.
	 */
	public final void applyRuleAndFinish()
	{
		// if threshold and/or custom amount are visible, check what should be
		// saved
		// save them if necessary
		if (thresholdAmount.getVisibility() == View.VISIBLE) {
			saveThresholdAmount();
			editorActive = true;
		}

		if (amountMoneyControl.getVisibility() == View.VISIBLE) {
			saveCustomAmount();
			editorActive = true;
		}

		// check if rule is valid, regardless of displayed views
		// if not, launch the proper editor
		String fixedAmount = this.viewModel.getFixedAmount();
		if (null != fixedAmount && !AppConfigProvider.isValidAmount(fixedAmount)) {

			PaymentOption paymentOption = findActionRule(EBillAutomaticPayActionEnum.PAY_FIXED);

			if (null != paymentOption) {
				showCustomAmountEditor(paymentOption);
			}
			return;
		}

		// The same variable is reused to validate the threshold.
		fixedAmount = this.viewModel.getThresholdAmount();
		if (null != fixedAmount && !AppConfigProvider.isValidAmount(fixedAmount)) {

			PaymentOption paymentOption = findActionRule(EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE);

			if (null != paymentOption) {
				selectAction(paymentOption, EBillAutomaticPayActionEnum.valueOf(paymentOption.action));
				showThresholdEditor();
			}
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("KEY_PAYMENT_RULE", paymentRuleViewModel.rule);
		getActivity().setResult(Activity.RESULT_OK, intent);
		finishHost();

	}

	/**
	 * Linear search by enum name over the options; returns the first match, or null if no option
	 * carries that action.
	 */
	public final PaymentOption findActionRule(EBillAutomaticPayActionEnum action)
	{
		PaymentOption payOption = null;

		for (PaymentOption opt : actions) {
			if (action.name().equals(opt.action)) {
				payOption = opt;
				break;
			}
		}
		return payOption;
	}

	/**
	 * A blank threshold is replaced by "0" and stored in the view model, so opening the editor
	 * alone creates a threshold. Input is bounded from 0 to the configured maximum.
	 */
	public final void showThresholdEditor()
	{
		amountEditorLayout.setVisibility(View.GONE);
		thresholdParent.setVisibility(View.VISIBLE);

		String threshold = this.viewModel.getThresholdAmount();
		if (TextUtils.isEmpty(threshold)) {
			threshold = "0";
			this.viewModel.setThresholdAmount(threshold);
		}

		thresholdValue.setVisibility(View.GONE);

		thresholdAmount.setVisibility(View.VISIBLE);
		thresholdAmount.setMinMaxFilter("0", AppConfigProvider.getMaxAmount());
		thresholdAmount.setAmount(threshold);

		thresholdAmount.requestFocus();

		// A new listener is attached on each opening; saveThresholdAmount detaches it again.
		ThresholdEditorListener listener = new ThresholdEditorListener();
		thresholdAmount.setOnEditorActionListener(listener);
		thresholdAmount.setKeyBoardDismissListener(listener);
		thresholdAmount.setOnFocusChangeListener(listener);

		InputMethodManager kbMgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		kbMgr.showSoftInput(thresholdAmount, 0);
		thresholdAmount.setViewTouchListener(listener);

		thresholdParent.setOnClickListener(listener);
	}

	/**
	 * Listeners are cleared before the control is hidden, so focus loss caused by hiding it does
	 * not call back into this method.
	 */
	public final void saveThresholdAmount()
	{
		thresholdAmount.setOnEditorActionListener(null);
		thresholdAmount.setKeyBoardDismissListener(null);
		thresholdAmount.setOnFocusChangeListener(null);
		thresholdAmount.setOnTouchListener(null);

		thresholdAmount.setVisibility(View.GONE);
		// Typed text is stored only while the switch is on; otherwise it is dropped and the
		// display shows the threshold already stored.
		if (thresholdSwitch.isChecked()) {
			String threshold = thresholdAmount.getText().toString();
			viewModel.setThresholdAmount(threshold);
		}
		updateThresholdDisplay();

		InputMethodManager kbMgr = (InputMethodManager)getHostSystemService(Context.INPUT_METHOD_SERVICE);
		kbMgr.hideSoftInputFromWindow(thresholdAmount.getWindowToken(), 0);
	}

	/**
	 * Selects an option, stores its action, and shows the threshold summary with the switch
	 * checked exactly when a threshold exists.
	 */
	public final void selectAction(PaymentOption opt, EBillAutomaticPayActionEnum action)
	{
		amountEditorLayout.setVisibility(View.GONE);
		thresholdParent.setVisibility(View.VISIBLE);

		actionsAdapter.select(opt);
		viewModel.setAction(action);

		boolean checked = updateThresholdDisplay();
		thresholdSwitch.setChecked(checked);
		// to listen after-the-fact changes
		// do not bother to listen while updating the threshold display though

		thresholdSwitch.setOnCheckedChangeListener(checkedChangeListener);

		PaymentOption paymentOption = findActionRule(EBillAutomaticPayActionEnum.PAY_FIXED);

		// Resets the PAY_FIXED option's label to its string resource.
		if (null != paymentOption) {
			paymentOption.label = Utils.getStringResource(EBillAutomaticPayActionEnum.PAY_FIXED
					.getStringResId());
		}
	}

	/**
	 * Done or Enter commits the threshold and tries to finish; keyboard dismissal and focus loss
	 * only commit; clicks and touches bring the keyboard back.
	 */
	public final class ThresholdEditorListener implements TextView.OnEditorActionListener, SoftInputListener,
			View.OnFocusChangeListener, View.OnClickListener, KeyBoardDismissListener
	{

		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId,
				android.view.KeyEvent event)
		{
			// True for the IME Done action or a hardware Enter key; event can be null for IME
			// actions, hence the null check.
			boolean handle = (actionId == EditorInfo.IME_ACTION_DONE || null != event && KeyEvent.KEYCODE_ENTER == event
					.getKeyCode());

			if (handle) {

				saveThresholdAmount();
				applyRuleAndFinish();
				return true;
			}
			return false;
		}

		@Override
		public void showKeyboard()
		{
			InputMethodManager kbMgr = (InputMethodManager)getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			kbMgr.showSoftInput(thresholdAmount, 0);
		}

		@Override
		public void onKeyboardDismiss()
		{
			saveThresholdAmount();
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (!hasFocus) {
				saveThresholdAmount();
			}
		}

		@Override
		public void onClick(View v)
		{
			// turn on the keyboard
			InputMethodManager imm = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(thresholdAmount, 0);
		}

	}

	/**
	 * Works like ThresholdEditorListener but commits through saveCustomAmount and drives
	 * amountMoneyControl.
	 */
	public final class CustomAmountEditorListener implements TextView.OnEditorActionListener,
			SoftInputListener, View.OnFocusChangeListener, View.OnClickListener, KeyBoardDismissListener
	{

		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId,
				android.view.KeyEvent event)
		{
			boolean handle = (actionId == EditorInfo.IME_ACTION_DONE || null != event && KeyEvent.KEYCODE_ENTER == event
					.getKeyCode());

			if (handle) {

				saveCustomAmount();
				applyRuleAndFinish();
				return true;
			}
			return false;
		}

		@Override
		public void showKeyboard()
		{
			InputMethodManager kbMgr = (InputMethodManager)getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			kbMgr.showSoftInput(amountMoneyControl, 0);
		}

		@Override
		public void onKeyboardDismiss()
		{
			saveCustomAmount();
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (!hasFocus) {
				saveCustomAmount();
			}
		}

		@Override
		public void onClick(View v)
		{
			// turn on the keyboard
			InputMethodManager imm = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(amountMoneyControl, 0);
		}

	}

	/**
	 * Opens the fixed-amount editor for an option. An empty or unknown action string stores a null
	 * action instead of throwing.
	 */
	public final void showCustomAmountEditor(PaymentOption opt)
	{
		thresholdParent.setVisibility(View.GONE);
		actionsAdapter.select(opt);

		// an empty or unknown action leaves the rule without action
		EBillAutomaticPayActionEnum action = null;
		if (!TextUtils.isEmpty(opt.action)) {
			try {
				action = EBillAutomaticPayActionEnum.valueOf(opt.action);
			}
			catch (IllegalArgumentException | NullPointerException e) {
				action = null;
			}
		}
		viewModel.setAction(action);

		amountEditorLayout.setVisibility(View.VISIBLE);
		thresholdParent.setVisibility(View.GONE);

		// Unlike the threshold editor, the "0" used for a blank amount only seeds the control and
		// is not written into the view model.
		String fixedAmount = viewModel.getFixedAmount();
		if (TextUtils.isEmpty(fixedAmount)) {
			fixedAmount = "0";
		}

		amountMoneyControl.setMinMaxFilter("0", AppConfigProvider.getMaxAmount());
		amountMoneyControl.setAmount(fixedAmount);
		amountMoneyControl.setVisibility(View.VISIBLE);
		amountValue.setVisibility(View.GONE);

		amountMoneyControl.requestFocus();

		CustomAmountEditorListener listener = new CustomAmountEditorListener();

		amountMoneyControl.setOnEditorActionListener(listener);
		amountMoneyControl.setKeyBoardDismissListener(listener);
		amountMoneyControl.setOnFocusChangeListener(listener);

		InputMethodManager kbMgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		kbMgr.showSoftInput(amountMoneyControl, 0);
		amountMoneyControl.setViewTouchListener(listener);

		amountEditorLayout.setOnClickListener(listener);
	}

	/**
	 * Reads the text before detaching listeners and hiding the control, then shows the stored
	 * amount as a formatted summary.
	 */
	public final void saveCustomAmount()
	{
		thresholdParent.setVisibility(View.GONE);
		amountEditorLayout.setVisibility(View.VISIBLE);

		String amtStr = amountMoneyControl.getText().toString();

		amountMoneyControl.setOnEditorActionListener(null);
		amountMoneyControl.setKeyBoardDismissListener(null);
		amountMoneyControl.setOnFocusChangeListener(null);
		amountMoneyControl.setOnTouchListener(null);

		amountMoneyControl.setVisibility(View.GONE);

		// store the cleaned amount in the rule
		String cleanedAmount = null;
		// Any failure while cleaning leaves cleanedAmount null, so the stored amount is not
		// touched.
		try {
			cleanedAmount = AmountFormatter.cleanAmount(amtStr);
		}
		catch (Throwable e) {
			// unparsable input leaves the stored amount unchanged
		}
		// Creates the CustomizedAutomaticPayment and its Money on demand, then stores the cleaned
		// amount with currency code "USD".
		if (!TextUtils.isEmpty(cleanedAmount)) {
			PaymentAction.CustomizedAutomaticPayment customizedAutomaticPayment = viewModel.paymentAction
					.getCustomizedAutomaticPayment();
			if (null == customizedAutomaticPayment) {
				customizedAutomaticPayment = new PaymentAction.CustomizedAutomaticPayment();
				viewModel.paymentAction.setCustomizedAutomaticPayment(customizedAutomaticPayment);
			}
			Money ruleAmount = customizedAutomaticPayment.getRuleAmount();
			if (null == ruleAmount) {
				ruleAmount = new Money();
				customizedAutomaticPayment.setRuleAmount(ruleAmount);
			}
			ruleAmount.setAmount(cleanedAmount);
			ruleAmount.setCurrenyCode("USD");
		}

		// The summary comes from the view model, not the raw text, so unparsable input shows the
		// earlier amount, and a blank amount is formatted as "0".
		String fixedAmount = this.viewModel.getFixedAmount();
		if (TextUtils.isEmpty(fixedAmount)) {
			fixedAmount = "0";
		}

		amountValue.setText(AmountFormatter.formatAmount(fixedAmount));
		amountValue.setVisibility(View.VISIBLE);

		// Tapping the summary row reopens the editor for the current action.
		amountEditorLayout.setOnClickListener(new ActionRowClickListener());
	}

	/**
	 * Switching on opens the threshold editor, which stores "0" if none is set. Switching off
	 * clears the threshold to null and hides both its value and its editor.
	 */
	public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked) {
				showThresholdEditor();
			}
			else {
				viewModel.setThresholdAmount(null);
				updateThresholdDisplay();
			}
		}

	}

	/**
	 * Returns true when a threshold is stored. For example, "25" is formatted and shown, and
	 * tapping the row reopens the editor; null or "" hides both views, removes the row click, and
	 * returns false.
	 */
	public final boolean updateThresholdDisplay()
	{
		// drop current editor if displayed
		amountEditorLayout.setVisibility(View.GONE);

		boolean isMoveSet = false;

		String threshold = this.viewModel.getThresholdAmount();
		if (!TextUtils.isEmpty(threshold)) {

			isMoveSet = true;

			threshold = AmountFormatter.formatAmount(threshold);
			thresholdValue.setText(threshold);
			thresholdValue.setVisibility(View.VISIBLE);
			thresholdAmount.setVisibility(View.GONE);

			thresholdParent.setOnClickListener(clickListener);
		}
		else {
			thresholdValue.setVisibility(View.GONE);
			thresholdAmount.setVisibility(View.GONE);

			thresholdParent.setOnClickListener(null);
		}
		return isMoveSet;
	}

	/**
	 * Attached to the threshold row only while a threshold is shown, so a tap reopens its editor.
	 */
	public class ClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			showThresholdEditor();
		}

	}

	/**
	 * Reopens the fixed-amount editor for the first option whose action matches the rule's current
	 * action.
	 */
	public final class ActionRowClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			for (PaymentOption paymentOption : actions) {

				if (paymentOption.action.equals(viewModel.paymentAction.getAction())) {

					showCustomAmountEditor(paymentOption);
					break;
				}

			}

		}

	}

	public static final int UNUSED_FLAG = 0;

}
