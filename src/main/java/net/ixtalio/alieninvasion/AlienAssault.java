package net.ixtalio.alieninvasion;

import android.content.Intent;
import android.os.Bundle;

import net.ixtalio.api.SplashScreenActivity;

/**
 * This is the main startup Activity.  It extends the SplashScreenActivity
 * provided in IxtalioAPI to give us our splash screen.  We choose what to do
 * when the screen has finished clearing.  In this case, we launch another
 * Activity (MainMenuListActivity) and finish().
 * 
 * @see SplashScreenActivity
 * @see MainMenuListActivity
 */

public class AlienAssault extends SplashScreenActivity 
{
    private boolean cleared = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    getSplashScreenView().setBackgroundColour(255, 0, 0, 0);
	}
	
	@Override
	public void screenCleared()
	{
	    // The flag makes sure the main menu is started and this Activity finished only once, even
	    // if screenCleared() runs again.
	    if (!cleared)
	    {
	        Intent i = new Intent(this, MainMenuListActivity.class);
            startActivity(i);
            finish();
            cleared = true;
	    }
	}
}
