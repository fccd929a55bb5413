/*
 * Process-wide store, created eagerly as one instance that each static SessionManager getter
 * returns, holding the signed-in user's fields and, among its maps, data containers keyed by
 * runtime class name, error containers keyed by request code, and pending requests and their
 * listeners keyed by request id. Their put, get and remove methods synchronize on LOCK. Several
 * fields come in pairs or groups that setters keep equal, such as the login and session-active
 * flags and the customer identifiers. Many methods are aliases that delegate to one implementation
 * each, so changing an implementation changes all its aliases.
 */
package session;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mcw.McwResult;

/**
 * Process-wide login session: identifiers, tokens and flags of the signed-in user, the data
 * containers and error containers the network layer stores, pending requests and their listeners.
 */
public class SessionManager {
    /**
     * The monitor the synchronized methods below all use; lock is the same object, so holding
     * either one excludes code that holds the other.
     */
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;

    private static final SessionManager INSTANCE = new SessionManager();
    public static final SessionManager instance = INSTANCE;

    /**
     * Each static getter in this group returns the same eagerly created instance.
     */
    public static SessionManager getInstance() { return INSTANCE; }
    public static SessionManager getDataStore() { return INSTANCE; }
    public static SessionManager getSession() { return INSTANCE; }
    public static SessionManager getCurrent() { return INSTANCE; }
    public static SessionManager current() { return INSTANCE; }
    public static SessionManager get() { return INSTANCE; }
    public static SessionManager getCache() { return INSTANCE; }
    public static SessionManager getDataCache() { return INSTANCE; }
    public static SessionManager getErrorCache() { return INSTANCE; }

    /** Stored (remembered) login applies when the user chose to remember the device. */
    public static boolean isStoredLoginEnabled() { return INSTANCE.rememberDeviceEnabled; }

    // identifiers and credentials
    public String sessionId;
    /**
     * setFiCustomerId writes this and the other customer identifiers to one value; getCustomerId
     * and getFICustomerId fall back between this field and fiCustomerId.
     */
    public String customerId;
    public String fiCustomerId;
    public String custId;
    public String customerID;
    public String cid;
    public String guid;
    public String authId;
    public String userId;
    public String loginId;
    public String deviceId;

    /** The id the bank's services know the signed-in user by (as AccountRepository.getCurrentUserId). */
    public String getInstitutionUserId() { return userId; }
    public String profileId;
    public String trackingId;
    public String screenKey = "";
    public String emailAddress;
    public String email;
    public String userEmail;
    public String lastLoginDate;
    public String lastLogin;
    public String billPayUserId;
    /** The bank's bill-pay service offers this user expedited payments (its 1029 answer). */
    public boolean expeditedPaymentEligible;
    /**
     * A non-null value is what isLoggedInWithDeposit requires beyond being logged in.
     */
    public String rdcSessionId;
    public String userLogin;
    public String userPassword;
    public String userName;
    public String password;
    public String encryptionKey;
    public String oauthToken;
    public String oauthTokenSecret;
    public String tokenKey;
    public String tokenSecret;
    public String consumerKey;
    public String consumerSecret;
    public String keyId;
    public String secret;
    public String clientKey;
    public String clientSecret;

    // state flags
    public boolean isLoggedIn;
    /**
     * Kept equal to isLoggedIn by setLoggedIn; isLoggedIn() answers true if either is set, so
     * writing just one field still counts.
     */
    public boolean loggedIn;
    public boolean sessionActive;
    /**
     * Mirrors sessionActive; setSessionActive and setLoggedIn write both.
     */
    public boolean isSessionActive;
    public boolean sessionExpired;
    public boolean loginRequired;
    public boolean isFirstLogin;
    public boolean isSecureSession;
    public boolean pendingAppLink;
    public boolean expiredLinkPending;
    public boolean blocked;
    public boolean demoMode;
    public boolean isDeveloper;
    public boolean featureTrackingEnabled;
    public boolean featureEnabled;
    public boolean meltaTecDisabled;
    public boolean fingerprintEnabled;
    public boolean checkImagesEnabled;
    public boolean showProgressAnimation;
    public boolean offersMarkedInSession;
    public boolean hideSettings;
    public boolean guidAvailable;
    public boolean usesUiNavigation;
    public boolean bottomNavigationEnabled;
    public boolean showBottomNav;
    public boolean bmaEnabled;
    public boolean isBmaEnabled;
    public boolean isBmaMode;
    public boolean bmaUser;
    public boolean bmaLogin;
    public boolean businessUser;
    public boolean businessLogin;
    public boolean businessMode;
    public boolean isBusiness;
    public boolean businessBankingEnabled;
    public boolean businessNavigation;
    public boolean tinEnabled;
    public boolean tinAccountsEnabled;
    public boolean tinAccountsLoaded;
    public boolean regDDEnabled;
    /**
     * Also read by the static isStoredLoginEnabled.
     */
    public boolean rememberDeviceEnabled;
    public boolean extendedTimeout;
    public boolean pending;
    public boolean active;

