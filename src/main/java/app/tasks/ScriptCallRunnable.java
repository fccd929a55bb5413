package app.tasks;

import java.io.IOException;

import app.push.VisaProvisioningBridge;

import yn.i_2$a_2$a;

public final class ScriptCallRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScriptCallRunnable(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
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
                query.b();
                throw null;
            case 1:
                VisaProvisioningBridge bridge = (VisaProvisioningBridge) this.first;
                String functionName = (String) this.second;
                String jsonParam = (String) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bridge, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionName, "$functionName");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonParam, "$jsonParam");
                bridge.webView.evaluateJavascript(androidx.fragment.app.m_2.c(functionName, "('", jsonParam, "');"), null);
                return;
            default:
                i_2$a_2$a callbackDispatcher = (i_2$a_2$a) this.first;
                yn.d_2 callback = (yn.d_2) this.second;
                yn.v_2 response = (yn.v_2) this.third;
                if (callbackDispatcher.this$0.e.e()) {
                    callback.onFailure(callbackDispatcher.this$0, new IOException("Canceled"));
                    return;
                } else {
                    callback.onResponse(callbackDispatcher.this$0, response);
                    return;
                }
        }
    }
}
