// Stand-in bank server: bill pay (user 1029 with expedited eligibility, expedited options 1090, registration page, disclosures 1100/1101, data change 1042, payees 1008/1083/1088, history 1075, funding accounts 1007, business date 1031, payments 1009/1019/1011, e-bills 1079/1085/1089/1081, automatic payment rules 1082/1086/1087, merchant search and add payee of the add-payee SDK, the Payrailz SSO page).
package bankserver;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Bill-pay gateway operations under /billpay/v1, answered in XML from {@link Bank}'s payees and
 * payments of the signed-in user; the disclosure acceptance and the payees' e-bills are kept here.
 * Refusals are answered as the bill-pay service's XML error (400).
 */
public final class BillPayOperations implements BankServer.Operations {

    @Override
    public void register(BankServer s) {
        s.bank().unsecureConfig.put("billPayConfiguration", Bank.map("completeConfigurationReceived", true,
                "showDisclosures", true, "paymentModel", "DELIVER_BY", "addPayee", Bank.map("shutOffSwitch", false),
                "successMessage", Bank.map("en_US", "Your payment is scheduled."),
                "supportsFixedNumberOfPayments", true, "supportsPaymentEndDate", true, "supportsOnDueDate", true,
                "supportsDaysBeforeDueDate", true, "supportsDifferentLastPaymentAmount", true,
                "supportsEditablePaymentRuleEmail", true, "registration", Bank.map("url", new Object() {
                    @Override
                    public String toString() {
                        return s.url() + "/billpay/v1/registration"; // the address is known once the server listens
                    }
                })));
        eBills.put("P2", new java.util.ArrayList<>(java.util.Collections.singletonList(new EBill("EB1", "P2",
                LocalDate.now().minusDays(3), LocalDate.now().plusDays(10), new BigDecimal("64.18"), new BigDecimal("20.00")))));
        on(s, "GET", "/billpay/v1/fis/([^/]+)/fiCustomers/([^/]+)/?", this::billPayUser);
        on(s, "GET", "/billpay/v1/registration/([^/]+)/register", this::registrationPage);
        on(s, "POST", "/billpay/v1/registration/([^/]+)/register", this::register);
        on(s, "GET", "/billpay/v1/disclosures/?", this::disclosures);
        on(s, "GET", "/billpay/v1/disclosures/([^/]+)\\.html", this::disclosurePage);
        on(s, "POST", "/billpay/v1/disclosures/?", this::acceptDisclosure);
        on(s, "GET", "/billpay/v1/dataChange/?", this::dataChange);
        on(s, "GET", "/billpay/v1/payees/?", this::payees);
        on(s, "GET", "/billpay/v1/fundingAccounts/?", this::fundingAccounts);
        on(s, "PUT", "/billpay/v1/payees/?", this::updatePayee);
        s.on("POST", "/billpay/v1/merchants/?", this::searchMerchants);
        s.on("POST", "/billpay/v1/payees/?", ex -> {
            try {
                return addPayee(ex);
            } catch (Bank.Refused r) {
                return new Reply(400, "application/xml", "<Error>" + Reply.el("errorCode", r.code)
                        + Reply.el("errorType", "USER_ERROR") + Reply.el("errorMessage", r.getMessage()) + "</Error>");
            }
        });
        on(s, "POST", "/billpay/v1/payments/history/?", this::payeeHistory);
        on(s, "GET", "/billpay/v1/ebills/?", this::eBills);
        on(s, "PUT", "/billpay/v1/ebills/?", this::fileEBill);
        on(s, "POST", "/billpay/v1/ebills/enrollments/?", this::enrollEBills);
        on(s, "GET", "/billpay/v1/ebills/([^/.]+)/?", this::viewEBill);
        on(s, "GET", "/billpay/v1/ebills/([^/]+)\\.pdf", ex -> {
            eBill(ex, ex.group(1));
            return new Reply(200, "application/pdf", "%PDF-1.4 e-bill " + ex.group(1));
        });
        on(s, "DELETE", "/billpay/v1/payees/([^/]+)/ebills/?", ex -> {
            Bank.Payee p = ex.bank.payee(user(ex), ex.group(1));
            if (eBills.remove(p.id) == null) {
                throw new Bank.Refused("EBILL_NOT_ACTIVE", "This payee does not send e-bills.");
            }
            return Reply.xml("<stopEBillResponse>" + Reply.el("status", "COMPLETE") + "</stopEBillResponse>");
        });
        on(s, "GET", "/billpay/v1/payees/([^/]+)/?", ex -> {
            Bank.Payee p = ex.bank.payee(user(ex), ex.group(1));
            return Reply.xml("<payeeResponse>" + payeeXml(ex.bank, p) + "</payeeResponse>");
        });
        on(s, "GET", "/billpay/v1/payees/([^/]+)/expeditedOptions/?", this::expeditedOptions);
        on(s, "GET", "/billpay/v1/payees/([^/]+)/paymentRules/?", this::paymentRules);
        on(s, "POST", "/billpay/v1/payees/([^/]+)/paymentRules/?", this::savePaymentRule);
        on(s, "PUT", "/billpay/v1/payees/([^/]+)/paymentRules/?", this::savePaymentRule);
        on(s, "DELETE", "/billpay/v1/payees/([^/]+)/paymentRules/([^/]+)/?", ex -> {
            synchronized (ex.bank) {
                Bank.Payee p = ex.bank.payee(user(ex), ex.group(1));
                if (paymentRules.getOrDefault(p.id, new java.util.HashMap<>()).remove(ex.group(2)) == null) {
                    throw new Bank.Refused("RULE_NOT_FOUND", "That automatic payment was not found.");
                }
            }
            return Reply.xml("<deletePaymentRuleResponse>" + Reply.el("status", "COMPLETE") + "</deletePaymentRuleResponse>");
        });
        on(s, "POST", "/billpay/v1/businessDate/?", this::businessDates);
        s.on("GET", "/sso/payrailz/?", this::payrailzPage);
        on(s, "GET", "/billpay/v1/payments/?", this::payments);
        on(s, "POST", "/billpay/v1/payments/?", this::schedulePayment);
        on(s, "GET", "/billpay/v1/payments/([^/]+)/?", ex -> Reply.xml("<paymentResponse>"
                + paymentXml(ex.bank, scheduledPayment(ex, ex.group(1))) + "</paymentResponse>"));
        on(s, "PUT", "/billpay/v1/payments/?", this::editPayment);
        on(s, "DELETE", "/billpay/v1/payments/([^/]+)/?", ex -> {
            ex.bank.cancelPayment(user(ex), ex.group(1));
            return Reply.empty(204);
        });
    }

