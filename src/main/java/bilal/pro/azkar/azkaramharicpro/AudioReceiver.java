/*
 * Starts AudioAlarmService on each broadcast it receives; that service posts a notification with a
 * sound and then stops itself.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AudioReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent){
        Log.w("Data=","EveningReceiver");
        Intent serviceIntent = new Intent(context, AudioAlarmService.class);
        context.startService(serviceIntent);
    }
}
