/*
 * Inflates the security code header layout without a parent view and stores it in the base class's
 * rootView before returning it.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.R

class SecurityCodeHeaderFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.security_code_header_layout, null)
        rootView = v
        return v
    }
}
