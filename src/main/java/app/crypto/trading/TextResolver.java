/*
 * Resolves configuration text templates for subclasses, which share the Android context and a
 * prebuilt emptyResponse used when a payload is missing. resolveTemplate first replaces |key]
 * placeholders with values from the FEATURE_CONFIGURATIONS shared preferences. It then expands
 * four bracket placeholders from static AppConfig fields, resolving each expanded result again by
 * recursion. Those preferences and AppConfig fields must be written beforehand, as
 * ConfigurationResponseHandler does when configuration arrives.
 */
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

public abstract class TextResolver {
    public final Context context;
    /**
     * Built once per resolver and reused for every empty or invalid payload report, so no new
     * error object is created each time.
     */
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
        boolean isPhoneNumber;
        boolean noFeatureValue;
        String featureValue;
        // Matches a '|' and the shortest run of characters up to the next ']', so "Call |#phone]
        // or |email]" yields "|#phone]" and "|email]". Because '.' does not match a line break, a
        // placeholder split across lines is not found.
        Regex regex = new Regex("\\|(.*?)]");
        ArrayList placeholders = new ArrayList();
        // All matches are collected before any replacement, so inserted values are not rescanned
        // for |key] placeholders in this pass. A placeholder that occurs twice is listed twice,
        // and its second turn changes nothing.
        Iterator matchIterator = regex.findAll(text, 0).iterator();
        while (matchIterator.hasNext()) {
            String value = ((MatchResult) matchIterator.next()).getValue();
            placeholders.add(value);
        }
        Iterator it = placeholders.iterator();
        while (it.hasNext()) {
            String placeholder = (String) it.next();
            // Removes the leading '|' and the trailing ']', so "|#phone]" gives "#phone" and "|]"
            // gives an empty key.
            String key = placeholder.substring(1, placeholder.length() - 1);
            Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String…ing(startIndex, endIndex)");
            if (StringsKt.contains(key, "#", false)) {
                isPhoneNumber = true;
            } else {
                isPhoneNumber = false;
            }
            if (isPhoneNumber) {
                // The '#' is dropped from the key only; the placeholder in the text is left whole.
                key = StringsKt.replace(key, "#", "", false);
            }
            // Preferences are reread for every placeholder.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…S\", Context.MODE_PRIVATE)");
            // Either value is null if that configuration has never been saved.
            String featureConfigs = sharedPreferences.getString("feature_configs", null);
            String agreementConfigs = sharedPreferences.getString("agreements_configs", null);
            if (featureConfigs != null) {
                try {
                    // JSONObject throws when the stored JSON cannot be parsed or the key is
                    // absent. Both cases become an empty string, which then triggers the
                    // agreements lookup.
                    featureValue = new JSONObject(featureConfigs).getString(key);
                } catch (Exception unused) {
                    featureValue = "";
                }
            } else {
                featureValue = null;
            }
            if (featureValue != null) {
                agreementConfig = featureValue;
            } else {
                agreementConfig = "";
            }
            // An empty feature value counts as missing, so a key stored empty in the feature
            // configs is still looked up in the agreements.
            if (agreementConfig.length() == 0) {
                noFeatureValue = true;
            } else {
                noFeatureValue = false;
            }
            // Fall back to the agreements configuration when the feature configuration has no value
            if (noFeatureValue) {
                String agreementValue = null;
                if (agreementConfigs != null) {
                    try {
                        agreementValue = new JSONObject(agreementConfigs).getString(key);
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
            if (isPhoneNumber) {
                // The prefix is added even when both lookups failed. For example, |#phone] with a
                // feature value "123" becomes "tel:123", and an unknown phone key becomes just
                // "tel:".
                agreementConfig = "tel:" + agreementConfig;
            }
            // The whole placeholder is replaced wherever it occurs in the text, matching case.
            text = StringsKt.replace(text, placeholder, agreementConfig, false);
        }
        // The whole replaced text goes through resolveTemplate again, so a support text may itself
        // contain |key] or bracket placeholders. None of these four values may contain its own
        // placeholder, or the recursion never ends.
        if (StringsKt.contains(text, "[genericSupportText]", false)) {
            String genericSupportText = AppConfig.genericSupportText;
            if (genericSupportText != null) {
                text = resolveTemplate(StringsKt.replace(text, "[genericSupportText]", genericSupportText, false));
            } else {
                // A null AppConfig value throws UninitializedPropertyAccessException.
                // ConfigurationResponseHandler makes these fields non-null on successful trade
                // widget, registration and valid feature responses.
                Intrinsics.throwUninitializedPropertyAccessException("genericSupportText");
                throw null;
            }
        }
        // When an earlier branch ran, its recursive call has already expanded this and every later
        // placeholder, so the checks that follow find nothing.
        if (StringsKt.contains(text, "[regSupportText]", false)) {
            String regSupportText = AppConfig.regSupportText;
            if (regSupportText != null) {
                text = resolveTemplate(StringsKt.replace(text, "[regSupportText]", regSupportText, false));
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
            String fiName = AppConfig.fiName;
            if (fiName != null) {
                text = resolveTemplate(StringsKt.replace(text, "[fiName]", fiName, false));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fiName");
                throw null;
            }
        }
        return text;
    }
}
