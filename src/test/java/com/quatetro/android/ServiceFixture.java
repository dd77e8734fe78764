package com.quatetro.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import hrws.HrwsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric against the HR service stand-in (stubs/), started afresh for each
 * test, with the url setting pointing at it. Background tasks run inline, so a test moves on
 * once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceFixture {

	protected HrwsServer server;

	@Before
	public void startService() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = HrwsServer.start();
		prefs().edit().putString("url", server.baseUri()).putString("firstTime", "oui").commit();
		Utils.setLoginResp(null);
	}

	@After
	public void stopService() {
		server.stop();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types user and password into Login and taps its button. */
	protected static void submit(Login login, String user, String password) {
		((EditText) login.findViewById(R.id.username_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		tap(login, R.string.connexion);
	}

	/** Logs in from a new Login and returns the HomePage reached. */
	protected static HomePage logIn(String user, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		submit(login, user, password);
		return next(HomePage.class);
	}

	/** Taps the view that shows the text of that string. */
	protected static void tap(Activity activity, int text) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull("no view shows " + activity.getString(text), view);
		view.performClick();
		idle();
	}

	protected static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isClickable() ? view : (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the visible views under view. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			// As shown: a password's letters are hidden.
			texts.add(text.getTransformationMethod() == null ? text.getText().toString()
					: text.getTransformationMethod().getTransformation(text.getText(), text).toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Builds the activity that was started last, which must be of that type. */
	protected static <T extends Activity> T next(Class<T> type) {
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The message of the dialog shown last. */
	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		return shadowOf(dialog).getMessage().toString();
	}
}
