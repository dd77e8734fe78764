/*
 * Collects an employee's absences as a response object: callers build the list through addabsence,
 * which creates each Absence from its ten values and appends it, and read it back through
 * getAbsences. The list is created empty in the constructor and never replaced, so getAbsences
 * never returns null and hands back the live list itself. Absence is an inner, non-static class,
 * so each one is tied to the AbsencesListEmployee that created it.
 */
package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.Date;

public class AbsencesListEmployee extends WSResponse{

	/**
	 * Kept in insertion order; duplicates are allowed since nothing checks for them.
	 */
	private ArrayList<Absence> absences ;

	public AbsencesListEmployee(){
		super();
		absences = new ArrayList<Absence>();
	}
	/**
	 * Returns the new Absence so the caller can adjust it further; mind the argument order, with
	 * detail third and label, statut and totalAbsenceNumber last.
	 */
	public Absence addabsence(Date datdeb, Date datfin, String detail,
			String motifa, boolean afternoonStart, boolean morningEnd,
			int duration,String label,String statut,int totalAbsenceNumber){
		Absence absence = new Absence(datdeb, datfin, detail, motifa, afternoonStart, morningEnd, duration,label,statut,totalAbsenceNumber);
		absences.add(absence);
		return absence;


	}

	public ArrayList<Absence> getAbsences() {
		return absences;
	}

	/**
	 * Plain holder for one absence; the fields datdeb and datfin are exposed as getBegDate and
	 * getEndDate.
	 */
	public class Absence{
		private 	Date datdeb ;
		private 	String motifa;
		private 	Date datfin;
		private boolean afternoonStart;
		private int duration;
		private boolean morningEnd;
		private String label;
		private String statut;
		private int totalAbsenceNumber;
		private String detail;

		/**
		 * Leaves every field at its default: null references, false flags and zero counts.
		 */
		public Absence(){}
		public Absence(Date datdeb, Date datfin, String detail,
				String motifa, boolean afternoonStart, boolean morningEnd,
				int duration,String label,String statut ,int totalAbsenceNumber) {
			super();
			this.label=label;
			this.detail=detail;
			this.datdeb = datdeb;
			this.datfin = datfin;
			this.motifa = motifa;
			this.afternoonStart = afternoonStart;
			this.duration = duration;
			this.morningEnd = morningEnd;
			this.statut = statut;
			this.totalAbsenceNumber = totalAbsenceNumber;

		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public boolean isMorningEnd() {
			return morningEnd;
		}

		public void setMorningEnd(boolean morningEnd) {
			this.morningEnd = morningEnd;
		}

		public Date getEndDate() {
			return datfin;
		}
		public void setEndDate(Date datfin) {
			this.datfin = datfin;
		}
		public boolean isAfternoonStart() {
			return afternoonStart;
		}
		public void setAfternoonStart(boolean afternoonStart) {
			this.afternoonStart = afternoonStart;
		}
		public Date getBegDate() {
			return datdeb;
		}
		public void setBegDate(Date datdeb) {
			this.datdeb = datdeb;
		}
		public String getMotifa() {
			return motifa;
		}
		public void setMotifa(String motifa) {
			this.motifa = motifa;
		}
		public int getDuration() {
			return duration;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public String getStatut() {
			return statut;
		}
		public void setStatut(String statut) {
			this.statut = statut;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
		public int getTotalAbsenceNumber() {
			return totalAbsenceNumber;
		}
		public void setTotalAbsenceNumber(int totalAbsenceNumber) {
			this.totalAbsenceNumber = totalAbsenceNumber;
		}

	}




}
