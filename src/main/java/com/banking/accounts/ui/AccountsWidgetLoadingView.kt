/*
 * Loading placeholder that inflates two shimmer cards and exposes their shimmer layouts so callers
 * can start or stop them. The two cards get mirrored corner shapes. Each loading layout then
 * receives group-header constraints through one reused ConstraintSet, which is cloned from that
 * layout just before applying.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.banking.databinding.AccountsWidgetLoadingViewBinding
import com.facebook.shimmer.ShimmerFrameLayout
import extensions.applyGroupHeaderConstraints
import extensions.setCardCornerShapeAppearance

/**
 * Loading placeholder with two shimmer layouts
 */
class AccountsWidgetLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context, attrs, defStyleAttr) {
    val firstShimmerLayout: ShimmerFrameLayout
    val secondShimmerLayout: ShimmerFrameLayout

    init {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.accounts_widget_loading_view,this, false)
        addView(v)
        val binding = AccountsWidgetLoadingViewBinding.bind(v)
        firstShimmerLayout = binding.accountsLoadingViewShimmerLayoutFirst
        secondShimmerLayout = binding.accountsLoadingViewShimmerLayoutSecond
        // The first card takes 40f on its first two corner values and the second card on its last
        // two. The two settings are mirror images of each other.
        binding.accountsLoadingCardViewFirst.setCardCornerShapeAppearance(40f, 40f, 0f, 0f)
        binding.accountsLoadingCardViewSecond.setCardCornerShapeAppearance(0f, 0f, 40f, 40f)

        val constraintSet = ConstraintSet()

        val firstLoadingLayout = binding.accountsWidgetLoadingViewLayoutFirst
        constraintSet.clone(firstLoadingLayout)
        applyGroupHeaderConstraints(constraintSet, firstLoadingLayout, this)
        val secondLoadingLayout = binding.accountsWidgetLoadingViewLayoutSecond
        constraintSet.clone(secondLoadingLayout)
        applyGroupHeaderConstraints(constraintSet, secondLoadingLayout, this)
    }
}
