/*
 * Builds two scored events once through the web service. The club event has a two-competition
 * template, three entries, classic and dynamic scores, products and payments. The PiRO event has
 * two weapon classes scored on two ranges. Each test then runs one report the way a user would:
 * inMain logs in, sets the event context and runs a job against the main shell, while onScreen,
 * pick and menu fire screens and menu items. Reports written to the temporary report folder are
 * read back as PDF text or Excel cells, and reports shown in viewer windows are read from their
 * JasperPrint pages. Each test then checks that the expected names and numbers appear.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.Club;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.Competitor;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.EventCompetitionProtocol;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.LicenseCompetitor;
import com.dorromex.model.Product;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.UserInEventRole;
import com.dorromex.model.WeaponClassType;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import testsupport.Program;
import testsupport.Screen;

/**
 * On a scored club event and a scored PiRO event, each report opens from its screen or
 * menu item; the PDF and Excel ones write into the report folder, the viewer ones show the pages.
 */
class ReportJobsTest {

	/**
	 * This is created once in scoredEvents and shared by every seeding helper.
	 */
	private static RestAPI ws;
	/**
	 * The report folder set in the preferences. written and cells read their files from here.
	 */
	private static Path folder;
	private static long clubEvent;
	private static long piroEvent;
	/**
	 * This id is kept so tests can select the competitor's row by id.
	 */
	private static long zolkiewski;

	/** A club event (Pcz_25, Pdyn) and a PiRO event (two ranges, two weapon classes), both scored. */
	@BeforeAll
	static void scoredEvents() throws IOException {
		Program.start();
		ws = RestAPIConnection.createWebService();
		// The admin user description is buffered before seeding begins.
		InMemoryBuffer.loadUserDescToBuffer("admin");
		folder = Files.createTempDirectory("reports");
		// Report writers take their output path from this key. A fresh folder keeps file lookups
		// free of files left by earlier runs.
		Preferences.userRoot().node("RMSSharedPreferences").put("reportDirectoryPath", folder.toString());

		long slask = club("KS Śląsk Świętochłowice");
		long lok = club("LOK Żyrardów");
		zolkiewski = competitor("Żółkiewski", "Łukasz", slask);
		long wisniewska = competitor("Wiśniewska", "Małgorzata", lok);
		long gesiak = competitor("Gęsiak", "Jędrzej", slask);
		LicenseCompetitor licence = new LicenseCompetitor();
		licence.setCompetitorId(zolkiewski);
		licence.setLicenseNum("PZSS-0423");
		licence.setValidYearVal((short) java.time.LocalDate.now().getYear());
		LicenseCompetitor.insertPZSSLicense(ws, licence);
		ShootingRange range = new ShootingRange();
		range.setShootingRangeName("Strzelnica Źródła Błękitne");
		range.setLocation("Łódź");
		long rangeId = ShootingRange.insertShootingRange(ws, range).getShootingRangeId();

		template("RPTK", "Pcz_25", "Pdyn");
		clubEvent = event("CLUB", "Puchar Łodzi w strzelaniu sportowym i dynamicznym – edycja jesienna", "2024-09-14", "RPTK", rangeId);
		// The competitions argument is a bit set. 1 | 1 << 3 is 9, with bits 0 and 3 set, and
		// these two entrants are scored in both Pcz_25 and Pdyn. The third has only bit 0 and gets
		// only a classic score.
		short z = entry(clubEvent, zolkiewski, 1 | 1 << 3, "");
		short w = entry(clubEvent, wisniewska, 1 | 1 << 3, "");
		short g = entry(clubEvent, gesiak, 1, "");
		classic(z, "96");
		classic(w, "91");
		classic(g, "87");
		dynamic(clubEvent, "Pdyn", 1, z, "14.52", 8);
		dynamic(clubEvent, "Pdyn", 1, w, "17.30", 6);
		product("RPT_9x19_13", "Amunicja 9x19 (13 g)", "amunicja", "Pcz_25", "60.00");
		product("RPT_WPISOWE", "Wpisowe", "wpisowe", null, "50.00");
		// Two packages cost 120.00 and the fee costs 50.00. The payments report must show both and
		// their sum, 170.00.
		payment(z, zolkiewski, "RPT_9x19_13", 2, "120.00");
		payment(z, zolkiewski, "RPT_WPISOWE", 1, "50.00");
		rangeMaster(clubEvent);
		// The protocol is generated after every score is inserted, so it covers them all. The last
		// argument is 0 here and 1 for the PiRO event.
		EventCompetitionProtocol.generateECPForEvent(ws, clubEvent, (short) 0);

		// template() gives the single PiRO competition a range count of 2.
		template("RPTP", "PiRO", null);
		for (String[] wc : new String[][] { { "RPT_KAP", "Rewolwer kapiszonowy" }, { "RPT_SKA", "Pistolet skałkowy" } }) {
			WeaponClassType type = new WeaponClassType();
			type.setEventTypeCd("PiRO");
			type.setWeaponClassTypeCd(wc[0]);
			type.setWeaponClassTypeDesc(wc[1]);
			WeaponClassType.insertWeaponClassType(ws, type);
		}
		piroEvent = event("PiRO", "Memoriał Kościuszki PiRO", "2024-10-05", "RPTP", rangeId);
		// Each PiRO entry sets only bit 11, which is 2048, and carries a weapon class code.
		z = entry(piroEvent, zolkiewski, 1 << 11, "RPT_KAP");
		w = entry(piroEvent, wisniewska, 1 << 11, "RPT_KAP");
		g = entry(piroEvent, gesiak, 1 << 11, "RPT_SKA");
		// Every entrant gets the same time on both ranges. For example, 28.75 twice totals 57.50,
		// which the Excel check expects.
		for (short r = 1; r <= 2; r++) {
			dynamic(piroEvent, "PiRO", r, z, "31.20", 5);
			dynamic(piroEvent, "PiRO", r, w, "28.75", 4);
			dynamic(piroEvent, "PiRO", r, g, "40.05", 3);
		}
		rangeMaster(piroEvent);
		EventCompetitionProtocol.generateECPForEvent(ws, piroEvent, (short) 1);
	}

