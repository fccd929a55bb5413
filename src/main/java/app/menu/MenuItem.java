/*
 * A read-only contract for one menu entry; it declares getters and no setters.
 */
package app.menu;

import java.util.Map;

public interface MenuItem {

    String getCategory();

    String getLabel();

    String getId();

    String getText();

    Map<String, Map<String,String>> getAttributes();

    String getUrl();

    String getIcon();
}
