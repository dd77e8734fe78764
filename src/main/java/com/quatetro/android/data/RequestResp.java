package com.quatetro.android.data;

import java.util.ArrayList;

/**
 * The user's absence requests, each with its status and the link to its detail.
 */
public class RequestResp extends WSResponse {

	public static class Request {

		private String statusLabel;
		private String label;
		private String detail;

		public String getStatusLabel() {
			return statusLabel;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * The link to the request's detail, read by ServiceHelper.getRequestDetail.
		 */
		public String getDetail() {
			return detail;
		}
	}

	private ArrayList<Request> request;

	public ArrayList<Request> getrequest() {
		return request;
	}
}
