/*
 * Robolectric tests that build the instructions activity as a host and create the full-screen ad
 * and the slide ad inside it, with a stub ad server started before each test. The request each ad
 * sends is read back from the stub's recorded request list to check its showType parameter. The
 * slide test opens the ad list by clicking the icon through open, then checks that the close
 * button and the back key both slide it out through closes; closes reads the latest dialog, so it
 * must follow open.
 */
package com.evteria.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import adserver.StubAdServer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.ixtalio.alieninvasion.InstructionsActivity;
import net.ixtalio.alieninvasion.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen ad and the slide ads, as a host activity creates them. */
@RunWith(RobolectricTestRunner.class)
public class HostedAdsTest {

    private Activity host;

    /**
     * The stub server starts before the host is built, so every ad created in a test sends its
     * request to it.
     */
    @Before
    public void host() throws Exception {
        StubAdServer.start();
        host = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
    }

    /**
     * Newest recorded request as a name-to-value map; get(-1) throws if the ad sent nothing yet.
     */
    private Map<String, String> lastRequest() {
        return StubAdServer.requests.get(StubAdServer.requests.size() - 1);
    }

    @Test
    public void theFullScreenAdShowsItsPictureAndClosesAfterFiveSeconds() throws Exception {
        InsertView ad = new InsertView(host);
        assertTrue(Play.waitFor(5000, ad::isShowing));
        assertEquals("fullScreen", lastRequest().get("showType"));
        // The decoded picture must be 240 pixels wide, which ties the shown image to the one the
        // stub serves.
        assertEquals(240, ad.imageView.getDrawable().getIntrinsicWidth());
        // Back is consumed (true) but leaves the ad open: it is still up 4 s later and must close
        // within 3 s more, which brackets the five-second timer.
        assertTrue(ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Thread.sleep(4000);
        Play.idle();
        assertTrue(ad.isShowing());
        assertTrue(Play.waitFor(3000, () -> !ad.isShowing()));
    }

    @Test
    public void theSlideIconOpensTheListWhichCloseAndBackSlideOut() throws Exception {
        SlideAdView slide = new SlideAdView(host);
        // The slide view is attached to the host at a fixed 100 by 100 size before waiting for its
        // icon to appear.
        host.addContentView(slide, new ViewGroup.LayoutParams(100, 100));
        assertTrue(Play.waitFor(5000, () -> slide.imageView.getVisibility() == View.VISIBLE));
        assertEquals("slide", lastRequest().get("showType"));

        SlideDialogLayout list = open(slide);
        // In the dialog layout, child 2 is the ad list; in a row, child 1 holds the title and
        // description texts, so row 1 here is the second of the two ads.
        ListView ads = (ListView) list.getChildAt(2);
        assertEquals(2, ads.getAdapter().getCount());
        ViewGroup row = (ViewGroup) ads.getAdapter().getView(1, null, ads);
        ViewGroup texts = (ViewGroup) row.getChildAt(1);
        assertEquals("Road Racer", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Race the night away", ((TextView) texts.getChildAt(1)).getText().toString());
        list.buttonImage.performClick();
        closes(slide);

        // Reopened to check that back slides the list out the same way as the close button.
        list = open(slide);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closes(slide);
    }

    /**
     * Clicking the icon hides it (GONE) and shows a SlideDialogBuilder; the layout is the first
     * child of that dialog's content frame.
     */
    private SlideDialogLayout open(SlideAdView slide) {
        slide.imageView.performClick();
        assertEquals(View.GONE, slide.imageView.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SlideDialogBuilder && dialog.isShowing());
        return (SlideDialogLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void closes(SlideAdView slide) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After 1400 ms of main-looper time the dialog is still sliding out and by 1500 ms it is
        // gone with the icon back, so the close takes between 1400 and 1500 ms.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, slide.imageView.getVisibility());
    }
}
