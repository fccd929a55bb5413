package app.text

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import links.RegistrationLinkHandler

/**
 * Turns the HTML text of a sign-up label into spans whose links go to the handler. Warnings are
 * shown in red; disclaimers keep their colour but get the same link handling.
 */
fun TextView.formatLinks(
    linkHandler: RegistrationLinkHandler,
    isWarning: Boolean = false,
    isDisclaimer: Boolean = false
) {
    val source = text?.toString() ?: return
    val spannable = SpannableString(HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY))
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                linkHandler.openLink(span.url)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (isWarning) {
        setTextColor(Color.RED)
    }
    if (!isDisclaimer) {
        isClickable = true
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
