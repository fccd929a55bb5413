/*
 * Row model holding an icon (URL and resource id), a title, an action id and a mutable flag for
 * whether the right icon is selected. Equality and hashing cover all five fields, including the
 * flag.
 */
package app.models;


import kotlin.jvm.internal.Intrinsics;

public final class IconTitleIconModel {

    public final String iconUrl;
    public final String title;
    public final int iconResourceId;
    public final String actionId;


    /**
     * This is the only non-final field, yet it takes part in equals and hashCode. Changing it on
     * an instance already stored in a hash-based collection leaves that instance filed under its
     * old hash.
     */
    public boolean isRightIconSelected;

    /**
     * Parameter order puts the resource id first, unlike equals, hashCode and toString, which all
     * follow url, title, id, flag, action.
     */
    public IconTitleIconModel(final int iconResourceId, final String iconUrl, final String title, final String actionId, final boolean isRightIconSelected) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.iconResourceId = iconResourceId;
        this.isRightIconSelected = isRightIconSelected;
        this.actionId = actionId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IconTitleIconModel)) {
            return false;
        }
        IconTitleIconModel iconTitleIconModel = (IconTitleIconModel) other;
        if (!Intrinsics.areEqual(iconUrl, iconTitleIconModel.iconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, iconTitleIconModel.title)) {
            return false;
        }
        if (iconResourceId != iconTitleIconModel.iconResourceId) {
            return false;
        }
        if (isRightIconSelected != iconTitleIconModel.isRightIconSelected) {
            return false;
        }
        if (!Intrinsics.areEqual(actionId, iconTitleIconModel.actionId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String url = iconUrl;
        int titleHash = 0;
        int result = (url == null ? 0 : url.hashCode()) * 31;
        String titleValue = title;
        if (titleValue != null) {
            titleHash = titleValue.hashCode();
        }
        // Fields fold in the order url, title, resource id, flag (1 or 0), action id, and the
        // running value is multiplied by 31 between them. For example, all strings null, id 5 and
        // flag true gives ((0*31+5)+1)*31 = 186.
        int combined = (((result + titleHash) * 31) + (iconResourceId));
        int selected = isRightIconSelected ? 1 : 0;
        int withSelected = (combined + selected) * 31;
        String action = actionId;
        int actionHash = 0;
        if (action != null) {
            actionHash = action.hashCode();
        }
        return withSelected + actionHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("IconTitleIconModel(iconUrl=");
        builder.append(iconUrl);
        builder.append(", title=");
        builder.append(title);
        builder.append(", iconResourceId=");
        builder.append(iconResourceId);
        builder.append(", isRightIconSelected=");
        builder.append(isRightIconSelected);
        builder.append(", actionId=");
        return builder.append(actionId).append(')').toString();
    }
}
