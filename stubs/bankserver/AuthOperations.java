// Stand-in bank server part for sign-in: the second factor (1025 challenge, 1027 code by phone, 1028 with the code), the forced password change (1025 refusal, 1057), biometric sign-in (1058 enrol, 1059 sign-in, 1060 disable) and the client credential (1028) of the user who passed the password check.
package bankserver;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 1025 POST .../oauth/authToken: a user with a phone on file gets, after the password check, the
 * challenge SECONDARY_AUTHENTICATION_REQUIRED with the masked phone and a token id; others are left
 * to the core (no MFA); one who must use a second factor but has no phone gets the challenge without
 * numbers. 1027 POST .../oob/initiate sends a new six-digit code to that phone (or to the number such
 * a user adds, which is put on file once its code is verified).
 * 1028 POST .../oauth/clientCredentials: with oauth_token_id and oauth_token_passcode the code is
 * checked (a wrong one is refused with the status INVALID and the failures so far; the third ends the
 * challenge: EXCEEDED, and locks the user; an empty code is refused MFA_EMPTY_CODE, one longer than
 * the codes sent MFA_EXCEED_MAX_LENGTH); otherwise the credential goes to the user whose
 * authentication (1025) just passed (the header carries only oauth_* parameters, so the
 * xoauth_username/xoauth_password the app puts in never arrive). Each consumer key handed out is
 * the one the access token (1013) is then asked with.
 * GET/POST /stepup/transfer: the step-up page the user configuration links; the user's password
 * passes the check for the session (TransferOperations then lets a large transfer to a member through).
 */
public final class AuthOperations implements BankServer.Operations {

    static final int MAX_CODE_ATTEMPTS = 3;
    /** Digits of the one-time codes sent; a longer code is refused MFA_EXCEED_MAX_LENGTH. */
    static final int CODE_LENGTH = 6;

    private final SecureRandom random = new SecureRandom();
    /** Open challenges by token id; the same challenge under the client's session id. */
    private final Map<String, Challenge> challenges = new LinkedHashMap<>();

    static final class Challenge {
        final String tokenId;
        final Bank.User user;
        int failures;
        /** The number the last code went to; a user without a phone gets it on file once that code is verified. */
        String destination;

        Challenge(String tokenId, Bank.User user) {
            this.tokenId = tokenId;
            this.user = user;
        }
    }

    @Override
    public void register(BankServer s) {
        s.on("POST", "(?i).*client_?credentials?.*", this::clientCredential);
        s.on("POST", "(?i)(?!.*alternate).*auth_?token.*", this::authToken);
        s.on("POST", "(?i)(?!.*/transactions/).*/oob/initiate/?", this::initiateOob);
        s.on("GET", "/v3/fis/[^/]+/config/?", this::offerCredentialRecovery);
        s.on("GET", "/credentialRecovery/?", ex -> Reply.page(null, RECOVERY_FIELDS));
        s.on("POST", "/credentialRecovery/?", this::recoverCredentials);
        s.on("GET", "/registration/?", ex -> Reply.page(null, REGISTRATION_FIELDS));
        s.on("POST", "/registration/?", this::register);
        s.on("GET", "(?i).*/customers/([^/]+)/config/?", this::offerStepUp);
        s.on("GET", "(?i).*/customers/([^/]+)/config/?", this::userConfiguration);
        s.on("GET", "/stepup/transfer/?", ex -> Reply.page(null, STEP_UP_FIELDS));
        s.on("POST", "/stepup/transfer/?", this::stepUp);
        s.on("GET", "/disclosures/([A-Za-z]+)\\.html", ex -> new Reply(200, "text/html",
                "<html><body><h1>" + ex.group(1) + " disclosure</h1><p>Terms of electronic statements and notices.</p></body></html>"));
        s.on("PUT", "(?i).*/fis/[^/]+/disclosures/([^/]+)/?", this::acceptDisclosure);
        s.on("GET", "/adaptiveConversion/?", ex -> Reply.page(null, CONVERSION_FIELDS));
        s.on("POST", "/adaptiveConversion/?", this::convertLogin);
        s.on("GET", "/postLogin/(tcpa|email|loginid|host)", this::updateProfile);
        s.on("POST", "/postLogin/(tcpa|email|loginid|host)", this::updateProfile);
        s.on("POST", "(?i).*/changePassword/?", this::changePassword);
        s.on("POST", "(?i).*/fiCustomers/([^/]+)/alternateCredentials/?", this::enrolBiometric);
        s.on("DELETE", "(?i).*/fiCustomers/([^/]+)/alternateCredentials/?", this::disableBiometric);
        s.on("POST", "(?i).*auth_?token_?alternate.*", this::biometricSignIn);
    }

