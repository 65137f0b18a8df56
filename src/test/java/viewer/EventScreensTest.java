/*
 * Tests three event screens, the certificate export, the orphan certificate list and the squad
 * assignment dialog, against data seeded once for the whole class. The start method inserts a
 * disqualification reason, a template with two competitions, two events, two squads and one
 * competitor entry per event, then loads the in-memory buffers. Each test registers
 * Program.whenShown callbacks before opening a dialog; the callbacks work the widgets and then
 * close the shell.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.DSQReasonType;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.Squad;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The certificate export, the orphan certificates and the squad menu of an event */
class EventScreensTest {

	/**
	 * Event with an entry in both competitions, used by the export and orphan tests.
	 */
	private static long scoredEvent;
	/**
	 * Event whose only entry is placed in the second squad, used by the squad menu test.
	 */
	private static long squadEvent;
	/**
	 * Squad that the squad test renames and then deletes.
	 */
	private static Squad second;

	@BeforeAll
	static void start() {
		Program.start();
		InMemoryBuffer.loadUserDescToBuffer("admin");
		DSQReasonType reason = new DSQReasonType(); // the certificate panels list the reasons
		reason.setDSQReasonTypeCd("ESCRE");
		reason.setDSQReasonTypeDesc("Powód testu");
		DSQReasonType.insertDSQReasonType(RMSCertificateBaseDlg.webService, reason);
		EventTemplateType ett = new EventTemplateType();
		ett.setEventTemplateTypeCd("ESCREV");
		ett.setEventTemplateTypeDesc("Szablon testu");
		EventTemplateType.insertEventTemplateType(EventTemplateTypeDlg.webService, ett);
		for (String competition : new String[] { "Kdyn", "Pdyn" }) {
			CompetitionInEventTemplate ciet = new CompetitionInEventTemplate();
			ciet.setEventTemplateTypeCd("ESCREV");
			ciet.setCompetitionTypeCd(competition);
			ciet.setRangeCnt((short) 1);
			CompetitionInEventTemplate.insertCompetitionInEventTemplate(EventTemplateTypeDlg.webService, ciet);
		}
		scoredEvent = event("2007-07-01");
		squadEvent = event("2007-07-02");
		squad("ESCR A");
		second = squad("ESCR B");
		// The mask is 128 + 8 = 136, two bits for the two template competitions.
		entry(scoredEvent, 1 << 7 | 1 << 3, 0); // Kdyn and Pdyn
		entry(squadEvent, 1 << 3, second.getSquadId());
		// Buffers are loaded after all inserts so the dialogs see the seeded rows.
		RMSMain.loadBuffers();
		InMemoryBuffer.loadCompetitionInEventToBuffer(scoredEvent);
		InMemoryBuffer.loadRangeInEventToBuffer(scoredEvent);
	}

	private static long event(String date) {
		com.dorromex.model.Event event = new com.dorromex.model.Event();
		event.setEventTypeCd("CLUB");
		event.setEventDesc("Zawody testu");
		event.setEventStartDt(date);
		event.setEventEndDt(date);
		event.setEventTemplateTypeCd("ESCREV");
		event.setShootingRangeId(1);
		return com.dorromex.model.Event.insertEvent(EventTemplateTypeDlg.webService, event).getEventId();
	}

	private static Squad squad(String name) {
		Squad squad = new Squad();
		squad.setSquadName(name);
		squad.setMaxMembersNum((short) 6);
		return Squad.insertSquad(CompetitorToSquadDlg.webService, squad);
	}

	private static void entry(long event, int competitions, int squadId) {
		CompetitorInEvent entry = new CompetitorInEvent();
		entry.setEventId(event);
		entry.setCompetitorId(1);
		entry.setCompetitionInd(competitions);
		entry.setWeaponClassTypeCd("OPEN");
		entry.setSquadId(squadId);
		CompetitorInEvent.insertCompetitorInEvent(CompetitorToSquadDlg.webService, entry);
	}

	/**
	 * Dialogs built without an event argument are given the event through this user preference, so
	 * it must be set before such a dialog opens.
	 */
	private static void chooseEvent(long event) {
		Preferences.userRoot().node("RMSSharedPreferences").putLong("eventId", event);
	}

