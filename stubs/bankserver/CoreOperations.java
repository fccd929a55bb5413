// Stand-in bank server: the sign-in path and configuration (request types 1023, 1028, 1025/1059, 1013, 1022, 1046, 1002/1073, 1006, pre-login config, Epoxy accounts).
package bankserver;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paths (after base_url, fiid = %1$s, customer id = %2$s), matched loosely so that the string
 * resources may vary a little:
 * <pre>
 * 1023 GET  /v3/fis/%1$s/config, or any path with "unsecure"         JSON configuration
 * 1022 GET  .../secureConfig (any other path with "config"), or /v1/epoxy/configurations/secure   JSON user configuration
 * 1028 POST .../oauth/clientCredentials (or any POST whose OAuth header carries xoauth_username)
 *                                                                    text/plain consumer key/secret
 * 1025 POST .../oauth/authToken, 1059 .../oauth/authTokenAlternate   XML MFA container
 *      POST .../authentications (APX)                                JSON APXAuthentication
 * 1013 POST .../oauth/accessToken                                   text/plain token + subjects
 * 1006 DELETE .../oauth/accessToken                                  200, session closed
 * 1018 GET  /v1/fis/%1$s/appSettings                              XML appSettings/fiSettings
 * 1046 GET  /v2/fis/%1$s/fiCustomers/%2$s                           XML fiCustomer
 * 1002 GET  /v2/fis/%1$s/fiCustomers/%2$s/accounts                  XML accounts/account
 *      GET  /v3/fis/{fiid}/config                                    also the Epoxy pre-login config
 *      GET  /v1/epoxy/accounts                                       JSON AccountsResponseModel
 * </pre>
 * A wrong password is answered 401 with an error body (XML, or JSON for JSON callers).
 */
public final class CoreOperations implements BankServer.Operations {

    @Override
    public void register(BankServer s) {
        s.on("GET", "/v3/fis/([^/]+)/config/?", this::preLoginConfig);
        s.on("GET", "/?v1/epoxy/accounts/?", this::epoxyAccounts);
        s.on("POST", "(?i).*client_?credentials?.*", this::clientCredential);
        s.on("POST", ".*", ex -> {
            String auth = ex.header("Authorization");
            return auth != null && auth.contains("xoauth_username") && ex.field("xoauth_app_token") == null
                    && !ex.path.toLowerCase().contains("token") ? clientCredential(ex) : null;
        });
        s.on("POST", "(?i).*/authentications?/?", this::apxAuthenticate);
        s.on("POST", "(?i).*auth_?token.*", this::authToken);
        s.on("POST", "(?i).*access_?token.*", this::accessToken);
        s.on("DELETE", "(?i).*access_?token.*", this::logout);
        s.on("GET", "(?i).*/appSettings/?", this::appSettings);
        s.on("GET", "(?i).*unsecure.*", this::unsecureConfig);
        s.on("GET", "(?i)(?!.*/v1/epoxy/).*(/config|secure.?config)/?", this::secureConfig);
        s.on("GET", "(?i)/v1/epoxy/configurations/secure/?", this::secureConfig);
        s.on("GET", "(?i).*/fiCustomers/([^/]+)/accounts/?", this::accountDetails);
        s.on("GET", "(?i).*/fiCustomers/([^/]+)/?", this::fiCustomer);
    }

    // ---- configuration

    /**
     * GET /v3/fis/{fiid}/config serves both the pre-login config of the Epoxy client and the
     * unsecure configuration of request 1023, so the answer holds the members of both.
     */
    private Reply preLoginConfig(Exchange ex) {
        synchronized (ex.bank) {
            Map<String, Object> c = new java.util.LinkedHashMap<>(ex.bank.unsecureConfig);
            c.put("fiId", ex.group(1));
            c.put("loginConfigEnabled", true);
            c.put("maintenance", false);
            c.put("features", new ArrayList<>());
            return Reply.json(c);
        }
    }

    private Reply appSettings(Exchange ex) {
        return Reply.xml("<appSettings><fiSettings>" + Reply.el("transferVerifySourceFund", true)
                + Reply.el("checkImagingEnabled", true) + Reply.el("checkImagingFormat", "PNG")
                + Reply.el("checkImagingDaysToExpire", 90) + Reply.el("depositSlipImageEnabled", true)
                + Reply.el("regDDText", "Available balance may not include pending transactions.")
                + "</fiSettings></appSettings>");
    }

