// Stand-in bank server: part ACCOUNTS (transaction history 1003 and Epoxy, check images, home page configuration, account preferences).
package bankserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * <pre>
 * 1003 GET .../fiCustomers/{id}/accounts/{account}/transactions?startDate&amp;endDate   XML transactionHistory
 *      GET v1/epoxy/history/transactions?accountId&amp;dateRangeStart&amp;dateRangeEnd  JSON AccountTransactionsModel
 *      GET v1/epoxy/check/image?checkImageIdentifier&amp;accountId...               JSON front and back PNG (Base64)
 *      GET /v1/epoxy/configurations?channel&amp;filter&amp;pageType                     JSON home page (header, widgets)
 *      GET v1/epoxy/user-account-preferences(-config)                             JSON preferences / what may change
 *      PUT /v1/epoxy/user-account-preferences  body: favoriteAccountIds | accounts (sort order) | id+nickname | id+visible
 * </pre>
 * The accounts summary itself (1002, GET /v1/epoxy/accounts) is answered by {@link CoreOperations}.
 */
public final class AccountsOperations implements BankServer.Operations {

    @Override
    public void register(BankServer s) {
        synchronized (s.bank()) {
            s.bank().unsecureConfig.put("accountPreferencesConfiguration", Bank.map("enabled", true));
            // the labels of the details the accounts pages show (AccountMapper)
            s.bank().unsecureConfig.put("accountsConfiguration", Bank.map("interestLabel", "Interest",
                    "accruedInterestLabel", "Accrued interest", "currentAmountDueLabel", "Amount due",
                    "nextDueDateLabel", "Due date", "payoffDateLabel", "Payoff date", "pastDueAmountLabel", "Past due amount",
                    "pastDueAmountDateLabel", "Past due date", "pastDueInterestLabel", "Past due interest",
                    "availableCashAdvanceLabel", "Available cash advance", "cashAdvanceLimitLabel", "Cash advance limit",
                    "overdraftLimitLabel", "Overdraft limit"));
        }
        s.on("GET", "(?i).*/fiCustomers/([^/]+)/accounts/([^/]+)/transactions/?", this::history);
        s.on("GET", "/?v1/epoxy/history/transactions/?", this::epoxyHistory);
        s.on("GET", "/?v1/epoxy/check/image/?", this::checkImage);
        s.on("GET", "/?v1/epoxy/configurations/?", ex -> ex.param("featureAppCode") == null ? homePage(ex) : null);
        s.on("GET", "/?v1/epoxy/user-account-preferences/?", this::preferences);
        s.on("GET", "/?v1/epoxy/user-account-preferences-config/?", ex -> ex.user() == null ? expired(ex)
                : Reply.json(Bank.map("configs", Bank.map("nicknameEnabled", true, "visibilityEnabled", true,
                        "sortOrderEnabled", true, "nicknameMaxLength", NICKNAME_MAX))));
        s.on("PUT", "/?v1/epoxy/user-account-preferences/?", TransferOperations.rest(this::updatePreferences));
    }

    static final int NICKNAME_MAX = 30;

    private static Reply expired(Exchange ex) {
        return ex.wantsJson() ? TransferOperations.notSignedIn(ex) : Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
    }

    private static LocalDate date(String text) {
        return text == null || text.trim().length() < 10 ? null : LocalDate.parse(text.trim().substring(0, 10));
    }

    /** The account's transactions between the dates, newest first. */
    private static List<Bank.Txn> transactions(Exchange ex, Bank.User u, String accountId, String from, String to) {
        synchronized (ex.bank) {
            return ex.bank.transactionsOf(ex.bank.account(u, accountId), date(from), date(to));
        }
    }

    private static String checkId(Bank.Txn t) {
        return t.checkNumber == null ? null : "CHK-" + t.id;
    }

    /** A deposit made with a slip (money in, posted, described as a deposit) carries the slip's id. */
    static String slipId(Bank.Txn t) {
        return t.amount.signum() > 0 && !t.pending && t.description.contains("DEPOSIT") ? "DS-" + t.id : null;
    }

    private Reply history(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        StringBuilder sb = new StringBuilder("<transactionHistory>").append(Reply.el("accountId", ex.group(2)))
                .append(Reply.el("sortOrder", "DESC"));
        for (Bank.Txn t : transactions(ex, u, ex.group(2), ex.param("startDate"), ex.param("endDate"))) {
            sb.append("<transaction>").append(Reply.el("acctId", t.accountId))
                    .append(Reply.el("amount", t.amount.abs().toPlainString()))
                    .append(Reply.el("checkImageIdentifier", checkId(t))).append(Reply.el("checkNumber", t.checkNumber))
                    .append(Reply.el("depositSlipIdentifier", slipId(t)))
                    .append(Reply.el("creditTransaction", t.amount.signum() > 0))
                    .append(Reply.el("description", t.description)).append(Reply.el("pending", t.pending))
                    .append(Reply.el("transactionDate", t.date.toString()))
                    .append(Reply.el("ledgerBalance", t.balanceAfter.toPlainString())).append("</transaction>");
        }
        return Reply.xml(sb.append("</transactionHistory>").toString());
    }

