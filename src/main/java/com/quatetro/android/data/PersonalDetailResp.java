package com.quatetro.android.data;

import java.util.Date;

public class PersonalDetailResp extends WSResponse {

	/**
	 * Delegates to detail, so detail must be set before this is called or a NullPointerException
	 * follows.
	 */
	@Override
	public String toString() {
		return detail.toString();
	}

	/**
	 * Personal details of one person. There is no no-arg constructor, so every field is supplied
	 * when it is built, though any object or String field may still be null.
	 */
	public static class Detail {

		public static class Address {

			protected String lineA;

			protected String lineB;

			protected String lineC;

			protected String lineD;

			public Address() {
			}

			/**
			 * Récupère la valeur de la propriété lineA.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLineA() {
				return lineA;
			}

			/**
			 * Définit la valeur de la propriété lineA.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLineA(String value) {
				this.lineA = value;
			}

			/**
			 * Récupère la valeur de la propriété lineB.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLineB() {
				return lineB;
			}

			/**
			 * Définit la valeur de la propriété lineB.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLineB(String value) {
				this.lineB = value;
			}

			/**
			 * Récupère la valeur de la propriété lineC.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLineC() {
				return lineC;
			}

			/**
			 * Définit la valeur de la propriété lineC.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLineC(String value) {
				this.lineC = value;
			}

			/**
			 * Récupère la valeur de la propriété lineD.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLineD() {
				return lineD;
			}

			/**
			 * Définit la valeur de la propriété lineD.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLineD(String value) {
				this.lineD = value;
			}

			/**
			 * Labels and values are joined with no separator, and null lines print as "null". For
			 * example, lineA "X" and lineB "Y" with the rest null give
			 * "lineAXlineBYlineCnulllineDnull".
			 */
			@Override
			public String toString() {
				return "lineA" + lineA + "lineB" + lineB + "lineC" + lineC + "lineD" + lineD;
			}

		}

		protected String identification;

		protected String codeNiss;

		protected String name;

		protected String maritalStatus;

		/**
		 * numberOfDependents and age are ints, so a missing value reads as 0 rather than null.
		 */
		protected int numberOfDependents;

		protected String phoneNumber;

		protected Date birthDate;

		protected int age;

		protected Address address;

		protected String mail;
		
		protected String country;

		/**
		 * Eleven positional parameters. age is taken as given and is not worked out from
		 * birthDate, so the two disagree if the caller passes mismatched values.
		 */
		public Detail(String identification, String codeNiss, String name,
				String maritalStatus, int numberOfDependents,
				String phoneNumber, Date birthDate, int age, Address address, String mail, String country) {
			super();
			this.identification = identification;
			this.codeNiss = codeNiss;
			this.name = name;
			this.maritalStatus = maritalStatus;
			this.numberOfDependents = numberOfDependents;
			this.phoneNumber = phoneNumber;
			this.birthDate = birthDate;
			this.age = age;
			this.address = address;
			this.mail = mail;
			this.country = country;
		}

		/**
		 * Récupère la valeur de la propriété identification.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getIdentification() {
			return identification;
		}

		/**
		 * Définit la valeur de la propriété identification.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setIdentification(String value) {
			this.identification = value;
		}

		/**
		 * Récupère la valeur de la propriété name.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getName() {
			return name;
		}

		/**
		 * Définit la valeur de la propriété name.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setName(String value) {
			this.name = value;
		}

		/**
		 * Récupère la valeur de la propriété maritalStatus.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getMaritalStatus() {
			return maritalStatus;
		}

		/**
		 * Définit la valeur de la propriété maritalStatus.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setMaritalStatus(String value) {
			this.maritalStatus = value;
		}

		/**
		 * Récupère la valeur de la propriété numberOfDependents.
		 */
		public int getNumberOfDependents() {
			return numberOfDependents;
		}

		/**
		 * Définit la valeur de la propriété numberOfDependents.
		 */
		public void setNumberOfDependents(int value) {
			this.numberOfDependents = value;
		}

		/**
		 * Récupère la valeur de la propriété phoneNumber.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getPhoneNumber() {
			return phoneNumber;
		}

		/**
		 * Définit la valeur de la propriété phoneNumber.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setPhoneNumber(String value) {
			this.phoneNumber = value;
		}

		/**
		 * Récupère la valeur de la propriété birthDate.
		 * 
		 * @return possible object is {@link Date }
		 * 
		 */
		public Date getBirthDate() {
			return birthDate;
		}

		/**
		 * Définit la valeur de la propriété birthDate.
		 * 
		 * @param value
		 *            allowed object is {@link Date }
		 * 
		 */
		public void setBirthDate(Date value) {
			this.birthDate = value;
		}

		/**
		 * Récupère la valeur de la propriété age.
		 */
		public int getAge() {
			return age;
		}

		/**
		 * Définit la valeur de la propriété age.
		 */
		public void setAge(int value) {
			this.age = value;
		}

		/**
		 * Récupère la valeur de la propriété address.
		 * 
		 * @return possible object is {@link PersonalDetailResp.Detail.Address
		 *         }
		 * 
		 */
		public Address getAddress() {
			return address;
		}

		/**
		 * Définit la valeur de la propriété address.
		 * 
		 * @param value
		 *            allowed object is {@link PersonalDetailResp.Detail.Address
		 *            }
		 * 
		 */
		public void setAddress(Address value) {
			this.address = value;
		}

		/**
		 * Needs birthDate and address to be non-null, else it throws NullPointerException.
		 * toGMTString formats the date in GMT whatever the device time zone. mail and country are
		 * left out of the text.
		 */
		public String toString() {
			return " identification = " + identification + "codeNiss = "
					+ codeNiss + " name = " + name + " maritalStatus = "
					+ maritalStatus + " numberOfDependents = "
					+ numberOfDependents + " phoneNumber = " + phoneNumber
					+ " birthDate = " + birthDate.toGMTString() + " age = "
					+ age + " address = " + address.toString();
		}

		public String getCodeNiss() {
			return codeNiss;
		}

		public void setCodeNiss(String codeNiss) {
			this.codeNiss = codeNiss;
		}

		/**
		 * @return the mail
		 */
		public String getMail() {
			return mail;
		}

		/**
		 * @param mail
		 *            the mail to set
		 */
		public void setMail(String mail) {
			this.mail = mail;
		}

		/**
		 * @return the country
		 */
		public String getCountry() {
			return country;
		}

		/**
		 * @param country
		 *            the country to set
		 */
		public void setCountry(String country) {
			this.country = country;
		}

	}

	protected Detail detail;

	/**
	 * Récupère la valeur de la propriété detail.
	 * 
	 * @return possible object is {@link PersonalDetailResp.Detail }
	 * 
	 */
	public Detail getDetail() {
		return detail;
	}

	/**
	 * Définit la valeur de la propriété detail.
	 * 
	 * @param value
	 *            allowed object is {@link PersonalDetailResp.Detail }
	 * 
	 */
	public void setDetail(Detail value) {
		this.detail = value;
	}

}
