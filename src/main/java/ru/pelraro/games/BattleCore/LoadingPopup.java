/*
 * Shows a single full-screen dialog holding the activity's loader view, and dismisses it on the UI
 * thread.
 */
package ru.pelraro.games.BattleCore;

import android.app.Dialog;

public class LoadingPopup {
	static volatile Dialog instance;
	
	public static void createSync(){
		// A dialog is created only when none exists; dismiss resets the field, so a later call
		// shows a new one.
		if(instance == null){
			instance = new Dialog(BattleCoreActivity.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			instance.setContentView(BattleCoreActivity.getActivity().getLoaderView());
			instance.show();
		}
	}
	
	public static void dismiss(){
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(instance != null){
					instance.dismiss();
					instance = null;
				}				
			}
		});
		
	}

}
