/*
 * Runs one game session inside the GameView from game_layout. The launching Intent decides whether
 * it starts a new game or reloads the one written to the "gamestate" file. Every onPause
 * serializes the view to that file and records in shared preferences whether the game can be
 * resumed, which the main menu reads to decide whether to offer resuming. Recreation, such as a
 * rotation, goes through onSaveInstanceState and onRestoreInstanceState instead, and carries both
 * the view state and an open high-score dialog with its typed name. displayHighScoreInput opens a
 * name dialog whose OK or cancel stores the view's score and accuracy in HighScores.
 */
package net.ixtalio.alieninvasion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import net.ixtalio.api.IxtalioTools;

/**
 * This is the Activity class for the main game.  It hosts the GameView,
 * starts a new game or resumes a saved one, saves the game state when
 * paused and shows the dialog for entering a new high score.
 */


public class GameActivity extends Activity {
	/**
	 * Screen metrics of the default display, filled in during onCreate.
	 */
	public DisplayMetrics metrics;
	
	/**
	 * Values for the GAME_ACTION Intent extra; GAME_RESUME is 0, which is also what Bundle.getInt
	 * returns when the key is absent.
	 */
	public static final int GAME_RESUME = 0;
	public static final int GAME_NEW = 1;
	public static final String GAME_ACTION = "gameAction";
	
	public static final String GAMESTATE_FILENAME = "gamestate";
	
	/**
	 * Shared-preferences key written in onPause from GameView.canResumeGame();
	 * MainMenuListActivity reads it to pick its menu.
	 */
	public static final String CAN_RESUME_GAME = "canresume";
	
    private AlertDialog mHighScoreAlert;
    private View mScoreEntryView;
    
    /**
     * True while a high-score name is still owed, so onResume reopens the dialog after a pause;
     * updateHighScores clears it.
     */
    private boolean displayHighScoreInput = false;
	
