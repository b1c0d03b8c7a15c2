/*
 * Settings screen for the two reminder times. It loads the saved times from the "Default"
 * preferences into two TimePickers. Save writes them back, calls MainActivity.setAlarm to
 * reschedule both alarms, and closes. The preferences are the hand-off: setAlarm reads the same
 * four keys, so they must be written before it is called.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

/**
 * Picks the morning and evening reminder times, saves them where MainActivity.setAlarm reads them
 * and sets both daily alarms again.
 */
public class setting_Activity extends AppCompatActivity {
    /**
     * The same file that RemindersTest reads back; the keys HOUR, MINUTE, HOUREVE and MINUTEEVE
     * live here.
     */
    private static final String MY_PREFS_NAME = "Default";
    TimePicker morningTime, eveningTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        morningTime = (TimePicker) findViewById(R.id.morningTime);
        // Before anything is saved, the morning picker shows 6:00, matching the first-run morning
        // alarm that HomeTest expects.
        morningTime.setCurrentHour(prefs.getInt("HOUR", 6));
        morningTime.setCurrentMinute(prefs.getInt("MINUTE", 0));
        eveningTime = (TimePicker) findViewById(R.id.eveningTime);
        // The stored evening hour is 12 less than shown, so the default 6 appears as 18:00, as
        // RemindersTest asserts.
        eveningTime.setCurrentHour(prefs.getInt("HOUREVE", 6) + 12);
        eveningTime.setCurrentMinute(prefs.getInt("MINUTEEVE", 0));

        Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HOUREVE is kept 12 hours back, since setAlarm adds 12 to it: 19:30 saves 7 and 30.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("HOUR", morningTime.getCurrentHour());
                editor.putInt("MINUTE", morningTime.getCurrentMinute());
                // An evening time before noon stores a negative hour: 9:00 saves -3.
                editor.putInt("HOUREVE", eveningTime.getCurrentHour() - 12);
                editor.putInt("MINUTEEVE", eveningTime.getCurrentMinute());
                // commit writes synchronously, so the new values are in place before setAlarm
                // reads them.
                editor.commit();
                MainActivity.setAlarm(setting_Activity.this);
                finish();
            }
        });
    }
}
