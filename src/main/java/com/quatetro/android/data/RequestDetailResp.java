/*
 * Wraps a single RequestDetail, which holds a status, begin and end dates, motifa, a comment, two
 * boolean flags, a duration and urlCancel. It also holds an nudoss value that only the int
 * constructor sets and no setter changes. toString delegates to the wrapped detail.
 */
package com.quatetro.android.data;

import java.util.Date;

public class RequestDetailResp extends WSResponse {


	/**
	 * Requires detail to be set: with detail null this throws NullPointerException. Because
	 * RequestDetail does not override toString, the result is Object's default class-name-and-hash
	 * text.
	 */
	@Override
	public String toString() {
		return detail.toString();
	}

	public static class RequestDetail {

		private String status;

		private Date begDate;

		private Date endDate;

		private String motifa, urlCancel;

		private String comment;
		
		/**
		 * Both flags default to false under the no-argument constructor and are stored apart from
		 * begDate and endDate; nothing here adjusts the dates from them.
		 */
		private boolean afternoonStart,morningEnd;
		
		private String duration;

		public RequestDetail() {
		}

		/**
		 * urlCancel comes last in the parameter list, after the two flags and duration, even
		 * though it is declared beside motifa.
		 */
		public RequestDetail(String status, Date begDate, Date endDate,
				String motifa, String comment,
				boolean afternoonStart,boolean morningEnd,String duration, String _URLCancel) {
			this.status = status;
			this.begDate = begDate;
			this.endDate = endDate;
			this.motifa = motifa;
			this.comment = comment;
			this.urlCancel = _URLCancel;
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

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUrlCancel() {
			return urlCancel;
		}

		public void setUrlCancel(String _urlCancel) {
			this.urlCancel = _urlCancel;
		}
		
		
		

	}

	/**
	 * Stays 0 when the no-argument constructor is used, since there is no setter.
	 */
	private int nudoss;
	
	private RequestDetail detail;

	public RequestDetailResp() {

	}

	/**
	 * Récupère la valeur de la propriété detail.
	 * 
	 */
	public RequestDetail getDetail() {
		return detail;
	}

	/**
	 * Définit la valeur de la propriété detail.
	 * 
	 */

	public void setDetail(RequestDetail detail) {
		this.detail = detail;
	}

	public RequestDetailResp(int nudoss) {
		super();
		this.nudoss = nudoss;
	}

	public int getNudoss() {
		return nudoss;
	}

}
