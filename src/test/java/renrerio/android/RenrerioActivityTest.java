package renrerio.android;

import electro.gendang.pads.music.R;

public class RenrerioActivityTest extends ScreenJobs {
    public RenrerioActivityTest() {
        super("RenrerioActivity", "bojoGalakPlayer", "tiadaGunaPlayer", "songPlayer", R.id.btn_dum, R.raw.dung, R.id.btn_crash3, R.raw.crash3);
    }
}
