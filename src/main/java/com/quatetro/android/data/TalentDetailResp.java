/*
 * Holds a talent detail response: one Detail that pairs a Skills list of label and level entries
 * with a Compensation of amount and currency. Everything is reached through getters and setters,
 * and skills are added one at a time through addSkill.
 */
package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.List;

public class TalentDetailResp extends WSResponse {

	public static class Detail {

		public static class Skills {

			public static class Skill {

				protected String label;

				protected String level;

				public String getLabel() {
					return label;
				}

				public void setLabel(String value) {
					this.label = value;
				}

				public String getLevel() {
					return level;
				}

				public void setLevel(String value) {
					this.level = value;
				}

			}

			/**
			 * Created eagerly, so addSkill can append at once; getSkill also recreates the list if
			 * it is ever null, while addSkill uses the field directly.
			 */
			protected List<Skill> skill = new ArrayList<Skill>();

			public List<Skill> getSkill() {
				if (skill == null) {
					skill = new ArrayList<Skill>();
				}
				return this.skill;
			}

			public void addSkill(Skill sk) {
				skill.add(sk);
			}

		}

		public static class Compensation {

			/**
			 * Boxed, so an absent amount stays null rather than reading as 0.
			 */
			protected Double amount;

			protected String currency;

			public Double getAmount() {
				return amount;
			}

			public void setAmount(Double value) {
				this.amount = value;
			}

			public String getCurrency() {
				return currency;
			}

			public void setCurrency(String value) {
				this.currency = value;
			}

		}

		protected Skills skills;

		protected Compensation compensation;

		/**
		 * This is the only constructor, so a Detail always starts with both parts given; either
		 * part may be null.
		 */
		public Detail(Skills skills, Compensation compensation) {
			this.skills = skills;
			this.compensation = compensation;
		}

		public Skills getSkills() {
			return skills;
		}

		public void setSkills(Skills value) {
			this.skills = value;
		}

		public Compensation getCompensation() {
			return compensation;
		}

		public void setCompensation(Compensation value) {
			this.compensation = value;
		}

	}

	protected Detail detail;

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail value) {
		this.detail = value;
	}

}
