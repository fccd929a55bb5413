package widgets;

import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;

import java.util.Map;

import session.SessionManager;

/** Looks up the configured navigation widgets of the current (consumer or business) navigation. */
public final class WidgetRegistry {
    private WidgetRegistry() {
    }

    /** The first configured widget of the given type, or null. */
    public static Widget findWidget(Widget.Type type) {
        // Reading the items makes the navigation manager load the current configuration.
        NavigationManager.getNavigationItems();
        Map<String, Widget> widgets = SessionManager.getInstance().businessNavigation
                ? NavigationManager.businessWidgets : NavigationManager.consumerWidgets;
        for (Widget widget : widgets.values()) {
            if (widget != null && type.getValue().equals(widget.getType())) {
                return widget;
            }
        }
        return null;
    }
}
