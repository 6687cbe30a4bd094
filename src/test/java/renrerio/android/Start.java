package renrerio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: Robolectric has no launcher, so this opens the screen named by
 * -Dscreen through the manifest's launcher entry, takes it to resumed and draws its window to
 * target/&lt;screen&gt;.png. Run it with: mvn -q -B test -Dtest=Start -Dscreen=RenrerioDouble
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /** Starts the screen whose launcher entry in the manifest has this class name. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(String screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            if (name.endsWith("." + screen)) {
                Class<T> type = (Class<T>) Class.forName(name);
                return Robolectric.buildActivity(type, main.setClassName(app, name)).setup();
            }
        }
        throw new IllegalArgumentException("No launcher entry for " + screen);
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "RenrerioActivity");
        View window = launch(screen).get().getWindow().getDecorView();
        int width = View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        window.measure(width, height);
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath());
    }
}
