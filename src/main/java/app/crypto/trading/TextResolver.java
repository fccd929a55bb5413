package app.crypto.trading;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppConfig;

import com.banking.core.models.response.ErrorResponse;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Base for classes that fill template text from stored configuration. emptyResponse is the shared
 * error that subclasses report when a reply has no usable data.
 */
public abstract class TextResolver {
    public final Context context;
    public final ErrorResponse emptyResponse;

    public TextResolver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.emptyResponse = new ErrorResponse(0, "Empty response", "");
    }

    // Replaces each |key] placeholder with the stored feature or agreements value for that key
    // ("tel:"-prefixed when the key carries '#'), then expands the known support placeholders.
    public final String resolveTemplate(String text) {
        String agreementConfig;
        boolean z;
        boolean z2;
        String str;
        // The match is non-greedy, from '|' to the first ']'. For example, "Call |phone#] now"
        // yields "|phone#]", so a key cannot contain ']'.
        Regex regex = new Regex("\\|(.*?)]");
        ArrayList arrayList = new ArrayList();
        Iterator matchIterator = regex.findAll(text, 0).iterator();
        while (matchIterator.hasNext()) {
            String value = ((MatchResult) matchIterator.next()).getValue();
            arrayList.add(value);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            // Drops the leading '|' and trailing ']' to get the key, e.g. "phone#".
            String substring = str2.substring(1, str2.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            if (StringsKt.contains(substring, "#", false)) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                // The '#' is dropped from the key only; the placeholder in the text is left whole.
                substring = StringsKt.replace(substring, "#", "", false);
            }
            // Preferences are reread for every placeholder; mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("FEATURE_CONFIGURATIONS", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…S\", Context.MODE_PRIVATE)");
            String string = sharedPreferences.getString("feature_configs", null);
            String string2 = sharedPreferences.getString("agreements_configs", null);
            if (string != null) {
                try {
                    // A missing key or malformed JSON throws and yields "", which sends the lookup
                    // to the agreements fallback.
                    str = new JSONObject(string).getString(substring);
                } catch (Exception unused) {
                    str = "";
                }
            } else {
                str = null;
            }
            if (str != null) {
                agreementConfig = str;
            } else {
                agreementConfig = "";
            }
            if (agreementConfig.length() == 0) {
                z2 = true;
            } else {
                z2 = false;
            }
            // Fall back to the agreements configuration when the feature configuration has no value
            if (z2) {
                String agreementValue = null;
                if (string2 != null) {
                    try {
                        agreementValue = new JSONObject(string2).getString(substring);
                    } catch (Exception unused) {
                        agreementValue = null;
                    }
                }
                if (agreementValue != null) {
                    agreementConfig = agreementValue;
                } else {
                    agreementConfig = "";
                }
            }
            if (z) {
                agreementConfig = "tel:" + agreementConfig;
            }
            // The whole placeholder is replaced wherever it occurs in the text, matching case.
            text = StringsKt.replace(text, str2, agreementConfig, false);
        }
        // After each support placeholder is inserted, the text is resolved again, because the
        // inserted value may hold further placeholders. A value that contains its own placeholder
        // would recurse without end.
        if (StringsKt.contains(text, "[genericSupportText]", false)) {
            String str3 = AppConfig.genericSupportText;
            if (str3 != null) {
                text = resolveTemplate(StringsKt.replace(text, "[genericSupportText]", str3, false));
            } else {
                // An unset AppConfig field throws rather than leaving the placeholder in place.
                // ConfigurationResponseHandler assigns these fields, using "" in place of null.
                Intrinsics.throwUninitializedPropertyAccessException("genericSupportText");
                throw null;
            }
        }
        if (StringsKt.contains(text, "[regSupportText]", false)) {
            String str4 = AppConfig.regSupportText;
            if (str4 != null) {
                text = resolveTemplate(StringsKt.replace(text, "[regSupportText]", str4, false));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("regSupportText");
                throw null;
            }
        }
        if (StringsKt.contains(text, "[sellAllCutOffPercentage]", false)) {
            String sellAllCutOffPercentage = AppConfig.sellAllCutOffPercentage;
            if (sellAllCutOffPercentage != null) {
                text = resolveTemplate(StringsKt.replace(text, "[sellAllCutOffPercentage]", sellAllCutOffPercentage, false));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sellAllCutOffPercentage");
                throw null;
            }
        }
        if (StringsKt.contains(text, "[fiName]", false)) {
            String str5 = AppConfig.fiName;
            if (str5 != null) {
                text = resolveTemplate(StringsKt.replace(text, "[fiName]", str5, false));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fiName");
                throw null;
            }
        }
        return text;
    }
}
