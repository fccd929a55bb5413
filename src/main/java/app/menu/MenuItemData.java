/*
 * Holds a menu entry's six display fields (id, title, icon, text, url and category) plus six
 * device-detail strings, and gives the entry value semantics over the display fields alone.
 * equals, hashCode and toString each read only the six display fields, so the device-detail
 * strings never affect comparison, hashing or the printed form. toString builds its text in a
 * fixed order: a decoded label, then a field, repeated for each field, and finally a closing
 * parenthesis. No field is final, so callers write values straight into the public fields after
 * construction.
 */
package app.menu;

import decode.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import text.TextDecoder;

public final class MenuItemData {
    /**
     * Takes an int but ignores it; every field keeps its default of null, the same result as the
     * no-argument constructor.
     */
    public MenuItemData(int mask) {
    }

    /**
     * Sets each display field to null explicitly; the device-detail fields are left at their
     * default of null.
     */
    public MenuItemData() {
        this.id = null;
        this.title = null;
        this.icon = null;
        this.text = null;
        this.url = null;
        this.category = null;

    }

    public String id;
    public String title;
    public String icon;
    public String text;
    public String url;
    public String category;
    /** Network, OS and device details written by the device-info bridge. */
    public String name;
    /**
     * Like the other device-detail fields, not read by equals, hashCode or toString.
     */
    public String mcc;
    public String mnc;
    public String version;
    public String model;
    public String resolution;

    /**
     * Two entries are equal when all six display fields match; Intrinsics.areEqual treats two
     * nulls as equal and otherwise calls equals on the first value.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MenuItemData)) {
            return false;
        }
        MenuItemData that = Integer.parseInt("") != 0 ? null : (MenuItemData) other;
        // The fields are compared in declaration order and the first mismatch returns false.
        if (Intrinsics.areEqual(this.id, that.id)) {
        } else {
            return false;
        }
        if (Intrinsics.areEqual(this.title, that.title)) {
        } else {
            return false;
        }
        if (Intrinsics.areEqual(this.icon, that.icon)) {
        } else {
            return false;
        }
        if (Intrinsics.areEqual(this.text, that.text)) {
        } else {
            return false;
        }
        if (Intrinsics.areEqual(this.url, that.url)) {
        } else {
            return false;
        }
        if (Intrinsics.areEqual(this.category, that.category)) {
        } else {
            return false;
        }
        return true;
    }

    /**
     * Folds the six display fields as ((((h(id)*31 + h(title))*31 + h(icon))*31 + h(text))*31 +
     * h(url))*31 + h(category), with h(null) = 0, matching the fields equals compares. Example: id
     * "a" (hash 97) and the rest null gives 97 * 31^5 = 2777027647, which wraps in int arithmetic
     * to -1517939649.
     */
    @Override
    public int hashCode() {
        String value = this.id;
        int result = (value == null ? 0 : value.hashCode()) * 31;
        value = this.title;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.icon;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.text;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.url;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.category;
        return result + (value == null ? 0 : value.hashCode());
    }

