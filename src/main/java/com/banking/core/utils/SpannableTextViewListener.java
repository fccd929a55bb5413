package com.banking.core.utils;

/** Host of text with tappable spans (links in disclaimers). */
public interface SpannableTextViewListener {
    void onSpannableTextClicked(String url);
}
