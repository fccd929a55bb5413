/*
 * Reads the icon position from the navigation list widget that the widget registry holds.
 */
package icons;

import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;

import widgets.WidgetRegistry;

/** Which rows of the navigation list show icons, as the navigation list widget configures it. */
public final class IconSettings {
    private IconSettings() {
    }

    /**
     * Returns NONE when no such widget is registered, when the widget found is not a
     * NavigationListWidget, or when it has no position set.
     */
    public static NavigationListWidget.IconPosition iconPosition() {
        Widget widget = WidgetRegistry.findWidget(Widget.Type.NAVIGATION_LIST);
        if (widget instanceof NavigationListWidget) {
            NavigationListWidget.IconPosition position = ((NavigationListWidget) widget).getIconPosition();
            if (position != null) {
                return position;
            }
        }
        return NavigationListWidget.IconPosition.NONE;
    }
}
