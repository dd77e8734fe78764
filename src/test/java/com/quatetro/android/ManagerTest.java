/*
 * Follows a manager from the home page through the task tabs: the team chooser, the task list and
 * its detail, approving, refusing, the team tab and a member's balances. Tests change server.data
 * before or during a flow, for instance by adding a request or marking one accepted. They then
 * read the screens, and read the server's request records through request(). The helpers at the
 * end read views. tasks finds the list in the current tab, row and click use the adapter's view at
 * a position, and current gets the ViewSwitcher's shown page. comeBack pauses and resumes an
 * activity as a user leaving and returning would.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quatetro.android.data.AccrualsResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.services.ServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

public class ManagerTest extends ServiceFixture {

	@Test
	public void chooserOpensTheTeamsTasksAndATaskOfSeveralRequestsOnlyWarns() {
		// Lucas has asked for a second absence from the app, its nudoss written as Absences writes it.
		JsonObject second = request(2).deepCopy();
		// A deep copy leaves request 2 untouched; only the id, nudoss and dates change, so both
		// requests belong to the same member.
		second.addProperty("id", 90);
		second.addProperty("nudoss", server.user("lucas").get("nudoss").getAsInt());
		second.addProperty("start", "2027-04-12");
		second.addProperty("end", "2027-04-13");
		server.data.getAsJsonArray("requests").add(second);
		// Three tasks: two in the first team, because the second member's two requests count once,
		// and one in the support team.
		HomePage home = logIn("sophie", "sophie2026");
		// The badge and each team count tasks, one a member, as the task lists show them.
		assertEquals("3", badge(home));
		tap(home, R.string.task_management);
		ListView teams = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("(2)", texts(teams.getAdapter().getView(0, null, teams)).get(1));
		assertEquals(Arrays.asList("Équipe Support", "(1)"), texts(teams.getAdapter().getView(1, null, teams)));
		// Item 0 is the first team, whose count is 2.
		teams.performItemClick(null, 0, 0);
		ListView tasks = tasks(next(Taskstabs.class));
		assertEquals(2, tasks.getCount());
		DateFormat format = DateFormat.getDateInstance();
		// Each date line has two spaces after its prefix and uses the default DateFormat.
		assertEquals(Arrays.asList("Emma Durand", "Du  " + format.format(new GregorianCalendar(2027, 0, 11).getTime()),
				"Au  " + format.format(new GregorianCalendar(2027, 0, 15).getTime())), row(tasks, 0));
		// A member with several pending requests gets one row giving their number instead of
		// dates.
		assertEquals(Arrays.asList("Lucas Bernard", "2 Demandes d'absence"), row(tasks, 1));
		click(tasks, 1);
		assertEquals(home.getString(R.string.AbsenceMultipleErrorMessageManager), dialogMessage());
		// Tapping that row only shows the warning; no detail activity starts.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void taskDetailShowsTheRequestAndSwipesToTheNextTask() {
		ItemDetails<?> details = openTask(logIn("marc", "marc2026"));
		View emma = current(details);
		assertTrue(texts(emma).containsAll(Arrays.asList("Emma Durand", "Congés payés", "5 jours")));
		long t = SystemClock.uptimeMillis();
		// A leftward swipe, with x going from 300 through 200 to 100 within 40 ms under one down
		// time, moves the switcher to the next task.
		emma.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		emma.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
		emma.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
		idle();
		assertNotSame(emma, current(details));
		assertTrue(texts(current(details)).containsAll(Arrays.asList("Lucas Bernard", "2 jours")));
	}

	@Test
	public void approvingAcceptsTheRequestTakesItsDaysAndLowersTheBadge() {
		HomePage home = logIn("marc", "marc2026");
		assertEquals("2", badge(home));
		tap(home, R.string.task_management);
		Taskstabs tabs = next(Taskstabs.class);
		// Going to the planning tab and back keeps the task list.
		Activity list = tabs.getCurrentActivity();
		tabs.getTabHost().setCurrentTab(1);
		idle();
		tabs.getTabHost().setCurrentTab(0);
		idle();
		assertSame(list, tabs.getCurrentActivity());
		click(tasks(tabs), 0);
		ItemDetails<?> details = next(ItemDetails.class);
		current(details).findViewById(R.id.btn_valider).performClick();
		idle();
		assertEquals(home.getString(R.string.validation_sent_accept), dialogMessage());
		// Dismissing the confirmation with its negative button finishes the detail.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(details.isFinishing());
		assertEquals("accepted", request(1).get("status").getAsString());
		// Index 1 is the second year's paid leave; after approval its five days count as taken,
		// none stay pending, and 20 remain.
		AccrualsResp.Accrual paidLeave2027 = ServiceHelper.getAccruals("Manager (Sales)", 101).getAccruals().get(1);
		assertEquals(5, paidLeave2027.getTaken(), 0);
		assertEquals(0, paidLeave2027.getPendingApprovals(), 0);
		assertEquals(20, paidLeave2027.getBalance(), 0);
		// comeBack reloads the list, which is now down to the other member's task.
		comeBack(tabs);
		assertEquals(1, tasks(tabs).getCount());
		assertEquals("Lucas Bernard", row(tasks(tabs), 0).get(0));
		comeBack(home);
		assertEquals("1", badge(home));
	}

	@Test
	public void refusingNeedsAReasonThenRefusesWithIt() {
		ItemDetails<?> details = openTask(logIn("marc", "marc2026"));
		View refuse = current(details).findViewById(R.id.btn_refuser);
		refuse.performClick();
		// A reason of only a space is rejected, and the request stays pending.
		sendReason(" ");
		assertEquals(details.getString(R.string.motif_comment_required), dialogMessage());
		assertEquals("pending", request(1).get("status").getAsString());
		// The button is pressed again because the first refusal was not sent.
		refuse.performClick();
		sendReason("Inventaire cette semaine");
		assertEquals(details.getString(R.string.validation_sent_decline), dialogMessage());
		assertEquals("refused", request(1).get("status").getAsString());
		// The typed reason is stored on the request as refusal.
		assertEquals("Inventaire cette semaine", request(1).get("refusal").getAsString());
	}

	@Test
	public void aTaskEndedMeanwhileGivesTheServicesLabel() {
		tap(logIn("marc", "marc2026"), R.string.task_management);
		Taskstabs tabs = next(Taskstabs.class);
		click(tasks(tabs), 0);
		ItemDetails<?> details = next(ItemDetails.class);
		// Sophie, the team's other manager, approves it first.
		request(1).addProperty("status", "accepted");
		current(details).findViewById(R.id.btn_valider).performClick();
		idle();
		// The service's own message is shown, and the detail stays open.
		assertEquals("Cette demande n'est plus en attente de validation.", dialogMessage());
		assertFalse(details.isFinishing());
		// Back on the list, a row tapped while the list reloads opens its own task.
		((TasksManager) tabs.getCurrentActivity()).onResume();
		// onResume starts the list's reload; the tap comes before click's idle and still opens the
		// tapped row's task.
		click(tasks(tabs), 1);
		assertEquals("Lucas Bernard", next(ItemDetails.class).getIntent().getStringExtra("name"));
	}

	@Test
	public void teamTabShowsPicturesAndAMembersBalances() {
		HomePage home = logIn("marc", "marc2026");
		tap(home, R.string.task_management);
		Taskstabs tabs = next(Taskstabs.class);
		tap(tabs, R.string.my_teams);
		ListView team = (ListView) tabs.getCurrentActivity().findViewById(R.id.myTeamList);
		// Both views are taken before idle, so the pictures loaded for them are set when idle
		// runs.
		View emma = team.getAdapter().getView(0, null, team);
		View lucas = team.getAdapter().getView(1, null, team);
		idle();
		assertEquals(Arrays.asList("Emma Durand"), texts(emma));
		// The picture widths, 48 and 64, tell which image each member got.
		assertEquals(48, width(emma));
		assertEquals(Arrays.asList("Lucas Bernard"), texts(lucas));
		assertEquals(64, width(lucas));
		click(team, 0);
		View member = current(next(ItemDetails.class));
		assertTrue(texts(member).contains("Emma Durand"));
		assertEquals(48, width(member));
		ListView balances = (ListView) member.findViewById(R.id.listSoldes);
		// Balance rows give the reason, the year, the days and the remainder, with a pending line
		// only where one exists.
		assertEquals(Arrays.asList("Congés payés", "2026", "25", "jours", "5", "restants"), row(balances, 0));
		// The repeated reason's row gives its own pending count.
		assertEquals(Arrays.asList("2027", "25", "jours", "20", "restants", "1 demande en attente de validation"), row(balances, 1));
		assertEquals(Arrays.asList("RTT", "2027", "10", "jours", "10", "restants"), row(balances, 2));
	}

	@Test
	public void memberBalancesScreen() {
		logIn("marc", "marc2026");
		// The first manager role of the saved login response is used to fetch the team.
		LoginResp.Role role = Utils.getLoginResp().getManagerRole()[0];
		TeamResp.Member emma = ServiceHelper.getMembers(role.getName()).getMembers().get(0);
		// MyTeamDetail is started directly with the member and role extras, without the team tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTeamDetail.class)
				.putExtra("member", emma).putExtra("role", role);
		MyTeamDetail detail = Robolectric.buildActivity(MyTeamDetail.class, intent).setup().get();
		idle();
		assertEquals("Emma Durand", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
		assertEquals(48, width(detail.getWindow().getDecorView()));
		ListView balances = (ListView) detail.findViewById(R.id.listSoldes);
		// This screen joins number and unit in one text, shows decimals, and writes the pending
		// line even at 0.0.
		assertEquals(Arrays.asList("Congés payés", "2026", "25.0 jours", "5.0 restants", "0.0 demande en attente de validation"),
				row(balances, 0));
		assertEquals(Arrays.asList("2027", "25.0 jours", "20.0 restants", "1.0 demande en attente de validation"), row(balances, 1));
		// Lucas's first row gives his pending request.
		intent.putExtra("member", ServiceHelper.getMembers(role.getName()).getMembers().get(1));
		detail = Robolectric.buildActivity(MyTeamDetail.class, intent).setup().get();
		idle();
		balances = (ListView) detail.findViewById(R.id.listSoldes);
		assertEquals(Arrays.asList("Congés payés", "2027", "25.0 jours", "23.0 restants", "1.0 demande en attente de validation"),
				row(balances, 0));
	}

	private JsonObject request(int id) {
		// A linear search of server.data by id; it returns null when no request has that id.
		for (JsonElement request : server.data.getAsJsonArray("requests")) {
			if (request.getAsJsonObject().get("id").getAsInt() == id) {
				return request.getAsJsonObject();
			}
		}
		return null;
	}

	private static String badge(HomePage home) {
		TextView badge = (TextView) home.findViewById(R.id.textView1);
		// Returns null when the badge is hidden, rather than its leftover text.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	private static ListView tasks(Taskstabs tabs) {
		// The task list is looked up in whichever tab is current, so that tab must be the list.
		return (ListView) tabs.getCurrentActivity().findViewById(R.id.tasksListView);
	}

	/** From the home page, the first task's detail. */
	private static ItemDetails<?> openTask(HomePage home) {
		tap(home, R.string.task_management);
		click(tasks(next(Taskstabs.class)), 0);
		return next(ItemDetails.class);
	}

	private static List<String> row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static void click(ListView list, int position) {
		// The row's view and its position are passed, with the position also used as the row id;
		// idle then lets the started activity or dialog appear.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static View current(ItemDetails<?> details) {
		return ((ViewSwitcher) details.findViewById(R.id.switcher)).getCurrentView();
	}

	private static int width(View view) {
		// Reads the width of the bitmap in imageView1, which is how the tests tell one member's
		// picture from another's.
		return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth();
	}

	/** Types the reason into the refusal dialog and sends it. */
	private static void sendReason(String reason) {
		// idle first lets the refusal dialog appear before it is looked up.
		idle();
		// The latest dialog is the refusal one, and its custom view is the EditText for the
		// reason.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(reason);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The user leaves the screen and comes back to it. */
	private static void comeBack(Activity activity) {
		// A bare Instrumentation calls onPause and onResume directly on the activity.
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		idle();
	}
}
