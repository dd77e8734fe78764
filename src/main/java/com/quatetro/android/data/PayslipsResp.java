/*
 * Gathers Payslip entries for a WSResponse subclass in an ArrayList created by the constructor.
 * addPayslip builds each entry from its eleven arguments, appends it so the list keeps call order,
 * and returns it so the caller can set more fields. getPayslips returns that live list, and
 * setPayslips replaces it, after which addPayslip appends to the replacement.
 */
package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.Date;

public class PayslipsResp extends WSResponse {

	public static class Payslip {

		private int nudossZX;

		/**
		 * language and payslipLanguage are two separate fields filled from separate constructor
		 * arguments; neither falls back to the other when null.
		 */
		private String language;

		private String period;

		/**
		 * startDate and endDate keep the caller's Date references, and Date is mutable, so
		 * changing those objects later changes this payslip; nothing checks that the start comes
		 * before the end.
		 */
		private Date startDate;

		private Date endDate;

		private String currency;

		/**
		 * decimal is a plain int stored beside currency and never applied to any value in this
		 * class.
		 */
		private int decimal;

		private String payslipsNumber;

		/**
		 * detail is a String, not a parsed structure; nothing here reads its content.
		 */
		private String detail;

		private String payslipType;

		private String payslipLanguage;

		public String getPayslipType() {
			return payslipType;
		}

		public void setPayslipType(String _payslipType) {
			this.payslipType = _payslipType;
		}

		public String getPayslipLanguage() {
			return payslipLanguage;
		}

		public void setPayslipLanguage(String _payslipLanguage) {
			this.payslipLanguage = _payslipLanguage;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public Payslip() {

		}

		public Payslip(int nudossZX, String language, String period,
				Date startDate, Date endDate, String currency, int decimal,
				String payslipsNumber, String detail, String _payslipType, String _PayslipLanguage) {
			super();
			this.nudossZX = nudossZX;
			this.language = language;
			this.period = period;
			this.startDate = startDate;
			this.endDate = endDate;
			this.currency = currency;
			this.decimal = decimal;
			this.payslipsNumber = payslipsNumber;
			this.detail = detail;
			this.payslipType = _payslipType;
			this.payslipLanguage = _PayslipLanguage;
		}

		public String getPayslipsNumber() {
			return payslipsNumber;
		}

		public void setPayslipsNumber(String payslipsNumber) {
			this.payslipsNumber = payslipsNumber;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public Date getStartDate() {
			return startDate;
		}

		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}

		public Date getEndDate() {
			return endDate;
		}

		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public int getDecimal() {
			return decimal;
		}

		public void setDecimal(int decimal) {
			this.decimal = decimal;
		}

		public int getNudossZX() {
			return nudossZX;
		}

		public void setNudossZX(int nudossZX) {
			this.nudossZX = nudossZX;
		}

	}

	private ArrayList<Payslip> payslips;


	public PayslipsResp() {
		payslips = new ArrayList<Payslip>();
	}

	public Payslip addPayslip(int nudossZX, String language, String period,
			Date startDate, Date endDate, String currency, int decimal,
			String payslipsNumber, String _detail, String _payslipType, String _PayslipLanguage) {

		Payslip tmp = new Payslip(nudossZX, language, period, startDate,
				endDate, currency, decimal, payslipsNumber, _detail, _payslipType, _PayslipLanguage);
		payslips.add(tmp);
		return tmp;
	}
	
	

	public ArrayList<Payslip> getPayslips() {
		return payslips;
	}

	/**
	 * Passing null leaves no list, and a later addPayslip then throws NullPointerException.
	 */
	public void setPayslips(ArrayList<Payslip> payslips) {
		this.payslips = payslips;
	}

}
