// Stand-in bank server part for cash access: ATM/branch finder (1004), mobile cash withdrawal at an ATM (1070 token, 1071 interaction), the Mobile Cash REST service and card-controls sessions.
package bankserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Locations are a small fixed set; a position search answers those within 50 miles, nearest
 * first, and a text search those whose name, address, city or ZIP contains every word. The OAuth2
 * token exchange gives a signed-in customer a bearer token, and an interaction is accepted only
 * with that token, an interaction id and a positive amount within the configured maximum, from a
 * deposit account of the customer's that holds it; the amount is debited from that account.
 * A text search's distances are from the centre of the places it finds.
 */
public final class CashOperations implements BankServer.Operations {

    static final double RADIUS_MILES = 50.0;

    static final class Place {
        final String name, type, address, city, state, zip, phone;
        final double latitude, longitude;
        final String[] services;
        final String[][] hours;

        Place(String name, String type, String address, String city, String state, String zip, String phone,
                double latitude, double longitude, String[] services, String[][] hours) {
            this.name = name;
            this.type = type;
            this.address = address;
            this.city = city;
            this.state = state;
            this.zip = zip;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
            this.services = services;
            this.hours = hours;
        }
    }

    static final String[][] WEEKDAYS = {
            {"MONDAY", "9:00 AM - 5:00 PM"}, {"TUESDAY", "9:00 AM - 5:00 PM"}, {"WEDNESDAY", "9:00 AM - 5:00 PM"},
            {"THURSDAY", "9:00 AM - 5:00 PM"}, {"FRIDAY", "9:00 AM - 6:00 PM"}};

    static final List<Place> PLACES = List.of(
            new Place("Main Street Branch", "ATM & Branch", "100 Main St", "Springfield", "IL", "62701", "217-555-0100",
                    39.8017, -89.6436, new String[]{"Drive-up", "Safe deposit boxes"}, WEEKDAYS),
            new Place("Capitol ATM", "ATM", "2 Capitol Ave", "Springfield", "IL", "62704", null,
                    39.7983, -89.6544, new String[]{"Deposits accepted"}, new String[0][]),
            new Place("West Side Branch", "Branch", "3100 Wabash Ave", "Springfield", "IL", "62704", "217-555-0130",
                    39.7720, -89.6980, new String[]{"Notary"}, WEEKDAYS),
            new Place("Decatur ATM", "ATM", "250 N Water St", "Decatur", "IL", "62523", null,
                    39.8440, -88.9530, new String[0], new String[0][]),
            new Place("Lakeshore Branch", "ATM & Branch", "401 N Michigan Ave", "Chicago", "IL", "60611", "312-555-0140",
                    41.8897, -87.6245, new String[]{"Drive-up"}, WEEKDAYS));

