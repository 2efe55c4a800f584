package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPlaysIntoTheMenu() throws Exception {
        adserver.StubAdServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("net.ixtalio.alieninvasion");
        ActivityController<AlienAssault> c = Robolectric.buildActivity(AlienAssault.class, launch).setup();
        AlienAssault a = c.get();
        View v = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(b);
        for (int i = 0; i < 300 && !a.isFinishing(); i++) {
            v.draw(canvas);
            if (i == 50 || i == 150) a.getSplashScreenView().onTouchEvent(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainMenuListActivity.class.getName(), next.getComponent().getClassName());
        MainMenuListActivity m = Robolectric.buildActivity(MainMenuListActivity.class, next).setup().get();
        for (int i = 0; i < 40; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("banner visible " + m.findViewById(R.id.menu_banner).getVisibility());
    }
}
