/*
 * Builds a compound view of an icon, a header and a sub-header by inflating a layout into this
 * ConstraintLayout and holding its three children in an ImageTextPairHolder. When it is inflated
 * from XML, it reads optional string and drawable resource attributes, applies them, and tints the
 * icon with the theme's primary color. Construction throws if any of the three children is missing
 * from the layout.
 */
package com.banking.bankinglibrary.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ImageTextPairHolder
import com.banking.bankinglibrary.R
import app.common.ViewFinder
import theme.ThemeColors

class IconWithHeaderAndSubHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var binding: ImageTextPairHolder

    init {
        LayoutInflater.from(context).inflate(R.layout.view_icon_header_sub_header, this)

        // run only scopes the three lookups. Each child is found under this view and cast with a
        // nullable cast. A missing child reaches the elvis and throws a NullPointerException
        // naming the resource ID. A child of the wrong type fails at the cast instead.
        binding = this.run {
            val iconView =
                ViewFinder.findChildViewById(R.id.view_icon_header_sub_img_icon, this@IconWithHeaderAndSubHeaderView)
                    as ImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + resources.getResourceName(
                            R.id.view_icon_header_sub_img_icon
                        )
                    )
            val titleView =
                ViewFinder.findChildViewById(R.id.view_icon_header_sub_txt_header, this@IconWithHeaderAndSubHeaderView)
                    as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + resources.getResourceName(
                            R.id.view_icon_header_sub_txt_header
                        )
                    )
            val subtitleView =
                ViewFinder.findChildViewById(R.id.view_icon_header_sub_txt_sub_header, this@IconWithHeaderAndSubHeaderView)
                    as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + resources.getResourceName(
                            R.id.view_icon_header_sub_txt_sub_header
                        )
                    )

            ImageTextPairHolder(this@IconWithHeaderAndSubHeaderView, iconView, titleView, subtitleView)
        }

        // Attribute reading and the icon tint happen only when an AttributeSet is supplied. A view
        // built in code with null attrs keeps the layout's own text and icon and gets no color
        // filter.
        attrs?.also {
            val styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.IconWithHeaderAndSubHeaderView,
                0,
                0
            )

            // -1 marks "not set", because getResourceId returns the given default when the
            // attribute is absent. A header given as a literal string rather than a resource
            // reference therefore leaves the layout text in place.
            val headerTextResId =
                styledAttributes.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_header_text, -1)
            val subTextResId =
                styledAttributes.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_sub_header_text, -1)
            val iconResId = styledAttributes.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_icon_src, -1)

            if (headerTextResId != -1)
                binding.titleView.text = binding.titleView.resources.getString(headerTextResId)
            if (subTextResId != -1)
                binding.subtitleView.text = binding.subtitleView.resources.getString(subTextResId)
            if (iconResId != -1) binding.iconView.setImageResource(iconResId)

            // The tint is applied even when icon_src is not set, so it also colors whatever
            // drawable the layout already provides.
            binding.iconView.setColorFilter(ThemeColors.getPrimaryColor())

            // A TypedArray must be recycled after its last read and must not be read afterwards,
            // so this stays after all the getResourceId calls.
            styledAttributes.recycle()
        }
    }
}
