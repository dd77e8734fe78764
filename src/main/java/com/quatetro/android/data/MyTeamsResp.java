/*
 * Holds a list of team entries for a WSResponse subclass: each entry carries a name, matcle,
 * soccle, nudoss and a picture URL. addteam builds an entry from its five arguments and appends
 * it, so the list keeps call order. getTeams hands back the live list, so changes made through it
 * show in this response.
 */
package com.quatetro.android.data;

import java.util.ArrayList;

public class MyTeamsResp extends WSResponse {

	/**
	 * Plain mutable holder; the no-argument constructor leaves the strings null and nudoss at 0
	 * until the setters run.
	 */
	public static class MyTeams {
		private String name;
		private String matcle;
		private String soccle;
		private int nudoss;
		private String urlPicture;

		public MyTeams() {

		}

		public MyTeams(String name, String matcle, String soccle, int nudoss,String urlPicture) {
			super();
			this.name = name;
			this.matcle = matcle;
			this.soccle = soccle;
			this.nudoss = nudoss;
			this.urlPicture = urlPicture;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMatcle() {
			return matcle;
		}

		public void setMatcle(String matcle) {
			this.matcle = matcle;
		}

		public String getSoccle() {
			return soccle;
		}

		public void setSoccle(String soccle) {
			this.soccle = soccle;
		}

		public int getNudoss() {
			return nudoss;
		}

		public void setNudoss(int nudoss) {
			this.nudoss = nudoss;
		}

		public String getUrlPicture() {
			return urlPicture;
		}

		public void setUrlPicture(String urlPicture) {
			this.urlPicture = urlPicture;
		}

	}

	private ArrayList<MyTeams> teams;

	private String language;

	/**
	 * The list is created here so that addteam can append without a null check.
	 */
	public MyTeamsResp() {
		teams = new ArrayList<MyTeams>();
	}

	/**
	 * Returns the appended entry so the caller can set more fields on it.
	 */
	public MyTeams addteam(String userName, String userMatcle, String userSOCCLE,
			int userNudoss,String userPicture) {
		MyTeams team = new MyTeams(userName, userMatcle, userSOCCLE, userNudoss,userPicture);
		teams.add(team);
		return team;
	}

	public ArrayList<MyTeams> getTeams() {
		return teams;
	}

}