    static final String RECOVERY_FIELDS = "<input name=\"userName\"><input name=\"email\"><button>Continue</button>";

    static final String STEP_UP_FIELDS = "<p>Confirm it is you with your password.</p><input name=\"password\" type=\"password\"><button>Confirm</button>";

    /** The user configuration links this server's step-up page, where a large transfer to another member is confirmed. */
    private Reply offerStepUp(Exchange ex) {
        if (ex.header("Host") != null) {
            synchronized (ex.bank) {
                ex.bank.secureConfig.put("stepUpAuthenticationTransferUrl", "http://" + ex.header("Host") + "/stepup/transfer");
            }
        }
        return null;
    }

    /**
     * The step-up page's form: the signed-in user's password passes the check for the session (the
     * transfer it held back then goes through) and the page tells the app; another answer is refused on the page.
     */
    private Reply stepUp(Exchange ex) {
        synchronized (ex.bank) {
            Bank.Session s = session(ex);
            if (s == null || !s.user.password.equals(pct(ex.field("password")))) {
                return Reply.page("The password is not correct.", STEP_UP_FIELDS);
            }
            s.steppedUp = true;
        }
        return new Reply(302, "text/html", "").header("Location", "cma://?response=success");
    }

    /** The session the page's session header names, or null. */
    private static Bank.Session session(Exchange ex) {
        synchronized (ex.bank) {
            return ex.header("intuit_sessionId") == null ? null : ex.bank.sessions.get(ex.header("intuit_sessionId"));
        }
    }

    /** Whether the user the request is made for passed the step-up check in an open session. */
    static boolean steppedUp(Exchange ex) {
        synchronized (ex.bank) {
            Bank.User u = ex.user();
            return ex.bank.sessions.values().stream().anyMatch(s -> s.steppedUp && s.user == u);
        }
    }

