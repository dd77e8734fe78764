/*
 * Walks the record screens as a user would: each test logs in, taps menu entries by their visible
 * label and reads the views of the screen each tap starts. It checks the values the server returns
 * and which rows a country's layout hides or shows. open and payslip chain login, tap, next and
 * idle, so every returned screen has already finished loading. row reads a list row as the ordered
 * texts of its visible views, so hidden fields drop out of the comparison.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

/** Payslips, my information, and a manager's view of his team's records. */
public class RecordsTest extends ServiceFixture {

	/** Taps the entry with that label and returns the loaded screen it opens. */
	private static <T extends Activity> T open(Activity from, int entry, Class<T> type) {
		// Lets the previous screen finish its own loading first, so the entry's text is on screen
		// when tap searches the view tree for it.
		idle();
		tap(from, entry);
		T screen = next(type);
		// The new screen's loaded data reaches it through the main looper; this idle lets it fill
		// its views before the caller reads them.
		idle();
		return screen;
	}

	private static MyDocs myDocs(String user) {
		return open(logIn(user, user + "2026"), R.string.myinformation, MyDocs.class);
	}

	/** Opens the user's payslips and the one in that row. */
	private static PayslipDetails payslip(String user, int row) {
		Payslips list = open(logIn(user, user + "2026"), R.string.mypayslips, Payslips.class);
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, row, 0);
		PayslipDetails details = next(PayslipDetails.class);
		idle();
		return details;
	}

	/** The texts of the list's row built by the screen's adapter. */
	private static List<String> row(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// A null convertView makes the adapter build a fresh row, and texts keeps only visible,
		// non-empty texts in tree order, so a hidden field is absent from the list rather than an
		// empty string.
		return texts(view.getAdapter().getView(position, null, view));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/** Checks the views of the ids given, each followed by the text it must show. */
	private static void assertShows(Activity screen, Object... idsAndTexts) {
		// Arguments come in id, text pairs; an odd count throws ArrayIndexOutOfBoundsException at
		// the last id, and a non-Integer id fails the cast.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			assertEquals(idsAndTexts[i + 1], text(screen, (Integer) idsAndTexts[i]));
		}
	}

	private static String date(String day) throws Exception {
		// Formats with the default locale's default date style, so expectations follow the locale
		// the test runs under rather than a fixed pattern.
		return DateFormat.getDateInstance().format(new SimpleDateFormat("yyyy-MM-dd").parse(day));
	}

	@Test
	public void payslipListOpensAFrenchPayslip() throws Exception {
		Payslips list = open(logIn("emma", "emma2026"), R.string.mypayslips, Payslips.class);
		// Row 0 is February; with a count of two, row 1 opened next is January.
		assertEquals(Arrays.asList("Février 2026 2", "Du " + date("2026-02-01"), date("2026-02-28")), row(list, R.id.listView1, 0));
		assertEquals(2, ((ListView) list.findViewById(R.id.listView1)).getCount());

		PayslipDetails january = payslip("emma", 1);
		assertShows(january, R.id.nom1, "Emma Durand", R.id.identification, "2 90 05 75 112 034", R.id.position, "Comptable confirmée",
				R.id.monthlySalary, "3 000,00", R.id.salaire_brut, "3 150,00", R.id.taxes, "210,00", R.id.net_a_payer, "2 247,00");
	}

	@Test
	public void eachPayslipTypeFillsItsLayout() {
		// MA: the shared fields are filled first, then the type's own values replace them.
		PayslipDetails ma = payslip("karim", 0);
		assertShows(ma, R.id.salaireBrute, "12 000,00", R.id.cumulBrute, "1 450,00", R.id.salaireNetImposable, "537,60",
				R.id.cumulNetImposable, "1 987,60", R.id.netAPayer, "10 012,40");
		assertShows(payslip("nina", 0), R.id.salaireBrute, "7 800,00", R.id.impotSource, "780,00", R.id.securiteSocial, "413,40",
				R.id.autresCharges, "325,00", R.id.netPayer, "6 281,60");
		assertShows(payslip("lotte", 0), R.id.stat, "Employé", R.id.revenubrut, "4 200,00", R.id.cotisationonss, "548,94",
				R.id.bonnusemploi, "0,00", R.id.revenuimpossable, "3 651,06", R.id.precompteprofessionnel, "1 010,32", R.id.revenunet, "2 640,74");
		assertShows(payslip("giulia", 0), R.id.previdenziale, "412,80", R.id.irpef, "689,50", R.id.tfr, "238,40");
		// IN: the default layout, without the identification row under that localisation.
		PayslipDetails in = payslip("ravi", 0);
		assertShows(in, R.id.monthlySalary, "85 000,00", R.id.housingAllowance, "34 000,00", R.id.insuranceContribution, "10 200,00",
				R.id.taxes, "12 400,00", R.id.net_a_payer, "96 400,00");
		// GONE rather than INVISIBLE: under this localisation the block takes no space at all.
		assertEquals(View.GONE, visibility(in, R.id.linearLayout6));
	}

	@Test
	public void personalDataOfAnEmployee() throws Exception {
		MyDocs docs = myDocs("emma");
		assertEquals(View.GONE, visibility(docs, R.id.org_unit_menu_layout));
		PersonalData personal = open(docs, R.string.personal_data, PersonalData.class);
		// Age is worked out from today so the test keeps passing as years go by; the day before a
		// birthday Period still counts the previous year, so age rises only on the birthday
		// itself.
		int age = Period.between(LocalDate.of(1990, 5, 14), LocalDate.now()).getYears();
		assertShows(personal, R.id.identification, "2 90 05 75 112 034", R.id.name, "Emma Durand", R.id.maritalStatus, "Mariée",
				R.id.numberOfDependents, "2", R.id.age, String.valueOf(age), R.id.birthDate, date("1990-05-14"),
				R.id.phoneNumber, "01 44 55 66 77", R.id.lineA, "12 rue des Lilas", R.id.lineC, "75011 Paris");
		// None of these rows apply to this employee's profile, so each must be GONE, not merely
		// empty.
		for (int id : new int[] {R.id.codeniss_layout_det, R.id.mail_Layout, R.id.country, R.id.lineB, R.id.lineD}) {
			assertEquals(View.GONE, visibility(personal, id));
		}
		assertEquals(View.VISIBLE, visibility(personal, R.id.age_layout));
		// An employee's own number is not offered to the dialer.
		assertFalse(personal.findViewById(R.id.phoneNumber).hasOnClickListeners());

		// Coming back while the detail still loads leaves no spinner on screen.
		personal.onResume();
		// A second resume before idling overlaps the first; after idling, every dialog ever shown
		// must be closed, so neither pass may leave its progress dialog open.
		personal.onResume();
		idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void administrativeContractCompensationAndSkills() throws Exception {
		MyDocs docs = myDocs("emma");
		AdministrativeData administrative = open(docs, R.string.administrative_data, AdministrativeData.class);
		assertShows(administrative, R.id.currentPosition, "Comptable confirmée", R.id.currentJob, "Comptable",
				R.id.currentOrgUnit, "Finance", R.id.hireDate, date("2015-09-01"));
		// Positions are listed latest first, each with its date.
		assertEquals(Arrays.asList("Comptable confirmée", date("2020-01-01")), row(administrative, R.id.listPosition, 0));
		assertEquals(Arrays.asList("Assistante comptable", date("2015-09-01")), row(administrative, R.id.listPosition, 1));

		ContractData contract = open(docs, R.string.contract_data, ContractData.class);
		assertShows(contract, R.id.type_contrat, "CDI", R.id.qualification, "Cadre", R.id.classification, "Niveau 5", R.id.fte, "0.8");
		assertEquals(View.GONE, visibility(contract, R.id.linearLayout1));

		OrgUnitData compensation = open(docs, R.string.remuneration, OrgUnitData.class);
		// The amount is formatted with the default locale's NumberFormat, so grouping and decimal
		// marks match the test locale; the currency code follows after a space.
		assertShows(compensation, R.id.compensation, NumberFormat.getInstance().format(37800.5) + " EUR");

		TalentData talent = open(docs, R.string.talent_data, TalentData.class);
		assertEquals(Arrays.asList("Comptabilité", "Expert"), row(talent, R.id.listSkills, 0));
		assertEquals(2, ((ListView) talent.findViewById(R.id.listSkills)).getCount());
	}

	@Test
	public void belgianRecordsUseTheirLayouts() throws Exception {
		MyDocs docs = myDocs("lotte");
		// This profile's menu has no compensation entry but shows the org unit entry that the
		// other employee's menu hides.
		assertEquals(View.GONE, visibility(docs, R.id.remuneration_id));
		assertEquals(View.VISIBLE, visibility(docs, R.id.org_unit_menu_layout));

		PersonalData personal = open(docs, R.string.personal_data, PersonalData.class);
		assertShows(personal, R.id.codeniss, "88030212345", R.id.numberOfDependents, "1", R.id.country, "Belgique");
		assertEquals(View.VISIBLE, visibility(personal, R.id.codeniss_layout_det));
		assertEquals(View.GONE, visibility(personal, R.id.age_layout));

		AdministrativeData administrative = open(docs, R.string.administrative_data, AdministrativeData.class);
		assertShows(administrative, R.id.currentPosition, "Responsable des ventes Benelux", R.id.currentOrgUnit, "Ventes Bruxelles");

		ContractData contract = open(docs, R.string.contract_data, ContractData.class);
		assertShows(contract, R.id.type_contrat_be, "CDI", R.id.qualification_be, "Employée", R.id.classification_be, "Classe C",
				R.id.tempsContractuelBe, "80.0", R.id.heureContractuelBe, "30.4");
		// The Belgian layout uses its own field ids, so the generic fte view does not exist here
		// at all.
		assertNull(contract.findViewById(R.id.fte));
	}

	@Test
	public void moroccanContractShowsTheScale() {
		ContractData contract = open(myDocs("karim"), R.string.contract_data, ContractData.class);
		// The linearLayout1 block, GONE for the first contract checked, is visible here alongside
		// the echelle and echelon values.
		assertEquals(View.VISIBLE, visibility(contract, R.id.linearLayout1));
		assertShows(contract, R.id.echelle, "10", R.id.echelon, "3", R.id.fte, "1.0");
	}

	@Test
	@Config(qualifiers = "it-rIT")
	public void managerSeesTheOrgUnitsHeHeads() {
		OrgUnitManager units = open(myDocs("ravi"), R.string.uO, OrgUnitManager.class);
		assertEquals(Arrays.asList("R&D Bangalore", "1", "BLR"), row(units, R.id.orgUnitManagerList, 0));
		assertEquals(Arrays.asList("Ventes Europe", "3", "INT"), row(units, R.id.orgUnitManagerList, 1));
		// On an Italian phone, a manager without records of his own.
		units = open(myDocs("marc"), R.string.uO, OrgUnitManager.class);
		assertEquals(Arrays.asList("Finance", "1", "FIN"), row(units, R.id.orgUnitManagerList, 0));
	}

	@Test
	public void teamRecordsOpenAMemberWithDialAndMail() {
		MyTeamDossier team = open(logIn("ravi", "ravi2026"), R.string.employees, MyTeamDossier.class);
		// Row 1 is only read as text, while row 0 is clicked, which opens that member's records as
		// a MyDocs screen.
		assertEquals(Arrays.asList("Nina Keller"), row(team, R.id.myTeamList, 1));
		((ListView) team.findViewById(R.id.myTeamList)).performItemClick(null, 0, 0);
		MyDocs docs = next(MyDocs.class);
		assertShows(docs, R.id.textView11, "Giulia Rossi");

		PersonalData personal = open(docs, R.string.personal_data, PersonalData.class);
		assertShows(personal, R.id.name, "Giulia Rossi", R.id.country, "Italia");
		Spanned mail = (Spanned) ((TextView) personal.findViewById(R.id.textView2)).getText();
		// The address view carries a URLSpan, so it is linked as a mailto link rather than shown
		// as plain text.
		assertEquals("mailto:giulia.rossi@quatetro.example", mail.getSpans(0, mail.length(), URLSpan.class)[0].getURL());
		personal.findViewById(R.id.phoneNumber).performClick();
		// Tapping a team member's number starts a dial intent with the number as a tel URI, unlike
		// the employee's own number, which has no click listener.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+39 02 555 0199", dial.getDataString());
	}
}
