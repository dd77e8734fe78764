/*
 * Login response listing the user's roles, each with a category code and a map of activities keyed
 * by id. The role list is created lazily by getRoles, and every other method reaches it through
 * getRoles, so none of them sees a null list. Lookups scan roles in insertion order:
 * getEmployeeRole returns the first employee-category role, getManagerRole every manager-category
 * role, and hasCategory whether any role matches. A warning string can be carried alongside.
 */
package com.quatetro.android.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *         This Object represent the server response to a login operation
 * 
 */
public class LoginResp extends WSResponse implements Serializable{
	
	
	
	private String warning;
	
	public LoginResp() {
		super();
	}



	public String getWarning() {
		return warning;
	}



	public void setWarning(String warning) {
		this.warning = warning;
	}



	public List<Role> getRoles() {
		if (roles == null) {
			roles = new ArrayList<Role>();
		}
		return this.roles;
	}

	/**
	 * Each role's category must be non-null, since equals is called on it.
	 */
	public boolean hasCategory(String category){		
		for (Role role: getRoles()){
			if (role.getCategory().equals(category)){
				return true;
			}
		}
		return false;
	}
	
	public Role addRole(String model, String parameter, String category, String name,
			String label, int nudoss, String localisation) {
		Role role = new Role(model, parameter, category, name, label, nudoss, localisation);
		getRoles().add(role);
		return role;
	}
	
	/**
	 * Returns null when no role has the employee category.
	 */
	public Role getEmployeeRole(){		
		for (Role role: getRoles()){
			if (role.getCategory().equals(CATEGORY_EMPLOYEE)){
				return role;
			}
		}
			
		return null;
	}
	
	/**
	 * Two passes: temp is sized to all roles, then the first cpt matches are copied into an
	 * exact-size array. Example: categories SSEMP, SSMNG, SSMNG give temp length 3, cpt 2 and a
	 * two-element result in list order; no match gives an empty array, never null.
	 */
	public Role[] getManagerRole(){		
		int cpt = 0;
		Role[] temp = new Role[getRoles().size()];
		for (Role role: getRoles()){
			if (role.getCategory().equals(CATEGORY_MANAGER)){
				temp[cpt] = role;
				cpt++;
			}
		}
		Role[] fin = new Role[cpt];
		for (int i =0;i<cpt;i++){
			fin[i] = temp[i];
		}
		return fin;
	}

	public static class Role implements Serializable{


		protected String model;
		protected String parameter;
		protected String category;
		protected String name;
		protected String label;
		protected int nudoss;
		protected String localisation;
		
		protected HashMap<String, Activity> activities;
		
		public Role(){}
		public Role(String model, String parameter, String category, String name,
				String label, int nudoss, String localisation){
			
			this.model = model;
			this.parameter = parameter;
			this.category = category;
			this.name = name;
			this.label = label;
			this.nudoss = nudoss;
			this.localisation = localisation;
		}
		public int getNudoss() {
			return nudoss;
		}

		public String getLabel() {
			return label;
		}

		public String getName() {
			return name;
		}

		public String getCategory() {
			return category;
		}

		public String getParameter() {
			return parameter;
		}

		public String getModel() {
			return model;
		}

		public HashMap<String, Activity> getActivities() {
			if (activities == null) {
				activities = new HashMap<String, Activity>();
			}
			return this.activities;
		}
		
		/**
		 * A second activity with the same id replaces the first in the map.
		 */
		public Activity addActivity(String id, String label){
			Activity activity = new Activity(id, label);
			getActivities().put(id, activity);
			return activity;
		}
		
		public boolean hasActivity(String id){
			return (getActivities().containsKey(id));
		}
		public String getLocalisation() {
			return localisation;
		}


		public void setLocalisation(String localisation) {
			this.localisation = localisation;
		}

		public static class Activity implements Serializable{

			public Activity(){}
			public Activity(String id, String label){
				this.id = id;
				this.label = label;
			}
			protected String id;
			protected String label;

			public String getId() {
				return id;
			}

			public String getLabel() {
				return label;
			}

		}
	}
	/**
	 * Null until first reached through getRoles or addRole.
	 */
	protected List<Role> roles;
	public static final String CATEGORY_EMPLOYEE = "SSEMP";
	public static final String CATEGORY_MANAGER = "SSMNG";
	private static final long serialVersionUID = 1L;
	
	

}