    // request bookkeeping
    public int requestType;
    public int currentRequestType;
    public int lastRequestType;
    /**
     * Set by storeErrorCode, handleStatus and notifyEvent.
     */
    public int lastRequestCode;
    /**
     * Set by putErrorContainer to the code of the most recently stored error.
     */
    public int lastResultCode;
    public int responseCode;
    public int statusCode;
    public int stateCode;
    public int currentState;
    public int loginState;
    public int refreshState;
    public int activeRequestId = -1;
    public int loginCount;
    public int selectedAccountIndex;
    public int quickBalanceStatus;
    public Object currentRequest;

    public ArrayList<String> enabledFeatures = new ArrayList<>();
    public final Map<String, String> attributes = new HashMap<>();
    public final HashMap<String, String> headerMap = new HashMap<>();
    public HashMap<String, String> stateHeaders = new HashMap<>();
    public Map<String, String> stateHandles = new HashMap<>();
    public final Map<String, String> responseHeaders = new HashMap<>();
    public final Map<String, Object> checkPaymentAddresses = new HashMap<>();
    /**
     * Pending requests by request id; storeRequest with null removes an entry instead of storing
     * null.
     */
    public final Map<Long, Object> requests = new HashMap<>();
    /**
     * One listener per request id; registering again for the same id replaces the earlier
     * listener.
     */
    public final Map<Long, Object> listeners = new HashMap<>();
    /** Image downloaders registered with the session, each once. */
    public final ArrayList<Object> downloadListeners = new ArrayList<>();
    /**
     * One container per runtime class name, e.g. storing a second AccountDetailsDataContainer
     * replaces the first; a subclass instance lands under its own name.
     */
    private final Map<String, Object> dataContainers = new HashMap<>();
    /**
     * One error per request code; a later error for the same code replaces the earlier one.
     */
    private final Map<Integer, Object> errorContainers = new HashMap<>();

    // containers kept by the response handlers
    public TINAccountsDataContainer tinAccountsDataContainer;
    public TINAccountEntitlementsDataContainer tinAccountEntitlementsDataContainer;
    public BusinessApprovalCountDataContainer businessApprovalCountDataContainer;
    public BusinessPaymentApprovalsDataContainer businessPaymentApprovalsDataContainer;
    public BusinessApprovalDeclineDataContainer businessApprovalDeclineDataContainer;
    public TokenEnforcementDataContainer tokenEnforcementDataContainer;
    public BusinessCustomerDataContainer businessCustomer;
    public InitiateOTPDataContainer initiateOtp;
    public UserConfigurationDataContainer userConfigurationDataContainer;
    public UserAccessCodeContainer userAccessCode;
    public UserResetPasswordContainer userResetPassword;
    public FICustomerDataContainer fiCustomer;
    public List userList;
    /**
     * companyInfo, businessProfile and companyUser share the CompanyInfo type but are separate
     * fields that no setter here keeps equal.
     */
    public CompanyInfo companyInfo;
    public CompanyInfo businessProfile;
    public CompanyInfo companyUser;
    public SegmentInfo segmentInfo;
    public SegmentInfo segment;

    // screens and callbacks currently attached
    public Object currentFragment;
    public Object activeFragment;
    public Object processingListener;
    public Object billPayStartupListener;
    public Object callback;
    public McwResult operationResult;

    /** The business company the user acts for. */
    public static class CompanyInfo {
        public String companyId;
        public String role;

        public String getCompanyId() { return companyId; }
        public String getRole() { return role; }
    }

    /** The business segment of the user. */
    public static class SegmentInfo {
        public String segmentId;

        public String getSegmentId() { return segmentId; }
    }

    // aliases read by Kotlin callers
    public InitiateOTPDataContainer getInitiateOTPDataContainer() { return initiateOtp; }
    /**
     * Returns the userAccessCode field, not the initiateOtp container.
     */
    public UserAccessCodeContainer getOtpData() { return userAccessCode; }
    public UserResetPasswordContainer getUserData() { return userResetPassword; }
    public FICustomerDataContainer getCustomerData() { return fiCustomer; }
    /**
     * The raw list is returned unchecked, so a wrong element type only fails when a caller reads
     * that element.
     */
    @SuppressWarnings("unchecked")
    public List<UserAccessConfiguration.User> getUsers() { return userList; }
    public void setUsers(List<UserAccessConfiguration.User> users) { userList = users; }
    public String getUserGuid() { return guid; }

