/*
 * Records one redirect event as redirectLog: the URL and app version, fixed when the object is
 * made, plus an optional link name, landing page, action, message and a success flag.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Request (1094) logging a deep-link redirect: the link, where it landed and how it went. */
@Root(name = "redirectLog", strict = false)
public class RedirectGlobalLogInfoObj extends BaseInfoObj {

    /**
     * A ready-made value for action; the class never applies it by itself.
     */
    public static final String ACTION_EXPIRED = "EXPIRED";

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "appVersion", required = false)
    private String appVersion;

    @Element(name = "linkName", required = false)
    private String linkName;

    @Element(name = "landingPage", required = false)
    private String landingPage;

    /**
     * Free text; ACTION_EXPIRED is one value it can take.
     */
    @Element(name = "action", required = false)
    private String action;

    @Element(name = "message", required = false)
    private String message;

    /**
     * Starts true, so a log counts as successful unless setSuccess(false) is called.
     */
    @Element(name = "success", required = false)
    private boolean success = true;

    /**
     * url and appVersion have no setters, so these constructor arguments cannot change later;
     * either may be null, since nothing here checks them. Request type 1094 is set afterwards.
     */
    public RedirectGlobalLogInfoObj(String url, String appVersion) {
        this.url = url;
        this.appVersion = appVersion;
        setRequestType(1094);
    }

    public String getUrl() {
        return url;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
