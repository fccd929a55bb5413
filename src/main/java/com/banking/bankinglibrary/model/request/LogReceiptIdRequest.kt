/*
 * Sends a receipt id to the receipts service. getRequestBody wraps the id from the
 * LogReceiptIdInfoObj in a JSON object with a single receiptId field. getURL appends the log path
 * to the receipts base URL, and ReauthCodeParser handles the reply.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri

import json.JsonBuilder
import json.JsonNullValue
import json.JsonStringValue
import json.JsonValue
import app.net.response.ReauthCodeParser
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.banking.bankinglibrary.utils.Utils

class LogReceiptIdRequest : ReceiptsBaseRequest() {
    init {
        setMethodType(1)
    }

    override fun getRequestBody(): String {
        val builder = JsonBuilder()

        // Throws ClassCastException if the caller set any other info object type.
        val info: LogReceiptIdInfoObj = mBaseInfoObj as LogReceiptIdInfoObj
        val receiptId = info.receiptId
        // A null id becomes an explicit JSON null value, so the receiptId key is in the body
        // whether or not an id was given.
        val value: JsonValue = if (receiptId == null) JsonNullValue else JsonStringValue(receiptId)
        builder.hashMap["receiptId"] = value

        return builder.toString()
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return ReauthCodeParser()
    }

    override fun getURL(): String {
        val baseUrl = Uri.parse(baseUrl)
        val uriBuilder = baseUrl.buildUpon()
        uriBuilder.appendEncodedPath(Utils.getStringResource(R.string.log_receipt_id_url))
        return uriBuilder.toString()
    }
}
