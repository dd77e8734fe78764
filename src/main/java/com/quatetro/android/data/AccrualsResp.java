/*
 * Response listing accrual rows for one nudoss, fixed at construction. Callers append rows through
 * addAccrual, which builds a static nested Accrual from nine values and returns it, and read them
 * through getAccruals, which hands back the live list. The constructor calls no WSResponse
 * constructor explicitly, so the implicit no-argument one runs.
 */
package com.quatetro.android.data;

import java.util.ArrayList;

public class AccrualsResp extends WSResponse {

	private int nudoss;
	/**
	 * Created empty in the constructor and never replaced; rows keep insertion order.
	 */
	private ArrayList<Accrual> accruals;

	public AccrualsResp(int nudoss){

		this.nudoss = nudoss;
		this.accruals = new  ArrayList<Accrual>();

	}
	/**
	 * Example: addAccrual(true, code, label, year, 10, 4, 1, 0, 5) stores accrued 10, taken 4,
	 * pending approvals 1, pending cancelled 0 and balance 5; balance is stored as given, not
	 * computed from the other amounts.
	 */
	public Accrual addAccrual(boolean isSelectable,String reasonCode,String reasonLabel,int year,double accrued,double taken,double
			pendingApprovals,double pendingCancelled,double balance){

		Accrual accrual = new Accrual( isSelectable, reasonCode, reasonLabel, year, accrued, taken, pendingApprovals, pendingCancelled, balance);
		accruals.add(accrual);

		return accrual;

	}

	public int getNudoss() {
		return nudoss;
	}


	public ArrayList<AccrualsResp.Accrual> getAccruals() {
		return accruals;
	}

	/**
	 * Static nested, so an Accrual can be created without an enclosing AccrualsResp, as its public
	 * constructors allow.
	 */
	public static class Accrual{

		private boolean isSelectable;
		private String reasonCode;
		private String reasonLabel;
		private int year;
		private double accrued;
		private double taken;
		private double pendingApprovals;
		private double pendingCancelled;
		private double balance;

		public Accrual(){}

		public Accrual(boolean selectable,String reasonCode,String reasonLabel,int year,double accrued
				,double taken,double pendingApprovals,double pendingCancelled,double balance){


			isSelectable = selectable;
			this.reasonCode = reasonCode;
			this.reasonLabel = reasonLabel;
			this.year = year;
			this.accrued = accrued;
			this.taken = taken;
			this.pendingApprovals = pendingApprovals;
			this.pendingCancelled = pendingCancelled;
			this.balance = balance;

		}


		public String getReasonCode() {
			return reasonCode;
		}
		public String getReasonLabel() {
			return reasonLabel;
		}
		public int getYear() {
			return year;
		}
		public double getAccrued() {
			return accrued;
		}
		public double getTaken() {
			return taken;
		}
		public double getPendingApprovals() {
			return pendingApprovals;
		}
		public double getPendingCancelled() {
			return pendingCancelled;
		}
		public double getBalance() {
			return balance;
		}
		public void setReasonCode(String reasonCode) {
			this.reasonCode = reasonCode;
		}
		public void setReasonLabel(String reasonLabel) {
			this.reasonLabel = reasonLabel;
		}
		public void setYear(int year) {
			this.year = year;
		}
		public void setAccrued(int accrued) {
			this.accrued = accrued;
		}
		public void setTaken(int taken) {
			this.taken = taken;
		}
		public void setPendingApprovals(int pendingApprovals) {
			this.pendingApprovals = pendingApprovals;
		}
		public void setPendingCancelled(int pendingCancelled) {
			this.pendingCancelled = pendingCancelled;
		}
		public void setBalance(int balance) {
			this.balance = balance;
		}


		/**
		 * The only flag on a row; the constructor stores it from its first argument.
		 */
		public boolean isSelectable() {
			return isSelectable;
		}


		public void setSelectable(boolean isSelectable) {
			this.isSelectable = isSelectable;
		}

	}

}
