/*
 * Drives the absence screens under Robolectric against the HR service reached through the server
 * field. It checks both what the screens show and what the service then holds in server.data. Each
 * test logs a user in, opens a tab of AbsencesTabs or a list, and taps through rows, pickers and
 * dialogs. It then compares screen texts, dialog messages and the stored JSON requests. The
 * helpers do the moves: tabs and tab reach a screen, pick and reason fill the date picker and the
 * reasons dialog, rows and click read and tap list rows by their drawn text, and started takes the
 * next launched activity. idle() follows each action so background calls and posted work end
 * before anything is checked.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import hrws.HrwsServer;

public class AbsencesTest extends ServiceFixture {

	/** Logs the user in and opens the absences entry of HomePage. */
	private static AbsencesTabs tabs(String user) {
		tap(logIn(user, user + "2026"), R.string.myvacation);
		return next(AbsencesTabs.class);
	}

	private static Activity tab(AbsencesTabs tabs, int index) {
		// Switching tab and then idling lets the tab's activity finish loading before it is handed
		// back.
		tabs.getTabHost().setCurrentTab(index);
		idle();
		return tabs.getCurrentActivity();
	}

	/** Picks a date in the date picker that the labelled row opens (month from 1). */
	private static void pick(Activity activity, int label, int year, int month, int day) {
		tap(activity, label);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so the month given from 1 is lowered by one;
		// April, passed as 4, becomes 3.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses a reason in the reasons dialog; returns the texts the dialog showed. */
	private static List<String> reason(Activity request, int index) {
		tap(request, R.string.absenceReason);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The items are read before clicking, while the dialog still shows them.
		List<String> shown = texts(dialog.getWindow().getDecorView());
		shadowOf(dialog).clickOnItem(index);
		idle();
		return shown;
	}

	/** The texts of each row of a list, as its adapter draws them. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is drawn fresh by the adapter, with no recycled view, and its texts are
			// joined by single spaces. This is the form the tests compare, such as "2027 25 jours
			// 20 restants 1 …".
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	/** Taps the first row of the list that shows text. */
	private static void click(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// Fires the list's item listener with position and id both i, with no need for the
				// row to be laid out on screen.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		// Listing every drawn row in the failure shows at once what the list held instead.
		throw new AssertionError("no row shows " + text + " in " + rows);
	}

	private JsonArray managerTasks() {
		// The tasks the service keeps pending for the sales manager role. A team member's request
		// is in this array while it waits for a decision.
		return server.pendingOf(HrwsServer.role(server.user("marc"), "Manager (Sales)"));
	}

	private static Intent started() {
		idle();
		// getNextStartedActivity takes the intent off the queue. Each call gives the launch after
		// the last one read, or null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void requestWithBalancesHalfDayAndDurationIsStoredAsPending() {
		Activity request = tab(tabs("emma"), 0);
		List<String> shown = reason(request, 0);
		// Each reason row of the dialog shows its balance, acquired and remaining days.
		assertTrue(shown.toString(), shown.contains("Acquis : 25  restants : 20"));
		assertTrue(shown.toString(), shown.contains("Acquis : 10  restants : 10"));
		pick(request, R.string.first_day, 2027, 4, 5);
		pick(request, R.string.last_day, 2027, 4, 9);
		tap(request, R.string.begin_afternoon);
		// Monday to Friday starting in the afternoon gives 4.5 days. The number is formatted in
		// the device's own way, so the check holds in any locale.
		String duration = NumberFormat.getInstance().format(4.5) + " " + request.getString(R.string.days);
		assertTrue(texts(request.getWindow().getDecorView()).contains(duration));

		tap(request, R.string.send);
		assertEquals(request.getString(R.string.absence_request_success), dialogMessage());
		JsonArray requests = server.data.getAsJsonArray("requests");
		JsonObject stored = requests.get(requests.size() - 1).getAsJsonObject();
		// The stored request keeps the picked dates, the first reason's code, status pending and
		// the half day of the start.
		assertEquals("2027-04-05 2027-04-09 CP pending true 101", stored.get("start").getAsString() + " "
				+ stored.get("end").getAsString() + " " + stored.get("reason").getAsString() + " "
				+ stored.get("status").getAsString() + " " + stored.get("afternoonStart") + " " + stored.get("nudoss"));
		// contains compares JSON values, so the new request must also be among the manager's
		// pending tasks.
		assertTrue(managerTasks().contains(stored));
		// Dismissing the success dialog by its negative button clears the form, and the reason
		// goes back to its not-defined text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(request.getString(R.string.no_defined), ((TextView) request.findViewById(R.id.txt_motif_selected)).getText().toString());

		// An Italian employee's comment reaches her manager's task.
		request = tab(tabs("giulia"), 0);
		reason(request, 0);
		pick(request, R.string.first_day, 2027, 6, 14);
		pick(request, R.string.last_day, 2027, 6, 16);
		// The comment row opens a dialog whose view is the text field the comment is typed into.
		request.findViewById(R.id.linearLayout1).performClick();
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("Matrimonio di mia sorella");
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		tap(request, R.string.send);
		assertEquals("Matrimonio di mia sorella", requests.get(requests.size() - 1).getAsJsonObject().get("comment").getAsString());
		// The employee's manager then logs in on the same device and opens the task of that
		// employee.
		tap(logIn("ravi", "ravi2026"), R.string.task_management);
		click((ListView) next(Taskstabs.class).getCurrentActivity().findViewById(R.id.tasksListView), "Giulia Rossi");
		ItemDetails<?> task = next(ItemDetails.class);
		assertTrue(texts(task.getWindow().getDecorView()).contains("Matrimonio di mia sorella"));
		// After a validation that failed, since she withdrew it, the comment still opens.
		requests.get(requests.size() - 1).getAsJsonObject().addProperty("status", "cancelled");
		task.findViewById(R.id.btn_valider).performClick();
		idle();
		// Even after the failed validation, the comment row must still open the comment in a
		// dialog.
		task.findViewById(R.id.linearLayout1).performClick();
		idle();
		assertEquals("Matrimonio di mia sorella", dialogMessage());
	}

	@Test
	public void missingReasonStartOrEndGiveTheirMessage() {
		Activity request = tab(tabs("emma"), 0);
		// Sending reports only the first missing field, in the order reason, start, end. Each
		// field filled moves the message on to the next one.
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.reason_required), dialogMessage());
		reason(request, 1);
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.start_date_required), dialogMessage());
		pick(request, R.string.first_day, 2027, 6, 7);
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.end_date_required), dialogMessage());
	}

	@Test
	public void refusedRequestShowsTheServiceLabel() {
		Activity request = tab(tabs("emma"), 0);
		int before = server.data.getAsJsonArray("requests").size();
		reason(request, 0);
		pick(request, R.string.first_day, 2027, 1, 14);
		// An end before the start is refused by the service, and its French message is shown as it
		// comes.
		pick(request, R.string.last_day, 2027, 1, 12);
		tap(request, R.string.send);
		assertEquals("La date de fin est antérieure à la date de début.", dialogMessage());
		// From 14 to 20 January 2027 overlaps the pending request of 11 to 15 January already
		// stored for this user.
		pick(request, R.string.last_day, 2027, 1, 20);
		tap(request, R.string.send);
		assertEquals("Cette période chevauche une autre demande d'absence.", dialogMessage());
		// The second reason has 10 days left, fewer than the working days from 3 to 21 May.
		reason(request, 1);
		pick(request, R.string.first_day, 2027, 5, 3);
		pick(request, R.string.last_day, 2027, 5, 21);
		tap(request, R.string.send);
		assertEquals("Solde insuffisant : 10 jour(s) restant(s) pour 2027.", dialogMessage());
		// None of the three refused sends adds a request to the service.
		assertEquals(before, server.data.getAsJsonArray("requests").size());
	}

	@Test
	public void balancesShowPendingAndABookableRowOpensAPrefilledRequest() {
		Activity accruals = tab(tabs("emma"), 1);
		// The balances tab's own request button opens a blank request screen.
		tap(accruals, R.string.absencesrequest);
		next(AbsenceRequest.class);
		ListView list = (ListView) accruals.findViewById(R.id.listSoldes);
		List<String> rows = rows(list);
		// The second row is the 2027 balance, with one request still awaiting validation.
		assertEquals("2027 25 jours 20 restants 1 " + accruals.getString(R.string.request_being_validated), rows.get(1));
		click(list, "Maladie");
		// A row of a reason that can't be requested, such as sick leave, starts no screen.
		assertNull(started());
		click(list, "2027 25 jours");
		// A bookable row opens a request with its reason already chosen but no dates, so sending
		// asks for a start date.
		AbsenceRequest request = next(AbsenceRequest.class);
		assertTrue(texts(request.getWindow().getDecorView()).contains("Congés payés"));
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.start_date_required), dialogMessage());

		// Another reason chosen there stays when the user comes back to the screen.
		reason(request, 1);
		// onResume is called by hand to mimic coming back to the screen. The reason chosen
		// afterwards must not be put back to the row's reason.
		request.onResume();
		idle();
		pick(request, R.string.first_day, 2027, 6, 21);
		pick(request, R.string.last_day, 2027, 6, 22);
		tap(request, R.string.send);
		JsonArray requests = server.data.getAsJsonArray("requests");
		assertEquals("RTT", requests.get(requests.size() - 1).getAsJsonObject().get("reason").getAsString());
	}

	/** The request as rebuilt after a rotation, from the state it saved. */
	private static AbsenceRequest rotate(AbsenceRequest request) {
		Bundle state = new Bundle();
		// The state is saved from the live screen and passed to a new one built from the same
		// intent, as Android does when the device turns.
		request.onSaveInstanceState(state);
		AbsenceRequest rotated = Robolectric.buildActivity(AbsenceRequest.class, request.getIntent()).setup(state).get();
		idle();
		return rotated;
	}

	@Test
	@Config(qualifiers = "ru-rRU")
	public void afterARotationTheShownDatesAreSentAndANewPickReplacesThem() {
		AbsenceRequest request = (AbsenceRequest) tab(tabs("emma"), 0);
		reason(request, 0);
		pick(request, R.string.first_day, 2027, 6, 14);
		pick(request, R.string.last_day, 2027, 6, 15);
		request = rotate(request);
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.absence_request_success), dialogMessage());
		JsonArray requests = server.data.getAsJsonArray("requests");
		JsonObject stored = requests.get(requests.size() - 1).getAsJsonObject();
		assertEquals("2027-06-14 2027-06-15", stored.get("start").getAsString() + " " + stored.get("end").getAsString());

		reason(request, 0);
		pick(request, R.string.first_day, 2027, 6, 17);
		pick(request, R.string.last_day, 2027, 6, 18);
		// Dates picked after the rotation must replace the restored 17 and 18 June, not be lost
		// behind them.
		request = rotate(request);
		pick(request, R.string.first_day, 2027, 6, 21);
		pick(request, R.string.last_day, 2027, 6, 22);
		tap(request, R.string.send);
		stored = requests.get(requests.size() - 1).getAsJsonObject();
		assertEquals("2027-06-21 2027-06-22", stored.get("start").getAsString() + " " + stored.get("end").getAsString());

		// When the reasons can't be had after a rotation, no reason is left selected.
		reason(request, 0);
		// With the service stopped, the rebuilt screen can't reload the reasons. The restored
		// reason is then dropped, and sending asks for one.
		server.stop();
		request = rotate(request);
		tap(request, R.string.send);
		assertEquals(request.getString(R.string.reason_required), dialogMessage());
	}

	@Test
	public void historyHasYearHeadingsAndAGroupedRowGivesItsMessage() {
		Activity history = tab(tabs("emma"), 3);
		ListView list = (ListView) history.findViewById(R.id.absenceslistview);
		List<String> rows = rows(list);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The list opens with a heading for the current year, and older years get their own
		// heading rows.
		assertEquals(String.valueOf(year), rows.get(0));
		assertTrue(rows.toString(), rows.contains(String.valueOf(year - 1)));
		assertTrue(rows.toString(), rows.contains("Congés payés Du 07 Jul 2025 Au 18 Jul 2025 Acceptée"));
		// That row groups several absences, so tapping it shows a message instead of opening a
		// detail.
		click(list, "07 Jul 2025");
		assertEquals(history.getString(R.string.AbsenceMultipleErrorMessage), dialogMessage());
		// Coming back reloads the list; until then it shows the same rows.
		((AbsencesList) history).onResume();
		assertEquals(rows, rows(list));
		idle();
	}

	@Test
	public void detailOfAPendingRequestCancelsIt() {
		Activity history = tab(tabs("emma"), 3);
		// The row of 11 January 2027 is the pending request, the first one in server.data.
		click((ListView) history.findViewById(R.id.absenceslistview), "11 Jan 2027");
		RequestEmployeeDetail detail = next(RequestEmployeeDetail.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("En attente"));
		// A pending request offers no calendar button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add_cal).getVisibility());
		JsonObject pending = server.data.getAsJsonArray("requests").get(0).getAsJsonObject();
		assertTrue(managerTasks().contains(pending));
		tap(detail, R.string.cancel);
		assertEquals(detail.getString(R.string.absence_request_cancel_success), dialogMessage());
		assertEquals("cancelled", pending.get("status").getAsString());
		// Cancelling marks the stored request cancelled and removes it from the manager's pending
		// tasks.
		assertFalse(managerTasks().contains(pending));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Dismissing the success dialog also closes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailOfAnAcceptedRequestGoesToTheCalendarAndARefusedOneShowsItsReason() {
		// A copy of the seventh stored request, given a new id, June 2027 dates and both half
		// days, adds a row to the history.
		JsonObject halfDays = server.data.getAsJsonArray("requests").get(6).getAsJsonObject().deepCopy();
		halfDays.addProperty("id", 35);
		halfDays.addProperty("start", "2027-06-07");
		halfDays.addProperty("end", "2027-06-09");
		halfDays.addProperty("afternoonStart", true);
		halfDays.addProperty("morningEnd", true);
		server.data.getAsJsonArray("requests").add(halfDays);
		Activity history = tab(tabs("emma"), 3);
		ListView list = (ListView) history.findViewById(R.id.absenceslistview);
		click(list, "03 Nov 2025");
		RequestEmployeeDetail refused = next(RequestEmployeeDetail.class);
		// A refused request shows the manager's reason and hides the calendar button.
		assertTrue(texts(refused.getWindow().getDecorView()).contains("Inventaire annuel ce jour-là."));
		assertEquals(View.GONE, refused.findViewById(R.id.btn_add_cal).getVisibility());
		click(list, "02 Mar 2026");
		RequestEmployeeDetail accepted = next(RequestEmployeeDetail.class);
		tap(accepted, R.string.addToCalendar);
		Intent event = started();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertEquals("RTT", event.getStringExtra(CalendarContract.Events.TITLE));
		// Without half days, the event starts at midnight of its first day and ends at midnight,
		// here on 5 March.
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 2).getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5).getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		// Both half days: from noon of the first day to noon of the last.
		click(list, "07 Jun 2027");
		tap(next(RequestEmployeeDetail.class), R.string.addToCalendar);
		event = started();
		assertEquals(new GregorianCalendar(2027, Calendar.JUNE, 7, 12, 0).getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(new GregorianCalendar(2027, Calendar.JUNE, 9, 12, 0).getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
	}

	@Test
	public void myRequestsListsThemAndOpensADetail() {
		logIn("emma", "emma2026");
		// RequestEmployee is opened directly, with the employee role of the login just made.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestEmployee.class);
		intent.putExtra("role", Utils.getLoginResp().getEmployeeRole());
		RequestEmployee requests = Robolectric.buildActivity(RequestEmployee.class, intent).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.requestsListView);
		assertTrue(rows(list).toString(), rows(list).contains("En attente Congés payés du 11/01/2027 au 15/01/2027"));
		click(list, "11/01/2027");
		RequestEmployeeDetail detail = next(RequestEmployeeDetail.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("Congés payés"));
		// The next user to log in on the device sees his own requests.
		logIn("lucas", "lucas2026");
		intent.putExtra("role", Utils.getLoginResp().getEmployeeRole());
		list = (ListView) Robolectric.buildActivity(RequestEmployee.class, intent).setup().get().findViewById(R.id.requestsListView);
		// Only the second user's single request is listed; nothing of the first user's list
		// carries over.
		assertEquals(Arrays.asList("En attente Congés payés du 08/02/2027 au 09/02/2027"), rows(list));
	}
}
