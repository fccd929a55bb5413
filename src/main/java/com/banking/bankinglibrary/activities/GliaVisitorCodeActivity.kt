/*
 * Shows the visitor-code layout. On Android 10 (API 29) and above, it also starts GliaService as a
 * foreground service, while the result and destroy overrides just call the superclass.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import compat.ColorUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.helper.GliaService

class GliaVisitorCodeActivity : IFSActivityController() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glia_visitor_code)

        // Start the Glia service in the foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Below API 29 no service is started at all; the service receives this action string
            // in its intent.
            val serviceIntent = Intent(applicationContext, GliaService::class.java).apply {
                action = "start foreground"
            }
            ColorUtils.startForegroundService(applicationContext, serviceIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
