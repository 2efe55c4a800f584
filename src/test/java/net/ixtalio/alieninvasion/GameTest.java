/*
 * Robolectric tests of the game activity and its view, driven by intents, touches, d-pad keys,
 * trackball moves and single frames. Each check reads the view's own byte state through state(),
 * and play() writes a blob in the same field order so a test can start mid-game with chosen lives,
 * score and aliens. Before each test the high-score table is reset and filled with ten entries of
 * 100 to 1000 points at 50% accuracy, which decides whether a finished game gets the name dialog.
 * Sound tests read the static sound pool by reflection after the main menu has loaded it.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ixtalio.api.IxtalioTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private Context app;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private GameView view;

    /**
     * Empties the table, then adds P1 to P10 scoring 100, 200 … 1000, all at 50% accuracy.
     */
    @Before
    public void defaults() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HighScores.fromByteArray(new byte[4]);
        for (int i = 1; i <= 10; i++) {
            HighScores.addScore("P" + i, i * 100, 50);
        }
    }

    /**
     * The action extra picks a new or a resumed game; one frame is run so the view has drawn
     * before the test reads its state.
     */
    private void start(int action) {
        Intent intent = new Intent(app, GameActivity.class).putExtra(GameActivity.GAME_ACTION, action);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
        view = (GameView) game.findViewById(R.id.gameview);
        Play.frame(view);
    }

    /** A game in play (no countdown) with the given aliens: {x, y, y speed, type, hits}. */
    private void play(int lives, int score, int onTarget, int fired, int level, int kills, float[]... aliens)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeBoolean(false);
        out.writeInt(lives);
        out.writeInt(score);
        out.writeInt(onTarget);
        out.writeInt(fired);
        out.writeFloat(0);
        out.writeInt(level);
        out.writeInt(kills);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(aliens.length);
        for (int i = 0; i < aliens.length; i++) {
            if (i == 0) {
                // This int comes only before the first alien; state() skips it at the same point.
                out.writeInt(24);
            }
            float[] a = aliens[i];
            out.writeFloat(a[0]);
            out.writeFloat(a[1]);
            out.writeFloat(0);
            out.writeFloat(a[2]);
            // Per alien: x velocity 0, then the type and hits bytes, shield and landed written as
            // -1, and explosion -1, which the tests read as not exploding.
            out.write(new byte[] { (byte) a[3], (byte) a[4], -1, -1 });
            out.writeFloat(-1);
        }
        view.fromByteArray(bytes.toByteArray());
    }

    /** An alien standing still right above the turret. */
    private float[] aboveTurret(int type, int hits) {
        // x sits 18 pixels left of the view's centre, at y 200, with zero fall speed, so it stays
        // where the turret fires straight up.
        return new float[] { view.getWidth() / 2 - 18, 200, 0, type, hits };
    }

    /**
     * Decoded copy of the view's state; each alien holds the nine values listed below, in blob
     * order.
     */
    static class State {
        int ready, lives, score, onTarget, fired, level, kills, accuracy, bonus, missiles;
        boolean over;
        float angle;
        List<float[]> aliens = new ArrayList<float[]>(); // x, y, xv, yv, type, hits, shield, landed, explosion
    }

    private State state() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(view.toByteArray()));
        State s = new State();
        s.ready = in.readInt();
        s.over = in.readBoolean();
        s.lives = in.readInt();
        s.score = in.readInt();
        s.onTarget = in.readInt();
        s.fired = in.readInt();
        s.angle = in.readFloat();
        s.level = in.readInt();
        s.kills = in.readInt();
        s.accuracy = in.readInt();
        s.bonus = in.readInt();
        s.missiles = in.readInt();
        // Missile records are skipped at 16 bytes each so the alien count is read at the right
        // offset.
        in.skipBytes(16 * s.missiles);
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                in.readInt();
            }
            // Bytes are widened to float, so a -1 byte reads back as -1f.
            s.aliens.add(new float[] { in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                    in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readFloat() });
        }
        return s;
    }

    /**
     * Touches near the top centre so the turret points straight up, then runs at most 200 frames
     * until the score is reached; the exact-equality check fails on an overshoot as well as a
     * miss.
     */
    private void fireUntilScore(int score) throws Exception {
        Play.touch(game.getWindow().getDecorView(), view.getWidth() / 2, 50);
        for (int i = 0; i < 200 && state().score < score; i++) {
            Play.frame(view);
        }
        assertEquals(score, state().score);
    }

    @Test
    public void aliensFallAfterGetReadyAndATouchAimsAndFiresOnRelease() throws Exception {
        start(GameActivity.GAME_NEW);
        State s = state();
        assertEquals(3, s.aliens.size());
        assertEquals(6, s.lives);
        // The countdown holds the aliens still: after 98 frames the first alien has not moved, and
        // 10 frames later it has fallen.
        Play.frames(game, 98);
        assertEquals(s.aliens.get(0)[1], state().aliens.get(0)[1], 0f);
        Play.frames(game, 10);
        assertTrue(state().aliens.get(0)[1] > s.aliens.get(0)[1]);

        play(6, 0, 0, 0, 0, 0, aboveTurret(0, 1));
        long now = SystemClock.uptimeMillis();
        // A press at the bottom-right corner swings the turret to its 80-degree limit but fires
        // nothing until the release.
        game.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 1, view.getHeight() - 10, 0));
        assertEquals(80f, state().angle, 0f);
        assertEquals(0, state().missiles);
        fireUntilScore(10);
        s = state();
        assertEquals(1, s.fired);
        assertEquals(1, s.onTarget);
        // The hit sets the alien's explosion value to 5 and counts one shot fired, one on target
        // and one kill.
        assertEquals(5f, s.aliens.get(0)[8], 0f);
        assertEquals(1, s.kills);
    }

    @Test
    public void theDpadTurnsAndFiresAndTheTrackballTurnsBySensitivity() throws Exception {
        // Trackball sensitivity "2" is stored before the activity reads its preferences.
        app.getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE).edit().putString("trackball", "2").commit();
        start(GameActivity.GAME_NEW);
        play(6, 0, 0, 0, 0, 0);
        // Holding right for two frames turns the turret 10 degrees; the centre key fires at once,
        // giving one shot and one missile in flight.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Play.frames(game, 2);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        Play.frames(game, 2);
        assertEquals(10f, state().angle, 0f);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, state().fired);
        assertEquals(1, state().missiles);

        // A move of 2 turns from 10 to 40 degrees; a move of 10 would overshoot and is held at 80.
        view.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, 0, 0));
        assertEquals(40f, state().angle, 0f);
        view.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        assertEquals(80f, state().angle, 0f); // the turret stops at 80 degrees
    }

    @Test
    public void shieldedAliensTakeMoreHitsAndTheLastKillEndsTheLevel() throws Exception {
        start(GameActivity.GAME_NEW);
        // With 24 kills, a type-1 alien needing 2 hits: the first hit leaves 1 hit and a shield
        // flash, the second scores 20 and makes 25 kills, and 20 frames later level 1 starts with
        // kills reset, lives 4 to 5, a 100 countdown and 3 new aliens.
        play(4, 0, 0, 0, 0, 24, aboveTurret(1, 2));
        fireUntilScore(10);
        float[] alien = state().aliens.get(0);
        assertEquals(1f, alien[5], 0f);
        assertTrue(alien[6] > 0); // shield flash
        assertTrue(alien[8] < 0); // not exploding
        fireUntilScore(20);
        assertEquals(25, state().kills);
        Play.frames(game, 20);
        State s = state();
        assertEquals(1, s.level);
        assertEquals(0, s.kills);
        assertEquals(5, s.lives);
        assertEquals(100, s.ready);
        assertEquals(3, s.aliens.size());
    }

    @Test
    public void everyThousandPointsRepairTheCityUpToTheFull() throws Exception {
        start(GameActivity.GAME_NEW);
        // 990 to 1000 raises 3 lives to 4; at 6 lives, 1990 to 2000 leaves 6, the full city.
        play(3, 990, 0, 0, 0, 0, aboveTurret(2, 3));
        fireUntilScore(1000);
        assertEquals(4, state().lives);
        play(6, 1990, 0, 0, 0, 0, aboveTurret(2, 3));
        fireUntilScore(2000);
        assertEquals(6, state().lives);
    }

    private float[] landing() {
        // One pixel above height minus 27, falling at speed 1, so the alien lands within the next
        // two frames.
        return new float[] { 100, view.getHeight() - 27 - 1, 1, 0, 1 };
    }

    @Test
    public void aLandingCostsALifeAndTheLastEndsTheGameWithTheAccuracyBonus() throws Exception {
        start(GameActivity.GAME_NEW);
        // With 2 lives the landing leaves 1 and the game goes on.
        play(2, 0, 0, 0, 0, 0, landing());
        Play.frames(game, 2);
        assertEquals(1, state().lives);
        assertFalse(state().over);

        // Last life: 3 of 4 shots on target gives 75% accuracy, a bonus of 300 and a final 700,
        // which beats the table's lowest of 100.
        play(0, 400, 3, 4, 0, 0, landing());
        Play.frames(game, 2);
        State s = state();
        assertTrue(s.over);
        assertEquals(75, s.accuracy);
        assertEquals(300, s.bonus);
        assertEquals(700, s.score);
        // After game over the centre key no longer fires, so fired stays 4.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(4, state().fired);

        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(entry.isShowing());
        ((EditText) entry.findViewById(R.id.highscore_name)).setText("  Zed ");
        entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Play.idle();
        // 700 drops the 100 entry; among the ascending 200 … 1000, Zed ties P7 at 700 but ranks
        // above it with 75% against 50%, landing at index 6.
        assertEquals("Zed", HighScores.getName(6));
        assertEquals(700, HighScores.getScore(6));
        assertEquals(75, HighScores.getAccuracy(6));
        // Reloading from the default file shows the new entry was also saved to disk.
        HighScores.fromByteArray(IxtalioTools.loadByteArrayFromFile(game, HighScores.DEFAULT_FILENAME));
        assertEquals("Zed", HighScores.getName(6));

        view.newGame();
        assertEquals(0, state().fired);
    }

    @Test
    public void backOnTheNameDialogRecordsUnknownAndALowScoreGetsNoDialog() throws Exception {
        start(GameActivity.GAME_NEW);
        // One shot, one hit: 100% accuracy turns 1500 into 3000, the top of the table at index 9;
        // back on the dialog stores the name "Unknown".
        play(0, 1500, 1, 1, 0, 0, landing());
        Play.frames(game, 2);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        entry.onBackPressed();
        Play.idle();
        assertEquals("Unknown", HighScores.getName(9));
        assertEquals(3000, HighScores.getScore(9));

        // Clearing the dialog record makes the null check see only dialogs from the second game.
        ShadowAlertDialog.reset();
        start(GameActivity.GAME_NEW);
        // 100 points with 0 of 10 on target cannot enter the table, whose lowest is now 200, so no
        // dialog appears.
        play(0, 100, 0, 10, 0, 0, landing());
        Play.frames(game, 2);
        assertTrue(state().over);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsThePortraitMessageAndStopsTheGame() throws Exception {
        start(GameActivity.GAME_NEW);
        Play.frames(game, 5);
        // In landscape the countdown stays at 100, so the game does not advance, and the view
        // draws one text line only.
        assertEquals(100, state().ready);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(1, drawn.getTextHistoryCount());
        assertEquals("Please play in portrait", drawn.getDrawnTextEvent(0).text);
    }

    @Test
    public void leavingSavesTheGameAndResumeContinuesIt() throws Exception {
        start(GameActivity.GAME_NEW);
        play(4, 120, 2, 3, 2, 7, aboveTurret(2, 3));
        // Recreating the activity restores the game from saved instance state, not from a new
        // game.
        controller.recreate();
        game = controller.get();
        view = (GameView) game.findViewById(R.id.gameview);
        assertEquals(120, state().score);

        // Pausing a game in progress sets the resume flag, and a GAME_RESUME start reloads every
        // field checked below.
        controller.pause();
        assertTrue(app.getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE)
                .getBoolean(GameActivity.CAN_RESUME_GAME, false));
        start(GameActivity.GAME_RESUME);
        State s = state();
        assertEquals(120, s.score);
        assertEquals(4, s.lives);
        assertEquals(2, s.level);
        assertEquals(7, s.kills);
        assertEquals(3, s.fired);
        assertEquals(1, s.aliens.size());
        assertEquals(2f, s.aliens.get(0)[4], 0f);

        // A game that has ended clears the resume flag on pause.
        play(0, 0, 0, 0, 0, 0, landing());
        Play.frames(game, 2);
        controller.pause();
        assertFalse(app.getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE)
                .getBoolean(GameActivity.CAN_RESUME_GAME, true));
    }

    private org.robolectric.shadows.ShadowSoundPool sounds() throws Exception {
        // Building the main menu loads the sounds into the static pool, which is then read through
        // its private field.
        Robolectric.buildActivity(MainMenuListActivity.class).create(); // loads the sounds
        java.lang.reflect.Field pool = GameRes.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((android.media.SoundPool) pool.get(null));
    }

    @Test
    public void soundsAndVibrationPlayWhenEnabled() throws Exception {
        org.robolectric.shadows.ShadowSoundPool sounds = sounds();
        start(GameActivity.GAME_NEW);
        assertTrue(sounds.wasResourcePlayed(R.raw.siren1));
        play(3, 0, 0, 0, 0, 0, aboveTurret(0, 1), landing());
        fireUntilScore(10);
        assertTrue(sounds.wasResourcePlayed(R.raw.pulse));
        assertTrue(sounds.wasResourcePlayed(R.raw.explode));
        assertTrue(sounds.wasResourcePlayed(R.raw.lander));
        // The vibrator's last request was 100 ms.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void soundAndVibrationSwitchedOffStaySilent() throws Exception {
        org.robolectric.shadows.ShadowSoundPool sounds = sounds();
        // Sound and vibration are switched off before the activity reads its preferences.
        app.getSharedPreferences("alienassault_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("sound", false).putBoolean("vibration", false).commit();
        start(GameActivity.GAME_NEW);
        play(3, 0, 0, 0, 0, 0, aboveTurret(0, 1), landing());
        fireUntilScore(10);
        assertFalse(sounds.wasResourcePlayed(R.raw.siren1));
        assertFalse(sounds.wasResourcePlayed(R.raw.pulse));
        assertFalse(sounds.wasResourcePlayed(R.raw.lander));
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
