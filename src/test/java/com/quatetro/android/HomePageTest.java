/*
 * Drives the home page through logins of accounts with different roles. It checks which menus
 * show, which activities the taps start and with which role extra, and how the session ends. home
 * and started keep the HomePage's ActivityController, so a test can pause and resume it. started
 * idles first, so the intent queued by the login is there to take. The disconnect test also logs
 * in over plain HTTP to hold a session of its own, and counts server.sessions to see which
 * sessions each logout closes.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quatetro.android.data.LoginResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import hrws.HrwsServer;

/** The home screen's menus, logging out, and the session's end. */
public class HomePageTest extends ServiceFixture {

	private static int visibility(HomePage home, int id) {
		return home.findViewById(id).getVisibility();
	}

	/** Logs in and keeps the HomePage's controller, to take the user away and back. */
	private static ActivityController<HomePage> home(String user, String password) {
		// Submits the login form itself rather than using logIn, so that the HomePage can be built
		// from the started intent with its controller kept.
		submit(Robolectric.buildActivity(Login.class).setup().get(), user, password);
		return Robolectric.buildActivity(HomePage.class, started()).setup();
	}

	private static Intent started() {
		idle();
		// Returns null when nothing was started; idle() first lets the login's work queue the
		// intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void menusFollowTheRolesAndTheirActivities() {
		HomePage emma = logIn("emma", "emma2026");
		assertEquals(View.VISIBLE, visibility(emma, R.id.employeeLayout));
		assertEquals(View.VISIBLE, visibility(emma, R.id.mypayslips_menu_layout));
		assertEquals(View.GONE, visibility(emma, R.id.managerLayout));
		tap(emma, R.string.myvacation);
		Intent absences = started();
		assertEquals(AbsencesTabs.class.getName(), absences.getComponent().getClassName());
		// The role of the tapped menu travels in the 'role' extra as a LoginResp.Role.
		assertEquals("Employee (FR)", ((LoginResp.Role) absences.getExtras().get("role")).getName());

		HomePage paul = logIn("paul", "paul2026");
		// An account without the employee or manager activities sees neither section.
		assertEquals(View.GONE, visibility(paul, R.id.employeeLayout));
		assertEquals(View.GONE, visibility(paul, R.id.managerLayout));
	}