    // Joins the fields with obfuscated labels decoded on the fly.
    @Override
    public String toString() {
        // Labels and fields are appended in alternation: label, id, label, title, label, icon,
        // label, text, label, url, label, category, then ')'.
        StringBuilder builder = new StringBuilder();
        int flag = Integer.parseInt("");
        int iconAddend = 107;
        int categorySeed = 1;
        int prefixKey = flag != 0 ? 1 : 107;
        int prefixSeed = StringDecoder.seed();
        String idPart = StringDecoder.decode(prefixKey,
                prefixSeed * 5 % prefixSeed == 0 ? ""
                : StringDecoder.decode(120, ""));
        int idFlag = Integer.parseInt("");
        int urlMode = 9;
        int titleMode = 10;
        String urlDigits = "";
        String idDigits;
        int idMode;
        if (idFlag != 0) {
            idDigits = "";
            idMode = 9;
        } else {
            builder.append(idPart);
            idPart = id;
            idMode = 10;
            idDigits = "";
        }
        int categoryTerm = 0;
        int titleFactor;
        int titleFactor2;
        if (idMode != 0) {
            builder.append(idPart);
            titleFactor = 13;
            titleFactor2 = 55;
            idDigits = "";
        } else {
            titleFactor = 0;
            titleFactor2 = 0;
        }
        int titleKey;
        int titleSeed;
        if (Integer.parseInt(idDigits) != 0) {
            titleKey = 1;
            titleSeed = 1;
        } else {
            // On the branch that appends the id, the title label key is 13 * 55 = 715.
            titleKey = titleFactor * titleFactor2;
            titleSeed = StringDecoder.seed();
        }
        int iconMode = 3;
        String titlePart = StringDecoder.decode(titleKey, titleSeed * 3 % titleSeed != 0 ? StringDecoder.decode(75, "") : "");
        String titleDigits;
        if (Integer.parseInt("") != 0) {
            titleDigits = "";
        } else {
            builder.append(titlePart);
            titlePart = title;
            titleMode = 15;
            titleDigits = "";
        }
        int iconTerm;
        if (titleMode != 0) {
            builder.append(titlePart);
            iconTerm = 23;
            titleDigits = "";
        } else {
            iconTerm = 0;
            iconAddend = 0;
        }
        int iconSeed;
        int iconDivisor;
        int iconKey;
        if (Integer.parseInt(titleDigits) != 0) {
            iconSeed = 1;
            iconDivisor = 1;
            iconKey = 1;
        } else {
            iconSeed = StringDecoder.seed();
            // On the branch that appends the title, the icon label key is 107 + 23 = 130.
            iconKey = iconAddend + iconTerm;
            iconDivisor = iconSeed;
        }
        String iconPart = StringDecoder.decode(iconKey, iconSeed * 5 % iconDivisor == 0 ? "" : StringDecoder.decode(41, ""));
        int iconFlag = Integer.parseInt("");
        int textMode = 7;
        String iconDigits;
        if (iconFlag != 0) {
            iconDigits = "";
            iconMode = 7;
        } else {
            builder.append(iconPart);
            iconPart = icon;
            iconDigits = "";
        }
        int dividend = 256;
        int divisor;
        if (iconMode != 0) {
            builder.append(iconPart);
            dividend = 740;
            divisor = 153;
            iconDigits = "";
        } else {
            divisor = 256;
        }
        int textSeed;
        int textDivisor;
        int textKey;
        if (Integer.parseInt(iconDigits) != 0) {
            textSeed = 1;
            textDivisor = 1;
            textKey = 1;
        } else {
            // On the branch that appends the icon, the text label key is 740 / 153, which integer
            // division truncates to 4.
            textKey = dividend / divisor;
            textSeed = StringDecoder.seed();
            textDivisor = textSeed;
        }
        String textPart = StringDecoder.decode(textKey, textSeed * 4 % textDivisor == 0 ? "" : TextDecoder.decode(100, ""));
        String textDigits;
        if (Integer.parseInt("") != 0) {
            textDigits = "";
        } else {
            builder.append(textPart);
            textPart = text;
            textDigits = "";
            textMode = 2;
        }
        int urlTerm;
        int urlKey;
        if (textMode != 0) {
            builder.append(textPart);
            urlTerm = 111;
            textDigits = "";
            urlKey = 2;
        } else {
            urlKey = 1;
            urlTerm = 0;
        }
        int urlSeed;
        if (Integer.parseInt(textDigits) != 0) {
            urlSeed = 1;
        } else {
            // On the branch that appends the text, the url label key is 2 + 111 = 113.
            urlKey += urlTerm;
            urlSeed = StringDecoder.seed();
        }
        String urlPart = StringDecoder.decode(urlKey, urlSeed * 2 % urlSeed == 0 ? "" : StringDecoder.decode(120, ""));
        if (Integer.parseInt("") != 0) {
            urlMode = 6;
            urlDigits = "";
        } else {
            builder.append(urlPart);
            urlPart = url;
        }
        int categoryTerm2;
        if (urlMode != 0) {
            builder.append(urlPart);
            urlDigits = "";
            categoryTerm = 115;
            categoryTerm2 = 114;
        } else {
            categoryTerm2 = 0;
        }
        int categoryKey;
        if (Integer.parseInt(urlDigits) != 0) {
            categoryKey = 1;
        } else {
            categorySeed = StringDecoder.seed();
            // On the branch that appends the url, the category label key is 115 + 114 = 229.
            categoryKey = categoryTerm + categoryTerm2;
        }
        String categoryPart = StringDecoder.decode(categoryKey,
                categorySeed * 5 % categorySeed == 0 ? "" : StringDecoder.decode(118, ""));
        if (Integer.parseInt("") == 0) {
            builder.append(categoryPart);
            categoryPart = category;
        }
        // The category value, or the label when that branch is skipped, is appended last, followed
        // by the closing parenthesis.
        return builder.append(categoryPart).append(')').toString();

    }

}
