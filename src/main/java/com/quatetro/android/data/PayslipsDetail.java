/*
 * Carries the values of one payslip detail as a WSResponse: identity fields such as name, job and
 * position, a stat value, and a long run of pay figures. Every value, figures included, is held as
 * a String with no parsing, rounding or cross-checking, so the getters return exactly the text
 * that was supplied. An instance is filled either all at once by the all-arguments constructor, or
 * field by field through the plain setters after the no-argument constructor.
 */
package com.quatetro.android.data;

public class PayslipsDetail extends WSResponse {

	private String name;

	private String identification;

	private String classification;

	private String job;

	private String position;

	/**
	 * topay is independent of grossSalary, totalDeduction and the other figures; nothing here
	 * derives it from them, so a caller that changes one must update the others itself.
	 */
	private String topay;

	private String grossSalary;

	/**
	 * yearlyGrossSalary is not accumulated from grossSalary; both are set separately, and the same
	 * holds for yearlyTaxable against salaryTaxable.
	 */
	private String yearlyGrossSalary;

	private String salaryTaxable;

	private String yearlyTaxable;

	private String cotisationSS;

	private String irpf;

	private String totalDeduction;

	private String severanceIndemnity;

	private String grossPay;

	private String withholdingTax;

	private String socialSecurity;

	private String otherCharges;

	private String netCash;

	private String monthlySalary;

	private String housingAllowance;

	private String insuranceContribution;

	private String taxes;

	/**
	 * These six share one declaration and, like the rest, are read and written only through their
	 * own getter and setter pairs; they start null under the no-argument constructor.
	 */
	private String revenubrut, cotisationonss, bonusemploi, revenuimpossable,
			precompteprofessionel, revenunet;
	
	/**
	 * stat is the sixth constructor argument although it is declared last and assigned last; the
	 * assignment order has no effect because each field is set independently.
	 */
	private String stat;

	/**
	 * Every parameter is a String and all are bound by position, so two swapped arguments still
	 * compile and silently land in the wrong fields. Callers must follow this parameter list,
	 * which puts stat right after position and so differs from the field declaration order.
	 */
	public PayslipsDetail(String name, String identification,
			String classification, String job, String position, String stat,
			String topay, String grossSalary, String yearlyGrossSalary,
			String salaryTaxable, String yearlyTaxable, String cotisationSS,
			String irpf, String totalDeduction, String severanceIndemnity,
			String grossPay, String withholdingTax, String socialSecurity,
			String otherCharges, String netCash, String monthlySalary,
			String housingAllowance, String insuranceContribution,
			String taxes, String revenubrut, String cotisationonss,
			String bonusemploi, String revenuimpossable,
			String precompteprofessionel, String revenunet) {
		this.name = name;
		this.identification = identification;
		this.classification = classification;
		this.job = job;
		this.position = position;
		this.topay = topay;
		this.grossSalary = grossSalary;
		this.yearlyGrossSalary = yearlyGrossSalary;
		this.salaryTaxable = salaryTaxable;
		this.yearlyTaxable = yearlyTaxable;
		this.cotisationSS = cotisationSS;
		this.irpf = irpf;
		this.totalDeduction = totalDeduction;
		this.severanceIndemnity = severanceIndemnity;
		this.grossPay = grossPay;
		this.withholdingTax = withholdingTax;
		this.socialSecurity = socialSecurity;
		this.otherCharges = otherCharges;
		this.netCash = netCash;
		this.monthlySalary = monthlySalary;
		this.housingAllowance = housingAllowance;
		this.insuranceContribution = insuranceContribution;
		this.taxes = taxes;
		this.revenubrut = revenubrut;
		this.cotisationonss = cotisationonss;
		this.bonusemploi = bonusemploi;
		this.revenuimpossable = revenuimpossable;
		this.precompteprofessionel = precompteprofessionel;
		this.revenunet = revenunet;
		this.stat = stat;
	}

	public String getRevenubrut() {
		return revenubrut;
	}

	/**
	 * Setters overwrite without validation; null and empty strings are stored as given.
	 */
	public void setRevenubrut(String revenubrut) {
		this.revenubrut = revenubrut;
	}
	
	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getCotisationonss() {
		return cotisationonss;
	}

	public void setCotisationonss(String cotisationonss) {
		this.cotisationonss = cotisationonss;
	}

	public String getBonusemploi() {
		return bonusemploi;
	}

	public void setBonusemploi(String bonusemploi) {
		this.bonusemploi = bonusemploi;
	}

	public String getRevenuimpossable() {
		return revenuimpossable;
	}

	public void setRevenuimpossable(String revenuimpossable) {
		this.revenuimpossable = revenuimpossable;
	}

	public String getPrecompteprofessionel() {
		return precompteprofessionel;
	}

	public void setPrecompteprofessionel(String precompteprofessionel) {
		this.precompteprofessionel = precompteprofessionel;
	}

	public String getRevenunet() {
		return revenunet;
	}

