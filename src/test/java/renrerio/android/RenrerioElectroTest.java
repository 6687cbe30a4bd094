/*
 * Runs the shared screen checks on RenrerioElectro, whose player fields carry different names.
 */
package renrerio.android;

import electro.gendang.pads.music.R;

public class RenrerioElectroTest extends ScreenJobs {
    public RenrerioElectroTest() {
        super("RenrerioElectro", "playerBojoGalak", "playerTiadaGuna", "mediaPlayer", R.id.btn_1, R.raw.tung, R.id.btn_23, R.raw.kick);
    }
}