	/**
	 * The name is used as both short and full name, with an empty locator.
	 */
	private static long club(String name) {
		Club club = new Club();
		club.setClubName(name);
		club.setClubFullName(name);
		club.setLocatorName("");
		return Club.insertClub(ws, club).getClubId();
	}

	private static long competitor(String last, String first, long club) {
		Competitor competitor = new Competitor();
		competitor.setLastName(last);
		competitor.setFirstName(first);
		competitor.setMiddleName("");
		competitor.setClubId(club);
		return Competitor.insertCompetitor(ws, competitor).getCompetitorId();
	}

	/**
	 * A null competition is skipped. PiRO gets two ranges and any other competition gets one.
	 */
	private static void template(String code, String first, String second) {
		EventTemplateType template = new EventTemplateType();
		template.setEventTemplateTypeCd(code);
		template.setEventTemplateTypeDesc("Szablon " + code);
		EventTemplateType.insertEventTemplateType(ws, template);
		for (String competition : new String[] { first, second }) {
			if (competition != null) {
				CompetitionInEventTemplate ciet = new CompetitionInEventTemplate();
				ciet.setEventTemplateTypeCd(code);
				ciet.setCompetitionTypeCd(competition);
				ciet.setRangeCnt((short) (competition.equals("PiRO") ? 2 : 1));
				CompetitionInEventTemplate.insertCompetitionInEventTemplate(ws, ciet);
			}
		}
	}

	private static long event(String type, String desc, String date, String template, long range) {
		com.dorromex.model.Event event = new com.dorromex.model.Event();
		event.setEventTypeCd(type);
		event.setEventDesc(desc);
		event.setEventStartDt(date);
		event.setEventEndDt(date);
		event.setEventTemplateTypeCd(template);
		event.setShootingRangeId(range);
		return com.dorromex.model.Event.insertEvent(ws, event).getEventId();
	}

