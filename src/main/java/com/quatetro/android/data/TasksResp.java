package com.quatetro.android.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The pending requests of a manager's team. A Task travels in an intent, so it is Serializable.
 */
public class TasksResp extends WSResponse {

	public static class Task implements Serializable {

		private static final long serialVersionUID = 1L;

		private String recepient;
		private Date startDate;
		private Date endDate;
		private int totalAbsenceNumber;
		private String detail;

		public String getRecepient() {
			return recepient;
		}

		public Date getStartDate() {
			return startDate;
		}

		public Date getEndDate() {
			return endDate;
		}

		public int getTotalAbsenceNumber() {
			return totalAbsenceNumber;
		}

		/**
		 * The link to the task's detail, read by ServiceHelper.getTaskDetail.
		 */
		public String getDetail() {
			return detail;
		}
	}

	private ArrayList<Task> tasks;

	public ArrayList<Task> getTasks() {
		return tasks;
	}
}
