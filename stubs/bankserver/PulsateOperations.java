// Stand-in for the bank's servers: PULSATE operations (the marketing SDK's /api/mobile/v4 and /api/mobile/v2 calls: sessions, users, alias, privacy, logout, events, inbox, talks, archive).
package bankserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps one record per device (the SDK's guid): its alias, whether a session is open, the user's
 * settings it sent, and the events it reported. Every call needs a known guid except session start,
 * which registers it.
 */
public final class PulsateOperations implements BankServer.Operations {
    private static final String V4 = "/api/mobile/v4/";
    private static final String V2 = "/api/mobile/v2/";
    private static final Pattern SCREEN = Pattern.compile("\\{[^{}]*\"name\"\\s*:\\s*\"([^\"]*)\"[^{}]*\"time_spent\"[^{}]*}");
    private static final Pattern EVENT = Pattern.compile("\\{[^{}]*\"(?:event_type|action|type)\"[^{}]*}");

    static final class Device {
        String alias = "";
        boolean sessionOpen;
        int sessions;
        boolean pushEnabled = true;
        boolean locationEnabled;
        boolean privacyUnsubscribed;
        final Map<String, String> user = new LinkedHashMap<>();
        final List<String> events = new ArrayList<>();
        /** The screens the user's app reported (screen_records), as "name" entries. */
        final List<String> screens = new ArrayList<>();
    }

    /** A campaign the platform has sent to every user, or a talk a user opened; replies go into its thread. */
    static final class Item {
        final String guid;
        final String type;
        final String subject;
        final String text;
        final long sentAt;
        final List<Map<String, Object>> messages = new ArrayList<>();

        Item(String guid, String type, String subject, String text, long sentAt) {
            this.guid = guid;
            this.type = type;
            this.subject = subject;
            this.text = text;
            this.sentAt = sentAt;
        }
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Item> campaigns = new ArrayList<>();
    /** Per alias: the talks the user opened, and the items the user archived. */
    private final Map<String, List<Item>> talks = new LinkedHashMap<>();
    private final Map<String, List<String>> archived = new LinkedHashMap<>();
    /** Per alias: the in-app campaigns the user closed or tapped; the others come with each session start. */
    private final Map<String, List<String>> answeredInApps = new LinkedHashMap<>();
    private static final Pattern IN_APP_ANSWER = Pattern.compile("\"guid\"\\s*:\\s*\"([^\"]+)\"[^{}]*\"(?:in_app_dismiss|in_app_button_click_one)\"|\"(?:in_app_dismiss|in_app_button_click_one)\"[^{}]*\"guid\"\\s*:\\s*\"([^\"]+)\"");
    /** The bank's branch beacons ({uuid, major, minor}) that beacon campaigns use. */
    private final List<String[]> beacons = new ArrayList<>();
    private int nextId = 1;

    public PulsateOperations() {
        beacons.add(new String[]{"F7826DA6-4FA2-4E98-8024-BC5B71E0893E", "100", "1"});
        campaigns.add(new Item("inapp-12", "in_app", "Go paperless", "Switch to e-statements and get a $5 credit.", 1767398400L));
        campaigns.add(new Item("campaign-77", "campaign", "Spring savings", "Earn 4% on new savings this month.", 1767225600L));
        campaigns.add(new Item("campaign-78", "campaign", "Card rewards", "Double points on groceries until June.", 1767312000L));
    }

    private synchronized Device device(Exchange ex) {
        String guid = ex.field("guid") != null ? ex.field("guid") : ex.param("guid");
        return guid == null || guid.isEmpty() ? null : devices.get(guid);
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("error", message);
        return e;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        return m;
    }

    @Override
    public void register(BankServer s) {
        s.on("POST", V4 + "sessions/start", ex -> {
            String guid = ex.field("guid");
            if (guid == null || guid.isEmpty()) {
                return new Reply(422, "application/json", Reply.json0(error("guid is required")));
            }
            Device d;
            synchronized (this) {
                d = devices.computeIfAbsent(guid, g -> new Device());
                String alias = ex.field("alias");
                if (alias != null && !alias.equals(d.alias)) {
                    d.alias = alias;
                }
                d.sessionOpen = true;
                d.sessions++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("opted_out_of_push", !d.pushEnabled);
            m.put("user_avatar_url", "");
            m.put("location_tracking_enabled", d.locationEnabled);
            m.put("geofences", new ArrayList<>());
            List<Object> known = new ArrayList<>();
            for (String[] b : beacons) {
                known.add(Bank.map("uuid", b[0], "major", b[1], "minor", b[2]));
            }
            m.put("beacons", known);
            synchronized (this) {
                for (Item c : campaigns) {
                    if (c.type.equals("in_app") && !answeredInApps.getOrDefault(d.alias, new ArrayList<>()).contains(c.guid)) {
                        m.put("in_app_notification", inApp(c));
                        break;
                    }
                }
            }
            return Reply.json(m);
        });
        s.on("GET", V4 + "users", ex -> {
            String alias = ex.param("alias");
            List<Object> found = new ArrayList<>();
            synchronized (this) {
                for (Device d : devices.values()) {
                    if (alias != null && alias.equals(d.alias)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("alias", d.alias);
                        m.put("session_open", d.sessionOpen);
                        m.put("sessions", d.sessions);
                        m.put("user", new LinkedHashMap<>(d.user));
                        found.add(m);
                    }
                }
            }
            return Reply.json(found);
        });
        s.on("GET", V4 + "users/events", ex -> {
            String alias = ex.param("alias");
            List<Object> found = new ArrayList<>();
            synchronized (this) {
                for (Device d : devices.values()) {
                    if (alias != null && alias.equals(d.alias)) {
                        found.addAll(d.events);
                    }
                }
            }
            return Reply.json(found);
        });
        s.on("GET", V4 + "users/screens", ex -> {
            String alias = ex.param("alias");
            List<Object> found = new ArrayList<>();
            synchronized (this) {
                for (Device d : devices.values()) {
                    if (alias != null && alias.equals(d.alias)) {
                        found.addAll(d.screens);
                    }
                }
            }
            return Reply.json(found);
        });
        s.on("POST", V4 + "sessions/end", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            // The session's last user data (custom tags, actions, screen records) comes with its end.
            absorb(d, ex);
            synchronized (this) {
                if (!d.sessionOpen) {
                    return new Reply(409, "application/json", Reply.json0(error("No open session")));
                }
                d.sessionOpen = false;
            }
            return Reply.json(ok());
        });
        s.on("POST", V4 + "users/update", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            absorb(d, ex);
            return Reply.json(ok());
        });
        s.on("GET", V4 + "localizations/data", ex -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String host = ex.header("Host");
            m.put("domainUrl", host == null ? "127.0.0.1" : host);
            m.put("https", "http://");
            return Reply.json(m);
        });
        s.on("POST", V2 + "general/set_alias", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                String alias = ex.field("alias");
                d.alias = alias == null ? "" : alias;
            }
            return Reply.json(ok());
        });
        s.on("POST", V2 + "general/privacy", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                d.privacyUnsubscribed = "unsubscribe".equalsIgnoreCase(ex.field("type"));
            }
            return Reply.json(ok());
        });
        s.on("POST", V2 + "general/update_location_tracking", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                d.locationEnabled = "true".equalsIgnoreCase(ex.field("location_tracking_enabled"));
            }
            return Reply.json(ok());
        });
        s.on("POST", V2 + "general/update_push_preferences", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                d.pushEnabled = !"true".equalsIgnoreCase(ex.field("opt_out"));
            }
            return Reply.json(ok());
        });
        s.on("POST", V2 + "general/logout", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                d.alias = "";
                d.sessionOpen = false;
            }
            return Reply.json(ok());
        });
        s.on("GET", V2 + "messages/get_inbox", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            String alias = ex.param("alias") == null ? "" : ex.param("alias");
            int page = Math.max(1, parse(ex.param("page"), 1));
            int perPage = parse(ex.param("per_page"), 10);
            List<Object> items = new ArrayList<>();
            synchronized (this) {
                List<Item> all = inbox(alias);
                for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                    items.add(card(ex, alias, all.get(i)));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("inbox_items", items);
            m.put("total_unread", 0);
            return Reply.json(m);
        });
        s.on("GET", V2 + "messages/get_inbox_item", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            String alias = ex.param("alias") == null ? "" : ex.param("alias");
            synchronized (this) {
                Item i = find(alias, ex.param("item[guid]"));
                if (i == null || !i.type.equals(ex.param("item[type]"))) {
                    return new Reply(404, "application/json", Reply.json0(error("No such inbox item")));
                }
                return Reply.json(card(ex, alias, i));
            }
        });
        s.on("GET", V2 + "messages/get_messages", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            String alias = ex.param("alias") == null ? "" : ex.param("alias");
            String talk = ex.param("talk_guid");
            synchronized (this) {
                Item i = find(alias, talk != null ? talk : ex.param("campaign_guid"));
                if (i == null) {
                    return new Reply(404, "application/json", Reply.json0(error("No such thread")));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("messages", new ArrayList<>(i.messages));
                m.put("subject", i.subject);
                m.put("talk_guid", talk == null ? "" : i.guid);
                m.put("user_messages_unread", 0);
                return Reply.json(m);
            }
        });
        s.on("POST", V2 + "messages/(create_talk|create_message)", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            String alias = ex.field("alias") == null ? "" : ex.field("alias");
            String content = ex.field("content");
            if (content == null || content.isEmpty()) {
                return new Reply(422, "application/json", Reply.json0(error("content is required")));
            }
            synchronized (this) {
                Item i;
                long now = System.currentTimeMillis() / 1000;
                if (ex.group(1).equals("create_talk")) {
                    String subject = ex.field("subject");
                    i = new Item("talk-" + nextId++, "talk", subject == null ? "" : subject, content, now);
                    talks.computeIfAbsent(alias, a -> new ArrayList<>()).add(i);
                } else {
                    String talk = ex.field("talk_guid");
                    i = find(alias, talk != null ? talk : ex.field("campaign_guid"));
                    if (i == null) {
                        return new Reply(404, "application/json", Reply.json0(error("No such thread")));
                    }
                }
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("id", String.valueOf(nextId++));
                message.put("content", content);
                message.put("created_at", now);
                message.put("sender", "user");
                message.put("user", Bank.map("avatar", "", "fullname", fullName(ex, alias)));
                i.messages.add(message);
                if (ex.group(1).equals("create_message")) {
                    return Reply.json(message);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("guid", i.guid);
                m.put("subject", i.subject);
                m.put("last_message", content);
                m.put("last_message_at", now);
                return Reply.json(m);
            }
        });
        s.on("POST", V2 + "general/archive", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            String alias = ex.field("alias") == null ? "" : ex.field("alias");
            synchronized (this) {
                List<String> gone = new ArrayList<>(guids(ex.body, "campaigns_guids"));
                gone.addAll(guids(ex.body, "talks_guids"));
                for (String g : gone) {
                    if (find(alias, g) == null) {
                        return new Reply(404, "application/json", Reply.json0(error("No such inbox item")));
                    }
                }
                archived.computeIfAbsent(alias, a -> new ArrayList<>()).addAll(gone);
            }
            return Reply.json(ok());
        });
        s.on("POST", V2 + "general/(send_geofence_event|send_beacon_event|send_in_app_events)", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            if (ex.group(1).equals("send_beacon_event") && !knownBeacon(ex)) {
                return new Reply(404, "application/json", Reply.json0(error("Unknown beacon")));
            }
            synchronized (this) {
                d.events.add(ex.group(1) + " " + ex.body);
            }
            return Reply.json(ok());
        });
    }

    /** Keeps what a user update carries: the user's fields, the screens visited, and the reported actions. */
    private synchronized void absorb(Device d, Exchange ex) {
        for (String f : new String[]{"first_name", "last_name", "email", "age", "gender"}) {
            String v = ex.field(f);
            if (v != null) {
                d.user.put(f, v);
            }
        }
        Matcher screens = SCREEN.matcher(ex.body == null ? "" : ex.body);
        while (screens.find()) {
            d.screens.add(screens.group(1));
        }
        Matcher m = EVENT.matcher(ex.body == null ? "" : ex.body);
        while (m.find()) {
            d.events.add(m.group());
            Matcher answer = IN_APP_ANSWER.matcher(m.group());
            if (answer.find()) {
                answeredInApps.computeIfAbsent(d.alias, a -> new ArrayList<>())
                        .add(answer.group(1) != null ? answer.group(1) : answer.group(2));
            }
        }
    }

    /** The user's inbox, newest first: the platform's campaigns and the user's talks, less what the user archived. */
    private List<Item> inbox(String alias) {
        List<Item> out = new ArrayList<>();
        for (Item c : campaigns) {
            if (c.type.equals("campaign")) {
                out.add(c);
            }
        }
        out.addAll(talks.getOrDefault(alias, new ArrayList<>()));
        out.removeIf(i -> archived.getOrDefault(alias, new ArrayList<>()).contains(i.guid));
        out.sort((a, b) -> Long.compare(b.sentAt, a.sentAt));
        return out;
    }

    private Item find(String alias, String guid) {
        for (Item i : inbox(alias)) {
            if (i.guid.equals(guid)) {
                return i;
            }
        }
        return null;
    }

    private static String fullName(Exchange ex, String alias) {
        Bank.User u = ex.bank.userByCustomerId(alias);
        return u == null ? "" : u.firstName + " " + u.lastName;
    }

    private static Map<String, Object> card(Exchange ex, String alias, Item i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guid", i.guid);
        m.put("inbox_item_guid", i.guid);
        m.put("type", i.type);
        m.put("last_interaction_at", i.messages.isEmpty() ? i.sentAt : (Long) i.messages.get(i.messages.size() - 1).get("created_at"));
        m.put("expiry_at", 0);
        m.put("user_messages_unread", 0);
        m.put("campaign_guid", i.guid);
        m.put("allow_reply", true);
        m.put("admin", Bank.map("job_title", "Marketing", "name", "Obvora Bank", "avatar", ""));
        m.put("user", Bank.map("avatar", "", "fullname", fullName(ex, alias)));
        if (!i.messages.isEmpty()) {
            Map<String, Object> last = i.messages.get(i.messages.size() - 1);
            m.put("last_message", Bank.map("content", last.get("content"), "created_at", last.get("created_at"), "sender", last.get("sender")));
        }
        List<Object> front = new ArrayList<>();
        front.add(Bank.map("type", "headline", "position", 0, "attrs", List.of(Bank.map("text", i.subject))));
        front.add(Bank.map("type", "text", "position", 1, "attrs", List.of(Bank.map("text", i.text))));
        m.put("front", front);
        m.put("back", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> inApp(Item c) {
        List<Object> front = new ArrayList<>();
        front.add(Bank.map("type", "in_app_admin_header_with_message", "position", 0, "attrs",
                List.of(Bank.map("admin", Bank.map("job_title", "Marketing", "name", "Obvora Bank", "sid", "", "avatar_url", ""), "message", c.subject))));
        front.add(Bank.map("type", "in_app_text", "position", 1, "attrs", List.of(Bank.map("text", c.text))));
        front.add(Bank.map("type", "in_app_button", "position", 2, "attrs",
                List.of(Bank.map("label", "Switch now", "destination_type", "in_app", "destination", "", "in_app_events", new ArrayList<>()))));
        return Bank.map("campaign_guid", c.guid, "type", c.type, "front", front);
    }

    private boolean knownBeacon(Exchange ex) {
        for (String[] b : beacons) {
            if (b[0].equalsIgnoreCase(ex.field("uuid")) && b[1].equals(ex.field("major")) && b[2].equals(ex.field("minor"))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> guids(String body, String key) {
        List<String> out = new ArrayList<>();
        Matcher list = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(body == null ? "" : body);
        if (list.find()) {
            Matcher g = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(list.group(1));
            while (g.find()) {
                out.add(g.group(1));
            }
        }
        return out;
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Reply notFound() {
        return new Reply(404, "application/json", Reply.json0(error("Unknown device")));
    }

}
