package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.ArrayList;
import java.util.List;

/** A page of the navigation, made of widgets. */
public class PageItem extends Item {

    private List<String> widgetIds;

    public List<String> getWidgetIds() {
        return widgetIds != null ? widgetIds : new ArrayList<>();
    }
}