	/**
	 * Names keep the order getAllSquads returns, which the squad test relies on when it reads the
	 * tail of the list.
	 */
	private static List<String> squadNames() {
		List<String> names = new ArrayList<>();
		Squad.getAllSquads(CompetitorToSquadDlg.webService).forEach(s -> names.add(s.getSquadName()));
		return names;
	}

	@Test
	void kdynExportListsTheRifleCertificates() {
		// Confirming this dialog saves a Kdyn certificate, and the export list is then expected to
		// show it as "Kdyn 1".
		RMSCertificateBaseDlg rifle = new CertificateDynamicRifleDlg(new Shell(Program.display), SWT.NONE, (short) 0, scoredEvent, "Kdyn", (short) 1, (short) 1, "A", false);
		Program.whenShown(rifle.getText(), shell -> Program.press(shell, "Potwierdz"));
		rifle.open();
		chooseEvent(scoredEvent);
		List<String> listed = new ArrayList<>();
		Program.whenShown("Lista zawodników", shell -> {
			// Each row is prefixed with the competition the combo shows, so the assertion checks
			// the competition and the first column together.
			Combo competition = Program.find(shell, Combo.class).get(0);
			for (TableItem item : Program.find(shell, Table.class).get(0).getItems())
				listed.add(competition.getText() + " " + item.getText(0));
			shell.close();
		});
		new ExportCertificateEventDlg(new Shell(Program.display), SWT.NONE).open();
		assertEquals(List.of("Kdyn 1"), listed);
	}

	@Test
	void orphanAddOpensTheRowsCertificate() {
		Program.whenShown("Metryki nie wypełnione na torach", shell -> {
			Table orphans = Program.find(shell, Table.class).get(0);
			// Picks the orphan row for Pdyn, so the add menu works on that competition.
			Screen.select(orphans, 5, "Pdyn");
			// Registered before the menu item, because the certificate dialog opens from inside
			// that call.
			Program.whenShown("Dodanie metryki - konkurencja: Pdyn", certificate -> Program.press(certificate, "Potwierdz"));
			Screen.menu(orphans, "&Dodaj");
			shell.close();
		});
		new EventOrphanCertificateDlg(new Shell(Program.display), SWT.NONE, scoredEvent).open();
		// One saved certificate proves the add menu opened the dialog for the selected row's
		// competition.
		assertEquals(1, CertificateDynamic.getDynamicCertificate(EventOrphanCertificateDlg.webService, scoredEvent, "Pdyn", (short) 1, (short) 1).size());
	}

	@Test
	void squadMenuActsOnTheSquadInTheCombo() {
		chooseEvent(squadEvent);
		List<String> afterModify = new ArrayList<>();
		Program.whenShown("Przypisanie zawodnika do składu", shell -> {
			Combo squads = Program.find(shell, Combo.class).get(0);
			// Combo.select fires no Selection event in SWT, so the next line sends one to make the
			// dialog reload the members of that squad.
			squads.select(squads.indexOf("ESCR B"));
			squads.notifyListeners(SWT.Selection, new Event());
			Table inSquad = Program.find(shell, Table.class).get(0);
			// The only member of the second squad is selected so the menu actions apply to that
			// squad.
			inSquad.setSelection(0);
			Program.whenShown("Opis składów", squad -> {
				Program.find(squad, Text.class).get(0).setText("ESCR B2");
				Program.press(squad, "&Modyfikuj");
			});
			Screen.menu(inSquad, "&Modyfikuj");
			// Names are read while the dialog is still open, between the rename and the delete.
			afterModify.addAll(squadNames());
			// Set up before the delete so its confirmation prompt is answered yes.
			Confirm.yes();
			Screen.menu(inSquad, "&Usuń");
			shell.close();
		});
		new CompetitorToSquadDlg(new Shell(Program.display), SWT.NONE).open();
		// Only the last two names are checked because other squads may sit ahead of them in the
		// list.
		assertEquals(List.of("ESCR A", "ESCR B2"), afterModify.subList(afterModify.size() - 2, afterModify.size()));
		// Once the renamed squad is deleted, the first seeded squad is last again.
		assertEquals("ESCR A", squadNames().get(squadNames().size() - 1));
	}
}
