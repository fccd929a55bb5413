package app.json;

import com.banking.bankinglibrary.R;
import com.banking.core.net.Environment;

import app.common.PreferenceStore;

/** Creates the API environment from the configured base URL. */
public final class JsonDecodeUtils {
    private JsonDecodeUtils() {
    }

    public static Environment create() {
        return new Environment(PreferenceStore.appContext().getString(R.string.base_url));
    }
}
