/*
 * Parses the user configuration with an extra PostConversionAdapterFactory. When a hashed device
 * id is available, it serializes the configuration's Navigation with a plain parser and saves the
 * text, encrypted with the session encryption key, in the secured store. The parsed configuration
 * is returned whether or not that save happens.
 */
package app.banking.response;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;

import app.bridge.util.SecurityHelper;
import app.common.AppLaunchTimes;
import app.common.EncryptionUtils;
import http.HttpResponse;
import json.JsonHelper;
import json.JsonParserFactory;
import session.SessionManager;

public final class UserConfigurationHandler extends JsonErrorHandler {

    @Override
    public BaseDataContainer parseResponse(HttpResponse response) throws Exception {
        // The body is decoded with the platform default charset.
        String strResposne = new String(response.body);
        JsonParserFactory gsonBuilder = new JsonParserFactory();
        // The adapter factory is added before create(), so only the parser built from this factory
        // uses it.
        gsonBuilder.factories.add(new PostConversionAdapterFactory());
        JsonHelper gson = gsonBuilder.create();
        UserConfigurationDataContainer userConfiguration =
                (UserConfigurationDataContainer) gson.fromJson(UserConfigurationDataContainer.class, strResposne);

        // A null parse result throws NullPointerException here, before anything is saved.
        Navigation changeJSON = userConfiguration.getNavigation();
        synchronized (AppLaunchTimes.class) {
            String deviceId = SecurityHelper.getHashedDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // Writing uses a fresh factory without the extra adapter factory, so the
                // navigation is serialized with the default setup.
                gsonBuilder = new JsonParserFactory();
                gson = gsonBuilder.create();
                StringWriter writer = new StringWriter();
                try {
                    gson.toJson(changeJSON, Navigation.class, gson.newJsonWriter(writer));
                } catch (IOException e) {
                    // An IOException from the writer is rethrown wrapped in Gson's unchecked
                    // JsonIOException.
                    throw new JsonIOException(e);
                }

                String jsonString = writer.toString();
                // The navigation is stored encrypted under the hashed device id.
                AppLaunchTimes.secured.put(deviceId,
                        EncryptionUtils.encrypt(jsonString, SessionManager.getDataStore().encryptionKey));
            }
        }

        return userConfiguration;
    }

}
