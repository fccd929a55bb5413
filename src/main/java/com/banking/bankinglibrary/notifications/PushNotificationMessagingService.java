/*
 * Handles Firebase Cloud Messaging callbacks for the app. When marketing notifications are
 * enabled, each incoming message is first offered to the marketing SDK, which can consume it.
 * Otherwise a "sender" data value routes the message to a navigator; a "payload" data entry is
 * posted through showNotification with a running unread count as the title; a notification block
 * is turned directly into a notification. Every post uses id 9999 with no tag, so a new
 * notification replaces the one shown before, and nothing is posted unless POST_NOTIFICATIONS is
 * granted. Token refreshes are synced when a session is active, or only timestamped when none is.
 */
package com.banking.bankinglibrary.notifications;

import alerts.NotificationAction;
import alerts.NotificationBuilder;
import alerts.NotificationManagerHolder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.factory.PulsateFactory;

import events.IpEventActions;

import java.util.Map;
import java.util.stream.Stream;

import app.flow.nav.FlowNavigator;

import permissions.PermissionHelper;

import app.common.PreferenceStore;

import app.push2.PushHelper;
import app.push2.PushServiceBase;

import session.SessionManager;

public class PushNotificationMessagingService extends PushServiceBase {
	/**
	 * Must be non-null before a sender-matched message arrives, since onMessageReceived calls it
	 * without a check.
	 */
	public FlowNavigator notificationHelper;
	/** The navigator the service injector provides (the same kind of navigator as notificationHelper). */
	public FlowNavigator dataCache;

	@Override
	public final void onDeletedMessages() {
		super.onDeletedMessages();
	}

