package extensions

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily

/**
 * Stretches a header row across its container: the row is tied to the start, end and top of
 * its parent in the given set, which is then applied to the row's own layout.
 */
fun applyGroupHeaderConstraints(constraintSet: ConstraintSet, row: View, container: View) {
    if (row.id == View.NO_ID) {
        row.id = View.generateViewId()
    }
    constraintSet.connect(row.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    constraintSet.connect(row.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    constraintSet.connect(row.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    constraintSet.constrainWidth(row.id, ConstraintSet.MATCH_CONSTRAINT)
    val parentLayout = row.parent as? ConstraintLayout ?: container as? ConstraintLayout
    if (parentLayout != null && parentLayout !== row) {
        constraintSet.applyTo(parentLayout)
    }
}

/** Rounds each corner of the card by its own radius (top left, top right, bottom right, bottom left). */
fun MaterialCardView.setCardCornerShapeAppearance(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
        .setTopRightCorner(CornerFamily.ROUNDED, topRight)
        .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
        .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft)
        .build()
}

/** A vertical, non-scrolling list inside the accounts widget. */
fun RecyclerView.setupRecyclerView(context: Context) {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    isNestedScrollingEnabled = false
    setHasFixedSize(false)
}
