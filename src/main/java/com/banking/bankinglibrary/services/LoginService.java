package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import java.util.List;

import app.accounts.AccountsListener;
import app.listeners.AccountDetailsFragment;
import app.common.AppSession;
import app.common.ConditionRepository;
import app.common.ViewFinder;
import callbacks.LoginCallbacks;
import com.banking.bankinglibrary.navigation.NavigationManager;
import session.SessionManager;

/**
 * The login steps after the client credential, each through NetworkService: the access token
 * (1013), then the secure configuration (1022), whose profile statuses give the post-login
 * conditions (and, while the marketing wrapper's prompt is due, the marketing notifications prompt
 * last) and the app settings (1018, kept for check images and slips), then the login screen's
 * performLogin; a business login (the business user chosen at login) first loads the business
 * customer (1103), its TIN accounts (1104) and their entitlements (1105) and turns business mode
 * on. With
 * KEY_GET_FI_CUSTOMER the FI customer (1046), then the login screen's initMeltaTecAndNavigate; with
 * KEY_GET_ACCOUNT the accounts (1002), then the accounts screen's refreshAccounts and, with purchase
 * rewards on, the customer's offers (1020, kept in the session for the rewards screen), and the
 * promotions (1044), which the accounts screen then shows. A failed
 * step goes to that screen's onMessage.
 */
public class LoginService extends Service {