	public void setRevenunet(String revenunet) {
		this.revenunet = revenunet;
	}

	/**
	 * monthlySalary, housingAllowance, insuranceContribution and taxes are separate from
	 * grossSalary and netCash; no method here combines them, so any total must be computed by the
	 * caller.
	 */
	public String getMonthlySalary() {
		return monthlySalary;
	}

	public void setMonthlySalary(String monthlySalary) {
		this.monthlySalary = monthlySalary;
	}

	public String getHousingAllowance() {
		return housingAllowance;
	}

	public void setHousingAllowance(String housingAllowance) {
		this.housingAllowance = housingAllowance;
	}

	public String getInsuranceContribution() {
		return insuranceContribution;
	}

	public void setInsuranceContribution(String insuranceContribution) {
		this.insuranceContribution = insuranceContribution;
	}

	public String getTaxes() {
		return taxes;
	}

	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTopay() {
		return topay;
	}

	public void setTopay(String topay) {
		this.topay = topay;
	}

	public String getGrossSalary() {
		return grossSalary;
	}

	public void setGrossSalary(String grossSalary) {
		this.grossSalary = grossSalary;
	}

	public String getYearlyGrossSalary() {
		return yearlyGrossSalary;
	}

	public void setYearlyGrossSalary(String yearlyGrossSalary) {
		this.yearlyGrossSalary = yearlyGrossSalary;
	}

	public String getSalaryTaxable() {
		return salaryTaxable;
	}

	public void setSalaryTaxable(String salaryTaxable) {
		this.salaryTaxable = salaryTaxable;
	}

	public String getYearlyTaxable() {
		return yearlyTaxable;
	}

	public void setYearlyTaxable(String yearlyTaxable) {
		this.yearlyTaxable = yearlyTaxable;
	}

	/**
	 * Leaves every field null; each getter returns null until the matching setter, or the other
	 * constructor, supplies a value.
	 */
	public PayslipsDetail() {
	}

	/**
	 * Récupère la valeur de la propriété cotisationSS.
	 */
	public String getCotisationSS() {
		// Returns the stored text as is; any number formatting comes from whatever string was set.
		return cotisationSS;
	}

	/**
	 * Définit la valeur de la propriété cotisationSS.
	 */
	public void setCotisationSS(String value) {
		this.cotisationSS = value;
	}

	/**
	 * Récupère la valeur de la propriété irpf.
	 */
	public String getIrpf() {
		return irpf;
	}

	/**
	 * Définit la valeur de la propriété irpf.
	 */
	public void setIrpf(String value) {
		this.irpf = value;
	}

	/**
	 * Récupère la valeur de la propriété totalDeduction.
	 */
	public String getTotalDeduction() {
		return totalDeduction;
	}

	/**
	 * Définit la valeur de la propriété totalDeduction.
	 */
	public void setTotalDeduction(String value) {
		// totalDeduction is stored on its own and is not recomputed when cotisationSS or irpf
		// change.
		this.totalDeduction = value;
	}

	/**
	 * Récupère la valeur de la propriété severanceIndemnity.
	 */
	public String getSeveranceIndemnity() {
		return severanceIndemnity;
	}

	/**
	 * Définit la valeur de la propriété severanceIndemnity.
	 */
	public void setSeveranceIndemnity(String value) {
		this.severanceIndemnity = value;
	}

	/**
	 * Récupère la valeur de la propriété grossPay.
	 */
	public String getGrossPay() {
		return grossPay;
	}

	/**
	 * Définit la valeur de la propriété grossPay.
	 */
	public void setGrossPay(String value) {
		// grossPay and grossSalary are distinct fields with no link between them in this class.
		this.grossPay = value;
	}

	/**
	 * Récupère la valeur de la propriété withholdingTax.
	 */
	public String getWithholdingTax() {
		return withholdingTax;
	}

	/**
	 * Définit la valeur de la propriété withholdingTax.
	 */
	public void setWithholdingTax(String value) {
		this.withholdingTax = value;
	}

	/**
	 * Récupère la valeur de la propriété socialSecurity.
	 */
	public String getSocialSecurity() {
		return socialSecurity;
	}

	/**
	 * Définit la valeur de la propriété socialSecurity.
	 */
	public void setSocialSecurity(String value) {
		this.socialSecurity = value;
	}

	/**
	 * Récupère la valeur de la propriété otherCharges.
	 */
	public String getOtherCharges() {
		return otherCharges;
	}

	/**
	 * Définit la valeur de la propriété otherCharges.
	 */
	public void setOtherCharges(String value) {
		this.otherCharges = value;
	}

	/**
	 * Récupère la valeur de la propriété netCash.
	 */
	public String getNetCash() {
		return netCash;
	}

	/**
	 * Définit la valeur de la propriété netCash.
	 */
	public void setNetCash(String value) {
		// netCash is stored as given and is not checked against any other field.
		this.netCash = value;
	}

}
