/*
 * Response object holding one BigDecimal duration value, null until setDuration is called.
 */
package com.quatetro.android.data;

import java.math.BigDecimal;

public class DurationResp extends WSResponse {
	
	private BigDecimal duration;

	public BigDecimal getDuration() {
		return duration;
	}

	public void setDuration(BigDecimal value) {
		this.duration = value;
	}

}
