/*
 * Base for the service responses: a status plus an array of labelled errors. The status is set by
 * the constructors, and later error changes leave it alone.
 */
package com.quatetro.android.data;

public class WSResponse {

	public enum Status {
		OK, FAILURE
	}

	/**
	 * Inside this class and its subclasses, this name hides java.lang.Error; outside code writes
	 * WSResponse.Error.
	 */
	public static class Error {

		private String label;

		public String getLabel() {
			return label;
		}

		public Error() {

		}

		public Error(String label) {
			super();
			this.label = label;

		}
	}

	private Status status;

	private Error[] errors;

	public WSResponse() {
		status = Status.OK;
	}

	public WSResponse(Error[] errors) {
		if (errors == null || errors.length == 0) {
			status = Status.OK;
		} else {
			status = Status.FAILURE;
		}

		setErrors(errors);
	}

	public Error[] getErrors() {
		return errors;
	}

	/**
	 * Only replaces the array; the status is not recomputed. It returns this for chaining.
	 */
	public WSResponse setErrors(Error[] errors) {
		this.errors = errors;
		return this;
	}

	/**
	 * Replaces any earlier errors with a one-element array holding label.
	 */
	public WSResponse addErrors(String label, int code) {
		Error[] erreurs = new Error[1];
		erreurs[0] = new Error(label);
		setErrors(erreurs);
		return this;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