	private GameView mCanvas;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(this.getClass().getName(), "Recreating Class");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.game_layout);
        
        if (metrics == null)
        {
	    	// look up display Metrics
	        metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        
        mCanvas = (GameView)findViewById(R.id.gameview);
        mCanvas.setParent(this);
        
        SharedPreferences settings = getSharedPreferences(PrefsActivity.PREFS_NAME, MODE_PRIVATE);
        mCanvas.setSound(settings.getBoolean(PrefsActivity.PREF_SOUND, true));
        mCanvas.setVibration(settings.getBoolean(PrefsActivity.PREF_VIBRATION, true));
    	// Trackball sensitivity is stored as a string preference, so it is parsed here; when it is
    	// absent it defaults to 1.
    	mCanvas.setTrackballSensitivity(Integer.parseInt(settings.getString(PrefsActivity.PREF_TRACKBALL, "1")));
    	
    	Bundle extras = getIntent().getExtras();
    	// No extras means a new game; extras without GAME_ACTION give getInt's default of 0, which
    	// is GAME_RESUME.
    	int gameAction = GAME_NEW;
    	if (extras != null)
    	{
    		gameAction = extras.getInt(GAME_ACTION);
    	}
        
        // only do this if it's a fresh start
        if (savedInstanceState == null)
        {
	        // On recreation the game is not rebuilt here; onRestoreInstanceState restores it from
	        // the Bundle instead.
	        if (gameAction == GAME_NEW)
	        {
	        	try
	        	{
	        		Log.d(this.getClass().getName(), "New Game");
	        		mCanvas.newGame();
	        	}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	        else if (gameAction == GAME_RESUME)
	        {
	        	try
	        	{
	        		Log.d(this.getClass().getName(), "Resuming Game");
	        		// Reads the bytes that onPause last wrote; a failure is only logged and leaves
	        		// the view as it was.
	        		mCanvas.fromByteArray(IxtalioTools.loadByteArrayFromFile(this, GAMESTATE_FILENAME));
	        	}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }        
        }
        
        
        // The dialog is built once and reused for every high score; OK and cancel (such as the
        // back key) both record the score, so backing out still keeps it.
        mScoreEntryView = LayoutInflater.from(this).inflate(R.layout.highscore_alert_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_high_score);
        builder.setView(mScoreEntryView);
        builder.setPositiveButton(R.string.cmd_ok, new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		updateHighScores(mCanvas.getScore(), mCanvas.getAccuracy());
        	}
        });
        
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
        	public void onCancel(DialogInterface dialog)
        	{
        		updateHighScores(mCanvas.getScore(), mCanvas.getAccuracy());
        	}
        });
        
        mHighScoreAlert = builder.create();

        
        try {
	        // The volume keys then adjust the music stream, the one GameRes plays its sounds on;
	        // the main menu reverts this in its onResume.
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);        	
        } catch (Exception e)
        {
        	Log.e(this.getClass().getName(), "Error setting volume control stream: " + e.toString());
        }
    }
    
    
    public void updateHighScores(int score, int accuracy)
    {
    	// Cleared first so that a later onResume does not reopen the dialog.
    	displayHighScoreInput = false;
		
		// A blank name is stored as "Unknown"; for example "  " trims to an empty string and
		// becomes "Unknown".
		EditText editView = (EditText)mScoreEntryView.findViewById(R.id.highscore_name);
		String s = "Unknown";
		try
		{
			s = editView.getText().toString().trim();
			if (s.length() <= 0) s = "Unknown";				
		}
		catch (Exception e)
		{
			
		}
    	
    	// The table is written to disk only when addScore accepted the score; a failed save is
    	// ignored and the score then stays in memory only.
    	if (HighScores.addScore(s, score, accuracy))
        {
        	try
            {
            	HighScores.save(this, HighScores.DEFAULT_FILENAME);
            }
            catch (Exception e) {/**/}
        }
    }
    
    public void displayHighScoreInput()
    {
    	// The flag set here lets onResume show the dialog again if the activity pauses before the
    	// player answers.
    	mHighScoreAlert.show();
    	displayHighScoreInput = true;
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
    	super.onRestoreInstanceState(savedInstanceState);
    	Log.d(this.getClass().getName(), "onRestoreInstance()");
    	if (savedInstanceState != null)
    	{
    		// Sound and vibration are reapplied from preferences after the view state is restored;
    		// trackball sensitivity was already set in onCreate.
    		mCanvas.restoreState(savedInstanceState);
    		SharedPreferences settings = getSharedPreferences(PrefsActivity.PREFS_NAME, MODE_PRIVATE);
    	    mCanvas.setSound(settings.getBoolean(PrefsActivity.PREF_SOUND, true));
    	    mCanvas.setVibration(settings.getBoolean(PrefsActivity.PREF_VIBRATION, true));
    	    
    	    // This key is set by onSaveInstanceState when the dialog was open, and the name typed
    	    // so far is put back into the field.
    	    if (savedInstanceState.containsKey("highscore_alert"))
	    	{
	    		displayHighScoreInput();
	    		EditText editView = (EditText)mScoreEntryView.findViewById(R.id.highscore_name);
	    		editView.setText(savedInstanceState.getString("highscore_name"));
	    	}
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	Log.d(this.getClass().getName(), "onSaveInstance()");
    	
    	// The open dialog is dismissed and its typed name recorded so the recreated activity can
    	// rebuild it; dismiss does not fire the cancel listener, so no score is recorded at this
    	// point.
    	if (mHighScoreAlert.isShowing())
    	{
    		EditText editView = (EditText)mScoreEntryView.findViewById(R.id.highscore_name);
    		String s = "";
    		try
    		{
    			s = editView.getText().toString();
    		}
    		catch (Exception e)
    		{
    			
    		}
    		outState.putString("highscore_name", s);
	    	outState.putBoolean("highscore_alert", true);
	    	mHighScoreAlert.dismiss();
    	}
    	
    	mCanvas.saveState(outState);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	Log.d(this.getClass().getName(), "onPause()");
    	try
    	{
    		// cleanUp runs before toByteArray, so the saved bytes reflect the view after cleanup;
    		// any exception skips the remaining steps and leaves the resume flag at its previous
    		// value.
    		mCanvas.cleanUp();
    		IxtalioTools.saveByteArrayToFile(this, GAMESTATE_FILENAME, mCanvas.toByteArray());
    		SharedPreferences settings = getSharedPreferences(PrefsActivity.PREFS_NAME, MODE_PRIVATE);
    	    SharedPreferences.Editor edit = settings.edit();
    	    edit.putBoolean(CAN_RESUME_GAME, mCanvas.canResumeGame());
    	    // commit writes synchronously, so the menu sees the new flag when it resumes.
    	    edit.commit();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	Log.d(this.getClass().getName(), "onResume()");
    	// Reopens a dialog whose answer is still pending, for example after onSaveInstanceState
    	// dismissed it in this same instance.
    	if (displayHighScoreInput)
    	{
    		mHighScoreAlert.show();
    	}
    }    
}