	/**
	 * This returns the entry's number within the event, which the score and payment helpers refer
	 * to.
	 */
	private static short entry(long event, long competitor, int competitions, String weaponClass) {
		CompetitorInEvent entry = new CompetitorInEvent();
		entry.setEventId(event);
		entry.setCompetitorId(competitor);
		entry.setCompetitionInd(competitions);
		entry.setWeaponClassTypeCd(weaponClass);
		return CompetitorInEvent.insertCompetitorInEvent(ws, entry).getCompetitorInEventNum();
	}

	/**
	 * Classic scores always go to the club event's Pcz_25 on range 1, so clubEvent must be set
	 * first.
	 */
	private static void classic(short num, String score) {
		CertificateClassic10 certificate = new CertificateClassic10();
		certificate.setEventId(clubEvent);
		certificate.setCompetitionTypeCd("Pcz_25");
		certificate.setRangeNum((short) 1);
		certificate.setCompetitorInEventNum(num);
		certificate.setScoreVal(score);
		CertificateClassic10.insertCertificateClassic10(ws, certificate);
	}

	/**
	 * The time string is used both as the score value and as the result time. The charlie count is
	 * always 1.
	 */
	private static void dynamic(long event, String competition, int range, short num, String time, int alfa) {
		CertificateDynamic certificate = new CertificateDynamic();
		certificate.setEventId(event);
		certificate.setCompetitionTypeCd(competition);
		certificate.setRangeNum((short) range);
		certificate.setCompetitorInEventNum(num);
		certificate.setScoreVal(time);
		certificate.setResultTimeVal(time);
		certificate.setAlfaCnt((short) alfa);
		certificate.setCharlieCnt((short) 1);
		CertificateDynamic.insertCertificateDynamic(ws, certificate);
	}

	/**
	 * Products are always tied to the club event with a packet size of 50. A null competition
	 * marks a fee not tied to any competition.
	 */
	private static void product(String code, String desc, String group, String competition, String price) {
		Product product = new Product();
		product.setProductCd(code);
		product.setProductDesc(desc);
		product.setProductGroupCd(group);
		product.setCompetitionTypeCd(competition);
		product.setDefaultPriceAmt(price);
		product.setPacketSizeQty((short) 50);
		product.setEventId(clubEvent);
		Product.insertProduct(ws, product);
	}

	/**
	 * Payments always go to the club event.
	 */
	private static void payment(short num, long competitor, String product, int packages, String total) {
		CompetitorInEventProduct payment = new CompetitorInEventProduct();
		payment.setEventId(clubEvent);
		payment.setCompetitorId(competitor);
		payment.setCompetitorInEventNum(num);
		payment.setProductCd(product);
		payment.setPackagesNum((short) packages);
		payment.setTotalPriceAmt(total);
		CompetitorInEventProduct.insertCIEP(ws, payment);
	}

	/**
	 * User id 1 is given the range master role on the event.
	 */
	private static void rangeMaster(long event) {
		UserInEventRole role = new UserInEventRole();
		role.setEventId(event);
		role.setUserId(1);
		role.setUserInEventRoleTypeCd(UserInEventRole.USER_ROLE_RANGE_MASTER);
		UserInEventRole.insertUserInEventRole(ws, role);
	}

	// ---------------------------------------------------------------- a user's hands

	/** Logs in as admin, opens the main window on the event, does the job in it and closes it. */
	private static void inMain(long event, Consumer<Shell> job) {
		// The login answer and the context handler are both queued before anything that opens
		// them. main.close sits in a finally block so open() returns even if the job throws.
		Screen.fill("Logowanie do systemu", "&Zaloguj", "admin", "admin");
		Program.whenShown("RMS", main -> {
			try {
				Program.whenShown("Ustaw kontekst zawodów",
						context -> Screen.doubleClick(Program.find(context, Table.class).get(0), 0, Long.toString(event)));
				pick(main, "Ustaw kontekst zawodów");
				job.accept(main);
			} finally {
				main.close();
			}
		});
		// This blocks until the main shell closes, and the job runs inside this call.
		new RMSMain().open(Program.display);
	}

