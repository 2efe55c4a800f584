/*
 * Robolectric tests of the main menu's banner AdView against a stub ad server. Each keyword makes
 * the server answer with one ad, whose id the tests wait for. The tests then check the layout
 * built for that ad's type, the form fields the banner sent, and what a click does for website,
 * download, dial and SMS ads. The listener counts received and failed ads, which the last test
 * uses to see a stopped server reported and then recovered once it restarts.
 */
package com.evteria.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.StubAdServer;

import com.evteria.gif.GifView;
import com.evteria.sundry.AdListener;
import com.evteria.util.StoragePaths;

import java.io.File;
import java.util.Map;

import net.ixtalio.alieninvasion.MainMenuListActivity;
import net.ixtalio.alieninvasion.Play;
import net.ixtalio.alieninvasion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    private MainMenuListActivity menu;
    private AdView banner;
    private int received;
    private int failed;

    @Before
    public void mainMenu() throws Exception {
        StubAdServer.start();
        // setup() runs the menu activity through its lifecycle, so the banner is inflated and
        // attached before the tests use it.
        menu = Robolectric.buildActivity(MainMenuListActivity.class).setup().get();
        banner = (AdView) menu.findViewById(R.id.menu_banner);
        banner.setReceiveAdListener(new AdListener() {
            public void onReceiveAd() {
                received++;
            }

            public void onFailedToReceiveAd() {
                failed++;
            }
        });
    }

    /** Asks for the ads of a keyword and waits for a layout made from one of them. */
    private AdLayout ad(String keyword, String aid) throws Exception {
        banner.setKeyWord(keyword);
        // First, the bean carrying the expected ad id has to arrive.
        assertTrue(Play.waitFor(8000, () -> banner.responseBean != null
                && aid.equals(banner.responseBean.getAdid())));
        // The previous layout is kept so the next wait can tell a freshly built layout from the
        // one already shown.
        AdLayout before = banner.adLayout;
        assertTrue(Play.waitFor(8000, () -> banner.adLayout != null && banner.adLayout != before));
        return banner.adLayout;
    }

    private void clickReaches(String aid) throws Exception {
        // Clearing the recorded clicks ensures that only this click's ad id can satisfy the wait.
        StubAdServer.clicks.clear();
        banner.performClick();
        assertTrue(Play.waitFor(5000, () -> StubAdServer.clicks.contains(aid)));
    }

    @Test
    public void theMenuBannerShowsTheLogoAndMessageOfAnAdFromTheServer() throws Exception {
        // Set before the ad arrives, so that the switch to it uses this animation.
        banner.setAnimationType(1); // fade
        AdLayout layout = ad("logo", "101");
        assertTrue(layout instanceof AdLayoutWithLogoMessage);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The newly built layout must be the banner's first child.
        assertSame(layout, banner.getChildAt(0));
        assertNotNull(((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap());
        // In the logo-and-message layout, child 2 holds the message text.
        assertEquals("Play Space Tanks now!", ((TextView) layout.getChildAt(2)).getText().toString());
        assertTrue(received > 0);

        // The most recent request is the one that brought this ad, so its form fields are checked.
        Map<String, String> form = StubAdServer.requests.get(StubAdServer.requests.size() - 1);
        assertEquals("banner", form.get("showType"));
        assertEquals("alienassault", form.get("pid"));
        assertEquals("logo", form.get("keyword"));
        assertEquals("320", form.get("width"));
        assertEquals("android", form.get("platform"));
        assertEquals("1.0.1", form.get("sdkVersion"));
    }

    @Test
    public void eachAdTypeHasItsLayout() throws Exception {
        AdLayout picture = ad("picture", "102");
        assertTrue(picture instanceof AdLayoutWithOnlyPic);
        // The picture ad's bitmap keeps the 300-pixel width of the served image.
        assertEquals(300, ((BitmapDrawable) ((ImageView) picture.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        AdLayout gif = ad("gif", "103");
        assertTrue(gif.getChildAt(0) instanceof GifView);
        GifView frames = (GifView) gif.getChildAt(0);
        // The GIF decodes on another thread, so the view's drawable appears only after a wait.
        assertTrue(Play.waitFor(3000, () -> frames.getDrawable() != null));

        AdLayout message = ad("dial", "104");
        assertTrue(message instanceof AdLayoutWithOnlyMessage);
        assertEquals("Call us for a free game", ((TextView) message.getChildAt(1)).getText().toString());
    }

    @Test
    public void aWebsiteAdOpensItsPageInAWebDialog() throws Exception {
        ad("logo", "101");
        clickReaches("101");
        // Finds the dialog of the web page type among all the dialogs shown so far.
        Dialog page = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof WebViewDialogBuilder).findFirst().get();
        assertTrue(page.isShowing());
        // The WebView is the first child of the dialog's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ads.example/site.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDownloadAdDownloadsTheApkWithProgressNotifications() throws Exception {
        // Storage must be mounted so the APK can be saved under StoragePaths.downloadPath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ad("gif", "103");
        clickReaches("103");
        File apk = new File(StoragePaths.downloadPath + "game.apk");
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the file has the full size of the served APK and the latest notification
        // shows the text for a finished download.
        assertTrue(Play.waitFor(5000, () -> apk.length() == new File("stubs/www/game.apk").length()
                && "下载完成,点击安装。".equals(text(notifications))));
    }

    private static String text(NotificationManager notifications) {
        // Reads the notification with id 0, which is null while none has been posted.
        Notification last = shadowOf(notifications).getNotification(0);
        return last == null ? null : String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aDialAdOpensTheDialerAndAnSmsAdTheMessage() throws Exception {
        ad("dial", "104");
        clickReaches("104");
        // The click starts the dialer with the tel: URI of the ad rather than placing a call.
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());

        ad("sms", "105");
        clickReaches("105");
        Intent sms = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS ad opens the messaging app addressed to the same number, with its text as the
        // body.
        assertEquals("smsto:5550100", sms.getDataString());
        assertEquals("Send me the game", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aServerThatIsDownIsReportedAndRetried() throws Exception {
        ad("logo", "101");
        // Stopping the server makes the next refresh fail, which the banner reports and then
        // clears its layout.
        StubAdServer.stop();
        try {
            assertTrue(Play.waitFor(8000, () -> failed > 0));
            assertNull(banner.adLayout);
        } finally {
            StubAdServer.start();
        }
        // The count is taken after the restart, so only a newly received ad can raise it.
        int before = received;
        assertTrue(Play.waitFor(15000, () -> received > before));
        assertNotNull(banner.adLayout);
    }
}
