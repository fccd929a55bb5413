package com.banking.bankinglibrary.model.datacontainer;

/** The Zelle SDK session token returned for the signed-in user. */
public class ZelleTokenDataContainer extends BaseDataContainer {

    private String token;

    public ZelleTokenDataContainer() {
    }

    public ZelleTokenDataContainer(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
