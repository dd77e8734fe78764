/*
 * Response holding one employee's administrative detail: current position, job and org unit, hire
 * date, and a history of dated position labels. The outer object only wraps a Detail, and its
 * toString delegates to it, which in turn calls toString on the hire date and the PositionHistory,
 * so printing needs detail, hireDate and positionHistory all set. PositionHistory keeps Position
 * entries in a list that callers fill through addPosition or by adding to the list getPosition
 * returns.
 */
package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdministrativeDetailResp extends WSResponse{

	  /**
	   * Null until setDetail is called; no constructor here sets it.
	   */
	  protected Detail detail;

	  
	  public Detail getDetail() {
	        return detail;
	    }

	    public void setDetail(Detail value) {
	        this.detail = value;
	    }
	    
	    /**
	     * Requires detail to be non-null, since it is dereferenced directly.
	     */
	    public String toString(){
	    	return this.detail.toString();
	    
	    }

	    
	public static class Detail {

		
        protected String currentPosition;
		protected String currentJob;
		protected String currentOrgUnit;
		protected Date hireDate;  
		protected PositionHistory positionHistory;
		
		/**
		 * Joins each label directly to its value with no separator, for example
		 * currentPositionP1currentJobJ1, and formats hireDate in the device locale.
		 */
		public String toString(){
			return "currentPosition"+this.currentPosition+"currentJob"+this.currentJob+"currentOrgUnit"+this.currentOrgUnit+
					"hireDate"+hireDate.toLocaleString()+"PositionHistory"+positionHistory.toString();
		}
		public Detail(String CurrentPosition,String currentJob,String CurrentOrgUnit,Date hireDate,PositionHistory positionHistory){
			this.currentPosition = CurrentPosition;
			this.currentJob = currentJob;
			this.currentOrgUnit= CurrentOrgUnit;
			this.hireDate = hireDate;
			this.positionHistory = positionHistory;
			
		}

		 public String getCurrentPosition() {
		        return currentPosition;
		    }

		    public void setCurrentPosition(String value) {
		        this.currentPosition = value;
		    }

		    public String getCurrentJob() {
		        return currentJob;
		    }

		    public void setCurrentJob(String value) {
		        this.currentJob = value;
		    }

		    public String getCurrentOrgUnit() {
		        return currentOrgUnit;
		    }

		    public void setCurrentOrgUnit(String value) {
		        this.currentOrgUnit = value;
		    }

		    public Date getHireDate() {
		        return hireDate;
		    }

		    public void setHireDate(Date value) {
		        this.hireDate = value;
		    }

		    public PositionHistory getPositionHistory() {
		        return positionHistory;
		    }

		    public void setPositionHistory(PositionHistory value) {
		        this.positionHistory = value;
		    }


		    public static class PositionHistory {

		        /**
		         * Initialised at declaration; getPosition also recreates it if it is null, while
		         * addPosition uses it directly.
		         */
		        protected List<Position> position = new ArrayList<Position>();

		        
		        public List<Position> getPosition() {
		            if (position == null) {
		                position = new ArrayList<Position>();
		            }
		            return this.position;
		        }
		        
		        public void addPosition(Position p){
		        	this.position.add(p);
		        	
		        }

		       public static class Position {

		            protected Date date;
		            protected String label;

		  
		            public Date getDate() {
		                return date;
		            }


		            public void setDate(Date value) {
		                this.date = value;
		            }


		            public String getLabel() {
		                return label;
		            }

		 			public void setLabel(String value) {
		                this.label = value;
		            }
		            
		            /**
		             * Produces text such as Label :ManagerDate followed by the Date's own
		             * toString; date must be non-null.
		             */
		            public String toString(){
		            	return "Label :"+label + "Date "+date.toString();
		            }
		     
		        }

		    }
	}
}