    /** Registers a bill-pay operation; a refusal is answered as the bill-pay service's XML error. */
    private static void on(BankServer s, String method, String path, BankServer.Handler handler) {
        s.on(method, path, ex -> {
            try {
                return handler.handle(ex);
            } catch (Bank.Refused r) {
                return error(400, r.code, r.getMessage());
            }
        });
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, "application/xml", "<error>" + Reply.el("errorType", "USER_ERROR")
                + Reply.el("errorCode", code) + Reply.el("errorMessage", message) + Reply.el("statusMessage", message) + "</error>");
    }

    private static Bank.User user(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            throw new Bank.Refused("SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        return u;
    }

    /** The bill-pay terms every user accepts once; in the sample data Sam Smith has not yet. */
    static final String DISCLOSURE_ID = "BP-TERMS-2";
    final java.util.Set<String> acceptedDisclosure = new java.util.HashSet<>(java.util.Arrays.asList("jdoe"));

    /** Users whose bill pay offers expedited payments; in the sample data Jane Doe. */
    final java.util.Set<String> expedited = new java.util.HashSet<>(java.util.Arrays.asList("jdoe"));

    /** Users without a bill-pay login; in the sample data Kim Jones signs up on the registration page. */
    final java.util.Set<String> unregistered = new java.util.HashSet<>(java.util.Arrays.asList("kjones"));
    /** Sign-up forms handed out: form ticket to user name. */
    final java.util.Map<String, String> signUps = new java.util.concurrent.ConcurrentHashMap<>();

    private Reply registrationPage(Exchange ex) {
        String ticket = java.util.UUID.randomUUID().toString();
        signUps.put(ticket, user(ex).userName);
        return new Reply(200, "text/html", "<html><body><h1>Sign up for bill pay</h1><form method=\"post\">"
                + "<input type=\"hidden\" name=\"ticket\" value=\"" + ticket + "\"/><button type=\"submit\">Sign up</button></form>"
                + "<a href=\"cma://BPReg-Cancel\">Cancel</a></body></html>");
    }

    /** The sign-up form sent: the user gets a bill-pay login, and the page hands the outcome to the app. */
    private Reply register(Exchange ex) {
        String userName = ex.field("ticket") == null ? null : signUps.remove(ex.field("ticket"));
        String outcome = userName == null ? "Fail" : "Success";
        if (userName != null) {
            unregistered.remove(userName);
        }
        return new Reply(200, "text/html", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=cma://BPReg-" + outcome + "\"/></head></html>");
    }

    private Reply billPayUser(Exchange ex) {
        Bank.User u = user(ex);
        if (unregistered.contains(u.userName)) {
            return error(400, "BP_USER_NOT_REGISTERED", "Sign up for bill pay first.");
        }
        if (!acceptedDisclosure.contains(u.userName)) {
            return error(400, "BP_DISCLOSURE_ACCEPTANCE_REQUIRED", "Accept the bill pay terms first.");
        }
        return Reply.xml("<billPayUser>" + Reply.el("loginId", "bp-" + u.customerId)
                + Reply.el("emailAddress", u.email) + Reply.el("expeditedPaymentEligible", expedited.contains(u.userName)) + "</billPayUser>");
    }

    /**
     * The faster deliveries of a payee, sent today and delivered the next business day: electronic
     * to a payee with an account number, an overnight check to a payee with an address.
     */
    private Reply expeditedOptions(Exchange ex) {
        Bank.User u = user(ex);
        Bank.Payee p = ex.bank.payee(u, ex.group(1));
        if (!expedited.contains(u.userName)) {
            throw new Bank.Refused("EXPEDITED_NOT_AVAILABLE", "Expedited payments are not offered to you.");
        }
        LocalDate today = LocalDate.now().getDayOfWeek().getValue() >= 6 ? addBusinessDays(LocalDate.now(), 1) : LocalDate.now();
        String dates = "<paymentDate>" + today + "</paymentDate><expectedDeliveryDate>" + addBusinessDays(today, 1) + "</expectedDeliveryDate>";
        StringBuilder sb = new StringBuilder("<paymentOptions>");
        String[][] options = {{"EXPEDITED_ELECTRONIC", "Expedited electronic", EXPEDITED_FEES.get("EXPEDITED_ELECTRONIC"), p.accountNumber},
                {"OVERNIGHT_CHECK", "Overnight check", EXPEDITED_FEES.get("OVERNIGHT_CHECK"), p.address}};
        for (String[] o : options) {
            if (o[3] != null && !o[3].isEmpty()) {
                sb.append("<paymentOption>").append(Reply.el("id", o[0])).append(Reply.el("deliveryMethod", o[1]))
                        .append(Reply.el("deliveryFee", o[2])).append("<businessDate>").append(dates).append("</businessDate>")
                        .append("<deliveryDate>").append(dates).append("</deliveryDate></paymentOption>");
            }
        }
        return Reply.xml(sb.append("</paymentOptions>").toString());
    }

    /** The fee of each faster delivery method. */
    static final java.util.Map<String, String> EXPEDITED_FEES = java.util.Map.of("EXPEDITED_ELECTRONIC", "9.95", "OVERNIGHT_CHECK", "14.95");

    /** Faster deliveries of payments: payment id to its method, fee and check address (as the request sent it). */
    final java.util.Map<String, String[]> deliveries = new java.util.concurrent.ConcurrentHashMap<>();

    private Reply disclosures(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<disclosures>");
        if (!acceptedDisclosure.contains(u.userName)) {
            sb.append("<disclosure>").append(Reply.el("disclosureId", DISCLOSURE_ID))
                    .append(Reply.el("disclosureType", "BILL_PAY_TERMS")).append(Reply.el("timestamp", LocalDate.now()))
                    .append(Reply.el("legalDisclosureUrl", "http://" + ex.header("Host") + "/billpay/v1/disclosures/" + DISCLOSURE_ID + ".html"))
                    .append("</disclosure>");
        }
        return Reply.xml(sb.append("</disclosures>").toString());
    }

    private Reply disclosurePage(Exchange ex) {
        return new Reply(200, "text/html", "<html><body><h1>Bill pay terms</h1><p>Payments are sent from your account on the date you choose.</p></body></html>");
    }

    private Reply acceptDisclosure(Exchange ex) {
        Bank.User u = user(ex);
        if (!DISCLOSURE_ID.equals(ex.field("disclosureId"))) {
            throw new Bank.Refused("DISCLOSURE_NOT_FOUND", "That disclosure is not the current one.");
        }
        acceptedDisclosure.add(u.userName);
        return Reply.xml("<acceptDisclosureStatus>" + Reply.el("status", "ACCEPTED") + "</acceptDisclosureStatus>");
    }

    private Reply dataChange(Exchange ex) {
        user(ex);
        return Reply.xml("<dataChange>" + Reply.el("lastChanged", LocalDate.now()) + "</dataChange>");
    }

    private Reply payees(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<payees>");
        synchronized (ex.bank) {
            for (Bank.Payee p : ex.bank.payeesOf(u)) {
                sb.append(payeeXml(ex.bank, p).replace("</payee>", Reply.el("eBillStatus", eBillStatus(p)) + "</payee>"));
            }
        }
        return Reply.xml(sb.append("</payees>").toString());
    }

    /** Saves the payee's account number, nickname and, for a payee of the user's own, name and address. */
    private Reply updatePayee(Exchange ex) {
        Bank.User u = user(ex);
        synchronized (ex.bank) {
            Bank.Payee p = ex.bank.payee(u, ex.field("id"));
            String name = ex.field("name");
            if (name != null && name.trim().isEmpty()) {
                throw new Bank.Refused("PAYEE_NAME_REQUIRED", "Enter the payee name.");
            }
            if (name != null) {
                p.name = name.trim();
            }
            p.nickname = ex.field("nickName");
            if (ex.field("accountNumber") != null) {
                p.accountNumber = ex.field("accountNumber");
            }
            String street = ex.field("address1");
            if (street != null && !street.isEmpty()) {
                String city = ex.field("city");
                String state = ex.field("state");
                String zip = ex.field("postalCode");
                p.address = street + (city == null ? "" : ", " + city)
                        + (state == null ? "" : ", " + state) + (zip == null ? "" : " " + zip);
            }
            return Reply.xml("<payeeResponse>" + payeeXml(ex.bank, p) + "</payeeResponse>");
        }
    }

    /** The biller directory the merchant search looks in: id, name, group, address. */
    static final String[][] MERCHANTS = {
            {"M1", "Acme Gas", "Utilities", "9 Pipe Rd, Springfield, IL 62701"},
            {"M2", "Comcast Cable", "Cable and internet", "1 Cable Way, Philadelphia, PA 19103"},
            {"M3", "State Farm Insurance", "Insurance", "1 State Farm Plaza, Bloomington, IL 61710"},
            {"M4", "Verizon Wireless", "Phone", "140 West St, New York, NY 10007"},
            {"M5", "Visa Card Services", "Credit cards", "900 Metro Center Blvd, Foster City, CA 94404"}};

    /** Merchants whose name has a word starting with the query's merchantName. */
    private Reply searchMerchants(Exchange ex) {
        user(ex);
        String query = ex.field("merchantName");
        query = query == null ? "" : query.trim().toLowerCase();
        StringBuilder sb = new StringBuilder("<MerchantListResponse>");
        for (String[] m : MERCHANTS) {
            String name = m[1].toLowerCase();
            if (!query.isEmpty() && (name.startsWith(query) || name.contains(" " + query))) {
                sb.append("<merchant><id domainId=\"MERCHANT\">").append(m[0]).append("</id>")
                        .append(Reply.el("name", m[1])).append(Reply.el("global", "true")).append(Reply.el("groupName", m[2]))
                        .append(Reply.el("accountNumberHelpText", "The account number on your " + m[1] + " bill"))
                        .append(Reply.el("revision", "1")).append("</merchant>");
            }
        }
        return Reply.xml(sb.append("</MerchantListResponse>").toString());
    }

    /** Adds the payee the add-payee SDK posts: a merchant of the directory (by id) or one entered by hand. */
    private Reply addPayee(Exchange ex) {
        Bank.User u = user(ex);
        String merchantId = ex.field("id");
        String name = ex.field("name");
        String address = null;
        if (merchantId != null && !merchantId.isEmpty()) {
            String[] merchant = null;
            for (String[] m : MERCHANTS) {
                if (m[0].equals(merchantId)) {
                    merchant = m;
                }
            }
            if (merchant == null) {
                throw new Bank.Refused("MERCHANT_NOT_FOUND", "That biller was not found.");
            }
            name = merchant[1];
            address = merchant[3];
        }
        String account = ex.field("accountNumber");
        if (account == null || account.trim().isEmpty()) {
            throw new Bank.Refused("ACCOUNT_NUMBER_REQUIRED", "Enter your account number with this payee.");
        }
        String nick = ex.field("nickName");
        Bank.Payee p = ex.bank.addPayee(u, name, nick == null || nick.trim().isEmpty() ? null : nick.trim(), account.trim(), address);
        return Reply.xml("<AddPayeeResponse><payee><id domainId=\"PAYEE\">" + p.id + "</id>" + Reply.el("name", p.name)
                + Reply.el("accountNumber", p.accountNumber) + Reply.el("nickName", p.nickname) + "</payee></AddPayeeResponse>");
    }

    /** The payments to one payee, newest first. */
    private Reply payeeHistory(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<payments>");
        synchronized (ex.bank) {
            Bank.Payee p = ex.bank.payee(u, ex.field("payeeId"));
            java.util.List<Bank.Payment> list = ex.bank.paymentsOf(u);
            java.util.Collections.reverse(list);
            for (Bank.Payment pm : list) {
                if (pm.payeeId.equals(p.id) && !"CANCELLED".equals(pm.status)) {
                    sb.append(paymentXml(ex.bank, pm));
                }
            }
        }
        return Reply.xml(sb.append("</payments>").toString());
    }

    /** Automatic payment rules, per payee id: rule id to the rule's XML as last saved. */
    final java.util.Map<String, java.util.Map<String, String>> paymentRules = new java.util.LinkedHashMap<>();
    private int lastRuleId;

    private Reply paymentRules(Exchange ex) {
        StringBuilder sb = new StringBuilder("<paymentRules>");
        synchronized (ex.bank) {
            Bank.Payee p = ex.bank.payee(user(ex), ex.group(1));
            for (String rule : paymentRules.getOrDefault(p.id, java.util.Collections.emptyMap()).values()) {
                sb.append(rule);
            }
        }
        return Reply.xml(sb.append("</paymentRules>").toString());
    }

    /**
     * Saves the posted rule (a new one gets an id) or the put one (under its id): paid from a deposit
     * account of the user; a recurring rule needs an amount above zero and a frequency, an automatic
     * one a payee that sends e-bills.
     */
    private Reply savePaymentRule(Exchange ex) {
        Bank.User u = user(ex);
        java.util.regex.Matcher body = java.util.regex.Pattern.compile("<paymentRule[^>]*>(.*)</paymentRule>",
                java.util.regex.Pattern.DOTALL).matcher(ex.body == null ? "" : ex.body);
        if (!body.find()) {
            throw new Bank.Refused("RULE_REQUIRED", "Send the automatic payment.");
        }
        String rule = body.group(1);
        synchronized (ex.bank) {
            Bank.Payee p = ex.bank.payee(u, ex.group(1));
            Bank.Account from = ex.bank.accounts.get(ex.field("accountId"));
            if (from == null || from.owner != u || !"DEPOSIT".equals(from.category)) {
                throw new Bank.Refused("ACCOUNT_REQUIRED", "Choose the account to pay from.");
            }
            String type = ex.field("ruleType");
            if ("RECURRING".equals(type)) {
                java.util.regex.Matcher amount = java.util.regex.Pattern.compile("<paymentAmount>.*?<amount>([^<]*)</amount>",
                        java.util.regex.Pattern.DOTALL).matcher(rule);
                BigDecimal value = amount.find() ? CoreOperations.amount(amount.group(1)) : null;
                if (value == null || value.signum() <= 0) {
                    throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
                }
                if (ex.field("frequency") == null || ex.field("frequency").isEmpty()) {
                    throw new Bank.Refused("FREQUENCY_REQUIRED", "Choose how often to pay.");
                }
            } else if (!"AUTOMATIC".equals(type)) {
                throw new Bank.Refused("RULE_TYPE_REQUIRED", "Choose the kind of automatic payment.");
            } else if (!eBills.containsKey(p.id)) {
                throw new Bank.Refused("EBILL_NOT_ACTIVE", "This payee does not send e-bills.");
            }
            java.util.Map<String, String> rules = paymentRules.computeIfAbsent(p.id, k -> new java.util.LinkedHashMap<>());
            String id = "POST".equals(ex.method) ? "R" + (++lastRuleId) : ex.field("id");
            if (!"POST".equals(ex.method) && !rules.containsKey(id)) {
                throw new Bank.Refused("RULE_NOT_FOUND", "That automatic payment was not found.");
            }
            String saved = "<paymentRule>" + Reply.el("id", id) + Reply.el("payeeId", p.id)
                    + Reply.el("accountName", from.name) + Reply.el("accountNickname", from.name)
                    + rule.replaceAll("(?s)<(id|payeeId|accountName|accountNickname)(\\s*/>|>[^<]*</\\1>)", "").trim()
                    + "</paymentRule>";
            rules.put(id, saved);
            return Reply.xml("<paymentRuleResponse>" + saved + "</paymentRuleResponse>");
        }
    }

    /** E-bills the payees sent, per payee id. */
    final java.util.Map<String, java.util.List<EBill>> eBills = new java.util.LinkedHashMap<>();

    static final class EBill {
        final String id;
        final String payeeId;
        final LocalDate received;
        final LocalDate due;
        final BigDecimal amount;
        final BigDecimal minimum;
        String status = "UNPAID";

        EBill(String id, String payeeId, LocalDate received, LocalDate due, BigDecimal amount, BigDecimal minimum) {
            this.id = id;
            this.payeeId = payeeId;
            this.received = received;
            this.due = due;
            this.amount = amount;
            this.minimum = minimum;
        }
    }

    /**
     * E-bill enrolment of a payee: asked without values, it answers the form (the account number
     * on the bill); with the number of the payee's account, the payee sends e-bills from then on.
     */
    private Reply enrollEBills(Exchange ex) {
        Bank.Payee p = ex.bank.payee(user(ex), ex.field("payeeId"));
        java.util.regex.Matcher token = java.util.regex.Pattern.compile(
                "<tokenId>accountNumber</tokenId>.*?<value>\\s*<value>([^<]*)</value>", java.util.regex.Pattern.DOTALL)
                .matcher(ex.body == null ? "" : ex.body);
        String given = token.find() ? token.group(1).trim() : "";
        String status = "IN_PROGRESS";
        if (!given.isEmpty()) {
            if (!given.equals(p.accountNumber)) {
                throw new Bank.Refused("EBILL_ACCOUNT_MISMATCH", "That account number does not match this payee.");
            }
            synchronized (ex.bank) {
                eBills.putIfAbsent(p.id, new java.util.ArrayList<>());
            }
            status = "COMPLETE";
        }
        return Reply.xml("<eBillEnrollmentResponse><eBillEnrollment>" + Reply.el("payeeId", p.id) + Reply.el("status", status)
                + "<tokens><token>" + Reply.el("tokenId", "accountNumber") + Reply.el("displayLabel", "Account number on your bill")
                + Reply.el("type", "TEXT") + Reply.el("required", "true") + "</token></tokens></eBillEnrollment></eBillEnrollmentResponse>");
    }

    /** An e-bill of one of the signed-in user's payees. */
    private EBill eBill(Exchange ex, String billId) {
        Bank.User u = user(ex);
        synchronized (ex.bank) {
            for (Bank.Payee p : ex.bank.payeesOf(u)) {
                for (EBill b : eBills.getOrDefault(p.id, java.util.Collections.emptyList())) {
                    if (b.id.equals(billId)) {
                        return b;
                    }
                }
            }
        }
        throw new Bank.Refused("EBILL_NOT_FOUND", "That e-bill was not found.");
    }

    /** Where the bill's image (a PDF served here) is found. */
    private Reply viewEBill(Exchange ex) {
        EBill b = eBill(ex, ex.group(1));
        return Reply.xml("<viewEBillResponse>" + Reply.el("imageUrl", "http://" + ex.header("Host")
                + "/billpay/v1/ebills/" + b.id + ".pdf") + "</viewEBillResponse>");
    }

    /** Files an e-bill under a new status (FILED_MARKED_PAID: paid outside bill pay). */
    private Reply fileEBill(Exchange ex) {
        Bank.Payee p = ex.bank.payee(user(ex), ex.field("payeeId"));
        for (EBill b : eBills.getOrDefault(p.id, java.util.Collections.emptyList())) {
            if (b.id.equals(ex.field("billId"))) {
                String status = ex.field("paymentStatus");
                if (status == null || status.isEmpty()) {
                    throw new Bank.Refused("STATUS_REQUIRED", "Choose how the bill was paid.");
                }
                b.status = status;
                return Reply.empty(204);
            }
        }
        throw new Bank.Refused("EBILL_NOT_FOUND", "That e-bill was not found.");
    }

    /** The user's e-bills that are still unpaid. */
    private Reply eBills(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<eBills>");
        synchronized (ex.bank) {
            for (Bank.Payee p : ex.bank.payeesOf(u)) {
                for (EBill b : eBills.getOrDefault(p.id, java.util.Collections.emptyList())) {
                    if ("UNPAID".equals(b.status)) {
                        sb.append(eBillXml(p, b));
                    }
                }
            }
        }
        return Reply.xml(sb.append("</eBills>").toString());
    }

    static String eBillXml(Bank.Payee p, EBill b) {
        return "<eBill>" + Reply.el("id", b.id) + Reply.el("payeeId", p.id) + Reply.el("payeeName", p.name)
                + Reply.el("receivedDate", b.received) + Reply.el("dueDate", b.due)
                + Reply.el("dueAmount", b.amount) + Reply.el("minDueAmount", b.minimum)
                + Reply.el("balanceAmount", b.amount) + Reply.el("paymentStatus", b.status) + "</eBill>";
    }

    /** The user's deposit accounts that can pay bills; the first checking account is the default. */
    private Reply fundingAccounts(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<fundingAccounts>");
        boolean defaultGiven = false;
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                if (!"DEPOSIT".equals(a.category)) {
                    continue;
                }
                boolean isDefault = !defaultGiven && "CHECKING".equals(a.type);
                defaultGiven |= isDefault;
                sb.append("<fundingAccount>").append(Reply.el("id", a.id))
                        .append(Reply.el("providerAccountNumber", "x" + a.number.substring(a.number.length() - 4)))
                        .append(Reply.el("nickName", a.name)).append(Reply.el("default", isDefault))
                        .append("</fundingAccount>");
            }
        }
        return Reply.xml(sb.append("</fundingAccounts>").toString());
    }

    /**
     * The next business days (weekdays) from the asked start date or today: the payment is sent on one
     * and delivered two business days later.
     */
    private Reply businessDates(Exchange ex) {
        user(ex);
        LocalDate from = date(ex.field("startDate"));
        LocalDate day = from == null || from.isBefore(LocalDate.now()) ? LocalDate.now() : from;
        StringBuilder sb = new StringBuilder("<businessDates>");
        for (int n = 0; n < 5; day = day.plusDays(1)) {
            if (day.getDayOfWeek().getValue() >= 6) {
                continue;
            }
            sb.append("<businessDate>").append(Reply.el("fundingAccountId", ex.field("fundingAccountId")))
                    .append(Reply.el("paymentDate", day)).append(Reply.el("expectedDeliveryDate", addBusinessDays(day, 2)))
                    .append("</businessDate>");
            n++;
        }
        return Reply.xml(sb.append("</businessDates>").toString());
    }

    static LocalDate addBusinessDays(LocalDate day, int n) {
        LocalDate d = day;
        while (n > 0) {
            d = d.plusDays(1);
            if (d.getDayOfWeek().getValue() < 6) {
                n--;
            }
        }
        return d;
    }

    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
    }

    /** Payrailz bill pay, signed on by the session its header names: the user's payees and scheduled payments. */
    private Reply payrailzPage(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return new Reply(401, "text/html", "<html><body><p>Your session has ended. Sign in again.</p></body></html>");
        }
        StringBuilder sb = new StringBuilder("<html><head><title>Payrailz</title></head><body><h1>Pay bills, "
                + Reply.esc(u.firstName) + "</h1><ul>");
        synchronized (ex.bank) {
            for (Bank.Payee p : ex.bank.payeesOf(u)) {
                sb.append("<li>").append(Reply.esc(p.nickname == null ? p.name : p.nickname)).append("</li>");
            }
            sb.append("</ul><ul>");
            for (Bank.Payment pm : ex.bank.paymentsOf(u)) {
                if ("SCHEDULED".equals(pm.status)) {
                    sb.append("<li>").append(Reply.esc(ex.bank.payees.get(pm.payeeId).name)).append(" $").append(pm.amount)
                            .append(" on ").append(pm.date).append("</li>");
                }
            }
        }
        return new Reply(200, "text/html", sb.append("</ul></body></html>").toString());
    }

    /** Scheduled payments of the user (cancelled ones are left out). */
    private Reply payments(Exchange ex) {
        Bank.User u = user(ex);
        StringBuilder sb = new StringBuilder("<payments>");
        synchronized (ex.bank) {
            for (Bank.Payment pm : ex.bank.paymentsOf(u)) {
                if (!"CANCELLED".equals(pm.status)) {
                    sb.append(paymentXml(ex.bank, pm));
                }
            }
        }
        return Reply.xml(sb.append("</payments>").toString());
    }

    private Reply schedulePayment(Exchange ex) {
        Bank.User u = user(ex);
        String payeeId = ex.field("payee");
        if (payeeId == null || payeeId.isEmpty()) {
            throw new Bank.Refused("PAYEE_REQUIRED", "Choose a payee.");
        }
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        String method = ex.field("deliveryMethod");
        if (method != null && !method.isEmpty() && !"STANDARD_ELECTRONIC".equals(method)
                && (!expedited.contains(u.userName) || !EXPEDITED_FEES.containsKey(method))) {
            throw new Bank.Refused("DELIVERY_METHOD_NOT_OFFERED", "That delivery is not offered for this payment.");
        }
        if (method != null && EXPEDITED_FEES.containsKey(method) && date(ex.field("paymentDate")) == null) {
            throw new Bank.Refused("PAYMENT_DATE_REQUIRED", "Choose the day the payment is sent.");
        }
        Bank.Payment pm = ex.bank.pay(u, payeeId, ex.field("fundingAccount"), amount, date(ex.field("paymentDate")),
                ex.field("payeeMessage"));
        if (method != null && EXPEDITED_FEES.containsKey(method)) {
            java.util.regex.Matcher address = java.util.regex.Pattern.compile("<address>.*?</address>", java.util.regex.Pattern.DOTALL).matcher(ex.body);
            deliveries.put(pm.id, new String[]{method, EXPEDITED_FEES.get(method), address.find() ? address.group() : ""});
        }
        return Reply.xml("<paymentResponse>" + paymentXml(ex.bank, pm) + "</paymentResponse>");
    }

    /** A payment of the signed-in user that is still scheduled. */
    private static Bank.Payment scheduledPayment(Exchange ex, String id) {
        Bank.Payment pm = ex.bank.payments.get(id);
        if (pm == null || pm.owner != user(ex) || !"SCHEDULED".equals(pm.status)) {
            throw new Bank.Refused("PAYMENT_NOT_FOUND", "No scheduled payment " + id + ".");
        }
        return pm;
    }

    /** Changes the amount, date and memo of a scheduled payment (payee and account stay). */
    private Reply editPayment(Exchange ex) {
        Bank.Payment pm = scheduledPayment(ex, ex.field("id"));
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        LocalDate when = date(ex.field("paymentDate"));
        if (when != null && when.isBefore(LocalDate.now())) {
            throw new Bank.Refused("INVALID_DATE", "The payment date cannot be in the past.");
        }
        synchronized (ex.bank) {
            pm.amount = amount;
            pm.date = when == null ? pm.date : when;
            pm.memo = ex.field("memo");
        }
        return Reply.xml("<paymentResponse>" + paymentXml(ex.bank, pm) + "</paymentResponse>");
    }

    /** A payment as the bill-pay service answers it; a faster delivery arrives the next business day, a standard one two later. */
    String paymentXml(Bank bank, Bank.Payment pm) {
        String[] delivery = deliveries.getOrDefault(pm.id, new String[]{"STANDARD_ELECTRONIC", null, ""});
        Bank.Payee p = bank.payees.get(pm.payeeId);
        Bank.Account from = bank.accounts.get(pm.fromAccountId);
        return "<payment>" + Reply.el("id", pm.id) + Reply.el("payeeId", pm.payeeId)
                + Reply.el("payeeName", p == null ? null : p.name) + Reply.el("payeeNickName", p == null ? null : p.nickname)
                + Reply.el("payeeAccountNumber", p == null ? null : p.accountNumber)
                + Reply.el("fundingAccountId", pm.fromAccountId) + Reply.el("fundingAccountName", from == null ? null : from.name)
                + Reply.el("amount", pm.amount) + Reply.el("paymentDate", pm.date)
                + Reply.el("expectedDeliveryDate", addBusinessDays(pm.date, delivery[1] == null ? 2 : 1))
                + Reply.el("confirmationNumber", "C" + pm.id)
                + Reply.el("paymentStatus", "PROCESSED".equals(pm.status) ? "COMPLETED" : pm.status)
                + Reply.el("deliveryMethod", delivery[0]) + Reply.el("deliveryFee", delivery[1]) + Reply.el("memo", pm.memo)
                + delivery[2] + "</payment>";
    }

    /** ACTIVE for a payee that sends e-bills, else NOT_AVAILABLE. */
    String eBillStatus(Bank.Payee p) {
        return eBills.containsKey(p.id) ? "ACTIVE" : "NOT_AVAILABLE";
    }

    static String payeeXml(Bank bank, Bank.Payee p) {
        String[] parts = p.address == null ? new String[0] : p.address.split(",");
        String street = parts.length > 0 ? parts[0].trim() : null;
        String city = parts.length > 1 ? parts[1].trim() : null;
        String state = null;
        String zip = null;
        if (parts.length > 2) {
            String[] stateZip = parts[2].trim().split(" ");
            state = stateZip[0];
            zip = stateZip.length > 1 ? stateZip[1] : null;
        }
        Bank.Payment last = null;
        for (Bank.Payment pm : bank.paymentsOf(p.owner)) {
            if (pm.payeeId.equals(p.id) && "PROCESSED".equals(pm.status)) {
                last = pm;
            }
        }
        return "<payee>" + Reply.el("id", p.id) + Reply.el("name", p.name) + Reply.el("nickName", p.nickname)
                + Reply.el("accountNumber", p.accountNumber) + Reply.el("type", "UNMANAGED")
                + Reply.el("lastPaymentDate", last == null ? null : last.date)
                + Reply.el("lastPaymentAmount", last == null ? null : last.amount)
                + "<address>" + Reply.el("address1", street) + Reply.el("city", city) + Reply.el("state", state)
                + Reply.el("postalCode", zip) + "</address>"
                + "</payee>";
    }
}
