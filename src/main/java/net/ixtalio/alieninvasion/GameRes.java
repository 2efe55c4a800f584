/*
 * Holds the game's bitmaps and sounds in static fields shared across the app. loadResources
 * decodes every drawable and then sets resourcesLoaded, and purgeResources drops the bitmaps and
 * clears that flag, so callers can test the flag to know when to reload. loadSounds builds a
 * SoundPool and loads each raw resource listed in SOUND_IDS into it. doSound then plays one of
 * them by its raw resource id, and the sounds stay loaded after purgeResources.
 */
package net.ixtalio.alieninvasion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class GameRes {
    
    /**
     * Set only after every bitmap has been decoded, and cleared first thing in purgeResources.
     */
    public static boolean resourcesLoaded = false;
    
    public static Bitmap mBackgroundImage;
    public static Bitmap[] mCityImages;
    public static Bitmap mTurretImage;
    public static Bitmap mExplosionImage;
    public static Bitmap mAlienHitImage;

    public static Bitmap[] mAlienImages;
    public static Bitmap[] mAlienBeamImages;
    public static Bitmap mBarrelImage;
    
    private static SoundPool mSoundPool;
    
    /**
     * Raw resource ids that doSound accepts; at the same index, mSoundPoolSoundId holds the id the
     * SoundPool returned for each one.
     */
    private static final int[] SOUND_IDS = {
    	R.raw.explode,	
    	R.raw.lander,
    	R.raw.pulse,
    	R.raw.siren1
    };
    
    private static int[] mSoundPoolSoundId = new int[SOUND_IDS.length];
    
    public static void loadResources(Context context)
    {
	    Resources res = context.getResources();
	    
	    mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.sky);
	    
	    // Seven city bitmaps, where index 0 to 6 holds city0 to city6.
	    mCityImages = new Bitmap[7];
	    mCityImages[0] = BitmapFactory.decodeResource(res, R.drawable.city0);
	    mCityImages[1] = BitmapFactory.decodeResource(res, R.drawable.city1);
	    mCityImages[2] = BitmapFactory.decodeResource(res, R.drawable.city2);
	    mCityImages[3] = BitmapFactory.decodeResource(res, R.drawable.city3);
	    mCityImages[4] = BitmapFactory.decodeResource(res, R.drawable.city4);
	    mCityImages[5] = BitmapFactory.decodeResource(res, R.drawable.city5);
	    mCityImages[6] = BitmapFactory.decodeResource(res, R.drawable.city6);
	    
	    mTurretImage = BitmapFactory.decodeResource(res, R.drawable.turret_base);
	    mExplosionImage = BitmapFactory.decodeResource(res, R.drawable.explode);
	    mAlienHitImage = BitmapFactory.decodeResource(res, R.drawable.alien_hit);
	    
	    mAlienImages = new Bitmap[3];
	    mAlienImages[0] = BitmapFactory.decodeResource(res, R.drawable.alien0);
	    mAlienImages[1] = BitmapFactory.decodeResource(res, R.drawable.alien1);
	    mAlienImages[2] = BitmapFactory.decodeResource(res, R.drawable.alien2);
	    
	    mAlienBeamImages = new Bitmap[3];
	    mAlienBeamImages[0] = BitmapFactory.decodeResource(res, R.drawable.alien0beam);
	    mAlienBeamImages[1] = BitmapFactory.decodeResource(res, R.drawable.alien1beam);
	    mAlienBeamImages[2] = BitmapFactory.decodeResource(res, R.drawable.alien2beam);
	    
	    mBarrelImage = BitmapFactory.decodeResource(res, R.drawable.barrel);
	    
	    resourcesLoaded = true;
    }
    
    public static void loadSounds(Context context)
    {
    	 // Create our Sound Pool with 4 streams on the music audio stream
    	mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    	
    	// Each call builds a fresh pool above, so the ids stored in this loop are refreshed to
    	// match that pool.
    	for (int i = 0; i < SOUND_IDS.length; i++)
    	{
	    	mSoundPoolSoundId[i] = mSoundPool.load(context, SOUND_IDS[i], 1);
	        // A 0 from SoundPool.load marks a failed load; it is kept in the array and only
	        // logged.
	        if (mSoundPoolSoundId[i] == 0) 
	        {
	        	Log.e("SoundPool", "Unable to load sound ID " + SOUND_IDS[i] + " into SoundPool");
	        }
	        else
	        {
	        	Log.d("SoundPool", "Loaded sound ID " + SOUND_IDS[i] + " into SoundPool (streamID=" + mSoundPoolSoundId[i] + ")");
	        }
    	}
    }
    
    /**
     * Releases only the bitmaps; the SoundPool and its loaded sounds stay available to doSound.
     */
    public static void purgeResources()
    {
    	resourcesLoaded = false;
    	
	    mBackgroundImage = null;
	    
	    mCityImages = null;
	    
	    mTurretImage = null;
	    mExplosionImage = null;
	    mAlienHitImage = null;
	    mAlienImages = null;
	    mAlienBeamImages = null;
	    mBarrelImage = null;
    }
    
    /**
     * Looks resId up in SOUND_IDS by linear search and plays the matching pool sound at full left
     * and right volume, priority 0, no loop and normal rate. A resId that is not listed, or a call
     * before loadSounds, plays nothing.
     */
    public static void doSound(int resId)
    {
    	if (mSoundPool != null)
    	{
	    	for (int i = 0; i < SOUND_IDS.length; i++)
	    	{
	    		if (SOUND_IDS[i] == resId)
	    		{	
	    	    	Log.d("doSound", "Playing sound " + resId + " (streamId=" + mSoundPoolSoundId[i] + ")");
	    	        mSoundPool.play(mSoundPoolSoundId[i], 1, 1, 0, 0, 1f);
	    	        break;
	    		}
	    	}
    	}
    }
    
}
