/*
 * A predicate with two modes, chosen by mode, over a held value: one checks a string for a marker,
 * the other checks whether a cutoff-time config lists a given day.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;

import java.util.function.Predicate;

public final class ConfigPredicate implements Predicate {
	public final int mode;
	public final Object value;
	
	public ConfigPredicate(Object value, int mode) {
		this.mode = mode;
		this.value = value;
	}

	// Mode 0 serves PostLoginWebFragment, any other mode TransferFragment.
	@Override
	public final boolean test(Object item) {
		switch (mode) {
			case 0:
				PostLoginWebFragment postLoginWebFragment = (PostLoginWebFragment) value;
				String text = (String) item;
				int i = PostLoginWebFragment.DEFAULT_FLAG;

				// Calling getClass throws a NullPointerException when value is null.
				postLoginWebFragment.getClass();

				return text.contains("updatedUsername");
			default:
				String day = (String) value;
				TransferConfiguration.CutoffTimeConfig config = (TransferConfiguration.CutoffTimeConfig) item;

				int zeroValue = TransferFragment.zeroValue;

				// True when any entry of getDays equals day ignoring case, so "monday" matches
				// "Monday"; an empty day list gives false.
				return config.getDays().stream().anyMatch(day::equalsIgnoreCase);
		}
	}
}