	@Test
	public void aManagerSeesHisPendingTasksAndOpensThem() {
		HomePage marc = logIn("marc", "marc2026");
		assertEquals(View.VISIBLE, visibility(marc, R.id.employeeLayout));
		assertEquals(View.VISIBLE, visibility(marc, R.id.managerLayout));
		TextView badge = (TextView) marc.findViewById(R.id.textView1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge shows the count of pending tasks of the one manager role.
		assertEquals("2", badge.getText().toString());
		tap(marc, R.string.task_management);
		Intent tasks = started();
		assertEquals(Taskstabs.class.getName(), tasks.getComponent().getClassName());
		assertEquals("Manager (Sales)", ((LoginResp.Role) tasks.getExtras().get("role")).getName());
	}

	@Test
	public void twoManagerRolesGiveATeamChooserWithEachCount() {
		HomePage sophie = logIn("sophie", "sophie2026");
		assertEquals(View.GONE, visibility(sophie, R.id.employeeLayout));
		// The badge sums both roles' counts: 2 for the first team plus 1 for the support team
		// gives 3.
		assertEquals("3", ((TextView) sophie.findViewById(R.id.textView1)).getText().toString());
		tap(sophie, R.string.task_management);
		// With two manager roles, the tap opens a chooser dialog instead of the tasks.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sophie.getString(R.string.selection_team), shadowOf(chooser).getTitle().toString());
		ListAdapter teams = chooser.getListView().getAdapter();
		// Each chooser row shows the team's label, and its count in parentheses in accruals; row 1
		// is the support team.
		View support = teams.getView(1, null, chooser.getListView());
		assertEquals("Équipe Support", ((TextView) support.findViewById(R.id.motifLabel)).getText().toString());
		assertEquals("(1)", ((TextView) support.findViewById(R.id.accruals)).getText().toString());
		assertEquals("(2)", ((TextView) teams.getView(0, null, chooser.getListView()).findViewById(R.id.accruals)).getText().toString());
		shadowOf(chooser).clickOnItem(1);
		Intent tasks = started();
		assertEquals("Manager (Support)", ((LoginResp.Role) tasks.getExtras().get("role")).getName());

		// A role without the absences leaves the tasks entry that the other role gives.
		JsonArray recordsOnly = new JsonArray();
		recordsOnly.add(HomePage.MINIDOS_ACTIVITY);
		// The change is made on the server's user data before logging in again, so the new login
		// response carries it.
		HrwsServer.role(server.user("sophie"), "Manager (Support)").add("activities", recordsOnly);
		sophie = logIn("sophie", "sophie2026");
		assertEquals(View.VISIBLE, visibility(sophie, R.id.managerLayout));
		assertEquals(View.VISIBLE, visibility(sophie, R.id.task_management_menu_layout));
	}

	@Test
	public void disconnectEndsTheSessionAndReturnsToLogin() throws Exception {
		HomePage home = logIn("emma", "emma2026");
		// server.sessions counts the sessions open on the test server.
		assertEquals(1, server.sessions());
		find(home.getWindow().getDecorView(), "Déconnexion").performClick();
		idle();
		assertEquals(0, server.sessions());
		assertTrue(home.isFinishing());
		next(Login.class);

		// A session of emma's left open elsewhere outlives each Disconnect of a new one.
		HttpURLConnection login = (HttpURLConnection) new URL(server.baseUri() + "login").openConnection();
		login.setDoOutput(true);
		// Writing the form body opens the connection. Reading the Set-Cookie header sends the
		// request, and split keeps only the name=value part before the first attribute.
		login.getOutputStream().write("user=emma&password=emma2026".getBytes(StandardCharsets.UTF_8));
		String left = login.getHeaderField("Set-Cookie").split(";")[0];
		// Ten rounds show that these disconnects leave that other session open: the count stays at
		// 1, and its cookie still gets 200 from tasks/count.
		for (int i = 0; i < 10; i++) {
			find(logIn("emma", "emma2026").getWindow().getDecorView(), "Déconnexion").performClick();
			idle();
			next(Login.class);
			assertEquals(1, server.sessions());
			HttpURLConnection call = (HttpURLConnection) new URL(server.baseUri() + "tasks/count").openConnection();
			call.setRequestProperty("Cookie", left);
			assertEquals(200, call.getResponseCode());
		}
	}

	@Test
	public void backAsksThenLogsOutAndCloses() {
		HomePage home = logIn("emma", "emma2026");
		home.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.back_confirmation), dialogMessage());
		// The negative button keeps the session and the page.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, server.sessions());
		home.onBackPressed();
		// The positive button ends the session and finishes the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, server.sessions());
		assertTrue(home.isFinishing());
	}

	@Test
	public void afterTheTimeOutTheUserIsSentBackToLogin() {
		ActivityController<HomePage> home = home("marc", "marc2026").pause();
		// Six minutes paused exceed the time-out in force here, so resuming sends the user to
		// Login with crach set to "1".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		home.resume();
		Login login = next(Login.class);
		assertEquals("1", login.getIntent().getStringExtra("crach"));
		assertEquals(login.getString(R.string.msg_timeout), dialogMessage());
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void aLostServiceSendsTheUserBackToLogin() {
		ActivityController<HomePage> home = home("marc", "marc2026").pause();
		// With the server stopped during the pause, resuming ends on Login with connection_failed
		// rather than the time-out message.
		server.stop();
		home.resume();
		Login login = next(Login.class);
		assertEquals(login.getString(R.string.connection_failed), dialogMessage());
	}
}
