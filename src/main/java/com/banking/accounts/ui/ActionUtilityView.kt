/*
 * Shows up to two buttons for an account, one for its first utility and one for its first action.
 * bindActions chooses which buttons are shown and stores isFreedomPayUtility.
 * setActionLinkOnClickListener reads that flag to route clicks, so bindActions must run first with
 * the same lists. When the first utility's URL contains "Freedom+Pay", the utility moves onto
 * actionButton and the action onto actionButton2. Otherwise the utility uses utilityButton and the
 * action uses actionButton.
 */
package com.banking.accounts.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ActionModel
import com.banking.databinding.ActionUtilityViewBinding
import extensions.applyGroupHeaderConstraints
import app.models.ActionUtilityModel

/**
 * Buttons for the first action and the first utility of an account
 */
class ActionUtilityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context, attrs, defStyleAttr) {
    companion object {
        const val defaultIndex = 0
    }

    private val binding: ActionUtilityViewBinding
    /**
     * Defaults to false, so wiring listeners before any bindActions call routes actionButton to
     * the action.
     */
    private var isFreedomPayUtility = false


    init {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.action_utility_view,this, false)
        addView(v)
        binding = ActionUtilityViewBinding.bind(v)

        // Both action buttons share one color state list for text, ripple and stroke.
        // utilityButton is not restyled here.
        val buttonColors: ColorStateList = ColorConfig.getButtonColorStateList()
        binding.actionButton.setTextColor(buttonColors)
        binding.actionButton.rippleColor = buttonColors
        binding.actionButton.strokeColor = buttonColors
        binding.actionButton2.setTextColor(buttonColors)
        binding.actionButton2.rippleColor = buttonColors
        binding.actionButton2.strokeColor = buttonColors

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        val actionUtilityContainer = binding.root
        applyGroupHeaderConstraints(constraintSet, actionUtilityContainer, this)
    }

    /**
     * Shows the buttons for the first utility and the first action
     */
    fun bindActions(actions: List<ActionModel>, utilities: List<ActionModel>) {
        // All three buttons are hidden first, so rebinding a reused view never leaves a button
        // from the previous account showing.
        binding.actionButton.visibility = View.GONE
        binding.actionButton2.visibility = View.GONE
        binding.utilityButton.visibility = View.GONE

        if (utilities.isNotEmpty()) {
            // A null URL counts as no match, and only the first utility is checked. A URL
            // containing "Freedom+Pay" sets the flag and puts the utility's label on actionButton.
            isFreedomPayUtility = utilities.first().url?.contains("Freedom+Pay") == true
            if (isFreedomPayUtility) {
                binding.actionButton.visibility = View.VISIBLE
                // A null label leaves the button text null.
                binding.actionButton.text = utilities.first().label?.getStringForLocale(Utils.getSupportedLocale())
            } else {
                binding.utilityButton.visibility = View.VISIBLE
                binding.utilityButton.text = utilities.first().label?.getStringForLocale(Utils.getSupportedLocale())
            }
        } else {
            // The flag is reset so a value from a previously bound account cannot reroute this
            // account's buttons.
            isFreedomPayUtility = false
        }
        if (actions.isNotEmpty()) {
            if (isFreedomPayUtility) {
                binding.actionButton2.visibility = View.VISIBLE
                binding.actionButton2.text = actions.first().label?.getStringForLocale(Utils.getSupportedLocale())
            } else {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = actions.first().label?.getStringForLocale(Utils.getSupportedLocale())
            }
        }
    }

    /**
     * Sets the action to be invoked whenever the action or utility button is selected.
     */
    fun setActionLinkOnClickListener(action: ActionUtilityModel,
                                     utility: ActionUtilityModel,
                                     onActionLinkSelected: (actionUtilityModel: ActionUtilityModel) -> Unit) {
        // Each button reports the model matching what bindActions put on it. With the flag set,
        // actionButton carries the utility and actionButton2 carries the action.
        if (isFreedomPayUtility) {
            binding.actionButton.setOnClickListener {
                    onActionLinkSelected(
                        utility
                    )
            }
            binding.actionButton2.setOnClickListener {
                    onActionLinkSelected(
                        action
                    )
            }
        } else {
            binding.actionButton.setOnClickListener {
                    onActionLinkSelected(
                        action
                    )
            }
        }
        // utilityButton always reports the utility. When the flag is set, this button stays hidden
        // and the utility is reached through actionButton instead.
        binding.utilityButton.setOnClickListener {
                onActionLinkSelected(
                    utility
                )
        }
    }
}
