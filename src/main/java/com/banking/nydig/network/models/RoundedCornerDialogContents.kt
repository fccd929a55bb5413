package com.banking.nydig.network.models

import com.banking.core.ui.dialogs.IconDrawableType
import style.DialogStyle

/** What a rounded-corner dialog shows; unset fields fall back to the generic texts. */
data class RoundedCornerDialogContents(
    val dialogId: Int? = null,
    val icon: IconDrawableType? = null,
    val customIconResId: Int? = null,
    val customIconSizeResId: Int? = null,
    val title: String? = null,
    val summary: String? = null,
    val primaryButtonText: String? = null,
    val secondaryButtonText: String? = null,
    val style: DialogStyle? = null
)
