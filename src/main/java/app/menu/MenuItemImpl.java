/*
 * Implements MenuItem as a mutable entry whose constructor builds the item's url from several
 * request values. The constructor starts every string field at the empty string and the attributes
 * at an empty map, stores the application name as the id, and then assembles the url in three
 * setUrl calls, each appending a decoded separator and the next value. setUrl rejects null before
 * storing, so the url is non-null after construction. Label, text, icon and category stay empty
 * unless written later through their public fields.
 */
package app.menu;

import decode.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import text.TextDecoder;

public final class MenuItemImpl implements MenuItem {
    public String id;

    public String url;

    public String icon;

    public String text;

    public String label;

    public String category;

    /**
     * Declared with a wildcard value type so that setAttributes can take maps whose inner map type
     * is any subtype.
     */
    public Map<String, ? extends Map<String,String>> attributes;

    @Override
    public String getCategory(){
        return category;
    }

    @Override
    public String getLabel(){
        return label;
    }

    @Override
    public String getId(){
        return id;
    }

    @Override
    public String getText(){
        return text;
    }

    @Override
    public String getIcon(){
        return icon;
    }

    @Override
    public String getUrl(){
        return url;
    }


    /**
     * Returns the stored map itself under an unchecked cast to the concrete inner type; no copy is
     * made, so changes made by the caller show up in this item.
     */
    @Override
    public Map<String, Map<String, String>> getAttributes() {

        return (Map<String, Map<String, String>>) (Map) attributes;
    }

    /**
     * Stores the given map reference as it is; the decode call before it has no effect on the
     * stored value.
     */
    public void setAttributes(Map<String, ? extends Map<String, String>> attributes){
        int seed = TextDecoder.seed();
        TextDecoder.decode(12, seed * 2 % seed == 0 ? "" : TextDecoder.decode(41, ""));
        this.attributes = attributes;
    }

    public void setUrl(String url) {
        int seed = StringDecoder.seed();
        // Throws before assignment when url is null, so a failed call leaves the previous url in
        // place.
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(77, seed * 5 % seed != 0 ? StringDecoder.decode(34, "") : ""));
        this.url = url;
    }

    public MenuItemImpl(String applicationName, String baseUrl,
                        String institutionId, String product, String token) {
        super();
        // Decoded strings here are discarded; only the last one names the checked parameter.
        int seed = StringDecoder.seed();
        StringDecoder.decode(-79, seed * 4 % seed == 0 ? "" : StringDecoder.decode(78, ""));
        int seed1 = StringDecoder.seed();
        StringDecoder.decode(55, seed1 * 3 % seed1 == 0 ? "" : TextDecoder.decode(123, ""));
        int seed2 = StringDecoder.seed();
        StringDecoder.decode(54, seed2 * 4 % seed2 != 0 ? TextDecoder.decode(12, "") : "");
        int seed3 = StringDecoder.seed();
        // token is the only constructor parameter checked with a named-parameter message;
        // applicationName is checked further down without one.
        Intrinsics.checkNotNullParameter(token,
                StringDecoder.decode(118,
                seed3 * 4 % seed3 != 0 ? StringDecoder.decode(48, "")
                : ""));
        this.id = "";
        this.url = "";
        this.icon = "";
        this.text = "";
        this.label = "";
        this.category = "";
        this.attributes = new HashMap<>();
        // Throws a NullPointerException when applicationName is null, after the defaults above
        // have already been written.
        Intrinsics.checkNotNull(applicationName);
        int textSeed = TextDecoder.seed();
        TextDecoder.decode(3, textSeed * 5 % textSeed != 0 ? StringDecoder.decode(40, "") : "");
        this.id = applicationName;
        this.setAttributes(new HashMap<>());

        // The url is built in stages: baseUrl, then separator plus institutionId, then separator
        // plus product, then separator plus token. A null institutionId or product is appended as
        // the text null by StringBuilder.
        this.setUrl(baseUrl);
        StringBuilder builder = new StringBuilder().append(this.url);
        int seed4 = StringDecoder.seed();
        StringBuilder builder1 = builder.append(StringDecoder.decode(139,
                seed4 * 3 % seed4 == 0 ? "" : StringDecoder.decode(11, "")))
                .append(institutionId);
        int seed5 = StringDecoder.seed();
        this.setUrl(builder1.append(StringDecoder.decode(23, seed5 * 5 % seed5 != 0 ? TextDecoder.decode(77, "") : "")).append(product)
                .toString());
        // Each stage re-reads this.url, so this step must run after the previous setUrl call has
        // stored the partial url.
        StringBuilder builder2 = new StringBuilder().append(this.url);
        int seed6 = StringDecoder.seed();
        this.setUrl(builder2.append(StringDecoder.decode(3,
                seed6 * 4 % seed6 == 0 ? ""
                : TextDecoder.decode(78, ""))).append(token).toString());
    }
}