    private Reply unsecureConfig(Exchange ex) {
        synchronized (ex.bank) {
            return Reply.json(Reply.json0(ex.bank.unsecureConfig));
        }
    }

    private Reply secureConfig(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return unsecureConfig(ex);
        }
        synchronized (ex.bank) {
            Map<String, Object> c = new java.util.LinkedHashMap<>(ex.bank.secureConfig);
            // whether this user's biometric sign-in is on: the bank holds a credential of it (1058)
            c.put("touchIdAuthenticationEnabled", !u.alternateCredentials.isEmpty());
            return Reply.json(Reply.json0(c));
        }
    }

    // ---- sign-in

    private Reply clientCredential(Exchange ex) {
        String auth = ex.header("Authorization");
        String user = pct(Exchange.field(auth, "xoauth_username"));
        String password = pct(Exchange.field(auth, "xoauth_password"));
        if (user == null) {
            return Reply.error(null, 400, "MISSING_USER", "The user ID is missing.");
        }
        Bank.User u;
        if (password != null) {
            try {
                u = ex.bank.checkPassword(user, password);
            } catch (Bank.Refused r) {
                return Reply.error(null, 401, r.code, r.getMessage());
            }
        } else {
            u = ex.bank.users.get(user.toLowerCase());
            if (u == null) {
                return Reply.error(null, 401, "AUTH_INVALID_CREDENTIALS", "The user ID or password is incorrect.");
            }
        }
        String key = ex.bank.issueConsumerKey(u);
        return Reply.text(200, "OAuth oauth_consumer_key=\"" + key + "\", oauth_consumer_secret=\"cs-" + u.customerId + "\"");
    }

    private Reply authToken(Exchange ex) {
        String user = first(ex.field("userName"), ex.field("username"), ex.field("loginId"));
        String password = ex.field("password");
        Bank.User u;
        try {
            if (password == null && ex.path.toLowerCase().contains("alternate")) {
                u = ex.bank.consumerIn(ex.header("Authorization") + " " + ex.body);
                if (u == null) {
                    throw new Bank.Refused("AUTH_INVALID_CREDENTIALS", "The credential is not valid.");
                }
            } else {
                u = ex.bank.checkPassword(user, password);
            }
        } catch (Bank.Refused r) {
            return Reply.error(ex, 401, r.code, r.getMessage());
        }
        ex.bank.markAuthenticated(first(ex.field("consumerKey"), keyIn(ex), ex.clientSession()), u);
        if (ex.wantsJson()) {
            return apxAnswer(u);
        }
        return Reply.xml("<MFA>" + Reply.el("mfaType", "NONE") + Reply.el("mfaStatus", "AUTHENTICATED") + "</MFA>");
    }

    private Reply apxAuthenticate(Exchange ex) {
        try {
            Bank.User u = ex.bank.checkPassword(ex.field("userName"), ex.field("password"));
            ex.bank.markAuthenticated(first(keyIn(ex), ex.clientSession()), u);
            return apxAnswer(u);
        } catch (Bank.Refused r) {
            return new Reply(401, "application/json", Reply.json0(Bank.map("code", r.code, "message", r.getMessage())));
        }
    }

    private static Reply apxAnswer(Bank.User u) {
        return Reply.json(Bank.map("userName", u.userName, "institutionId", Bank.FIID, "status", "AUTHENTICATED",
                "requestChannel", "MOBILE_APP", "privateDevice", true));
    }

    private Reply accessToken(Exchange ex) {
        Bank.User u = ex.bank.takeAuthenticated(ex.header("Authorization") + " " + ex.body + " " + ex.clientSession());
        if (u == null) {
            return Reply.error(null, 401, "AUTH_NOT_AUTHENTICATED", "Sign in first.");
        }
        Bank.Session s = ex.bank.openSession(u, ex.clientSession());
        return Reply.text(200, "OAuth oauth_token=\"" + s.token + "\", oauth_token_secret=\"" + s.secret
                + "\", oauth_token_expiry=\"3600\", xoauth_subjects=[ficustomerId='" + u.customerId
                + "',authId='" + u.authId + "']")
                .header("intuit_sessionId", s.id)
                .header("last_login_date", java.time.LocalDate.now().toString());
    }

    private Reply logout(Exchange ex) {
        Bank.User u = ex.user();
        if (u != null) {
            ex.bank.closeSessions(u);
        }
        return Reply.empty(200);
    }

    // ---- customer and accounts

    private Reply fiCustomer(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        return Reply.xml("<fiCustomer>" + Reply.el("name", u.firstName + " " + u.lastName)
                + Reply.el("segmentId", u.segmentId) + "</fiCustomer>");
    }

    private Reply accountDetails(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        StringBuilder sb = new StringBuilder("<accounts>");
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                sb.append(accountXml(a));
            }
        }
        return Reply.xml(sb.append("</accounts>").toString());
    }

    /** One account in the gateway's XML form. */
    public static String accountXml(Bank.Account a) {
        String last4 = a.number.substring(Math.max(0, a.number.length() - 4));
        return "<account>" + Reply.el("acctIdentifier", a.id) + Reply.el("description", a.name)
                + Reply.el("displayAccNumber", "x" + last4) + Reply.el("nickName", a.name)
                + Reply.el("category", a.category) + Reply.el("accountType", a.type) + Reply.el("fiAccountType", a.type)
                + Reply.el("accountStatus", "OPEN") + Reply.el("availableBalance", a.available)
                + Reply.el("currentBalance", a.balance) + details(a) + Reply.el("unencryptedMaskedAccountNumber", a.number)
                + "<accountNumber>" + Reply.el("hostValue", a.number) + Reply.el("displayValue", "x" + last4)
                + Reply.el("plasticCardValue", "CHECKING".equals(a.type) ? "XXXXXXXXXXXX" + last4 : null) + "</accountNumber>"
                + "<displayFlag>" + Reply.el("summary", !a.hidden) + Reply.el("historyEnabled", true)
                + Reply.el("transferTo", "DEPOSIT".equals(a.category) || "LOAN".equals(a.category))
                + Reply.el("transferFrom", "DEPOSIT".equals(a.category)) + "</displayFlag>"
                + "</account>";
    }

    private static String details(Bank.Account a) {
        StringBuilder sb = new StringBuilder();
        a.details.forEach((name, value) -> sb.append(Reply.el(name, value)));
        return sb.toString();
    }

    private Reply epoxyAccounts(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return new Reply(401, "application/json", Reply.json0(Bank.map("code", "E-401",
                    "message", "Session expired", "localizedMessage", "Your session has ended. Sign in again.")));
        }
        List<Object> favorites = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                Map<String, Object> m = epoxyAccount(a);
                (a.favorite ? favorites : others).add(m);
            }
        }
        return Reply.json(Bank.map(
                "label", label("Accounts"),
                "regdLabel", label("Accounts"),
                "groupingVisible", false,
                "groupingLabel", label("Other accounts"),
                "viewOnlyMode", false,
                "groupingExternalAcctsLabel", label("External accounts"),
                "favorites", favorites,
                "otherAccounts", others,
                "externalAccounts", new ArrayList<>(),
                "utilities", new ArrayList<>(),
                "mxEnabled", false,
                "primaryUser", true));
    }

    public static Map<String, Object> label(String text) {
        return Bank.map("en", text);
    }

    /** One account card of the Epoxy accounts page. */
    public static Map<String, Object> epoxyAccount(Bank.Account a) {
        String last4 = a.number.substring(Math.max(0, a.number.length() - 4));
        return Bank.map("id", a.id, "title", a.name, "displayAccountNumber", "x" + last4,
                "accountType", a.type, "category", a.category,
                "availableBalance", a.available.toPlainString(), "currentBalance", a.balance.toPlainString(),
                "isFavorite", a.favorite, "preferenceId", a.id,
                "actions", new ArrayList<>(), "utilities", new ArrayList<>());
    }

    /** The signed-in user the request is for; a customer id in the path must be that user's. */
    public static Bank.User signedIn(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)/fiCustomers/([^/]+)").matcher(ex.path);
        if (m.find() && !m.group(1).equals(u.customerId) && !"null".equals(m.group(1))) {
            return null;
        }
        return u;
    }

    public static BigDecimal amount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.replace("$", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String keyIn(Exchange ex) {
        String auth = ex.header("Authorization");
        return Exchange.field(auth, "oauth_consumer_key");
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static String pct(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