    /** Bearer tokens handed out by the token exchange, with the customer each belongs to. */
    final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());

    @Override
    public void register(BankServer s) {
        s.bank().unsecureConfig.put("mobileCashConfiguration", Bank.map("enabled", true, "withdrawalAmount", Bank.map("maximum", 500)));
        s.on("GET", ".*/fis/([^/]+)/locations", this::locations);
        s.on("POST", ".*/oauth2/v1/token", this::token);
        s.on("POST", ".*/mcw/interactions", this::interaction);
        s.on("POST", ".*/mobilecash/v1/users/([^/]+)/accounts/eligible", this::eligible);
        s.on("GET", ".*/mobilecash/v1/users/([^/]+)/accounts", this::enrolled);
        s.on("POST", ".*/mobilecash/v1/users/([^/]+)/accounts", this::enroll);
        s.on("GET", ".*/mobilecash/v1/users/([^/]+)/orders", this::orders);
        s.on("POST", ".*/mobilecash/v1/orders", this::createOrder);
        s.on("GET", "/?v1/epoxy/ondot/sessions/?", this::ondotSession);
    }

    /** A card-controls session for the signed-in customer. */
    Reply ondotSession(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "E-401", "Your session has ended. Sign in again.");
        }
        return Reply.json(Bank.map("sessionId", ex.bank.nextId("OD"), "customerId", u.customerId));
    }

    /** Mobile cash accounts by institution user id, and each user's orders. */
    final Map<String, List<Map<String, Object>>> mobileCashAccounts = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, List<Map<String, Object>>> mobileCashOrders = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The signed-in user the mobile cash call is for; the path's user id must be that user's. */
    static Bank.User mobileCashUser(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null || ex.match.groupCount() < 1) {
            return u;
        }
        String id = ex.group(1);
        return id.equals(u.customerId) || id.equals(u.userName) ? u : null;
    }

    static Reply notFound(String code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        return new Reply(404, "application/json", Reply.json0(e));
    }

    Reply enrolled(Exchange ex) {
        Bank.User u = mobileCashUser(ex);
        if (u == null) {
            return Reply.error(ex, 401, "MC_401", "Not signed in.");
        }
        List<Map<String, Object>> list = mobileCashAccounts.get(ex.group(1));
        if (list == null) {
            return notFound("CUSTOMER_NOT_FOUND", "No mobile cash customer.");
        }
        if (list.isEmpty()) {
            return notFound("ACCOUNT_NOT_FOUND", "No mobile cash account.");
        }
        return Reply.json(list);
    }

    Reply eligible(Exchange ex) {
        Bank.User u = mobileCashUser(ex);
        if (u == null) {
            return Reply.error(ex, 401, "MC_401", "Not signed in.");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bank.Account a : ex.bank.accounts.values()) {
            if (a.owner == u && a.type != null && a.type.toUpperCase(Locale.US).contains("CHECKING")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("accountNumber", a.number);
                e.put("mobileCashAccountType", a.type);
                e.put("additionalInfo", Bank.map("routingNumber", "011000015"));
                out.add(e);
            }
        }
        return Reply.json(out);
    }

    Reply enroll(Exchange ex) {
        Bank.User u = mobileCashUser(ex);
        if (u == null) {
            return Reply.error(ex, 401, "MC_401", "Not signed in.");
        }
        String number = ex.field("accountNumber");
        Bank.Account chosen = null;
        for (Bank.Account a : ex.bank.accounts.values()) {
            if (a.owner == u && a.number.equals(number)) {
                chosen = a;
            }
        }
        if (chosen == null) {
            return Reply.error(ex, 400, "MC_400", "Unknown account.");
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", ex.bank.nextId("MCA"));
        account.put("institutionUserId", ex.group(1));
        account.put("mobileCashCustomerId", "MCC-" + u.customerId);
        account.put("accountNumber", chosen.number);
        account.put("status", "ENABLED");
        mobileCashAccounts.computeIfAbsent(ex.group(1), k -> Collections.synchronizedList(new ArrayList<>())).add(account);
        return Reply.json(Collections.singletonList(account));
    }

    Reply orders(Exchange ex) {
        Bank.User u = mobileCashUser(ex);
        if (u == null) {
            return Reply.error(ex, 401, "MC_401", "Not signed in.");
        }
        String status = ex.param("status");
        List<Map<String, Object>> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> order : mobileCashOrders.getOrDefault(ex.group(1), Collections.emptyList())) {
            if ("OPEN".equals(order.get("orderStatus")) && (Long) order.get("expires") <= now) {
                order.put("orderStatus", "EXPIRED");
            }
            if (status == null || status.equals(order.get("orderStatus"))) {
                Map<String, Object> copy = new LinkedHashMap<>(order);
                copy.remove("expires");
                out.add(copy);
            }
        }
        return Reply.json(out);
    }

    Reply createOrder(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "MC_401", "Not signed in.");
        }
        String userId = ex.field("institutionUserId");
        String accountId = ex.field("mobileCashAccountId");
        boolean known = false;
        for (Map<String, Object> account : mobileCashAccounts.getOrDefault(userId, Collections.emptyList())) {
            known |= account.get("id").equals(accountId) && "ENABLED".equals(account.get("status"));
        }
        if (!known) {
            return notFound("ACCOUNT_NOT_FOUND", "No mobile cash account.");
        }
        for (Map<String, Object> old : mobileCashOrders.getOrDefault(userId, Collections.emptyList())) {
            if ("OPEN".equals(old.get("orderStatus"))) {
                old.put("orderStatus", "CANCELLED");
            }
        }
        long expires = System.currentTimeMillis() + 10 * 60 * 1000L;
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", ex.bank.nextId("MCO"));
        order.put("institutionUserId", userId);
        order.put("mobileCashAccountId", accountId);
        order.put("orderType", ex.field("orderType") != null ? ex.field("orderType") : "AUTHORIZATION");
        order.put("orderStatus", "OPEN");
        order.put("accessCode", String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000)));
        order.put("accessCodeExpiresTimeUtc", utc.format(new java.util.Date(expires)));
        order.put("expires", expires);
        mobileCashOrders.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(order);
        Map<String, Object> copy = new LinkedHashMap<>(order);
        copy.remove("expires");
        return Reply.json(copy);
    }

    Reply locations(Exchange ex) {
        String lat = ex.param("latitude");
        String lng = ex.param("longitude");
        String search = ex.param("search");
        List<Object[]> found = new ArrayList<>();
        if (lat != null && lng != null) {
            double la, lo;
            try {
                la = Double.parseDouble(lat);
                lo = Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                return Reply.error(ex, 400, "LOC_400", "Invalid position.");
            }
            for (Place p : PLACES) {
                double miles = miles(la, lo, p.latitude, p.longitude);
                if (miles <= RADIUS_MILES) {
                    found.add(new Object[]{p, miles});
                }
            }
            found.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
        } else if (search != null && !search.trim().isEmpty()) {
            String[] words = search.toLowerCase(Locale.US).trim().split("\\s+");
            for (Place p : PLACES) {
                String text = (p.name + " " + p.address + " " + p.city + " " + p.state + " " + p.zip).toLowerCase(Locale.US);
                boolean all = true;
                for (String w : words) {
                    all &= text.contains(w);
                }
                if (all) {
                    found.add(new Object[]{p, null});
                }
            }
            double la = 0, lo = 0;
            for (Object[] f : found) {
                la += ((Place) f[0]).latitude / found.size();
                lo += ((Place) f[0]).longitude / found.size();
            }
            for (Object[] f : found) {
                f[1] = miles(la, lo, ((Place) f[0]).latitude, ((Place) f[0]).longitude);
            }
        } else {
            return Reply.error(ex, 400, "LOC_400", "A position or a search text is required.");
        }
        StringBuilder xml = new StringBuilder("<locations>");
        for (Object[] f : found) {
            xml.append(locationXml((Place) f[0], (Double) f[1]));
        }
        return Reply.xml(xml.append("</locations>").toString());
    }

    static String locationXml(Place p, Double miles) {
        StringBuilder x = new StringBuilder("<location>");
        x.append(Reply.el("locationName", p.name)).append(Reply.el("locationType", p.type))
                .append(Reply.el("addressLine", p.address)).append(Reply.el("cityName", p.city))
                .append(Reply.el("stateCode", p.state)).append(Reply.el("postalCode", p.zip))
                .append(Reply.el("latitude", p.latitude)).append(Reply.el("longitude", p.longitude))
                .append(Reply.el("phone", p.phone));
        if (miles != null) {
            x.append(Reply.el("distance", String.format(Locale.US, "%.1f", miles))).append(Reply.el("distanceUnit", "mi"));
        }
        x.append("<services>");
        for (String service : p.services) {
            x.append(Reply.el("service", service));
        }
        x.append("</services><weekTimings>");
        for (String[] day : p.hours) {
            x.append("<weekDay>").append(Reply.el("dayName", day[0])).append(Reply.el("timing", day[1])).append("</weekDay>");
        }
        return x.append("</weekTimings></location>").toString();
    }

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    Reply token(Exchange ex) {
        if (ex.header("OAuth-Scope") != null) {
            return null; // quick balance's scoped grant on the same endpoint (QuickBalanceOperations)
        }
        Bank.User u = ex.bank.userByCustomerId(ex.header("di_ficustomer"));
        if (u == null || !ex.bank.isLoggedIn(u)) {
            return Reply.error(ex, 401, "MCW_401", "Not signed in.");
        }
        if (ex.header("AtmId") == null || ex.body == null || ex.body.isEmpty()) {
            return Reply.error(ex, 400, "MCW_400", "ATM id and credentials are required.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.customerId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", "1799");
        return Reply.json(answer);
    }

    Reply interaction(Exchange ex) {
        String auth = ex.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String customer = token != null ? tokens.get(token) : null;
        if (customer == null || !customer.equals(ex.header("di_ficustomer"))) {
            return Reply.error(ex, 401, "MCW_401", "Invalid or expired token.");
        }
        String interactionId = ex.field("interactionId");
        String atmId = ex.field("atmId");
        java.math.BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        if (interactionId == null || atmId == null || !atmId.equals(ex.header("AtmId"))
                || amount == null || amount.signum() <= 0) {
            return Reply.error(ex, 400, "MCW_400", "Invalid interaction.");
        }
        Object limit = ((Map<?, ?>) ((Map<?, ?>) ex.bank.unsecureConfig.get("mobileCashConfiguration")).get("withdrawalAmount")).get("maximum");
        if (amount.compareTo(new java.math.BigDecimal(String.valueOf(limit))) > 0) {
            return Reply.error(ex, 400, "MCW_400", "The amount is above the withdrawal limit.");
        }
        synchronized (ex.bank) {
            Bank.Account from = ex.bank.account(ex.bank.userByCustomerId(customer), ex.field("transactionId"));
            if (!"DEPOSIT".equals(from.category)) {
                return Reply.error(ex, 400, "MCW_400", "Cash can only be withdrawn from a deposit account.");
            }
            ex.bank.move(from, null, amount, "ATM WITHDRAWAL " + atmId, null);
        }
        tokens.remove(token);
        return Reply.empty(200);
    }
}