    /** The key the accounts screen listens under. */
    public static final long ACCOUNTS_LISTENER_KEY = 3000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        SessionManager session = SessionManager.getInstance();
        String fiid = Utils.getStringResource(R.string.fiid);
        if (intent != null && intent.getBooleanExtra("KEY_GET_FI_CUSTOMER", false)) {
            sendForCustomer(context, new FiCustomerInfoObj());
        } else if (intent != null && intent.getBooleanExtra("KEY_GET_ACCOUNT", false)) {
            AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
            accounts.setFIID(fiid);
            accounts.setFICustomerId(session.getFICustomerId());
            send(context, accounts);
        } else {
            BaseInfoObj accessToken = new BaseInfoObj();
            accessToken.setRequestType(1013);
            send(context, accessToken);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    static void send(Context context, BaseInfoObj request) {
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), new Step(context));
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        context.startService(intent);
    }

    /** Sends a request about the signed-in FI customer, naming the FI and the customer. */
    static void sendForCustomer(Context context, FiCustomerBaseInfoObj request) {
        request.setFIID(Utils.getStringResource(R.string.fiid));
        request.setFICustomerId(SessionManager.getInstance().getFICustomerId());
        send(context, request);
    }

    /** The post-login conditions the user's profile statuses call for, in the order the server lists them. */
    static void collectConditions(UserConfigurationDataContainer configuration) {
        ConditionRepository.clear();
        List<ProfileStatus> statuses = configuration == null ? null : configuration.getProfileStatuses();
        if (statuses == null) {
            return;
        }
        ConditionRepository.setProfileStatuses(statuses);
        for (ProfileStatus status : statuses) {
            if (status.getType() == ProfileStatus.ProfileStatusType.ESIGN) {
                ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.E_SIGN, Utils.getStringResource(R.string.esign_title));
            } else if (status.getType() == ProfileStatus.ProfileStatusType.TCPA) {
                ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.TCPA, Utils.getStringResource(R.string.tcpa_title));
            } else if (status.getType() == ProfileStatus.ProfileStatusType.EMAIL) {
                ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.EMAIL, Utils.getStringResource(R.string.email_title));
            } else if (status.getType() == ProfileStatus.ProfileStatusType.LOGINID) {
                ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.LOGINID, Utils.getStringResource(R.string.loginid_title));
            } else if (status.getType() == ProfileStatus.ProfileStatusType.HOST) {
                ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.PIN, Utils.getStringResource(R.string.pin_title));
            }
        }
    }

    /** Takes one step's reply and starts the next step. */
    static final class Step implements NetworkEventListener {
        private final Context context;

        Step(Context context) {
            this.context = context;
        }

        @Override
        public void onMessage(Message msg) {
            if (msg.arg2 == 1018 || msg.arg2 == 1020) {
                return;
            }
            SessionManager session = SessionManager.getInstance();
            if (msg.arg2 == 1044) {
                // the promotions come after the accounts screen was built: it shows them now
                Object accounts = session.getListener(ACCOUNTS_LISTENER_KEY);
                if (msg.arg1 == Status.SUCCESS.getCode() && accounts instanceof AccountDetailsFragment) {
                    ((AccountDetailsFragment) accounts).loadMessages();
                }
                return;
            }
            long screen = msg.arg2 == 1002 ? ACCOUNTS_LISTENER_KEY : BaseLoginFragment.createdAt;
            Object listener = session.getListener(screen);
            if (msg.arg1 != Status.SUCCESS.getCode()) {
                if (listener instanceof NetworkEventListener) {
                    ((NetworkEventListener) listener).onMessage(msg);
                }
                return;
            }
            switch (msg.arg2) {
                case 1013:
                    // the access token opens the secure session: gateway requests now carry its id
                    session.isSecureSession = true;
                    AppSession.getInstance().startSessionTimer();
                    send(context, new SecureConfigObj());
                    break;
                case 1022:
                    UserConfigurationDataContainer configuration = (UserConfigurationDataContainer) session.getDataContainer(UserConfigurationDataContainer.class.getName());
                    collectConditions(configuration);
                    // whether this user's biometric sign-in is on, as the settings hub's biometric row reads it
                    session.fingerprintEnabled = configuration != null && configuration.isTouchIdAuthenticationEnabled();
                    if (ViewFinder.getInstance().isEnabled()) {
                        ConditionRepository.addCondition(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING, Utils.getStringResource(R.string.notifications_screen_title));
                    }
                    BaseInfoObj appSettings = new BaseInfoObj();
                    appSettings.setRequestType(1018);
                    send(context, appSettings);
                    session.bottomNavigationEnabled = !NavigationManager.getBottomNavigationItems().isEmpty();
                    session.businessMode = false;
                    if (session.businessLogin || session.bmaUser) {
                        BaseInfoObj business = new BaseInfoObj();
                        business.setRequestType(1103);
                        send(context, business);
                    } else if (listener instanceof LoginCallbacks) {
                        ((LoginCallbacks) listener).performLogin();
                    }
                    break;
                case 1103:
                    // the company the user signs in for, which the bank's web pages are told (Utils.buildSsoHeaders)
                    session.companyUser = new SessionManager.CompanyInfo();
                    session.companyUser.companyId = session.getCompanyDataContainer().getCompanyId();
                    sendForCustomer(context, new TINAccountsInfoObj());
                    break;
                case 1104:
                    sendForCustomer(context, new TINAccountEntitlementsInfoObj());
                    break;
                case 1105:
                    session.businessMode = true;
                    if (listener instanceof LoginCallbacks) {
                        ((LoginCallbacks) listener).performLogin();
                    }
                    break;
                case 1046:
                    session.segment = new SessionManager.SegmentInfo();
                    session.segment.segmentId = session.getCustomerData().getSegmentId();
                    if (listener instanceof LoginCallbacks) {
                        ((LoginCallbacks) listener).initMeltaTecAndNavigate();
                    }
                    break;
                case 1002:
                    if (Utils.isPurchaseRewardsEnabled()) {
                        BaseInfoObj offers = new BaseInfoObj();
                        offers.setRequestType(1020);
                        send(context, offers);
                    }
                    MessagesInfoObj promotions = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGES);
                    promotions.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
                    promotions.setFICustomerId(session.getFICustomerId());
                    send(context, promotions);
                    if (listener instanceof AccountsListener) {
                        ((AccountsListener) listener).refreshAccounts();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
