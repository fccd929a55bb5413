package app.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

import app.accounts.AccountRepository;
import app.common.PreferenceStore;
import deviceapi.DeviceInfoSource;
import session.SessionManager;
import signing.RequestSigner;

/** The device and session facts sent as request headers; each method gives what ApiClient sends under its header. */
public class DeviceInfoSourceImpl implements DeviceInfoSource {
    private Context context() { return PreferenceStore.appContext(); }

    /** ApiClient sends this as the sessionId header: the session's id. */
    @Override
    public String getNetworkType() {
        String id = SessionManager.getInstance().sessionId;
        return id == null ? "" : id;
    }

    @Override
    public String getCountryCode() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getNetworkCountryIso();
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.US);
    }

    @Override
    public String getLocale() { return Locale.getDefault().toLanguageTag(); }

    /** ApiClient sends this as the institutionUserId header: the signed-in user's id. */
    @Override
    public String getDeviceModel() {
        String id = SessionManager.getInstance().getInstitutionUserId();
        return id == null ? "" : id;
    }

    @Override
    public String getOsVersion() { return Build.VERSION.RELEASE; }

    @Override
    public String getBrand() { return Build.BRAND; }

    @Override
    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android " + Build.VERSION.RELEASE : agent;
    }

    /** ApiClient sends this as the institutionId header: the FI's id. */
    @Override
    public String getSessionId() { return AccountRepository.getFiid(); }

    /** A new id for each request. */
    @Override
    public String getTransactionId() { return UUID.randomUUID().toString(); }

    /**
     * The OAuth Authorization value for a request: method code 2 is GET, the others are signed
     * as POST. Signed with the session's consumer and token credentials.
     */
    @Override
    public String getLocalizedString(int methodCode, String url) {
        SessionManager session = SessionManager.getInstance();
        try {
            return RequestSigner.sign(session.consumerKey, session.consumerSecret, session.tokenKey, session.tokenSecret,
                    methodCode == 2 ? 0 : 1, url);
        } catch (com.banking.bankinglibrary.oauthauxclasses.GWSecurityException e) {
            // No Authorization value when the signature cannot be computed.
            return null;
        }
    }
}
