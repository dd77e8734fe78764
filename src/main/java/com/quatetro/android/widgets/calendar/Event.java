package com.quatetro.android.widgets.calendar;

/**
 * One event of the calendar views: a title over a range of Julian days, all day or timed.
 */
public class Event {

	public boolean allDay;
	public String title;
	public int startDay;
	public int endDay;

	private long startMillis;
	private long endMillis;

	public long getStartMillis() {
		return startMillis;
	}

	public void setStartMillis(long startMillis) {
		this.startMillis = startMillis;
	}

	public long getEndMillis() {
		return endMillis;
	}

	public void setEndMillis(long endMillis) {
		this.endMillis = endMillis;
	}
}