	/** Picks the main window's menu item with this text. */
	private static void pick(Shell main, String text) {
		// The first item with exactly this text across all menus is fired. A missing item fails
		// with an AssertionError that names it.
		for (MenuItem menu : main.getMenuBar().getItems())
			for (MenuItem item : menu.getMenu().getItems())
				if (item.getText().equals(text)) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
		throw new AssertionError("no menu item " + text);
	}

	/** Opens a screen from the main menu, does the job in it once shown, then closes it. */
	private static void onScreen(Shell main, String item, String title, Consumer<Shell> job) {
		// The handler is registered before pick, because the screen blocks once shown. It closes
		// the screen after the job unless the job already disposed it, for example through a
		// button that closes the dialog.
		Program.whenShown(title, screen -> {
			try {
				job.accept(screen);
			} finally {
				if (!screen.isDisposed())
					screen.close();
			}
		});
		pick(main, item);
	}

	/** Picks the context-menu item with this text of the first table that has one. */
	private static void menu(Shell screen, String text) {
		// Only tables with a context menu are searched, in the order Program.find returns them.
		for (Table table : Program.find(screen, Table.class))
			if (table.getMenu() != null)
				for (MenuItem item : table.getMenu().getItems())
					if (item.getText().equals(text)) {
						item.notifyListeners(SWT.Selection, new Event());
						return;
					}
		throw new AssertionError("no menu item " + text);
	}

	// ---------------------------------------------------------------- what the reports left

	/** The text of every page the open report viewers show; the viewers are closed. */
	private static String viewed() throws ReflectiveOperationException {
		// The viewer's report is reached through private fields of JasperViewer and JRViewer, made
		// accessible here.
		Field viewer = JasperViewer.class.getDeclaredField("viewer");
		Field context = JRViewer.class.getDeclaredField("viewerContext");
		viewer.setAccessible(true);
		context.setAccessible(true);
		StringBuilder text = new StringBuilder();
		// Only displayable viewer windows are read, and each is disposed after reading, so a later
		// call does not read the same report again.
		for (Window window : Window.getWindows())
			if (window instanceof JasperViewer && window.isDisplayable()) {
				JasperPrint print = ((JRViewerController) context.get(viewer.get(window))).getJasperPrint();
				for (JRPrintPage page : print.getPages())
					texts(page.getElements(), text);
				window.dispose();
			}
		return text.toString();
	}

