/*
 * Holds a team response: a list of Member entries, each with a number, two codes, a name and a
 * picture URL. Members are appended through addMember. The error constructor hands its array to
 * the base response, which sets the status from it.
 */
package com.quatetro.android.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamResp extends WSResponse {

	/**
	 * Created with the object, so getMembers never returns null; callers get this same list, not a
	 * copy.
	 */
	private ArrayList<Member> members = new ArrayList<TeamResp.Member>();

	public TeamResp() {
		super();
	}

	/**
	 * The status becomes FAILURE only for a non-empty array.
	 */
	public TeamResp(WSResponse.Error[] errors) {
		super(errors);
	}

	public static class Member implements Serializable {

		private int nudoss;
		private String soccle;
		private String matcle;
		private String name;
		private String urlPicture;

		public Member() {

		}

		public Member(int nudoss, String soccle, String matcle, String name, String urlPicture) {
			super();
			this.nudoss = nudoss;
			this.soccle = soccle;
			this.matcle = matcle;
			this.name = name;
			this.urlPicture = urlPicture;
		}

		public int getNudoss() {
			return nudoss;
		}

		public String getSoccle() {
			return soccle;
		}

		public String getMatcle() {
			return matcle;
		}

		public String getName() {
			return name;
		}

		public String getUrlPicture() {
			return urlPicture;
		}

		public void setUrlPicture(String urlPicture) {
			this.urlPicture = urlPicture;
		}
	}

	/**
	 * Builds the member, appends it in call order and returns it, so the caller can still set its
	 * picture URL.
	 */
	public Member addMember(int nudoss, String soccle, String matcle, String name, String urlPicture) {
		Member member = new Member(nudoss, soccle, matcle, name, urlPicture);
		members.add(member);
		return member;
	}

	public ArrayList<Member> getMembers() {
		return members;
	}
}
