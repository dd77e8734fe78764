/*
 * Adds no fields to WSResponse; built empty or with errors.
 */
package com.quatetro.android.data;

public class AbsenceResp extends WSResponse{
	
	public AbsenceResp() {
		super();
	}

	public AbsenceResp(Error[] errors) {
		super(errors);
	}

}
