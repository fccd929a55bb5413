package app.bridge.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.common.AppLaunchTimes;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Looks up the FI configuration objects, the Hilt entry points and the connections the app uses.
 * A configuration is read from the unsecured configuration JSON the server sent (request 1023),
 * under its class name with a lower-case first letter; a configuration the JSON lacks is the
 * class's default instance. The decoder and seed members belong to the app's string
 * obfuscation: they decode nothing.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> configurations = new HashMap<>();
    private static String loadedJson;

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        String json = AppLaunchTimes.unsecured.getString("unSecuredPreferenceFile");
        if (json == null ? loadedJson != null : !json.equals(loadedJson)) {
            configurations.clear();
            loadedJson = json;
        }
        Object configuration = configurations.get(type);
        if (configuration == null) {
            configuration = read(type, json);
            configurations.put(type, configuration);
        }
        return (T) configuration;
    }

    private static <T> T read(Class<T> type, String json) {
        if (json != null) {
            try {
                JsonElement root = JsonParser.parseString(json);
                if (root.isJsonObject()) {
                    String name = type.getSimpleName();
                    String key = Character.toLowerCase(name.charAt(0)) + name.substring(1);
                    JsonObject object = root.getAsJsonObject();
                    JsonElement element = object.has(key) ? object.get(key) : object.get(name);
                    if (element != null && !element.isJsonNull()) {
                        return new Gson().fromJson(element, type);
                    }
                }
            } catch (RuntimeException e) {
                // a body that is not JSON leaves the defaults in place
            }
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no configuration " + type.getName(), e);
        }
    }

    public static <T> T getConfiguration(Class<T> type) { return get(type); }
    public static <T> T getService(Class<T> type) { return get(type); }
    public static <T> T lookup(Class<T> type) { return get(type); }
    public static <T> T getUserConfiguration(Class<T> type) { return get(type); }

    /** Entry point of the application's singleton component. */
    public static <T> T getEntryPoint(Context context, Class<T> type) {
        return EntryPointAccessors.fromApplication(context, type);
    }

    public static <T> T getService(Context context, Class<T> type) { return getEntryPoint(context, type); }

    /** Entry point of the component an activity or fragment holds. */
    public static <T> T getEntryPoint(Class<T> type, Object holder) {
        if (holder instanceof GeneratedComponentManager) {
            return type.cast(((GeneratedComponentManager<?>) holder).generatedComponent());
        }
        if (holder instanceof Fragment) {
            return EntryPointAccessors.fromFragment((Fragment) holder, type);
        }
        throw new IllegalStateException("Given component holder " + holder.getClass() + " does not implement "
                + GeneratedComponentManager.class);
    }

    /** The Apigee connection for the quick balance mode (the demo one, or the live one). */
    @SuppressWarnings("unchecked")
    public static <T> T getApigeeConnection(Context context, String apiType) {
        return (T) connection.ServiceLocator.getConnection(context, apiType);
    }

    public static <T> T getConnection(Context context, String url) { return getApigeeConnection(context, url); }

    public static String getMobileCashAccountType(Account account) { return account.getAccountType(); }

    /** JCA name of a TLS signature algorithm code ("rsa", "ecdsa"...). */
    public static String getAlgorithmName(short signatureAlgorithm) {
        return org.bouncycastle.tls.SignatureAlgorithm.getName(signatureAlgorithm);
    }

    /** Class a contextual serial descriptor was captured for, or null. */
    public static kotlin.reflect.KClass<?> findClass(kotlinx.serialization.descriptors.SerialDescriptor descriptor) {
        return kotlinx.serialization.descriptors.ContextAwareKt.getCapturedKClass(descriptor);
    }

    public static String decodeString(int key, String text) { return text; }
    public static String decode(int key, String text) { return text; }
    public static String transform(int key, String text) { return text; }
    public static String resolve(int key, String text) { return text; }

    public static int randomSeedValue() { return 1; }
    public static int seed() { return 1; }
    public static int keySeed() { return 1; }
    public static int getSeed() { return 1; }
}
