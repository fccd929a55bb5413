// Stand-in for the Sensibill receipts SDK: the receipts web UI screen (shows nothing here).
package com.getsensibill.web.ui

import androidx.fragment.app.Fragment
import com.getsensibill.web.data.UiFinishReason

class WebUiFragment : Fragment() {
    interface Listener {
        fun onDisplayNetworkError(displayedOverApp: Boolean)
        fun onRequestFinish(reason: UiFinishReason)
    }
}
