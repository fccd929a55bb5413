package contacts;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs the JavaScript the bridges produce in the page of their bridge fragment. */
public final class PageScriptEvaluator implements Function1<String, Unit> {

    public final BridgeFragment fragment;

    public PageScriptEvaluator(BridgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String script) {
        fragment.W0(script);
        return Unit.INSTANCE;
    }
}
