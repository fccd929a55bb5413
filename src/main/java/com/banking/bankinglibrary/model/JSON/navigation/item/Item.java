package com.banking.bankinglibrary.model.JSON.navigation.item;

import android.text.TextUtils;
import android.widget.ImageView;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.bumptech.glide.Glide;

/** One entry of the configured navigation: a page, a feature, a web (SSO) link or a menu group. */
public class Item {

    /** What choosing the item opens. */
    public enum Type {
        PAGE, FEATURE, SSO, LINK, MENU_GROUP
    }

    private String key;
    private String id;
    private String featureId;
    private Type type;
    private LocalizationLabel label;
    private LocalizationLabel description;
    private String iconUrl;
    private int notificationCounter;

    public Item() {
    }

    public Item(String key, String id, Type type) {
        this.key = key;
        this.id = id;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getFeatureId() {
        return featureId;
    }

    public Type getType() {
        return type;
    }

    public LocalizationLabel getLabel() {
        return label;
    }

    public LocalizationLabel getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    /** The label in the current language, or "" when the item has none. */
    public String fetchLabel() {
        String text = label != null ? label.getString() : null;
        return text != null ? text : "";
    }

    /** Shows the item's icon in the view; an item without an icon clears it. */
    public void loadIcon(ImageView view) {
        if (TextUtils.isEmpty(iconUrl)) {
            Glide.with(view.getContext()).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(iconUrl).into(view);
    }

    /** Opens the item; a null context uses the application context. */
    public boolean dispatch(android.content.Context context, String source) {
        return com.banking.bankinglibrary.navigation.NavigationManager.navigate(
                context != null ? context : com.banking.bankinglibrary.utils.Utils.appContext, this);
    }
}
