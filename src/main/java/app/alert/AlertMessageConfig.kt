package app.alert

/** What an alert message view shows: its icon, text and background colour. */
data class AlertMessageConfig(
    val iconResId: Int,
    val message: String?,
    val backgroundColorResId: Int
)
