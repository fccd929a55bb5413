/*
 * Schedules and cancels exact wake-up alarms that send a delay-met command for one WorkManager
 * work item to SystemAlarmService. setAlarm looks up the alarm id already stored for the work id
 * in the WorkManager database. It reuses that id after cancelling the old alarm, or else generates
 * and stores a new id. The id becomes the PendingIntent request code, so setExactAlarm and
 * cancelAlarm must build the same intent and code to reach the same alarm.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.Logger;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.IdGenerator;

public final class AlarmScheduler {

    public static final int DEFAULT_ALARM_ID;

    static {
        DEFAULT_ALARM_ID = 0;
        Logger.tagWithPrefix("Alarms");
    }

    public static void setAlarm(Context context, WorkDatabase workDatabase, WorkGenerationalId workId, long at) {
        SystemIdInfoDao alarmIdDao = workDatabase.systemIdInfoDao();
        SystemIdInfo systemIdInfo = alarmIdDao.getSystemIdInfo(workId);
        // Reusing the stored id keeps one alarm per work item: cancelling and then setting with
        // the same request code replaces the earlier alarm instead of adding a second.
        if (systemIdInfo != null) {
            cancelAlarm(context, workId, systemIdInfo.systemId);
            int requestCode = systemIdInfo.systemId;
            setExactAlarm(context, workId, requestCode, at);
        } else {
            IdGenerator idGenerator = new IdGenerator(workDatabase);
            Object nextId = idGenerator.nextAlarmManagerId();
            int requestCode = ((Number) nextId).intValue();
            SystemIdInfo newSystemIdInfo = new SystemIdInfo(workId.getWorkSpecId(), workId.getGeneration(), requestCode);
            // The id is saved before the alarm is set, so a later setAlarm or cancel for this work
            // id finds the same request code.
            alarmIdDao.insertSystemIdInfo(newSystemIdInfo);
            setExactAlarm(context, workId, requestCode, at);
        }
    }

    private static void setExactAlarm(Context context, WorkGenerationalId workId, int requestCode, long at) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String tag = Logger.tagWithPrefix("CommandHandler");
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction("ACTION_DELAY_MET");
        intent.putExtra("KEY_WORKSPEC_ID", workId.getWorkSpecId()).putExtra("KEY_WORKSPEC_GENERATION", workId.getGeneration());
        // FLAG_UPDATE_CURRENT refreshes the extras of any existing PendingIntent with this request
        // code, and RTC_WAKEUP below treats at as wall-clock milliseconds and wakes the device.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            ExactAlarmHelper.setExact(alarmManager, AlarmManager.RTC_WAKEUP, at, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, WorkGenerationalId workId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String tag = Logger.tagWithPrefix("CommandHandler");
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction("ACTION_DELAY_MET");
        intent.putExtra("KEY_WORKSPEC_ID", workId.getWorkSpecId()).putExtra("KEY_WORKSPEC_GENERATION", workId.getGeneration());
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling a
        // never-scheduled alarm does nothing; matching uses the request code, action and target
        // service, not the extras.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, alarmId, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get();
            workId.toString();
            alarmManager.cancel(pendingIntent);
        }
    }

    public static final class ExactAlarmHelper {
        public static void setExact(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        }
    }
}
