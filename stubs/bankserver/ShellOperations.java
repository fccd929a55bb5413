// Stand-in bank server: SHELL operations (the user's navigation in the secure configuration, quick links, redirect logs 1094).
package bankserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Adds the "navigation" section of the secure configuration (request 1022): the features the
 * bank offers (the Glia chat among them: feature GLIA, id Chat), the menu groups that collect
 * them, the More page and its navigation list, the items of the bottom navigation bar; and the
 * quick-link tokens of the unsecured configuration. Keeps the redirect logs the app posts (1094):
 * POST /v1/fis/{fiid}/logs records one, GET lists them.
 */
public final class ShellOperations implements BankServer.Operations {

    private static final String[] LOG_FIELDS = {"url", "linkName", "landingPage", "action", "success", "message", "appVersion"};

    private final List<Map<String, Object>> logs = new ArrayList<>();

    @Override
    public void register(BankServer s) {
        List<Object> features = new ArrayList<>();
        String[][] offered = {
                {"Accounts", "Accounts"}, {"Transfers", "Transfers"}, {"BillPay", "Pay Bills"},
                {"RDC", "Deposit a Check"}, {"P2P", "Pay People"}, {"Messages", "Messages"},
                {"Locations", "Locations"}, {"Settings", "Settings"}, {"MobileCash", "Mobile Cash"},
                {"OnDot", "Card Controls"}, {"JHAZelle", "Zelle"}, {"FiservZelle", "Zelle Payments"},
                {"Rewards", "Rewards"}, {"Receipts", "Receipts"}, {"NYDIG", "Crypto"}
        };
        for (String[] f : offered) {
            features.add(item(f[0], "FEATURE", f[1]));
        }
        Map<String, Object> chat = item("Chat", "FEATURE", "Chat with Us");
        chat.put("featureId", "GLIA");
        features.add(chat);
        Map<String, Object> services = item("MoveMoney", "MENU_GROUP", "Move Money");
        services.put("itemIds", Arrays.asList("Transfers", "BillPay", "P2P"));
        Map<String, Object> more = item("More", "PAGE", "More");
        more.put("widgetIds", List.of("MoreList"));
        Map<String, Object> list = Bank.map("id", "MoreList", "type", "NavigationList",
                "itemIds", List.of("Accounts", "MoveMoney", "RDC", "Messages", "Locations", "Payrailz", "MobileCash",
                        "OnDot", "JHAZelle", "FiservZelle", "Rewards", "Receipts", "NYDIG", "CardWallet", "AlertCenter"));
        String web = "http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/sso/";
        List<Object> ssoLinks = List.of(
                sso("CardWallet", "Add Card to Wallet", web + "cards", "VisaProvision", "Ciphertext"),
                sso("AlertCenter", "Alert Center", web + "alerts", "CommHub"),
                sso("VideoBanking", "Video Banking", web + "video", "PopIO"),
                sso("Payrailz", "Payrailz", web + "payrailz"));
        synchronized (s.bank()) {
            s.bank().secureConfig.put("navigation", Bank.map(
                    "features", features,
                    "ssoLinks", ssoLinks,
                    "menuGroups", List.of(services),
                    "pages", List.of(more),
                    "navigationListWidgets", List.of(list),
                    "bottomNavigationItemIds", List.of("Accounts", "Transfers", "BillPay", "More")));
            s.bank().unsecureConfig.put("quickLinksConfiguration", Bank.map(
                    "tokens", List.of(
                            Bank.map("token", "pay", "pageId", "billpay", "linkName", "Pay a bill"),
                            Bank.map("token", "save", "pageId", "transfers", "linkName", "Start saving")),
                    "expiredLinkErrorMessage", "This link has expired."));
        }
        s.on("POST", "/v1/fis/([^/]+)/logs/?", ex -> {
            if (ex.field("url") == null) {
                return Reply.error(ex, 400, "MISSING_URL", "The link is missing.");
            }
            Map<String, Object> log = Bank.map("fiId", ex.group(1));
            for (String f : LOG_FIELDS) {
                if (ex.field(f) != null) {
                    log.put(f, ex.field(f));
                }
            }
            synchronized (logs) {
                logs.add(log);
            }
            return Reply.empty(201);
        });
        s.on("GET", "/v1/fis/([^/]+)/logs/?", ex -> {
            synchronized (logs) {
                return Reply.json(new ArrayList<>(logs));
            }
        });
    }

    /** A web feature opened with single sign-on at url, with the in-page SDKs it uses. */
    private static Map<String, Object> sso(String id, String label, String url, String... sdks) {
        Map<String, Object> item = item(id, "SSO", label);
        item.put("url", url);
        List<Object> list = new ArrayList<>();
        for (String sdk : sdks) {
            list.add(Bank.map("id", sdk));
        }
        item.put("sdks", list);
        return item;
    }

    private static Map<String, Object> item(String id, String type, String label) {
        return Bank.map("key", id, "id", id, "featureId", id, "type", type, "label", Bank.map("en_US", label));
    }
}
