/*
 * Collects NumberOfTasks entries, each an nbrTasksResp value, a number and a name, in an ArrayList
 * that addNumberOfTasks appends to in call order; getNumberOfTasks returns that same list and
 * setNumberOfTasks swaps it out.
 */
package com.quatetro.android.data;

import java.util.ArrayList;

public class NumberOfTasksResp extends WSResponse {

	public static class NumberOfTasks {
		private int nbrTasksResp;

		private int number;

		private String name;

		public NumberOfTasks(){
			
		}
		public NumberOfTasks(int nbrTasksResp, int number, String name) {
			super();
			this.nbrTasksResp = nbrTasksResp;
			this.number = number;
			this.name = name;
		}

		public int getNbrTasksResp() {
			return nbrTasksResp;
		}

		public void setNbrTasksResp(int nbrTasksResp) {
			this.nbrTasksResp = nbrTasksResp;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	};

	private ArrayList<NumberOfTasks> numberOfTasks;

	public NumberOfTasksResp() {
		numberOfTasks = new ArrayList<NumberOfTasks>();
	}

	/**
	 * Appends to whichever list is current, including one given to setNumberOfTasks; after
	 * setNumberOfTasks(null) this call throws NullPointerException.
	 */
	public NumberOfTasks addNumberOfTasks(int nbrTasksResp, int number,
			String name) {
		NumberOfTasks t = new NumberOfTasks(nbrTasksResp, number, name);
		numberOfTasks.add(t);
		return t;
	}

	public ArrayList<NumberOfTasks> getNumberOfTasks() {
		return numberOfTasks;
	}

	public void setNumberOfTasks(ArrayList<NumberOfTasks> numberOfTasks) {
		this.numberOfTasks = numberOfTasks;
	}
	
}
