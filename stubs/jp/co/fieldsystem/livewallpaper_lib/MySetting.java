// Stand-in for the live-wallpaper library's settings screen, which can't be had: a small working
// replacement written from its callers in this app. Its preferences live in the file that the
// wallpaper's engine reads.
package jp.co.fieldsystem.livewallpaper_lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MySetting extends PreferenceActivity {

	protected void onCreate(Bundle savedInstanceState, String prefName) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(prefName);
	}

	private SharedPreferences pref() { return getPreferenceManager().getSharedPreferences(); }

	public boolean readBooleanData(String key) { return pref().getBoolean(key, false); }
	public int readIntData(String key) { return pref().getInt(key, 0); }
	public void saveIntData(String key, int value) { pref().edit().putInt(key, value).commit(); }
}
