/*
 * Runs the shared screen checks on RenrerioActivity. It adds one more: a loop started from the
 * song-list panel stops while the screen is paused and plays again once it resumes.
 */
package renrerio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import electro.gendang.pads.music.R;

import org.junit.Test;

public class RenrerioActivityTest extends ScreenJobs {
    public RenrerioActivityTest() {
        super("RenrerioActivity", "bojoGalakPlayer", "tiadaGunaPlayer", "songPlayer", R.id.btn_dum, R.raw.dung, R.id.btn_crash3, R.raw.crash3);
    }

    @Test
    public void aLaterLoopIsSilentWhileTheScreenIsPausedAndPlaysOnAfter() throws Exception {
        open();
        click(R.id.btn_list_lagu);
        MediaPlayer loop = startLoop(R.id.btn_play7, "kerinduanPlayer");
        controller.pause();
        assertFalse(loop.isPlaying());
        controller.resume();
        assertTrue(loop.isPlaying());
    }
}
