package com.obvora.internal.features.feed.viewholder

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.obvora.internal.features.feed.utils.PulsateViewHolder

// Feed row of a campaign card: the card over a delete button that a swipe uncovers.
class PulsateCardViewHolder(val mBinding: Binding) : PulsateViewHolder(mBinding.root) {

    // The views of a card row.
    class Binding(val root: View, val imageButtonDelete: ImageView, val cardContent: CardContent) {
        class CardContent(val cardView: CardView)
    }
}
