// Stand-in bank server: business banking: approvals (2012, 2021, 2022), their confirmation (2023, 1047, 2024), sub-user access (2015-2020) and the business menu items.
package bankserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths after base_url (normalized fiid %1$s):
 * <pre>
 * 1022 GET  /v3/fis/%1$s/customers/%2$s/config  for a business user: the secure configuration with the
 *                                       Approvals and UserAccess features on the More list and the
 *                                       sub-user support options (reset password, access code) on; the user
 *                                       holds a security token (fiVipTokenEnabled)
 * 2012 GET  /v1/fis/%1$s/users/%2$s/approvals/count    {approvalsTotalCount}
 * 2021 GET  /v1/fis/%1$s/users/%2$s/approvals          {payments, templates, users, oobActions, modifyDeliveryDateEnabled}
 * 2022 POST /v1/fis/%1$s/users/%2$s/approvals/decline  {approvalItemId, actionType APPROVED|REJECTED}: the item
 *                                       leaves the list; answers {success, errorCode, errorMessage}. When the
 *                                       company allows no self approval, an item the user created is
 *                                       refused (PAYMENTS-APP001 approve, PAYMENTS-APP002 decline). Approving a
 *                                       payment above the company's confirmAbove amount is held ({success false,
 *                                       oobCached false, guid}) until the request carries (vIPToken) the token the
 *                                       user's last accepted security code (2024) got; each token confirms once
 * 2023 GET  /v1/fis/%1$s/companies/%2$s {tokenEnforced}: the company confirms approvals by security token
 * 1047 GET  /v1/fis/%1$s/ficustomers/%2$s/oobDestinations  &lt;destinations&gt;: the company's phone (SMS, VOICE)
 *                                       and the user's security token (TOKEN). The text or call itself (1048) is
 *                                       not served: the app has no continuation of it for an approval
 * 2018 GET  /v1/fis/%1$s/ficustomers/%2$s/users        {userList: the company's sub-users}
 * 2019/2020 POST .../ficustomers/%2$s/users/%3$s/unhold|hold   the sub-user's access back on / on hold
 * 2016 POST /v1/fis/%1$s/users/%2$s/subusers/%3$s/unlock       the sub-user is unlocked
 * 2017 GET  /v1/fis/%1$s/users/%2$s/subusers/%3$s/accessCode   {accessCode, otpAge}: a new one-time access code
 * 2015 PUT  /v1/fis/%1$s/users/%2$s/subusers/%3$s/resetPassword/%4$s  {status}: a reset sent to the destination; it unlocks too
 * 1025 POST .../oauth/authToken        a business user's first sign-in on the configurable login page: AUTH_10083
 * 1103 GET  /v1/fis/%1$s/fiCustomers/%2$s/business       {customerId, name, companyId} of the user's company
 * 1104 GET  /v1/fis/%1$s/ficustomers/%2$s/tinAccounts    {accounts:[{accountId, accountNumber, canDebit, canCredit, canTransfer, canPay}]}
 * 1105 GET  /v1/fis/%1$s/ficustomers/%2$s/tinEntitlements {entitlements:[{accountId{value}, action{id{value}},
 *                                       resource{description, productUserGuid{value}}}]}: the TIN (company or
 *                                       the user's own) each account belongs to and what it may do
 * 2024 POST /v5/fis/%1$s/oob/verify     AuthToken{mfaInfo/oneTimePasscode, mfaInfo/chosenDestination/{id, protocol}, authInfo/authId}
 *                                       answers AuthToken{mfaStatus ACCEPTED, shortLivedMfaToken}; a wrong code is refused
 * </pre>
 * A business user's security token (VIP) shows a six-digit code that changes every 30 seconds
 * ({@link #tokenCode}); the code of the current or the previous period is accepted. Three wrong
 * codes in a row lock the token.
 */
public final class BusinessOperations implements BankServer.Operations {

    static final int MAX_FAILURES = 3;

    /** Wrong codes in a row, by user name. */
    final Map<String, Integer> failures = new HashMap<>();

    /** The token of the last accepted security code, by user name, until an approval uses it. */
    final Map<String, String> confirmations = new ConcurrentHashMap<>();

    @Override
    public void register(BankServer s) {
        s.on("POST", "(?i)(?!.*alternate).*auth_?token.*", this::businessSignIn);
        s.on("POST", "(?i)/v5/fis/[^/]+/oob/verify/?", this::verifyCode);
        s.on("GET", "(?i).*/customers/([^/]+)/config/?", this::businessConfiguration);
        s.on("GET", "(?i)/v1/epoxy/configurations/secure/?", this::businessConfiguration);
        s.on("GET", "(?i)/v1/fis/[^/]+/users/([^/]+)/approvals/count/?", this::approvalCount);
        s.on("GET", "(?i)/v1/fis/[^/]+/users/([^/]+)/approvals/?", this::approvals);
        s.on("POST", "(?i)/v1/fis/[^/]+/users/([^/]+)/approvals/decline/?", this::decide);
        s.on("GET", "(?i)/v1/fis/[^/]+/companies/([^/]+)/?", this::tokenEnforcement);
        s.on("GET", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/oobDestinations/?", this::oobDestinations);
        s.on("GET", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/users/?", this::subUsers);
        s.on("GET", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/business/?", this::businessCustomer);
        s.on("GET", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/tinAccounts/?", this::tinAccounts);
        s.on("GET", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/tinEntitlements/?", this::tinEntitlements);
        s.on("POST", "(?i)/v1/fis/[^/]+/ficustomers/([^/]+)/users/([^/]+)/(hold|unhold)/?", this::hold);
        s.on("POST", "(?i)/v1/fis/[^/]+/users/([^/]+)/subusers/([^/]+)/unlock/?", this::unlock);
        s.on("GET", "(?i)/v1/fis/[^/]+/users/([^/]+)/subusers/([^/]+)/accessCode/?", this::accessCode);
        s.on("PUT", "(?i)/v1/fis/[^/]+/users/([^/]+)/subusers/([^/]+)/resetPassword/([^/]+)/?", this::resetPassword);
        s.on("GET", "(?i)/app/m/?", this::userDetailPage);
    }

    /**
     * The bank's page of a sub-user's access details (appcode BBEntitlementsPrintView.Page), for the
     * business user whose session the headers (or, after the page's redirect, its bbSession cookie)
     * name, and the sub-user of the bbViewCustomerId cookie; without that cookie the page redirects
     * to itself, which is where the app sets it.
     */
    private Reply userDetailPage(Exchange ex) {
        String cookies = String.valueOf(ex.header("Cookie")).replace(';', ',');
        Bank.User u = ex.user() != null ? ex.user() : ex.bank.userBySession(Exchange.field(cookies, "bbSession"));
        if (!isBusiness(u) || !"BBEntitlementsPrintView.Page".equals(ex.param("appcode"))) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            String subUserId = Exchange.field(cookies, "bbViewCustomerId");
            Map<String, Object> s = subUserId == null ? null : subUser(ex, u, subUserId);
            if (s == null) {
                String session = ex.user() != null ? ex.clientSession() : Exchange.field(cookies, "bbSession");
                return new Reply(302, "text/html", "").header("Location", "/app/m?appcode=BBEntitlementsPrintView.Page")
                        .header("Set-Cookie", "bbSession=" + session + "; Path=/app");
            }
            return new Reply(200, "text/html", "<html><body><h1>" + Reply.esc(s.get("firstName") + " " + s.get("lastName"))
                    + "</h1><p>Status: " + s.get("status") + "</p><p>Access: " + (Boolean.TRUE.equals(s.get("access")) ? "on" : "on hold")
                    + "</p><p>Locked: " + (Boolean.TRUE.equals(s.get("locked")) ? "yes" : "no") + "</p></body></html>");
        }
    }

    /** Business users told at their last sign-in on a device (the offering id it sends) to sign in again as business users. */
    final java.util.Set<String> toldBusiness = new java.util.HashSet<>();

    /** Business users whose last sign-in was the business sign-in (the one after AUTH_10083). */
    final java.util.Set<String> signedInAsBusiness = ConcurrentHashMap.newKeySet();

    /**
     * 1025 where the bank's login runs on its configurable login page (universalControls.loginConfig):
     * a business user's sign-in with the right password is answered AUTH_10083 (sign in again as the
     * business user), and the sign-in that follows from the same device goes on as the business sign-in.
     */
    @SuppressWarnings("unchecked")
    private synchronized Reply businessSignIn(Exchange ex) {
        String name = ex.field("userName");
        Bank.User u = name == null ? null : ex.bank.users.get(name.trim().toLowerCase());
        Object fi = ex.bank.unsecureConfig.get("fISpecificConfiguration");
        Object controls = fi instanceof Map ? ((Map<String, Object>) fi).get("universalControls") : null;
        Object login = controls instanceof Map ? ((Map<String, Object>) controls).get("loginConfig") : null;
        if (!isBusiness(u) || !u.password.equals(ex.field("password"))) {
            return null;
        }
        boolean configurable = login instanceof Map && Boolean.TRUE.equals(((Map<String, Object>) login).get("enabled"));
        String device = u.userName + " " + ex.header("intuit_offeringid");
        boolean business = configurable && toldBusiness.remove(device);
        if (business) {
            signedInAsBusiness.add(u.userName);
        } else {
            signedInAsBusiness.remove(u.userName);
        }
        if (!configurable || business) {
            return null;
        }
        toldBusiness.add(device);
        return Reply.error(ex, 401, "AUTH_10083", "Sign in as a business user.");
    }

    static boolean isBusiness(Bank.User u) {
        return u != null && "BUSINESS".equals(u.segmentId);
    }

    /**
     * 1022 after a business sign-in: the More list also offers the approvals and the users of the
     * company, and the bank's web address (fiBaseUrl) serves a user's access details page.
     */
    @SuppressWarnings("unchecked")
    private Reply businessConfiguration(Exchange ex) {
        Bank.User u = ex.user();
        if (!isBusiness(u) || !signedInAsBusiness.contains(u.userName) || u.pendingDisclosure != null) {
            return null;
        }
        synchronized (ex.bank) {
            Map<String, Object> c = new LinkedHashMap<>(ex.bank.secureConfig);
            Object section = c.get("navigation");
            if (!(section instanceof Map) || !(((Map<String, Object>) section).get("features") instanceof List)) {
                return null;
            }
            Map<String, Object> nav = new LinkedHashMap<>((Map<String, Object>) section);
            List<Object> features = new ArrayList<>((List<Object>) nav.get("features"));
            features.add(feature("Approvals", "Approvals"));
            features.add(feature("UserAccess", "User Access"));
            nav.put("features", features);
            List<Object> widgets = new ArrayList<>();
            for (Object w : (List<Object>) nav.getOrDefault("navigationListWidgets", List.of())) {
                Map<String, Object> widget = new LinkedHashMap<>((Map<String, Object>) w);
                if ("MoreList".equals(widget.get("id"))) {
                    List<Object> ids = new ArrayList<>((List<Object>) widget.get("itemIds"));
                    ids.add("Approvals");
                    ids.add("UserAccess");
                    widget.put("itemIds", ids);
                }
                widgets.add(widget);
            }
            nav.put("navigationListWidgets", widgets);
            c.put("navigation", nav);
            c.put("userSupportOptionsEnabled", true);
            c.put("fiVipTokenEnabled", true);
            c.put("fiBaseUrl", "127.0.0.1:" + BankServer.TLS_PORT + "/");
            return Reply.json(c);
        }
    }

    private static Map<String, Object> feature(String id, String label) {
        return Bank.map("key", id, "id", id, "featureId", id, "type", "FEATURE", "label", Bank.map("en_US", label));
    }

    /** The signed-in business user the path's auth id belongs to, or null. */
    private static Bank.User approver(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        return isBusiness(u) && u.authId.equals(ex.group(1)) ? u : null;
    }

    private static List<Map<String, Object>> pending(Bank bank, Bank.User u, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : bank.approvals.values()) {
            if (u.userName.equals(a.get("approver")) && kind.equals(a.get("kind"))) {
                Map<String, Object> item = new LinkedHashMap<>(a);
                item.remove("approver");
                item.remove("kind");
                item.remove("createdBy");
                out.add(item);
            }
        }
        return out;
    }

    private Reply approvalCount(Exchange ex) {
        Bank.User u = approver(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            int n = pending(ex.bank, u, "payment").size() + pending(ex.bank, u, "template").size() + pending(ex.bank, u, "user").size();
            return Reply.json(Bank.map("approvalsTotalCount", String.valueOf(n)));
        }
    }

    private Reply approvals(Exchange ex) {
        Bank.User u = approver(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            // approving a payment may need a confirmation when the company sets an amount for it
            Object oobActions = confirmAbove(ex.bank.companies.get(u.customerId)) == null ? List.of()
                    : List.of(Bank.map("type", "PAYMENT", "actions", List.of("APPROVE")));
            return Reply.json(Bank.map("payments", pending(ex.bank, u, "payment"), "templates", pending(ex.bank, u, "template"),
                    "users", pending(ex.bank, u, "user"), "oobActions", oobActions, "modifyDeliveryDateEnabled", false));
        }
    }

    /** The amount above which the company's payments are approved only with a security token code, or null. */
    private static Number confirmAbove(Map<String, Object> company) {
        return company != null && company.get("confirmAbove") instanceof Number ? (Number) company.get("confirmAbove") : null;
    }

    /** 2022: approves or declines one of the user's pending items, which then leaves the list. */
    private Reply decide(Exchange ex) {
        Bank.User u = approver(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String id = ex.field("approvalItemId");
        String action = ex.field("actionType");
        synchronized (ex.bank) {
            Map<String, Object> item = id == null ? null : ex.bank.approvals.get(id);
            if (item == null || !u.userName.equals(item.get("approver"))) {
                return Reply.json(Bank.map("success", false, "errorCode", "APPROVAL_NOT_FOUND", "errorMessage", "This item is no longer waiting for approval."));
            }
            if (!"APPROVED".equals(action) && !"REJECTED".equals(action)) {
                return Reply.json(Bank.map("success", false, "errorCode", "INVALID_ACTION", "errorMessage", "Choose approve or decline."));
            }
            Map<String, Object> company = ex.bank.companies.get(u.customerId);
            if (u.userName.equals(item.get("createdBy")) && company != null && Boolean.FALSE.equals(company.get("selfApproval"))) {
                boolean approve = "APPROVED".equals(action);
                return Reply.json(Bank.map("success", false, "errorCode", approve ? "PAYMENTS-APP001" : "PAYMENTS-APP002",
                        "errorMessage", approve ? "You cannot approve an item you created." : "You cannot decline an item you created."));
            }
            Number limit = confirmAbove(company);
            if ("APPROVED".equals(action) && "payment".equals(item.get("kind")) && limit != null
                    && ((Number) item.get("amount")).doubleValue() > limit.doubleValue()
                    && !confirmations.remove(u.userName, String.valueOf(ex.field("vIPToken")))) {
                return Reply.json(Bank.map("success", false, "oobCached", false, "guid", id));
            }
            ex.bank.approvals.remove(id);
            return Reply.json(Bank.map("success", true));
        }
    }

    /** 2023: whether the signed-in user's company (by its company id) confirms approvals by security token. */
    private Reply tokenEnforcement(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (!isBusiness(u)) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Map<String, Object> c = ex.bank.companies.get(u.customerId);
            if (c == null || !ex.group(1).equals(c.get("companyId"))) {
                return Reply.error(ex, 404, "NOT_A_BUSINESS", "No company is linked to this user.");
            }
            return Reply.json(Bank.map("tokenEnforced", confirmAbove(c) != null));
        }
    }

    /** 1047: where a confirmation can go: the company's phone by text or call, and the user's security token. */
    private Reply oobDestinations(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Map<String, Object> c = ex.bank.companies.get(u.customerId);
            StringBuilder out = new StringBuilder("<destinations>");
            if (c != null && c.get("phone") != null) {
                for (String protocol : new String[]{"SMS", "VOICE"}) {
                    out.append("<destination>").append(Reply.el("idType", protocol + "-" + u.customerId))
                            .append(Reply.el("protocol", protocol)).append(Reply.el("contactInfo", c.get("phone"))).append("</destination>");
                }
            }
            out.append("<destination>").append(Reply.el("idType", "VIP-" + u.userName)).append(Reply.el("protocol", "TOKEN")).append("</destination>");
            return Reply.xml(out.append("</destinations>").toString());
        }
    }

    /** The signed-in business user whose company is the path's customer id, or null. */
    private static Bank.User company(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        return isBusiness(u) && u.customerId.equals(ex.group(1)) ? u : null;
    }

    private static Map<String, Object> subUser(Exchange ex, Bank.User admin, String userId) {
        Map<String, Object> s = ex.bank.subUsers.get(userId);
        return s != null && admin.customerId.equals(s.get("companyCustomerId")) ? s : null;
    }

    private Reply subUsers(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> s : ex.bank.subUsers.values()) {
                if (u.customerId.equals(s.get("companyCustomerId"))) {
                    Map<String, Object> item = new LinkedHashMap<>(s);
                    item.remove("companyCustomerId");
                    item.remove("accessCode");
                    item.remove("passwordResetTo");
                    item.remove("phone");
                    item.put("destinations", Bank.map("destinationList", List.of(Bank.map(
                            "destinationId", Bank.map("value", "SMS-" + s.get("userId")), "protocol", "SMS",
                            "contactInfo", s.get("phone")))));
                    list.add(item);
                }
            }
            return Reply.json(Bank.map("userList", list));
        }
    }

    /** 2019/2020: access of a sub-user back on, or on hold. */
    private Reply hold(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Map<String, Object> s = subUser(ex, u, ex.group(2));
            if (s == null) {
                return Reply.error(ex, 404, "USER_NOT_FOUND", "This user is not one of your company's users.");
            }
            boolean on = "unhold".equalsIgnoreCase(ex.group(3));
            s.put("access", on);
            s.put("status", on ? (Boolean.TRUE.equals(s.get("locked")) ? "LOCKED" : "ACTIVE") : "ON_HOLD");
            return Reply.empty(204);
        }
    }

    /** The sub-user of the signed-in business user whose auth id is the path's, or null. */
    private static Map<String, Object> ownSubUser(Exchange ex) {
        Bank.User u = approver(ex);
        return u == null ? null : subUser(ex, u, ex.group(2));
    }

    private Reply unlock(Exchange ex) {
        synchronized (ex.bank) {
            Map<String, Object> s = ownSubUser(ex);
            if (s == null) {
                return Reply.error(ex, 404, "USER_NOT_FOUND", "This user is not one of your company's users.");
            }
            s.put("locked", false);
            if ("LOCKED".equals(s.get("status"))) {
                s.put("status", "ACTIVE");
            }
            return Reply.empty(204);
        }
    }

    private Reply businessCustomer(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Map<String, Object> c = ex.bank.companies.get(u.customerId);
            if (c == null) {
                return Reply.error(ex, 404, "NOT_A_BUSINESS", "No company is linked to this user.");
            }
            return Reply.json(Bank.map("customerId", u.customerId, "name", c.get("name"), "companyId", c.get("companyId")));
        }
    }

    private Reply tinAccounts(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            List<Object> list = new ArrayList<>();
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                boolean deposit = "DEPOSIT".equals(a.category);
                list.add(Bank.map("accountId", a.id, "accountNumber", a.number, "canDebit", deposit,
                        "canCredit", true, "canTransfer", deposit, "canPay", deposit));
            }
            return Reply.json(Bank.map("accounts", list));
        }
    }

    /** Each account is held under the company's TIN when the user has a company, else under the user's own. */
    private Reply tinEntitlements(Exchange ex) {
        Bank.User u = company(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Map<String, Object> c = ex.bank.companies.get(u.customerId);
            String holder = c != null ? String.valueOf(c.get("name")) : u.firstName + " " + u.lastName;
            // the TIN's accounts are asked for under its product user (request 1002 names it as the customer)
            String guid = u.customerId;
            List<Object> list = new ArrayList<>();
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                list.add(Bank.map("accountId", Bank.map("value", a.id),
                        "action", Bank.map("id", Bank.map("value", "DEPOSIT".equals(a.category) ? "TRANSFER" : "VIEW")),
                        "resource", Bank.map("description", holder, "productUserGuid", Bank.map("value", guid))));
            }
            return Reply.json(Bank.map("entitlements", list));
        }
    }

    private final SecureRandom random = new SecureRandom();

    private Reply accessCode(Exchange ex) {
        synchronized (ex.bank) {
            Map<String, Object> s = ownSubUser(ex);
            if (s == null) {
                return Reply.error(ex, 404, "USER_NOT_FOUND", "This user is not one of your company's users.");
            }
            String code = String.format("%08d", random.nextInt(100_000_000));
            s.put("accessCode", code);
            return Reply.json(Bank.map("accessCode", code, "otpAge", "24"));
        }
    }

    private Reply resetPassword(Exchange ex) {
        synchronized (ex.bank) {
            Map<String, Object> s = ownSubUser(ex);
            if (s == null) {
                return Reply.error(ex, 404, "USER_NOT_FOUND", "This user is not one of your company's users.");
            }
            if (!("SMS-" + s.get("userId")).equals(ex.group(3))) {
                return Reply.error(ex, 400, "INVALID_DESTINATION", "Choose one of the user's contacts.");
            }
            s.put("passwordResetTo", ex.group(3));
            s.put("locked", false);
            if ("LOCKED".equals(s.get("status"))) {
                s.put("status", "ACTIVE");
            }
            return Reply.json(Bank.map("status", "SUCCESS"));
        }
    }

    private synchronized Reply verifyCode(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String authId = ex.field("authId");
        if (authId != null && !authId.equals(u.authId)) {
            return Reply.error(ex, 400, "MFA_AUTH_MISMATCH", "The approval does not belong to this user.");
        }
        int failed = failures.getOrDefault(u.userName, 0);
        if (failed >= MAX_FAILURES) {
            return Reply.error(ex, 400, "MFA_LOCKED", "Too many wrong security codes. Your token is locked.");
        }
        String code = ex.field("oneTimePasscode");
        long period = System.currentTimeMillis() / 30_000L;
        if (code == null || !(code.equals(tokenCode(u, period)) || code.equals(tokenCode(u, period - 1)))) {
            failures.put(u.userName, failed + 1);
            return Reply.error(ex, 400, "MFA_INVALID_CODE", "The security code is not correct.");
        }
        failures.remove(u.userName);
        String token = "mfa-" + UUID.randomUUID();
        confirmations.put(u.userName, token);
        return Reply.xml("<AuthToken>" + Reply.el("mfaStatus", "ACCEPTED")
                + Reply.el("shortLivedMfaToken", token) + "</AuthToken>");
    }

    /** What the user's security token shows now. */
    public static String tokenCode(Bank.User u) {
        return tokenCode(u, System.currentTimeMillis() / 30_000L);
    }

    /** Time-based code (HOTP over the 30-second period) keyed by the user's authentication id. */
    static String tokenCode(Bank.User u, long period) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(u.authId.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(period).array());
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
