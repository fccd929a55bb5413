/*
 * Turns web addresses in a TextView's text into links whose taps go to a DisclosureListener
 * instead of opening the page.
 */
package disclosure

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

/** Makes the web links of the text clickable; a click hands the link to the listener. */
fun TextView.linkify(listener: disclosure.DisclosureListener) {
    val spannable = SpannableString(text)
    // Finds the web URLs in the text and marks each one with a URLSpan, which the loop below then
    // replaces.
    Linkify.addLinks(spannable, Linkify.WEB_URLS)
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        // The URL is read before the span is removed, so the click handler still has it.
        val url = span.url
        spannable.removeSpan(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.openLink(url)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
