/*
 * Builds the wallpaper's settings screen and handles its theme buttons, photo pick and colour
 * buttons. On each resume it rebuilds the preference tree in code: an action category with two
 * checkboxes, then either a dog-action checkbox or two entries that open the Billing activity,
 * chosen by "pack_dog". Preferences from R.xml.settings are then added below them. The five
 * background buttons store a theme index 0–4 under "BgTheme", and Bg() repaints them from that
 * index after each click and on every window focus change. The "PickGallery" preference opens the
 * image picker, whose result onActivityResult stores.
 */
package uistore.fieldsystem.bouningen;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import jp.co.fieldsystem.livewallpaper_lib.MySetting;

public class Setting extends MySetting {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent is given Bouningen.SHARED_PREFS_NAME; no screen is built here because
		// onResume builds it.
		super.onCreate(savedInstanceState, Bouningen.SHARED_PREFS_NAME);
	}
	
	@Override
    public void onResume() {
		super.onResume();
		
		// The tree is rebuilt on every resume, so a "pack_dog" value that changed while this
		// activity was in the background is picked up when the user returns.
		PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
		
		//カテゴリー
		PreferenceCategory pc = new PreferenceCategory(this);
		pc.setTitle(R.string.category_action);

	    CheckBoxPreference cp = new CheckBoxPreference(this);
	    cp.setTitle(R.string.bouaction1_title);
	    cp.setSummary(R.string.bouaction1_summary);
	    cp.setKey("check_bouaction1");
	    // The checkbox shows as checked while no value is stored yet under this key.
	    cp.setDefaultValue(true);
	    
	    CheckBoxPreference cp1 = new CheckBoxPreference(this);
	    cp1.setTitle(R.string.bouaction2_title);
	    cp1.setSummary(R.string.bouaction2_summary);
	    cp1.setKey("check_bouaction2");
	    cp1.setDefaultValue(true);
	    
		PreferenceScreen ps1= getPreferenceManager().createPreferenceScreen(this);
	    ps1.setTitle(R.string.packDog_title);
	    ps1.setSummary(R.string.packDog_summary);
	    // Both ps1 and ps2 launch Billing through the same explicit component; ps2 differs only in
	    // drawing its row with R.layout.pack instead of a title and summary.
	    Intent it = new Intent();
	    it.setAction(Intent.ACTION_MAIN);
	    it.setClassName("uistore.fieldsystem.bouningen",
			    		"uistore.fieldsystem.bouningen.Billing");
	    ps1.setIntent(it);
	    
	    PreferenceScreen ps2= getPreferenceManager().createPreferenceScreen(this);
	    ps2.setLayoutResource(R.layout.pack);
	    Intent it2 = new Intent();
	    it2.setAction(Intent.ACTION_MAIN);
	    it2.setClassName("uistore.fieldsystem.bouningen",
			    		"uistore.fieldsystem.bouningen.Billing");
	    ps2.setIntent(it2);
	    
	    CheckBoxPreference cp2 = new CheckBoxPreference(this);
	    cp2.setTitle(R.string.dogaction_title);
	    cp2.setSummary(R.string.dogaction_summary);
	    cp2.setKey("check_dogaction");
	    cp2.setDefaultValue(true);
		
		
	    ps.addPreference(pc);
	    ps.addPreference(cp); //BouAction1
	    ps.addPreference(cp1); //BouAction2
	    
	    // A true "pack_dog" shows the dog-action checkbox in place of the two Billing entries;
	    // otherwise only the Billing entries appear.
	    if(readBooleanData("pack_dog"))
	    	ps.addPreference(cp2);
	    else{
	    	ps.addPreference(ps1);
	    	ps.addPreference(ps2);
	    }
        setPreferenceScreen(ps);
        
	    // This runs after setPreferenceScreen, so the XML items are added to the screen built
	    // above, below the items added in code.
	    addPreferencesFromResource(R.xml.settings);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//----------------------------------------------------------
	// 背景テーマ
	//----------------------------------------------------------
	
	public void onWindowFocusChanged(boolean hasFocus){
		// The buttons are repainted from the saved index each time focus changes, so the highlight
		// always matches "BgTheme".
		Bg();
	}
	
	public void onClickBG(View v){
		int save;
		// Ids map to theme indexes in the order Bg() uses: bg2 gives 1 through bg5 gives 4, while
		// bg1 and any other id give 0.
		switch(v.getId()){
			case R.id.bg2: save = 1;break;
			case R.id.bg3: save = 2;break;
			case R.id.bg4: save = 3;break;
			case R.id.bg5: save = 4;break;
			default:       save = 0;break;
		}
		saveIntData("BgTheme", save);
	 	Bg();
		// Half the width and height give an absolute pivot at the button's centre, so the 100 ms
		// shrink to 60% and fade to 80% alpha play around its middle.
		int w = v.getWidth()/2;
		int h = v.getHeight()/2;
        AnimationSet  anim = new AnimationSet(true);
        anim.addAnimation(new AlphaAnimation(1.0f, 0.8f));
        anim.addAnimation(new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
        		Animation.ABSOLUTE, w, Animation.ABSOLUTE, h));
        anim.setInterpolator(this, android.R.anim.accelerate_interpolator);
        anim.setDuration(100);
        v.startAnimation(anim);	
	}

	
	/**
	 * The three arrays are parallel, so entry i of each belongs to button i. For a saved index of
	 * 2, bg3 gets set_bg3_on and the other four get their plain drawables. An index outside 0–4
	 * leaves all five plain.
	 */
	public void Bg(){
		int save = readIntData("BgTheme");
		final int id[] ={R.id.bg1,R.id.bg2,R.id.bg3,R.id.bg4,R.id.bg5};
		final int dr[] ={R.drawable.set_bg1,R.drawable.set_bg2,R.drawable.set_bg3,R.drawable.set_bg4,R.drawable.set_bg5};
		final int dr_on[] ={R.drawable.set_bg1_on,R.drawable.set_bg2_on,R.drawable.set_bg3_on,R.drawable.set_bg4_on,R.drawable.set_bg5_on};
		
		for(int i = 0; i < 5; i++){	
			Button btn = findViewById(id[i]);
			// Buttons missing from the current view hierarchy are skipped instead of causing a
			// NullPointerException.
			if(btn == null) continue;
			
			if(save == i) 
				btn.setBackgroundResource(dr_on[i]);
			else 
				btn.setBackgroundResource(dr[i]);
		}
	}
	
	//----------------------------------------------------------
	// 写真の背景、ぼうにんげんの色
	//----------------------------------------------------------
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("PickGallery".equals(preference.getKey())) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			// Returning true marks the click as handled, so the parent does not process it as
			// well.
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}
	
	/**
	 * Saves the picked photo's file path as "PickGallery", then asks for the permission the
	 * wallpaper needs to read it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a result without data leaves the stored path unchanged.
		if (resultCode != RESULT_OK || data == null) return;
		Cursor c = getContentResolver().query(data.getData(), new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) return;
		// Only the DATA column of the first row is read. An empty cursor saves nothing, but the
		// permission request below still runs.
		if (c.moveToFirst())
			getPreferenceManager().getSharedPreferences().edit().putString("PickGallery", c.getString(0)).commit();
		c.close();
		requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES }, 0);
	}
	
	/** Each colour button's own background colour is saved as "BouColor". */
	public void onClickColor(View v){
		// The button's background must be a ColorDrawable; any other drawable makes this cast
		// throw ClassCastException.
		saveIntData("BouColor", ((ColorDrawable)v.getBackground()).getColor());
	}
}
