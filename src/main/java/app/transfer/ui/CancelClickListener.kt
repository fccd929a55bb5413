package app.transfer.ui

import android.content.DialogInterface

/** Negative button that only closes the dialog; flag is the caller's button flag. */
class CancelClickListener(val flag: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
