/*
 * Shows the main menu and launches the rest of the app from it. Its list comes from one of two
 * string arrays, chosen by the CAN_RESUME_GAME flag that GameActivity writes on pause, and
 * onResume rebuilds it so the resume entry tracks that flag after a game. onCreate also loads the
 * sounds into GameRes and reads the high score table from disk, seeding ten default entries when
 * the table is empty. onListItemClick maps each list position to a fixed action, either starting
 * another activity or opening the about dialog, which reopens after recreation through a Bundle
 * flag.
 */
package net.ixtalio.alieninvasion;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.ixtalio.api.IxtalioTools;

public class MainMenuListActivity extends ListActivity {

	/**
	 * The about dialog, created empty and filled in by displayAbout each time it is shown.
	 */
	private AlertDialog mAlert = null;
	/**
	 * Confirmation shown before a new game when a resumable game exists.
	 */
	private AlertDialog mNewGameAlert = null;
	
	/**
	 * Whether the list currently includes the resume entry; onListItemClick relies on it matching
	 * the adapter set last.
	 */
	private boolean mResumeAvailable = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

        Log.d(this.getClass().getName(), "Recreating Class");
        
        // Pre-load Sound Resources
        GameRes.loadSounds(this);
        
        SharedPreferences settings = 
        	getSharedPreferences(PrefsActivity.PREFS_NAME, MODE_PRIVATE);
        
        mResumeAvailable = settings.getBoolean(GameActivity.CAN_RESUME_GAME, false); 

        ArrayAdapter<CharSequence> arrayAdapter =
			ArrayAdapter.createFromResource(this, 
					mResumeAvailable ? R.array.menu_items : R.array.menu_items_noresume, 
					android.R.layout.simple_list_item_1);
        
		setListAdapter(arrayAdapter);
        
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
    	
		mAlert = alertBuilder.create();
		
