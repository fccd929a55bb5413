/*
 * Builds the crypto registration form in code: a vertical LinearLayout is created, attached to the
 * parent, and each view is appended to it in the order the constructor creates it, so that order
 * is the on-screen order from top to bottom. Each yes/no pair sits in its own RadioGroup, and the
 * two warning texts start hidden. A second set of fields points at the same widgets under
 * question-numbered names, so code using either set changes the same views. Instances come only
 * from inflate.
 */
package bindings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.banking.core.ui.widgets.Button;

/**
 * Views of the crypto registration widget: the age and backup-withholding questions with their
 * yes/no options and warnings, the disclaimers, and the sign-up and decline buttons.
 */
public final class CryptoRegistrationBinding {

    public final LinearLayout root;
    /**
     * Same object as root, typed as a plain View.
     */
    public final View rootLayout;
    public final TextView subtext;
    public final TextView ageQuestion;
    public final TextView ageQuestionSubtext;
    public final RadioGroup ageRadioGroup;
    public final RadioButton ageYesOption;
    public final RadioButton ageNoOption;
    public final TextView ageWarningText;
    public final TextView backupWithholdingQuestion;
    public final TextView backupWithholdingSubtext;
    public final RadioGroup backupWithholdingRadioGroup;
    public final RadioButton backupWithholdingYesOption;
    public final RadioButton backupWithholdingNoOption;
    public final TextView backupWithholdingWarningText;
    public final TextView learnMoreText;
    public final TextView termsText;
    public final TextView signupDisclaimer;
    public final Button signupButton;
    public final Button declineButton;
    public final RadioButton firstYesButton;
    public final RadioButton firstNoButton;
    public final RadioButton secondYesButton;
    public final RadioButton secondNoButton;
    public final Button submitButton;
    public final TextView disclaimerText;
    public final TextView firstDetailsTitle;
    public final TextView firstDetailsInput;
    public final TextView secondDetailsTitle;
    public final TextView secondDetailsInput;

    private CryptoRegistrationBinding(LinearLayout root) {
        Context context = root.getContext();
        // Must be assigned before the first text() call, because text() adds each new view to this
        // field.
        this.root = root;
        this.rootLayout = root;
        subtext = text(context);
        ageQuestion = text(context);
        ageQuestionSubtext = text(context);
        ageRadioGroup = new RadioGroup(context);
        ageYesOption = option(context, ageRadioGroup);
        ageNoOption = option(context, ageRadioGroup);
        // Each group is added after its two options are put inside it, so it sits below the
        // question texts and above that question's warning.
        root.addView(ageRadioGroup);
        ageWarningText = warning(context);
        backupWithholdingQuestion = text(context);
        backupWithholdingSubtext = text(context);
        backupWithholdingRadioGroup = new RadioGroup(context);
        backupWithholdingYesOption = option(context, backupWithholdingRadioGroup);
        backupWithholdingNoOption = option(context, backupWithholdingRadioGroup);
        root.addView(backupWithholdingRadioGroup);
        backupWithholdingWarningText = warning(context);
        learnMoreText = text(context);
        termsText = text(context);
        signupDisclaimer = text(context);
        signupButton = new Button(context);
        root.addView(signupButton);
        declineButton = new Button(context);
        root.addView(declineButton);
        // The same views under the names the question listeners use: the first question is the
        // age one, the second the backup-withholding one; their details are the warnings.
        firstYesButton = ageYesOption;
        firstNoButton = ageNoOption;
        secondYesButton = backupWithholdingYesOption;
        secondNoButton = backupWithholdingNoOption;
        submitButton = signupButton;
        disclaimerText = signupDisclaimer;
        // Title and input both refer to the single warning TextView, so setting either one
        // replaces the same text.
        firstDetailsTitle = ageWarningText;
        firstDetailsInput = ageWarningText;
        secondDetailsTitle = backupWithholdingWarningText;
        secondDetailsInput = backupWithholdingWarningText;
    }

    /**
     * Creates a TextView and appends it to the root at once, so the order of calls decides where
     * it appears.
     */
    private TextView text(Context context) {
        TextView view = new TextView(context);
        root.addView(view);
        return view;
    }

    /**
     * Warnings start GONE and take no space until code makes them visible.
     */
    private TextView warning(Context context) {
        TextView view = text(context);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * RadioGroup checks and reports its selected button by view id, so each option gets a fresh
     * generated id; the button goes into the group, not into the root.
     */
    private static RadioButton option(Context context, RadioGroup group) {
        RadioButton button = new RadioButton(context);
        button.setId(View.generateViewId());
        group.addView(button);
        return button;
    }

    /**
     * The inflater is used only for its Context, and the root is added to parent before it is
     * filled.
     */
    public static CryptoRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        parent.addView(root);
        return new CryptoRegistrationBinding(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
