package events;

import com.banking.bankinglibrary.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The push notification actions the app offers a button for, each with its button title. */
public final class IpEventActions {

    /** One push action: its name and the string resource of its button title. */
    public static final class IpEvent {
        public final String action;
        public final int titleStringId;

        public IpEvent(String action, int titleStringId) {
            this.action = action;
            this.titleStringId = titleStringId;
        }
    }

    public static final Map<String, IpEvent> IP_EVENT_ACTION_MAP;

    static {
        Map<String, IpEvent> map = new HashMap<>();
        map.put("NOTIFICATIONS", new IpEvent("NOTIFICATIONS", R.string.notifications_screen_title));
        map.put("REWARDS", new IpEvent("REWARDS", R.string.navigation_rewards));
        IP_EVENT_ACTION_MAP = Collections.unmodifiableMap(map);
    }

    private IpEventActions() {
    }
}
