/*
 * Runnable carrying three captured values and a kind. Kind 1 reports a runtime permission's status
 * to a Payrailz web view as a quoted string, through a named callback. Any other kind forwards to
 * a static header lambda of a Pulsate talk view holder by reflection.
 */
package app.tasks;

import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import android.app.Activity;
import android.widget.TextView;

import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect;
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk;
import com.obvora.internal.features.feed.viewholder.PulsateTalkViewHolder;

public final class PermissionTalkRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public PermissionTalkRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String status;
        switch (this.kind) {
            case 0:
                SqlQueryHost queryHost = (SqlQueryHost) this.first;
                androidx.sqlite.db.SupportSQLiteQuery query = (androidx.sqlite.db.SupportSQLiteQuery) this.second;
                BindingProgram queryInterceptorProgram = (BindingProgram) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryHost, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "$query");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryInterceptorProgram, "$queryInterceptorProgram");
                queryHost.getClass();
                query.getSql();
                throw null;
            case 1:
                PayrailzWebViewConnect.PermissionRequester requester = (PayrailzWebViewConnect.PermissionRequester) this.first;
                String permission = (String) this.second;
                String callback = (String) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requester, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permission, "$permission");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$callback");
                // A granted permission reports authorized. Otherwise the activity decides between
                // explain, when a rationale should be shown, and denied or unknown, depending on
                // whether a request has already been made.
                if (androidx.core.content.ContextCompat.checkSelfPermission(requester.connect.getContext(), permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    status = "authorized";
                } else {
                    Activity activity = requester.connect.getActivity();
                    // A null activity fails here with the Kotlin null check, before the rationale
                    // query runs.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                    // Example: with the permission not granted and no rationale, hasRequested true
                    // gives denied and hasRequested false gives unknown.
                    status = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? "explain" : String.valueOf(requester.hasRequested ? "denied" : "unknown");
                }
                PayrailzWebViewConnect payrailzWebViewConnect = requester.connect;
                // The status is wrapped in double quotes, so the callback receives a string
                // literal rather than a bare word.
                payrailzWebViewConnect.sendCallback(callback, "\"" + status + "\"");
                return;
            default:
                // Calls the static onSuccess$lambda$0 of the setupTalkHeader callback class with
                // the feed item, the holder and the text view, in that order.
                invoke(type("com.obvora.internal.features.feed.viewholder.PulsateTalkViewHolder$setupTalkHeader$1"), "onSuccess$lambda$0", (PulsateFeedItemTalk) this.first, (PulsateTalkViewHolder) this.second, (TextView) this.third);
                return;
        }
    }

}
