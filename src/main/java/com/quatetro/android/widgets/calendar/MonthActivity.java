/*
 * Lays out one month of the team's absences as a grid. CalendarActivity loads the month from first
 * and then calls show. It turns each absence of each member into an event titled with the member's
 * name. It then fills rows of seven cells, starting from the Monday on or before the first of the
 * month.
 */
package com.quatetro.android.widgets.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.R;
import com.quatetro.android.data.ScheduleResp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month of the team's absences: one line per week, each day with who is absent.
 */
public class MonthActivity extends CalendarActivity {

	public MonthActivity() {
		super(R.layout.month_activity, Calendar.MONTH);
	}

	@Override
	protected void show(List<ScheduleResp.Days> rows, Calendar last, LinearLayout container) {
		List<Event> events = new ArrayList<Event>();
		for (ScheduleResp.Days row : rows) {
			for (ScheduleResp.Days.Day absence : row.getDay()) {
				events.add(event(row.getName(), absence));
			}
		}
		Calendar day = (Calendar) first.clone();
		monday(day);
		LinearLayout week = null;
		// The loop runs on past last until the row is full. For example, a 30-day month starting
		// on a Wednesday gives 2 blank cells, 30 days and 3 more blanks: 35 cells in five rows.
		for (int i = 0; !day.after(last) || i % 7 != 0; i++) {
			if (i % 7 == 0) {
				week = row(container);
			}
			if (i < 7) {
				((TextView) findViewById(DAYS[i])).setText(String.format("%ta", day));
			}
			// Days of the next or previous month keep an empty cell, so each weekday stays in its
			// column.
			cell(week, day.get(Calendar.MONTH) != first.get(Calendar.MONTH) ? ""
					: day.get(Calendar.DAY_OF_MONTH) + "\n" + absences(events, day));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
