/*
 * Drives each of the three dynamic certificate dialogs through a scripted run and reads the stored
 * certificate back through the web service to check the counts it saved. start prepares the shared
 * program once: the user, a disqualification reason for the panels, the buffers and the ranges of
 * event 7007. confirm registers a callback for when the dialog's shell appears, then opens the
 * dialog. The callback fills the main panel and presses the confirm button. stored then fetches
 * the row by event, competition, range 1 and competitor number. Each test writes its own pair of
 * competition and competitor number, so rows stored by one test are never read by another.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.CertificateDynamicMainPanel;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.DSQReasonType;

import testsupport.Program;

/** The counts the dynamic certificate dialogs store on insert and update */
class ScoreEntryCountsTest {

	/**
	 * Event id shared by every test and by the range buffer loaded in start; every stored row is
	 * written and looked up under it.
	 */
	private static final long EVENT = 7007;

	@BeforeAll
	static void start() {
		Program.start();
		InMemoryBuffer.loadUserDescToBuffer("admin");
		DSQReasonType reason = new DSQReasonType(); // the certificate panels list the reasons
		reason.setDSQReasonTypeCd("SCRDSQ");
		reason.setDSQReasonTypeDesc("Powód testu");
		// The reason is stored before loadBuffers runs, so buffers filled from the service can
		// include it.
		DSQReasonType.insertDSQReasonType(RMSCertificateBaseDlg.webService, reason);
		RMSMain.loadBuffers();
		InMemoryBuffer.loadRangeInEventToBuffer(EVENT);
	}

	/** Sets counts in the open dialog's main panel and presses "Potwierdz". */
	private static void confirm(RMSCertificateBaseDlg dlg, Consumer<CertificateDynamicMainPanel> counts) {
		// The callback is registered before open so it is ready when the shell titled with the
		// dialog's text appears; the counts are set before the press so the save reads them.
		Program.whenShown(dlg.getText(), shell -> {
			counts.accept(dlg.genericPanel.getMainPanel());
			Program.press(shell, "Potwierdz");
		});
		dlg.open();
	}

	private static CertificateDynamic stored(String competition, int num) {
		// get(0) needs at least one row; an empty result throws IndexOutOfBoundsException and
		// fails the test instead of returning null.
		return CertificateDynamic.getDynamicCertificate(RMSCertificateBaseDlg.webService, EVENT, competition, (short) 1, (short) num).get(0);
	}

	private static void assertInsertStoresNonThreat(RMSCertificateBaseDlg dlg, String competition, int num) {
		confirm(dlg, panel -> {
			panel.setNonThreatVal(2);
			panel.setBigProcedureVal(1);
		});
		assertEquals(2, stored(competition, num).getNonThreatCnt());
		assertEquals(1, stored(competition, num).getBigProcedureCnt());
	}

	/** Stores a certificate with no counts, corrects five of them in the dialog, reads them back. */
	private static void assertUpdateStoresCounts(RMSCertificateBaseDlg dlg, String competition, int num) throws InterruptedException {
		// The seeded score "10,00" is the marker the wait below uses: while it is still stored,
		// the dialog's update has not arrived.
		CertificateDynamic old = new CertificateDynamic();
		old.setEventId(EVENT);
		old.setCompetitionTypeCd(competition);
		old.setRangeNum((short) 1);
		old.setCompetitorInEventNum((short) num);
		old.setScoreVal("10,00");
		old.setResultTimeVal("10.00");
		CertificateDynamic.insertCertificateDynamic(RMSCertificateBaseDlg.webService, old);
		confirm(dlg, panel -> {
			panel.setCharlieVal(3);
			panel.setDeltaVal(2);
			panel.setDifficultVal(1);
			panel.setNonThreatVal(1);
			panel.setBigProcedureVal(1);
		});
		// The update is sent asynchronously; its new score tells that it has arrived.
		for (int i = 0; i < 50 && stored(competition, num).getScoreVal().equals("10,00"); i++)
			Thread.sleep(100);
		// The wait gives up after 50 sleeps of 100 ms, about five seconds; if the update never
		// lands, the assertion fails on the seeded counts rather than hanging.
		CertificateDynamic c = stored(competition, num);
		// Joining the five counts into one string shows every mismatch in a single failure, in the
		// order Charlie, Delta, difficult target, non-threat, big procedure.
		assertEquals("3 2 1 1 1", c.getCharlieCnt() + " " + c.getDeltaCnt() + " " + c.getDifficultTargetCnt() + " "
				+ c.getNonThreatCnt() + " " + c.getBigProcedureCnt());
	}

