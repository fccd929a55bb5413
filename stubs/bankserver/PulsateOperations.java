// Stand-in for the bank's servers: PULSATE operations (the marketing SDK's /api/mobile/v4 and /api/mobile/v2 calls: sessions, users, alias, privacy, logout, events).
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
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();

    private synchronized Device device(Exchange ex) {
        String guid = ex.field("guid");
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
            m.put("beacons", new ArrayList<>());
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
        s.on("POST", V4 + "sessions/end", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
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
            synchronized (this) {
                for (String f : new String[]{"first_name", "last_name", "email", "age", "gender"}) {
                    String v = ex.field(f);
                    if (v != null) {
                        d.user.put(f, v);
                    }
                }
                Matcher m = EVENT.matcher(ex.body == null ? "" : ex.body);
                while (m.find()) {
                    d.events.add(m.group());
                }
            }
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
        s.on("POST", V2 + "general/(send_geofence_event|send_beacon_event|send_in_app_events)", ex -> {
            Device d = device(ex);
            if (d == null) {
                return notFound();
            }
            synchronized (this) {
                d.events.add(ex.group(1) + " " + ex.body);
            }
            return Reply.json(ok());
        });
    }

    private static Reply notFound() {
        return new Reply(404, "application/json", Reply.json0(error("Unknown device")));
    }

}
