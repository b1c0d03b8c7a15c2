/*
 * Serves as the home screen: two images open the morning and evening reading screens, a banner and
 * an interstitial ad are loaded, and the app-bar menu either sends a fixed share text to one
 * messaging app or opens settings. On a fresh install it schedules two daily repeating alarms, at
 * 06:00 and 18:00, each as a broadcast PendingIntent. setAlarm later rebuilds the same two
 * PendingIntents from saved times, so the newer schedule replaces the older one. The first-launch
 * flag and the saved times are kept in the private preferences file named by MY_PREFS_NAME.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * One interstitial is shared by the toolbar arrow and both image listeners. It is first loaded
     * in onCreate and gets a fresh request on each image tap.
     */
    InterstitialAd interstitialAd;
    ImageView morning, evening;
    Toolbar toolbar;
    Context context;
    /**
     * Set in onCreateOptionsMenu; once that runs, the field holds the settings item.
     */
    private MenuItem menuItem;
    /**
     * Actions for the morning and evening alarm intents. MyAlarmService declares the same strings,
     * so the intents it builds match these.
     */
    private static final String ACTION_ONE = "one";
    private static final String ACTION_TWO = "two";
    /**
     * Name of the private preferences file that holds the first-launch flag and the reminder times
     * HOUR, MINUTE, HOUREVE and MINUTEEVE.
     */
    private static final String MY_PREFS_NAME = "Default";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The value defaults to true when the key is absent, so only a fresh install, or one with
        // cleared data, takes the branch below.
        boolean isFirstTime = prefs.getBoolean("isFirstTime", true);

        if (isFirstTime) {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstTime", false);
            // commit writes synchronously, so the flag is stored before the alarms are scheduled;
            // if the app data is cleared later, this branch runs again and resets both alarms to
            // the fixed times.
            editor.commit();

            // The morning reminder uses request code 0 and goes through MyReceiver. The evening
            // one uses request code 1 and goes through AudioReceiver. setAlarm below uses the same
            // codes and actions, so a saved time replaces these alarms.
            set6amalarm();
            set6pmalarm();
        }


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.admob_intersitials));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The layout may lack a toolbar; in that case no action bar is set and the back arrow
        // below is never installed.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving through the arrow shows the interstitial first; the back key,
                    // handled in onBackPressed, does not.
                    interstitialAd.show();
                    finish();
                }
            });
        }


        AdView mAdView = (AdView) findViewById(R.id.mainView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        morning = (ImageView) findViewById(R.id.morning);
        morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap issues a new ad request before show, then opens the morning screen,
                // Detail_Activity, which is also the screen the alarm notification opens.
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialRequest);

                interstitialAd.show();
                Intent i = new Intent(MainActivity.this, Detail_Activity.class);
                startActivity(i);
            }
        });
        evening = (ImageView) findViewById(R.id.evening);
        evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialRequest);
                interstitialAd.show();
                // The evening image opens evening_file instead.
                Intent i = new Intent(MainActivity.this, evening_file.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only finishes, with no interstitial, unlike the toolbar arrow.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options from the XML file

        getMenuInflater().inflate(R.menu.menu_details, menu);
        Log.w("Test", "onCreateOptionsMenu");
        menuItem = menu.findItem(R.id.menu_whatsapp);
        // This second lookup replaces the first result, so only the settings item is kept.
        menuItem = menu.findItem(R.id.menu_setting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // User clicked on a menu option in the app bar overflow menu
        switch (item.getItemId()) {
            // Respond to a click on the back arrow button in the app bar
            case android.R.id.home:
                // Same exit as the toolbar arrow, but without the interstitial.
                finish();
                return true;

            case R.id.menu_whatsapp:

                // A plain-text send limited by setPackage to one messaging app. If that app is not
                // installed, startActivity throws ActivityNotFoundException and the toast below is
                // shown instead.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "\u12a5\u1295\u12b3\u1295 \u12f0\u1235 \u12eb\u1208\u1295 \u12e8\u1320\u12cb\u1275 \u12a5\u1293 \u12e8\u121b\u1273 \u12a0\u12dd\u12ab\u122d \u1260 \u1345\u1201\u134d \u12a5\u1293 \u1260 \u12f5\u121d\u1345 \u1270\u1208\u1240\u1240\n" +
                        "\u12ed\u1205 \u12a0\u121b\u122d\u129b \u12e8\u1320\u12cb\u1275 \u12a5\u1293 \u12e8\u121b\u1273 \u12a0\u12dd\u12ab\u122d  \u12c8\u1245\u1271 \u1320\u1265\u1240\u1295 \u12a0\u12dd\u12ab\u122d \u12a5\u1295\u12f5\u1293\u1228\u130d \u12a5\u1293 \n" +
                        "\u12a0\u12dd\u12ab\u122e\u127d\u1295 \u1208\u1218\u1200\u1348\u12dd \u12a5\u1295\u12f2\u1218\u127d \u1270\u12f0\u122d\u130e \u12e8\u1270\u1230\u122b \u1290\u12c9 \u12db\u122c\u12cd\u1291 \u12c8\u12f0\u121e\u1263\u12ed\u1209 \n" +
                        "\u12a8\u1273\u127d \u1263\u1208\u12c9 \u120a\u1295\u12ad \u12eb\u12c9\u122d\u12f1 \u1365(\nhttps://play.google.com/store/apps/details?id=example.azkar.app");
                try {
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_setting:
                Intent i = new Intent(this, setting_Activity.class);
                startActivity(i);
                break;

        }
        // The handled cases break rather than return true, so super.onOptionsItemSelected decides
        // the return value for them too.
        return super.onOptionsItemSelected(item);
    }

    /** Schedules the daily morning and evening reminders from the saved times. */
    public static void setAlarm(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Missing keys fall back to 6:00 for the morning and to 6 for the evening hour, which
        // matches the first-launch alarms.
        final int hour = prefs.getInt("HOUR", 6);
        final int minute = prefs.getInt("MINUTE", 0);
        Log.w("hour==", "" + hour);
        Log.w("Minute==", "" + minute);
        int HourPM = prefs.getInt("HOUREVE", 6);
        int MinutePM = prefs.getInt("MINUTEEVE", 0);
        Log.w("HourPM", "" + HourPM);
        Log.w("MinutePM", "" + MinutePM);
        // The evening hour is saved on a 12-hour scale and moved into the afternoon here: HOUREVE
        // 6 gives hour of day 18, and MINUTEEVE 30 then gives 18:30.
        int hourOfDayPM = HourPM + 12;
        Log.w("hourPM==", "" + hourOfDayPM);

        Intent myIntent = new Intent(context, MyReceiver.class);
        myIntent.setAction(ACTION_ONE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with an intent of the same action and receiver class gives the
        // PendingIntent that set6amalarm uses. setRepeating here therefore replaces that alarm
        // instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        // cal starts at the current instant and only its hour, minute and second are overwritten,
        // so it names today's date at the saved time. temp keeps the current instant for the
        // comparison.
        Calendar cal = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        Log.w("notif time:", "is" + sdf.format(cal.getTime()));
        Log.w("current time:", "is" + sdf.format(temp.getTime()));

        // A time not yet past fires today; otherwise it moves to tomorrow. Example: at 07:30 with
        // HOUR 6, cal is today 06:00:00 and temp is after it, so 24 hours are added; the first
        // alarm is tomorrow at 06:00, then every INTERVAL_DAY.
        if (!temp.after(cal)) {
            Log.w("Calendar", "not added 24");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            Log.w("Calendar", "added 24");
            cal.add(Calendar.HOUR_OF_DAY, 24);
            Log.w("time after adding:", "is" + sdf.format(cal.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        Intent myIntent1 = new Intent(context, AudioReceiver.class);
        myIntent1.setAction(ACTION_TWO);
        // Request code 1 with ACTION_TWO on AudioReceiver pairs with set6pmalarm, so this replaces
        // the evening alarm.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 1, myIntent1, 0);
        Calendar calPM = Calendar.getInstance();
        calPM.set(Calendar.HOUR_OF_DAY, hourOfDayPM);
        calPM.set(Calendar.MINUTE, MinutePM);
        calPM.set(Calendar.SECOND, 0);
        Log.w("notif time:", "is" + sdf.format(calPM.getTime()));
        Log.w("current time:", "is" + sdf.format(temp.getTime()));

        // The same today-or-tomorrow choice, compared against the one temp taken before either
        // calendar was adjusted.
        if (!temp.after(calPM)) {
            Log.w("Calendar", "not added 24");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calPM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
        } else {
            Log.w("Calendar", "added 24");
            calPM.add(Calendar.HOUR_OF_DAY, 24);
            Log.w("time after adding:", "is" + sdf.format(calPM.getTime()));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calPM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);

        }


    }

    /**
     * Fixed 06:00 morning alarm, called only from the first-launch branch. It builds the same
     * PendingIntent as the morning part of setAlarm.
     */
    public void set6amalarm() {
        Intent myIntent = new Intent(this, MyReceiver.class);
        myIntent.setAction(ACTION_ONE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        long timeInMillis = 0;
        Calendar alarmTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, 6);
        alarmTime.set(Calendar.MINUTE, 0);
        alarmTime.set(Calendar.SECOND, 0);
        timeInMillis = alarmTime.getTimeInMillis();
        long currentTime = now.getTimeInMillis();
        // A time equal to or later than now fires today; an earlier one moves forward one calendar
        // day through Calendar.DATE.
        if (timeInMillis >= currentTime) {
            System.out.println("alarm if");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmTime.add(Calendar.DATE, 1);
            timeInMillis = alarmTime.getTimeInMillis();
            System.out.println("alarm else");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Evening counterpart fixed at 18:00 (6 + 12), delivered through AudioReceiver with request
     * code 1.
     */
    public void set6pmalarm() {
        Intent myIntent = new Intent(this, AudioReceiver.class);
        myIntent.setAction(ACTION_TWO);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        long timeInMillis = 0;
        Calendar alarmTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, 6 + 12);
        alarmTime.set(Calendar.MINUTE, 0);
        alarmTime.set(Calendar.SECOND, 0);
        timeInMillis = alarmTime.getTimeInMillis();
        long currentTime = now.getTimeInMillis();
        if (timeInMillis >= currentTime) {
            System.out.println("alarm if");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmTime.add(Calendar.DATE, 1);
            timeInMillis = alarmTime.getTimeInMillis();
            System.out.println("alarm else");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        }

    }


}
