/*
 * Dispatches on kind to one of several unrelated jobs, casting target and argument to the types
 * each case needs. Kind 0 cancels a future when a WorkerWrapper's result future is already
 * cancelled. Kind 1 builds a string around the argument and passes it to a ContactsController
 * callback. Kind 2 fetches a Firebase messaging token into a TaskCompletionSource, and any other
 * kind updates a PulsateBigInApp's front parts. Callers must pair each kind with matching target
 * and argument types, or the casts throw ClassCastException.
 */
package app.background;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvora.internal.features.inapp.entities.PulsateBigInApp;

import app.bridge.util.SecurityHelper;
import contacts.ContactsController;
import app.bridge.util.ServiceLocator;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kindValue = this.kind;
        // factor stays 1 except in case 1, where it is set to 3 before the final modulo test.
        int factor = 1;
        switch (kindValue) {
            case 0: {
                androidx.work.impl.WorkerWrapper workRecord = (androidx.work.impl.WorkerWrapper) this.target;
                Future future = (ListenableFuture) this.argument;
                // When the record's result future already holds an AbstractFuture.Cancellation value, the
                // argument future is cancelled with interruption allowed.
                if (((androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>) field(workRecord, "mWorkerResultFuture")).isCancelled()) {
                    future.cancel(true);
                }
            } break;
            case 1: {
                // Builds a message from decoded fragments around the argument and hands it to the callback
                ContactsController contact = (ContactsController) this.target;
                String value = (String) this.argument;
                int seed = SecurityHelper.randomSeedValue();
                // Fails fast if the controller is null, using a decoded string as the parameter
                // name.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, SecurityHelper.decodeString(201, seed * 5 % seed != 0 ? ServiceLocator.transform(9, "D^BvCJZ\"") : "=\"\"?i~"));
                int parseInt = Integer.parseInt("0");
                StringBuilder builder = null;
                int toggle = 12;
                int stage;
                kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;
                // Integer.parseInt("0") is 0, so the else branch runs here, taking the
                // controller's callback and creating the builder.
                if (parseInt != 0) {
                    stage = 7;
                    callback = null;
                } else {
                    callback = contact.callback;
                    builder = new StringBuilder();
                    stage = 12;
                }
                int seedA;
                int seedB;
                if (stage != 0) {
                    seedA = SecurityHelper.randomSeedValue();
                    seedB = 2;
                } else {
                    seedA = 1;
                    seedB = 1;
                }
                String text;
                // The modulo test picks one of two encoded prefix candidates; the chosen one is
                // decoded in the next step.
                if (seedB * seedA % seedA != 0) {
                    text = ServiceLocator.transform(10, "G_Ew@KE#\\d)(");
                } else {
                    text = "qrxytv{rJssiq7;1*,0*|go";
                }
                String code;
                // parseInt of "0" is again 0, so the prefix is decoded, toggle becomes 4 and code
                // becomes "10".
                if (Integer.parseInt("0") != 0) {
                    code = "0";
                } else {
                    text = SecurityHelper.decodeString(-78, text);
                    toggle = 4;
                    code = "10";
                }
                // toggle is 4 at this point, so the prefix and then the argument are appended, and
                // code is reset to "0", which sends the next step to the random-seed branch.
                if (toggle != 0) {
                    builder.append(text);
                    builder.append((Object) value);
                    code = "0";
                }
                int seed2;
                if (Integer.parseInt(code) != 0) {
                    seed2 = 1;
                } else {
                    seed2 = SecurityHelper.randomSeedValue();
                    factor = 3;
                }
                String text2;
                if (factor * seed2 % seed2 == 0) {
                    text2 = "f?j";
                } else {
                    text2 = ServiceLocator.transform(9, "\ud834\ude36");
                }
                // Appends the decoded suffix and passes the prefix, argument and suffix to the
                // callback; a null callback field throws NullPointerException here.
                callback.invoke(builder.append(Integer.parseInt("0") == 0 ? SecurityHelper.decodeString(65, text2) : text2).toString());
            } break;
            case 2: {
                // The token is fetched by a blocking reflective call; a RuntimeException from it
                // fails the task instead of escaping run, while other throwables are not caught.
                try {
                    ((TaskCompletionSource) this.argument).setResult(invoke((FirebaseMessaging) this.target, "blockingGetToken"));
                } catch (RuntimeException e) {
                    ((TaskCompletionSource) this.argument).setException(e);
                }
            } break;
            // Every kind other than 0, 1 and 2 lands here, so an unexpected kind is treated as a
            // PulsateBigInApp update.
            default:
                PulsateBigInApp.setFrontParts((PulsateBigInApp) this.target, (List) this.argument);
                break;
        }
    }

}
