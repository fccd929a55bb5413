/*
 * Turns a map entry whose value is a JSON string into a Map, parsed with the web interface's Gson
 * instance.
 */
package app.push;

import com.banking.bankinglibrary.webinterface.PopIOWebInterface;

import java.util.Map;
import java.util.function.Function;

import kotlin.jvm.internal.Intrinsics;

public final class PopIOMapFunction implements Function {
    public final PopIOWebInterface webInterface;

    public PopIOMapFunction(PopIOWebInterface popIOWebInterface) {
        this.webInterface = popIOWebInterface;
    }

    @Override
    public final Object apply(Object object) {
        PopIOWebInterface webInterface = this.webInterface;
        // The input must be a Map.Entry with a String value, or the casts throw
        // ClassCastException. The entry's key is ignored.
        Map.Entry entry = (Map.Entry) object;
        Intrinsics.checkNotNullParameter(webInterface, "this$0");
        return webInterface.gson.fromJson((String) entry.getValue(), Map.class);
    }
}
