/*
 * Inflates a one-line account title layout into this LinearLayout and styles its name text once,
 * with a fixed text appearance and a typeface from CustomFontResolver. Callers then pass in a
 * mapped account to set what it shows.
 */
package com.banking.bankinglibrary.components

import app.accounts.detail.AccountMapper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.tab.components.TextView
import app.view.widgets.CustomFontResolver

class AccountTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val accountNameView: TextView

    init {
        View.inflate(getContext(), R.layout.account_title_view, this)

        accountNameView = findViewById<TextView>(R.id.account_title_account_name_text_view)
        accountNameView.setTextAppearance(R.style.account_list_primary_text)
        accountNameView.setTypeface(
            CustomFontResolver.getTypefaceByIndex(
                getContext(), 11
            )
        )
    }

    /**
     * The same displayTitle is used for both the text and the content description, so screen
     * readers announce exactly what is shown.
     */
    fun setAccountViewModel(accountViewModel: AccountMapper) {
        accountNameView.setText(
            accountViewModel.displayTitle
        )
        accountNameView.setContentDescription(
            accountViewModel.displayTitle
        )
    }
}
