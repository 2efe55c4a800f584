/*
 * Starts the game through the launcher intent and checks how the splash activity hands over to the
 * main menu. launch() resolves the launcher activity and asserts that it is AlienAssault. One test
 * moves the splash and company screens on with a touch and a key while frames are drawn; the other
 * leaves them to their own timeout. Both tests expect the splash to finish and start
 * MainMenuListActivity, and the first also checks that a later screenCleared starts no second
 * menu.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AlienAssault launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("net.ixtalio.alieninvasion");
        // get(0) throws if no activity in the package answers the launcher intent.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        assertEquals(AlienAssault.class.getName(), launcher.activityInfo.name);
        intent.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        return Robolectric.buildActivity(AlienAssault.class, intent).setup().get();
    }

    @Test
    public void touchAndKeyMoveTheScreensOnAndTheMenuOpensOnce() throws Exception {
        AlienAssault splash = launch();
        View window = splash.getWindow().getDecorView();
        Play.frames(splash, 30);
        Play.touch(window, 100, 100); // the splash fades out, the company screen fades in
        Play.frames(splash, 60);
        // The key goes to the splash view itself, not the window. The next line shows it does not
        // finish the activity at once; finishing only shows after the next 30 frames.
        splash.getSplashScreenView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(splash.isFinishing());
        Play.frames(splash, 30);

        assertTrue(splash.isFinishing());
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuListActivity.class.getName(), menu.getComponent().getClassName());
        Play.frames(splash, 30);
        // A second screenCleared after the menu has started must not start it again.
        splash.screenCleared();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theTimeoutMovesTheScreensOnByItself() throws Exception {
        AlienAssault splash = launch();
        // Polls for up to 12 seconds of real time, drawing one frame per check so the splash
        // timing keeps running; false only if the splash never finishes.
        assertTrue(Play.waitFor(12000, () -> {
            Play.frame(splash.getWindow().getDecorView());
            return splash.isFinishing();
        }));
        assertEquals(MainMenuListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
