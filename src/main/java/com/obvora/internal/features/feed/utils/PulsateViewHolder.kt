/*
 * Abstract RecyclerView view holder whose toString reports the adapter position and the item
 * view's height, measured and minimum values.
 */
package com.obvora.internal.features.feed.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class PulsateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    override fun toString(): String {
        // trimIndent strips the shared indent so each field prints on its own line;
        // adapterPosition reads -1 when the holder has no adapter position.
        return """
            Position: $adapterPosition
            Height: ${itemView.height}
            Measured Height: ${itemView.measuredHeight}
            Min Height: ${itemView.minimumHeight}
            Measured Height And State: ${itemView.measuredHeightAndState}
        """.trimIndent()
    }

}
