/*
 * Shows rows read from the asset morning.json and plays their audio, either one clip per tap
 * through CustomAdapter or the whole list in order through its own MediaPlayer. onCreate fills
 * four parallel lists and hands them to the adapter, then sets up the ads, the toolbar and a
 * completion listener. playWholeList and that listener step count through the 24 clips of
 * playWholeList, moving the adapter's highlighted row and the scroll position along with it.
 * Leaving through back or the toolbar arrow releases both players and shows the interstitial
 * before finish; onDestroy releases them as well.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class Detail_Activity extends AppCompatActivity {
    MediaPlayer mPlayer;
    ListView lv;
    CustomAdapter adapter;
    public static String Id[] = {"1", "2", "3", "4", "5"};
    public static String first[] = {"first", "second", "third", "fourth", "fifth"};
    public static String second[] = {"first", "second", "third", "fourth", "fifth"};
    public static String third[] = {"first", "second", "third", "fourth", "fifth"};
    InterstitialAd interstitialAd;
    /**
     * Clips for the whole-list mode, arm1 to arm24, in order. count indexes this array, so its
     * length, not the number of JSON rows, decides how many clips one run plays.
     */
    public static int[] playWholeList = {R.raw.arm1, R.raw.arm2, R.raw.arm3, R.raw.arm4, R.raw.arm5, R.raw.arm6, R.raw.arm7, R.raw.arm8, R.raw.arm9, R.raw.arm10, R.raw.arm11, R.raw.arm12, R.raw.arm13,
            R.raw.arm14, R.raw.arm15, R.raw.arm16, R.raw.arm17, R.raw.arm18, R.raw.arm19, R.raw.arm20, R.raw.arm21, R.raw.arm22, R.raw.arm23, R.raw.arm24};

    /**
     * Index of the clip now playing, or next to play, in playWholeList; it goes back to 0 only
     * after the last clip finishes.
     */
    int count = 0;
    Context context;
    int position;
    ArrayList<String> arrayid = new ArrayList<String>();
    ArrayList<String> arraygreen = new ArrayList<String>();
    ArrayList<String> arrayblack = new ArrayList<String>();
    ArrayList<String> arrayblue = new ArrayList<String>();
    private MenuItem menuItem;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // Each element of the Directory_App array adds its id, green, black and blue strings
            // at the same index of the four lists, which keeps them parallel for the adapter.
            JSONArray m_jArry = obj.getJSONArray("Directory_App");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.w("Details-->", jo_inside.getString("id"));
                arrayid.add(jo_inside.getString("id"));
                arraygreen.add(jo_inside.getString("green"));
                arrayblack.add(jo_inside.getString("black"));
                arrayblue.add(jo_inside.getString("blue"));
            }
        } catch (JSONException e) {
            // A JSONException ends parsing, but rows already added stay in the lists and are still
            // shown.
            e.printStackTrace();
        }


        context = Detail_Activity.this;
        lv = (ListView) findViewById(R.id.listv);
        // The adapter keeps these same list objects, so its rows come from what was parsed above.
        adapter = new CustomAdapter(Detail_Activity.this, arrayid, arraygreen, arrayblack, arrayblue);
        lv.setAdapter(adapter);
        interstitialAd = new InterstitialAd(Detail_Activity.this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(this.getApplicationContext().getString(R.string.admob_intersitials));
        // Create ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(interstitialRequest);
        position = 0;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back);
            // The arrow stops and releases the whole-list player and the adapter's tap player,
            // then shows the interstitial and closes the screen, the same steps as onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPlayer!=null){
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer=null;
                    }
                    adapter.stopPlaying();
                    interstitialAd.show();
                    finish();
                }
            });

        }
        AdView mAdView = (AdView) findViewById(R.id.detailView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //mediaplayer onCompletionListener
        mediaplayercompletion = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // With 24 clips the last index is 23. When clip 22 finishes, count moves to 23 and
                // arm24 plays; when clip 23 finishes, the else branch runs.
                if (count < playWholeList.length - 1) {
                    count++;
                    playWholeList();
                } else {
                    // the finished player is already released; the next play starts from the first
                    mPlayer = null;
                    count = 0;
                    CustomAdapter.playingRow = -1;
                    adapter.notifyDataSetChanged();
                    lv.smoothScrollToPosition(0);
                    Toast.makeText(getApplicationContext(), "All Prayer Complete", Toast.LENGTH_SHORT).show();

                }

            }
        };
    }

    MediaPlayer.OnCompletionListener mediaplayercompletion;


    /**
     * Reads the whole asset in a single read sized by available(), decodes it as UTF-8, and
     * returns null if opening or reading fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = this.getAssets().open("morning.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            Log.w("file","open");
            is.read(buffer);
            Log.w("file","read");
            is.close();
            Log.w("file","close");
            json = new String(buffer, "UTF-8");
            Log.w("file","json");
            Log.w("response==",""+json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;



        }

    /**
     * Back stops and releases the whole-list player, stops the adapter's clip, shows the
     * interstitial loaded in onCreate and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer=null;
        }
        adapter.stopPlaying();
        interstitialAd.show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // a screen torn down mid-play, as by a rotation, lets go of its clips
        if(mPlayer!=null){
            mPlayer.release();
            mPlayer=null;
        }
        adapter.stopPlaying();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detailpage_menu, menu);
        Log.w("Test", "onCreateOptionsMenu");
        // menuItem is reassigned on each lookup, so it ends up holding the rate item; returning
        // true shows the inflated menu.
        menuItem = menu.findItem(R.id.menu_playaudio);
        menuItem = menu.findItem(R.id.menu_whatsapp);
        menuItem = menu.findItem(R.id.menu_rateapp);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_playaudio:
                // a tap while the list plays lets go of the clip that is playing, so one player walks it
                if(mPlayer!=null){
                    mPlayer.stop();
                    mPlayer.release();
                }
                // count is not reset here, so a tap replays from the clip at count. After arm5
                // ends and arm6 is playing, a tap restarts arm6 from its beginning; after a
                // completed run, count is 0 again.
                playWholeList();
                break;
                case R.id.menu_whatsapp:
                    // A plain-text share intent limited to one package. If no activity in that
                    // package can take it, startActivity throws ActivityNotFoundException and a
                    // toast is shown instead.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.azkar");
                    try {
                        startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                    break;

            case R.id.menu_rateapp:
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same details page opens over http
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }


                break;
            case android.R.id.home:
                this.finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    private void playWholeList() {
        // playingRow is static, so setting it through the instance changes it for every
        // CustomAdapter. notifyDataSetChanged then redraws the rows so that the highlight follows
        // count.
        adapter.playingRow = count;
        adapter.notifyDataSetChanged();
        lv.smoothScrollToPosition(count);
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once; the completion listener is what chains the next clip.
        mPlayer = MediaPlayer.create(Detail_Activity.this, playWholeList[count]);
        mPlayer.start();
        Log.w("IndexData==", "mediaplayer");
        mPlayer.setOnCompletionListener(mediaplayercompletion);
    }
    private static final int NUM_PAGES = 2;

    private ViewPager mPager;


    private PagerAdapter mPagerAdapter;
}