	private static Shell parent() {
		return new Shell(Program.display);
	}

	@Test
	void certificate3GInsertStoresTheNonThreatCount() {
		assertInsertStoresNonThreat(new Certificate3GDlg(parent(), SWT.NONE, (short) 0, EVENT, "PiRO", (short) 1, (short) 1, "A", false), "PiRO", 1);
	}

	@Test
	void multiRunsInsertStoresTheNonThreatCount() {
		assertInsertStoresNonThreat(new CertificateMultiRunsDynamicDlg(parent(), SWT.NONE, (short) 0, EVENT, "PiRO_T", (short) 1, (short) 1, (short) 1, "A", false), "PiRO_T", 1);
	}

	@Test
	void shotgunInsertStoresTheNonThreatCount() {
		assertInsertStoresNonThreat(new CertificateShotgunDlg(parent(), SWT.NONE, (short) 0, EVENT, "Sdyn", (short) 1, (short) 1, "A", false), "Sdyn", 1);
	}

	@Test
	void certificate3GUpdateStoresTheCorrectedCounts() throws InterruptedException {
		assertUpdateStoresCounts(new Certificate3GDlg(parent(), SWT.NONE, (short) 1, EVENT, "PiRO", (short) 1, (short) 2, "B", false), "PiRO", 2);
	}

	@Test
	void shotgunUpdateStoresTheCorrectedCounts() throws InterruptedException {
		assertUpdateStoresCounts(new CertificateShotgunDlg(parent(), SWT.NONE, (short) 1, EVENT, "Sdyn", (short) 1, (short) 2, "B", false), "Sdyn", 2);
	}

	/** In PiRO_T Miss is read-only and takes the shots that Alfa gives up. */
	@Test
	void multiRunsMissTakesTheShotsTakenFromAlfa() {
		confirm(new CertificateMultiRunsDynamicDlg(parent(), SWT.NONE, (short) 0, EVENT, "PiRO_T", (short) 1, (short) 1, (short) 3, "C", false), panel -> {
			// Alfa is taken to be the first Spinner found in the panel. SWT sends no Selection
			// event for a programmatic setSelection, so the event is fired by hand to run the
			// panel's listener as a user change would.
			Spinner alfa = Program.find(panel, Spinner.class).get(0);
			alfa.setSelection(alfa.getSelection() - 2);
			alfa.notifyListeners(SWT.Selection, new Event());
		});
		// 2 is the number of shots just taken from Alfa.
		assertEquals(2, stored("PiRO_T", 3).getMissCnt());
	}

	@Test
	void certificate3GStoresADsqWithNoReasonChosen() {
		Certificate3GDlg dlg = new Certificate3GDlg(parent(), SWT.NONE, (short) 0, EVENT, "PiRO", (short) 1, (short) 4, "D", false);
		Program.whenShown(dlg.getText(), shell -> {
			// The DSQ box is ticked with no reason chosen.
			dlg.genericPanel.setDSQCheck(true);
			Program.press(shell, "Potwierdz");
			// A refused save leaves the dialog open.
			if (!shell.isDisposed())
				shell.close();
		});
		dlg.open();
		// Only the stored DSQ flag is checked, whether the dialog closed itself or was closed
		// above.
		assertTrue(stored("PiRO", 4).isDSQInd());
	}

	@Test
	void multiRunsUpdateStoresTheCorrectedCounts() throws InterruptedException {
		assertUpdateStoresCounts(new CertificateMultiRunsDynamicDlg(parent(), SWT.NONE, (short) 1, EVENT, "PiRO_T", (short) 1, (short) 1, (short) 2, "B", false), "PiRO_T", 2);
	}
}
