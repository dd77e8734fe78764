package com.quatetro.android.data;

import java.util.ArrayList;
import java.util.List;

public class OrgUnitDetailResp extends WSResponse {

	public static class Detail {

		/**
		 * Wraps the list of org units; the list starts empty and grows only through addUnit or
		 * through the list returned by getOrgUnit.
		 */
		public static class OrgUnits {

			public static class OrgUnit {

				protected String code;

				protected String label;

				/**
				 * Integer rather than int, so a count that was never set stays null instead of
				 * reading as zero.
				 */
				protected Integer nbEmployee;

				public OrgUnit() {
				}
				
				/**
				 * Récupère la valeur de la propriété code.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getCode() {
					return code;
				}

				/**
				 * Définit la valeur de la propriété code.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setCode(String value) {
					this.code = value;
				}

				/**
				 * Récupère la valeur de la propriété label.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getLabel() {
					return label;
				}

				/**
				 * Définit la valeur de la propriété label.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setLabel(String value) {
					this.label = value;
				}

				/**
				 * Récupère la valeur de la propriété nbEmployee.
				 * 
				 * @return possible object is {@link Integer }
				 * 
				 */
				public Integer getNbEmployee() {
					return nbEmployee;
				}

				/**
				 * Définit la valeur de la propriété nbEmployee.
				 * 
				 * @param value
				 *            allowed object is {@link Integer }
				 * 
				 */
				public void setNbEmployee(Integer value) {
					this.nbEmployee = value;
				}

			}

			protected List<OrgUnit> orgUnit = new ArrayList<OrgUnit>();

			public OrgUnits() {
			}

			/**
			 * Recreates the list if the field was set to null, so this never returns null. Returns
			 * the live list, not a copy.
			 */
			public List<OrgUnit> getOrgUnit() {
				if (orgUnit == null) {
					orgUnit = new ArrayList<OrgUnit>();
				}
				return this.orgUnit;
			}

			/**
			 * Adds straight to the field without the null check above, and accepts null and
			 * duplicate entries.
			 */
			public void addUnit(OrgUnit orgUnit) {
				this.orgUnit.add(orgUnit);
			}

		}

		protected OrgUnits orgUnits;

		/**
		 * There is no no-arg constructor; orgUnits may be passed as null, and getOrgUnits then
		 * returns null.
		 */
		public Detail(OrgUnits orgUnits) {
			this.orgUnits = orgUnits;
		}

		/**
		 * Récupère la valeur de la propriété orgUnits.
		 * 
		 * @return possible object is {@link Detail.OrgUnits }
		 * 
		 */
		public OrgUnits getOrgUnits() {
			return orgUnits;
		}

		/**
		 * Définit la valeur de la propriété orgUnits.
		 * 
		 * @param value
		 *            allowed object is {@link Detail.OrgUnits }
		 * 
		 */
		public void setOrgUnits(OrgUnits value) {
			this.orgUnits = value;
		}

	}

	/**
	 * Récupère la valeur de la propriété detail.
	 * 
	 * @return possible object is {@link OrgUnitDetailResp.Detail }
	 * 
	 */
	public Detail getDetail() {
		return detail;
	}

	/**
	 * Définit la valeur de la propriété detail.
	 * 
	 * @param value
	 *            allowed object is {@link OrgUnitDetailResp.Detail }
	 * 
	 */
	public void setDetail(Detail value) {
		this.detail = value;
	}

	protected Detail detail;

}
