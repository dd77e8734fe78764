package com.quatetro.android;

/**
 * defintion des constantes utilises par QuateTro.
 * 
 *
 */
public class Constants {

	public static String HRWS_URI = "https://203.0.113.10:10050/hrws/business-services/";
	/**
	 * Le type de compte
	 */
	public static final String ACCOUNT_TYPE = "com.quatetro.android";

	/**
	 * Le type de jeton (token)
	 */
	public static final String AUTHTOKEN_TYPE = "com.quatetro.android.authentication";
}