    private Reply epoxyHistory(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return expired(ex);
        }
        String accountId = ex.param("accountId");
        List<Object> items = new ArrayList<>();
        for (Bank.Txn t : transactions(ex, u, accountId, ex.param("dateRangeStart"), ex.param("dateRangeEnd"))) {
            items.add(Bank.map("acctId", t.accountId, "amount", t.amount.abs(), "checkImageIdentifier", checkId(t),
                    "checkNumber", t.checkNumber, "depositSlipIdentifier", slipId(t), "creditTransaction", t.amount.signum() > 0, "description", t.description,
                    "pending", t.pending, "transactionDate", t.date.toString(), "ledgerBalance", t.balanceAfter));
        }
        return Reply.json(Bank.map("accountId", accountId, "sortOrder", "DESC",
                "range", Bank.map("startDate", ex.param("dateRangeStart"), "endDate", ex.param("dateRangeEnd")),
                "transactionHistoryResponse", items, "transactionsCount", items.size()));
    }

    /** Front and back of the check the identifier names, drawn with its number and amount. */
    private Reply checkImage(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return expired(ex);
        }
        String id = ex.param("checkImageIdentifier");
        Bank.Txn check = null;
        synchronized (ex.bank) {
            for (Bank.Txn t : ex.bank.transactions) {
                if (id != null && id.equals(checkId(t)) && ex.bank.accounts.get(t.accountId).owner == u) {
                    check = t;
                }
            }
        }
        if (check == null) {
            return Reply.error(ex, 404, "CHECK_IMAGE_NOT_FOUND", "The check image is not available.");
        }
        Map<String, Object> sides = Bank.map(
                "chkImageFront", png("CHECK " + check.checkNumber, "$" + check.amount.abs().toPlainString()),
                "chkImageBack", png("DEPOSITED " + check.date, "FOR DEPOSIT ONLY"));
        return Reply.json(Bank.map("checkImageResponse", sides));
    }

    /** The home page of the signed-in user: greeting header and the widgets in page order. */
    private Reply homePage(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return expired(ex);
        }
        List<Object> widgets = new ArrayList<>();
        widgets.add(Bank.map("type", "ACCOUNTS", "title", "Accounts", "order", 1));
        widgets.add(Bank.map("type", "OFFERS", "title", "Offers for " + u.firstName, "order", 2));
        widgets.add(Bank.map("type", "CRYPTO", "title", "Bitcoin", "order", 3));
        return Reply.json(Bank.map("header", Bank.map("iconPath", null, "actions", new ArrayList<>()), "widgets", widgets));
    }

    private Reply preferences(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return expired(ex);
        }
        List<Object> items = new ArrayList<>();
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                items.add(Bank.map("id", a.id, "description", a.type.replace('_', ' '), "nickname", a.name,
                        "visible", !a.hidden, "sortOrder", a.sortOrder, "accountNumber",
                        "x" + a.number.substring(Math.max(0, a.number.length() - 4))));
            }
        }
        return Reply.json(Bank.map("accountPreferences", items));
    }

    /** One PUT serves favourites, sort order, nickname and visibility; the body's members tell which. */
    private Reply updatePreferences(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return expired(ex);
        }
        synchronized (ex.bank) {
            if (ex.body.contains("\"favoriteAccountIds\"")) {
                List<String> ids = idsIn(ex.body.substring(ex.body.indexOf("favoriteAccountIds")));
                for (Bank.Account a : ex.bank.accountsOf(u)) {
                    a.favorite = ids.contains(a.id);
                }
            } else if (ex.body.contains("\"accounts\"")) {
                // Each listed account keeps the sort order given to it; the others keep theirs.
                for (String entry : Exchange.objects(ex.body.substring(ex.body.indexOf("\"accounts\"")))) {
                    ex.bank.account(u, Exchange.field(entry, "id")).sortOrder = Integer.parseInt(Exchange.field(entry, "sortOrder"));
                }
            } else if (ex.field("nickname") != null) {
                String nickname = ex.field("nickname").trim();
                if (nickname.isEmpty() || nickname.length() > NICKNAME_MAX) {
                    throw new Bank.Refused("INVALID_NICKNAME", "Enter a nickname of 1 to " + NICKNAME_MAX + " characters.");
                }
                ex.bank.account(u, ex.field("id")).name = nickname;
            } else if (ex.field("visible") != null) {
                ex.bank.account(u, ex.field("id")).hidden = !Boolean.parseBoolean(ex.field("visible"));
            } else {
                throw new Bank.Refused("NOTHING_TO_UPDATE", "The request names no preference to change.");
            }
        }
        return Reply.json(Bank.map());
    }

    /** The "id" members of the JSON text, in order; ids given as a plain string list are taken too. */
    private static List<String> idsIn(String json) {
        List<String> ids = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"|\"([^\"]+)\"\\s*[,\\]]").matcher(json);
        while (m.find()) {
            ids.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return ids;
    }

    static String png(String line1, String line2) {
        BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 120);
        g.setColor(Color.BLACK);
        g.drawString(line1, 16, 40);
        g.drawString(line2, 16, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
