/*
 * Shows a full-screen splash while an opening sound plays. After three seconds, a background
 * thread stops and releases the player, then starts MainActivity.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A player created from a resource id is already prepared, so start can follow directly.
        mp=MediaPlayer.create(getBaseContext(),R.raw.azkaropning);
        mp.start();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        Thread timerThread = new Thread(){
            public void run(){
                try{
                    // The wait runs off the main thread, so the layout still draws and responds
                    // during the delay.
                    sleep(3000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{

                    // Playback is paused, then the player released. The sound is cut off if it runs
                    // past three seconds.
                    if(mp.isPlaying()){
                        mp.pause();
                    }
                    mp.release();
                    Intent intent = new Intent(SplashScreen.this,MainActivity.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack once MainActivity covers it.
        finish();
    }
}
