/*
 * Exercises the competitor register dialog end to end. Each test opens PartyFilesDlg through
 * Screen.use, adds a uniquely named competitor with addCompetitor, and then works on one of the
 * dialog's tables through its context menu: competitors at index 0, memberships at 1, PZSS
 * licences at 2, judge licences at 3 and consents at 5. Every sub-dialog blocks until it is
 * closed, so its answers are queued with Program.whenShown or Screen.fill before the menu item
 * that opens it is fired. Results are checked by reading table cells back, and the club move is
 * also checked through the web service.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.Club;
import com.dorromex.model.Competitor;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The competitor register's jobs done through PartyFilesDlg and its tabs */
class PartyFilesJobsTest {

	/**
	 * Screen.use waits for a shell with this title before running each test's job.
	 */
	private static final String TITLE = "Kartoteka zawodników";

	@BeforeAll
	static void start() {
		Program.startAsAdmin();
	}

	/** Adds a competitor of this last name through the list's menu, leaves it selected and returns its id. */
	private static String addCompetitor(Shell shell, String lastName) {
		Table competitors = Program.find(shell, Table.class).get(0);
		// The fill is queued before the menu item fires, because "&Dodaj" opens the add dialog
		// modally. Its values go in order into last name, first name, an empty third field, a mail
		// field and the phone.
		Screen.fill("Dodanie zawodnika", "&Dodaj", lastName, "Anna", "", "anna@example.org", "600100200");
		Screen.menu(competitors, "&Dodaj");
		// The search panel is the control of the first expand item. Typing the last name and
		// firing its first button narrows the list, so the one-row assertion holds only while no
		// other competitor has this last name.
		Composite search = (Composite) Program.find(shell, ExpandBar.class).get(0).getItem(0).getControl();
		Program.find(search, Text.class).get(0).setText(lastName);
		Program.find(search, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(1, competitors.getItemCount());
		// Column 1 holds the last name and column 0 the id that is returned.
		Screen.select(competitors, 1, lastName);
		return competitors.getItem(0).getText(0);
	}

	@Test
	void competitorIsAddedFoundAndModified() {
		Screen.use(TITLE, () -> new PartyFilesDlg(new Shell(Program.display), SWT.NONE).open(), shell -> {
			Table competitors = Program.find(shell, Table.class).get(0);
			addCompetitor(shell, "H4KOWALSKA");
			// The phone from the fill's fifth value shows in column 7, and "NZ." shows in column
			// 4.
			assertEquals("NZ.", competitors.getItem(0).getText(4));
			assertEquals("600100200", competitors.getItem(0).getText(7));
			Program.whenShown("Modyfikacja opisu zawodnika", modify -> {
				// The second combo entry is chosen before the fill presses Modyfikuj, and this
				// choice is what makes column 8 read "K" afterwards. No new last name is given, so
				// the row is still found by the old one.
				Program.find(modify, Combo.class).get(0).select(1);
				Screen.fill("Modyfikacja opisu zawodnika", "&Modyfikuj", null, "Maria", null, null, "600300400");
			});
			Screen.menu(competitors, "&Modyfikuj");
			assertEquals("Maria", Screen.cell(competitors, 1, "H4KOWALSKA", 2));
			assertEquals("600300400", Screen.cell(competitors, 1, "H4KOWALSKA", 7));
			assertEquals("K", Screen.cell(competitors, 1, "H4KOWALSKA", 8));
			assertEquals("NZ.", Screen.cell(competitors, 1, "H4KOWALSKA", 4));
		});
	}

	@Test
	void competitorMovesToAnotherClub() {
		// The target club is inserted directly and the club buffer is reloaded, so the move
		// dialog's combo can list it as "name - full name".
		Club club = new Club();
		club.setClubName("H4 Nowy");
		club.setClubFullName("Klub docelowy");
		club.setLocatorName("");
		Club.insertClub(ClubDlg.webService, club);
		InMemoryBuffer.loadClubToBuffer(null);
		Screen.use(TITLE, () -> new PartyFilesDlg(new Shell(Program.display), SWT.NONE).open(), shell -> {
			addCompetitor(shell, "H4NOWAK");
			Table memberships = Program.find(shell, Table.class).get(1);
			Program.whenShown("Przypisanie zawodnika do nowego klubu", move -> {
				Combo clubs = Program.find(move, Combo.class).get(0);
				clubs.select(clubs.indexOf("H4 Nowy - Klub docelowy"));
				Program.press(move, "&Dodaj");
			});
			Screen.menu(memberships, "&Zmień");
			// The new membership row shows the open-ended end date in column 2, and the stored
			// club name read back through the service confirms the move.
			assertEquals("9999-12-31", Screen.cell(memberships, 0, "H4 Nowy", 2));
			assertEquals("H4 Nowy", Competitor.getAllCompetitors(ClubDlg.webService, "H4NOWAK").get(0).getClubName());
		});
	}

	@Test
	void competitorLicenceIsAddedAndModified() {
		Screen.use(TITLE, () -> new PartyFilesDlg(new Shell(Program.display), SWT.NONE).open(), shell -> {
			addCompetitor(shell, "H4LICENCJA");
			Table licences = Program.find(shell, Table.class).get(2);
			Program.whenShown("Dodanie licencji PZSS", add -> {
				// Number and year go into the first two text fields. Ticking "pistolet" is what
				// puts the check sign in column 2.
				Program.find(add, Text.class).get(0).setText("L/123");
				Program.find(add, Text.class).get(1).setText("2024");
				Screen.tick(add, "pistolet");
				Program.press(add, "&Dodaj licencję PZSS");
			});
			Screen.menu(licences, "&Dodaj");
			assertEquals("2024", Screen.cell(licences, 0, "L/123", 1));
			assertEquals(PartyFilesDlg.SIGN_COLUMN_CHECK, Screen.cell(licences, 0, "L/123", 2));
			Screen.select(licences, 0, "L/123");
			Program.whenShown("Modyfikowanie licencji PZSS", modify -> {
				// After the change the row is found by its new number. It keeps its year and now
				// has check signs in columns 2 and 3, from the pistol kept and the rifle added.
				Program.find(modify, Text.class).get(0).setText("L/124");
				Screen.tick(modify, "karabin");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(licences, "&Modyfikuj");
			assertEquals("2024", Screen.cell(licences, 0, "L/124", 1));
			assertEquals(PartyFilesDlg.SIGN_COLUMN_CHECK, Screen.cell(licences, 0, "L/124", 2));
			assertEquals(PartyFilesDlg.SIGN_COLUMN_CHECK, Screen.cell(licences, 0, "L/124", 3));
		});
	}

	@Test
	void judgeLicenceIsAddedModifiedAndDeleted() {
		Screen.use(TITLE, () -> new PartyFilesDlg(new Shell(Program.display), SWT.NONE).open(), shell -> {
			addCompetitor(shell, "H4SĘDZIA");
			Table licences = Program.find(shell, Table.class).get(3);
			Program.whenShown("Dodanie opisu licencji sędziowskiej", add -> {
				Combo category = Program.find(add, Combo.class).get(0);
				category.select(category.indexOf("SPORT"));
				// In SWT, Combo.select fires no selection event, so the category combo's listeners
				// are run by hand before the second combo is used.
				category.notifyListeners(SWT.Selection, new Event());
				Program.find(add, Combo.class).get(1).select(1);
				Program.find(add, Text.class).get(0).setText("S/7");
				Screen.tick(add, "pistolet");
				Program.press(add, "&Dodaj");
			});
			Screen.menu(licences, "&Dodaj");
			// Picking entry 1 of the second combo shows as "I" in column 2 of the row found by
			// number in column 1.
			assertEquals("I", Screen.cell(licences, 1, "S/7", 2));
			Screen.select(licences, 1, "S/7");
			Program.whenShown("Dodanie opisu licencji sędziowskiej", modify -> {
				// This sets the combo's text rather than its selection index, so the "II" check
				// relies on the dialog reading the text.
				Program.find(modify, Combo.class).get(1).setText("II");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(licences, "&Modyfikuj");
			assertEquals("II", Screen.cell(licences, 1, "S/7", 2));
			Screen.select(licences, 1, "S/7");
			// The yes answer is queued before the delete item fires. After deletion the cell
			// lookup returns null because the row is gone.
			Confirm.yes();
			Screen.menu(licences, "&Usu\u0139\u201e");
			assertNull(Screen.cell(licences, 1, "S/7", 0));
		});
	}

	@Test
	void consentIsGivenWithdrawnAndDeleted() {
		Screen.use(TITLE, () -> new PartyFilesDlg(new Shell(Program.display), SWT.NONE).open(), shell -> {
			addCompetitor(shell, "H4ZGODA");
			// The consents table is the sixth table the dialog holds.
			Table consents = Program.find(shell, Table.class).get(5);
			Program.whenShown("Dodanie opisu licencji sędziowskiej", add -> {
				Program.find(add, Combo.class).get(0).select(0);
				Program.find(add, Combo.class).get(1).select(1);
				Program.press(add, "&Dodaj");
			});
			Screen.menu(consents, "&Dodaj");
			// Choosing entry 1 of the second combo stores "1" in column 2. The modification below
			// chooses entry 0, which stores "0".
			assertEquals("1", Screen.cell(consents, 1, "CERTIFICATE_BY_SMS", 2));
			Screen.select(consents, 1, "CERTIFICATE_BY_SMS");
			Program.whenShown("Dodanie opisu licencji sędziowskiej", modify -> {
				Program.find(modify, Combo.class).get(1).select(0);
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(consents, "&Modyfikuj");
			assertEquals("0", Screen.cell(consents, 1, "CERTIFICATE_BY_SMS", 2));
			Screen.select(consents, 1, "CERTIFICATE_BY_SMS");
			Confirm.yes();
			Screen.menu(consents, "&Usu\u0139\u201e");
			// An empty table after the delete shows that this consent was the competitor's only
			// one.
			assertEquals(0, consents.getItemCount());
		});
	}
}
