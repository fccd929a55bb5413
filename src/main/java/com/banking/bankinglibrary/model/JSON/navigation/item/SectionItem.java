package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.ArrayList;
import java.util.List;

/** A menu group: a titled list of other items. */
public class SectionItem extends Item {

    private List<String> itemIds;

    public List<String> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }
}
