/*
 * Runnable carrying three captured values and a kind. Kind 1 calls a named JavaScript function in
 * the Visa provisioning bridge's WebView with one escaped string argument. Any other kind delivers
 * a Retrofit response to its callback, or reports a failure instead if the call was cancelled.
 */
package app.tasks;

import java.io.IOException;

import app.push.VisaProvisioningBridge;

import retrofit2.Call;

public final class ScriptCallRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScriptCallRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
                VisaProvisioningBridge bridge = (VisaProvisioningBridge) this.first;
                String functionName = (String) this.second;
                String jsonParam = (String) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bridge, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionName, "$functionName");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonParam, "$jsonParam");
                // Backslashes are escaped first, then single quotes, newlines and carriage
                // returns, so the value stays one single-quoted JavaScript literal. Escaping
                // backslashes later would double the escapes just added.
                String quotedParam = jsonParam.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // Builds a call of the form name('arg'); and evaluates it without reading a
                // result.
                bridge.webView.evaluateJavascript(functionName + "('" + quotedParam + "');", null);
                return;
            default:
                Call callbackDispatcher = (Call) this.first;
                retrofit2.Callback callback = (retrofit2.Callback) this.second;
                retrofit2.Response response = (retrofit2.Response) this.third;
                // Cancellation wins over an available response: a cancelled call reports an
                // IOException with the message Canceled instead of the response.
                if (callbackDispatcher.isCanceled()) {
                    callback.onFailure(callbackDispatcher, new IOException("Canceled"));
                    return;
                } else {
                    callback.onResponse(callbackDispatcher, response);
                    return;
                }
        }
    }
}
