/*
 * Lays out one week of absences as a table. The heads show the seven days from the Monday in
 * first. Then there is one line per member of the list set through ServiceHelper.setTeamName. Each
 * cell lists that member's absences of the day by their label. The schedule rows are matched to
 * members by nudoss.
 */
package com.quatetro.android.widgets.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.R;
import com.quatetro.android.data.ScheduleResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The week of the team's absences: one line per member of the team (ServiceHelper.getTeamName),
 * each day with the reason of his absence.
 */
public class WeekActivity extends CalendarActivity {

	public WeekActivity() {
		super(R.layout.week_activity, Calendar.WEEK_OF_YEAR);
	}

	@Override
	protected void show(List<ScheduleResp.Days> rows, Calendar last, LinearLayout container) {
		Calendar day = (Calendar) first.clone();
		for (int i = 0; i < 7; i++) {
			((TextView) findViewById(DAYS[i])).setText(getString(R.string.weekday_day,
					String.format("%ta", day), day.get(Calendar.DAY_OF_MONTH)));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Lines follow the team list, not the schedule's rows, so a member with no absence still
		// gets a line of empty cells. That list must be set before this view shows.
		for (ScheduleResp.Days member : ServiceHelper.getTeamName()) {
			List<Event> events = new ArrayList<Event>();
			for (ScheduleResp.Days row : rows) {
				// Only this member's rows feed events, so each line shows just that member's
				// absences.
				if (row.getNudoss() == member.getNudoss()) {
					for (ScheduleResp.Days.Day absence : row.getDay()) {
						events.add(event(absence.getLabel(), absence));
					}
				}
			}
			LinearLayout line = row(container);
			cell(line, member.getName());
			// The heads loop left day a week ahead, so it starts again from the Monday.
			day = (Calendar) first.clone();
			for (int i = 0; i < 7; i++) {
				cell(line, absences(events, day));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}
}
