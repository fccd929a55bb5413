package com.banking.core.models.response;

import java.util.ArrayList;
import java.util.List;

/** The configurable home page: a header (icon and quick actions) and the widgets below it. */
public class HomePageResponseModel {
    private HeaderModel header;
    private List<WidgetModel> widgets;

    public HeaderModel getHeader() {
        return header == null ? new HeaderModel() : header;
    }

    public List<WidgetModel> getWidgets() {
        return widgets == null ? new ArrayList<>() : widgets;
    }

    /** Header of the home page. */
    public static class HeaderModel {
        private String iconPath;
        private List<ActionModel> actions;

        public String getIconPath() { return iconPath; }

        public List<ActionModel> getActions() {
            return actions == null ? new ArrayList<>() : actions;
        }
    }

    /** One widget (accounts, offers, crypto...) with its order on the page. */
    public static class WidgetModel {
        private String type;
        private String title;
        private int order;

        public String getType() { return type; }
        public String getTitle() { return title; }
        public int getOrder() { return order; }
    }
}
