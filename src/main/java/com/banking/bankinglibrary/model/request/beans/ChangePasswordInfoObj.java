/*
 * Carries three password strings under code 1057, each written as an optional element with the
 * name given in its annotation. The constructor stores them exactly as passed and does not compare
 * the new password with its confirmation. There are no setters, so a changed value needs a new
 * object.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Changes the password: the current one (encoded), the new one and its confirmation (1057). */
@Root(name = "changePassword", strict = false)
public class ChangePasswordInfoObj extends BaseInfoObj {

    @Element(name = "oldPassword", required = false)
    private String oldPassword;

    @Element(name = "newPassword", required = false)
    private String newPassword;

    @Element(name = "confirmPassword", required = false)
    private String confirmPassword;

    public ChangePasswordInfoObj(String oldPassword, String newPassword, String confirmPassword) {
        setRequestType(1057);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
