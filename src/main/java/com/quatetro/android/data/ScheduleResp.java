/*
 * Holds a schedule response: a legend of type and label pairs, plus a list of Days groups. Each
 * group has a number and a name and holds Day entries. Each Day carries start and end dates with a
 * flag beside each, a label, a display text, a count and a detail text. Every list is created
 * lazily on first use. The getters return that same list, so items added through a getter or an
 * add method end up in one shared list.
 */
package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleResp extends WSResponse {

	/**
	 * Not created lazily, unlike the lists: it stays null until setLegend is called, so callers of
	 * getLegend must handle null.
	 */
	protected Legend legend;

	protected List<Days> days;

	public static class Legend {

		public static class Element {
			protected String type;
			protected String defaultLabel;

			public String getType() {
				return type;
			}

			public void setType(String value) {
				this.type = value;
			}

			public Element(String type, String defaultLabel) {
				this.type = type;
				this.defaultLabel = defaultLabel;
			}

			public String getDefaultLabel() {
				return defaultLabel;
			}

			public void setDefaultLabel(String defaultLabel) {
				this.defaultLabel = defaultLabel;
			}

		}
		/**
		 * Null until the first call to getElement or addElement, which both then use the same
		 * list; duplicates are kept.
		 */
		protected List<Element> element;

		/**
		 * Gets the live list of legend elements, creating it if needed.
		 */
		public List<Element> getElement() {
			if (element == null) {
				element = new ArrayList<Element>();
			}
			return this.element;
		}

		public void addElement(String type, String defaultLabel) {
			if (element == null) {
				element = new ArrayList<Element>();
			}
			this.element.add(new Element(type, defaultLabel));
		}

	}

	public static class Days {

		protected List<Day> day;

		/**
		 * Creates the list on first use, so adding works on a freshly built Days without calling
		 * getDay first.
		 */
		public void addDay(Days.Day day) {
			if (this.day == null) {
				this.day = new ArrayList<Day>();
			}
			this.day.add(day);
		}

		public List<Day> getDay() {
			if (day == null) {
				day = new ArrayList<Day>();
			}
			return this.day;
		}

		/**
		 * A plain int, so it reads 0 until set.
		 */
		protected int nudoss;
		protected String name;

		public int getNudoss() {
			return nudoss;
		}

		public void setNudoss(int value) {
			this.nudoss = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public static class Day {

			protected Date startDate;

			protected boolean startPM;

			protected Date endDate;

			protected boolean endAM;

			protected String label;

			protected String display;

			protected int totalAbsenceNumber;

			protected String detail;

			public int getTotalAbsenceNumber() {
				return totalAbsenceNumber;
			}

			public void setTotalAbsenceNumber(int totalAbsenceNumber) {
				this.totalAbsenceNumber = totalAbsenceNumber;
			}

			public String getDetail() {
				return detail;
			}

			public void setDetail(String detail) {
				this.detail = detail;
			}

			public Day(Date startDate, boolean startPM, Date endDate,
					boolean endAM, String label, String display,
					int totalAbsenceNumber, String detail) {
				this.startDate = startDate;
				this.startPM = startPM;
				this.endDate = endDate;
				this.endAM = endAM;
				this.label = label;
				this.display = display;
				this.totalAbsenceNumber = totalAbsenceNumber;
				this.detail = detail;
			}

			/**
			 * Leaves the dates, label, display and detail null, both flags false and the count 0.
			 */
			public Day() {
			}

			public Date getStartDate() {
				return startDate;
			}

			public void setStartDate(Date value) {
				this.startDate = value;
			}

			public boolean isStartPM() {
				return startPM;
			}

			public void setStartPM(boolean value) {
				this.startPM = value;
			}

			public Date getEndDate() {
				return endDate;
			}

			public void setEndDate(Date value) {
				this.endDate = value;
			}

			public boolean isEndAM() {
				return endAM;
			}

			public void setEndAM(boolean value) {
				this.endAM = value;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String value) {
				this.label = value;
			}

			public String getDisplay() {
				return display;
			}

			public void setDisplay(String value) {
				this.display = value;
			}

		}

	}

	public Legend getLegend() {
		return legend;
	}

	public void setLegend(Legend value) {
		this.legend = value;
	}

	/**
	 * Gets the live list of days, creating it if needed.
	 */
	public List<Days> getDays() {
		if (days == null) {
			days = new ArrayList<Days>();
		}
		return this.days;
	}

	/**
	 * Shares the lazily created list with getDays and appends in call order.
	 */
	public void addDays(Days days) {
		if (this.days == null) {
			this.days = new ArrayList<Days>();
		}

		this.days.add(days);
	}

}
