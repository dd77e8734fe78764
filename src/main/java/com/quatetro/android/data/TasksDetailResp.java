/*
 * Holds a task detail response: one TasksDetail with begin and end dates, two half-day flags, a
 * motifa text, a comment, a validation URL and a duration. The response also keeps a number that
 * only its int constructor can set. Apart from that number, values go in through the full
 * constructor or the setters.
 */
package com.quatetro.android.data;

import java.util.Date;

public class TasksDetailResp extends WSResponse {

	/**
	 * Delegates to the detail: it gives the text "null" when none is set, and otherwise
	 * TasksDetail's inherited Object form, since TasksDetail does not override toString.
	 */
	@Override
	public String toString() {
		return String.valueOf(detail);
	}

	public static class TasksDetail {

		private Date begDate;
		private Date endDate;
		private String motifa;
		private String comment;
		private String urlValidation;
		private boolean afternoonStart;
		private boolean morningEnd;
		/**
		 * Kept as text, so no unit or arithmetic is applied to it here.
		 */
		private String duration;

		public TasksDetail() {

		}

		public TasksDetail(Date begDate, Date endDate, String motifa,
				String comment, String urlValidation, boolean afternoonStart,
				boolean morningEnd, String duration) {
			super();
			this.begDate = begDate;
			this.endDate = endDate;
			this.motifa = motifa;
			this.comment = comment;
			this.urlValidation = urlValidation;
			this.afternoonStart = afternoonStart;
			this.morningEnd = morningEnd;
			this.duration = duration;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public boolean isAfternoonStart() {
			return afternoonStart;
		}

		public void setAfternoonStart(boolean afternoonStart) {
			this.afternoonStart = afternoonStart;
		}

		public boolean isMorningEnd() {
			return morningEnd;
		}

		public void setMorningEnd(boolean morningEnd) {
			this.morningEnd = morningEnd;
		}

		public Date getBegDate() {
			return begDate;
		}

		public void setBegDate(Date begDate) {
			this.begDate = begDate;
		}

		public Date getEndDate() {
			return endDate;
		}

		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}

		public String getMotifa() {
			return motifa;
		}

		public void setMotifa(String motifa) {
			this.motifa = motifa;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getUrlValidation() {
			return urlValidation;
		}

		public void setUrlValidation(String urlValidation) {
			this.urlValidation = urlValidation;
		}

	}

	private TasksDetail detail;
	/**
	 * No setter exists, so only the int constructor gives this a value; otherwise it reads 0.
	 */
	private int nudoss;

	public TasksDetailResp() {

	}

	public TasksDetail getDetail() {
		return detail;
	}

	public void setDetail(TasksDetail detail) {
		this.detail = detail;
	}

	public TasksDetailResp(int nudoss) {
		this.nudoss = nudoss;
	}

	public int getNudoss() {
		return nudoss;
	}

}
