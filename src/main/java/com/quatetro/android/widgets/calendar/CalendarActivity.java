package com.quatetro.android.widgets.calendar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.R;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.ScheduleResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.Calendar;
import java.util.List;

/**
 * What the month and week views of the team's absences share: the days shown from the
 * selectedTime extra (now when absent), the team's schedule over them for the role, each absence
 * as an all-day event, and the previous and next buttons.
 */
public abstract class CalendarActivity extends Activity {

	/** The heads of the seven columns of days, Monday first. */
	protected static final int[] DAYS = { R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6 };

	private final int layout;
	/** Calendar.MONTH or Calendar.WEEK_OF_YEAR: what previous and next move by. */
	private final int field;
	private LoginResp.Role role;
	/** The first day shown, at midnight: the first of the month or a Monday. */
	protected Calendar first;

	protected CalendarActivity(int layout, int field) {
		this.layout = layout;
		this.field = field;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServiceHelper.setCurrentActivity(this);
		setContentView(layout);
		role = (LoginResp.Role) getIntent().getExtras().get("role");
		Long selectedTime = (Long) getIntent().getExtras().get("selectedTime");
		first = Calendar.getInstance();
		if (selectedTime != null) {
			first.setTimeInMillis(selectedTime);
		}
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 0);
		first.set(Calendar.SECOND, 0);
		first.set(Calendar.MILLISECOND, 0);
		if (field == Calendar.MONTH) {
			first.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			monday(first);
		}
		load();
	}

	public void previous(View view) {
		first.add(field, -1);
		load();
	}

	public void next(View view) {
		first.add(field, 1);
		load();
	}

	/** The last day shown. */
	private Calendar last() {
		Calendar last = (Calendar) first.clone();
		last.add(field, 1);
		last.add(Calendar.DAY_OF_MONTH, -1);
		return last;
	}

	/** Reads the team's schedule over the days shown, then shows it. */
	private void load() {
		final Calendar last = last();
		((TextView) findViewById(R.id.title)).setText(getString(R.string.month_year, first));
		new AsyncTask<Object, Object, List<ScheduleResp.Days>>() {
			@Override
			protected List<ScheduleResp.Days> doInBackground(Object... params) {
				return ServiceHelper.getSchedule(first.getTime(), last.getTime(), role.getName(), true).getDays();
			}

			@Override
			protected void onPostExecute(List<ScheduleResp.Days> rows) {
				LinearLayout container = (LinearLayout) findViewById(R.id.month_container);
				container.removeAllViews();
				show(rows, last, container);
			}
		}.execute();
	}

	/** Fills container with the schedule's rows, from first to last. */
	protected abstract void show(List<ScheduleResp.Days> rows, Calendar last, LinearLayout container);

	protected static void monday(Calendar day) {
		while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	protected static int julianDay(long millis) {
		Time time = new Time();
		time.set(millis);
		return Time.getJulianDay(millis, time.gmtoff);
	}

	/** An absence as an all-day event; its millis say where it starts and ends within its days. */
	protected static Event event(String title, ScheduleResp.Days.Day absence) {
		Event event = new Event();
		event.allDay = true;
		event.title = title;
		Calendar time = Calendar.getInstance();
		time.setTime(absence.getStartDate());
		event.startDay = julianDay(time.getTimeInMillis());
		time.add(Calendar.HOUR_OF_DAY, absence.isStartPM() ? 12 : 0);
		event.setStartMillis(time.getTimeInMillis());
		time.setTime(absence.getEndDate());
		event.endDay = julianDay(time.getTimeInMillis());
		time.add(Calendar.HOUR_OF_DAY, absence.isEndAM() ? 12 : 24);
		event.setEndMillis(time.getTimeInMillis());
		return event;
	}

	/** The titles of the events on that day, one a line, with the half days. */
	protected String absences(List<Event> events, Calendar day) {
		long start = day.getTimeInMillis();
		int julianDay = julianDay(start);
		StringBuilder text = new StringBuilder();
		for (Event event : events) {
			if (event.startDay <= julianDay && julianDay <= event.endDay) {
				text.append(text.length() == 0 ? "" : "\n").append(event.title);
				if (event.getStartMillis() > start) {
					text.append(' ').append(getString(R.string.leaving_afternoon));
				}
				if (event.getEndMillis() < start + DateUtils.DAY_IN_MILLIS) {
					text.append(' ').append(getString(R.string.returning_afternoon));
				}
			}
		}
		return text.toString();
	}

	/** Adds a row of cells to container. */
	protected LinearLayout row(LinearLayout container) {
		LinearLayout row = new LinearLayout(this);
		container.addView(row);
		return row;
	}

	/** Adds a cell showing text to a row, all cells of a row sharing its width. */
	protected void cell(LinearLayout row, String text) {
		TextView cell = new TextView(this);
		cell.setText(text);
		cell.setTextSize(10);
		cell.setPadding(2, 2, 2, 2);
		row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
