/*
 * Login screen: it collects a user name and password and sends them through ServiceHelper.connect
 * on an AsyncTask, then routes on the response. Success goes to HomePage, and failures show
 * dialogs. onCreate opens Preferences when the "firstTime" key is missing, loads the url, demo and
 * timeout settings into static holders, and shows an error dialog when started with a "crach"
 * extra. Settings are reloaded after returning from the options-menu Preferences screen. A stored
 * registration id is sent with the login only when its status is "notSent", and that status is
 * cleared after a successful login.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.WSResponse;
import com.quatetro.android.services.ServiceHelper;

import java.util.Locale;

/**
 * Activité de login de l'utilisateur.
 */
public class Login extends Activity {
    
	private EditText userNameEdit;
	private EditText userPasswordEdit;
	/**
	 * Tapping this text opens a web page in the browser.
	 */
	private TextView hraccesslink;
	
	/**
	 * Activity-level dialog, dismissed in finish and onDestroy; the login task shows its own
	 * separate spinner.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Request code that lets onActivityResult recognise a return from Preferences.
	 */
	private static final int REQUEST_SETTINGS = 1;
	 
	private void initText() {
		// The guard covers calls made before onCreate has looked up the fields; the method clears
		// both fields and focuses the user name for another attempt.
		if (userNameEdit != null && userPasswordEdit != null) {
			userNameEdit.setText("");
			userPasswordEdit.setText("");
			userNameEdit.requestFocus();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before anything else, so finish and onDestroy can always call isShowing on it.
		progressDialog= new ProgressDialog(this);
		
		super.onCreate(savedInstanceState);
		ServiceHelper.setCurrentActivity(this);
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		 // A missing "firstTime" key opens Preferences on top of this screen, while Login carries
		 // on with its own setup.
		 if (!prefs.contains("firstTime")) {
		        Intent intent = new Intent(this, Preferences.class);
				startActivity(intent);
		    }
		loadSettings();

	    // The custom title must be requested before setContentView, and it is filled in only
	    // afterwards through setFeatureInt.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		
		
		this.userNameEdit = (EditText) this.findViewById(R.id.username_edit);
		this.userPasswordEdit = (EditText) this.findViewById(R.id.password_edit);
		this.hraccesslink = (TextView) this.findViewById(R.id.hraccesslink);
		hraccesslink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
				Login.this.startActivity(browserIntent);
			}
		});
		// "0" and "12" show the connection-failure texts, "10" asks for the connection URL, and
		// any other non-empty value shows the timeout texts. An absent or empty extra shows
		// nothing.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			String crach = (String) this.getIntent().getExtras().get("crach");
			if (crach != null && "".equals(crach) == false) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				if ("0".equals(crach)) {
					builder.setTitle(getString(R.string.connection_problem));
					builder.setMessage(getString(R.string.connection_failed));
				} else if ("10".equals(crach)){
					builder.setTitle("URL manquante");
					builder.setMessage("Veuillez renseigner l'URL de connexion");
				} else if ("12".equals(crach)) {
					builder.setTitle(getString(R.string.connection_problem));
					builder.setMessage(getString(R.string.connection_failed));
				}else {
					builder.setTitle(getString(R.string.timeout));
					builder.setMessage(getString(R.string.msg_timeout));
				} 
				builder.setCancelable(false)
					.setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				
					// The dialog is shown only while the activity is not finishing.
					if (!isFinishing()) {
						builder.show();
					}	
				}
			}
	}
	
	private void loadSettings() {
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	Constants.HRWS_URI = sharedPrefs.getString("url", Constants.HRWS_URI);
    	Utils.setDemoMode(sharedPrefs.getBoolean("demo_mode", false));
    	
    	// The timeout is stored as a string and parsed here, defaulting to "5"; a non-numeric
    	// value makes Integer.valueOf throw NumberFormatException.
    	int time_out = Integer.valueOf(sharedPrefs.getString("time_out", "5")).intValue();
    	ServiceHelper.setMaxAge(time_out);
    	
	}
	
	public void handleLogin(View view) {
		// clear the cache
		ServiceHelper.clearCache();
    	
		new AsyncTask<Object, Object, Object>() {
			// Shadows the activity's progressDialog field; this spinner belongs to the task and is
			// dismissed in onPostExecute.
			private ProgressDialog progressDialog;
			String userName;
			String userPassword;
			String registrationId;
			String registrationStatus;
			@Override
			protected void onPreExecute() {
				Utils.lockScreenRotation(Login.this);
				progressDialog = new ProgressDialog(Login.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				
				// Both fields are read here on the UI thread, and doInBackground works only on
				// these copies.
				userName = Login.this.userNameEdit.getText().toString();
				userPassword = Login.this.userPasswordEdit.getText().toString();
				Utils.setResources(getResources());
				
				// Each empty-field case (both fields, the password only or the name only) shows
				// its own prompt. The spinner is still shown, and doInBackground later returns
				// null without connecting.
				if(userPassword.equals("") && userName.equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
					builder.setMessage(Login.this.getString(R.string.forgot_edit_username_pass_message))
						   .setCancelable(false)
						   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
							   }
					    });
					
					if (!isFinishing()) {
						builder.show();
					}
				} else if(userPassword.equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
					builder.setMessage(Login.this.getString(R.string.forgot_edit_password_message))
						   .setCancelable(false)
						   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
							   }
					    });
					if (!isFinishing()) {
						builder.show();
					}
				} else if(userName.equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
					builder.setMessage(Login.this.getString(R.string.forgot_edit_username_message))
						   .setCancelable(false)
						   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
							   }
					    });
					builder.show();
				} else {
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Login.this);
			        // The "regitrationStatus" and "regitrationId" keys are spelled as stored.
			        // registrationId stays "" unless the status is "notSent".
			        registrationStatus = sharedPrefs.getString("regitrationStatus", null);
					registrationId = "";
					if("notSent".equals(registrationStatus)) {
						registrationId = sharedPrefs.getString("regitrationId", null);
					}
				}
			}
			private LoginResp response;

			@Override
			protected Object doInBackground(Object... params) {
				
				// Repeats the empty check from onPreExecute, so no request is sent when either
				// field is empty.
				if (userPassword.equals("") || userName.equals("")) {
					return null;
				} else {
					// The timeout, locale and user name are handed to ServiceHelper before connect
					// is called.
					ServiceHelper.initTimeout();
					
					Locale localLanguage = Locale.getDefault();
					ServiceHelper.setLocalPhoneLanguage(localLanguage);
					ServiceHelper.setUserName(userName);
					this.response = ServiceHelper.connect(userName, userPassword, "", registrationId);	
					// The result is stored in Utils even when it is null.
					Utils.setLoginResp(response);
					return response;
				}
			}

			@Override
			protected void onPostExecute(Object response) {
				// A null result (empty fields, or no response) goes no further; the spinner is
				// dismissed in every case.
				if (response != null) {
					Login.this.manageResponse((LoginResp)response);
				}
				ServiceHelper.initImage();
				progressDialog.dismiss();
			}
		}.execute(new Object());
	}
	
	/**
	 * Branches on the response: OK clears the registration status and opens HomePage, after a
	 * warning dialog when a warning is present. FAILURE with a first error shows a message chosen
	 * by that error's label, and FAILURE with no error array shows the generic login error.
	 * Anything else, including null, shows the connection-problem dialog.
	 */
	public void manageResponse(LoginResp loginResp) {
		if((loginResp != null) && (loginResp.getStatus() == WSResponse.Status.OK)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Login.this);
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove("regitrationStatus");
			// commit writes synchronously, so the cleared status is saved before HomePage starts.
			edit.commit();
			
			if (loginResp.getWarning() != null && "".equals(loginResp.getWarning()) == false) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
				builder.setMessage(loginResp.getWarning());
				builder.setTitle(R.string.login_warning_expiration_title);
				builder.setCancelable(false)
				   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   Intent welcomeIntent = new Intent(Login.this, HomePage.class);
						   // HomePage starts with NEW_TASK and CLEAR_TOP, and Login finishes only
						   // after the warning is acknowledged.
						   welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// clear activities behind login on stack
						   Login.this.startActivity(welcomeIntent);
						   Login.this.finish();
							  
						   dialog.cancel();
						}
				   });
				if (!isFinishing()) {
					builder.show();
				}
				
			} else {
				final Intent welcomeIntent = new Intent(this, HomePage.class);
				
				welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// clear activities behind login on stack
				Login.this.startActivity(welcomeIntent);
				Login.this.finish();
			}
		} else if((loginResp != null) && (loginResp.getStatus() == WSResponse.Status.FAILURE) && loginResp.getErrors() != null && loginResp.getErrors()[0] != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			String msg = loginResp.getErrors()[0].getLabel();
			builder.setTitle(R.string.connexion_error);
			// Each known label selects fixed title and message resources; "ESCEXJT4" and
			// "ESCEXJE0" show the same pair. Unknown labels keep the connexion_error title and
			// show the generic message.
			if("ESCEXJT4".equals(msg)){
				builder.setTitle(R.string.login_error_password_expired);
				builder.setMessage(R.string.three_attempts_exceeded);
			} else if ("ESCEXJW0".equals(msg)){
				builder.setMessage(R.string.change_password);
			} else if ("ESCEXJT1".equals(msg)){
				builder.setMessage(R.string.login_error_first_attempt);
			} else if ("ESCEXJT2".equals(msg)){
				builder.setMessage(R.string.login_error_second_attempt);
			} else if ("ESCEXJT3".equals(msg)){
				builder.setMessage(R.string.login_error_third_attempt);
			} else if ("ESCEXJE0".equals(msg)){
				builder.setTitle(R.string.login_error_password_expired);
				builder.setMessage(R.string.three_attempts_exceeded);
			} else {
				builder.setMessage(R.string.login_error_message);
			}
			builder.setCancelable(false)
			   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// After the dialog closes, both fields are cleared for a fresh attempt.
						initText();
					}
			   });
			if (!isFinishing()) {
				builder.show();
			}
		} else if ((loginResp != null) && (loginResp.getStatus() == WSResponse.Status.FAILURE) && (loginResp.getErrors() == null)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			builder.setTitle(this.getString(R.string.connexion_error));
			builder.setMessage(R.string.login_error_message);
			builder.setCancelable(false)
			   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						initText();
					}
			   });
			if (!isFinishing()) {
				builder.show();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			builder.setTitle(getString(R.string.connection_problem));
			builder.setMessage(getString(R.string.connection_failed));
			builder.setCancelable(false)
			   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						initText();
					}
			   });
			if (!isFinishing()) {
				builder.show();
			}
		}
	}
	
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
 
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.settings_menu:
                Intent i = new Intent(this, Preferences.class);
                // Started for a result, so that onActivityResult reloads the settings when
                // Preferences closes.
                startActivityForResult(i, REQUEST_SETTINGS);
                break;
        default:
                break;
		}
		return false;
  }
  
  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
      // The settings are reloaded whatever the result code, so values saved in Preferences take
      // effect at the next login.
      if (requestCode == REQUEST_SETTINGS) {
           loadSettings();
      }

  }
  
	/**
	 * Only shows an informational dialog; no request is sent.
	 */
	public boolean forgotPassword(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
		builder.setMessage(this.getString(R.string.forgot_password_message))
			   .setCancelable(false)
			   .setNegativeButton(R.string.preference_ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
				   }
		    });
		builder.show();
		return true;
	}
	
	@Override
	protected void onDestroy() {

		// The activity-level dialog is dismissed before the window goes away, so it does not
		// outlive the activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {

		// manageResponse calls finish right after starting HomePage, so the dialog is closed on
		// that path too.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.finish();
	}

}
