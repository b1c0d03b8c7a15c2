/*
 * Tests of the morning list, Detail_Activity with CustomAdapter; open() fakes one-second clips and
 * builds a fresh screen for every test. assertPlays, also used by EveningListTest, checks a player
 * against a raw resource by name. The tests cover row texts and clip taps, play-all timing and
 * highlight, a repeated play-all tap mid-walk, share, the rate fallback, and stopping all audio on
 * leaving. CustomAdapter.playingRow is static, so its value is shared by every screen in the
 * process.
 */
package bilal.pro.azkar.azkaramharicpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The morning list: its rows and clips, play all, share, rate and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MorningListTest {
    Detail_Activity list;

    @Before
    public void open() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        list = Robolectric.buildActivity(Detail_Activity.class).setup().get();
    }

    /** The clip that a MediaPlayer was given, as a raw resource's name. */
    static void assertPlays(String clip, MediaPlayer player) {
        // The android.resource URI for res/raw/<clip> in this package.
        Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/raw/" + clip);
        // Equal only if the player was given that same resource, compared as the DataSource
        // Robolectric builds from the URI.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void rowsComeFromMorningJsonAndTheirTextsPlayTheirClips() {
        ListView lv = list.lv;
        assertEquals(24, lv.getAdapter().getCount());
        // Index 2 is the third entry, hence the labels numbered 3 and the clip arm3.
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("\u12a0\u12dd\u12ab\u122d 3", ((TextView) row.findViewById(R.id.indexheader)).getText().toString());
        assertEquals("ذكر الصباح ٣", ((TextView) row.findViewById(R.id.txtfirst)).getText().toString());
        assertEquals("Dhikr as-sabah 3", ((TextView) row.findViewById(R.id.txtsecond)).getText().toString());
        assertEquals("የጠዋት አዝካር 3", ((TextView) row.findViewById(R.id.txtthird)).getText().toString());

        row.findViewById(R.id.txtfirst).performClick();
        MediaPlayer arabic = list.adapter.mediaPlayer;
        assertPlays("arm3", arabic);
        row.findViewById(R.id.txtthird).performClick();
        assertPlays("am3", list.adapter.mediaPlayer);
        // Each tap creates a new player, so the Amharic clip is not played by the Arabic one's
        // player.
        assertFalse(arabic == list.adapter.mediaPlayer);
    }

    @Test
    public void playAllWalksTheListAndASecondPlayStartsFromTheFirst() {
        ListView lv = list.lv;
        for (int play = 0; play < 2; play++) {
            shadowOf(list).clickMenuItem(R.id.menu_playaudio);
            assertEquals(0, CustomAdapter.playingRow);
            // Five one-second clips end by 5 s, so at 5.5 s row 5 plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
            assertEquals(5, CustomAdapter.playingRow);
            int highlight = ((ColorDrawable) lv.getAdapter().getView(5, null, lv).getBackground()).getColor();
            // The highlighted row's background is a ColorDrawable whose top byte, its alpha, is
            // not zero; the row before has no background at all.
            assertTrue(highlight >>> 24 != 0);
            assertNull(lv.getAdapter().getView(4, null, lv).getBackground());
            // 25.5 s in all is past 24 one-second clips, so the walk has ended and reset.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals(-1, CustomAdapter.playingRow);
            assertEquals("All Prayer Complete", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void playAllAgainWhilePlayingLetsGoOfTheOldClipAndSkipsNone() {
        shadowOf(list).clickMenuItem(R.id.menu_playaudio);
        // At 2.5 s row 2 is playing. The second tap releases that player (state END) and restarts
        // row 2, and 1.2 s later row 3 plays, so no row is skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        MediaPlayer old = list.mPlayer;
        shadowOf(list).clickMenuItem(R.id.menu_playaudio);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(2, CustomAdapter.playingRow);
        assertTrue(list.mPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(3, CustomAdapter.playingRow);
    }

    @Test
    public void shareSaysWhenWhatsappIsMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.menu_whatsapp);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        String pkg = list.getPackageName();
        shadowOf(list).clickMenuItem(R.id.menu_rateapp);
        // With activity checks off, startActivity records the market intent without resolving it.
        assertEquals("market://details?id=" + pkg, shadowOf(list).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=" + pkg;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address is given a handler, so with checks on the market intent fails and
        // the fallback resolves.
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.menu_rateapp);
        assertEquals(web, shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAndTheToolbarArrowStopEveryClipAndLeave() {
        // A second screen is closed through the toolbar rather than Back, so both ways of leaving
        // are checked.
        Detail_Activity other = Robolectric.buildActivity(Detail_Activity.class).setup().get();
        for (Detail_Activity screen : new Detail_Activity[] {list, other}) {
            shadowOf(screen).clickMenuItem(R.id.menu_playaudio);
            ListView lv = screen.lv;
            // A row clip is started while the walk plays, so both players exist when the screen is
            // left.
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.txtfirst).performClick();
            MediaPlayer whole = screen.mPlayer, row = screen.adapter.mediaPlayer;
            if (screen == list) {
                screen.onBackPressed();
            } else {
                ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(0).performClick();
            }
            // END is the shadow's state for a released player.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(whole).getState());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(row).getState());
            assertTrue(screen.isFinishing());
        }
    }
}