	/**
	 * Frames are walked recursively, because text elements can sit inside frames.
	 */
	private static void texts(List<JRPrintElement> elements, StringBuilder out) {
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintText)
				out.append(((JRPrintText) element).getFullText()).append('\n');
			if (element instanceof JRPrintFrame)
				texts(((JRPrintFrame) element).getElements(), out);
		}
	}

	/** The text of the PDF files in the report folder whose names start with prefix. */
	private static String written(String prefix) throws IOException {
		StringBuilder text = new StringBuilder();
		// Only PDF files whose names start with the prefix are read. Pages are numbered from 1,
		// and each page's text is followed by a newline.
		for (File file : folder.toFile().listFiles())
			if (file.getName().startsWith(prefix) && file.getName().endsWith(".pdf")) {
				try (PdfReader reader = new PdfReader(file.getPath())) {
					for (int i = 1; i <= reader.getNumberOfPages(); i++)
						text.append(new PdfTextExtractor(reader).getTextFromPage(i)).append('\n');
				}
			}
		return text.toString();
	}

	/**
	 * Fails on the first string missing from the text, and prints the whole text in the message.
	 */
	private static void assertShows(String text, String... data) {
		for (String d : data)
			assertTrue(text.contains(d), d + " missing in:\n" + text);
	}

	// ---------------------------------------------------------------- the report jobs

	@Test
	void startListPrintsTheEntriesToPdf() throws IOException {
		inMain(clubEvent, main -> onScreen(main, "Lista startowa", "Lista startowa zawodników", list -> menu(list, "Drukuj listę")));
		assertShows(written("LISTA_STARTOWA ZAWODÓW - Puchar Łodzi"), "ŻÓŁKIEWSKI Łukasz", "KS Śląsk Świętochłowice", "PZSS-0423", "Pcz_25", "Pdyn");
	}

	@Test
	void registrationCardShowsTheCompetitorsCompetitionsAndAmmunition() throws Exception {
		inMain(clubEvent, main -> onScreen(main, "Lista startowa", "Lista startowa zawodników", list -> {
			Screen.select(Program.find(list, Table.class).get(0), 0, Long.toString(zolkiewski));
			menu(list, "Fiszka");
		}));
		assertShows(viewed(), "Puchar Łodzi", "ŻÓŁKIEWSKI Łukasz", "KS Śląsk Świętochłowice", "PZSS-0423", "25 metrów Pistolet centralnego zapłonu", "RPT_9x19_13");
	}

	@Test
	void rangeCertificatesOfAPiroEventPrintAPagePerCompetitorAndRange() throws IOException {
		inMain(piroEvent, main -> onScreen(main, "Lista startowa", "Lista startowa zawodników", list -> menu(list, "Wydruk metryk")));
		assertShows(written("METRYKI_ZAWODNIKOW - Memoriał Kościuszki PiRO"), "ŻÓŁKIEWSKI Łukasz", "WIŚNIEWSKA Małgorzata", "RPT_SKA");
		// 6 pages means three entrants times two ranges, one page each.
		try (PdfReader reader = new PdfReader(folder.resolve("METRYKI_ZAWODNIKOW - Memoriał Kościuszki PiRO.pdf").toString())) {
			assertEquals(6, reader.getNumberOfPages());
		}
	}

	@Test
	void competitorsStartsPrintFromTheRegister() throws IOException {
		inMain(clubEvent, main -> onScreen(main, "Kartoteka zawodników", "Kartoteka zawodników", register -> {
			Screen.select(Program.find(register, Table.class).get(0), 0, Long.toString(zolkiewski));
			menu(register, "&Drukuj");
		}));
		assertShows(written("LISTA_STARTOW ZAWODNIKA"), "ŻÓŁKIEWSKI Łukasz", "Puchar Łodzi", "Memoriał Kościuszki PiRO", "96");
	}

	@Test
	void eventProtocolByCompetitionOpensFromTheCalendar() throws Exception {
		inMain(clubEvent, main -> onScreen(main, "Kalendarz zawodów", "Kalendarz zawodów", calendar -> {
			Screen.select(Program.find(calendar, Table.class).get(0), 0, Long.toString(clubEvent));
			menu(calendar, "Drukuj protokół zawodów");
		}));
		assertShows(viewed(), "Puchar Łodzi", "Strzelnica Źródła Błękitne", "ŻÓŁKIEWSKI Łukasz", "96", "14.52", "WIŚNIEWSKA Małgorzata");
	}

	@Test
	void eventProtocolByWeaponClassOpensFromTheMenu() throws Exception {
		inMain(piroEvent, main -> pick(main, "Protokół zawodów"));
		assertShows(viewed(), "Memoriał Kościuszki PiRO", "Rewolwer kapiszonowy", "Pistolet skałkowy", "WIŚNIEWSKA Małgorzata", "GĘSIAK Jędrzej");
	}

	/** The cells of the sheet "Rezultaty" of a workbook in the report folder. */
	private static String cells(String name) throws Exception {
		StringBuilder text = new StringBuilder();
		// Every cell of the sheet "Rezultaty" is appended followed by '|', so a check can find any
		// cell text.
		try (XSSFWorkbook book = new XSSFWorkbook(folder.resolve(name).toFile())) {
			for (Row row : book.getSheet("Rezultaty"))
				row.forEach(cell -> text.append(cell).append('|'));
		}
		return text.toString();
	}

	@Test
	void excelProtocolWritesAWorkbookByCompetitionOrByWeaponClass() throws Exception {
		inMain(clubEvent, main -> pick(main, "Protokół zawodów (Excel)"));
		inMain(piroEvent, main -> pick(main, "Protokół zawodów (Excel)"));
		// The workbooks are opened by exact file name, so these names must match what the Excel
		// report writes for each event.
		assertShows(cells("PROTOCOL_CLUB_14 września 2024.xlsx"), "Puchar Łodzi", "Strzelnica Źródła Błękitne", "25 metrów Pistolet dynamiczny",
				"ŻÓŁKIEWSKI Łukasz", "14.52");
		// "57.50" is the total for one entrant over both ranges, 28.75 plus 28.75.
		assertShows(cells("PROTOCOL_5 października 2024.xlsx"), "Memoriał Kościuszki PiRO", "Rewolwer kapiszonowy", "WIŚNIEWSKA Małgorzata", "57.50");
	}

	@Test
	void paymentsShowTheSumsOfEachCompetitor() throws Exception {
		inMain(clubEvent, main -> pick(main, "Opłaty zawodników"));
		assertShows(viewed(), "Puchar Łodzi", "ŻÓŁKIEWSKI Łukasz", "120.00", "50.00", "170.00");
	}

	@Test
	void scoreVerificationShowsTheRangeScoresOfEachWeaponClass() throws Exception {
		inMain(piroEvent, main -> pick(main, "Weryfikacja wyników"));
		assertShows(viewed(), "Rewolwer kapiszonowy", "Pistolet skałkowy", "ŻÓŁKIEWSKI Łukasz", "31.20", "40.05");
	}

	/** The ranking dialog set to December 2024, the whole year, in the format chosen. */
	private static void ranking(Shell main, String button, Consumer<Shell> then) {
		onScreen(main, "Ranking zawodów klubowych", "Generowanie rankingu", dialog -> {
			List<Combo> combos = Program.find(dialog, Combo.class);
			// Index 11 in the third combo, index 1 in the fourth and "12" in the text field give
			// the month and period the method comment describes.
			combos.get(2).select(11);
			combos.get(3).select(1);
			Program.find(dialog, Text.class).get(0).setText("12");
			if (then != null)
				Program.whenShown("Generowanie dyplomów", then);
			Program.press(dialog, button);
		});
	}

	@Test
	void clubRankingWritesAPdfPerCompetition() throws IOException {
		inMain(clubEvent, main -> ranking(main, "&Generuj", null));
		// The competitor with the top classic score is expected to show "100.00".
		assertShows(written("RANKING_KABAR_2024_Pcz_25"), "ŻÓŁKIEWSKI Łukasz", "100.00", "WIŚNIEWSKA Małgorzata");
		assertShows(written("RANKING_KABAR_2024_Pdyn"), "ŻÓŁKIEWSKI Łukasz");
	}

	@Test
	void eventDiplomasWriteAPdfPerPlace() throws IOException {
		inMain(clubEvent, main -> onScreen(main, "Dyplomy", "Generowanie dyplomów", dialog -> Program.press(dialog, "&Generuj")));
		inMain(piroEvent, main -> onScreen(main, "Dyplomy", "Generowanie dyplomów", dialog -> Program.press(dialog, "&Generuj")));
		// Each event writes one file per place, found here by a name prefix built from the event,
		// the competition or weapon class and the place.
		assertShows(written("14 września 2024_DYPLOM_Pcz_25_1_0"), "Puchar Łodzi", "ŻÓŁKIEWSKI Łukasz", "Strzelnica Źródła Błękitne");
		assertShows(written("5 października 2024_DYPLOM_RPT_KAP_1_0"), "Memoriał Kościuszki PiRO", "WIŚNIEWSKA Małgorzata", "Rewolwer kapiszonowy");
	}

	@Test
	void rankingDiplomasWriteAPdfPerPlace() throws IOException {
		inMain(clubEvent, main -> ranking(main, "&Dyplomy", dialog -> Program.press(dialog, "&Generuj")));
		// Other club events of 2024 may rank first: the competitor's diploma is one of the places.
		assertShows(written("RANKING_2024_DYPLOM_Pcz_25_"), "Ranking 2024", "ŻÓŁKIEWSKI Łukasz", "WIŚNIEWSKA Małgorzata");
	}
}
