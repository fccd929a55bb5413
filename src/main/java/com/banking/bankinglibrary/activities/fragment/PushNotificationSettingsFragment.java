/*
 * Shows and edits per-account push notification alerts for the signed-in user. Callbacks from the
 * LogoutFragment handler and the coordinators arrive through the listener methods, which post
 * Messages to one static FragmentHandler. That handler reaches the current fragment through a weak
 * reference and updates the list there. Message 1 builds the list: for each account it takes
 * default alert conditions from AlertsConfiguration, replaces them with any existing
 * subscriptions, and wraps them in SubscriptionLinks. Edits from the condition editor collect in
 * mPendingLinkUpdates. They are sent to MAISCoordinator after a 2-second quiet period, or on pause
 * or back, and only while the handler's state is 4.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.LaunchTimer;
import app.common.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import subscriptions.LogoutFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AlertsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.exception.SubscriptionException;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;

import adapters.LinkAdapter;

import app.listeners.ActionClickListener;

import app.banking.datepicker.TinTitleBarHolder;

import app.p2p.screens.BaseFragment;

import app.bridge.util.ServiceLocator;

import merge.MergedAdapter;
import merge.MergedAdapterObserver;
import merge.PushSettingsAdapter;

import app.push2.NoOpCompleteListener;
import app.push2.PushHelper;

import session.SessionManager;

import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;

import com.banking.bankinglibrary.activities.PushNotificationActivity;
import push.PushNotificationListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.LinkSelectionListener;
import listeners.SubscriptionEventListener;
import listeners.TinAccountsFragment;
import listeners.TinSelectionListener;

/**
 * This fragment contains UI for controlling all NS Notifications
 */
