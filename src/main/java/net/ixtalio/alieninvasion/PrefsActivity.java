/*
 * Shows the game's settings screen full-screen, in portrait and without a title bar, backed by a
 * named shared-preferences file. It also keeps the trackball list entry's summary in step with its
 * value: the summary is built once from the stored value during creation, then rebuilt by a change
 * listener whenever the user picks a new entry.
 */
package net.ixtalio.alieninvasion;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * User preferences activity for alien assault.
 */
public class PrefsActivity extends PreferenceActivity {

   /**
    * Preferences file the preference manager is pointed at; any code reading these settings must
    * open the same name to see the values stored here.
    */
   public static final String PREFS_NAME = "alienassault_prefs";
	
	/**
	 * Keys must match the keys in the preference XML, since findPreference looks entries up by
	 * these strings.
	 */
	public static final String PREF_TRACKBALL = "trackball";
	public static final String PREF_VIBRATION = "vibration";
	public static final String PREF_SOUND = "sound";
	
   private PreferenceScreen mPreferenceScreen;
   private ListPreference mTrackballListPreference;
   private Resources mRes;

   /*
    * (non-Javadoc)
    * 
    * @see
    * android.preference.PreferenceActivity#onCreate(android.os.Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Turn on the full screen flag
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Window features must be requested before content is added, and PreferenceActivity adds its
      // list in onCreate, so this runs before super.onCreate.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      super.onCreate(savedInstanceState);
      
      mRes = getResources();
      
      // Must precede addPreferencesFromResource so the inflated preferences read and write the
      // named file rather than the default one.
      getPreferenceManager().setSharedPreferencesName(PREFS_NAME);
      
      // Load the preference descriptions from a XML file
      addPreferencesFromResource(R.xml.setting_preference);

      // Get preference screen
      mPreferenceScreen = this.getPreferenceScreen();
      
      // The cast assumes the XML entry with this key is a ListPreference; a missing key yields
      // null and the listener call below throws.
      mTrackballListPreference = (ListPreference) getPreferenceScreen()
            .findPreference(PREF_TRACKBALL);

      mTrackballListPreference
            .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
               @Override
               public boolean onPreferenceChange(Preference preference,
                     Object newValue) {
                  // Change the summary to match the new value
                  int index = Integer.parseInt(newValue.toString());
                  String val;
                  val = mRes.getStringArray(R.array.trackball_setting_displays)[index];
                  val = val.toLowerCase();

                  String summaryFormat = mRes.getString(R.string.trackball_summary);
                  String summary = String.format(summaryFormat, val);
                  mTrackballListPreference.setSummary(summary);
                  return true;
               }
            });

      // Change the summary on each pref to display the current value
      int pos = Integer.parseInt(getPreferenceManager().getSharedPreferences()
            .getString(PREF_TRACKBALL, "1")); 
      // "1" is the default when nothing is stored yet, so a first launch shows the second display
      // entry.
      String val = mRes.getStringArray(R.array.trackball_setting_displays)[pos];
      val = val.toLowerCase();
      String summaryFormat = mRes.getString(R.string.trackball_summary);
      String summary = String.format(summaryFormat, val);
      mTrackballListPreference.setSummary(summary);

      // Get the main view
      ListView list = getListView();
      list.setBackgroundDrawable(mRes.getDrawable(R.drawable.menu_bg));
   }
}
