/*
 * Drives the preference screen through its list view as a player would. Tapping the first two rows
 * clears the sound and vibration flags in the alienassault_prefs file. The third row opens a
 * three-choice dialog, and its last choice is stored as "2" and moves the trackball summary to
 * high. A freshly built activity shows that summary again, so the summary is set from the stored
 * value when the screen is created.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void choicesAreStoredInTheGamesPrefsAndTheSummaryFollows() {
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // The test reads the flags from the game's own named file, so a write to any other
        // preferences file would fail the asserts below.
        SharedPreferences stored = prefs.getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE);
        ListPreference trackball = (ListPreference) prefs.findPreference("trackball");
        assertEquals("Trackball sensitivity is medium", trackball.getSummary().toString());

        ListView list = prefs.getListView();
        CheckBoxPreference sound = (CheckBoxPreference) prefs.findPreference("sound");
        assertTrue(sound.isChecked());
        // Positions 0, 1 and 2 are taken to be the sound, vibration and trackball rows in that
        // order; if the rows are reordered, these clicks hit the wrong preference.
        list.performItemClick(null, 0, 0);
        // The default passed to getBoolean is true, so this passes only if false was actually
        // written, not if the key is missing.
        assertFalse(stored.getBoolean("sound", true));
        list.performItemClick(null, 1, 1);
        assertFalse(stored.getBoolean("vibration", true));

        list.performItemClick(null, 2, 2);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, choose.getListView().getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(choose).clickOnItem(2);
        // the choice posts its dismiss to the dialog's window, which Robolectric leaves unattached
        choose.dismiss();
        // Runs the work posted to the main looper before the stored value and the summary are
        // read.
        Play.idle();
        assertEquals("2", stored.getString("trackball", null));
        assertEquals("Trackball sensitivity is high", trackball.getSummary().toString());

        // A second activity reads the file again, which shows that the high summary comes from
        // storage rather than from the first activity's memory.
        prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        assertEquals("Trackball sensitivity is high",
                prefs.findPreference("trackball").getSummary().toString());
    }
}
