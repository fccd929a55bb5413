/*
 * Shows bottom-sheet choices for a subscription's repeat settings and applies a tapped choice to
 * the configuration fragment. Rows are bound from each item's toString, and the holder keeps that
 * text. On a tap it casts the listener to SRTCreateSubscriptionConfigurationFragment and dismisses
 * the fragment's bottom sheet. It then writes the value into the field chosen by the fragment's
 * current bottom sheet type and stores the repeats configuration back on the fragment's data.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public final class SrtConfigBottomSheetAdapter extends RecyclerView.Adapter {
    public List<?> items;
    public SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes type;
    public BottomSheetListener listener;

    /**
     * Declares no methods; the click handler requires the listener to be the configuration
     * fragment and casts it.
     */
    public interface BottomSheetListener {
    }

    public SrtConfigBottomSheetAdapter(List<?> items, BottomSheetListener listener, SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes bottomSheetType) {
        this.items = items;
        this.listener = listener;
        this.type = bottomSheetType;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.srt_config_bottomsheet_row, parent, false);
        return new ConfigItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfigItemViewHolder viewHolder = (ConfigItemViewHolder) holder;
        // The row text is stored on the holder so the click handler reports exactly what was
        // shown.
        String value = items.get(position).toString();
        viewHolder.value = value;
        viewHolder.textView.setText(value);
        viewHolder.textView.setContentDescription(value);
    }

    public final class ConfigItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public String value;

        public TextView textView;

        public ConfigItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.textView = view.findViewById(R.id.config_text);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                String selectedValue = value;
                SRTCreateSubscriptionConfigurationFragment fragment = (SRTCreateSubscriptionConfigurationFragment) listener;
                androidx.appcompat.app.AppCompatDialog dialog = fragment.bottomSheetDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SRTRepeatsConfigurationData repeatsConfig = fragment.configData.getRepeatsConfig();
                // The selected value goes to the field edited by the bottom sheet currently shown
                int ordinal = fragment.bottomSheetType.ordinal();
                // Ordinal 0 picks the repeat frequency. The fragment's sheet type then switches to
                // day-of-week for the weekly frequencies or day-of-month for the monthly ones. The
                // repeat-on value, plus the repeat-and value for twice monthly, is reset to its
                // default string on both the screen and the config; any other frequency leaves
                // those untouched.
                if (ordinal == 0) {
                    SubscriptionFrequencyCondition.RepeatFrequency frequency =
                            SubscriptionFrequencyCondition.RepeatFrequency.frequencyFromValue(selectedValue);
                    // Row visibility is updated for the new frequency before its dependent fields
                    // are reset.
                    fragment.updateRowVisibility(frequency);
                    switch (frequency) {
                        case WEEKLY:
                        case BIWEEKLY:
                        case EVERY4WEEKS:
                        case EVERY8WEEKS:
                            fragment.bottomSheetType = SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes.DAYOFWEEK;
                            fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_default_day));
                            repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_default_day));
                            break;
                        case MONTHLY:
                            fragment.bottomSheetType = SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes.DAYOFMONTH;
                            fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_on_default_value));
                            repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_on_default_value));
                            break;
                        case MONTHLYTWICE:
                            fragment.bottomSheetType = SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes.DAYOFMONTH;
                            fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_on_default_value));
                            fragment.repeatAndValue.setText(Utils.getStringResource(R.string.srt_and_default_value));
                            repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_on_default_value));
                            repeatsConfig.setRepeatsAndValue(Utils.getStringResource(R.string.srt_and_default_value));
                            break;
                        default:
                            break;
                    }
                    fragment.repeatFrequencyValue.setText(selectedValue);
                    fragment.configData.setRepeatFrequency(frequency);
                } else if (ordinal == 1) {
                    repeatsConfig.setRepeatsOnValue(selectedValue);
                    fragment.repeatOnValue.setText(selectedValue);
                } else if (ordinal == 2) {
                    if (fragment.configData.getRepeatFrequency()
                            == SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE
                            && fragment.dayOfMonthPending) {
                        fragment.dayOfMonthPending = false;
                        repeatsConfig.setRepeatsAndValue(selectedValue);
                        fragment.repeatAndValue.setText(selectedValue);
                    } else {
                        repeatsConfig.setRepeatsOnValue(selectedValue);
                        fragment.repeatOnValue.setText(selectedValue);
                    }
                }
                // The repeats config is written back after every branch, including any ordinal
                // above 2, which changes nothing else.
                fragment.configData.setRepeatsConfig(repeatsConfig);
            }

        }
    }
}