		AlertDialog.Builder newGameAlertBuilder = new AlertDialog.Builder(this);
		newGameAlertBuilder.setTitle(R.string.new_game_prompt_title);
		newGameAlertBuilder.setMessage(R.string.new_game_prompt_text);
		newGameAlertBuilder.setIcon(R.drawable.alert_dialog_icon);
		newGameAlertBuilder.setPositiveButton(R.string.cmd_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			    startNewGame();            
			}
		});
		// "No" only closes the dialog.
		newGameAlertBuilder.setNegativeButton(R.string.cmd_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		});
    	
		mNewGameAlert = newGameAlertBuilder.create();
    	
		try
        {
        	// Errors are ignored; if the table is still empty afterwards, the defaults below are
        	// seeded.
        	HighScores.load(this, HighScores.DEFAULT_FILENAME);
        } catch (Exception e) {/**/}
        
        if (HighScores.size() == 0)
        {
        	Resources r = getResources();
        	// Entries are added highest first, so each is inserted at index 0 and the list ends in
        	// ascending order, 100 to 1000; the seeded table is then saved at once.
        	HighScores.addScore(r.getString(R.string.hs_default_name_1), 1000, 50);
        	HighScores.addScore(r.getString(R.string.hs_default_name_2), 900, 45);
        	HighScores.addScore(r.getString(R.string.hs_default_name_3), 800, 40);
        	HighScores.addScore(r.getString(R.string.hs_default_name_4), 700, 35);
        	HighScores.addScore(r.getString(R.string.hs_default_name_5), 600, 30);
        	HighScores.addScore(r.getString(R.string.hs_default_name_6), 500, 25);
        	HighScores.addScore(r.getString(R.string.hs_default_name_7), 400, 20);
        	HighScores.addScore(r.getString(R.string.hs_default_name_8), 300, 15);
        	HighScores.addScore(r.getString(R.string.hs_default_name_9), 200, 10);
        	HighScores.addScore(r.getString(R.string.hs_default_name_10), 100, 5);
                
            try
            {
            	HighScores.save(this, HighScores.DEFAULT_FILENAME);
            } catch (Exception e) {/**/}
        }
		
		setContentView(R.layout.main_menu_view);
		
		// Reopens the about dialog that onSaveInstanceState dismissed before recreation.
		if (savedInstanceState != null)
        {
        	if (savedInstanceState.containsKey("about_alert"))
        	{
        		displayAbout();
        	}
        }
		
    }
    
    /**
     * Start a new game
     */
    public void startNewGame()
	{
	    // GAME_NEW makes GameActivity call newGame instead of loading the saved state.
	    Intent i = new Intent(this, GameActivity.class);
	    i.putExtra(GameActivity.GAME_ACTION, GameActivity.GAME_NEW);
		startActivity(i);
	}
    
    
    /**
     * Called when an item in the menu list is clicked.  Without a resumable
     * game the "resume" entry is missing, so positions after the first are
     * shifted to match the full menu before branching to the chosen action.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // The full menu order is 0 new game, 1 resume, 2 PrefsActivity, 3 high scores, 4 help, 5
        // about. Without resume, tapping position 1 becomes 2 and opens PrefsActivity, and
        // position 4 becomes 5, the about dialog.
        if (!mResumeAvailable && position >= 1)
        {
        	position += 1;
        }
        
        if (position == 0)
        {
        	// When a saved game exists, starting over first needs the player's confirmation.
        	if (mResumeAvailable)
        	{
        		mNewGameAlert.show();
        	}
        	else
        	{
	        	startNewGame();
        	}
        }
        else if (position == 1)
		{
		    // GAME_RESUME makes GameActivity load the state file that its onPause wrote.
		    Intent i = new Intent(this, GameActivity.class);
		    i.putExtra(GameActivity.GAME_ACTION, GameActivity.GAME_RESUME);
			startActivity(i);
		}
		else if (position == 2){
		    Intent i = new Intent(this, PrefsActivity.class);
			startActivity(i);
			}
        else if (position == 3){
		    Intent i = new Intent(this, HighScoreTableActivity.class);
		    startActivity(i);
		}
        else if (position == 5)  // Show about
        {
        	displayAbout();
        }
        else if (position == 4)  // Show help
        {
        	Intent i = new Intent(this, InstructionsActivity.class);
		    startActivity(i);
        }
        
    }
    
    /**
     * Fills the reused dialog with the app name, the version number formatted into about_version,
     * a blank line and the about text, then shows it.
     */
    public void displayAbout()
    {
    	mAlert.setTitle(R.string.about_title);
    	
    	String ver = getString(R.string.app_name) + "\n";
		ver += String.format(getResources().getString(R.string.about_version), 
				IxtalioTools.getVersionNumber(this)) + "\n\n";
    	mAlert.setMessage(ver + getResources().getText(R.string.about_text));
    	mAlert.setButton(getResources().getString(R.string.cmd_ok), new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int whichButton) {
    	        
    	    }
    	});
    	mAlert.setIcon(R.drawable.ixtalio_icon_white);
    	mAlert.show();
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	Log.d(this.getClass().getName(), "onResume()");
    	
    	SharedPreferences settings = 
        	getSharedPreferences(PrefsActivity.PREFS_NAME, MODE_PRIVATE);
    	
    	// The flag may have changed while GameActivity ran, so the adapter is rebuilt from the
    	// matching array.
    	mResumeAvailable = settings.getBoolean(GameActivity.CAN_RESUME_GAME, false); 

        ArrayAdapter<CharSequence> arrayAdapter =
			ArrayAdapter.createFromResource(this, 
					mResumeAvailable ? R.array.menu_items : R.array.menu_items_noresume, 
					android.R.layout.simple_list_item_1);
        
		setListAdapter(arrayAdapter);
    	
    	// GameActivity routes the volume keys to the music stream, and the menu hands them back
    	// here.
    	try {
    		// revert back to the system default
	        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);        	
    	} catch (Exception e)
    	{
    		Log.e(this.getClass().getName(), "Error setting volume control stream: " + e.toString());
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	try
    	{
	    	// The dialog is dismissed here and flagged in the Bundle, so onCreate of the recreated
	    	// activity shows it again.
	    	if (mAlert.isShowing())
	    	{
	    		mAlert.dismiss();
		    	outState.putBoolean("about_alert", true);
	    	}
    	}
    	catch (Exception e)
    	{
    		return;
    	}
    }
}
