package com.banking.core.models.request.settings.accountpreferences;

/** Body of the nickname update: PUT account preferences nickname. */
public class AccountPreferenceUpdateNicknameRequestBody {
    public final String id;
    public final String nickname;

    public AccountPreferenceUpdateNicknameRequestBody(String id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }
}
