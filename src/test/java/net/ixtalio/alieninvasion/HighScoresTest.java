/*
 * Plain JUnit tests of the static high-score table: the order of entries, the full-table limit,
 * and reading and writing the table as bytes. Each test starts from an empty table read from four
 * bytes.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {

    @Before
    public void empty() {
        HighScores.fromByteArray(new byte[4]);
    }

    @Test
    public void scoresKeepAscendingOrderAndANewEqualEntryRanksBelow() {
        assertTrue(HighScores.addScore("b", 200, 10));
        assertTrue(HighScores.addScore("c", 300, 10));
        assertTrue(HighScores.addScore("a", 100, 10));
        assertTrue(HighScores.addScore("b2", 200, 10));
        assertTrue(HighScores.addScore("b3", 200, 20));
        assertEquals("1. a  100 Accuracy:10%\n2. b2  200 Accuracy:10%\n3. b  200 Accuracy:10%\n"
                + "4. b3  200 Accuracy:20%\n5. c  300 Accuracy:10%\n", HighScores.toHighScoreString());
    }

    @Test
    public void aFullTableRejectsLowerScoresAndDropsItsLowest() {
        for (int i = 1; i <= HighScores.MAX_HIGH_SCORES; i++) {
            HighScores.addScore("p" + i, i * 100, 50);
        }
        // A full table refuses 99 and a 100 at 49% that loses to p1's 50%, but takes 100 at 51%,
        // which drops p1 and becomes the new lowest.
        assertFalse(HighScores.addScore("low", 99, 100));
        assertFalse(HighScores.addScore("tie", 100, 49));
        assertTrue(HighScores.addScore("better", 100, 51));
        assertEquals(10, HighScores.size());
        assertEquals("better", HighScores.getName(0));
        assertEquals(100, HighScores.getLowestScore());
        assertEquals(51, HighScores.getLowestAccuracy());
    }

    @Test
    public void theTableSurvivesItsBytesAndBadBytesLeaveItEmpty() {
        HighScores.addScore("Ann", 500, 60);
        HighScores.addScore("Bob", 300, 40);
        byte[] saved = HighScores.toByteArray();
        // A header asking for 5 entries with one byte of data, and null input, both leave the
        // table empty.
        HighScores.fromByteArray(new byte[] { 0, 0, 0, 5, 0 });
        assertEquals(0, HighScores.size());
        HighScores.fromByteArray(null);
        assertEquals(0, HighScores.size());
        HighScores.fromByteArray(saved);
        assertEquals("Bob", HighScores.getName(0));
        assertEquals(500, HighScores.getScore(1));
        assertEquals(60, HighScores.getAccuracy(1));
        // An index past the end gives a null name and a zero score.
        assertNull(HighScores.getName(2));
        assertEquals(0, HighScores.getScore(2));
    }
}
