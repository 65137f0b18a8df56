/*
 * Shows a modal SWT dialog that lists competitions or weapon classes as checkable rows and hands
 * that table to EventDiplomasReport to produce diplomas. Each constructor fixes a mode: event mode
 * takes event details, and ranking mode takes a year, an end month and a month. open() builds the
 * widgets, fills the table according to mode and event type, then blocks in the SWT event loop
 * until the shell is disposed. The Generate button and the context-menu item each build a report
 * on the same table and then close the dialog. In ranking mode the list fetched while filling the
 * table is kept in rankingFull and reused by the report, so filling must come first.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorRanking;

import java.util.List;
import java.util.stream.Collectors;

import lib.ListFunctions;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

import report.EventDiplomasReport;

public class EventDiplomasGeneratorDlg extends AbstractDlg {
	/**
	 * Mode values; each constructor assigns exactly one of them to mode.
	 */
	public final static short EVENT_DIPLOMAS_MODE = 0;
	public final static short RANKING_DIPLOMAS_MODE = 1;

	protected Object result;
	protected Shell shellEventDiplomasGenerator;

	/**
	 * Created once when the class loads and shared by all instances; only the ranking fill uses
	 * it.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Table table;

	private long eventId;
	private String eventTypeCd;
	private String eventTypeDesc;
	private String eventStartDt;
	private String eventEndDt;
	private long eventShootingRangeId;
	/**
	 * The ranking values are used twice: for the fetch in
	 * showCompetitionForRankingDiplomasGenerate and again for the ranking report.
	 */
	private short rankingYear;
	private short endMonth;
	private short rangeMonth;
	/**
	 * Stays null until the ranking fill runs, and it also stays null in event mode; the ranking
	 * report receives whatever it holds at click time.
	 */
	private List<CompetitorRanking> rankingFull;

	/**
	 * Chooses both which fill method open() calls and which EventDiplomasReport constructor the
	 * handlers use.
	 */
	private short mode;

	/**
	 * Event-mode constructor; the ranking fields keep their defaults (0 and null).
	 */
	public EventDiplomasGeneratorDlg(Shell parent, int style, long evId, String evTypeCd, String evTypeDesc, String evStartDt,
										 String evEndDt, long evRangeId) {
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);

		this.eventId = evId;
		this.eventTypeCd = evTypeCd;
		this.eventTypeDesc =evTypeDesc;
		this.eventStartDt = evStartDt;
		this.eventEndDt = evEndDt;
		this.eventShootingRangeId = evRangeId;

		this.mode = EVENT_DIPLOMAS_MODE;
	}

	/**
	 * Ranking-mode constructor; eventTypeCd stays null, which is why the string switches on it run
	 * only in event mode, since switching on a null String throws NullPointerException.
	 */
	public EventDiplomasGeneratorDlg(Shell parent, short year, short endMonth, short month) {
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		this.rankingYear = year;
		this.endMonth = endMonth;
		this.rangeMonth = month;

		this.mode = RANKING_DIPLOMAS_MODE;

	}

	public Object open() {
		createContents();

		switch(this.mode) {
		case EVENT_DIPLOMAS_MODE:
			// Only LS, PiRO and CLUB fill the table; any other code leaves it empty and Generate
			// then does nothing but close.
			switch (this.eventTypeCd) {
				case "LS":
				case "PiRO": //Pokazywanie klas broni dla zawod\u00f3w PiRO i Liga Strzelecka
					showWeaponClassForDiplomasGenerate(this.eventId);
					break;

				case "CLUB":
					showCompetitionForDiplomasGenerate(this.eventId);
					break;
			}
			break;
		case RANKING_DIPLOMAS_MODE:
			showCompetitionForRankingDiplomasGenerate();
			break;
		}

		// The shell is centred before open() so that it first appears already in position.
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellEventDiplomasGenerator);

		shellEventDiplomasGenerator.layout();
		shellEventDiplomasGenerator.open();
		// Standard SWT loop: it returns only after a handler's close() disposes the shell.
		while (!shellEventDiplomasGenerator.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellEventDiplomasGenerator = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellEventDiplomasGenerator.setSize(575, 592);
		shellEventDiplomasGenerator.setText("Generowanie dyplom\u00f3w");
		shellEventDiplomasGenerator.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite composite = new Composite(shellEventDiplomasGenerator, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		composite.setLayout(new FormLayout());

		// Table area: attached to the top, left and right edges, with its bottom 56 px above the
		// parent's bottom.
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(0);
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.right = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);

		Composite composite_3 = new Composite(composite, SWT.NONE);
		fd_composite_2.bottom = new FormAttachment(100, -56);

		// SWT.CHECK puts a checkbox on every row; the report objects are given this table itself.
		table = new Table(composite_2, SWT.CHECK | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));
		table.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		table.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));

		TableColumn tblclmnCompetitionCd = new TableColumn(table, SWT.NONE);
		tblclmnCompetitionCd.setWidth(120);
		tblclmnCompetitionCd.setText("Konkurencja");

		TableColumn tblclmnCompetitionDesc = new TableColumn(table, SWT.NONE);
		tblclmnCompetitionDesc.setWidth(405);
		tblclmnCompetitionDesc.setText("Opis");

		Menu menu = new Menu(table);
		table.setMenu(menu);
		
		MenuItem mntmGenerujPuste = new MenuItem(menu, SWT.NONE);
		mntmGenerujPuste.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same format value (1) that the Generate button passes.
				short format = 1;
				switch(mode) {
				case EVENT_DIPLOMAS_MODE:
					EventDiplomasReport eventDiplomasReport = new EventDiplomasReport(shellEventDiplomasGenerator, eventId, 
							eventTypeCd, eventTypeDesc, eventStartDt, eventEndDt, eventShootingRangeId, table, format);
					//Generuj puste dyplomy
					switch (eventTypeCd) {
						case "LS":
						case "PiRO":
							eventDiplomasReport.generateEmptyDiplomasByWeaponClass();
							break;
					}
					break;
				// Ranking mode has no separate empty variant, so this calls the same method as the
				// Generate button.
				case RANKING_DIPLOMAS_MODE:
					EventDiplomasReport rankingDiplomasReport = new EventDiplomasReport(
							shellEventDiplomasGenerator, rankingYear, endMonth, rangeMonth, rankingFull, table, format);
					rankingDiplomasReport.generateRankingDiplomasByCompetition();
				}
				// close() disposes the shell and so ends the event loop in open().
				shellEventDiplomasGenerator.close();
			}
		});
		mntmGenerujPuste.setText("Generuj puste");
		composite_3.setLayout(new GridLayout(2, false));
		FormData fd_composite_3 = new FormData();
		// Button strip: the bottom 50 px, which leaves a 6 px gap below the table area's 56 px
		// offset.
		fd_composite_3.top = new FormAttachment(100, -50);
		fd_composite_3.left = new FormAttachment(0);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.bottom = new FormAttachment(100);
		composite_3.setLayoutData(fd_composite_3);

		Button btnGenerate = new Button(composite_3, SWT.NONE);
		btnGenerate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				switch(mode) {
				case EVENT_DIPLOMAS_MODE:
					EventDiplomasReport eventDiplomasReport = new EventDiplomasReport(shellEventDiplomasGenerator, eventId, 
							eventTypeCd, eventTypeDesc, eventStartDt, eventEndDt, eventShootingRangeId, table, (short)1);

					// LS and PiRO generate by weapon class and CLUB by competition; other codes
					// generate nothing.
					switch (eventTypeCd) {
						case "LS":
						case "PiRO":
							eventDiplomasReport.generateDiplomasByWeaponClass();
							break;
						case "CLUB":
							eventDiplomasReport.generateDiplomasByCompetition();
							break;
					}
					break;
				case RANKING_DIPLOMAS_MODE:
					EventDiplomasReport rankingDiplomasReport = new EventDiplomasReport(
							shellEventDiplomasGenerator, rankingYear, endMonth, rangeMonth, rankingFull, table, (short)1);
					rankingDiplomasReport.generateRankingDiplomasByCompetition();
				}
				shellEventDiplomasGenerator.close();
			}
		});
		btnGenerate.setText("&Generuj");

		Button btnCancel = new Button(composite_3, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventDiplomasGenerator.close();
			}
		});
		btnCancel.setText("&Anuluj");
	}

	/**
	 * Rows come from the competition list held in InMemoryBuffer: code in the first column,
	 * description in the second.
	 */
	public void showCompetitionForDiplomasGenerate(long eventId) {
		try {
			// Clearing first makes row index equal list index, so j later matches the item count.
			table.removeAll();
			if(InMemoryBuffer.getCompetitionInEventList() != null) {
				int j = InMemoryBuffer.getCompetitionInEventList().size();
				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(new String[]{String.valueOf(InMemoryBuffer.getCompetitionInEventList().get(i).
							getCompetitionTypeCd()), InMemoryBuffer.getCompetitionInEventList().get(i).getCompetitionTypeDesc()});

				}
				// Every row starts checked.
				setCheckForTable(j, true);
			} else
				ToastMessage.showToastMessage("Brak zdefiniowanych konkurencji w tych zawodach", ToastMessage.LENGTH_LONG);
		} catch (Exception e) {
			// Errors are only printed; the user sees no toast here, unlike in the ranking fill.
			System.out.println("Cannot obtain event list information" + e.getMessage());
		}
	}

	/**
	 * Same pattern as the competition fill, using the buffered weapon-class list.
	 */
	public void showWeaponClassForDiplomasGenerate(long eventId) {
		try {
			table.removeAll();
			if(InMemoryBuffer.getWeaponClassTypeList() != null) {
				int j = InMemoryBuffer.getWeaponClassTypeList().size();
				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(new String[]{String.valueOf(InMemoryBuffer.getWeaponClassTypeList().get(i).
							getWeaponClassTypeCd()), InMemoryBuffer.getWeaponClassTypeList().get(i).getWeaponClassTypeDesc()});
				}
				setCheckForTable(j, true);
			} else
				ToastMessage.showToastMessage("Brak zdefiniowanych klas broni w tych zawodach", ToastMessage.LENGTH_LONG);
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
		}
	}

	/**
	 * Sets the check state of the first count rows; count must not exceed the item count, or
	 * Table.getItem throws IllegalArgumentException.
	 */
	public void setCheckForTable(int count, boolean val) {
		for (int i = 0; i < count; i++) {
			table.getItem(i).setChecked(val);
		}
	}

	public void showCompetitionForRankingDiplomasGenerate() {
		try {
			table.removeAll();
			// Stored in the field because the ranking report is later built from this same list,
			// not from a new fetch.
			rankingFull = CompetitorRanking.getCRForDiploma(webService, rankingYear, endMonth, rangeMonth);
			if(rankingFull != null && rankingFull.size() > 0) {
				// Filtered with ListFunctions.distinctByKey keyed on competition type code, so the
				// table lists competitions rather than individual ranking rows.
				List<CompetitorRanking> crDistinct = rankingFull.stream()
						.filter(ListFunctions.distinctByKey(p -> p.getCompetitionTypeCd()))
						.collect(Collectors.toList() );
				if(crDistinct != null && crDistinct.size() > 0) {
					int j = crDistinct.size();
					for (int i = 0; i < j; i++) {
						TableItem item = new TableItem(table, SWT.NONE);
						// The ranking rows supply only the code; the description is looked up in
						// InMemoryBuffer by that code.
						item.setText(new String[]{crDistinct.get(i).getCompetitionTypeCd(),
								InMemoryBuffer.getCompetitionTypeDescription(crDistinct.get(i).getCompetitionTypeCd())});
					}
					// All listed competitions start checked.
					setCheckForTable(j, true);
				} else
					ToastMessage.showToastMessage("Brak zdefiniowanych konkurencji w tych zawodach", ToastMessage.LENGTH_LONG);
			}
			else
				ToastMessage.showToastMessage("Brak zdefiniowanych konkurencji w tych zawodach", ToastMessage.LENGTH_LONG);
		} catch (Exception e) {
			// A failed fetch is both logged and shown as a toast; rankingFull then keeps its
			// earlier value, which is null on the first call.
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Nie mo\u017cna pobra\u0107 rankingu", ToastMessage.LENGTH_LONG);
		}
	}
}
