/*
 * Decodes an HTTP response body as UTF-8 JSON into a UserAccessConfiguration, sorts that
 * configuration's user list with a SortingComparator built with 0, and stores the sorted list on
 * the shared SessionManager while holding its lock. The parsed configuration is then returned to
 * the caller.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import http.HttpResponse;
import session.SessionManager;
import com.google.gson.GsonBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.Collections;
import java.util.List;

public final class UserAccessConfigHandler extends JsonErrorHandler {
    @Override
    public BaseDataContainer parseResponse(HttpResponse response) throws Exception {

        byte[] body = response.body;
        // A null body throws here, so the UTF-8 decode below never receives null.
        Intrinsics.checkNotNullExpressionValue(body, "response.body");
        String strResponse = new String(body, Charsets.UTF_8);

        Object parsed = new GsonBuilder().create().fromJson(strResponse, UserAccessConfiguration.class);
        // Gson returns null for an empty body, and this check turns that into an immediate
        // exception rather than a later NullPointerException on getUserList.
        Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(data, User\u2026onfiguration::class.java)");
        UserAccessConfiguration userConfiguration = (UserAccessConfiguration) parsed;

        List userList = userConfiguration.getUserList();
        // The list is sorted in place before it is published, so session readers never see it in
        // its unsorted order.
        Collections.sort(userList, new SortingComparator(0));
        SessionManager sessionManager = SessionManager.getInstance();
        // The assignment happens under SessionManager.LOCK, so code that synchronizes on the same
        // lock sees the new list.
        synchronized (SessionManager.LOCK) {
            sessionManager.userList = userList;
        }
        return userConfiguration;
    }
}
