/*
 * Builds and shows a non-cancelable, full-width alert dialog from a rounded-corner layout.
 * newInstance stores the id, the icon choice and the texts in the arguments bundle, and sets the
 * listener, button callback and style as plain fields. The system then calls onCreateView, which
 * binds the six child views into viewBinding. It next calls onViewCreated, which runs setupViews
 * to read the arguments back and fill, show or hide each view. The fragment hands itself to
 * DisclosureHelper with each text view, and onDialogAction forwards any action string it receives
 * to the page listener's onTitleChanged.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.banking.core.R
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.widgets.Button
import compat.ColorUtils
import databinding.DialogBinding
import app.listeners.ActionClickListener
import app.ui.ActionClickHandler
import interaction.ButtonListener
import interaction.DialogActionListener
import disclosure.DisclosureHelper
import views.ViewLookup
import style.DialogStyle

open class AlertDialogFragment : DialogFragment(),
    DialogActionListener {

    /**
     * Filled from the arguments in setupViews and exposed to Java as a plain field.
     */
    @JvmField
    var dialogId = DEFAULT_ID
    /**
     * Set directly by newInstance, not saved in the arguments, so a dialog the system recreates
     * from saved state starts with it null until pageListener is assigned again.
     */
    @JvmField
    var listener: PageListener? = null

    /** The dialog's page listener, so a restored dialog can be re-attached. */
    var pageListener: PageListener?
        get() = listener
        set(value) { listener = value }
    /**
     * Held only in memory, like listener; setupViews always attaches it to the primary button, but
     * to the secondary button only when that button is shown.
     */
    private var callback: ButtonListener? = null

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * which is why setupViews runs from onViewCreated.
     */
    lateinit var viewBinding: DialogBinding

    var style: DialogStyle? = null

    companion object {
        const val DEFAULT_ID = 0

        /**
         * Only listener is required. A null title, summary, subtext or primary text is stored as
         * an empty string, while a null icon type, custom icon, size or secondary text leaves its
         * key out; setupViews treats a missing key and a blank string alike.
         */
        fun newInstance(
            dialogId: Int = DEFAULT_ID,
            listener: PageListener,
            iconType: IconDrawableType? = null,
            customIconResId: Int? = null,
            customIconSizeResId: Int? = null,
            title: String? = null,
            summary: String? = null,
            subtext: String? = null,
            primaryButtonText: String? = null,
            callback: ButtonListener? = null,
            secondaryButtonText: String? = null,
            style: DialogStyle? = null
        ): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_DIALOG_ID", dialogId)
                    iconType?.let {
                        putInt("KEY_ICON_ID", it.resourceId)
                    }
                    customIconResId?.let {
                        putInt("KEY_CUSTOM_ICON_RES_ID", it)
                    }
                    customIconSizeResId?.let {
                        putInt("KEY_CUSTOM_ICON_SIZE_RES_ID", it)
                    }
                    putString("KEY_TITLE", title ?: "")
                    putString("KEY_SUMMARY", summary ?: "")
                    putString("KEY_SUBTEXT", subtext ?: "")
                    putString("KEY_PRIMARY_BUTTON_TEXT", primaryButtonText ?: "")
                    secondaryButtonText?.let {
                        putString("KEY_SECONDARY_BUTTON_TEXT", it)
                    }
                }
                this.listener = listener
                this.callback = callback
                this.style = style
            }
        }
    }

    open fun setupViews() {
        // getInt returns 0 for a missing key, which equals DEFAULT_ID, so the elvis only matters
        // when arguments is null.
        dialogId = arguments?.getInt("KEY_DIALOG_ID") ?: DEFAULT_ID

        // Attach the button callback to the primary button
        callback?.let {
            viewBinding.dialogPrimaryButton.setButtonListener(it)
        }

        val customIconId = arguments?.getInt(
            "KEY_CUSTOM_ICON_RES_ID", 0
        ) ?: 0
        // With no KEY_ICON_ID, getInt returns 0, so an entry matches only if one has resourceId 0;
        // with no arguments at all, iconId is null and nothing matches.
        val iconId = arguments?.getInt("KEY_ICON_ID")
        val iconDrawableType = IconDrawableType.values().firstOrNull { it.resourceId == iconId }

        // A custom icon takes priority, so when both a custom icon and an icon type were passed,
        // the icon type is ignored.
        if (customIconId != 0) {
            // Custom icon passed, with an optional size
            viewBinding.dialogIcon.setImageResource(customIconId)
            viewBinding.dialogIcon.visibility = View.VISIBLE
            viewBinding.dialogIcon.contentDescription = null

            val sizeId = arguments?.getInt(
                "KEY_CUSTOM_ICON_SIZE_RES_ID", 0
            ) ?: 0

            if (sizeId != 0) {
                // getDimension returns pixels as a float and toInt truncates, so 48.75px becomes
                // 48; the same value goes to width and height, making the icon square.
                val value = resources.getDimension(sizeId).toInt()
                viewBinding.dialogIcon.layoutParams.height = value
                viewBinding.dialogIcon.layoutParams.width = value
            }
        } else if (iconDrawableType != null) {
            // Predefined icon with an optional tint color
            viewBinding.dialogIcon.setImageResource(iconDrawableType.resourceId)
            viewBinding.dialogIcon.visibility = View.VISIBLE
            // Without a tint color, the drawable keeps its own colors.
            iconDrawableType.tintColor?.let {
                viewBinding.dialogIcon.imageTintList =
                    ColorUtils.getColorStateList(requireContext(), it)
            }
        } else {
            // With neither kind of icon, GONE removes the icon from the layout so it takes no
            // space.
            viewBinding.dialogIcon.visibility = View.GONE
        }

        // Title and summary are always set and left visible, even when they were passed as empty
        // strings.
        viewBinding.dialogTitle.text = arguments?.getString("KEY_TITLE")
        with(viewBinding.dialogTitle) {
            DisclosureHelper.setupActions(this, this@AlertDialogFragment)
        }

        viewBinding.dialogSummary.text = arguments?.getString("KEY_SUMMARY")
        with(viewBinding.dialogSummary) {
            DisclosureHelper.setupActions(this, this@AlertDialogFragment)
        }

        val subtextText = arguments?.getString("KEY_SUBTEXT")
        // A missing or blank subtext hides the view with GONE so it leaves no gap.
        if (subtextText.isNullOrBlank().not()) {
            viewBinding.dialogSubtext.text = arguments?.getString("KEY_SUBTEXT")
            with(viewBinding.dialogSubtext) {
                DisclosureHelper.setupActions(this, this@AlertDialogFragment)
            }
        } else {
            viewBinding.dialogSubtext.visibility = View.GONE
        }

        val primaryText = arguments?.getString("KEY_PRIMARY_BUTTON_TEXT")
        // The button is forced visible only when it has text; otherwise it keeps the visibility
        // the layout gives it, though the callback was already attached above.
        if (primaryText.isNullOrBlank().not()) {
            viewBinding.dialogPrimaryButton.text = arguments?.getString("KEY_PRIMARY_BUTTON_TEXT")
            viewBinding.dialogPrimaryButton.visibility = View.VISIBLE
            viewBinding.dialogPrimaryButton.refresh()
            viewBinding.dialogPrimaryButton.setOnClickListener(ActionClickListener(this, 7))
        }

        val secondaryText = arguments?.getString("KEY_SECONDARY_BUTTON_TEXT")
        // The secondary key is absent when no secondary text was passed, and then the button keeps
        // its layout visibility and gets no callback or click handler.
        if (secondaryText.isNullOrBlank().not()) {
            viewBinding.dialogSecondaryButton.text = arguments?.getString("KEY_SECONDARY_BUTTON_TEXT")
            viewBinding.dialogSecondaryButton.visibility = View.VISIBLE

            // Attach the button callback to the secondary button
            callback?.let {
                viewBinding.dialogSecondaryButton.setButtonListener(it)
            }
            viewBinding.dialogSecondaryButton.setOnClickListener(ActionClickHandler(this, 5))
        }
    }

    /**
     * Marked final, so subclasses customise the dialog by overriding setupViews instead. The
     * container is ignored and the layout is inflated with no parent, so the window size is set in
     * onStart rather than taken from a parent.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.rounded_corner_dialog, null, false)
        // Bind the child views, remembering the id of the first one that is missing
        var missingId = R.id.dialog_icon
        // missingId is updated before each lookup, so when a lookup returns null and return@run
        // leaves the block, it still holds the id that failed; for example, a missing secondary
        // button leaves it at R.id.dialog_secondary_button for the exception message.
        run {
            val dialogIcon = ViewLookup.findChildViewById(missingId, view) as AppCompatImageView?
                ?: return@run
            missingId = R.id.dialog_primary_button
            val dialogPrimaryButton = ViewLookup.findChildViewById(missingId, view) as Button?
                ?: return@run
            missingId = R.id.dialog_secondary_button
            val dialogSecondaryButton = ViewLookup.findChildViewById(missingId, view) as Button?
                ?: return@run
            missingId = R.id.dialog_subtext
            val dialogSubtext = ViewLookup.findChildViewById(missingId, view) as TextView?
                ?: return@run
            missingId = R.id.dialog_summary
            val dialogSummary = ViewLookup.findChildViewById(missingId, view) as TextView?
                ?: return@run
            missingId = R.id.dialog_title
            val dialogTitle = ViewLookup.findChildViewById(missingId, view) as TextView?
                ?: return@run
            // The layout root must be a FrameLayout, or this cast throws ClassCastException.
            viewBinding = DialogBinding(
                view as FrameLayout,
                dialogIcon,
                dialogPrimaryButton,
                dialogSecondaryButton,
                dialogSubtext,
                dialogSummary,
                dialogTitle
            )
            // Back presses and touches outside do not dismiss the dialog, so it closes only from
            // code.
            isCancelable = false
            // The window paints nothing behind the layout, so only the layout's own background
            // shows.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return viewBinding.root
        }
        // Reached only when a lookup failed, because the success path returns from inside run.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The dialog window exists once super.onStart returns, and its size is set again on every
     * start.
     */
    final override fun onStart() {
        super.onStart()
        // Full width, height wraps the content
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs here, after onCreateView has assigned viewBinding.
        setupViews()
    }

    final override fun onDialogAction(action: String) {
        // Passes every action string on unchanged, and does nothing while listener is null.
        listener?.onTitleChanged(action)
    }
}
