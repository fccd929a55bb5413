// Stand-in for the Glia SDK: an error reported by the SDK.
package com.glia.androidsdk;

public class GliaException extends RuntimeException {
    private final String debugMessage;

    public GliaException(String debugMessage) {
        super(debugMessage);
        this.debugMessage = debugMessage;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
