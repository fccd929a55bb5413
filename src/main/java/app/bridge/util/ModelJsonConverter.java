/*
 * Serializes a MenuItemData into a flat JSONObject by reflection. Each declared field becomes a
 * key holding the string form of its value. Fields whose string form matches a decoded marker are
 * left out.
 */
package app.bridge.util;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import app.menu.MenuItemData;

import kotlin.jvm.internal.Intrinsics;

import app.bridge.util.ServiceLocator;

public final class ModelJsonConverter {

    /**
     * Converts the declared fields of the model to a single level JSON object,
     * leaving out fields whose string value equals a fixed marker.
     * Nested objects are only written as their string value.
     */
    public static JSONObject toJson(MenuItemData model) throws JSONException, IllegalAccessException {
        int seed = SecurityHelper.randomSeedValue();
        Intrinsics.checkNotNullParameter(model, SecurityHelper.decodeString(164, seed * 3 % seed == 0 ? "" : SecurityHelper.decodeString(89, "")));
        int step;
        Class<MenuItemData> modelClass;
        if (Integer.parseInt("") != 0) {
            step = 4;
            modelClass = null;
        } else {
            modelClass = MenuItemData.class;
            step = 10;
        }
        JSONObject resultJson;
        if (step != 0) {
            resultJson = new JSONObject();
        } else {
            resultJson = null;
        }
        // getDeclaredFields returns the class's own fields, including private and static ones but
        // not inherited ones, in no guaranteed order, so the key order in the JSON can vary.
        Field[] fields = modelClass.getDeclaredFields();
        int seed1 = SecurityHelper.randomSeedValue();
        Intrinsics.checkNotNullExpressionValue(fields, SecurityHelper.decodeString(10, seed1 * 2 % seed1 != 0 ? ServiceLocator.decodeString(81, "") : ""));
        int index = 0;
        int length = fields.length;
        while (index < length) {
            Field f = fields[index];
            int state;
            if (Integer.parseInt("") != 0) {
                state = 11;
            } else {
                index++;
                // Lets f.get read private fields without an IllegalAccessException.
                f.setAccessible(true);
                state = 8;
            }
            String fieldName = state != 0 ? f.getName() : null;
            // Every value is stored as a String: an int field holding 5 becomes "5", and a null
            // field becomes the text "null".
            String value = String.valueOf(f.get(model));
            int seed2 = SecurityHelper.randomSeedValue();
            if (!value.equals(SecurityHelper.decodeString(287, seed2 * 5 % seed2 == 0 ? "" : SecurityHelper.decodeString(76, "")))) {
                // put replaces any earlier value under the same name, but field names within one
                // class are distinct, so no entry is overwritten here.
                resultJson.put(fieldName, value);
            }
        }
        return resultJson;
    }
}
