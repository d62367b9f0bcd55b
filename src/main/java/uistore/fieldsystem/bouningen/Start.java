/*
 * Opens the platform live wallpaper picker and finishes at once. If that picker activity cannot be
 * found, it shows an alert that explains how to set the wallpaper by hand instead. The alert is in
 * Japanese when the default locale's language is "ja" and in English otherwise. The activity
 * finishes when OK is tapped.
 */
package uistore.fieldsystem.bouningen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

//----------------------------------------------------------
// ライブ壁紙スタート（起動）
//----------------------------------------------------------
public class Start extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This explicit component names the platform live wallpaper list; where it is not
		// installed, startActivity throws ActivityNotFoundException, which the catch below
		// handles.
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setClassName("com.android.wallpaper.livepicker",
				"com.android.wallpaper.livepicker.LiveWallpaperListActivity");
		
		try{
			startActivity(intent);
			// Finishing right after the launch keeps this activity from staying in the back stack
			// behind the picker.
			finish();
		}catch(ActivityNotFoundException e){
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	        alertDialogBuilder.setTitle(R.string.app_name);
            if(java.util.Locale.getDefault().getLanguage().equals("ja"))
            	alertDialogBuilder.setMessage("このアプリケーションはライブ壁紙です。\r\n" +
										"ホーム画面長押し⇒「壁紙」⇒「ライブ壁紙」から設定可能です。");
            else
            	alertDialogBuilder.setMessage("This application is livewallpaper.\r\n" +
            				    "Home screen long tap > [Wallpapers] > [Live wallpapers]");
	        // OK button
	        alertDialogBuilder.setPositiveButton("OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,int which) {
	                    	// The activity stays open behind the dialog until OK is tapped.
	                    	finish();
	                     }
	                 });

	        AlertDialog alertDialog = alertDialogBuilder.create();  // アラートダイアログのインスタンスを作成

	        // アラートダイアログを表示
	        alertDialog.show();
		}
	}
}
