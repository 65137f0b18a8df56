/*
 * Collects the settings for a club competition ranking: year, end month, range and output format.
 * Generate passes them to CompetitorRankingReport, starts the report and closes the dialog.
 * Diplomas passes the same year, end month and range to EventDiplomasGeneratorDlg and leaves this
 * dialog open. The start month is shown disabled at its default and is never read by either
 * button. Both handlers first call getRankingYearAndRange and do nothing when it returns null.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import report.CompetitorRankingReport;

public class CompetitorRankingGeneratorDlg extends AbstractDlg {
	/**
	 * The start month is 1-based, so it is shifted down by one to become the combo index (1 gives
	 * index 0).
	 */
	public static final short DEFAULT_START_RANKING_MONTH = 1;
	public static final short DEFAULT_CALCULATE_RANKING_RANGE = 7;
	
	protected Object result;
	protected Shell shellCompetitorRankingGenerator;
	private Combo cmbStartRankingMonth;
	private Combo cmbEndRankingMonth;
	private Combo cmbRankingYear;
	private Combo cmbRankingFormat;

	private static String[] years = new String[] {
			"2022",
			"2023"
	};
	
	/**
	 * Index i holds month i+1, matching the 0-based Calendar.MONTH used to preselect the end
	 * month.
	 */
	private static String[] months = new String[] {
			"styczeń",
			"luty",
			"marzec",
			"kwiecień",
			"maj",
			"czerwiec",
			"lipiec",
			"sierpień",
			"wrzesień",
			"pazdziernik",
			"listopad",
			"grudzień"
	};
	
	/**
	 * The selected index is passed to the report as the format code: 0 for the first entry, 1 for
	 * the second.
	 */
	private static String[] format = new String[] {
			"viewer",
			"pdf"
	};

	final static RestAPI webService = RestAPIConnection.createWebService();
	private Text textRankingRange;


	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorRankingGeneratorDlg(Shell parent, int style) {
		// The style argument is ignored: the dialog is always a modal dialog with a title bar.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellCompetitorRankingGenerator = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCompetitorRankingGenerator.setSize(337, 248);
		shellCompetitorRankingGenerator.setText("Generowanie rankingu zawodów klubowych");
		shellCompetitorRankingGenerator.setLayout(new FormLayout());
		
		// Pinned to the bottom at full width, the six-column grid holds generate, close, three
		// spacer labels and diplomas in that order.
		Composite composite_1 = new Composite(shellCompetitorRankingGenerator, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(6, false));
		
		Button btnGenerate = new Button(composite_1, SWT.NONE);
		btnGenerate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The end month is sent 1-based, so for example "marzec" at index 2 is sent as 3.
				// The end month combo is read-only, so one of its items is always selected.
				short[] yearAndRange = getRankingYearAndRange();
				if (yearAndRange == null)
					return;
				CompetitorRankingReport rankingReport 
					= new CompetitorRankingReport(
							shellCompetitorRankingGenerator, 
							yearAndRange[0],
							(short)(cmbEndRankingMonth.getSelectionIndex() + 1),
							yearAndRange[1],
							(short)cmbRankingFormat.getSelectionIndex()
							);
				rankingReport.generateComptitorRanking();
				shellCompetitorRankingGenerator.close();
			}
		});
		btnGenerate.setText("&Generuj");
		
		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellCompetitorRankingGenerator.close();
			}
		});
		btnClose.setText("&Zamknij");
		
		Composite composite = new Composite(shellCompetitorRankingGenerator, SWT.NONE);
		FormData fd_composite = new FormData();
		// The settings panel sits 6 pixels above the button row and is right-aligned with it.
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Button btnDiplomas = new Button(composite_1, SWT.NONE);
		btnDiplomas.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				short[] yearAndRange = getRankingYearAndRange();
				if (yearAndRange == null)
					return;
				EventDiplomasGeneratorDlg eventDiplomasGeneratorDlg 
					= new EventDiplomasGeneratorDlg(
							shellCompetitorRankingGenerator,
							yearAndRange[0],
							(short)(cmbEndRankingMonth.getSelectionIndex() + 1),
							yearAndRange[1]
							);
				// Unlike generate, this does not close the ranking dialog, so several diploma runs
				// can be started with different settings.
				eventDiplomasGeneratorDlg.open();
			}
		});
		btnDiplomas.setText("&Dyplomy");
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE);
		
		Label lblRok = new Label(composite, SWT.NONE);
		lblRok.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblRok.setText("Rok rankingu:");
		
		// Created without READ_ONLY, so any year can be typed; index 2 preselects the last listed
		// year, and the text is only parsed when a button is pressed.
		cmbRankingYear = new Combo(composite, SWT.NONE);
		GridData gd_cmbRankingYear = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_cmbRankingYear.widthHint = 161;
		cmbRankingYear.setLayoutData(gd_cmbRankingYear);
		cmbRankingYear.setItems(new String[] {"2022", "2023", "2024"});
		cmbRankingYear.select(2);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_1.setText("Początek rankingu:");
		
		cmbStartRankingMonth = new Combo(composite, SWT.NONE);
		cmbStartRankingMonth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbStartRankingMonth.setItems(months);
		// select(0) and then disabled, so the start stays at the first month whatever the user
		// does.
		cmbStartRankingMonth.select(DEFAULT_START_RANKING_MONTH - 1);
		cmbStartRankingMonth.setEnabled(false);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_2.setText("Koniec rankingu:");
		
		cmbEndRankingMonth = new Combo(composite, SWT.READ_ONLY);
		cmbEndRankingMonth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbEndRankingMonth.setItems(months);
		// Calendar.MONTH is 0-based like the combo, so in June it is 5, "czerwiec" is selected and
		// 6 is sent.
		cmbEndRankingMonth.select(Calendar.getInstance().get(Calendar.MONTH));
		new Label(composite, SWT.NONE);
		
		Label lblZakres = new Label(composite, SWT.NONE);
		lblZakres.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblZakres.setText("Zakres:");
		
		textRankingRange = new Text(composite, SWT.BORDER);
		textRankingRange.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textRankingRange.setText(String.valueOf(DEFAULT_CALCULATE_RANKING_RANGE));
		// Only digits can be typed or pasted, but the field can still be cleared or hold a value
		// above 32767; getRankingYearAndRange handles both cases.
		textRankingRange.addVerifyListener(event -> restrictRangeInput(event));
		new Label(composite, SWT.NONE);
		
		Label lblFormat = new Label(composite, SWT.NONE);
		lblFormat.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblFormat.setText("Format:");
		
		// Starts on the first format entry.
		cmbRankingFormat = new Combo(composite, SWT.NONE);
		cmbRankingFormat.setItems(format);
		cmbRankingFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbRankingFormat.select(0);

	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		// The inherited display field is set here before centering, because setCentralPosition
		// uses it.
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitorRankingGenerator);
		
		shellCompetitorRankingGenerator.layout();
		shellCompetitorRankingGenerator.open();
		while (!shellCompetitorRankingGenerator.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Vetoes the whole edit if any inserted character is not a digit, so pasting "1a" inserts
	 * nothing. A deletion has empty text, skips the loop and is always allowed.
	 */
	protected void restrictRangeInput(VerifyEvent event) {
	    String allowedCharacters = "0123456789";
	    String text = event.text;
	    for(int i = 0; i < text.length(); i++) {
	        char ch = text.charAt(i);
	        boolean okay = allowedCharacters.indexOf(ch) > -1;
	        if(!okay) {
	            event.doit = false;
	            return;
	        }
	    }
	}

	/**
	 * The year and the range as typed, or null when either is empty, not a number or past 32767:
	 * the year combo is editable and the range field can be cleared.
	 */
	private short[] getRankingYearAndRange() {
		try {
			// For example, "2024" and "7" give {2024, 7}, while an empty range field throws inside
			// Short.valueOf and yields null.
			return new short[] { Short.valueOf(cmbRankingYear.getText()), Short.valueOf(textRankingRange.getText()) };
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
