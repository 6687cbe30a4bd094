/*
 * Runs the shared screen checks on RenrerioKetipung with its own pads, samples and player field
 * names.
 */
package renrerio.android;

import electro.gendang.pads.music.R;

public class RenrerioKetipungTest extends ScreenJobs {
    public RenrerioKetipungTest() {
        super("RenrerioKetipung", "bojoGalakPlayer", "tiadaGunaPlayer", "songPlayer", R.id.btn4, R.raw.taktis, R.id.btn_crash2, R.raw.machine_des);
    }
}