	@Override
	public final void onMessageReceived(RemoteMessage message) {
		message.getMessageId();
		message.getFrom();

		if(Utils.isMarketingNotificationsEnabled()){
			// A true result means the SDK handled the message, and the method stops without
			// routing or posting anything.
			if(PulsateFactory.INSTANCE.getInstance().onMessageReceived(message)){
				return;
			}
		}

		boolean isOndotNotification = false;
		Map<String, String> messageData = message.getData();
		if(!messageData.isEmpty()){
			String sender = "sender";
			if(messageData.containsKey(sender)){
				// Matching ignores case; a missing key or a null value leaves the flag false,
				// because equalsIgnoreCase(null) returns false.
				if("Ondot".equalsIgnoreCase(messageData.get(sender))){
					isOndotNotification = true;
				}
			}
		}

		if(isOndotNotification) {
			Intent landingIntent = new Intent(this, PushNotificationLandingActivity.class);
			landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationHelper.handleResult(getApplicationContext(), landingIntent, message);
		}else{
			//Data message
			message.getMessageId();
			message.getFrom();
			int priority = message.getPriority();

			String landingMessageBody = "";

		    Map<String, String> data = (Map<String, String>) message.getData();
		    // Payload data takes precedence over the notification block; a message with neither
		    // posts nothing, and a missing "actions" entry is passed on as null.
		    if (data.containsKey("payload")) {
		        landingMessageBody = (String) data.get("payload");
			    String actionsString = (String) data.get("actions");

			    showNotification(landingMessageBody, actionsString, priority);

		    } else if (message.getNotification() != null) {
			    RemoteMessage.Notification notification = message.getNotification();
			    notification.toString();
				Intent intent = new Intent(this, PushNotificationLandingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every such
				// notification, which works here because the intent carries no extras.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

				// A missing channel id becomes the empty string so that the builder always
				// receives a non-null id.
				String CHANNEL_ID = Utils.getStringResource(R.string.notification_channel_id);
				if(CHANNEL_ID == null) {
					CHANNEL_ID = "";
				}
				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationBuilder mBuilder = new NotificationBuilder(this, CHANNEL_ID);
				mBuilder.notification.icon = R.drawable.fi_icon_notification;
				mBuilder.setContentTitle(notification.getTitle());
				mBuilder.setContentText(notification.getBody());
				mBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
				mBuilder.setSound(sound);
				mBuilder.priority = priority;
				mBuilder.contentIntent = contentIntent;

				String clickAction = notification.getClickAction();
				// Only a click action known to the event map gets an action button, titled by the
				// event's string resource.
				if (IpEventActions.IP_EVENT_ACTION_MAP.containsKey(clickAction)) {
					IpEventActions.IpEvent ipEvent = IpEventActions.IP_EVENT_ACTION_MAP.get(clickAction);
					if(ipEvent != null) {
						String title = Utils.getStringResource(ipEvent.titleStringId);

						Intent receiveIntent = new Intent(this, PushNotificationLandingActivity.class);
						receiveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						receiveIntent.putExtra("actions", clickAction);
						receiveIntent.putExtra("NOTIFICATION_ID_KEY", 9999);

						// Create a unique request code for each intent
						int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
						PendingIntent actionPendingIntent = PendingIntent.getActivity(this,
								requestCode,
								receiveIntent,
								PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

						// Create the action for the notification and add it
						mBuilder.actions.add(new NotificationAction(R.drawable.messages, title, actionPendingIntent));
					}
				}
				NotificationManagerHolder notificationManager = new NotificationManagerHolder(this);
				if(PermissionHelper.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED){
					// The null tag and fixed id 9999 make this post replace any notification
					// already shown from this service.
					notificationManager.postNotification(null,9999,mBuilder.build());
				}
            }
		}
	}

	/**
	 * Falls back to the generic message text when the body is empty. It picks the first
	 * comma-separated token of actionsString, trimmed: for example " A, B" gives "A". If that
	 * token maps to an event, the event's title becomes the label of an action button.
	 */
	private void showNotification(String message, String actionsString, int priority){
		String notificationBody = message;
		if(TextUtils.isEmpty(notificationBody)){
			notificationBody = Utils.getStringResource(R.string.notification_generic_message);
		}

		String titleString = null;
		String contentIntentString = "";
		if(!TextUtils.isEmpty(actionsString)){
			titleString = ((String) Stream.of(actionsString.split(",")).findFirst().orElse("")).trim();
			if(IpEventActions.IP_EVENT_ACTION_MAP.containsKey(titleString)){
				IpEventActions.IpEvent ipEvent = IpEventActions.IP_EVENT_ACTION_MAP.get(titleString);
				if(ipEvent != null) {
					contentIntentString = Utils.getStringResource(ipEvent.titleStringId);
				}
			}
		}

		PushHelper.createNotificationChannel(this);

		boolean isActive = IFSActivityController.isVisible;
		// The stored count is incremented before the notification is built, so its title reflects
		// this message; for example a stored 2 becomes 3.
		int newNotificationCTR = PreferenceStore.getInt("NEW_NOTIFICATION_COUNT") + 1;
		PreferenceStore.putInt(newNotificationCTR, "NEW_NOTIFICATION_COUNT");

		// Tell the controller to refresh the notification menu count
		Handler pauseHandler = IFSActivityController.pauseHandler;
		if (pauseHandler != null) {
			int defaultWhat = IFSActivityController.NavHandler.DEFAULT_WHAT;
			// Sends message code 1 to the controller's handler only when one is registered; with
			// no handler the count is still stored.
			pauseHandler.sendEmptyMessage(1);
		}

		int newNotifications = PreferenceStore.getInt("NEW_NOTIFICATION_COUNT");
		// The count is passed both as the plural selector and as the format argument, so a count
		// of 3 chooses the plural form and shows the number 3.
		String textString = Utils.getQuantityString2(R.plurals.notifications_new_messages, newNotifications, newNotifications);

		Intent intent = new Intent(this, PushNotificationLandingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

		String CHANNEL_ID = Utils.getStringResource(R.string.notification_channel_id);
		if(CHANNEL_ID == null) {
			CHANNEL_ID = "";
		}
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationBuilder mBuilder = new NotificationBuilder(this, CHANNEL_ID);
		mBuilder.notification.icon = R.drawable.fi_icon_notification;
		mBuilder.setContentTitle(textString);
		mBuilder.setContentText(notificationBody);
		mBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
		mBuilder.setSound(sound);
		mBuilder.priority = priority;
		mBuilder.contentIntent = contentIntent;

		// Both the token and its mapped title must be non-empty; an unknown token or a null action
		// string leaves the notification without a button.
		if(!TextUtils.isEmpty(titleString) && !TextUtils.isEmpty(contentIntentString)) {
			Intent receiveIntent = new Intent("intent.pushnotification.action");
			receiveIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), PushNotificationLandingActivity.class.getName()));

			// Unlike the content intent, this one starts a fresh task and clears the existing one
			// before opening the landing screen.
			receiveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			receiveIntent.putExtra("actions", titleString);
			receiveIntent.putExtra("NOTIFICATION_ID_KEY", 9999);
			
			// Create a unique request code for each intent
			int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
			PendingIntent actionPendingIntent = PendingIntent.getActivity(this,
					requestCode,
					receiveIntent,
					PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

			// Create the action for the notification
			NotificationAction action = new NotificationAction.Builder(contentIntentString, actionPendingIntent).build();
			
			// Add the action to the notification
			mBuilder.actions.add(action);

			mBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
		}
		NotificationManagerHolder notificationManager = new NotificationManagerHolder(this);
		// Without the permission the count has still been incremented, but nothing is shown.
		if(PermissionHelper.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED){
			notificationManager.postNotification(null,9999,mBuilder.build());		}

	}

	@Override
	public final void onMessageSent(String string) {
		super.onMessageSent(string);
	}

	@Override
	public final void onNewToken(String string) {
		// The time is taken once so that the sync and the saved timestamp use the same value.
		long currentTime = System.currentTimeMillis();
		// With no active session the token is not sent; only the time is stored and an error is
		// logged.
		if (SessionManager.getInstance().isSessionActive) {
			PushHelper.syncWithServer(currentTime, getApplicationContext(), string);
		} else {
			PushHelper.saveSyncTimestamp(getApplicationContext(), currentTime);
			Utils.logError();
		}
		super.onNewToken(string);

		// The marketing SDK receives the token only when marketing notifications are enabled,
		// matching the check in onMessageReceived.
		if(Utils.isMarketingNotificationsEnabled()){
			PulsateFactory.INSTANCE.getInstance().onNewToken(string);
		}
	}

	@Override
	public final void onSendError(String string, Exception exception) {
		super.onSendError(string, exception);
		exception.getClass();
	}
}
