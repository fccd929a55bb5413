// Stand-in for the Glia SDK: an engagement with a support agent and its media types.
package com.glia.androidsdk;

public interface Engagement {
    enum MediaType { AUDIO, VIDEO, TEXT }
}
