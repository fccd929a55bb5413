// Stand-in for the bank's servers: ENGAGE operations (the message of the day and the PopIO messages in the unsecured configuration 1023, promotion messages 1044/1096/1095, MAIS alert event types, messages and subscriptions, NS push destinations, purchase-rewards offers 1020/1021/1055, Segmint zone offers, receipts integration users 1097, their tokens 1098 and captured receipt ids 1099, disclosures 1074, the Glia configuration GET /v1/epoxy/configurations?featureAppCode=GLIA).
package bankserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps per customer: the promotions opted out of, the alert subscriptions and the push
 * destinations, each as the XML the app sent (with an id given here); the status of each
 * purchase-rewards offer on each of the customer's card accounts.
 */
public final class EngageOperations implements BankServer.Operations {
    private static final String[][] PROMOTIONS = {
            {"116481", "MOBILE_ACCOUNT_TOP_1", "<p>Save more with a high-yield savings account.</p>"},
            {"116482", "MOBILE_ACCOUNT_TOP_2", "<p>Get cash back with your debit card.</p>"},
            {"116483", "MOBILE_ACCOUNT_CARD", "<p>Go paperless with e-statements.</p>"},
            {"116484", "MOBILE_LOGOUT", "<p>Thanks for banking with us.</p>"}
    };
    /** The bank's message of the day, carried by the unsecured configuration (1023). */
    private static final String MESSAGE_OF_THE_DAY = "<p>Our branches close at 1 pm on Friday.</p>";
    private static final String[][] EVENT_TYPES = {
            {"LOWBAL", "Low balance"}, {"HIGHBAL", "High balance"}, {"LRGWD", "Large withdrawal"},
            {"LRGDEP", "Large deposit"}, {"CHKCLR", "Check cleared"}, {"SCHTRNSFR", "Scheduled transfer"}
    };

    private final Map<String, Set<String>> optedOut = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> subscriptions = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> destinations = new LinkedHashMap<>();
    /** Offers open to every card account: id, merchant, message, expiry date, days left, date offered. */
    private static final String[][] OFFERS = {
            {"PR1", "Corner Coffee", "10% back on coffee", "2027-01-31", "47", "2026-12-01"},
            {"PR2", "Fuel Stop", "5% back on fuel", "2027-02-28", "75", "2026-12-05"}
    };
    /** Segmint zones: zone id, then offer id and page of each offer. */
    private static final String[][] SEGMINT_ZONES = {
            {"accounts-top", "SG1", "<p>Earn 2% back on groceries.</p>", "SG2", "<p>Refinance your auto loan.</p>",
                    "SG3", "<p>Open a money market account.</p>"}
    };
    /** The FI's Glia sites, one per channel: channel, site API key id, key secret, site id, queue id. */
    private static final String[][] GLIA_SITES = {
            {"chat", "GK-1001", "glia-secret-1", "site-1", "queue-chat"},
            {"voice", "GK-1001", "glia-secret-1", "site-1", "queue-voice"},
            {"video", "GK-1001", "glia-secret-1", "site-1", "queue-video"}
    };
    private static final int NEW = 0;
    private static final int ON_CARD = 1;

