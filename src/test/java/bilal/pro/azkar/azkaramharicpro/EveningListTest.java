/*
 * Builds evening_file with every clip faked as one second long. It checks row 6's texts, and that
 * tapping its Arabic and Amharic texts plays are7 and ae7 through the adapter's player. It then
 * runs play-all twice, to show that a finished walk starts again from row 0. With one-second
 * clips, 23.5 s of looper time puts the walk on the last row, and one more second ends it.
 */
package bilal.pro.azkar.azkaramharicpro;

import static bilal.pro.azkar.azkaramharicpro.MorningListTest.assertPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The evening list. */
@RunWith(RobolectricTestRunner.class)
public class EveningListTest {

    @Test
    public void eveningRowsPlayTheirClipsAndPlayAllWalksTheEveningClips() {
        // Every data source gets a 1000 ms length, so ShadowMediaPlayer completes each clip on the
        // looper clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        evening_file list = Robolectric.buildActivity(evening_file.class).setup().get();
        assertEquals(24, list.lv.getAdapter().getCount());
        // Index 6 is the seventh entry, hence the labels numbered 7 and the clip are7.
        View row = list.lv.getAdapter().getView(6, null, list.lv);
        assertEquals("ذكر المساء ٧", ((TextView) row.findViewById(R.id.txtfirst)).getText().toString());
        assertEquals("የማታ አዝካር 7", ((TextView) row.findViewById(R.id.txtthird)).getText().toString());
        row.findViewById(R.id.txtfirst).performClick();
        assertPlays("are7", list.adapter.mediaPlayer);
        row.findViewById(R.id.txtthird).performClick();
        assertPlays("ae7", list.adapter.mediaPlayer);

        // The second round only passes if the first one reset count and playingRow.
        for (int play = 0; play < 2; play++) {
            shadowOf(list).clickMenuItem(R.id.menu_playaudio);
            assertEquals(0, EveningAdapter.playingRow);
            assertTrue(list.mPlayer.isPlaying());
            // 23 clips of 1000 ms end by 23 s, so at 23.5 s the 24th, row 23, is playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(23_500));
            assertEquals(23, EveningAdapter.playingRow);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(-1, EveningAdapter.playingRow);
            assertEquals("All Prayer Complete", ShadowToast.getTextOfLatestToast());
        }
    }
}
