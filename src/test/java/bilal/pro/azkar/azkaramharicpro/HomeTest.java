/*
 * Robolectric tests of the splash and home screens. They cover the splash handing off after a real
 * sleep, the first launch setting two daily alarms only once, the home images opening the two
 * lists, and WhatsApp sharing. alarms() and assertDailyAlarms are shared with RemindersTest, which
 * checks them again after changing the times.
 */
package bilal.pro.azkar.azkaramharicpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The splash and home screens: launch, first-run alarms, opening the lists and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test, so that any screen creating a player has a one-second clip to work
     * with.
     */
    @Before
    public void clips() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Reads what the shadow AlarmManager holds; AlarmManager.cancel removes entries from this
     * list.
     */
    static List<ScheduledAlarm> alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Checks that exactly the two daily alarms are set: the morning one to MyReceiver with request
     * code 0 and the evening one to AudioReceiver with code 1, at the given times of day, each
     * first due within a day.
     */
    static void assertDailyAlarms(int morningHour, int morningMinute, int eveningHour, int eveningMinute) {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // The request code tells the two alarms apart; the next line then requires it to be 0
            // or 1, so a third code fails.
            boolean morning = shadowOf(alarm.operation).getRequestCode() == 0;
            assertEquals(morning ? 0 : 1, shadowOf(alarm.operation).getRequestCode());
            assertEquals((morning ? MyReceiver.class : AudioReceiver.class).getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(morning ? morningHour : eveningHour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(morning ? morningMinute : eveningMinute, at.get(Calendar.MINUTE));
            long now = System.currentTimeMillis();
            // The first trigger must lie between a minute ago and a day ahead. At 17:00, for
            // example, the 18:00 alarm must be due today and the 6:00 alarm tomorrow; the minute
            // of slack lets the current minute count.
            assertTrue(alarm.triggerAtTime > now - 60_000 && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        }
    }

    @Test
    public void splashOpensHomeAfterThreeSeconds() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Before the wait nothing has been started; after 3.5 s of real time the splash has
        // started MainActivity.
        Thread.sleep(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing runs the splash's onPause, after which it must be finishing.
        splash.pause();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void firstRunSetsTheTwoDailyAlarmsOnlyOnce() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First-run defaults: 6:00 in the morning and 18:00 in the evening.
        assertDailyAlarms(6, 0, 18, 0);
        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarms()) {
            // Both alarms are cancelled; a second MainActivity that schedules nothing shows the
            // alarms are set on the first run only.
            alarmManager.cancel(alarm.operation);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, alarms().size());

        ((Toolbar) home.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeImagesOpenTheMorningAndEveningLists() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // evening list.
        home.findViewById(R.id.morning).performClick();
        assertEquals(Detail_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.evening).performClick();
        assertEquals(evening_file.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareGoesToWhatsappOrSaysItIsMissing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_whatsapp);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, so the WhatsApp intent fails and the toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.menu_whatsapp);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
