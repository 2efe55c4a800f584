/*
 * Keeps the high score table as one static list in ascending order, holding at most
 * MAX_HIGH_SCORES entries of name, score and accuracy. addScore decides whether a score gets in
 * and where it goes, and the index getters read entries by position, with 0 the lowest.
 * toByteArray and fromByteArray define the byte format that save and load pass to and from a file
 * through IxtalioTools. Every caller in the process shares the list, so a successful load replaces
 * whatever was added before it.
 */
package net.ixtalio.alieninvasion;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import net.ixtalio.api.IxtalioTools;

public class HighScores {
    
    public static final int MAX_HIGH_SCORES = 10;
    
    public static final String DEFAULT_FILENAME = "highscores";
    
    private static class Score
    {
    	public String name;
    	public int score;
    	public int accuracy;
    	
    	public Score(String n, int s, int a)
    	{
    		name = n;
    		score = s;
    		accuracy = a;
    	}
    	
    	public String toString()
    	{
    		return name + "  " + Integer.toString(score) + " Accuracy:" + Integer.toString(accuracy) + "%";
    	}
    }
   
    /**
     * addScore keeps this ascending by score, then by accuracy among equal scores; index 0 is the
     * lowest entry and the one dropped when the table overflows.
     */
    private static Vector<Score> mScores = new Vector<Score>();
    
    /**
     * Adds a score to the high score list, which is kept in ascending order.
     * 
     * @param n the player's name
     * @param score the score
     * @param accuracy the accuracy in percent
     * @return true if the score was added.
     */
    public static boolean addScore(String n, int score, int accuracy)
    {
    	boolean insertedScore = false;
        // On an empty table both lowest values are 0, but the rejection test below applies only
        // once the table is full.
        int lowestScore = getLowestScore();
        int lowestAccuracy = getLowestAccuracy();

        
        // A full table rejects a score if it is below the lowest, or ties it with no better
        // accuracy.
        if (mScores.size() == MAX_HIGH_SCORES 
        		&& (score < lowestScore 
        		|| (score == lowestScore && accuracy <= lowestAccuracy)))
		{
			// table is full and the score is lower than the lowest score
		}
        else
        {
	        // insert in order into vector
	        for(int i = 0; i < mScores.size(); i++)
	        {
	        	Score s = mScores.elementAt(i);
	        	// The new entry goes before the first entry it does not beat, so on an exact tie
	        	// it ranks below the older entry. For example, in a full table whose lowest entry
	        	// is (100, 5%), a new (100, 6%) passes, lands at index 1 before (200, 10%), and
	        	// then (100, 5%) at index 0 is removed.
	        	if (score < s.score
	        			|| (score == s.score && accuracy <= s.accuracy))
	        	{
	        		mScores.insertElementAt(new Score(n, score, accuracy), i);
	        		insertedScore = true;
	        		break;
	        	}
	        }
	        if (!insertedScore)
	        {
	        	// Reached when the new score beats every entry, or when the table was empty.
	        	mScores.addElement(new Score(n, score, accuracy));
	        }
	        
	        if (mScores.size() > MAX_HIGH_SCORES)
	        {
	        	// Drops the lowest entry, at index 0, when the insert took the table past
	        	// MAX_HIGH_SCORES.
	        	mScores.removeElementAt(0);
	        }
	        
	        return true;
        }
        return false;
    }
    
    public static int getLowestScore()
    {
        // Returns 0 for an empty table.
        int ret = 0;
        
        if (size() > 0)
        {
        	ret = mScores.firstElement().score;
        }
        
        return ret;
    }
    
    public static int getLowestAccuracy()
    {
        if (size() > 0)
        {
        	return mScores.firstElement().accuracy;
        }
        
        return 0;
    }
    
    public static int size()
    {
    	return mScores.size();
    }
    
    public static String getName(int pos)
    {
    	// An out-of-range position is caught and yields null here, and 0 in getScore and
    	// getAccuracy.
    	String s = null;
    	try
    	{
    		s = mScores.elementAt(pos).name;
    	}
    	catch (Exception e)
    	{
    		
    	}
    	return s;
    }
    
    public static int getScore(int pos)
    {
    	int i = 0;
    	try
    	{
    		i = mScores.elementAt(pos).score;
    	}
    	catch (Exception e)
    	{
    		
    	}
    	return i;
    }
    
    public static int getAccuracy(int pos)
    {
    	int i = 0;
    	try
    	{
    		i = mScores.elementAt(pos).accuracy;
    	}
    	catch (Exception e)
    	{
    		
    	}
    	return i;
    }

    public static String toHighScoreString()
    {
    	String ret = "";

        for (int i = 0; i < mScores.size(); i++)
        {
            // Lists entries in stored order, lowest first, numbered from 1.
            ret += (i+1) 
                    + ". " + mScores.elementAt(i).toString()
                    + "\n";
        }
        
        return ret;
    }

    public static void save(Context context, String fileName) throws FileNotFoundException, IOException
    {
    	IxtalioTools.saveByteArrayToFile(context, fileName, HighScores.toByteArray());
    }
    
    public static void load(Context context, String fileName) throws FileNotFoundException, IOException
    {
    	byte[] data = IxtalioTools.loadByteArrayFromFile(context, fileName);
    	HighScores.fromByteArray(data);
    }
	
    public static byte[] toByteArray()
    {
    	// The format is an int count, then for each entry its name via writeUTF followed by score
    	// and accuracy as ints, all big-endian through DataOutputStream. On an exception this
    	// returns null.
    	Vector<Score> data = mScores;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] ret = null;
        
        try
        {
        	dos.writeInt(data.size());
            for (int i = 0; i < data.size(); i ++)
            {
            	Score s = data.elementAt(i);
            	dos.writeUTF(s.name);
            	dos.writeInt(s.score);
            	dos.writeInt(s.accuracy);
            }
            
            ret = baos.toByteArray();
        }
        catch (Exception e)
        {
        	
        }
        
        return ret;
    }
    
    public static void fromByteArray(byte[] data)
    { 	
    	// Null data leaves the current table untouched.
    	if (data == null)
    	{
    		return;
    	}
    	
    	// The table is cleared before reading and cleared again if the bytes end early or are
    	// malformed, so bad data leaves an empty table rather than a partial one.
    	mScores.removeAllElements();
    	
    	DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    	
    	try
    	{
	    	int num = in.readInt();
	    	
	    	for (int i = 0; i < num; i++)
	        {
	    		mScores.addElement(new Score(in.readUTF(), in.readInt(), in.readInt()));
	        }
    	}
    	catch (Exception e)
    	{
    		mScores.removeAllElements();
    	}
    }
    
}
