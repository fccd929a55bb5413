package app.transfer.ui

import android.content.DialogInterface

/** Positive button of the remove-saved-user dialog: hands the choice to the sheet's toggle callback and closes the sheet. */
class Executable(private val sheet: ChooseUserSheet, private val isBusiness: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        sheet.mBusinessCallback(isBusiness)
        dialog?.dismiss()
        sheet.dismiss()
    }
}
