/*
 * Handles a session-clear response. It wipes the unsecured preference store, then saves the raw
 * response body in it under "unSecuredPreferenceFile", and finally drops the cached user
 * configuration from the session. It always returns null.
 */
package app.banking.response;

import android.content.SharedPreferences;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import app.common.AppLaunchTimes;
import app.common.LaunchTimer;
import http.HttpResponse;
import session.SessionManager;

public final class SessionClearHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) throws Exception {
      String data = new String(response.body);

      // Holding the AppLaunchTimes class lock across both the clear and the put keeps other code
      // that locks the same class from seeing the store in between.
      synchronized(AppLaunchTimes.class) {
         LaunchTimer unsecured = AppLaunchTimes.unsecured;
         synchronized(unsecured) {
            SharedPreferences.Editor editor = unsecured.preferences.edit();
            editor.clear();
            // commit writes synchronously, so the clear has reached storage before the body is
            // written.
            editor.commit();
         }
         AppLaunchTimes.unsecured.put("unSecuredPreferenceFile", data);
      }

      SessionManager dataStore = SessionManager.getDataStore();
      synchronized(SessionManager.lock) {
         dataStore.userConfigurationDataContainer = null;
      }
      return (BaseDataContainer)null;
   }
}
