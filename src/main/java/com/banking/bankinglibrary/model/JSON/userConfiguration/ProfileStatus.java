package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;

/** A condition on the user's profile (e-sign, email, ...) and the ways to resolve it. */
public class ProfileStatus {

    /** The profile conditions the server reports. */
    public enum ProfileStatusType {
        ESIGN, EMAIL, LOGINID, TCPA, HOST
    }

    /** The state of the condition. */
    public static class Status {
        private String reason;

        public String getReason() {
            return reason;
        }
    }

    /** One way to resolve the condition. */
    public static class Remedy {

        public enum RemedyType {
            STANDALONE_SSO, CONTENT_URL
        }

        private RemedyType type;
        private String url;

        public RemedyType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    private ProfileStatusType type;
    private Status status;
    private List<Remedy> remedies;

    public ProfileStatusType getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public List<Remedy> getRemedies() {
        return remedies;
    }
}
