/*
 * Holds one ChannelConfig per support channel: chat, voice and video. Each ChannelConfig has a
 * site API key id and secret, a site id and a queue id. Neither class has setters or constructor
 * arguments.
 */
package com.banking.core.models.response;

/** The Glia (chat, voice and video support) settings of the FI, one site per channel. */
public class GliaConfig {
    private ChannelConfig chat;
    private ChannelConfig voice;
    private ChannelConfig video;

    public ChannelConfig getChat() {
        return chat;
    }

    public ChannelConfig getVoice() {
        return voice;
    }

    public ChannelConfig getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Each channel prints through ChannelConfig.toString, and a missing channel prints as
        // "null".
        return "GliaConfig{chat=" + chat + ", voice=" + voice + ", video=" + video + '}';
    }

    /** The Glia site and queue of one channel. */
    public static class ChannelConfig {
        private String siteApiKeyID;
        private String siteApiKeySecret;
        private String siteId;
        private String queueId;

        public String getSiteApiKeyID() {
            return siteApiKeyID;
        }

        public String getSiteApiKeySecret() {
            return siteApiKeySecret;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getQueueId() {
            return queueId;
        }

        @Override
        public String toString() {
            // Only siteId and queueId are printed; the key id and secret are not part of this
            // text.
            return "ChannelConfig{siteId='" + siteId + "', queueId='" + queueId + "'}";
        }
    }
}
