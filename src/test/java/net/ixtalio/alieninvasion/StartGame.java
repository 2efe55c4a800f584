package net.ixtalio.alieninvasion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: starts the game as a launcher would, with the stand-in ad server,
 * plays the renderer by drawing the window about 60 times a second, and saves the splash, the
 * company screen and the main menu as PNG files under target/screens.
 * Run with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        adserver.StubAdServer.start();
        screens.mkdirs();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        launcher.setComponent(new ComponentName(info.packageName, info.name));
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();

        // the splash and the company screen move on by themselves after their timeout
        play(splash, 1500, "1-splash.png");
        play(splash, 3500, "2-company.png");
        long end = System.currentTimeMillis() + 10000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            play(splash, 100, null);
        }
        Intent menuIntent = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(
                Class.forName(menuIntent.getComponent().getClassName()).asSubclass(Activity.class),
                menuIntent).setup().get();
        play(menu, 4000, "3-main-menu.png");
    }

    private void play(Activity activity, long millis, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            window.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(16);
        }
        if (name != null) {
            File file = new File(screens, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        }
    }
}
