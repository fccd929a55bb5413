/*
 * Binds an expandable list of navigation groups: each group becomes a header row and each of its
 * Item entries a child row. The header layout depends on three things: whether the group has
 * items, whether it has a title, and whether the group before it has a title. Together these set
 * the visibility of the title, icon, expand arrow and divider. Child rows show a label, an
 * optional icon and a counter badge, and pass clicks to ClickDispatcher with kind 0. Holders are
 * recycled, so each header branch sets the visibility of all five header views.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholder.ClickableViewHolder
import app.ui.viewholder.PlainViewHolder
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import expandable.ExpandableGroup
import expandable.adapter.ExpandableRecyclerAdapter
import icons.IconSettings
import theme.ThemeColors

/**
 * Null entries in groups are filtered out before the list is handed to ExpandableRecyclerAdapter.
 */
class MoreSectionAdapter(groups: List<ExpandableGroup<*>?>) :
    ExpandableRecyclerAdapter<ClickableViewHolder, PlainViewHolder>(groups.filterNotNull(), true) {

    override fun onBindChildViewHolder(holder: PlainViewHolder, group: ExpandableGroup<*>, childIndex: Int) {
        // Both casts assume two things: the holder came from onCreateChildViewHolder, and the
        // group's items are Item instances. Anything else throws ClassCastException.
        val h = holder as SectionItemHolder
        val item = group?.items?.get(childIndex) as Item

        h.threeTitlesTextView?.let { tv ->
            tv.text = item.fetchLabel()
            tv.contentDescription = item.fetchLabel()
            tv.setTextColor(Utils.getColorResource(R.color.more_page_text_color))
        }

        // The item icon appears only when the item has an iconUrl and the icon position is ALL or
        // ITEM, so MENU_GROUP alone hides it. When the accent colour equals white, the icon is
        // tinted black instead of with the accent.
        h.threeIconImageView?.let { iv ->
            if (item.iconUrl != null
                && (IconSettings.iconPosition() == NavigationListWidget.IconPosition.ALL
                        || IconSettings.iconPosition() == NavigationListWidget.IconPosition.ITEM)
            ) {
                iv.visibility = View.VISIBLE
                item.loadIcon(iv)
                if (ThemeColors.accentColor() == Utils.getColorResource(R.color.white)) {
                    iv.setColorFilter(Utils.getColorResource(R.color.black))
                } else {
                    iv.setColorFilter(ThemeColors.accentColor())
                }
            } else {
                iv.visibility = View.GONE
            }
        }

        // A new ClickDispatcher is attached on every bind, so the listener always carries the item
        // this recycled holder currently shows.
        h.itemView.setOnClickListener(ClickDispatcher(0, item, h))

        // The badge shows the counter only when it is above zero; for example, 3 is shown as "3".
        // A zero or negative count hides the badge.
        h.threeDisclosureTextView?.let { badge ->
            if (item.notificationCounter > 0) {
                val s = item.notificationCounter.toString()
                badge.text = s
                badge.contentDescription = s
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.GONE
            }
        }

        h.newCounter?.visibility = View.GONE
    }

    override fun onBindGroupViewHolder(holder: ClickableViewHolder, flatPos: Int, group: ExpandableGroup<*>) {
        // This is the group's index in the adapter's group list. indexOf gives -1 if the group is
        // absent. In that case prevTitleEmpty stays true, and the untitled branch takes its
        // non-first path.
        val groupIndex = (expansionState.groups as List<*>).indexOf(group)
        val h = holder as SectionHeaderHolder
        val titleTV = h.headerTitle
        val headerLayout = h.headerLayout
        val iconTV = h.headerIconTV
        val expandIconTv = h.expandIconTv
        val dividerView = h.dividerView

        // True for the first group or when the previous group has no title
        var prevTitleEmpty = true
        if (groupIndex > 0) {
            // The previous group's index is converted with positionAt before groupAt reads that
            // group. Whether its title is empty decides if a titled header gets a divider.
            val prev = expansionState.positionAt(groupIndex - 1)
            prevTitleEmpty = TextUtils.isEmpty(expansionState.groupAt(prev).title)
        }

        // The params start as full width (-1) by wrap content (-2). The height is then forced to
        // the smallest padding dimension, giving a thin divider with large margins above and
        // below.
        val bottomLP = LinearLayout.LayoutParams(-1, -2).apply {
            height = Utils.getDimensionResource(R.dimen.margin_padding_smallest).toInt()
            setMargins(
                0,
                Utils.getDimensionResource(R.dimen.margin_padding_large).toInt(),
                0,
                Utils.getDimensionResource(R.dimen.margin_padding_large).toInt()
            )
        }
        dividerView?.layoutParams = bottomLP

        // Clickability is reset before the branches because a recycled holder may still be
        // clickable from a titled group. Only the titled branch turns it back on.
        headerLayout?.isClickable = false

        when {
            // There are three cases: a titled group with items, an untitled group with items, and
            // anything else. Anything else means a null or empty group, which hides the header
            // completely.
            group != null && group.itemCount > 0 && !TextUtils.isEmpty(group.title) -> {
                // Expandable group with title
                headerLayout?.visibility = View.VISIBLE
                headerLayout?.isClickable = true
                titleTV?.visibility = View.VISIBLE
                titleTV?.text = group.title
                titleTV?.contentDescription = group.title
                titleTV?.setTextColor(Utils.getColorResource(R.color.more_page_text_color))

                // The group icon follows the same rule as child rows, except it needs position ALL
                // or MENU_GROUP. It is loaded with Glide through the application context.
                if (group.iconUrl != null
                    && (IconSettings.iconPosition() == NavigationListWidget.IconPosition.ALL
                            || IconSettings.iconPosition() == NavigationListWidget.IconPosition.MENU_GROUP)
                ) {
                    iconTV?.visibility = View.VISIBLE
                    iconTV?.let {
                        Glide.with(Utils.appContext)
                            .load(group.iconUrl)
                            .into(it)
                    }
                    if (ThemeColors.accentColor() == Utils.getColorResource(R.color.white)) {
                        iconTV?.setColorFilter(Utils.getColorResource(R.color.black))
                    } else {
                        iconTV?.setColorFilter(ThemeColors.accentColor())
                    }
                } else {
                    iconTV?.visibility = View.GONE
                }

                expandIconTv?.visibility = View.VISIBLE

                // A titled header gets a divider only when the previous group is untitled or this
                // is the first group. The divider's bottom margin shrinks to the very small
                // dimension by changing the same bottomLP object. Two titled groups in a row get
                // no divider between them.
                if (prevTitleEmpty) {
                    bottomLP.setMargins(
                        0,
                        Utils.getDimensionResource(R.dimen.margin_padding_large).toInt(),
                        0,
                        Utils.getDimensionResource(R.dimen.margin_padding_very_small).toInt()
                    )
                    dividerView?.layoutParams = bottomLP
                    dividerView?.visibility = View.VISIBLE
                } else {
                    dividerView?.visibility = View.GONE
                }
            }

            group != null && group.itemCount > 0 && TextUtils.isEmpty(group.title) -> {
                // Group without a title: show only the divider, except for the first group
                if (groupIndex != 0) {
                    headerLayout?.visibility = View.VISIBLE
                    titleTV?.visibility = View.GONE
                    iconTV?.visibility = View.GONE
                    expandIconTv?.visibility = View.GONE
                    dividerView?.visibility = View.VISIBLE
                    headerLayout?.isClickable = false
                } else {
                    headerLayout?.visibility = View.GONE
                    titleTV?.visibility = View.GONE
                    iconTV?.visibility = View.GONE
                    expandIconTv?.visibility = View.GONE
                    dividerView?.visibility = View.GONE
                }
            }

            else -> {
                headerLayout?.visibility = View.GONE
                titleTV?.visibility = View.GONE
                iconTV?.visibility = View.GONE
                expandIconTv?.visibility = View.GONE
                dividerView?.visibility = View.GONE
            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself; parent only supplies the
     * layout params.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.more_section_item_row, parent, false)
        return SectionItemHolder(view)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.more_section_header, parent, false)
        return SectionHeaderHolder(view)
    }

    /**
     * Every view reference is nullable because findViewById returns null when the inflated layout
     * lacks that id. The bind code guards each use.
     */
    class SectionHeaderHolder(view: View) : ClickableViewHolder(view) {
        val headerTitle: TextView? = view.findViewById(R.id.more_section_header)
        val headerLayout: LinearLayout? = view.findViewById(R.id.more_section_header_layout)
        val dividerView: View? = view.findViewById(R.id.section_divider)
        val headerIconTV: ImageView? = view.findViewById(R.id.more_section_header_icon)
        val expandIconTv: ImageView? = view.findViewById(R.id.section_expand_collapse_image)

        /**
         * Builds a 300 ms rotation of the expand arrow from 180 to 360 degrees around its centre,
         * and fillAfter keeps the end angle. onRecycle assigns the reverse rotation.
         */
        override fun onBind() {
            val rotate: Animation = RotateAnimation(
                180f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 300L
            rotate.fillAfter = true
            expandIconTv?.animation = rotate
        }

        override fun onRecycle() {
            val rotate: Animation = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 300L
            rotate.fillAfter = true
            expandIconTv?.animation = rotate
        }
    }

    class SectionItemHolder(view: View) : PlainViewHolder(view) {
        val threeTitlesTextView: TextView? = view.findViewById(R.id.more_section_item_title)
        val threeIconImageView: ImageView? = view.findViewById(R.id.more_section_icon)
        val newCounter: TextView? = view.findViewById(R.id.more_section_item_number)
        val threeDisclosureTextView: TextView? = view.findViewById(R.id.more_section_badge)
    }
}