    /**
     * Prefers fiCustomerId and falls back to customerId; getCustomerId below does the reverse, so
     * both return null only when both fields are null.
     */
    public String getFICustomerId() { return fiCustomerId != null ? fiCustomerId : customerId; }
    public String getCustomerId() { return customerId != null ? customerId : fiCustomerId; }

    /**
     * Writes the same id into seven fields, including deviceId and userId, so getInstitutionUserId
     * and getUserGuid return it too; passing null clears all seven.
     */
    public void setFiCustomerId(String id) {
        fiCustomerId = id;
        customerId = id;
        custId = id;
        customerID = id;
        guid = id;
        deviceId = id;
        userId = id;
    }

    public boolean isLoggedIn() { return isLoggedIn || loggedIn; }

    /**
     * Also sets both session-active flags, so logging out marks the session inactive as well.
     */
    public void setLoggedIn(boolean value) {
        isLoggedIn = value;
        loggedIn = value;
        setSessionActive(value);
    }

    public boolean isLoggedInWithDeposit() { return isLoggedIn() && rdcSessionId != null; }

    public void setSessionActive(boolean value) {
        sessionActive = value;
        isSessionActive = value;
    }

    public void setActive(boolean value) { active = value; }
    public void setPending(boolean value) { pending = value; }
    public void setExtendedTimeout(boolean value) { extendedTimeout = value; }
    public boolean isRegDDEnabled() { return regDDEnabled; }
    public boolean isRememberDeviceEnabled() { return rememberDeviceEnabled; }
    public void setRememberDeviceEnabled(boolean value) { rememberDeviceEnabled = value; }

    /** Forces the next reads of cached account data to go back to the network; the accounts stay readable meanwhile. */
    public void refresh() {
        // The lookup uses the exact class name, so only a container stored as
        // AccountDetailsDataContainer itself is reached; when none is stored, nothing happens.
        synchronized (LOCK) {
            Object accounts = dataContainers.get(AccountDetailsDataContainer.class.getName());
            if (accounts != null) {
                ((AccountDetailsDataContainer) accounts).invalidate(true);
            }
        }
    }

    // data containers, keyed by class name
    public void putDataContainer(Object container) {
        // Null is ignored, so a container cannot be cleared this way; use removeDataContainer.
        if (container == null) return;
        synchronized (LOCK) {
            // The key comes from the runtime class, so callers read it back with that class's
            // getName().
            dataContainers.put(container.getClass().getName(), container);
        }
    }

    /**
     * These three aliases and the two setters below store through putDataContainer;
     * setIntegrationUser accepts any object, which lands under its own runtime class name.
     */
    public void post(Object container) { putDataContainer(container); }
    public void store(Object container) { putDataContainer(container); }
    public void putData(Object container) { putDataContainer(container); }

    public void setAccountDetails(AccountDetailsDataContainer container) { putDataContainer(container); }
    public void setIntegrationUser(Object container) { putDataContainer(container); }

    /**
     * The cast is unchecked, so a mismatched T fails with ClassCastException where the caller uses
     * the value, not here; an unknown name returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getDataContainer(String name) {
        synchronized (LOCK) {
            return (T) dataContainers.get(name);
        }
    }

    public <T> T getData(String name) { return getDataContainer(name); }
    public <T> T getCachedData(String name) { return getDataContainer(name); }
    public <T> T getStoredObject(String name) { return getDataContainer(name); }
    public <T> T getContainer(String name) { return getDataContainer(name); }
    public <T> T getCachedValue(String name) { return getDataContainer(name); }

    /**
     * Every remove, clear and invalidate alias below ends here; removing an absent name does
     * nothing.
     */
    public void removeDataContainer(String name) {
        synchronized (LOCK) {
            dataContainers.remove(name);
        }
    }

    public void remove(String name) { removeDataContainer(name); }
    public void removeData(String name) { removeDataContainer(name); }
    public void removeCachedData(String name) { removeDataContainer(name); }
    public void removeContainer(String name) { removeDataContainer(name); }
    public void clearDataContainer(String name) { removeDataContainer(name); }
    public void invalidate(String name) { removeDataContainer(name); }

    // error containers, keyed by request code
    public void putErrorContainer(int requestCode, Object error) {
        // Records the code as lastResultCode and stores the error in one lock hold; a null error
        // is stored as a null value, which reads back like an absent one.
        synchronized (LOCK) {
            lastResultCode = requestCode;
            errorContainers.put(requestCode, error);
        }
    }

    public void setErrorData(int requestCode, ErrorDataContainer error) { putErrorContainer(requestCode, error); }
    public void reportError(int requestCode, ErrorDataContainer error) { putErrorContainer(requestCode, error); }
    public void setRequestError(int requestCode, ErrorDataContainer error) { putErrorContainer(requestCode, error); }

