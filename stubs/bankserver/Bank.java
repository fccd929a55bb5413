// Stand-in bank server: the bank's data set (users, accounts, transactions, payees, payments, recipients, deposits) and the operations that change it.
package bankserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class Bank {

    public static final String FIID = "00516";

    public static final class User {
        public String userName;
        public String password;
        public final String customerId;
        public final String authId;
        public final String firstName;
        public final String lastName;
        public String email;
        public String segmentId = "RETAIL";
        public int failedLogins;
        /** Phone the second factor goes to; null: the user signs in without one (unless secondFactor). */
        public String phone;
        /** Signs in with a second factor even without a phone on file: a phone is added first. */
        public boolean secondFactor;
        /** The last one-time code sent to the phone. */
        public String oneTimeCode;
        /** Profile status type (ESIGN, TCPA...) the user has yet to accept after login; null: none. */
        public String pendingDisclosure;
        /** Answer to the TCPA consent (calls and texts) page; null: not asked yet. */
        public Boolean tcpaConsent;
        /** The PIN set on the host PIN page; null: none. */
        public String pin;
        /** The password must be changed before the next sign-in goes on (forced password change). */
        public boolean mustChangePassword;
        /** A legacy login that must be converted before the user can sign in (adaptive conversion). */
        public boolean legacyUser;
        /** Biometric sign-in credentials of the user's device, by type: the token handed out at enrolment. */
        public final Map<String, String> alternateCredentials = new LinkedHashMap<>();
        /** The ids of the receipts the user captured (1099). */
        public final List<String> receipts = new ArrayList<>();

        User(String userName, String password, String customerId, String firstName, String lastName, String email) {
            this.userName = userName;
            this.password = password;
            this.customerId = customerId;
            this.authId = "auth-" + customerId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }
    }

    public static final class Account {
        public final String id;
        public final String number;
        public String name;
        public final String type;
        public final String category;
        public final User owner;
        public BigDecimal balance;
        public BigDecimal available;
        public boolean hidden;
        /** Shown among the favourites of the accounts card. */
        public boolean favorite;
        /** Where the account is listed among its owner's: lower first. */
        public int sortOrder;
        /** Further gateway fields of the account (element name to value): rates, due and past due. */
        public final Map<String, Object> details = new LinkedHashMap<>();

        Account(String id, String number, String name, String type, String category, User owner, String balance) {
            this.id = id;
            this.number = number;
            this.name = name;
            this.type = type;
            this.category = category;
            this.owner = owner;
            this.balance = new BigDecimal(balance);
            this.available = this.balance;
            this.favorite = "CHECKING".equals(type);
        }
    }

    public static final class Txn {
        public final String id;
        public final String accountId;
        public final LocalDate date;
        public final String description;
        /** Signed: negative for money out. */
        public final BigDecimal amount;
        public final boolean pending;
        public final String checkNumber;
        public BigDecimal balanceAfter;

        Txn(String id, String accountId, LocalDate date, String description, BigDecimal amount,
            boolean pending, String checkNumber, BigDecimal balanceAfter) {
            this.id = id;
            this.accountId = accountId;
            this.date = date;
            this.description = description;
            this.amount = amount;
            this.pending = pending;
            this.checkNumber = checkNumber;
            this.balanceAfter = balanceAfter;
        }
    }

    public static final class Payee {
        public final String id;
        public final User owner;
        public String name;
        public String nickname;
        public String accountNumber;
        public String address;

        Payee(String id, User owner, String name, String nickname, String accountNumber, String address) {
            this.id = id;
            this.owner = owner;
            this.name = name;
            this.nickname = nickname;
            this.accountNumber = accountNumber;
            this.address = address;
        }
    }

    public static final class Payment {
        public final String id;
        public final User owner;
        public final String payeeId;
        public final String fromAccountId;
        public BigDecimal amount;
        public LocalDate date;
        public String status;
        public String memo;

        Payment(String id, User owner, String payeeId, String fromAccountId, BigDecimal amount, LocalDate date, String status) {
            this.id = id;
            this.owner = owner;
            this.payeeId = payeeId;
            this.fromAccountId = fromAccountId;
            this.amount = amount;
            this.date = date;
            this.status = status;
        }
    }

    public static final class Recipient {
        public final String id;
        public final User owner;
        public String firstName;
        public String lastName;
        public String nickname;
        public String accountNumber;
        public String email;

        Recipient(String id, User owner, String firstName, String lastName, String nickname, String accountNumber, String email) {
            this.id = id;
            this.owner = owner;
            this.firstName = firstName;
            this.lastName = lastName;
            this.nickname = nickname;
            this.accountNumber = accountNumber;
            this.email = email;
        }
    }

    public static final class Transfer {
        public final String id;
        public final User owner;
        public final String fromAccountId;
        public final String toAccountId;
        public final BigDecimal amount;
        public final LocalDate date;
        public final String memo;
        public final String frequency;
        public String status;

        Transfer(String id, User owner, String fromAccountId, String toAccountId, BigDecimal amount,
                 LocalDate date, String memo, String frequency, String status) {
            this.id = id;
            this.owner = owner;
            this.fromAccountId = fromAccountId;
            this.toAccountId = toAccountId;
            this.amount = amount;
            this.date = date;
            this.memo = memo;
            this.frequency = frequency;
            this.status = status;
        }
    }

    public static final class Deposit {
        public final String id;
        public final User owner;
        public final String accountId;
        public final BigDecimal amount;
        public final LocalDate date;
        public String status;

        Deposit(String id, User owner, String accountId, BigDecimal amount, LocalDate date, String status) {
            this.id = id;
            this.owner = owner;
            this.accountId = accountId;
            this.amount = amount;
            this.date = date;
            this.status = status;
        }
    }

    public static final class Session {
        public final String id;
        public final User user;
        public final String token;
        public final String secret;
        /** The user passed the step-up check in this session (AuthOperations' step-up page). */
        public boolean steppedUp;

        Session(String id, User user, String token, String secret) {
            this.id = id;
            this.user = user;
            this.token = token;
            this.secret = secret;
        }
    }

    /** Why an operation was refused; the message is meant for the user. */
    public static final class Refused extends RuntimeException {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Txn> transactions = new ArrayList<>();
    public final Map<String, Payee> payees = new LinkedHashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final Map<String, Recipient> recipients = new LinkedHashMap<>();
    public final Map<String, Transfer> transfers = new LinkedHashMap<>();
    public final Map<String, Deposit> deposits = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Business items waiting for approval, by approval item id; each names the approver ("approver"). */
    public final Map<String, Map<String, Object>> approvals = new LinkedHashMap<>();
    /**
     * Business customers' companies, by customer id: companyId, name (the business TIN's holder), selfApproval,
     * confirmAbove (approving a payment of a larger amount needs the approver's security token code) and
     * phone (the company's number for out-of-band confirmations).
     */
    public final Map<String, Map<String, Object>> companies = new LinkedHashMap<>();
    /** Business sub-users, by user id; each names its company's customer id ("companyCustomerId"). */
    public final Map<String, Map<String, Object>> subUsers = new LinkedHashMap<>();
    /** Consumer key handed out by the client credential call, to the user who asked for it. */
    public final Map<String, User> consumers = new LinkedHashMap<>();
    /** Configuration JSON trees; operations of other parts may add their sections. */
    public final Map<String, Object> unsecureConfig = new LinkedHashMap<>();
    public final Map<String, Object> secureConfig = new LinkedHashMap<>();
    /** Users whose password check passed and who wait for their access token. */
    private final Map<String, User> authenticated = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(5000);

    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** The sample data set every server starts with. */
    public static Bank sample() {
        Bank b = new Bank();
        LocalDate today = LocalDate.now();
        User jane = b.addUser("jdoe", "Passw0rd!", "1001", "Jane", "Doe", "jane.doe@example.com");
        User sam = b.addUser("ssmith", "Secret123", "1002", "Sam", "Smith", "sam.smith@example.com");
        User pat = b.addUser("pbiz", "Busin3ss!", "3001", "Pat", "Lee", "pat.lee@example.com");
        pat.segmentId = "BUSINESS";
        b.addAccount("A100", "0000123456", "Everyday Checking", "CHECKING", "DEPOSIT", jane, "2540.75");
        b.addAccount("A101", "0000654321", "Rainy Day Savings", "SAVINGS", "DEPOSIT", jane, "10250.00");
        b.addAccount("A102", "4111000011112222", "Rewards Card", "CREDIT_CARD_LOAN", "LOAN", jane, "-432.10");
        b.accounts.get("A101").details.putAll(map("annualPercentageYield", "1.25", "interestRate", "1.24", "interestYearToDate", "98.40"));
        b.accounts.get("A102").details.putAll(map("creditLimit", "5000.00", "minimumPaymentAmount", "35.00",
                "dueDate", today.plusDays(12) + "-00:00", "pastDueDate", today.minusDays(3) + "-00:00", "pastDueInterestAmount", "4.10"));
        User kim = b.addUser("kjones", "Kim4Jones", "1003", "Kim", "Jones", "kim.jones@example.com");
        kim.phone = "5550142";
        b.addAccount("A310", "0000333444", "Kim Checking", "CHECKING", "DEPOSIT", kim, "1500.00");
        User morgan = b.addUser("mlee", "Morgan#Lee1", "1004", "Morgan", "Lee", "morgan.lee@example.com");
        morgan.pendingDisclosure = "ESIGN";
        b.addAccount("A400", "0000444555", "Morgan Checking", "CHECKING", "DEPOSIT", morgan, "640.00");
        User riley = b.addUser("rpatel", "Riley#Patel2", "1005", "Riley", "Patel", "riley.patel@example.com");
        riley.pendingDisclosure = "LOGINID";
        b.addAccount("A500", "0000555666", "Riley Checking", "CHECKING", "DEPOSIT", riley, "310.00");
        b.addAccount("A200", "0000777888", "Sam Checking", "CHECKING", "DEPOSIT", sam, "820.00");
        b.addAccount("A201", "0000999000", "Sam Savings", "SAVINGS", "DEPOSIT", sam, "3000.00");
        b.addAccount("A300", "0000300300", "Lee Hardware Operating", "CHECKING", "DEPOSIT", pat, "48250.00");
        b.approvals.put("AP1", map("approver", "pbiz", "kind", "payment", "approvalItemId", "AP1", "approvalType", "PAYROLL",
                "name", "Payroll run", "type", "PAYROLL", "amount", 1250.00, "description", "Payroll from A300", "createdBy", "SU1"));
        b.approvals.put("AP2", map("approver", "pbiz", "kind", "payment", "approvalItemId", "AP2", "approvalType", "DOMESTIC_WIRE",
                "name", "Supplier wire", "type", "DOMESTIC_WIRE", "amount", 4800.00, "description", "Wire from A300", "createdBy", "pbiz"));
        b.approvals.put("AP3", map("approver", "pbiz", "kind", "payment", "approvalItemId", "AP3", "approvalType", "DOMESTIC_WIRE",
                "name", "Equipment purchase", "type", "DOMESTIC_WIRE", "amount", 25000.00, "description", "Wire from A300", "createdBy", "SU1"));
        b.approvals.put("AP4", map("approver", "pbiz", "kind", "template", "approvalItemId", "AP4", "approvalType", "DOMESTIC_WIRE",
                "name", "Supplier wires", "type", "DOMESTIC_WIRE", "account", "******0300", "numOfRecipients", 2,
                "description", "Wire template from A300", "createdBy", "SU1"));
        b.companies.put("3001", map("companyId", "C3001", "name", "Lee Hardware LLC", "selfApproval", false,
                "confirmAbove", 10000.00, "phone", "5550300"));
        b.subUsers.put("SU1", map("companyCustomerId", "3001", "userId", "SU1", "firstName", "Alex", "lastName", "Park",
                "status", "ACTIVE", "admin", false, "locked", false, "userActive", true, "pending", false, "access", true, "phone", "5550181"));
        b.subUsers.put("SU2", map("companyCustomerId", "3001", "userId", "SU2", "firstName", "Robin", "lastName", "Cole",
                "status", "LOCKED", "admin", false, "locked", true, "userActive", true, "pending", false, "access", true, "phone", "5550182"));
        b.record("A100", today.minusDays(9), "PAYROLL DEPOSIT", new BigDecimal("2100.00"), false, null);
        b.record("A100", today.minusDays(6), "GROCERY MARKET", new BigDecimal("-84.32"), false, null);
        b.record("A100", today.minusDays(4), "CHECK 1042", new BigDecimal("-150.00"), false, "1042");
        b.record("A100", today.minusDays(1), "COFFEE SHOP", new BigDecimal("-4.75"), true, null);
        b.record("A101", today.minusDays(20), "INTEREST PAYMENT", new BigDecimal("8.51"), false, null);
        b.record("A102", today.minusDays(3), "ONLINE STORE", new BigDecimal("-63.20"), false, null);
        b.record("A200", today.minusDays(5), "PAYROLL DEPOSIT", new BigDecimal("900.00"), false, null);
        b.payees.put("P1", new Payee("P1", jane, "City Power and Light", "Electric", "998877", "1 Main St, Springfield"));
        b.payees.put("P2", new Payee("P2", jane, "Metro Water", "Water", "554433", "20 River Rd, Springfield"));
        b.payees.put("P3", new Payee("P3", sam, "Phone Company", "Phone", "112233", "5 Tower Ave, Springfield"));
        b.payments.put("PM1", new Payment("PM1", jane, "P1", "A100", new BigDecimal("75.40"), today.plusDays(5), "SCHEDULED"));
        b.recipients.put("R1", new Recipient("R1", jane, "Sam", "Smith", "Sam", "0000777888", "sam.smith@example.com"));
        b.unsecureConfig.put("fiId", FIID);
        b.unsecureConfig.put("fiName", "Sample Community Bank");
        // Read by ServiceLocator: one member per configuration class, named after the class.
        b.unsecureConfig.put("fISpecificConfiguration", map(
                "apx", map("authentication", map("enabled", false), "sha256", map("enabled", false)),
                "phone", map("phoneNumber", "555-0100", "label", map("en_US", "Call us")),
                "email", map("address", "help@bank.example", "label", map("en_US", "Email us")),
                "website", map("url", "https://bank.example/")));
        b.unsecureConfig.put("demoConfiguration", map("enabled", true, "userIdPattern", "(?i)demo\\d*"));
        b.unsecureConfig.put("settingsConfiguration", map("mySettingsConfiguration",
                map("enabled", true, "label", "My settings", "mySettingsURL", "https://bank.example/mysettings")));
        b.secureConfig.put("navigation", map("items", new ArrayList<>()));
        return b;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    public synchronized User addUser(String userName, String password, String customerId, String first, String last, String email) {
        User u = new User(userName, password, customerId, first, last, email);
        users.put(userName.toLowerCase(), u);
        return u;
    }

    public synchronized Account addAccount(String id, String number, String name, String type, String category, User owner, String balance) {
        Account a = new Account(id, number, name, type, category, owner, balance);
        a.sortOrder = (accounts.size() + 1) * 1000;
        accounts.put(id, a);
        return a;
    }

    private Txn record(String accountId, LocalDate date, String description, BigDecimal amount, boolean pending, String check) {
        Account a = accounts.get(accountId);
        Txn t = new Txn(nextId("T"), accountId, date, description, amount, pending, check, a.balance);
        // a row dated before today is history kept at today's balance: the rows before it had its amount less
        for (Txn earlier : transactions) {
            if (date.isBefore(LocalDate.now()) && earlier.accountId.equals(accountId) && earlier.date.isBefore(date)) {
                earlier.balanceAfter = earlier.balanceAfter.subtract(amount);
            }
        }
        transactions.add(t);
        return t;
    }

    // ---- sign-in

    /** The user, when the password matches; a wrong password is counted and refused. */
    public synchronized User checkPassword(String userName, String password) {
        User u = userName == null ? null : users.get(userName.trim().toLowerCase());
        if (u == null) {
            throw new Refused("AUTH_INVALID_CREDENTIALS", "The user ID or password is incorrect.");
        }
        if (u.failedLogins >= 5) {
            throw new Refused("AUTH_ACCOUNT_LOCKED", "Too many failed attempts. The user is locked.");
        }
        if (!u.password.equals(password)) {
            u.failedLogins++;
            throw new Refused("AUTH_INVALID_CREDENTIALS", "The user ID or password is incorrect.");
        }
        u.failedLogins = 0;
        return u;
    }

    public synchronized String issueConsumerKey(User u) {
        String key = "ck-" + UUID.randomUUID();
        consumers.put(key, u);
        return key;
    }

    /** The user a consumer key was given to, when the text contains one. */
    public synchronized User consumerIn(String text) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, User> e : consumers.entrySet()) {
            if (text.contains(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    public synchronized void markAuthenticated(String consumerKey, User u) {
        authenticated.put(consumerKey == null ? "" : consumerKey, u);
    }

    /** The authenticated user waiting for a token: by the consumer key or client session id in the text. */
    public synchronized User takeAuthenticated(String text) {
        String found = null;
        for (String key : authenticated.keySet()) {
            if (!key.isEmpty() && text != null && text.contains(key)) {
                found = key;
            }
        }
        return found == null ? null : authenticated.remove(found);
    }

    public synchronized Session openSession(User u) {
        return openSession(u, null);
    }

    /** Opens a session under the id the client chose (its session header), or a new one. */
    public synchronized Session openSession(User u, String clientSessionId) {
        String id = clientSessionId == null || clientSessionId.isEmpty() ? "S-" + UUID.randomUUID() : clientSessionId;
        Session s = new Session(id, u, "tok-" + UUID.randomUUID(), "sec-" + UUID.randomUUID());
        sessions.put(s.id, s);
        return s;
    }

    public synchronized void closeSessions(User u) {
        sessions.values().removeIf(s -> s.user == u);
    }

    public synchronized User userBySession(String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        return s == null ? null : s.user;
    }

    public synchronized User userByCustomerId(String customerId) {
        for (User u : users.values()) {
            if (u.customerId.equals(customerId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized boolean isLoggedIn(User u) {
        for (Session s : sessions.values()) {
            if (s.user == u) {
                return true;
            }
        }
        return false;
    }

    // ---- accounts and money

    public synchronized List<Account> accountsOf(User u) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.owner == u) {
                out.add(a);
            }
        }
        out.sort(java.util.Comparator.comparingInt(a -> a.sortOrder));
        return out;
    }

    public synchronized Account account(User u, String idOrNumber) {
        for (Account a : accounts.values()) {
            if (a.owner == u && (a.id.equals(idOrNumber) || a.number.equals(idOrNumber))) {
                return a;
            }
        }
        throw new Refused("ACCOUNT_NOT_FOUND", "Account " + idOrNumber + " was not found.");
    }

    public synchronized List<Txn> transactionsOf(Account a, LocalDate from, LocalDate to) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : transactions) {
            if (t.accountId.equals(a.id) && (from == null || !t.date.isBefore(from)) && (to == null || !t.date.isAfter(to))) {
                out.add(t);
            }
        }
        Collections.reverse(out);
        return out;
    }

    void move(Account from, Account to, BigDecimal amount, String outText, String inText) {
        if (amount == null || amount.signum() <= 0) {
            throw new Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        if (from != null) {
            if ("DEPOSIT".equals(from.category) && from.available.compareTo(amount) < 0) {
                throw new Refused("INSUFFICIENT_FUNDS", "The account does not have enough available funds.");
            }
            from.balance = from.balance.subtract(amount);
            from.available = from.available.subtract(amount);
            record(from.id, LocalDate.now(), outText, amount.negate(), false, null);
        }
        if (to != null) {
            to.balance = to.balance.add(amount);
            to.available = to.available.add(amount);
            record(to.id, LocalDate.now(), inText, amount, false, null);
        }
    }

    /** Moves money now between two of the user's accounts. */
    public synchronized Transfer transfer(User u, String fromId, String toId, BigDecimal amount, String memo) {
        Account from = account(u, fromId);
        Account to = account(u, toId);
        if (from == to) {
            throw new Refused("SAME_ACCOUNT", "Choose two different accounts.");
        }
        move(from, to, amount, "TRANSFER TO " + to.name, "TRANSFER FROM " + from.name);
        Transfer t = new Transfer(nextId("X"), u, from.id, to.id, amount, LocalDate.now(), memo, "ONCE", "COMPLETED");
        transfers.put(t.id, t);
        return t;
    }

    /** Moves money now to another customer of the bank through a saved recipient. */
    public synchronized Transfer transferToRecipient(User u, String fromId, String recipientId, BigDecimal amount, String memo) {
        Account from = account(u, fromId);
        Recipient r = recipient(u, recipientId);
        Account to = null;
        for (Account a : accounts.values()) {
            if (a.number.equals(r.accountNumber)) {
                to = a;
            }
        }
        move(from, to, amount, "TRANSFER TO " + r.firstName + " " + r.lastName, "TRANSFER FROM " + u.firstName + " " + u.lastName);
        Transfer t = new Transfer(nextId("X"), u, from.id, r.id, amount, LocalDate.now(), memo, "ONCE", "COMPLETED");
        transfers.put(t.id, t);
        return t;
    }

    /** A transfer for a later date or repeating: listed, money moves on its date. */
    public synchronized Transfer scheduleTransfer(User u, String fromId, String toId, BigDecimal amount, LocalDate date, String frequency, String memo) {
        account(u, fromId);
        account(u, toId);
        if (amount == null || amount.signum() <= 0) {
            throw new Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        if (date == null || !date.isAfter(LocalDate.now())) {
            return transfer(u, fromId, toId, amount, memo);
        }
        Transfer t = new Transfer(nextId("X"), u, fromId, toId, amount, date, memo, frequency == null ? "ONCE" : frequency, "SCHEDULED");
        transfers.put(t.id, t);
        return t;
    }

    public synchronized List<Transfer> scheduledTransfers(User u) {
        List<Transfer> out = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            if (t.owner == u && "SCHEDULED".equals(t.status)) {
                out.add(t);
            }
        }
        return out;
    }

    public synchronized void cancelTransfer(User u, String id) {
        Transfer t = transfers.get(id);
        if (t == null || t.owner != u || !"SCHEDULED".equals(t.status)) {
            throw new Refused("TRANSFER_NOT_FOUND", "No scheduled transfer " + id + ".");
        }
        t.status = "CANCELLED";
    }

    public synchronized List<Payee> payeesOf(User u) {
        List<Payee> out = new ArrayList<>();
        for (Payee p : payees.values()) {
            if (p.owner == u) {
                out.add(p);
            }
        }
        return out;
    }

    public synchronized Payee addPayee(User u, String name, String nickname, String accountNumber, String address) {
        if (name == null || name.trim().isEmpty()) {
            throw new Refused("PAYEE_NAME_REQUIRED", "Enter the payee name.");
        }
        Payee p = new Payee(nextId("P"), u, name, nickname, accountNumber, address);
        payees.put(p.id, p);
        return p;
    }

    public synchronized Payee payee(User u, String id) {
        Payee p = payees.get(id);
        if (p == null || p.owner != u) {
            throw new Refused("PAYEE_NOT_FOUND", "Payee " + id + " was not found.");
        }
        return p;
    }

    /** Schedules a bill payment; one due today or earlier is paid at once. */
    public synchronized Payment pay(User u, String payeeId, String fromId, BigDecimal amount, LocalDate date, String memo) {
        Payee p = payee(u, payeeId);
        Account from = account(u, fromId);
        LocalDate when = date == null ? LocalDate.now() : date;
        Payment pm = new Payment(nextId("PM"), u, p.id, from.id, amount, when, "SCHEDULED");
        pm.memo = memo;
        if (!when.isAfter(LocalDate.now())) {
            move(from, null, amount, "BILL PAYMENT " + p.name, null);
            pm.status = "PROCESSED";
        } else if (amount == null || amount.signum() <= 0) {
            throw new Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        payments.put(pm.id, pm);
        return pm;
    }

    public synchronized List<Payment> paymentsOf(User u) {
        List<Payment> out = new ArrayList<>();
        for (Payment p : payments.values()) {
            if (p.owner == u) {
                out.add(p);
            }
        }
        return out;
    }

    public synchronized void cancelPayment(User u, String id) {
        Payment p = payments.get(id);
        if (p == null || p.owner != u || !"SCHEDULED".equals(p.status)) {
            throw new Refused("PAYMENT_NOT_FOUND", "No scheduled payment " + id + ".");
        }
        p.status = "CANCELLED";
    }

    public synchronized List<Recipient> recipientsOf(User u) {
        List<Recipient> out = new ArrayList<>();
        for (Recipient r : recipients.values()) {
            if (r.owner == u) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized Recipient recipient(User u, String id) {
        Recipient r = recipients.get(id);
        if (r == null || r.owner != u) {
            throw new Refused("RECIPIENT_NOT_FOUND", "Recipient " + id + " was not found.");
        }
        return r;
    }

    public synchronized Recipient addRecipient(User u, String first, String last, String nickname, String accountNumber, String email) {
        Recipient r = new Recipient(nextId("R"), u, first, last, nickname, accountNumber, email);
        recipients.put(r.id, r);
        return r;
    }

    public synchronized void deleteRecipient(User u, String id) {
        recipients.remove(recipient(u, id).id);
    }

    /** A mobile check deposit: listed at once, the money shows as pending on the account. */
    public synchronized Deposit deposit(User u, String accountId, BigDecimal amount) {
        Account a = account(u, accountId);
        if (amount == null || amount.signum() <= 0) {
            throw new Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        Deposit d = new Deposit(nextId("D"), u, a.id, amount, LocalDate.now(), "PENDING");
        a.balance = a.balance.add(amount);
        transactions.add(new Txn(nextId("T"), a.id, LocalDate.now(), "MOBILE DEPOSIT", amount, true, null, a.balance));
        deposits.put(d.id, d);
        return d;
    }

    public synchronized List<Deposit> depositsOf(User u) {
        List<Deposit> out = new ArrayList<>();
        for (Deposit d : deposits.values()) {
            if (d.owner == u) {
                out.add(d);
            }
        }
        return out;
    }
}
