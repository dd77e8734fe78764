/*
 * Base activity that wraps its superclass's onCreate, onResume and onPause and, when one of them
 * throws a RuntimeException, shows a modal alert instead of letting the exception propagate.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

//This class create an error message box if an error appear in the application
public class GeneralActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
		} catch (RuntimeException e) {
		    showError();
		}  		
			
	}
	
	@Override
    protected void onResume() {
		try{
			super.onResume();
		} catch (RuntimeException e) {
		    showError();
		}
		
    }
	
	@Override
	protected void onPause() {
		try{
			super.onPause();
		} catch (RuntimeException e) {
		    showError();
		}
		
	}
	
	/**
	 * setCancelable(false) stops back or outside touches from closing the dialog; only OK closes
	 * it, and the activity is not finished.
	 */
	private void showError(){
			AlertDialog.Builder builder = new AlertDialog.Builder(GeneralActivity.this);
		    builder.setTitle("Erreur Administrateur");
		    builder.setMessage("Erreur crach").setCancelable(false)
		           .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		               }
		           });
		    builder.show();
	}
	
}
