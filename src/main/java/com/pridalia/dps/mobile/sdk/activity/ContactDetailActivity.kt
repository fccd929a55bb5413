/*
 * Shows one contact whose URI arrives as the launching intent's data: its name, its photo or a
 * lettered circle, and a list of its phone numbers and emails. onCreate queries the contacts
 * provider in steps: the picked row for an id, the same URI for the name, then the phone and email
 * tables filtered by that id, removing duplicates from each. The merged list goes to
 * ContactDetailsAdapter with a DeviceInfoCollector built from the name. finishWithResult closes
 * the screen with a result code, and back navigation returns NO_RESULT with no number.
 */
package com.pridalia.dps.mobile.sdk.activity

import adapter.ContactDetailsAdapter
import android.content.ContentUris
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.provider.ContactsContract
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pridalia.dps.mobile.sdk.R
import common.ServiceLocator
import common.StringDecoder
import ixrevia.DeviceInfoCollector
import strings.TextDecoder
import app.ui.ButtonClickHandler
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.Random

class ContactDetailActivity : AppCompatActivity(){
    /**
     * Assigned only in onCreate after the picked row is found; it feeds the details ListView.
     */
    lateinit var contactAdapter: ContactDetailsAdapter
    /**
     * An empty phoneNumber leaves the result intent without an extra; otherwise the number goes
     * under a decoded key. The result code is set either way before finish closes the screen.
     */
    fun finishWithResult(resultCode: Int, phoneNumber: String) {
        val intent = Intent()
        if (phoneNumber.isNotEmpty()) intent.putExtra(StringDecoder.decode(92, ""), phoneNumber)
        setResult(resultCode, intent)
        finish(); }

    fun init() {
        val backPress : TextView = findViewById(R.id.back_press)!!
        // Clicks on back_press go to ButtonClickHandler with this activity and the value 5. This
        // lookup needs the inflated layout, so onCreate calls init only after setContentView.
        backPress.setOnClickListener(ButtonClickHandler(this, 5))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The empty number skips the extra, so the caller receives NO_RESULT and an intent with no
        // data.
        finishWithResult(NO_RESULT, ""); }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        init()
        // Without a data URI nothing is queried, and the screen keeps only its static layout and
        // back handler.
        if (intent.data != null) {
            val contactData = intent.data
            // A single decoded column is read from the picked URI. Its first row gives the contact
            // id that filters the phone and email queries and builds the photo URI.
            val cursor = contentResolver.query(contactData!!,
                arrayOf(StringDecoder.decode(129, "")), null, null, null)
            if (cursor!!.moveToFirst()) {
                val contactId = cursor.getString(
                    cursor.getColumnIndex(StringDecoder.decode(-57, "")))
                //--- get contact name ---//
                val contactCursor =
                    applicationContext.contentResolver.query(contactData, null, null, null, null)
                var contactName: String? = null
                if (contactCursor!!.moveToFirst()) {
                    contactName = contactCursor.getString(contactCursor.getColumnIndex(
                        StringDecoder.decode(2205, "")))
                }
                contactCursor.close()
                val name = contactName!!
                //--- get all phone numbers ---//
                val contentResolver = applicationContext.contentResolver
                // The decoded selection is paired with the single argument contactId to limit
                // phone rows to this contact. It must hold exactly one placeholder for that one
                // argument.
                val selection: String = StringDecoder.decode(6, "")
                val selectionArgs: Array<String> = arrayOf(contactId)
                val phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, selection, selectionArgs, null)
                val phoneNumbers: MutableList<String> = ArrayList()
                val phPhoneNumbers: MutableSet<String> = HashSet()
                while (phoneCursor!!.moveToNext()) {
                    phoneNumbers.add(
                        phoneCursor.getString(
                            phoneCursor.getColumnIndex(
                                StringDecoder.decode(105, "")
                            )
                        ) + ""
                    )
                }
                phoneCursor.close()
                // Passing through a HashSet drops duplicates, so a number stored twice yields one
                // entry. The list then follows the set's order, not the cursor's.
                phPhoneNumbers.addAll(phoneNumbers)
                phoneNumbers.clear()
                phoneNumbers.addAll(phPhoneNumbers)

                //--- get all emails ---//
                val emailsAdd = applicationContext.contentResolver
                val emailsSelection: String = TextDecoder.decode(47, "")
                val emailsSelectionArgs: Array<String> = arrayOf(contactId)
                val emailsCursor = emailsAdd.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, emailsSelection, emailsSelectionArgs, null)
                val emails: MutableList<String> = ArrayList()
                val phEmails: MutableSet<String> = HashSet()
                while (emailsCursor!!.moveToNext()) {
                    // Emails are lowercased before duplicates are removed, so addresses that
                    // differ only in case count as one.
                    emails.add(emailsCursor.getString(
                        emailsCursor.getColumnIndex(TextDecoder.decode(-82, "")))
                        .lowercase())
                }
                emailsCursor.close()
                phEmails.addAll(emails)
                emails.clear()
                emails.addAll(phEmails)

