/*
 * Checks the calendar screens against the test server's absence data. calendarTab takes the tab
 * activity that a home-page tap has just started and opens it on a chosen time. cells reads one
 * line of its grid as strings, and press finds a button by the name of its string. The week test
 * edits a request in server.data before logging in, so its labels change. The last test gives
 * EmployeeLoader an XmlResourceParser that is a proxy over a plain pull parser.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.text.format.Time;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatetro.android.data.Employee;
import com.quatetro.android.data.EmployeeLoader;
import com.quatetro.android.widgets.calendar.Event;
import com.quatetro.android.widgets.calendar.MonthActivity;
import com.quatetro.android.widgets.calendar.WeekActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarTest extends ServiceFixture {

	/**
	 * The calendar tab of the tabs Home just started (AbsencesTabs, Taskstabs), opened on the time
	 * given as the tabs' selectedTime extra.
	 */
	private static Activity calendarTab(Class<? extends TabActivity> type, int tab, long selectedTime) {
		// Pops the intent queued by the last tap, so this must follow that tap directly; a second
		// call would see a later intent or null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Added before the activity is built, so it is part of the intent the tabs are set up
		// with.
		intent.putExtra("selectedTime", Long.valueOf(selectedTime));
		TabActivity tabs = Robolectric.buildActivity(type, intent).setup().get();
		tabs.getTabHost().setCurrentTab(tab);
		// Lets work posted by the tab switch run before the current activity is read.
		idle();
		return tabs.getCurrentActivity();
	}

	/** The texts of the cells of one line of the calendar. */
	private static List<String> cells(Activity calendar, int line) {
		ViewGroup row = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.month_container)).getChildAt(line);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return cells;
	}

	/** Taps the button showing that string (a word of the layout only, not in R). */
	private static void press(Activity calendar, String name) {
		// getIdentifier returns 0 when the layout has no string of that name.
		tap(calendar, calendar.getResources().getIdentifier(name, "string", calendar.getPackageName()));
	}

	@Test
	public void colleaguesMonthShowsWhoIsAbsentEachDay() {
		tap(logIn("lucas", "lucas2026"), R.string.myvacation);
		// Tab 2 of the absences tabs holds the month view, opened on a day inside the month under
		// test.
		MonthActivity month = (MonthActivity) calendarTab(AbsencesTabs.class, 2, new GregorianCalendar(2027, 0, 20).getTimeInMillis());
		assertEquals(month.getString(R.string.month_year, new GregorianCalendar(2027, 0, 1)),
				((TextView) month.findViewById(R.id.title)).getText().toString());
		// January 2027 starts on a Friday: its second line runs from Monday 4 to Sunday 10.
		assertEquals(Arrays.asList("", "", "", "", "1\n", "2\n", "3\n"), cells(month, 0));
		assertEquals(Arrays.asList("11\nEmma Durand", "12\nEmma Durand", "13\nEmma Durand", "14\nEmma Durand",
				"15\nEmma Durand", "16\n", "17\n"), cells(month, 2));

		press(month, "next");
		assertEquals(Arrays.asList("8\nLucas Bernard", "9\nLucas Bernard", "10\n", "11\n", "12\n", "13\n", "14\n"),
				cells(month, 1));
		press(month, "previous");
		press(month, "previous");
		// One step forward then two back reaches the December before January.
		List<String> december = texts(month.findViewById(R.id.month_container));
		// 31 entries, one per day, each ending in the newline, so no absence shows in that month.
		assertEquals(31, december.size());
		for (String day : december) {
			assertTrue(day, day.endsWith("\n"));
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void planningWeekShowsEachMemberOnHisLine() {
		JsonObject lucas = server.data.getAsJsonArray("requests").get(1).getAsJsonObject();
		// Setting both flags on this request gives the half-day suffixes expected below.
		lucas.addProperty("afternoonStart", true);
		lucas.addProperty("morningEnd", true);
		tap(logIn("marc", "marc2026"), R.string.task_management);
		// Tab 1 of the task tabs holds the week view.
		WeekActivity week = (WeekActivity) calendarTab(Taskstabs.class, 1, new GregorianCalendar(2027, 1, 10).getTimeInMillis());
		// The week holding day 10 begins on Monday 8, shown in the day0 header.
		assertTrue(((TextView) week.findViewById(R.id.day0)).getText().toString().endsWith(" 8"));
		// A week line has eight cells: the member's name, then one per day.
		assertEquals(Arrays.asList("Emma Durand", "", "", "", "", "", "", ""), cells(week, 0));
		assertEquals(Arrays.asList("Lucas Bernard", "Congés payés (départ l'après-midi)",
				"Congés payés (retour l'après-midi)", "", "", "", "", ""), cells(week, 1));

		// Four weeks back reach the week of days 11 to 15, the first member's absence.
		for (int i = 0; i < 4; i++) {
			press(week, "previous");
		}
		assertEquals(Arrays.asList("Emma Durand", "Congés payés", "Congés payés", "Congés payés", "Congés payés",
				"Congés payés", "", ""), cells(week, 0));
	}

	@Test
	public void employeesReadFromXmlSkipAnUnparsableAbsence() throws Exception {
		final XmlPullParser xml = Xml.newPullParser();
		xml.setInput(new StringReader("<employees>"
				+ "<employee lastName='Durand' firstName='Emma' matcle='E101'>"
				+ "<absence datdeb='2027-01-11' datfin='2027-01-15' motif='CP'/>"
				+ "<absence datdeb='demain' datfin='2027-01-20' motif='RTT'/></employee>"
				+ "<employee lastName='Bernard' firstName='Lucas' matcle='E102'/></employees>"));
		// The proxy forwards each call to the XmlPullParser method with the same name and
		// parameters, except getAttributeResourceValue, which returns its default argument because
		// the text names no resources.
		XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { XmlResourceParser.class }, (proxy, method, args) ->
						method.getName().equals("getAttributeResourceValue") ? args[2]
						: XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(xml, args));

		List<Employee> employees = EmployeeLoader.parseEmployees(parser);
		assertEquals(2, employees.size());
		assertEquals("Durand, Emma", employees.get(0).getPresName());
		assertEquals("Bernard, Lucas", employees.get(1).getPresName());
		// An employee with no absence element keeps a null list rather than an empty one.
		assertNull(employees.get(1).getAbsences());
		// The absence whose start 'demain' doesn't parse is dropped, while the rest of the
		// employee is kept.
		assertEquals(1, employees.get(0).getAbsences().size());
		Event event = employees.get(0).getAbsences().get(0).getAsEvent();
		assertTrue(event.allDay);
		assertEquals("evE101", event.title);
		// Julian day = days since the epoch plus Time.EPOCH_JULIAN_DAY; the end, day 15, is four
		// days on, inclusive.
		int julianDay = (int) LocalDate.of(2027, 1, 11).toEpochDay() + Time.EPOCH_JULIAN_DAY;
		assertEquals(julianDay, event.startDay);
		assertEquals(julianDay + 4, event.endDay);
	}
}
