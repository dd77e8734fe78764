/*
 * Wraps one contract Detail, null until setDetail is called; the outer class adds nothing else to
 * WSResponse. Detail is a static nested value holder whose constructor sets every field at once
 * and whose setters change them one at a time.
 */
package com.quatetro.android.data;

/**
 * 
 *         This class represent Salary Contract response from server
 * 
 */

public class ContractDetailResp extends WSResponse {
	/**
	 * Protected, so subclasses can read it directly without the getter.
	 */
	protected Detail detail;

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail value) {
		this.detail = value;
	}

	public static class Detail {

		protected String type;
		protected String qualification;
		protected String classification;
		protected double fte;
		protected String echelle;
		protected String echelon;
		protected String stat;
		protected double tempsContractuelle;
		protected double HeureContractuelle;

		/**
		 * The parameter order differs from the field order: stat comes fourth, before fte, and
		 * echelle and echelon come last, so positional calls must follow this signature rather
		 * than the field list.
		 */
		public Detail(String type, String qualification, String classification,
				String stat, double fte, double tempsContractuelle,
				double HeureContractuelle, String echelle, String echelon) {
			
			this.type = type;
			this.qualification = qualification;
			this.classification = classification;
			this.fte = fte;
			this.echelle = echelle;
			this.echelon = echelon;
			this.stat = stat;
			this.tempsContractuelle = tempsContractuelle;
			this.HeureContractuelle = HeureContractuelle;

		}

		public String getStat() {
			return stat;
		}

		public void setStat(String stat) {
			this.stat = stat;
		}

		public double getTempsContractuelle() {
			return tempsContractuelle;
		}

		public void setTempsContractuelle(double tempsContractuelle) {
			this.tempsContractuelle = tempsContractuelle;
		}

		public double getHeureContractuelle() {
			return HeureContractuelle;
		}

		/**
		 * The parameter is lower-case heureContractuelle, so the unqualified assignment reaches
		 * the capitalised field without needing this.
		 */
		public void setHeureContractuelle(double heureContractuelle) {
			HeureContractuelle = heureContractuelle;
		}

		public String getType() {
			return type;
		}

		public void setType(String value) {
			this.type = value;
		}

		public String getQualification() {
			return qualification;
		}

		public void setQualification(String value) {
			this.qualification = value;
		}

		public String getClassification() {
			return classification;
		}

		public void setClassification(String value) {
			this.classification = value;
		}

		public double getFte() {
			return fte;
		}

		public void setFte(double value) {
			this.fte = value;
		}

		public String getEchelle() {
			return echelle;
		}

		public void setEchelle(String echelle) {
			this.echelle = echelle;
		}

		public String getEchelon() {
			return echelon;
		}

		public void setEchelon(String echelon) {
			this.echelon = echelon;
		}

	}

}