    /**
     * Unchecked cast like getDataContainer; a code with no stored error returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends ErrorDataContainer> T getErrorContainer(int requestCode) {
        synchronized (LOCK) {
            return (T) errorContainers.get(requestCode);
        }
    }

    public <T extends ErrorDataContainer> T getErrorData(int requestCode) { return getErrorContainer(requestCode); }
    public <T extends ErrorDataContainer> T getErrorDataContainer(int requestCode) { return getErrorContainer(requestCode); }
    public <T extends ErrorDataContainer> T getError(int requestCode) { return getErrorContainer(requestCode); }
    /**
     * Despite sharing its name with getContainer(String), this int overload reads error
     * containers, not data containers: getContainer(5) and getContainer("5") look in different
     * maps.
     */
    @SuppressWarnings("unchecked")
    public <T> T getContainer(int requestCode) {
        synchronized (LOCK) {
            return (T) errorContainers.get(requestCode);
        }
    }

    /**
     * Drops the stored error for that code; lastResultCode keeps its value.
     */
    public void clearError(int requestCode) {
        synchronized (LOCK) {
            errorContainers.remove(requestCode);
        }
    }

    /**
     * Only records the code; unlike putErrorContainer it stores no error and leaves lastResultCode
     * alone.
     */
    public void storeErrorCode(int requestCode) { lastRequestCode = requestCode; }
    public void handleStatus(int requestCode) { storeErrorCode(requestCode); }
    /**
     * Clears the stored error for the code; the pending request and its listener stay.
     */
    public void completeRequest(int requestCode) { clearError(requestCode); }

    // pending requests, keyed by request id
    public void storeRequest(Object request, long requestId) {
        // A null request removes the entry, so storing null and calling removeRequest end the same
        // way; the aliases and track below all route here.
        synchronized (LOCK) {
            if (request == null) requests.remove(requestId);
            else requests.put(requestId, request);
        }
    }

    public void setRequest(Object request, long requestId) { storeRequest(request, requestId); }
    public void putInfoObject(Object request, long requestId) { storeRequest(request, requestId); }
    public void addRequest(Object request, long requestId) { storeRequest(request, requestId); }
    public void putRequest(Object request, long requestId) { storeRequest(request, requestId); }

    public void removeRequest(long requestId) {
        // Removes only the request; its listener stays registered until removeListener or
        // clearListeners.
        synchronized (LOCK) {
            requests.remove(requestId);
        }
    }

    // listeners of request results, keyed by request id
    public Object get(String name) { return getDataContainer(name); }

    /**
     * Returns the field set by response handlers, not a lookup in the class-name map.
     */
    public BusinessPaymentApprovalsDataContainer getApprovalsDataContainer() { return businessPaymentApprovalsDataContainer; }

    /**
     * Reads the businessCustomer field directly, not the class-name map.
     */
    public BusinessCustomerDataContainer getCompanyDataContainer() { return businessCustomer; }

    public void track(Object request, long requestId) { storeRequest(request, requestId); }

    public void register(long requestId, Object listener) { registerListener(requestId, listener); }

    /**
     * Returns the backing map itself, not a copy, so changes through it change the store.
     */
    public Map<String, Object> getDataContainers() { return dataContainers; }

    /**
     * Replaces any listener already registered for the id; loadConfig, register and the other
     * aliases route here.
     */
    public void registerListener(long requestId, Object listener) {
        synchronized (LOCK) {
            listeners.put(requestId, listener);
        }
    }

    public void addListener(long requestId, Object listener) { registerListener(requestId, listener); }
    public void registerCallback(long requestId, Object listener) { registerListener(requestId, listener); }
    public void putNetworkEventListener(long requestId, Object listener) { registerListener(requestId, listener); }
    public void loadConfig(long requestId, Object listener) { registerListener(requestId, listener); }

    /** Sets the listener of a request; null removes it. */
    public void setNetworkListener(long requestId, Object listener) {
        // Null goes to removeListener rather than storing a null value, so getListener then finds
        // no entry.
        if (listener == null) removeListener(requestId);
        else registerListener(requestId, listener);
    }

    /**
     * Unchecked cast; an id with no listener returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getListener(long requestId) {
        synchronized (LOCK) {
            return (T) listeners.get(requestId);
        }
    }

    public void removeListener(long requestId) {
        synchronized (LOCK) {
            listeners.remove(requestId);
        }
    }

    /**
     * Drops every listener but leaves pending requests in place.
     */
    public void clearListeners() {
        synchronized (LOCK) {
            listeners.clear();
        }
    }

    /** Records an event for a request that has no response body. */
    public void notifyEvent(int requestCode, Object data) {
        // Sets lastRequestCode and stores non-null data under its class name in one lock hold,
        // replacing any stored container of the same class; null data only updates the code.
        synchronized (LOCK) {
            lastRequestCode = requestCode;
            if (data != null) dataContainers.put(data.getClass().getName(), data);
        }
    }
}
