// Stand-in for the Sensibill receipts SDK: the network error screen of the receipts UI.
package com.getsensibill.web.ui

import androidx.fragment.app.Fragment

class WebUiNetworkErrorFragment : Fragment()
