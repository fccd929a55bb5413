/*
 * Gives a bill pay web page native features through JavaScript interface objects that share one
 * connect instance. Each interface method gets the name of a page function and answers through
 * sendCallback. Answers that wait on the user are parked here: pickContact sets resultCallback for
 * the picker's result, and a permission request keeps the callback name in permissionPayload for
 * respondToPermission.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.print.PrintManager
import android.provider.ContactsContract
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.tasks.PermissionTalkRunnable

/**
 * JavaScript bridge of the Payrailz bill pay web page: contacts, contact picking and printing,
 * with answers sent back to the page's callbacks.
 */
class PayrailzWebViewConnect(val host: Host) {

    /** The fragment that shows the page. */
    interface Host {
        fun getHostActivity(): Activity?
        fun getWebView(): WebView
    }

    /** Interfaces added to the web view, by JavaScript name. */
    var interfaces: Map<String, Any> = emptyMap()

    @JvmField
    var activity: Activity? = host.getHostActivity()

    /**
     * The picker is started with this code, so an activity result carrying it is the one meant for
     * resultCallback.
     */
    val pendingRequestCode: Int = REQUEST_PICK_CONTACT
    /**
     * Replaced by each pickContact call, so only the latest page callback gets answered.
     */
    var resultCallback: ((Int, Intent?) -> Unit)? = null

    val permissionRequestCode: Int = REQUEST_PERMISSION
    var permissionPayload: String? = null

    fun getActivity(): Activity? {
        host.getHostActivity()?.let { activity = it }
        return activity
    }

    fun getContext(): Context? = getActivity()

    /** Calls the page function `callback` with the JSON argument. */
    fun sendCallback(callback: String, json: String) {
        // Interface methods are called on a background thread, while evaluateJavascript must run
        // on the view's thread, hence the post; callback onPick with json null runs onPick(null).
        val webView = host.getWebView()
        webView.post { webView.evaluateJavascript("$callback($json)", null) }
    }

    /** Answers a permission request of the page once the user decided. */
    fun respondToPermission(payload: String?, result: String) {
        if (payload != null) {
            // The result goes out as a JSON string, e.g. payload cb and result granted run
            // cb("granted").
            sendCallback(payload, "\"$result\"")
        }
    }

    /** Asks for a permission on behalf of the page and reports its state. */
    class PermissionRequester(@JvmField val connect: PayrailzWebViewConnect) {
        @JvmField
        var hasRequested: Boolean = false

        fun check(permission: String, callback: String) {
            connect.getActivity()?.runOnUiThread(PermissionTalkRunnable(this, permission, callback, 1))
        }

        fun request(permission: String, callback: String) {
            hasRequested = true
            // Stored before asking, because the user's answer arrives later with
            // REQUEST_PERMISSION.
            connect.permissionPayload = callback
            connect.getActivity()?.requestPermissions(arrayOf(permission), connect.permissionRequestCode)
        }
    }

    /** Lists the device contacts (name and number) for the page. */
    class GetContacts(private val connect: PayrailzWebViewConnect) {
        private val permissions = PermissionRequester(connect)

        @JavascriptInterface
        fun getContacts(callback: String) {
            val context = connect.getContext() ?: return
            // Without READ_CONTACTS it only asks; the callback name stays in permissionPayload, so
            // a later respondToPermission sends this same callback a result string instead of the
            // list.
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                permissions.request(Manifest.permission.READ_CONTACTS, callback)
                return
            }
            // The array is built by hand: length exceeds 1 once an object is in, so commas fall
            // only between objects, e.g. [{"name":"A","phone":"1"},{"name":"B","phone":"2"}].
            val contacts = StringBuilder("[")
            // Rows are phone numbers, so a contact with two numbers appears twice; a null cursor
            // sends [].
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    if (contacts.length > 1) contacts.append(',')
                    contacts.append("{\"name\":").append(quote(cursor.getString(0)))
                        .append(",\"phone\":").append(quote(cursor.getString(1))).append('}')
                }
            }
            contacts.append(']')
            connect.sendCallback(callback, contacts.toString())
        }

        @JavascriptInterface
        fun checkPermission(callback: String) {
            permissions.check(Manifest.permission.READ_CONTACTS, callback)
        }
    }

    /** Lets the user pick one contact; the page gets its number. */
    class PickContact(private val connect: PayrailzWebViewConnect) {
        @JavascriptInterface
        fun pickContact(callback: String) {
            val activity = connect.getActivity() ?: return
            // Runs later with the picker result: a cancel or a missing URI answers null, a found
            // row is sent as one object, and an empty cursor sends nothing.
            connect.resultCallback = { resultCode, data ->
                val uri = data?.data
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    activity.contentResolver.query(
                        uri, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                        null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            connect.sendCallback(callback, "{\"name\":${quote(cursor.getString(0))},\"phone\":${quote(cursor.getString(1))}}")
                        }
                    }
                } else {
                    connect.sendCallback(callback, "null")
                }
            }
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            activity.startActivityForResult(intent, connect.pendingRequestCode)
        }
    }

    /** Prints the page. */
    class PrintHtml(private val connect: PayrailzWebViewConnect) {
        @JavascriptInterface
        fun printHtml(title: String?) {
            val activity = connect.getActivity() ?: return
            val webView = connect.host.getWebView()
            // Posted because printing reads the web view, which must be touched on its own thread.
            webView.post {
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val jobName = title ?: "Payment"
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null)
            }
        }
    }

    companion object {
        const val REQUEST_PICK_CONTACT = 7101
        const val REQUEST_PERMISSION = 7102

        /**
         * Backslashes are escaped before quotes so the quote escapes are not doubled: a"b\ becomes
         * "a\"b\\"; null becomes JSON null.
         */
        private fun quote(value: String?): String =
            if (value == null) "null" else "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    }
}