    /**
     * 1022 for a user with a disclosure still to accept: the secure configuration with the profile
     * status that asks for it and the page it is read on.
     */
    private Reply userConfiguration(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null || u.pendingDisclosure == null || ex.header("Host") == null) {
            return null;
        }
        synchronized (ex.bank) {
            Map<String, Object> c = new LinkedHashMap<>(ex.bank.secureConfig);
            c.put("touchIdAuthenticationEnabled", !u.alternateCredentials.isEmpty());
            c.put("profileStatuses", java.util.Collections.singletonList(Bank.map(
                    "type", u.pendingDisclosure,
                    "status", Bank.map("reason", u.pendingDisclosure + "_REQUIRED"),
                    "remedies", java.util.Arrays.asList(Bank.map("type", "CONTENT_URL",
                            "url", "http://" + ex.header("Host") + "/disclosures/" + u.pendingDisclosure.toLowerCase() + ".html"),
                            Bank.map("type", "STANDALONE_SSO", "url", "http://" + ex.header("Host") + "/postLogin/"
                                    + u.pendingDisclosure.toLowerCase() + "?token=" + profileToken(u))))));
            return Reply.json(c);
        }
    }

    static final String CONVERSION_FIELDS = "<input name=\"userName\"><input name=\"password\" type=\"password\"><button>Convert my login</button>";

    /**
     * The login conversion page's form: a legacy user who gives the current user ID and password has
     * the login converted (signs in normally from now on); the page tells the app through its cma: link.
     */
    private Reply convertLogin(Exchange ex) {
        Bank.User u;
        try {
            u = ex.bank.checkPassword(pct(ex.field("userName")), pct(ex.field("password")));
        } catch (Bank.Refused r) {
            return Reply.page(r.getMessage(), CONVERSION_FIELDS);
        }
        synchronized (ex.bank) {
            u.legacyUser = false;
        }
        return new Reply(302, "text/html", "").header("Location", "cma://?response=success");
    }

    /** Users of the profile update pages (STANDALONE_SSO remedies), by the token their page URL carries. */
    private final Map<String, Bank.User> profileTokens = new LinkedHashMap<>();

    private String profileToken(Bank.User u) {
        String token = "pt-" + UUID.randomUUID();
        synchronized (profileTokens) {
            profileTokens.put(token, u);
        }
        return token;
    }

    private static Reply profilePage(String type, String problem) {
        String fields = "tcpa".equals(type) ? "<p>May we call or text you about your accounts?</p>"
                + "<button name=\"action\" value=\"accepted\">Accept</button><button name=\"action\" value=\"declined\">Decline</button>"
                : "email".equals(type) ? "<input name=\"email\" type=\"email\"><button>Update e-mail</button>"
                : "loginid".equals(type) ? "<input name=\"loginId\"><button>Change user ID</button>"
                : "<input name=\"pin\" type=\"password\"><input name=\"confirmPin\" type=\"password\"><button>Set PIN</button>";
        return Reply.page(problem, fields);
    }

    /**
     * The profile update page of a pending profile status (TCPA consent, e-mail, user ID, host PIN):
     * the posted form updates the user and clears the status; the page then hands the result back to
     * the app through its cma: link.
     */
    private Reply updateProfile(Exchange ex) {
        String type = ex.group(1).toLowerCase();
        Bank.User u;
        synchronized (profileTokens) {
            u = profileTokens.get(String.valueOf(ex.param("token")));
        }
        if (u == null || u.pendingDisclosure == null || !type.equals(u.pendingDisclosure.toLowerCase())) {
            return new Reply(200, "text/html", "<html><body><p>This link has expired.</p></body></html>");
        }
        if ("GET".equals(ex.method)) {
            return profilePage(type, null);
        }
        String result = "";
        String problem = null;
        synchronized (ex.bank) {
            if ("tcpa".equals(type)) {
                String action = ex.field("action");
                if (!"accepted".equals(action) && !"declined".equals(action)) {
                    problem = "Choose Accept or Decline.";
                } else {
                    u.tcpaConsent = "accepted".equals(action);
                    result = "&action=" + action;
                }
            } else if ("email".equals(type)) {
                String email = pct(ex.field("email"));
                if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    problem = "Enter a valid e-mail address.";
                } else {
                    u.email = email.trim();
                }
            } else if ("loginid".equals(type)) {
                String name = pct(ex.field("loginId"));
                if (name == null || !name.trim().matches("[A-Za-z0-9._-]{4,32}")) {
                    problem = "Choose a user ID of 4 to 32 letters or digits.";
                } else if (ex.bank.users.containsKey(name.trim().toLowerCase())) {
                    problem = "This user ID is taken.";
                } else {
                    ex.bank.users.remove(u.userName.toLowerCase());
                    u.userName = name.trim();
                    ex.bank.users.put(u.userName.toLowerCase(), u);
                    result = "&loginIdentifier=" + u.userName;
                }
            } else {
                String pin = ex.field("pin");
                if (pin == null || !pin.matches("\\d{4}") || !pin.equals(ex.field("confirmPin"))) {
                    problem = "Enter the same four-digit PIN twice.";
                } else {
                    u.pin = pin;
                }
            }
            if (problem == null) {
                u.pendingDisclosure = null;
            }
        }
        if (problem != null) {
            return profilePage(type, problem);
        }
        synchronized (profileTokens) {
            profileTokens.values().removeIf(w -> w == u);
        }
        return new Reply(302, "text/html", "").header("Location", "cma://?response=success" + result);
    }

    /** 1092: the signed-in customer named in the path accepts (status Y, or no status) the pending disclosure. */
    private Reply acceptDisclosure(Exchange ex) {
        Bank.User u = ex.bank.userByCustomerId(ex.group(1));
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String status = ex.field("status");
        synchronized (ex.bank) {
            if (status == null || "Y".equalsIgnoreCase(status)) {
                u.pendingDisclosure = null;
            }
        }
        return Reply.xml("<disclosure>" + Reply.el("type", ex.field("type")) + Reply.el("fiId", ex.field("fiId"))
                + Reply.el("fiCustomerId", u.customerId) + Reply.el("status", status == null ? "Y" : status) + "</disclosure>");
    }

    static final String REGISTRATION_FIELDS = "<input name=\"firstName\"><input name=\"lastName\"><input name=\"email\">"
            + "<input name=\"userName\"><input name=\"password\" type=\"password\"><button>Sign up</button>";

    /**
     * The sign-up page's form: a new online user (a free user ID, a password of 8 or more characters),
     * who is then signed in by the app through the page's intuitapp://showMFA link.
     */
    private Reply register(Exchange ex) {
        String name = pct(ex.field("userName"));
        String password = pct(ex.field("password"));
        String problem = null;
        Bank.User u = null;
        synchronized (ex.bank) {
            if (name == null || !name.trim().matches("[A-Za-z0-9._-]{4,32}")) {
                problem = "Choose a user ID of 4 to 32 letters or digits.";
            } else if (ex.bank.users.containsKey(name.trim().toLowerCase())) {
                problem = "This user ID is taken.";
            } else if (password == null || password.length() < 8) {
                problem = "Choose a password of at least 8 characters.";
            } else {
                u = ex.bank.addUser(name.trim(), password, ex.bank.nextId(""), pct(ex.field("firstName")),
                        pct(ex.field("lastName")), pct(ex.field("email")));
            }
        }
        if (u == null) {
            return Reply.page(problem, REGISTRATION_FIELDS);
        }
        try {
            return new Reply(302, "text/html", "").header("Location", "intuitapp://showMFA/" + u.userName + "/"
                    + java.net.URLEncoder.encode(password, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The pre-login configuration links the forgot-password, sign-up and login conversion pages of this server and
     * carries the bank's biometric sign-in disclaimer.
     */
    private Reply offerCredentialRecovery(Exchange ex) {
        synchronized (ex.bank) {
            @SuppressWarnings("unchecked")
            Map<String, Object> fi = (Map<String, Object>) ex.bank.unsecureConfig.get("fISpecificConfiguration");
            if (fi != null && ex.header("Host") != null) {
                fi.put("credentialRecovery", Bank.map("enabled", true, "url", "http://" + ex.header("Host") + "/credentialRecovery"));
                fi.put("mobileRegistration", Bank.map("url", "http://" + ex.header("Host") + "/registration"));
                fi.put("adaptiveConversion", Bank.map("url", "http://" + ex.header("Host") + "/adaptiveConversion"));
                fi.put("fingerPrint", Bank.map("label", Bank.map("en_US",
                        "Anyone whose fingerprint is stored on this device can sign in to your account.")));
            }
        }
        return null;
    }

    /**
     * The forgot-password page's form: user ID and e-mail on file. A match gets a temporary password,
     * handed back to the app through the page's cma: link.
     */
    private Reply recoverCredentials(Exchange ex) {
        String name = pct(ex.field("userName"));
        String email = pct(ex.field("email"));
        Bank.User u = name == null ? null : ex.bank.users.get(name.trim().toLowerCase());
        if (u == null || email == null || !email.trim().equalsIgnoreCase(u.email)) {
            return Reply.page("The user ID and e-mail address do not match our records.", RECOVERY_FIELDS);
        }
        String temporary;
        synchronized (ex.bank) {
            temporary = "Tmp" + String.format("%06d", random.nextInt(1_000_000));
            u.password = temporary;
            u.failedLogins = 0;
        }
        return new Reply(302, "text/html", "").header("Location",
                "cma://?response=success&newUsername=" + u.userName + "&newPassword=" + temporary);
    }

    private Reply authToken(Exchange ex) {
        String name = ex.field("userName");
        Bank.User u = name == null ? null : ex.bank.users.get(name.trim().toLowerCase());
        if (u == null || (u.phone == null && !u.secondFactor && !u.mustChangePassword && !u.legacyUser) || ex.wantsJson()) {
            return null;
        }
        try {
            ex.bank.checkPassword(name, ex.field("password"));
        } catch (Bank.Refused r) {
            return Reply.error(ex, 401, r.code, r.getMessage());
        }
        if (u.legacyUser) {
            return Reply.error(ex, 401, "AUTH_LEGACY_USER", "Your login must be converted before you can sign in.");
        }
        if (u.mustChangePassword) {
            synchronized (passwordChanges) {
                passwordChanges.put(clientSession(ex), u);
            }
            return Reply.error(ex, 401, "AUTH_MUST_CHANGE_PASSWORD", "Your password has expired. Choose a new one.");
        }
        Challenge c = new Challenge("tt-" + UUID.randomUUID(), u);
        synchronized (challenges) {
            challenges.put(c.tokenId, c);
            String session = ex.header("intuit_sessionId");
            if (session != null) {
                challenges.put(session, c);
            }
        }
        return Reply.xml("<MFA>" + Reply.el("mfaType", "SECONDARY_AUTHENTICATION")
                + Reply.el("mfaStatus", "SECONDARY_AUTHENTICATION_REQUIRED")
                + (u.phone == null ? "" : "<displayNumbers>" + Reply.el("number", masked(u.phone)) + "</displayNumbers>")
                + Reply.el("totpTokenId", c.tokenId) + "</MFA>");
    }

    /** Users who passed the password check but must change it, by the client's session id. */
    private final Map<String, Bank.User> passwordChanges = new LinkedHashMap<>();

    private static String clientSession(Exchange ex) {
        return String.valueOf(ex.header("intuit_sessionId"));
    }

    /**
     * 1057: the user of this client session who was told to change the password gives the old one
     * (Base64) and the new one twice; the new one (8 or more characters, not the old) replaces it.
     */
    private Reply changePassword(Exchange ex) {
        Bank.User u;
        synchronized (passwordChanges) {
            u = passwordChanges.get(clientSession(ex));
        }
        if (u == null) {
            u = ex.user();
        }
        if (u == null) {
            return Reply.error(ex, 401, "AUTH_NOT_AUTHENTICATED", "Sign in first.");
        }
        String old = ex.field("oldPassword");
        String next = pct(ex.field("newPassword"));
        synchronized (ex.bank) {
            try {
                old = old == null ? null : new String(java.util.Base64.getDecoder().decode(old), "UTF-8");
            } catch (Exception e) {
                old = null;
            }
            if (!u.password.equals(old)) {
                return Reply.error(ex, 401, "AUTH_INVALID_CREDENTIALS", "The current password is incorrect.");
            }
            if (next == null || next.length() < 8 || next.equals(old) || !next.equals(pct(ex.field("confirmPassword")))) {
                return Reply.error(ex, 400, "AUTH_INVALID_NEW_PASSWORD", "Choose a new password of at least 8 characters.");
            }
            u.password = next;
            u.mustChangePassword = false;
        }
        Bank.User changed = u;
        synchronized (passwordChanges) {
            passwordChanges.values().removeIf(w -> w == changed);
        }
        return Reply.xml("<changePassword>" + Reply.el("status", "SUCCESS") + "</changePassword>");
    }

    /**
     * 1058: the signed-in customer of the path enrols the device (its consumer key) for biometric
     * sign-in of a type; the answer is the credential token the device keeps in its vault.
     */
    private Reply enrolBiometric(Exchange ex) {
        Bank.User u = ex.bank.userByCustomerId(ex.group(1));
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String type = ex.field("type");
        if (type == null || ex.field("consumerKey") == null || ex.bank.consumers.get(ex.field("consumerKey")) != u) {
            return Reply.error(ex, 400, "25140", "This device cannot be enrolled.");
        }
        String token = "alt-" + UUID.randomUUID();
        synchronized (ex.bank) {
            u.alternateCredentials.put(type, token);
        }
        return Reply.xml("<alternateCredentials><alternateCredential>" + Reply.el("type", type) + Reply.el("value", token)
                + Reply.el("channel", "MOBILE_APP") + "</alternateCredential></alternateCredentials>");
    }

    /** 1060: the signed-in customer of the path removes the device's biometric credential (of the type given, or all). */
    private Reply disableBiometric(Exchange ex) {
        Bank.User u = ex.bank.userByCustomerId(ex.group(1));
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            if (ex.field("type") == null) {
                u.alternateCredentials.clear();
            } else if (u.alternateCredentials.remove(ex.field("type")) == null) {
                return Reply.error(ex, 404, "25141", "No biometric sign-in is enrolled.");
            }
        }
        return Reply.xml("<alternateCredentials/>");
    }

    /** 1059: biometric sign-in with the token of an enrolment; the user is authenticated as by a password. */
    private Reply biometricSignIn(Exchange ex) {
        String type = ex.field("type");
        String token = ex.field("value");
        Bank.User found = null;
        synchronized (ex.bank) {
            for (Bank.User u : ex.bank.users.values()) {
                if (token != null && type != null && token.equals(u.alternateCredentials.get(type))) {
                    found = u;
                }
            }
        }
        if (found == null) {
            return Reply.error(ex, 401, "AUTH_INVALID_CREDENTIALS", "The credential is not valid.");
        }
        String key = Exchange.field(ex.header("Authorization"), "oauth_consumer_key");
        ex.bank.markAuthenticated(key == null || key.isEmpty() ? ex.clientSession() : key, found);
        return Reply.xml("<MFA>" + Reply.el("mfaType", "NONE") + Reply.el("mfaStatus", "AUTHENTICATED") + "</MFA>");
    }

    private Reply initiateOob(Exchange ex) {
        Challenge c;
        synchronized (challenges) {
            c = challenges.get(String.valueOf(ex.header("intuit_sessionId")));
        }
        if (c == null) {
            return Reply.error(ex, 401, "AUTH_NOT_AUTHENTICATED", "Sign in first.");
        }
        String to = ex.field("contactInfo") == null ? "" : ex.field("contactInfo").replaceAll("\\D", "");
        if (to.length() < 4 || (c.user.phone != null && !c.user.phone.endsWith(to.substring(to.length() - 4)))) {
            return Reply.error(ex, 400, "MFA_UNKNOWN_DESTINATION", "The code cannot be sent to this number.");
        }
        synchronized (ex.bank) {
            c.destination = to;
            c.user.oneTimeCode = String.format("%06d", random.nextInt(1_000_000));
        }
        return Reply.xml("<initiateOOB>" + Reply.el("mfaType", "SECONDARY_AUTHENTICATION")
                + Reply.el("mfaStatus", "INITIATED") + Reply.el("stateHandle", c.tokenId)
                + "<displayNumbers>" + Reply.el("number", masked(to)) + "</displayNumbers></initiateOOB>");
    }

    private Reply clientCredential(Exchange ex) {
        String auth = ex.header("Authorization");
        String tokenId = pct(Exchange.field(auth, "oauth_token_id"));
        Bank.User u;
        String code = pct(Exchange.field(auth, "oauth_token_passcode"));
        if (tokenId != null && (code == null || code.isEmpty())) {
            return Reply.error(null, 401, "MFA_EMPTY_CODE", "Enter the code.");
        } else if (tokenId != null && code.length() > CODE_LENGTH) {
            return Reply.error(null, 401, "MFA_EXCEED_MAX_LENGTH", "The code is too long.");
        } else if (tokenId != null) {
            Challenge c = checkCode(tokenId, code, ex.bank);
            if (c == null) {
                return Reply.error(null, 401, "MFA_INVALID_CODE", "The code is not valid.");
            }
            if (c.failures > 0) {
                return refusedCode(c);
            }
            u = c.user;
        } else {
            u = ex.bank.takeAuthenticated(auth + " " + ex.body + " " + ex.clientSession());
            if (u == null) {
                return Reply.error(null, 401, "AUTH_NOT_AUTHENTICATED", "Sign in first.");
            }
        }
        String key = ex.bank.issueConsumerKey(u);
        ex.bank.markAuthenticated(ex.clientSession() == null ? key : ex.clientSession(), u);
        return Reply.text(200, "OAuth oauth_consumer_key=\"" + key + "\", oauth_consumer_secret=\"cs-" + u.customerId + "\"");
    }

    /**
     * The challenge of the token id with the code checked: failures 0 when the code is the one sent
     * (the challenge then ends, as it does after too many failures); null for no open challenge.
     */
    private Challenge checkCode(String tokenId, String code, Bank bank) {
        synchronized (challenges) {
            Challenge c = challenges.get(tokenId);
            if (c == null) {
                return null;
            }
            boolean right;
            synchronized (bank) {
                right = code != null && code.equals(c.user.oneTimeCode);
                if (right) {
                    c.user.oneTimeCode = null;
                    c.failures = 0;
                    if (c.user.phone == null) {
                        c.user.phone = c.destination;
                    }
                }
            }
            if (right || ++c.failures >= MAX_CODE_ATTEMPTS) {
                challenges.values().removeIf(open -> open == c);
            }
            if (c.failures >= MAX_CODE_ATTEMPTS) {
                synchronized (bank) {
                    // the tries are used up: the user is locked, as Bank.checkPassword counts failed logins
                    c.user.failedLogins = Math.max(c.user.failedLogins, 5);
                }
            }
            return c;
        }
    }

    /** A wrong code: the challenge's status (INVALID with the failures so far, or EXCEEDED when it ended). */
    private static Reply refusedCode(Challenge c) {
        boolean exceeded = c.failures >= MAX_CODE_ATTEMPTS;
        String message = exceeded ? "The code was entered wrong too many times. Sign in again." : "The code is not valid.";
        return new Reply(401, "application/xml", "<Error>" + Reply.el("errorCode", exceeded ? "MFA_TOO_MANY_ATTEMPTS" : "MFA_INVALID_CODE")
                + Reply.el("errorType", "USER_ERROR") + Reply.el("errorMessage", message) + Reply.el("statusMessage", message)
                + Reply.el("mfaStatus", exceeded ? "EXCEEDED" : "INVALID") + (exceeded ? "" : Reply.el("attemptCount", c.failures)) + "</Error>");
    }

    private static String masked(String phone) {
        return "XXX-XXX-" + phone.substring(Math.max(0, phone.length() - 4));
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
