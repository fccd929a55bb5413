/*
 * Shows an account's nickname and masked number in two stacked text lines and remembers its
 * identifier. The String setter looks the account up through McwTransactionHelper and only
 * displays it. The Account setter also posts an AccountSelectedEvent through Utils. A tap anywhere
 * on the row posts an OpenAccountListEvent.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.common.McwTransactionHelper;
import events.AccountSelectedEvent;
import events.OpenAccountListEvent;

/** The "from account" row of the MCW setup; a tap opens the account list. */
public class MCWAccountView extends LinearLayout implements View.OnClickListener {

    private final TextView nameView;
    private final TextView numberView;
    private String accountId;

    public MCWAccountView(Context context) {
        this(context, null);
    }

    public MCWAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        numberView = new TextView(context);
        addView(nameView);
        addView(numberView);
        setOnClickListener(this);
    }

    public String getAccountId() {
        return accountId;
    }

    /** Shows the deposit account with this identifier. */
    public void setAccount(String accountId) {
        this.accountId = accountId;
        // A null id, or one for which the helper returns null, clears both lines, while the id
        // itself is still kept.
        Account account = accountId != null ? McwTransactionHelper.findAccountByIdentifier(accountId) : null;
        show(account);
    }

    /** Shows an account the user picked and reports the choice. */
    public void setAccount(Account account) {
        accountId = account != null ? account.getAcctIdentifier() : null;
        show(account);
        // Posted even for a null account, with a null id.
        Utils.getInstance().post(new AccountSelectedEvent(accountId));
    }

    private void show(Account account) {
        if (account == null) {
            nameView.setText("");
            numberView.setText("");
        } else {
            nameView.setText(account.getNickName());
            numberView.setText(account.getUnencryptedMaskedAccountNumber());
        }
    }

    @Override
    public void onClick(View v) {
        // The row does not open the list itself; whoever handles the event does.
        Utils.getInstance().post(new OpenAccountListEvent());
    }
}
