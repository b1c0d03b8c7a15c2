/*
 * Evening list screen. onCreate reads evening.json from assets into four parallel string lists
 * that feed EveningAdapter, wires the toolbar, banner and interstitial, and builds one completion
 * listener. The play-all item calls playWholeList at index count. Each finished clip releases its
 * player, and the shared listener moves count on and plays the next resource in playWholeList
 * until the last, then resets count, the highlight and the scroll. Back and onDestroy release both
 * the walk's player and the adapter's. EveningAdapter.playingRow is static, so the highlight state
 * outlives this instance.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evening counterpart of Detail_Activity: lists the entries of evening.json with EveningAdapter
 * and can play the Arabic evening clips of the whole list one after another.
 */
public class evening_file extends AppCompatActivity {
    /**
     * Player of the play-all walk only, null when no walk is playing; row taps play through the
     * adapter's own player, which stopPlaying ends.
     */
    MediaPlayer mPlayer;
    ListView lv;
    EveningAdapter adapter;
    InterstitialAd interstitialAd;
    /**
     * The clips the walk plays, in order; clip i goes with row i, since count is both the index
     * here and the highlighted row. The walk always covers exactly these 24, whatever the number
     * of JSON rows.
     */
    public static int[] playWholeList = {R.raw.are1, R.raw.are2, R.raw.are3, R.raw.are4, R.raw.are5, R.raw.are6, R.raw.are7, R.raw.are8, R.raw.are9, R.raw.are10, R.raw.are11, R.raw.are12, R.raw.are13,
            R.raw.are14, R.raw.are15, R.raw.are16, R.raw.are17, R.raw.are18, R.raw.are19, R.raw.are20, R.raw.are21, R.raw.are22, R.raw.are23, R.raw.are24};

    /**
     * Index of the clip playing or next to play, from 0 to playWholeList.length - 1; it goes back
     * to 0 after the last clip ends.
     */
    int count = 0;
    Context context;
    /**
     * Index i of each of these four lists describes entry i of Directory_App, in file order.
     */
    ArrayList<String> arrayid = new ArrayList<String>();
    ArrayList<String> arraygreen = new ArrayList<String>();
    ArrayList<String> arrayblack = new ArrayList<String>();
    ArrayList<String> arrayblue = new ArrayList<String>();
    Toolbar toolbar;
    /**
     * One listener, built in onCreate, is attached to every player the walk creates.
     */
    MediaPlayer.OnCompletionListener mediaplayercompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        try {
            // Expects an object whose Directory_App array holds entries with string fields id,
            // green, black and blue; a JSONException ends the loop, printed and otherwise ignored.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("Directory_App");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                arrayid.add(jo_inside.getString("id"));
                arraygreen.add(jo_inside.getString("green"));
                arrayblack.add(jo_inside.getString("black"));
                arrayblue.add(jo_inside.getString("blue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept for the rate menu, which builds the store links from its package name.
        context = evening_file.this;
        lv = (ListView) findViewById(R.id.listv);
        adapter = new EveningAdapter(evening_file.this, arrayid, arraygreen, arrayblack, arrayblue);
        lv.setAdapter(adapter);
        // The interstitial is requested at creation so that it can be shown when Back leaves the
        // screen.
        interstitialAd = new InterstitialAd(evening_file.this);
        interstitialAd.setAdUnitId(this.getApplicationContext().getString(R.string.admob_intersitials));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back);
            // The arrow goes through onBackPressed, so it stops both players and shows the
            // interstitial just as the Back key does.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        AdView mAdView = (AdView) findViewById(R.id.detailView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mediaplayercompletion = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player is released when its clip ends; playWholeList creates a fresh one
                // for the next clip.
                mp.release();
                // With 24 clips, the end of clip 22 makes count 23 and plays the last clip. The
                // end of clip 23 takes the else branch. With one-second clips, EveningListTest
                // sees row 23 at 23.5 s and -1 a second later.
                if (count < playWholeList.length - 1) {
                    count++;
                    playWholeList();
                } else {
                    // the finished player is already released; the next play starts from the first
                    mPlayer = null;
                    count = 0;
                    // -1 means no row is highlighted; notifyDataSetChanged redraws the rows
                    // without it.
                    EveningAdapter.playingRow = -1;
                    adapter.notifyDataSetChanged();
                    lv.smoothScrollToPosition(0);
                    Toast.makeText(getApplicationContext(), "All Prayer Complete", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null after printing the trace when it can't be
     * read.
     */
    public String loadJSONFromAsset() {
        try {
            InputStream is = this.getAssets().open("evening.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Stop and release, then null, so that onDestroy finds nothing to release a second time.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Ends any clip started by tapping a row, which mPlayer does not cover.
        adapter.stopPlaying();
        // Shown before finish, so the ad comes up as the screen closes.
        interstitialAd.show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // a screen torn down mid-play, as by a rotation, lets go of its clips
        if (mPlayer != null) {
            // No stop is needed here: release ends playback in any player state.
            mPlayer.release();
            mPlayer = null;
        }
        adapter.stopPlaying();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the play-all, WhatsApp, rate and settings-free items handled below.
        getMenuInflater().inflate(R.menu.detailpage_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_playaudio:
                // a tap while the list plays lets go of the clip that is playing, so one player walks it
                if (mPlayer != null) {
                    // The old player is released but count is left alone, so the walk replays the
                    // current row rather than skipping it. A released player fires no completion,
                    // so count is not advanced twice. MorningListTest shows this: a tap during row
                    // 2 restarts row 2, then row 3 follows.
                    mPlayer.stop();
                    mPlayer.release();
                }
                playWholeList();
                break;
            case R.id.menu_whatsapp:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Restricted to the WhatsApp package; when it isn't installed, startActivity
                // throws ActivityNotFoundException and the toast below is shown instead.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.azkar");
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_rateapp:
                // The market scheme opens the store app; when nothing handles it, the catch opens
                // the same listing's web address.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once it is left;
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
            // The home id returns true at once, without reaching the superclass call below.
            case android.R.id.home:
                this.finish();
                return true;
        }
        // Ids not matched above, and the cases that break, go on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /** Highlights and scrolls to row count, then plays its clip; the completion goes on to the next. */
    private void playWholeList() {
        // playingRow is set before notifyDataSetChanged, so the redrawn rows show the new
        // highlight.
        EveningAdapter.playingRow = count;
        adapter.notifyDataSetChanged();
        lv.smoothScrollToPosition(count);
        // A new player for every clip, because the completion listener released the previous one.
        mPlayer = MediaPlayer.create(evening_file.this, playWholeList[count]);
        mPlayer.start();
        Log.w("IndexData==", "mediaplayer");
        // The listener is attached to each new player, since players are never reused between
        // clips.
        mPlayer.setOnCompletionListener(mediaplayercompletion);
    }
}