public class PushNotificationSettingsFragment extends BaseFragment
		implements SubscriptionEventListener, TinAccountsFragment
{
	/**
	 * Message codes for sSync. Codes 1 to 6 are used as bare literals in handleMessage and in the
	 * senders, so a new code must avoid every value from 1 to 12.
	 */
	private static final int MESSAGE_SHOW_LINK = 7;

	private static final int MESSAGE_CLOSE_LINK = 8;

	private static final int MESSAGE_ABANDON_LINK = 9;

	private static final int MESSAGE_INITIALIZE = 10;

	private static final int MESSAGE_NO_ACCT_PUSH = 11;

	private static final int MESSAGE_QUEUED_LINK = 12;

	/**
	 * Its state field gates syncing: syncPendingLinks sends changes only when state is 4 and sets
	 * it to 5 after a change. onResume sets it to 1 or 2 and runs first-time setup only when it is
	 * 0.
	 */
	public LogoutFragment mNotificationsHandler;

	/**
	 * When false, the three condition-editor callbacks do nothing, and onActivityCreated hides
	 * mConditionEditor.
	 */
	public boolean mSettingsVisible;

	/**
	 * Edited links not yet sent. It is guarded by synchronizing on the list itself. Duplicates are
	 * rejected through contains, so SubscriptionLink equality decides what counts as the same
	 * link. The list is carried through saved instance state.
	 */
	public final ArrayList mPendingLinkUpdates = new ArrayList<SubscriptionLink>();

	/**
	 * Bundle key under which the pending updates are saved as a Parcelable array.
	 */
	private static final String SUBSCRIPTION_UPDATE_LIST_KEY = "SUBSCRIPTION_UPDATE_LIST_KEY";

	/**
	 * Message data keys read by handleMessage for codes 6, 4/5/7 and MESSAGE_CLOSE_LINK.
	 */
	private static final String KEY_SUBSCRIPTION_ID = "SUBSCRIPTION_ID";

	private static final String KEY_LINK = "LINK";

	/**
	 * Bundle key that carries mPendingLink across recreation so the open condition editor can be
	 * reopened.
	 */
	private static final String CONDITION_EDITOR_ACTIVE_KEY = "CONDITION_EDITOR_ACTIVE_KEY";

	private static final String KEY_TYPE = "TYPE";

	private static final String KEY_ACCOUNT = "ACCOUNT";

	public Context mContext;

	/**
	 * The settings layout. It is hidden while a condition editor is open and shown again when the
	 * editor is closed or saved. Its visibility decides what the back key does.
	 */
	public View mConditionEditor;

	public ListView mLinkList;
	public LinkAdapter mLinkAdapter;
	/**
	 * Created in onActivityCreated. Message 1 appends the marketing and link adapters to it and
	 * then installs it on mLinkList.
	 */
	public MergedAdapter mMergedAdapter;

	public View mNoAccountsText;

	/**
	 * The link whose condition editor is open. After the list is rebuilt, applyPendingLink reopens
	 * the editor for the link with the same account and event type and then clears this field.
	 */
	public SubscriptionLink mPendingLink;

	/**
	 * Values for mNextScreen, which resetState reads. ACCOUNT_LIST finishes the activity,
	 * DEEP_LINK_WAITING resets the controller selection, and SPLASH_SCREEN adds nothing.
	 */
	private static final int SPLASH_SCREEN = 100;

	private static final int ACCOUNT_LIST = 101;

	private static final int DEEP_LINK_WAITING = 102;

	public int mNextScreen;

	/**
	 * Static, so it outlives any one fragment. onCreateView and onResume point its fragmentRef at
	 * the current instance. Messages that arrive after the reference is cleared are dropped.
	 */
	public static FragmentHandler sSync;

	public WeakReference<LinkSelectionListener> mLinkListener;
	public WeakReference<TinSelectionListener> mTinListener;
	public TinTitleBarHolder mTinTitleHolder;
	/** The host's push state listener; edit mode is only possible with one. */
	public PushNotificationListener stateListener;
	public WeakReference<PushNotificationConditionEditorFragment> conditionEditorRef;
	public WeakReference<PushNotificationActivity> activityRef;

	/** Reloads the subscriptions shown for editing. */
	public final void refreshSettings()
	{
		// Posts MESSAGE_QUEUED_LINK. The handler then calls onSessionTimeout once, and further
		// requests are ignored until loading is cleared.
		requestLoading();
	}

	/** Leaves the settings screen. */
	public final void goBack()
	{
		// getActivity is null once the fragment is detached; in that case nothing happens.
		FragmentActivity activity = getActivity();
		if (activity != null)
		{
			activity.finish();
		}
	}

	@Override
	public final void onLinkRefresh(SubscriptionLink link)
	{
		// The link must be non-null; toString dereferences it. The link then travels as a parcel
		// in code 4, so refreshLink runs on the handler's looper.
		link.toString();
		Utils.logError();
		Message m = new Message();
		m.what = 4;
		Bundle b = new Bundle();
		b.putParcelable(KEY_LINK, link);
		m.setData(b);
		sSync.sendMessage(m);
	}

	@Override
	public final void queueLinkUpdate(SubscriptionLink link)
	{
		// Each link is queued at most once. The link itself is not sent here.
		synchronized (mPendingLinkUpdates)
		{
			if (!mPendingLinkUpdates.contains(link))
			{
				mPendingLinkUpdates.add(link);
			}
		}
		// Debounce: every call bumps messageSequence and posts a delayed message carrying the new
		// value, and only the message whose value is still current syncs. For example, edits at 0,
		// 0.5 and 1 s post values 1, 2 and 3. The messages for 1 and 2 fire at 2 and 2.5 s and do
		// nothing; the one for 3 syncs at 3 s.
		Message m = new Message();
		m.what = MESSAGE_ABANDON_LINK;
		m.arg1 = sSync.messageSequence.incrementAndGet();
		sSync.sendMessageDelayed(m, 2000L);
	}

	public final void syncPendingLinks()
	{
		// Not ready: the queue is left untouched and the same debounce is re-armed, so this
		// retries every 2 seconds while the fragment stays attached.
		if (mNotificationsHandler == null || 4 != mNotificationsHandler.state)
		{
			// not ready yet, retry later
			Utils.logError();
			Message m = new Message();
			m.what = MESSAGE_ABANDON_LINK;
			m.arg1 = sSync.messageSequence.incrementAndGet();
			sSync.sendMessageDelayed(m, 2000L);
			return;
		}

		// The queue is drained under the lock into copies. Links queued while the subscriptions
		// are being sent wait for the next sync.
		ArrayList<SubscriptionLink> links = new ArrayList<SubscriptionLink>();
		synchronized (mPendingLinkUpdates)
		{
			for (Iterator<SubscriptionLink> iter = mPendingLinkUpdates.iterator(); iter.hasNext(); )
			{
				SubscriptionLink link = iter.next();
				iter.remove();
				links.add(new SubscriptionLink(link));
			}
		}
		if (links.isEmpty())
		{
			return;
		}

		if (null == mNotificationsHandler ||
				4 != mNotificationsHandler.state)
		{
			return;
		}

		// One destination id is used for every link in this pass.
		String destId = PushHelper.getDestinationId();
		for (SubscriptionLink link : links)
		{
			boolean update = false;
			String subscriptionId = link.getSubscriptionId();
			boolean pushOn = link.isPushOn();
			Subscription currSub = MAISCoordinator.getInstance().getSubscriptionById(subscriptionId);
			// No stored subscription: a new one is built from the link. A SubscriptionException
			// leaves update false, and the link is put back into the pending list.
			if (null == currSub)
			{
				try
				{
					// The fiId is filled in from the resource the first time a new subscription is
					// built.
					if (mNotificationsHandler.fiId == null)
					{
						mNotificationsHandler.fiId = Utils.formatId(Utils.getString(R.string.fiid));
					}
					String fiId = mNotificationsHandler.fiId;
					String subscriberId = mNotificationsHandler.getSubscriberId();
					String eventType = link.getEventType().name();
					// A new subscription gets the push destination first. Then the link's
					// condition is applied for its account, and the result goes to subscribe.
					Subscription subscription = LogoutFragment.withPushDestination(
							new Subscription(fiId, subscriberId, eventType, new ArrayList<Entry>(), new ArrayList<SubscriptionAction>()),
							destId, link.isPrimaryAcct());
					LogoutFragment.applyCondition(subscription, link.getAccountIdentifier(), link.getSubscriptionCondition());
					MAISCoordinator.getInstance().subscribe(subscription);
					update = true;
				}
				catch (SubscriptionException ex)
				{
					synchronized (mPendingLinkUpdates)
					{
						if (!mPendingLinkUpdates.contains(link))
						{
							mPendingLinkUpdates.add(link);
						}
					}
				}
			}
			else
			{
				// Changes are made on a new Subscription built from currSub. The coordinator sees
				// them only through updateSubscription.
				Subscription subscription = new Subscription(currSub);
				// Without a valid push destination, neither the channel nor the condition is
				// changed, so update stays false and nothing is sent for this link.
				if (LogoutFragment.isValidPushDestination(destId))
				{
					boolean tempUpdate = false;
					boolean channelOn = subscription.hasChannel(Destination.Protocol.PUSH, destId);
					// The channel is toggled only when it differs from the link. For example, if
					// the channel is on and pushOn is false, the destination is removed.
					if (channelOn != pushOn)
					{
						tempUpdate = true;
						if (channelOn)
						{
							subscription.removeDestination(destId);
						}
						else
						{
							subscription = LogoutFragment.withPushDestination(subscription, destId, link.isPrimaryAcct());
						}
					}

					SubscriptionCondition copy = SubscriptionCondition.copy(link.getSubscriptionCondition());
					// The non-short-circuit | makes applyCondition run even when the channel
					// already changed.
					update = tempUpdate | LogoutFragment.applyCondition(subscription, link.getAccountIdentifier(), copy);
				}

				if (update)
				{
					MAISCoordinator.getInstance().updateSubscription(subscription);
				}
			}

			if (update)
			{
				// State 5 is set only after all links in this pass are handled. Later syncs then
				// find state is not 4 and keep retrying until the handler sets it back.
				mNotificationsHandler.state = 5;
			}
		}
	}

	public final void flushPendingLinks()
	{
		// Cancels the pending debounce and syncs at once. If the handler is not ready,
		// syncPendingLinks posts a new retry.
		sSync.removeMessages(MESSAGE_ABANDON_LINK);
		if (!mPendingLinkUpdates.isEmpty())
		{
			syncPendingLinks();
		}
	}

	public final void updateAdapterLink(SubscriptionLink link)
	{
		if (mLinkAdapter != null)
		{
			boolean updated = false;
			// Only the first link with the same non-null subscription id is reset. Links built
			// from defaults have a null id and never match.
			for (Iterator<SubscriptionLink> iter = mLinkAdapter.links.iterator(); !updated && iter.hasNext(); )
			{
				SubscriptionLink currLink = iter.next();
				String sid = currLink.getSubscriptionId();
				if (sid != null && sid.equals(link.getSubscriptionId()))
				{
					currLink.reset(link);
					updated = true;
				}
			}
			if (updated)
			{
				mLinkAdapter.notifyDataSetChanged();
			}
		}
	}

	public final void applyPendingLink(List<SubscriptionLink> links)
	{
		// The first link with the same account and event type is chosen. mPendingLink is cleared
		// even when nothing matches or the listener is gone.
		if (!(mPendingLink == null || links == null))
		{
			SubscriptionLink found = null;
			for (Iterator<SubscriptionLink> iter = links.iterator(); found == null && iter.hasNext(); )
			{
				SubscriptionLink nextLink = iter.next();
				if (mPendingLink.isMatchingAccountAndType(nextLink))
				{
					found = nextLink;
				}
			}
			mPendingLink = null;
			if (found != null && mLinkListener != null)
			{
				LinkSelectionListener listener = mLinkListener.get();
				if (listener != null)
				{
					listener.showConditionEditor(found);
				}
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Restored links are added without the contains check that queueLinkUpdate uses.
			Parcelable[] parcels = savedInstanceState.getParcelableArray(SUBSCRIPTION_UPDATE_LIST_KEY);
			if (parcels != null && parcels.length > 0)
			{
				synchronized (mPendingLinkUpdates)
				{
					for (Parcelable parcel : parcels)
					{
						SubscriptionLink link = (SubscriptionLink) parcel;
						mPendingLinkUpdates.add(link);
					}
				}
			}
			mPendingLink = savedInstanceState.getParcelable(CONDITION_EDITOR_ACTIVE_KEY);
		}

		// A fresh MergedAdapter is made each time, so message 1 always appends to an empty one.
		mMergedAdapter = new MergedAdapter();
		if (mConditionEditor != null)
		{
			mConditionEditor.setVisibility((!mSettingsVisible ? View.GONE : View.VISIBLE));
		}
		AnalyticsTracker.track(IfsAppState.TRACK_PUSHNOTIFICATION_SETTINGS);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = inflater.getContext();

		rootView = inflater.inflate(R.layout.push_notification_settings_layout, container, false);
		mConditionEditor = findView(R.id.notification_settings_layout);
		mLinkList = (ListView) findView(R.id.notifications_settings_list);
		mNoAccountsText = findView(R.id.no_account_text);
		mNoAccountsText.setVisibility(View.GONE);
		mPendingLink = null;
		// The handler belongs to the fragment instance and is kept when only the view is
		// recreated.
		if (mNotificationsHandler == null)
		{
			mNotificationsHandler = new LogoutFragment();
		}
		// Repointed on every new view so that messages reach this instance rather than a destroyed
		// one.
		if (sSync == null)
		{
			sSync = new FragmentHandler();
		}
		sSync.fragmentRef = new WeakReference<PushNotificationSettingsFragment>(this);

		mTinTitleHolder = new TinTitleBarHolder(findView(R.id.push_notification_tin_layout));
		mTinTitleHolder.hideAndListen(new ActionClickListener(this, 4));

		return rootView;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Cleared so that a resetState during this visit does not finish the activity or reset the
		// selection left over from a previous visit.
		mNextScreen = SPLASH_SCREEN;
		if (sSync == null)
		{
			sSync = new FragmentHandler();
		}
		sSync.fragmentRef = new WeakReference<PushNotificationSettingsFragment>(this);

		if (mNotificationsHandler != null)
		{
			// The handler is given this fragment as its listener and registered with both
			// coordinators on every resume.
			mNotificationsHandler.listenerRef = new WeakReference<>(this);
			LogoutFragment handler = mNotificationsHandler;
			FragmentActivity activity = getActivity();
			NSCoordinator.NSEnum existing = NSCoordinator.NSEnum.EXISTING;
			NSCoordinator.getInstance().addListener(handler);
			MAISCoordinator.getInstance().addListener(handler);
			// Only state 0 runs the registration check, the token setup and the subscription load.
			// Any other state goes to resumeState.
			if (handler.state == 0)
			{
				// a push destination is expected but no token is known: clear the stored registration
				boolean registrationReset = false;
				// Push is enabled, but there is no token and no registration. The stored update
				// time is zeroed with a synchronous commit and the destination id is marked
				// "ID_NOT_SET". Then state becomes 1.
				if (Utils.isPushEnabled() && TextUtils.isEmpty(PushHelper.getToken()) && !PushHelper.isRegistered())
				{
					LaunchTimer prefs = PushHelper.getPushPrefs();
					boolean cleared = false;
					if (prefs != null)
					{
						Utils.logError();
						SharedPreferences.Editor editor = prefs.preferences.edit();
						editor.putLong("KEY_FCM_UPDATED", 0L);
						editor.commit();
						cleared = true;
					}
					if (cleared)
					{
						LaunchTimer destPrefs = PushHelper.getPushPrefs();
						if (destPrefs != null)
						{
							destPrefs.putString("KEY_FCM_DEST_ID", "ID_NOT_SET");
						}
						registrationReset = true;
					}
				}

				if (registrationReset)
				{
					handler.state = 1;
				}
				else
				{
					boolean destinationNew = false;
					LaunchTimer prefs = PushHelper.getPushPrefs();
					// The flag is read once and reset to false, so a new destination moves the
					// handler to state 2 only on the first resume that sees it.
					if (prefs != null && prefs.contains("KEY_FCM_DESTINATION_NEW"))
					{
						destinationNew = prefs.getBoolean("KEY_FCM_DESTINATION_NEW", false);
						prefs.putBoolean("KEY_FCM_DESTINATION_NEW", false);
						Utils.logError();
					}
					if (destinationNew)
					{
						handler.state = 2;
					}
				}

				try
				{
					// With a token: if registered, the EXISTING destination is reported. If not
					// registered, UPDATE is reported, unless an update is already running. Without
					// a token, a token is requested with no completion handling.
					if (!TextUtils.isEmpty(NSCoordinator.getPushToken()))
					{
						if (PushHelper.isRegistered())
						{
							handler.onDestinationReady(existing);
						}
						else if (!PushHelper.isUpdateInProgress())
						{
							handler.onDestinationReady(NSCoordinator.NSEnum.UPDATE);
						}
					}
					else
					{
						PushHelper.requestToken(activity, new NoOpCompleteListener());
					}
				}
				catch (IllegalStateException ex)
				{
					handler.onDestinationFailed(existing);
				}

				// Subscriptions are loaded only if the coordinator has none loaded;
				// MESSAGE_INITIALIZE shuts the coordinators down.
				if (!MAISCoordinator.getInstance().hasLoadedSubscriptions())
				{
					MAISCoordinator.getInstance().loadSubscriptions();
				}
			}
			else
			{
				handler.resumeState();
			}
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		mNextScreen = SPLASH_SCREEN;
		
		if (mNotificationsHandler != null)
		{
			// Pending links are sent before the handler loses its listener. If the handler is not
			// ready, the retry message posted here is dropped once fragmentRef is cleared below.
			flushPendingLinks();
			mNotificationsHandler.listenerRef = null;
		}
		if (sSync != null)
		{
			sSync.fragmentRef.clear();
			// Cleared so that the next requestLoading posts onSessionTimeout again.
			sSync.loading = false;
		}
		// mNextScreen was just set to SPLASH_SCREEN, so this does not finish the activity or reset
		// the selection.
		resetState(true);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		SubscriptionLink links[] = null;
		// Pending updates are copied into the bundle and stay pending here. onActivityCreated restores
		// them, adding them back without the duplicate check of queueLinkUpdate.
		synchronized (mPendingLinkUpdates)
		{
			// The links are copied into the saved array and also stay in the queue.
			links = SubscriptionLink.CREATOR.newArray(mPendingLinkUpdates.size());
			int i = 0;
			for (Object link : mPendingLinkUpdates)
			{
				links[i++] = (SubscriptionLink) link;
			}
		}
		outState.putParcelableArray(SUBSCRIPTION_UPDATE_LIST_KEY, links);
		outState.putParcelable(CONDITION_EDITOR_ACTIVE_KEY, mPendingLink);
	}

	/**
	 * Runs the fragment's deferred work on the looper of the thread that created it, which is the
	 * UI thread when created from the lifecycle methods. It drops any message that arrives when no
	 * fragment is attached.
	 */
	public static final class FragmentHandler extends Handler
	{
		public WeakReference<PushNotificationSettingsFragment> fragmentRef;
		public final AtomicInteger messageSequence = new AtomicInteger(0);
		public boolean loading = false;

		@Override
		public final void handleMessage(Message msg)
		{
			// fragmentRef is set before any sender can post, in onCreateView or onResume.
			PushNotificationSettingsFragment fragment = fragmentRef.get();
			if (null == fragment)
			{
				return;
			}

			switch (msg.what)
			{
				// Posted by onServiceFailure, which set mNextScreen to ACCOUNT_LIST, so resetState
				// finishes the activity before both coordinators are shut down.
				case MESSAGE_INITIALIZE:
					fragment.resetState(true);

					NSCoordinator.shutdown();
					MAISCoordinator.shutdown();
					break;

				case MESSAGE_NO_ACCT_PUSH:
					fragment.resetState(true);
					loading = false;
					break;

				case MESSAGE_ABANDON_LINK:
					// A stale arg1 means a newer debounce message is still pending, so this one
					// does nothing.
					if (messageSequence.get() == msg.arg1)
					{
						fragment.syncPendingLinks();
					}
					break;

				// Subscriptions have loaded. This case builds the whole settings list, then clears
				// the loading flag.
				case 1:
					if (Utils.isBmaEnabled())
					{
						SessionManager sessManager = SessionManager.getInstance();
						if (sessManager.tinAccountsEnabled)
						{
							TINAccountsDataContainer tinContainer = sessManager.tinAccountsDataContainer;
							if (tinContainer != null)
							{
								fragment.mTinTitleHolder.bind(tinContainer.getSelectedTINAccountForPushNotificationIndexed());
							}
						}
					}
					// The marketing adapter is added to the merged adapter before the link
					// adapter.
					if (Utils.isMarketingNotificationsEnabled() && !SessionManager.getInstance().tinAccountsEnabled)
					{
						MergedAdapter merger = fragment.mMergedAdapter;
						BaseAdapter newAdapter = new PushSettingsAdapter(fragment.mContext, fragment);
						merger.adapters.add(newAdapter);
						newAdapter.registerDataSetObserver(new MergedAdapterObserver(merger));
					}
					if (fragment.mNotificationsHandler != null)
					{
						// Maps each account identifier to its label, "nickname number", which
						// LinkAdapter receives.
						androidx.collection.ArrayMap nicknamePrefix = new androidx.collection.ArrayMap<>();
						ArrayList<SubscriptionLink> links = new ArrayList<SubscriptionLink>();
						List<Account> accountSummaries = fragment.mNotificationsHandler.loadAccounts();
						for (Account acctSummary : accountSummaries)
						{
							ArrayList<SubscriptionLink> acctLinks = new ArrayList<SubscriptionLink>();
							// Accounts that are not summaries add no links but still get a label.
							if (acctSummary != null && acctSummary.isSummary())
							{
								String accountCategory = acctSummary.getCategory();
								String accountType = acctSummary.getFiAccountType();
								// Bit 1 marks accounts with a maturity date. An event qualifies
								// only when all its required flags are set. For example, required
								// 1 with account 0 gives 1 & 0 = 0, which is not 1, so it is
								// rejected. Required 0 always passes.
								int accountFlags = (!TextUtils.isEmpty(acctSummary.getMaturityDate())) ? 1 : 0;
								List<LogoutFragment.EventCondition> availableConditions = new ArrayList<LogoutFragment.EventCondition>();
								AlertsConfiguration alertConfig = ServiceLocator.get(AlertsConfiguration.class);
								if (alertConfig != null)
								{
									Map<String, List<String>> defaultCategoryAlerts = alertConfig.getAlertsByCategory();
									if (null == defaultCategoryAlerts)
									{
										defaultCategoryAlerts = new HashMap<String, List<String>>();
									}
									Map<String, List<String>> defaultAccountAlerts = alertConfig.getAlertsByAccountType();
									if (null == defaultAccountAlerts)
									{
										defaultAccountAlerts = new HashMap<String, List<String>>();
									}

									List<String> categoryEvents = defaultCategoryAlerts.get(accountCategory);
									LogoutFragment.EventCondition condition = null;
									if (categoryEvents != null)
									{
										for (String eventName : categoryEvents)
										{
											EventTypeEnum defaultEvent = EventTypeEnum.fromString(eventName);
											int eventFlags = defaultEvent.getRequiredFlags();
											if (defaultEvent.isSupported() && eventFlags == (eventFlags & accountFlags))
											{
												// Events without a default condition are left out.
												SubscriptionCondition subCond = LogoutFragment.defaultConditionFor(defaultEvent);
												if (subCond != null)
												{
													condition = new LogoutFragment.EventCondition(defaultEvent, subCond);
													availableConditions.add(condition);
												}
											}
										}
									}

									List<String> accountTypeEvents = defaultAccountAlerts.get(accountType);
									if (accountTypeEvents != null)
									{
										for (String eventName : accountTypeEvents)
										{
											EventTypeEnum defaultEvent = EventTypeEnum.fromString(eventName);
											int eventFlags = defaultEvent.getRequiredFlags();
											if (defaultEvent.isSupported() && eventFlags == (eventFlags & accountFlags))
											{
												SubscriptionCondition subCond = LogoutFragment.defaultConditionFor(defaultEvent);
												if (subCond != null)
												{
													condition = new LogoutFragment.EventCondition(defaultEvent, subCond);
													availableConditions.add(condition);
												}
											}
										}
									}
								}

								String destId = PushHelper.getDestinationId();
								boolean isPrimary = (Account.AccountOwnershipEnum.PRIMARY == acctSummary.getAccountOwnershipEnum());
								String acctId = acctSummary.getAcctIdentifier();
								MAISCoordinator maisClient = MAISCoordinator.getInstance();
								String subIds[] = maisClient.getSubscriptionIds();
								// Every stored subscription is scanned for this account. pushOn is
								// taken from the channel only when the destination id is valid.
								for (String subId : subIds)
								{
									Subscription subscription = maisClient.getSubscriptionById(subId);
									if (subscription.isAccount(acctId)
											&& subscription.getEventType().isSupported())
									{
										SubscriptionLink acctLink = new SubscriptionLink(subscription.getId(), subscription.getEventType(), LogoutFragment.conditionOf(subscription), acctId, isPrimary);
										if (LogoutFragment.isValidPushDestination(destId))
										{
											acctLink.setPushOn(subscription.hasChannel(Destination.Protocol.PUSH, destId));
										}
										acctLinks.add(acctLink);

										// an existing subscription replaces the default condition of the same event
										EventTypeEnum eventType = acctLink.getEventType();
										boolean found = false;
										for (Iterator<LogoutFragment.EventCondition> iter = availableConditions.iterator(); !found && iter.hasNext(); )
										{
											LogoutFragment.EventCondition nextExistingEvent = iter.next();
											if (eventType == nextExistingEvent.eventType)
											{
												iter.remove();
												found = true;
											}
										}
									}
								}

								// Defaults that no existing subscription replaced become links
								// with a null subscription id.
								for (LogoutFragment.EventCondition orphan : availableConditions)
								{
									acctLinks.add(new SubscriptionLink(null, orphan.eventType, orphan.condition, acctId, isPrimary));
								}

								// Sorting is per account; accounts keep the order returned by
								// loadAccounts.
								Collections.sort(acctLinks);
							}

							links.addAll(acctLinks);

							String accountNickname = acctSummary.getNickName();
							String acctDisplayNum = acctSummary.getDisplayAccNumber();
							// Joint and primary accounts get the primary member number as a
							// prefix. For example, nickname "Checking", member "12" and number
							// "34" give the label "Checking 12:34".
							if (Account.AccountOwnershipEnum.JOINT.toString().equals(acctSummary.getOwnershipType()) ||
									Account.AccountOwnershipEnum.PRIMARY.toString().equals(acctSummary.getOwnershipType()))
							{
								String primaryAcctNum = acctSummary.getDisplayPrimaryMemberNumber();
								if (!TextUtils.isEmpty(primaryAcctNum))
								{
									acctDisplayNum = String.format("%s:%s", primaryAcctNum, acctDisplayNum);
								}
							}
							accountNickname = String.format("%s %s", accountNickname, acctDisplayNum);

							nicknamePrefix.put(acctSummary.getAcctIdentifier(), accountNickname);
						}

						if (!links.isEmpty())
						{
							// The adapter is built from every account's links. The editor that was
							// open before is reopened once its link exists.
							fragment.mLinkAdapter = new LinkAdapter(fragment.mContext, fragment, links, nicknamePrefix);
							fragment.mLinkList.setAdapter(fragment.mLinkAdapter);
							fragment.mLinkList.setContentDescription("\u00a0");

							MergedAdapter merger = fragment.mMergedAdapter;
							BaseAdapter newAdapter = fragment.mLinkAdapter;
							merger.adapters.add(newAdapter);
							newAdapter.registerDataSetObserver(new MergedAdapterObserver(merger));

							fragment.applyPendingLink(links);
						}
						else
						{
							fragment.mNoAccountsText.setVisibility(View.VISIBLE);
						}
					}
					// Replaces the link adapter set above, so the list always shows the merged
					// adapter.
					fragment.mLinkList.setAdapter(fragment.mMergedAdapter);
					fragment.mLinkList.setContentDescription("\u00a0");
					fragment.resetState(true);
					loading = false;
					break;

				case 2:
					// Assumes mTinListener was set; it is not set in this class.
					TinSelectionListener listener = fragment.mTinListener.get();
					if (listener != null)
					{
						listener.onTinSelected(null, null);
					}
					break;

				case 4:
					Bundle data = msg.getData();
					if (data != null)
					{
						SubscriptionLink link = data.getParcelable(KEY_LINK);
						if (fragment.mLinkAdapter != null)
						{
							fragment.mLinkAdapter.refreshLink(link);
						}
					}
					break;

				// Codes 5 (created) and 7 (updated) both reset the matching row from the sent
				// link.
				case 5:
				case MESSAGE_SHOW_LINK:
					data = msg.getData();
					if (data != null)
					{
						SubscriptionLink updated = data.getParcelable(KEY_LINK);
						fragment.updateAdapterLink(updated);
					}
					break;

				case 3:
					// Subscriptions changed: reopen the pending editor if its link is now in the
					// list.
					if (fragment.mLinkAdapter != null && fragment.mPendingLink != null)
					{
						fragment.applyPendingLink(fragment.mLinkAdapter.links);
					}
					break;

				case 6:
					data = msg.getData();
					if (data != null)
					{
						String subId = data.getString(KEY_SUBSCRIPTION_ID);

						if (fragment.mLinkAdapter != null)
						{
							boolean updated = false;
							for (Iterator<SubscriptionLink> iter = fragment.mLinkAdapter.links.iterator(); !updated && iter.hasNext(); )
							{
								SubscriptionLink currLink = iter.next();

								// A deleted subscription leaves the row in place without an id, so
								// a later sync treats it as new.
								if (currLink.getSubscriptionId() != null && currLink.getSubscriptionId().equals(subId))
								{
									currLink.clearSubscriptionID();
									updated = true;
								}
							}
							if (updated)
							{
								fragment.mLinkAdapter.notifyDataSetChanged();
							}
						}
					}
					break;

				case MESSAGE_CLOSE_LINK:
					data = msg.getData();
					if (data != null)
					{
						String type = data.getString(KEY_TYPE);
						String acctId = data.getString(KEY_ACCOUNT);

						EventTypeEnum eventType = EventTypeEnum.fromString(type);
						boolean updated = false;
						// Turns push off on the first row with the same account and event type.
						// The acctId string must be present in the bundle.
						for (Iterator<SubscriptionLink> iter = fragment.mLinkAdapter.links.iterator(); !updated && iter.hasNext(); )
						{
							SubscriptionLink nextSubAggregate = iter.next();

							if (acctId.equals(nextSubAggregate.getAccountIdentifier()) &&
									eventType == nextSubAggregate.getEventType())
							{
								nextSubAggregate.setPushOn(false);
								updated = true;
								fragment.mLinkAdapter.refreshLink(nextSubAggregate);
							}
						}
					}
					break;

				case MESSAGE_QUEUED_LINK:
					// Collapses repeated load requests until case 1, MESSAGE_NO_ACCT_PUSH or
					// onPause clears loading.
					if (!loading)
					{
						fragment.onSessionTimeout();
						loading = true;
					}
					break;
			}
		}
	}

	@Override
	public final boolean onKeyDownEvent(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Settings showing: pending links are sent first. If the handler is not ready, the
			// screen waits for loading and resetState finishes it later; otherwise it closes now.
			// With an editor open, the listener is asked to close it. Back is always consumed.
			if (mConditionEditor.getVisibility() == View.VISIBLE)
			{
				flushPendingLinks();
				if (mNotificationsHandler != null &&
						4 != mNotificationsHandler.state)
				{
					mNextScreen = ACCOUNT_LIST;
					requestLoading();
				}
				else
				{
					goBack();
				}
			}
			else
			{
				if (mLinkListener != null)
				{
					LinkSelectionListener listener = mLinkListener.get();
					if (listener != null)
					{
						listener.onSettingsClosed();
					}
				}
			}
			return true;
		}

		return super.onKeyDownEvent(keyCode, event);
	}

	@Override
	public final boolean requiresLogin()
	{
		// Pending links are sent first. When the handler is not ready, the screen waits for
		// loading and the selection is reset later. The result is always true.
		flushPendingLinks();
		LogoutFragment productsHandler = mNotificationsHandler;
		if (productsHandler != null &&
				!(4 == productsHandler.state))
		{
			mNextScreen = DEEP_LINK_WAITING;
			requestLoading();
			return true;
		}
		super.requiresLogin();
		return true;
	}

	@Override
	public final void resetState(boolean resetSearchState)
	{
		// The parent is always reset with true, whatever argument is passed.
		super.resetState(true);

		if (ACCOUNT_LIST == mNextScreen)
		{
			goBack();
		}
		else if (DEEP_LINK_WAITING == mNextScreen)
		{
			// The host activity must implement IFSActivityController, or the cast throws.
			IFSActivityController ctrl = (IFSActivityController) getActivity();
			if (ctrl != null)
			{
				ctrl.resetSelection();
			}
		}
	}

	@Override
	public final void requestLoading()
	{
		if (sSync != null)
		{
			sSync.sendEmptyMessage(MESSAGE_QUEUED_LINK);
		}
	}

	@Override
	public final void onConditionSaved(SubscriptionLink link)
	{
		if (mSettingsVisible)
		{
			// The row is updated at once, but the server change waits for the debounce.
			mConditionEditor.setVisibility(View.VISIBLE);
			mPendingLink = null;

			queueLinkUpdate(link);

			updateAdapterLink(link);
		}
	}

	@Override
	public final void onConditionEditorOpened(SubscriptionLink link)
	{
		if (mSettingsVisible)
		{
			// The link is kept so the editor can be restored after recreation or a reload.
			mConditionEditor.setVisibility(View.GONE);
			mPendingLink = link;

			LinkSelectionListener listener = mLinkListener.get();
			if (listener != null)
			{
				listener.showConditionEditor(link);
			}
		}
	}

	@Override
	public final void onPushDisabled(String accountId, EventTypeEnum eventType)
	{
		Objects.toString(eventType);
		Utils.logError();
		Message m = new Message();
		m.what = MESSAGE_CLOSE_LINK;
		Bundle b = new Bundle();
		// eventType must be non-null, since name() is called on it.
		b.putString(KEY_TYPE, eventType.name());
		b.putString(KEY_ACCOUNT, accountId);
		m.setData(b);
		sSync.sendMessage(m);
	}

	@Override
	public final void onServiceFailure()
	{
		if (sSync != null)
		{
			// mNextScreen changes only when the message can be posted.
			mNextScreen = ACCOUNT_LIST;
			sSync.sendEmptyMessage(MESSAGE_INITIALIZE);
		}
	}

	@Override
	public final void onSubscriptionUpdated(SubscriptionLink link)
	{
		link.toString();
		Utils.logError();
		Message m = new Message();
		m.what = MESSAGE_SHOW_LINK;
		Bundle b = new Bundle();
		b.putParcelable(KEY_LINK, link);
		m.setData(b);
		sSync.sendMessage(m);
	}

	@Override
	public final void onSubscriptionsLoaded()
	{
		if (sSync != null)
		{
			sSync.sendEmptyMessage(1);
		}
	}

	@Override
	public final void onTinReset()
	{
		if (sSync != null)
		{
			sSync.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onNoAccountPush()
	{
		sSync.sendEmptyMessage(MESSAGE_NO_ACCT_PUSH);
	}

	@Override
	public final void onSubscriptionsChanged()
	{
		if (sSync != null)
		{
			sSync.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onSubscriptionDeleted(String subId)
	{
		Utils.logError();
		Message m = new Message();
		m.what = 6;
		Bundle b = new Bundle();
		b.putString(KEY_SUBSCRIPTION_ID, subId);
		m.setData(b);
		sSync.sendMessage(m);
	}

	@Override
	public final void onConditionEditorClosed()
	{
		if (mSettingsVisible)
		{
			mConditionEditor.setVisibility(View.VISIBLE);
			mPendingLink = null;
		}
	}

	@Override
	public final void onSubscriptionCreated(SubscriptionLink link)
	{
		link.toString();
		Utils.logError();
		Message m = new Message();
		m.what = 5;
		Bundle b = new Bundle();
		b.putParcelable(KEY_LINK, link);
		m.setData(b);
		sSync.sendMessage(m);
	}
}
