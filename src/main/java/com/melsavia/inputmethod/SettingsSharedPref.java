/*
 * Wraps the private "IN_APP" SharedPreferences file to store one "purchased" flag that defaults to
 * false. setPurchased writes it asynchronously with apply.
 */
package com.melsavia.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPref {
	
	private Context context;
	 SharedPreferences sharedPreferences;
	 private final String PREFS_NAME = "IN_APP";
	 
	 private boolean Purchased = false;
	  
	 
	public SettingsSharedPref(Context _context)
	{
		context = _context;
		sharedPreferences = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	}
	
	
	
	 public boolean isPurchased() {
		 
		 
		 
		// Reread from storage on every call rather than trusting the cached field.
		Purchased = sharedPreferences.getBoolean("purchased", false);
		 
		
		return Purchased;
	}

 
	public void setPurchased(boolean purchased)
	{
		
		 Purchased = purchased;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("purchased",Purchased);
			editor.apply();
	}
	
	
}
