/*
 * Response listing Motif entries for a language given at construction; addMotif builds each Motif,
 * passing that language, and appends it to a list created empty in the constructor, which
 * getMotifs returns directly.
 */
package com.quatetro.android.data;

import java.util.ArrayList;

public class MotifResp extends WSResponse{
	
	private ArrayList<Motif> motifs;
	private String language;
	
	public MotifResp(String language) {
		super();
		motifs = new ArrayList<Motif>();
		this.language = language;
		
	}

	/**
	 * Argument order is label, id, balance, accured; balance comes before accured here and in the
	 * Motif constructor.
	 */
	public Motif addMotif(String label, String id, double balance,
			double accured) {
		Motif motif = new Motif(language, label, id, balance, accured);
		motifs.add(motif);
		return motif;
	}

	public ArrayList<Motif> getMotifs() {
		return motifs;
	}
	

	public static class Motif {

		private String label;
		private String id;
		private double accured;
		private double balance;
		
		public Motif(){}
		public Motif(String language, String label, String id, double balance,
				double accured) {
			this.label = label;
			this.id = id;
			this.accured = accured;
			this.balance = balance;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public double getBalance() {
			return balance;
		}
		public void setBalance(double balance) {
			this.balance = balance;
		}
		public double getAccured() {
			return accured;
		}
		public void setAccured(double accured) {
			this.accured = accured;
		}
		
		/**
		 * Returns the label alone, which may be null.
		 */
		public String toString(){
			return label;
		}
	}

}
