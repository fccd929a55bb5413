/*
 * Kind 0 passes a LocationController's callback one string: decoded prefix text, then the JSON
 * text of the result, then decoded suffix text. Kind 1 sets an invalid-date-format error on a
 * TextInputLayout. It reaches the layout, the date format and today's calendar by name through the
 * LibraryAccess helpers, then calls the watcher's onInvalidDate. Any other kind asks
 * FirebaseMessaging for its token and relays the outcome to a TaskCompletionSource.
 */
package contacts;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.R;
import java.util.Calendar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.bridge.locator.ServiceLocator;
import app.bridge.util.SecurityHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Runs one of three deferred actions, selected by {@code kind}. */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Starts at 1 and becomes 4 only on the path that draws seed4; it affects nothing except
        // the choice of suffix.
        int multiplier = 1;
        switch (kind) {
            case 0:
                {
                    final LocationController controller = (LocationController) target;
                    final JSONObject result = (JSONObject) payload;
                    int seed = SecurityHelper.randomSeedValue();
                    Intrinsics.checkNotNullParameter(controller,
                            SecurityHelper.decodeString(385,
                            seed * 3 % seed != 0 ? SecurityHelper.decodeString(23, "D@T}x.urVGuraiTa^PDmh>ebFW}hZSO~v@P5") : "ujjw!6"));
                    int seed2 = SecurityHelper.randomSeedValue();
                    Intrinsics.checkNotNullParameter(result, SecurityHelper.decodeString(4, seed2 * 3 % seed2 != 0 ? ServiceLocator.decodeString(38, "_PZ}k\\80") : " oi"));

                    // Passes the result, wrapped in decoded text, to the controller's callback.
                    int flag = Integer.parseInt("0");
                    StringBuilder builder = null;
                    int stage;
                    Function1<String, Unit> callback;
                    // flag is parsed from "0", so the else branch runs: the callback and a new
                    // builder come from the controller, and stage becomes 4.
                    if (flag != 0) {
                        stage = 8;
                        callback = null;
                    } else {
                        callback = controller.callback;
                        builder = new StringBuilder();
                        stage = 4;
                    }
                    int seed3;
                    int factor;
                    if (stage != 0) {
                        seed3 = SecurityHelper.randomSeedValue();
                        factor = 4;
                    } else {
                        seed3 = 1;
                        factor = 1;
                    }
                    String prefix;
                    // The prefix source depends on this remainder test; either text is then passed
                    // through SecurityHelper.decodeString with 137 below.
                    if (factor * seed3 % seed3 != 0) {
                        prefix = ServiceLocator.decodeString(9, "Bc\u007fGlz");
                    } else {
                        prefix = "jkg`ool{]}pua\u007fxv1aws~\u007fkinl9$\"";
                    }
                    String marker;
                    int nextStage;
                    // parseInt("0") is 0, so the prefix is decoded, nextStage becomes 5 and marker
                    // becomes "30". The next block then appends the prefix and resets marker to
                    // "0".
                    if (Integer.parseInt("0") != 0) {
                        marker = "0";
                        nextStage = 4;
                    } else {
                        prefix = SecurityHelper.decodeString(137, prefix);
                        nextStage = 5;
                        marker = "30";
                    }
                    if (nextStage != 0) {
                        builder.append(prefix);
                        // StringBuilder.append(Object) adds result.toString(), which is the JSON
                        // text of the object, placing it between the prefix and the suffix.
                        builder.append(result);
                        marker = "0";
                    }
                    int seed4;
                    // marker is "0" at this point, so seed4 is drawn and multiplier becomes 4
                    // before the suffix is chosen.
                    if (Integer.parseInt(marker) != 0) {
                        seed4 = 1;
                    } else {
                        seed4 = SecurityHelper.randomSeedValue();
                        multiplier = 4;
                    }
                    String suffix;
                    if (multiplier * seed4 % seed4 == 0) {
                        suffix = "#x/";
                    } else {
                        suffix = ServiceLocator.decodeString(84, "\ud869\udf04");
                    }
                    // The ternary always decodes the suffix with 4, because parseInt("0") is 0.
                    // The callback therefore gets the decoded prefix, then the JSON, then the
                    // decoded suffix.
                    callback.invoke(builder.append(Integer.parseInt("0") == 0 ? SecurityHelper.decodeString(4, suffix) : suffix).toString());
                    return;
                }
            case 1:
                {
                    final Object watcher = target;
                    final String format = (String) payload;
                    // The watcher's textInputLayout and dateFormat members are looked up by these
                    // exact names; the returned values are cast to the types shown.
                    final TextInputLayout layout = (TextInputLayout) field(watcher, "textInputLayout");
                    final DateFormat dateFormat = (DateFormat) field(watcher, "dateFormat");
                    // The error has three lines: the invalid-format message, the expected pattern,
                    // and today's date formatted as an example. Spaces in the pattern and the
                    // example become non-breaking spaces (U+00A0), so the text cannot wrap at
                    // them.
                    final Context context = layout.getContext();

                    // Shows the invalid date format error on the text field.
                    layout.setError(context.getString(R.string.mtrl_picker_invalid_format) + "\n"
                            + String.format(context.getString(R.string.mtrl_picker_invalid_format_use),
                            format.replace(' ', '\u00a0')) + "\n"
                            + String.format(context.getString(R.string.mtrl_picker_invalid_format_example),
                            dateFormat.format(new Date(((Calendar) invoke(type("com.google.android.material.datepicker.UtcDates"), "getTodayCalendar")).getTimeInMillis())).replace(' ', '\u00a0')));

                    // Called by name only after the error text has been set on the layout.
                    invoke(watcher, "onInvalidDate");
                }
                return;
            default:
                // Handles every kind other than 0 and 1.
                final TaskCompletionSource source = (TaskCompletionSource) payload;
                ((FirebaseMessaging) target).getToken().addOnCompleteListener(task -> {
                    // Runs when getToken finishes. On success the token becomes the result of
                    // source; otherwise the task's exception is forwarded to it.
                    if (task.isSuccessful()) {
                        source.setResult(task.getResult());
                    } else {
                        source.setException(task.getException());
                    }
                });
                return;
        }
    }

}