                var bitmap: Bitmap? = null
                try {
                    // Photo lookup uses the Contacts URI with the id parsed as a Long. When there
                    // is no stream, bitmap stays null and the lettered avatar is drawn.
                    val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                        applicationContext.contentResolver, ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactId.toLong())
                    )
                    if (inputStream != null) {
                        bitmap = BitmapFactory.decodeStream(inputStream)!!
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (bitmap != null) {
                    val imgContact: ImageView = findViewById(R.id.cv_contact_profile)!!
                    imgContact.setImageDrawable(
                        android.graphics.drawable.BitmapDrawable(resources, bitmap))
                } else {
                    // no photo: draw a round avatar with the first letter of the name
                    val imgContact: ImageView = findViewById(R.id.cv_contact_profile)!!
                    val text = name.take(1)
                    // A fresh random colour is picked on every creation, so the avatar colour
                    // changes between visits. Alpha 100 of 255 makes it partly transparent.
                    val generator = Random()
                    val r = generator.nextInt(256)
                    val g = generator.nextInt(256)
                    val b = generator.nextInt(256)
                    val color = Color.argb(100, r, g, b)
                    val textColor = Color.WHITE
                    val r1: Resources = Resources.getSystem()
                    val displayMetrics: DisplayMetrics = r1.displayMetrics
                    // Sizes follow the system screen density. At 480 dpi, 480 / 160 gives 3, so
                    // textSize is 210 px, radius is 105 and the icon is 210 by 210.
                    var density: Float = displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
                    val textSize: Float = 70.0f * density
                    val radius = textSize / 2
                    val icon = Bitmap.createBitmap(
                        textSize.toInt(),
                        textSize.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(icon)
                    // The bitmap is cleared to fully transparent, so the corners outside the
                    // circle stay see-through.
                    canvas.drawARGB(0, 0, 0, 0)
                    val paint = Paint()
                    paint.isAntiAlias = true
                    paint.color = color
                    canvas.drawCircle(radius, radius, radius, paint)
                    // An empty name gives empty text, and then only the coloured circle is drawn.
                    if (text.isNotEmpty()) {
                        val paint = Paint()
                        paint.color = textColor
                        paint.isAntiAlias = true
                        // Text size equals the full circle diameter.
                        paint.textSize = (radius * 2)
                        val bounds = Rect()
                        paint.getTextBounds(text, 0, text.length, bounds)
                        // The glyph is centred by subtracting its measured bounds' centre from the
                        // circle centre. Bounds sit relative to the baseline, so exactCenterY is
                        // usually negative and pushes the baseline below the middle.
                        canvas.drawText(
                            text,
                            radius - bounds.exactCenterX(),
                            radius - bounds.exactCenterY(),
                            paint
                        )
                    }
                    imgContact.setImageDrawable(
                        android.graphics.drawable.BitmapDrawable(resources, icon))
                }
                val tvName: TextView = findViewById(R.id.tv_contact_name)!!
                tvName.text = name

                // Phone numbers come first, then emails, as one list of plain strings.
                val items = ArrayList<String>()
                items.addAll(phoneNumbers)
                items.addAll(emails)
                contactAdapter =
                    ContactDetailsAdapter(this, items, DeviceInfoCollector(
                        name, this))
                val lvContactList: ListView = findViewById(R.id.rcv_contact_details)!!
                lvContactList.adapter = contactAdapter
            }
            // The picked-row cursor is closed whether or not a first row was found.
            cursor.close()
        }
    }
    /**
     * The value 0 is the same as Activity.RESULT_CANCELED.
     */
    companion object { const val NO_RESULT = 0 } }
