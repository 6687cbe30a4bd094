/*
 * Runs the shared screen checks on RenrerioDouble with its own pads, samples and player field
 * names.
 */
package renrerio.android;

import electro.gendang.pads.music.R;

public class RenrerioDoubleTest extends ScreenJobs {
    public RenrerioDoubleTest() {
        super("RenrerioDouble", "bojoGalakPlayer", "tidaGunaPlayer", "songPlayer", R.id.button2, R.raw.machine_plak, R.id.Rl_renrerio, R.raw.machine_tung2);
    }
}
