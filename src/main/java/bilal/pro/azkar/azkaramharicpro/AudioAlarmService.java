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

/**
 * Posts the evening reminder notification when started, then stops itself. setAlarm schedules the
 * two daily broadcasts, and the ACTION_TWO one leads back here.
 */
public class AudioAlarmService extends Service {
    private static final String MY_PREFS_NAME ="Default";
    private NotificationManager mManager;
    Notification notification;
    private static final String ACTION_ONE = "one";
    private static final String ACTION_TWO = "two";
    Context context;
    @Override
    public IBinder onBind(Intent intent) {
       return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onStart( Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.w("Data==","EveningService");
        mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens evening_file. CLEAR_TOP with SINGLE_TOP reuses an existing instance
        // instead of stacking a new one.
        Intent intent1 = new Intent(getApplicationContext(), evening_file.class);//the class you want to go when you press your Notification
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(),0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this);

        notification = mBuilder.setContentIntent(pendingNotificationIntent).setSmallIcon(R.drawable.icon).setTicker("AZKAR AMHARIC PRO!").setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(" AZKAR AMHARIC PRO").setContentText("\u12a0\u12dd\u12ab\u122d \u12e8\u121a\u1209\u1260\u1275 \u1230\u12d3\u1275 \u12f0\u122d\u1237\u120d")
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/maramba")).build();

        // A fixed ID makes each new reminder replace the previous one rather than pile up.
        int notificationID = 0;
        mManager.notify(notificationID, notification);
        Log.w("Notification=","Displayed");

       // The service has no further work, so it ends as soon as the notification is posted.
       stopSelf();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads both times through the passed context only. Calling it again replaces both alarms,
     * because the same PendingIntents are rebuilt and setRepeating with an equal PendingIntent
     * overrides the earlier alarm.
     */
    public void setAlarm(Context context) {


        SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int hour = prefs.getInt("HOUR", 6);//the second argument allows you to set a default return value in case the key does not exist
        int minute = prefs.getInt("MINUTE", 0);
        Log.w("hour==",hour+"");
        Log.w("Minute==",minute+"");
        int HourPM = prefs.getInt("HOUREVE", 6);//the second argument allows you to set a default return value in case the key does not exist
        int MinutePM = prefs.getInt("MINUTEEVE", 0);
        Log.w("HourPM",HourPM+"");
        Log.w("MinutePM",MinutePM+"");
        // The evening hour is stored as a 12-hour value. The default 6 becomes 18, that is 6 PM.
        int hourOfDayPM=HourPM+12;
        Log.w("hourPM==",hourOfDayPM+"");

        Intent myIntent = new Intent(context, MyReceiver.class);
        myIntent.setAction(ACTION_ONE);

        final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and ACTION_ONE keep this alarm apart from the evening one, which uses
        // code 1 and ACTION_TWO.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent , 0);

        // Used only to format the log output.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        Calendar calendar = Calendar.getInstance();
        Calendar current = Calendar.getInstance();//The current date time.

        calendar.set(Calendar.HOUR_OF_DAY,hour);//hour set by user
        calendar.set(Calendar.MINUTE, minute);//minute set by user
        calendar.set(Calendar.SECOND, 0);//second 0

        Log.w("notif time:","is"+sdf.format(calendar.getTime()));
        Log.w("current time:","is"+sdf.format(current.getTime()));

        // If today's chosen time is now or still ahead, it is the first trigger; otherwise the
        // first trigger moves to tomorrow. Example: at 07:30 with 6:00 chosen, the first alarm is
        // tomorrow at 06:00, then every 24 hours.
        if(!current.after(calendar)) {
            //if current time is before time set by users in timepicker
            Log.w("Calendar","not added 24");
            // RTC does not wake the device; a due alarm is delivered when the device next wakes.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        else{
            //adding 24 hours(in calendar: 24)  for not making it past time
            Log.w("Calendar","added 24");
            calendar.add(Calendar.HOUR_OF_DAY, 24);
            Log.w("time after adding:","is"+sdf.format(calendar.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        Intent myIntentPM = new Intent(context, AudioReceiver.class);
        myIntentPM.setAction(ACTION_TWO);
        PendingIntent pendingIntentPM = PendingIntent.getBroadcast(context,1, myIntentPM,0);
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, hourOfDayPM);//hour set by user
        cal.set(Calendar.MINUTE, MinutePM);//minute set by user
        cal.set(Calendar.SECOND, 0);//second 0

        Log.w("notif time:","is"+sdf.format(cal.getTime()));
        Log.w("current time:","is"+sdf.format(current.getTime()));
        // Same rule for the evening time, compared against the same current snapshot taken above.
        if(!current.after(cal)) {
            //if current time is before time set by users in timepicker
            Log.w("Calendar","not added 24");
            alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentPM);
        }
        else{
            //adding 24 hours(in calendar: 24)  for not making it past time
            Log.w("Calendar","added 24");
            cal.add(Calendar.HOUR_OF_DAY, 24);
            Log.w("time after adding:","is"+sdf.format(cal.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentPM);
        }

    }

}
