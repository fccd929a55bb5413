@file:JvmName("DrawableUtils")

package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Loads a drawable and tints a mutated copy with a colour resource. */
fun getTintedDrawable(
    resources: Resources,
    context: Context,
    @DrawableRes drawableId: Int,
    @ColorRes colorId: Int
): Drawable? {
    val drawable = ResourcesCompat.getDrawable(resources, drawableId, context.theme) ?: return null
    val wrapped = DrawableCompat.wrap(drawable).mutate()
    DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorId))
    return wrapped
}

/** Throws IllegalArgumentException when the fragment arguments lack the key. */
fun requireArgument(arguments: Bundle?, key: String) {
    require(arguments != null && arguments.containsKey(key)) { "Missing required argument: $key" }
}
