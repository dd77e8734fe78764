/*
 * Keeps its status in its own field, used by the overriding accessors.
 */
package com.quatetro.android.data;

public class LogoutResp extends WSResponse {
	
	private Status status;

	@Override
	public Status getStatus(){
		return status;
	}
	
	@Override
	public void setStatus(Status t){
		this.status = t;
	}
	
}
