/*
 * Gives each item of the More section grid its column span. The span is 2 by default, or 1 for
 * ordinary items when the first navigation list widget on the More page asks for two columns. That
 * widget comes from the business or consumer widget map, chosen by the session, and is looked up
 * again on every call.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.MoreSectionAdapter;
import session.SessionManager;
import app.theme.ThemeRegistry;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;

import expandable.ExpandableGroup;
import expandable.ExpandableListState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NavigationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  public final MoreSectionAdapter adapter;

  public NavigationSpanSizeLookup(MoreSectionAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final int getSpanSize(int position) {
    int w = 2;

    final Map<String, ThemeRegistry.ThemeEntry> themes = ThemeRegistry.themes;
    final LinkedHashMap<String, Item> items = NavigationManager.items;
    final LinkedHashMap<String, Widget> widgets = SessionManager.getInstance().businessNavigation ? NavigationManager.businessWidgets : NavigationManager.consumerWidgets;
    final List<String> widgetKeysArr = ((PageItem) NavigationManager.getPage("More")).getWidgetIds();
    NavigationListWidget.ColumnCount columnCount = null;

    // Only the first NavigationListWidget among the page's widget ids counts. When there is none,
    // columnCount stays null and every position gets span 2.
    if (widgetKeysArr != null && !widgetKeysArr.isEmpty()) {
      for (String key : widgetKeysArr) {
        Widget w2 = widgets.get(key);
        if (w2 instanceof NavigationListWidget) {
          columnCount = ((NavigationListWidget) w2).getColumnCount();
          break;
        }
      }
    }

    if (columnCount == NavigationListWidget.ColumnCount.TWO_COLUMN) {
      w = 1;
      final ExpandableListState expandableList = adapter.expansionState;
      final expandable.ExpandableListPosition groupPos = expandableList.getFlatPosition(position);
      final ExpandableGroup group = expandableList.getGroup(groupPos);

      // In two-column mode, a view type 1 row spans 2 when its group title is empty or the group
      // holds exactly one item; a one-item group therefore gets 2 instead of 1. View type 2 always
      // spans 2.
      if (adapter.getItemViewType(position) == 1) {
        final String title = group.getTitle();
        if ((title != null && title.length() == 0) || group.getItemCount() == 1) {
          w = 2;
        }
      }

      if (adapter.getItemViewType(position) == 2) {
        w = 2;
      }
    }

    return w;
  }
}
