/*
 * Passes each morning alarm broadcast on to MyAlarmService by starting it; the service, not this
 * receiver, posts the notification.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("Data=","MyReciver");
        Intent serviceIntent = new Intent(context, MyAlarmService.class);
        context.startService(serviceIntent);
    }
}
