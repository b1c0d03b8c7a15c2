/*
 * Posts the reminder notification. When the service is started, onStart builds a notification that
 * opens Detail_Activity and plays a bundled raw sound, posts it under a fixed id, then stops the
 * service at once. MyReceiver starts it for the morning alarm. setAlarm repeats MainActivity's
 * scheduling against any Context, using the same request codes, actions and receiver classes, so
 * calling it replaces the existing alarms rather than adding more. The times come from the same
 * preferences file and keys.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyAlarmService extends Service {
    private NotificationManager mManager;
    Notification notification;
    Context context;
    private static final String ACTION_ONE = "one";
    private static final String ACTION_TWO = "two";
    private static final String MY_PREFS_NAME="Default";


    @Override
    public IBinder onBind(Intent arg0) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.w("MyAlarmService", "YES");
// Below is the intent that opens the details when the user taps the notification
        mManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        Intent intent1 = new Intent(this.getApplicationContext(), Detail_Activity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Detail_Activity instead of stacking another
        // copy, and removes any activities above it.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each posting refresh the one PendingIntent
        // rather than create a new one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        notification = builder.setContentIntent(pendingNotificationIntent)
                .setSmallIcon(R.drawable.icon)
                .setTicker("AZKAR AMHARIC PRO!")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(" AZKAR AMHARIC PRO")
                .setContentText("አዝካር የሚሉበት ሰዓት ደርሷል")
                .setSound(Uri.parse("android.resource://"
                        + getPackageName() + "/raw/maramba"))
                .build();
        // With a constant id, each new reminder replaces the previous one if it is still showing,
        // so the notices never stack up.
        int notificationID = 0;
        mManager.notify(notificationID, notification);
        Log.w("Notification=", "Displayed");
        // The service has nothing more to do, so it stops itself right after posting.
        stopSelf();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Same steps as MainActivity.setAlarm: read the saved times, add 12 to the evening hour, then
     * set each alarm for today or, if that time has passed, 24 hours later.
     */
    public  void setAlarm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int hour = prefs.getInt("HOUR", 6);
        int minute = prefs.getInt("MINUTE", 0);
        Log.w("hour==",""+hour);
        Log.w("Minute==",""+minute);
        int HourPM = prefs.getInt("HOUREVE", 6);
        int MinutePM = prefs.getInt("MINUTEEVE", 0);
        Log.w("HourPM",""+HourPM);
        Log.w("MinutePM",""+MinutePM);
        int hourOfDayPM=HourPM+12;
        Log.w("hourPM==",""+hourOfDayPM);

        Intent myIntent1 = new Intent(context, MyReceiver.class );
        myIntent1.setAction(ACTION_ONE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with ACTION_ONE on MyReceiver matches MainActivity's morning
        // PendingIntent, so this replaces that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent1, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        Calendar cal = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        Log.w("notif time:","is"+sdf.format(cal.getTime()));
        Log.w("current time:","is"+sdf.format(temp.getTime()));

        if(!temp.after(cal))
        {
            Log.w("Calendar","not added 24");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        else {
            Log.w("Calendar","added 24");
            cal.add( Calendar.HOUR_OF_DAY, 24 );
            Log.w("time after adding:","is"+sdf.format(cal.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        Intent myIntent = new Intent(context, AudioReceiver.class);
        myIntent.setAction(ACTION_TWO);
        // Request code 1 with ACTION_TWO on AudioReceiver matches the evening PendingIntent in the
        // same way.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 1, myIntent, 0);
        Calendar calPM = Calendar.getInstance();
        calPM.set(Calendar.HOUR_OF_DAY, hourOfDayPM);
        calPM.set(Calendar.MINUTE, MinutePM);
        calPM.set(Calendar.SECOND, 0);
        Log.w("notif time:","is"+sdf.format(calPM.getTime()));
        Log.w("current time:","is"+sdf.format(temp.getTime()));

        if(!temp.after(calPM))
        {
            Log.w("Calendar","not added 24");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calPM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
        }
        else {
            Log.w("Calendar","added 24");
            calPM.add( Calendar.HOUR_OF_DAY, 24 );
            Log.w("time after adding:","is"+sdf.format(calPM.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calPM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
        }



    }
}
