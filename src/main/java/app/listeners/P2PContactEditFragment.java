/*
 * Fills a form from the contact entry passed in the arguments, or from a new entry, and posts it
 * on save. save copies the trimmed text back into that entry and re-classifies the token if it
 * changed. It then runs validation and, only when that passes, the conflict check. A failure keeps
 * the error and shows a dialog; success starts request 1039 through the activity field that
 * onActivityCreated sets. onServiceResult then restarts the data manager and pops this screen.
 */
package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;

/**
 * Adds or edits a contact: name and phone or email. Saving validates the entry, checks it against
 * the cached contacts and then posts it (request 1039).
 */
public class P2PContactEditFragment extends P2PContactFragmentController {

    public P2PContactEntry entry;

    /**
     * Stays true when the arguments or the key are absent; false disables all three inputs and
     * omits the save button.
     */
    public boolean editable = true;

    public EditText firstNameInput;

    public EditText lastNameInput;

    public EditText tokenInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            entry = args.getParcelable("p2p_key_contact_entry");
            editable = args.getBoolean("p2p_key_editable_mode", true);
        }
        // With no entry in the arguments a new one is edited, with id "-1" and the POPMONEY
        // category.
        if (entry == null) {
            entry = new P2PContactEntry();
            entry.setId("-1");
            entry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        firstNameInput = field(root, entry.getFirstName());
        lastNameInput = field(root, entry.getLastName());
        tokenInput = field(root, entry.getContactTokenInfo());
        if (editable) {
            Button save = new Button(inflater.getContext());
            save.setText(R.string.p2p_merge_btn);
            save.setOnClickListener(v -> save());
            root.addView(save);
        }
        return root;
    }

    /**
     * Inputs are appended in call order, so the form reads first name, last name, then token.
     */
    private EditText field(LinearLayout root, String value) {
        EditText input = new EditText(root.getContext());
        input.setText(value);
        input.setEnabled(editable);
        root.addView(input);
        return input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (P2PActivity) getActivity();
    }

    public final void save() {
        entry.setFirstName(firstNameInput.getText().toString().trim());
        entry.setLastName(lastNameInput.getText().toString().trim());
        String token = tokenInput.getText().toString().trim();
        if (!TextUtils.equals(token, entry.getContactTokenInfo())) {
            entry.setEdited(true);
            classifyContactToken(entry, token);
        }
        ConflictError error = validateEntry(entry);
        // A null error and VALID both mean success; a validation error skips the conflict check
        // and is the one shown.
        if (error.error == null || error.error == P2PInvalidContactErrorEnum.VALID) {
            error = findConflict(entry, getContactsContainer());
        }
        if (error.error != null && error.error != P2PInvalidContactErrorEnum.VALID) {
            conflictError = error;
            showConflictDialog(error);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("p2p_key_contact_entry", entry);
        activity.startServiceCall(1039, bundle);
    }

    /** 1039: the contact is saved; the contacts are loaded again and the previous screen shows. */
    @Override
    public void onServiceResult(int requestType, Bundle data) {
        if (requestType == 1039 && activity != null) {
            activity.dataManager.cancel();
            activity.dataManager.forceRefresh = true;
            activity.dataManager.start();
            activity.popFragment();
        }
    }
}