    /** Per customer: "account id/offer id" to the offer's status. */
    private final Map<String, Map<String, Integer>> offerStatus = new LinkedHashMap<>();
    private final Map<String, Set<String>> servedOffers = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5001);

    @Override
    @SuppressWarnings("unchecked")
    public void register(BankServer s) {
        ((Map<String, Object>) s.bank().unsecureConfig.get("fISpecificConfiguration")).put("messageOfTheDay", MESSAGE_OF_THE_DAY);
        s.bank().unsecureConfig.put("popIOConfiguration", Bank.map(
                "termsDeclinedMessage", "Accept the terms to start a video call.",
                "videoNoSupportMessage", "This device cannot make video calls.",
                "videoConnectionFailureMessage", "The video call could not connect. Try again later.",
                "webSocketsDisconnectedMessage", "Video banking is not connected. Try again in a moment."));
        s.bank().unsecureConfig.put("crossSellConfiguration", Bank.map("enabled", true)); // the cross-sell at logout shows MOBILE_LOGOUT's message
        s.on("GET", ".*/v1/fis/([^/]+)/customers/([^/]+)/messages", ex -> {
            if (ex.bank.userByCustomerId(ex.group(2)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            String placements = ex.param("placements");
            Set<String> out = optedOut(ex.group(2));
            StringBuilder xml = new StringBuilder("<messages>");
            for (String[] p : PROMOTIONS) {
                if (placements != null && placements.contains(p[1]) && !out.contains(p[0])) {
                    xml.append("<message>").append(Reply.el("id", p[0])).append(Reply.el("location", p[1]))
                            .append(Reply.el("content", p[2])).append(Reply.el("width", 320)).append(Reply.el("height", 160))
                            .append("</message>");
                }
            }
            return Reply.xml(xml.append("</messages>").toString());
        });
        s.on("PUT", ".*/v1/fis/([^/]+)/customers/([^/]+)/messages/([^/]+)/optout", ex -> {
            if (ex.bank.userByCustomerId(ex.group(2)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            optedOut(ex.group(2)).add(ex.group(3));
            return Reply.xml("<messages></messages>");
        });

        s.on("GET", ".*/mais/v1/fis/([^/]+)/eventTypes", ex -> {
            StringBuilder xml = new StringBuilder("<eventTypes>");
            for (String[] t : EVENT_TYPES) {
                xml.append("<eventType>").append(Reply.el("id", t[0])).append(Reply.el("name", t[1])).append("</eventType>");
            }
            return Reply.xml(xml.append("</eventTypes>").toString());
        });
        s.on("GET", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/messages", ex -> {
            if (ex.bank.userByCustomerId(ex.group(2)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            Bank.User u = ex.bank.userByCustomerId(ex.group(2));
            Map<String, String> subs = subscriptions(ex.group(2));
            if (subs.isEmpty()) {
                return Reply.empty(204);
            }
            StringBuilder xml = new StringBuilder("<messages>");
            for (Map.Entry<String, String> e : subs.entrySet()) {
                xml.append("<message>").append(Reply.el("id", "M" + e.getKey()))
                        .append(Reply.el("category", Exchange.field(e.getValue(), "eventType")))
                        .append(Reply.el("text", describe(ex.bank, u, e.getValue())))
                        .append(Reply.el("read", false)).append("</message>");
            }
            return Reply.xml(xml.append("</messages>").toString());
        });
        s.on("GET", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/subscriptions", ex -> {
            Map<String, String> subs = subscriptions(ex.group(2));
            if (subs.isEmpty()) {
                return Reply.empty(204);
            }
            return Reply.xml("<subscriptions>" + String.join("", subs.values()) + "</subscriptions>");
        });
        s.on("GET", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/subscriptions/([^/]+)", ex -> {
            String sub = subscriptions(ex.group(2)).get(ex.group(3));
            return sub == null ? Reply.empty(204) : Reply.xml(sub);
        });
        s.on("POST", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/subscriptions", ex -> {
            if (ex.bank.userByCustomerId(ex.group(2)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            if (ex.body == null || !ex.body.contains("<subscription")) {
                return Reply.error(ex, 400, "INVALID_SUBSCRIPTION", "A subscription is required");
            }
            for (String held : subscriptions(ex.group(2)).values()) {
                if (java.util.Objects.equals(Exchange.field(held, "eventType"), Exchange.field(ex.body, "eventType")) && account(held).equals(account(ex.body))) {
                    return Reply.error(ex, 409, "DUPLICATE_SUBSCRIPTION", "This alert is already set up for the account");
                }
            }
            String id = String.valueOf(nextId.getAndIncrement());
            String sub = withId(ex.body, "subscription", id);
            subscriptions(ex.group(2)).put(id, sub);
            return Reply.xml(sub);
        });
        s.on("PUT", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/subscriptions/([^/]+)", ex -> {
            Map<String, String> subs = subscriptions(ex.group(2));
            if (!subs.containsKey(ex.group(3))) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown subscription");
            }
            String sub = withId(ex.body, "subscription", ex.group(3));
            subs.put(ex.group(3), sub);
            return Reply.xml(sub);
        });
        s.on("DELETE", ".*/mais/v1/fis/([^/]+)/subscribers/([^/]+)/subscriptions/([^/]+)", ex -> {
            if (subscriptions(ex.group(2)).remove(ex.group(3)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown subscription");
            }
            return Reply.empty(204);
        });

        s.on("POST", ".*/v1/fis/([^/]+)/ficustomers/([^/]+)/esign", this::keepDisclosure);
        s.on("PUT", ".*/v1/fis/([^/]+)/ficustomers/([^/]+)/esign", this::keepDisclosure);
        s.on("GET", ".*/ns/v1/fis/([^/]+)/customers/([^/]+)/destinations", ex ->
                Reply.xml("<destinations>" + String.join("", destinations(ex.group(2)).values()) + "</destinations>"));
        s.on("POST", ".*/ns/v1/fis/([^/]+)/customers/([^/]+)/destinations", ex -> {
            if (ex.bank.userByCustomerId(ex.group(2)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            List<String> added = new ArrayList<>();
            for (String d : elements(ex.body, "destination")) {
                String id = String.valueOf(nextId.getAndIncrement());
                String dest = withId(d, "destination", id).replaceFirst("</id>", "</id>" + Reply.el("contactId", "C" + id));
                destinations(ex.group(2)).put(id, dest);
                added.add(dest);
            }
            if (added.isEmpty()) {
                return Reply.error(ex, 400, "INVALID_DESTINATION", "A destination is required");
            }
            return Reply.xml("<destinations>" + String.join("", added) + "</destinations>");
        });
        s.on("PUT", ".*/ns/v1/fis/([^/]+)/customers/([^/]+)/destinations", ex -> {
            Map<String, String> dests = destinations(ex.group(2));
            for (String d : elements(ex.body, "destination")) {
                String id = Exchange.field(d, "id");
                if (id == null || !dests.containsKey(id)) {
                    return Reply.error(ex, 404, "NOT_FOUND", "Unknown destination");
                }
                dests.put(id, d.contains("<contactId>") ? d : d.replaceFirst("</id>", "</id>" + Reply.el("contactId", "C" + id)));
            }
            return Reply.xml("<destinations>" + String.join("", dests.values()) + "</destinations>");
        });
        s.on("DELETE", ".*/ns/v1/fis/([^/]+)/customers/([^/]+)/destinations/([^/]+)", ex -> {
            if (destinations(ex.group(2)).remove(ex.group(3)) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown destination");
            }
            return Reply.empty(204);
        });
        registerOffers(s);
        s.on("GET", "/?v1/receipts/integrationUsers/?", ex -> {
            Bank.User u = ex.bank.userByCustomerId(String.valueOf(ex.param("institutionUserId")));
            if (u == null) {
                return new Reply(404, "application/json", Reply.json0(Bank.map("code", "E-404", "message", "Unknown integration user")));
            }
            return Reply.json(Bank.map("integrationUserInternalId", "SB-" + u.customerId, "institutionId", ex.param("institutionId"),
                    "institutionUserId", u.customerId));
        });
        s.on("GET", "/?v1/receipts/integrationUserTokens/?", ex -> {
            Bank.User u = ex.bank.userByCustomerId(String.valueOf(ex.param("institutionUserId")));
            if (u == null || !ex.bank.isLoggedIn(u)) {
                return new Reply(401, "application/json", Reply.json0(Bank.map("code", "E-401", "message", "Unknown integration user")));
            }
            return Reply.json(Bank.map("integrationUserToken", "SBT-" + u.customerId + "-" + nextId.getAndIncrement()));
        });
        s.on("POST", "/?v1/receipts/logReceiptId/?", ex -> {
            // the receipts service's requests name their customer in di_ficustomer and carry no session header
            Bank.User u = ex.bank.userByCustomerId(ex.header("di_ficustomer"));
            String receiptId = ex.field("receiptId");
            if (u == null || !ex.bank.isLoggedIn(u)) {
                return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
            }
            if (receiptId == null || receiptId.isEmpty()) {
                return Reply.error(ex, 400, "INVALID_RECEIPT", "A receipt id is required");
            }
            synchronized (ex.bank) {
                u.receipts.add(receiptId);
            }
            return Reply.json(Bank.map("receiptId", receiptId));
        });
        s.on("GET", "/?v1/epoxy/configurations/?", ex -> {
            if (!"GLIA".equals(ex.param("featureAppCode"))) {
                return null;
            }
            if (ex.user() == null) {
                return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
            }
            Map<String, Object> config = new LinkedHashMap<>();
            for (String[] g : GLIA_SITES) {
                config.put(g[0], Bank.map("siteApiKeyID", g[1], "siteApiKeySecret", g[2], "siteId", g[3], "queueId", g[4]));
            }
            return Reply.json(config);
        });
        s.on("GET", "/?v1/epoxy/recipients/?", ex -> {
            if (!"segmint".equals(ex.param("redirect"))) {
                return null;
            }
            for (String[] zone : SEGMINT_ZONES) {
                if (zone[0].equals(ex.param("zoneId"))) {
                    String max = ex.param("maxOffersCount");
                    int count = Math.min((zone.length - 1) / 2, max == null ? Integer.MAX_VALUE : Integer.parseInt(max));
                    List<Object> offers = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        offers.add(Bank.map("offerId", zone[1 + 2 * i], "html", zone[2 + 2 * i]));
                    }
                    return Reply.json(Bank.map("offers", offers));
                }
            }
            return new Reply(404, "application/json", Reply.json0(Bank.map("code", "E-404", "message", "Unknown zone")));
        });
    }

    private void registerOffers(BankServer s) {
        s.on("GET", ".*/v1/fis/([^/]+)/fiCustomers/([^/]+)/offers", ex -> offersReply(ex));
        s.on("PUT", ".*/v1/fis/([^/]+)/fiCustomers/([^/]+)/offers/activate", ex -> {
            Bank.User u = ex.bank.userByCustomerId(ex.group(2));
            String account = ex.field("accountId");
            String offer = ex.field("offerId");
            if (u == null || account == null || !account.startsWith("PR-") || ex.bank.account(u, account.substring(3)) == null
                    || offer(offer) == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown account or offer");
            }
            offerStatus(u.customerId).put(account.substring(3) + "/" + offer, ON_CARD);
            return offersReply(ex);
        });
        s.on("PUT", ".*/v1/fis/([^/]+)/fiCustomers/([^/]+)/offers/served", ex -> {
            Bank.User u = ex.bank.userByCustomerId(ex.group(2));
            if (u == null) {
                return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
            }
            for (String offer : elements(ex.body, "offer")) {
                servedOffers(u.customerId).add(ex.field("accountId") + "/" + Exchange.field(offer, "id"));
            }
            return offersReply(ex);
        });
    }

    /** The customer's card accounts, each with the offers and the status they have on it. */
    private Reply offersReply(Exchange ex) {
        Bank.User u = ex.bank.userByCustomerId(ex.group(2));
        if (u == null) {
            return Reply.error(ex, 404, "NOT_FOUND", "Unknown customer");
        }
        Map<String, Integer> status = offerStatus(u.customerId);
        StringBuilder xml = new StringBuilder("<userOffers>");
        for (Bank.Account a : ex.bank.accountsOf(u)) {
            if (!a.type.contains("CARD")) {
                continue;
            }
            xml.append("<accountOffers>").append(Reply.el("id", "PR-" + a.id)).append(Reply.el("accountId", a.id))
                    .append(Reply.el("prAccountId", "PR-" + a.id)).append("<offers>");
            for (String[] o : OFFERS) {
                xml.append("<offer>").append(Reply.el("id", o[0])).append(Reply.el("merchantName", o[1]))
                        .append(Reply.el("preMessage", o[2])).append(Reply.el("receivedDate", o[5])).append(Reply.el("expiryDate", o[3]))
                        .append(Reply.el("daysLeft", o[4])).append(Reply.el("imageId", "IMG-" + o[0])).append(Reply.el("offerType", "CASH_BACK"))
                        .append(Reply.el("offerStatus", status.getOrDefault(a.id + "/" + o[0], NEW))).append("</offer>");
            }
            xml.append("</offers><redemptions></redemptions></accountOffers>");
        }
        return Reply.xml(xml.append("</userOffers>").toString());
    }

    private static String[] offer(String id) {
        for (String[] o : OFFERS) {
            if (o[0].equals(id)) {
                return o;
            }
        }
        return null;
    }

    private synchronized Map<String, Integer> offerStatus(String customerId) {
        return offerStatus.computeIfAbsent(customerId, k -> new LinkedHashMap<>());
    }

    private synchronized Set<String> servedOffers(String customerId) {
        return servedOffers.computeIfAbsent(customerId, k -> new HashSet<>());
    }

    private synchronized Set<String> optedOut(String customerId) {
        return optedOut.computeIfAbsent(customerId, k -> new HashSet<>());
    }

    private synchronized Map<String, String> subscriptions(String customerId) {
        return subscriptions.computeIfAbsent(customerId, k -> new LinkedHashMap<>());
    }

    private synchronized Map<String, String> destinations(String customerId) {
        return destinations.computeIfAbsent(customerId, k -> new LinkedHashMap<>());
    }

    /** The outermost element of that name with its id element set to id. */
    static String withId(String xml, String element, String id) {
        List<String> found = elements(xml, element);
        String el = found.isEmpty() ? "<" + element + "></" + element + ">" : found.get(0);
        String without = el.replaceFirst("<id>[^<]*</id>", "");
        int open = without.indexOf('>') + 1;
        if (without.charAt(open - 2) == '/') {
            return "<" + element + ">" + Reply.el("id", id) + "</" + element + ">";
        }
        return without.substring(0, open) + Reply.el("id", id) + without.substring(open);
    }

    /** Every element of that name in the text, in order. */
    static List<String> elements(String xml, String element) {
        List<String> out = new ArrayList<>();
        if (xml == null) {
            return out;
        }
        Matcher m = Pattern.compile("<" + element + "(\\s[^>]*)?(/>|>.*?</" + element + ">)", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    /** The account a subscription is for: its accountId condition ("" for none). */
    private static String account(String sub) {
        for (String entry : elements(sub, "entry")) {
            if ("accountId".equals(Exchange.field(entry, "key"))) {
                return String.valueOf(Exchange.field(entry, "value"));
            }
        }
        return "";
    }

    /** An alert's message: the event's name, then the subscription's account (name and last digits) and its other conditions. */
    private static String describe(Bank bank, Bank.User u, String sub) {
        String type = String.valueOf(Exchange.field(sub, "eventType"));
        StringBuilder text = new StringBuilder(type);
        for (String[] t : EVENT_TYPES) {
            if (t[0].equals(type)) {
                text = new StringBuilder(t[1]);
            }
        }
        for (String entry : elements(sub, "entry")) {
            String key = Exchange.field(entry, "key");
            String value = String.valueOf(Exchange.field(entry, "value"));
            Bank.Account a = "accountId".equals(key) ? bank.account(u, value) : null;
            text.append(a != null ? " on " + a.name + " x" + a.number.substring(a.number.length() - 4) : ", " + key + " " + value.replace(':', ' '));
        }
        return text.append('.').toString();
    }

    /** Per customer: disclosure type (e.g. the marketing PUSH_MKT_SETTING) to its status, Y or N. */
    private final Map<String, Map<String, String>> disclosures = new LinkedHashMap<>();

    /** 1074: the signed-in customer accepts (status Y) or declines (N) a disclosure; kept per type. */
    private Reply keepDisclosure(Exchange ex) {
        Bank.User u = ex.bank.userByCustomerId(ex.group(2));
        String type = ex.field("type");
        String status = ex.field("status");
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        if (type == null || !("Y".equalsIgnoreCase(status) || "N".equalsIgnoreCase(status))) {
            return Reply.error(ex, 400, "INVALID_DISCLOSURE", "A disclosure type and a status of Y or N are required");
        }
        synchronized (disclosures) {
            disclosures.computeIfAbsent(u.customerId, k -> new LinkedHashMap<>()).put(type, status.toUpperCase());
        }
        return Reply.xml("<disclosure>" + Reply.el("type", type) + Reply.el("fiCustomerId", u.customerId)
                + Reply.el("status", status.toUpperCase()) + "</disclosure>");
    }
}
