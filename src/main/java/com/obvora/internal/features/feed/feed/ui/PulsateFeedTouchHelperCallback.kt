/*
 * Lets feed rows be pulled left so the inner card slides aside and uncovers a delete button, which
 * grows with the revealed width. The swipe thresholds are set far out of reach and onSwiped does
 * nothing, so the gesture serves only to reveal the button. onChildDraw finds the card and button
 * through the holder's binding, chosen by view type, then computes how far the card moves and how
 * much the button scales.
 */
package com.obvora.internal.features.feed.feed.ui

import android.graphics.Canvas
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView


import com.obvora.internal.features.feed.viewholder.PulsateCardViewHolder
import com.obvora.internal.features.feed.viewholder.PulsateTalkViewHolder

class PulsateFeedTouchHelperCallback: ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    /**
     * This value and the swipe threshold are set far beyond what a gesture reaches, so neither a
     * fling nor a long pull counts as a finished swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return 16777215f
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 16777215f
    }

    /**
     * Drag flags are zero, so no row can be dragged even though long-press drag is enabled, and
     * onMove is never asked to reorder.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Do nothing
    }

    /**
     * super is never called, so the row's own itemView is never translated; only the inner card
     * moves.
     */
    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            var imageButtonDelete: View? = null
            val cardView: CardView?
            if (viewHolder.itemViewType == 2) {
                val holder = viewHolder as PulsateTalkViewHolder
                imageButtonDelete = holder.mBinding.imageButtonDelete
                cardView = holder.mBinding.cardTalkContent.cardView
            } else if (viewHolder.itemViewType == 1) {
                val holder = viewHolder as PulsateCardViewHolder
                imageButtonDelete = holder.mBinding.imageButtonDelete
                cardView = holder.mBinding.cardContent.cardView
            } else {
                cardView = null
            }

            if (imageButtonDelete != null && cardView != null) {
                val width = viewHolder.itemView.width
                var scale = 1f
                var offset = 0f
                // offset is the revealed width: positive for a left drag, 0 for a right drag,
                // capped at the row width. With width 400, translationX -200 and dX -100, the test
                // gives -100 < -66 (400/6 in integer math), so dX becomes -200 and offset is 200
                // rather than 100.
                if (isCurrentlyActive) {
                    offset = minOf(
                        -minOf(
                            0f, when {
                                // reduce damping
                                cardView.translationX < 0f && cardView.translationX - dX < -(width / 6) -> {
                                    dX + (-(width / 4))
                                }
                                else -> {
                                    dX
                                }
                            }
                        ), width.toFloat()
                    )
                } else if (!(dX > 0f)) { // right swipe disabled
                    offset = if (imageButtonDelete.scaleX == 1f && imageButtonDelete.scaleY == 1f) {
                        // keep the delete button fully revealed
                        (-dX).coerceAtLeast((width / 4).toFloat())
                    } else {
                        -dX
                    }
                }

                // Scale the delete button with the revealed width
                val ratio = offset / (width / 4)
                if (!(ratio > 1f)) {
                    scale = ratio
                }
                // NaN arises when width is under 4, so width/4 is 0 and offset is 0. The button's
                // scale is then left as it was.
                if (!scale.isNaN()) {
                    imageButtonDelete.scaleX = scale
                    imageButtonDelete.scaleY = scale
                }

                cardView.cardElevation = 7f
                val translation = -offset
                cardView.translationX = translation
                getDefaultUIUtil().onDraw(canvas, recyclerView, cardView, translation, dY, actionState, isCurrentlyActive)
            }
        }
    }
}
