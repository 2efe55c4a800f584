/*
 * Robolectric tests of the main menu and the screens it opens: the first-run score table, the menu
 * positions with and without a saved game, the new-game confirmation, the about box, the score
 * table and the instructions. menu() stores the resume flag before the activity is built, since
 * that flag decides the list layout, and click() returns the activity the item started, or null.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void emptyTable() throws Exception {
        // An empty table makes the menu treat this as a first run.
        HighScores.fromByteArray(new byte[4]);
        adserver.StubAdServer.start();
    }

    private MainMenuListActivity menu(boolean savedGame) {
        RuntimeEnvironment.getApplication().getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean(GameActivity.CAN_RESUME_GAME, savedGame).commit();
        return Robolectric.buildActivity(MainMenuListActivity.class).setup().get();
    }

    private Intent click(MainMenuListActivity menu, int position) {
        ListView list = menu.getListView();
        shadowOf(list).performItemClick(position);
        // Null when the click started no activity, such as the about item or a confirmation.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String text(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    @Test
    public void firstRunSeedsTheTenDefaultScoresAndSavesThem() throws Exception {
        // On first run the menu seeds ten default scores, from 100 at index 0 up to Ace with 1000
        // at index 9.
        MainMenuListActivity menu = menu(false);
        assertEquals(10, HighScores.size());
        assertEquals("Ace", HighScores.getName(9));
        assertEquals(1000, HighScores.getScore(9));
        assertEquals(100, HighScores.getScore(0));

        // Emptying the table and loading the default file brings back all ten, which shows they
        // were saved.
        HighScores.fromByteArray(new byte[4]);
        HighScores.load(menu, HighScores.DEFAULT_FILENAME);
        assertEquals(10, HighScores.size());
        assertEquals(5, HighScores.getAccuracy(0));
    }

    @Test
    public void withoutASavedGameThePositionsSkipResume() {
        MainMenuListActivity menu = menu(false);
        // Without a saved game: 0 new game, 1 preferences, 2 scores, 3 help, 4 about, which opens
        // a dialog instead of an activity.
        assertEquals(5, menu.getListView().getAdapter().getCount());
        assertEquals("Preferences", text(menu.getListView(), 1));

        Intent game = click(menu, 0);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameActivity.GAME_NEW, game.getIntExtra(GameActivity.GAME_ACTION, -1));
        assertEquals(PrefsActivity.class.getName(), click(menu, 1).getComponent().getClassName());
        assertEquals(HighScoreTableActivity.class.getName(), click(menu, 2).getComponent().getClassName());
        assertEquals(InstructionsActivity.class.getName(), click(menu, 3).getComponent().getClassName());
        assertNull(click(menu, 4));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withASavedGameResumeContinuesAndNewGameAsksFirst() {
        MainMenuListActivity menu = menu(true);
        // A saved game inserts Resume at position 1 and moves every later item down by one.
        assertEquals(6, menu.getListView().getAdapter().getCount());
        assertEquals("Resume Game", text(menu.getListView(), 1));

        Intent resume = click(menu, 1);
        assertEquals(GameActivity.GAME_RESUME, resume.getIntExtra(GameActivity.GAME_ACTION, -1));

        // New game over a saved game asks first: No starts nothing, Yes starts a new game.
        assertNull(click(menu, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Start a new game? The saved game will be lost.", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Play.idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        click(menu, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Play.idle();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.GAME_NEW, game.getIntExtra(GameActivity.GAME_ACTION, -1));
    }

    @Test
    public void aboutShowsTheNameTheManifestVersionAndTheText() {
        MainMenuListActivity menu = menu(false);
        click(menu, 4);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        // The message is the app name, "Version " with the manifest's version, a blank line, then
        // the about text.
        assertEquals("Alien Assault\nVersion 1.0\n\n" + menu.getString(R.string.about_text),
                shadowOf(about).getMessage().toString());
    }

    @Test
    public void theHighScoreTableListsHighestFirstWithNameScoreAndAccuracy() {
        HighScores.addScore("Low", 50, 20);
        HighScores.addScore("High", 700, 80);
        HighScores.addScore("Mid", 300, 40);
        // The table has a header row then one row per score, highest first: 700, 300, 50.
        HighScoreTableActivity table = Robolectric.buildActivity(HighScoreTableActivity.class).setup().get();
        TableLayout rows = (TableLayout) table.findViewById(R.id.highscores_table);
        assertEquals(4, rows.getChildCount());
        assertEquals("Name", cell(rows, 0, 1));
        assertEquals("1. ", cell(rows, 1, 0));
        assertEquals("High", cell(rows, 1, 1));
        assertEquals("700", cell(rows, 1, 2));
        assertEquals("80%", cell(rows, 1, 3));
        assertEquals("Mid", cell(rows, 2, 1));
        assertEquals("3. ", cell(rows, 3, 0));
        assertEquals("Low", cell(rows, 3, 1));
    }

    private static String cell(TableLayout rows, int row, int column) {
        return ((TextView) ((TableRow) rows.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void helpShowsTheInstructions() {
        InstructionsActivity help = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // The instructions are the first child of the content view's first child, seven text views
        // in all.
        ViewGroup texts = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        texts = (ViewGroup) texts.getChildAt(0);
        assertEquals(7, texts.getChildCount());
        assertEquals(help.getString(R.string.instructions1), ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(help.getString(R.string.alien2text), ((TextView) texts.getChildAt(3)).getText().toString());
        assertEquals(View.VISIBLE, texts.getVisibility());
    }
}
