/*
 * Provides a modal SWT form for entering a new competition type and sending it to the REST
 * service. open() calls createContents, which fills the category and range-template combos from
 * the web service and builds parallel code arrays, so that a combo index maps to the code that is
 * stored. open() then runs the event loop until the shell is disposed. The Add handler first
 * checks the code against the caller's table through testCompetitionTypeList, then validates the
 * combos and numeric fields and inserts the record. On success it sets parentNeedRefresh so the
 * caller can reload. The distance and shot-count fields accept only digits, enforced by
 * restrictRangeInput.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionCategoryType;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.RangeConfigurationTemplate;

import java.util.List;

import lib.ToastMessage;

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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class CompetitionTypeAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellCompetitionTypeAdd;
	private Text textCompetitionTypeCd;
	private Text textCompetitionTypeDesc;
	private Table tblCompetitionType;
	private Combo comboRangeDefaultConfigCd;
	private Combo cmbCompetitionCategoryCd;
	private Combo comboCertificateType;
	/**
	 * Each ...CdItems array holds the code at the same index as the display string in the matching
	 * ...Items array shown by the combo, so getSelectionIndex() picks the code to send; both stay
	 * null when the service returns a null list.
	 */
	private String rangeDefaultConfigCdItems[], rangeDefaultConfigItems[],
			  categoryCompetitionTypeCdItems[], categoryCompetitionTypeItems[];
			  /**
			   * Static, so one web service client is created when the class loads and is shared by
			   * every dialog instance.
			   */
			  static final RestAPI webService = RestAPIConnection.createWebService();
	private Text textDistance;
	private Text textShotsCnt;

	public CompetitionTypeAddDlg(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Keeps the caller's dictionary table so testCompetitionTypeList can compare the entered code
	 * with the table's second column.
	 */
	public CompetitionTypeAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		this.tblCompetitionType = table;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellCompetitionTypeAdd = new Shell(getParent(), SWT.DIALOG_TRIM);
		shellCompetitionTypeAdd.setSize(749, 309);
		shellCompetitionTypeAdd.setText("Dodanie nowej konkurencji");
		shellCompetitionTypeAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellCompetitionTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// testCompetitionTypeList shows its own message, so a true result just returns and
				// leaves the dialog open for correction.
				if (testCompetitionTypeList((textCompetitionTypeCd.getText()) ) ) return;
				CompetitionType CT = new CompetitionType();
				// The index is -1 when nothing is selected or when the user typed free text into
				// this editable combo, so the code arrays are never indexed with -1.
				if (cmbCompetitionCategoryCd.getSelectionIndex() < 0) {
					ToastMessage.showToastMessage("Wybierz kategorię konkurencji z listy", ToastMessage.LENGTH_LONG);
					return;
				}
				CT.setCompetitionCategoryTypeCd(categoryCompetitionTypeCdItems[cmbCompetitionCategoryCd.getSelectionIndex()]);
				CT.setCompetitionTypeCd(textCompetitionTypeCd.getText());
				CT.setCompetitionTypeDesc(textCompetitionTypeDesc.getText());
				try {
					// Short.valueOf rejects empty text and values above 32767 (e.g. "40000"), and
					// the digit filter rules out negatives, so either failure lands in the catch
					// and keeps the dialog open.
					CT.setCompetitionTypeDistanceVal( Short.valueOf(textDistance.getText()) );
					CT.setCompetitionTypeShotsCnt( Short.valueOf(textShotsCnt.getText()) );
				} catch (NumberFormatException ex) {
					ToastMessage.showToastMessage("Wprowadź poprawny dystans i liczbę strzałów", ToastMessage.LENGTH_LONG);
					return;
				}
				if (comboRangeDefaultConfigCd.getSelectionIndex() < 0) {
					ToastMessage.showToastMessage("Wybierz szablon konfiguracji toru z listy", ToastMessage.LENGTH_LONG);
					return;
				}
				CT.setRangeDefaultConfigCd(rangeDefaultConfigCdItems[comboRangeDefaultConfigCd.getSelectionIndex()]);
				// The raw combo text is sent, so a typed value or empty text (nothing chosen)
				// passes through as it is.
				CT.setTechCertificateTypeCd(comboCertificateType.getText());
				// insertCompetitionType yields the stored object or null; both branches close the
				// dialog, but only a non-null result raises parentNeedRefresh.
				CT = CompetitionType.insertCompetitionType(webService, CT);
				if (CT != null) {
					parentNeedRefresh = true;
					shellCompetitionTypeAdd.close();
					ToastMessage.showToastMessage("Dodanie typu konurencji przebiegło poprawnie", ToastMessage.LENGTH_LONG);
				}
				else shellCompetitionTypeAdd.close();
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cleared explicitly so the parent skips reloading after a cancel.
				parentNeedRefresh = false;
				shellCompetitionTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");

		// The form area stops 46 pixels above the shell bottom, leaving room for the button row
		// that composite_1 anchors to the bottom edge.
		Composite composite = new Composite(shellCompetitionTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100, -46);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		// With four grid columns, each empty Label is a spacer, so every row reads spacer,
		// caption, spacer, input.
		new Label(composite, SWT.NONE);
		
		Label lblKategoriaKonkurencji = new Label(composite, SWT.NONE);
		lblKategoriaKonkurencji.setText("Kategoria konkurencji:");
		new Label(composite, SWT.NONE);
		
		cmbCompetitionCategoryCd = new Combo(composite, SWT.NONE);
		cmbCompetitionCategoryCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		// Fetched synchronously while the form is built; on a null list the combo stays empty and
		// the code arrays stay null.
		List<CompetitionCategoryType> competitionCategoryType = CompetitionCategoryType.getAllCompetitionCategoryType(webService);
		if (competitionCategoryType != null) {
			int j = competitionCategoryType.size();
			categoryCompetitionTypeCdItems = new String[j];
			categoryCompetitionTypeItems = new String[j];
			for (int i = 0; i < j; i++) {
				categoryCompetitionTypeItems[i] = competitionCategoryType.get(i).getCompetitionCategoryTypeDesc();
				categoryCompetitionTypeCdItems[i] = competitionCategoryType.get(i).getCompetitionCategoryTypeCd();
			}
			cmbCompetitionCategoryCd.setItems(categoryCompetitionTypeItems);
			// Preselects the first category so the Add handler's index check passes unless the
			// list was empty.
			cmbCompetitionCategoryCd.select(0);
		}

		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Kod konurencji:");
		new Label(composite, SWT.NONE);
		
		textCompetitionTypeCd = new Text(composite, SWT.BORDER);
		textCompetitionTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// This focus is superseded by the final setFocus on the category combo at the end of
		// createContents.
		textCompetitionTypeCd.setFocus();
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis konurencji:");
		new Label(composite, SWT.NONE);
		
		textCompetitionTypeDesc = new Text(composite, SWT.BORDER);
		textCompetitionTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Dystans:");
		new Label(composite, SWT.NONE);
		
		textDistance = new Text(composite, SWT.BORDER);
		textDistance.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textDistance.setText("0");
		// Every keystroke or paste goes through restrictRangeInput, which can veto the whole edit.
		textDistance.addVerifyListener(event -> restrictRangeInput(event));
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_3 = new Label(composite, SWT.NONE);
		lblNewLabel_3.setText("Liczba strzałów ocenianych:");
		new Label(composite, SWT.NONE);
		
		textShotsCnt = new Text(composite, SWT.BORDER);
		textShotsCnt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textShotsCnt.setText("0");
		textShotsCnt.addVerifyListener(event -> restrictRangeInput(event));
		new Label(composite, SWT.NONE);
		
		Label lblDomylnySzablonKonfiguracji = new Label(composite, SWT.NONE);
		lblDomylnySzablonKonfiguracji.setText("Domyślny szablon konfiguracji toru:");
		new Label(composite, SWT.NONE);
		
		comboRangeDefaultConfigCd = new Combo(composite, SWT.NONE);
		comboRangeDefaultConfigCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		
		Label lblTypStosowanejMetryki = new Label(composite, SWT.NONE);
		lblTypStosowanejMetryki.setText("Typ stosowanej metryki:");
		new Label(composite, SWT.NONE);
		
		comboCertificateType = new Combo(composite, SWT.NONE);
		// The two fixed choices are not preselected, so getText() returns empty text until the
		// user picks or types one.
		comboCertificateType.setItems(new String[] {"C10", "DYN"});
		comboCertificateType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		List<RangeConfigurationTemplate> rangeDefaultConfig = RangeConfigurationTemplate.getAllRangeConfigurationTemplate(webService);
		if (rangeDefaultConfig != null) {
			int j = rangeDefaultConfig.size();
			rangeDefaultConfigCdItems = new String[j];
			rangeDefaultConfigItems = new String[j];
			for (int i = 0; i < j; i++) {
				// Display text joins code and description, e.g. code "A" with description "B"
				// shows "A - B", while the code array keeps only "A" for saving.
				rangeDefaultConfigItems[i] = rangeDefaultConfig.get(i).getRangeConfigurationTemplateCd()+
						" - " + rangeDefaultConfig.get(i).getRangeConfigurationTemplateDesc();
				rangeDefaultConfigCdItems[i] = rangeDefaultConfig.get(i).getRangeConfigurationTemplateCd();
			}
			comboRangeDefaultConfigCd.setItems(rangeDefaultConfigItems);
			comboRangeDefaultConfigCd.select(0);
		}
		
		cmbCompetitionCategoryCd.setFocus();
	}
	
	/**
	 * createContents must run first because it creates the shell that is centred and opened here.
	 */
	public Object open() {
		createContents();
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitionTypeAdd);
		shellCompetitionTypeAdd.layout();
		shellCompetitionTypeAdd.open();
		// Blocks the caller until the shell is closed, after which the caller reads
		// isParentNeedRefresh.
		while (!shellCompetitionTypeAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Returns true when the code must be rejected: empty text, or an exact, case-sensitive match
	 * with column 1 of any table row (so "k10" and "K10" are treated as different codes).
	 */
	public boolean testCompetitionTypeList(String competitionTypeCd) {
		if (competitionTypeCd.isEmpty() == true) {
			ToastMessage.showToastMessage("Wprowadz kod konkurencji", ToastMessage.LENGTH_LONG);
			return true;
		}
		TableItem rowItem;
		int rows = tblCompetitionType.getItemCount();
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			rowItem = tblCompetitionType.getItem(rowIndex);
			if (competitionTypeCd.equals(rowItem.getText(1))) {
				ToastMessage.showToastMessage("W słowniku istnieje już konkurencja o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}


	   /**
	    * Restrict input to digits (0 to 9).
	 */
	protected void restrictRangeInput(VerifyEvent event) {
		// event.text is the inserted text; a deletion carries empty text, so the loop is skipped
		// and the edit stays allowed, while a paste such as "12a" is refused as a whole.
		String allowedCharacters = "0123456789";
		char character;
		String text = event.text;
		for (int index = 0; index < text.length(); index++) {
			character = text.charAt(index);
			boolean isAllowed = allowedCharacters.indexOf(character) > -1;
			if (!isAllowed) {
				event.doit = false;
				break;
			}
		}
	}
}
