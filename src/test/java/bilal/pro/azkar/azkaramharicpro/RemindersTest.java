/*
 * Tests of the reminder times and the reminders the alarms bring. The first test opens settings
 * from MainActivity's menu, sets 7:15 and 19:30, saves, and checks the stored hour and the
 * rescheduled alarms. The second fires each first-run alarm, runs the service the alarm started,
 * and checks the notification it posts and where that notification leads. Both lean on HomeTest's
 * alarm helpers.
 */
package bilal.pro.azkar.azkaramharicpro;

import static bilal.pro.azkar.azkaramharicpro.HomeTest.alarms;
import static bilal.pro.azkar.azkaramharicpro.HomeTest.assertDailyAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The reminder times, and the reminders that the alarms bring. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void savedTimesReplaceTheFirstRunAlarms() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(setting_Activity.class.getName(), open.getComponent().getClassName());

        // Built with the very intent home started, as Android would.
        setting_Activity settings = Robolectric.buildActivity(setting_Activity.class, open).setup().get();
        TimePicker morning = (TimePicker) settings.findViewById(R.id.morningTime);
        TimePicker evening = (TimePicker) settings.findViewById(R.id.eveningTime);
        // The stored default 6 is shown as 18.
        assertEquals(18, (int) evening.getCurrentHour());
        morning.setCurrentHour(7);
        morning.setCurrentMinute(15);
        evening.setCurrentHour(19);
        evening.setCurrentMinute(30);
        settings.findViewById(R.id.save).performClick();

        // 19 - 12 = 7 is what the settings screen stores.
        assertEquals(7, settings.getSharedPreferences("Default", Context.MODE_PRIVATE).getInt("HOUREVE", 0));
        // The saved times replace the first-run alarms; there are still exactly two.
        assertDailyAlarms(7, 15, 19, 30);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachAlarmPostsItsReminderThatOpensItsList() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ScheduledAlarm alarm : alarms()) {
            // Request code 0 is the morning alarm, expected to start MyAlarmService; code 1 is the
            // evening one, expected to start AudioAlarmService.
            boolean morning = shadowOf(alarm.operation).getRequestCode() == 0;
            shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
            // Firing sends the alarm's broadcast; idling the main looper lets the receiver run and
            // start its service.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            Class<? extends Service> service = morning ? MyAlarmService.class : AudioAlarmService.class;
            assertEquals(service.getName(), started.getComponent().getClassName());

            // onStartCommand runs with flags 0 and start id 1, as the first start of a service.
            Service running = Robolectric.buildService(service, started).create().startCommand(0, 1).get();
            // Both services are expected to post under id 0, so the evening reminder takes the
            // morning one's place.
            Notification posted = shadowOf(notifications).getNotification(0);
            assertEquals(" AZKAR AMHARIC PRO", posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("\u12a0\u12dd\u12ab\u122d \u12e8\u121a\u1209\u1260\u1275 \u1230\u12d3\u1275 \u12f0\u122d\u1237\u120d",
                    posted.extras.getString(Notification.EXTRA_TEXT));
            assertEquals((morning ? Detail_Activity.class : evening_file.class).getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            // The service stops itself once the notification is posted.
            assertTrue(shadowOf(running).isStoppedBySelf());
        }
    }
}
