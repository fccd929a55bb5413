package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Settings the Jack Henry Zelle page is opened with. */
public class JHAConfiguration {

    /** The Zelle screen to open. */
    public static class ScreenType {
        private String value;

        public String getValue() {
            return value;
        }
    }

    private String fiId;
    private String pId;
    private String environmentId;
    private ScreenType screenType;

    public String getFiId() {
        return fiId;
    }

    public String getPId() {
        return pId;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public ScreenType getScreenType() {
        return screenType;
    }
}
