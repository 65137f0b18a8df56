/*
 * Modal SWT dialog that adds one feature entry to a range-configuration template through the REST
 * service. open first fetches every feature type into a string array, then createContents builds
 * the shell and fills the combo from that array, so the fetch has to come first. The add button
 * checks the chosen code against the parent's table with testRangeConfigurationList, parses the
 * count and calls insertRangeConfiguration. Closing the shell ends the event loop in open. Two
 * verify listeners limit what can be typed into the count and weight fields.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeFeatureType;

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
import org.eclipse.wb.swt.SWTResourceManager;

//-----------------------------------------------------------------------------
// Formularz dodania elementu konfiguracji toru do szablonu
//-----------------------------------------------------------------------------
public class RangeConfigurationAddDlg extends AbstractDlg {

	protected Object 	result;
	protected Shell 	shellRangeConfigurationAdd;
	private Table tblRangeConfiguration;
	private Label lblRangeConfigurationTemplateCd;
	private Combo comboRangeFeatureTypeCd;
	private Text textRangeFeatureCnt;
	private Text textRangeFeatureVal;

	/**
	 * Static, so one service client is created when the class loads and is shared by every
	 * instance of this dialog.
	 */
	static final RestAPI webService 				= RestAPIConnection.createWebService();
	private String rangeConfigurationTemplateCd;
	/**
	 * Feature types as the service returned them. rangeFeatureTypeItems holds their codes in the
	 * same order and stays null when the fetch gives null or an empty list.
	 */
	private List<RangeFeatureType> rangeFeatureBuffer;
	private String[] rangeFeatureTypeItems;
	
	
	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationAddDlg(Shell parent, int style, String rangeConfigurationTemplateCd, Table table) {
		// The table holds the parent's features already in this template.
		// testRangeConfigurationList reads column 1 to refuse duplicates. The table is only read
		// here, so the parent must refresh it after an insert.
		super(parent, style);
		this.tblRangeConfiguration = table;
		// Shown in the header label and set on the new entry. The shorter constructor leaves this
		// and the table null, and both are used later, so adding needs this constructor.
		this.rangeConfigurationTemplateCd = rangeConfigurationTemplateCd;
		setText("SWT Dialog");
	}


	//-----------------------------------------------------------------------------
	// Budowa zawartości okna dialogowego
	//-----------------------------------------------------------------------------
	private void createContents() {
		shellRangeConfigurationAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellRangeConfigurationAdd.setSize(530, 242);
		shellRangeConfigurationAdd.setText("Dodanie nowego elementu konfiguracji toru do szablonu");
		shellRangeConfigurationAdd.setLayout(new FormLayout());

		// Button bar spans the full width and is pinned to the shell bottom. The form panel below
		// is attached 6 px above it.
		Composite composite_1 = new Composite(shellRangeConfigurationAdd, SWT.NONE);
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
				// True means an empty or duplicate code, and that method has already shown its own
				// toast. In that case nothing is sent and the dialog stays open.
				if (testRangeConfigurationList(comboRangeFeatureTypeCd.getText()) == false) {
					RangeConfiguration RC = new RangeConfiguration();
					RC.setRangeConfigurationTemplateCd(rangeConfigurationTemplateCd);
					RC.setRangeFeatureTypeCd(comboRangeFeatureTypeCd.getText());
					try {
						// Short.parseShort throws for empty text or for values past 32767, e.g.
						// "40000". The toast shows and the return leaves the dialog open for
						// correction. A minus sign cannot be typed, so any count that parses is 0
						// or more.
						RC.setRangeFeatureCnt(Short.parseShort(textRangeFeatureCnt.getText()));
					} catch (NumberFormatException ex) {
						ToastMessage.showToastMessage("Nieprawidłowa krotność", ToastMessage.LENGTH_LONG);
						return;
					}
					// The weight is sent exactly as typed, without parsing.
					RC.setRangeFeatureVal(textRangeFeatureVal.getText());
					// A null result means the insert failed. The shell closes in both outcomes,
					// which ends the loop in open.
					RC = RangeConfiguration.insertRangeConfiguration(webService, RC);
					if (RC != null) {
						shellRangeConfigurationAdd.close();
						ToastMessage.showToastMessage("Dodanie konfiguracji toru przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						shellRangeConfigurationAdd.close();
						ToastMessage.showToastMessage("Błąd dodanie konfiguracji toru", ToastMessage.LENGTH_LONG);
					}
				}
			}		
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeConfigurationAdd.close();
			}		
		});
		btnCancel.setText("&Anuluj");


		Composite composite = new Composite(shellRangeConfigurationAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(0, 524);
		composite.setLayoutData(fd_composite);
		// With four columns, the five blank labels fill the first row and the first cell of the
		// second. Each following row then runs blank, caption, blank, field.
		composite.setLayout(new GridLayout(4, false));

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Kod szablonu:");

		new Label(composite, SWT.NONE);

		lblRangeConfigurationTemplateCd = new Label(composite, SWT.NONE);
		lblRangeConfigurationTemplateCd.setText(rangeConfigurationTemplateCd);

		new Label(composite, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Kod elementu toru:");

		new Label(composite, SWT.NONE);

		// SWT.NONE leaves the combo editable, so a code outside the fetched list can still be
		// typed. This is why testRangeConfigurationList checks for empty text.
		comboRangeFeatureTypeCd = new Combo(composite, SWT.NONE);
		comboRangeFeatureTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (rangeFeatureTypeItems != null) {
			comboRangeFeatureTypeCd.setItems(rangeFeatureTypeItems);
		}
		// Makes the first type the default. On an empty combo SWT ignores the out-of-range index
		// and the text stays empty.
		comboRangeFeatureTypeCd.select(0);
		
		new Label(composite, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Krotność:");

		new Label(composite, SWT.NONE);

		textRangeFeatureCnt = new Text(composite, SWT.BORDER);
		textRangeFeatureCnt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Set before the verify listener is attached, so this starting text is not filtered.
		textRangeFeatureCnt.setText("0");
		// Dopuszczenie tylko cyfr
		textRangeFeatureCnt.addVerifyListener(event -> restrictRangeFeatureCntInput(event));
		
		new Label(composite, SWT.NONE);

		Label lblWaga = new Label(composite, SWT.NONE);
		lblWaga.setText("Waga:");
		
		new Label(composite, SWT.NONE);

		textRangeFeatureVal = new Text(composite, SWT.BORDER);
		textRangeFeatureVal.setText("0.0");
		textRangeFeatureVal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Dopuszczenie tylko cyfr, kropki i minusa
		textRangeFeatureVal.addVerifyListener(event -> restrictRangeFeatureValInput(event));
	}

	//-----------------------------------------------------------------------------
	// Uruchomienie okna dialogowego
	//-----------------------------------------------------------------------------
	public Object open() {
		// Must run before createContents, which copies rangeFeatureTypeItems into the combo.
		getRangeFeatureToBuffer();
		createContents();
		display = getParent().getDisplay();
		// Ustawienie położenia centralnego okna
		setCentralPosition(display, shellRangeConfigurationAdd);
		shellRangeConfigurationAdd.layout();
		shellRangeConfigurationAdd.open();
		// The caller blocks here until a button closes and disposes the shell.
		while (!shellRangeConfigurationAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}


	//-----------------------------------------------------------------------------
	// Test elementu toru na liście
	//-----------------------------------------------------------------------------
	public boolean testRangeConfigurationList(String rangeFeatureTypeCd) {
		TableItem rowItem;
		// Test na pusty ciąg znaków
		if (rangeFeatureTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod elementu toru", ToastMessage.LENGTH_LONG);
			return true;
		}
		// Wyszukanie elementu toru na liście
		int rows = tblRangeConfiguration.getItemCount(); 
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			rowItem = tblRangeConfiguration.getItem(rowIndex);
			// This is an exact, case-sensitive match against column 1 of each row.
			if (rangeFeatureTypeCd.equals(rowItem.getText(1))) {
				ToastMessage.showToastMessage("W torze istnieje już element o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		// No row matched, so the code may be added.
		return false;
	}

	//-----------------------------------------------------------------------------
	// Pobranie listy typów elementów toru
	//-----------------------------------------------------------------------------
	public void getRangeFeatureToBuffer() {
		// If the service gives null, the item array stays null and createContents leaves the combo
		// empty.
		rangeFeatureBuffer = RangeFeatureType.getAllRangeFeatureType(webService);
		if(rangeFeatureBuffer == null) {
			return;
		}
		int j = rangeFeatureBuffer.size();
		if(j > 0) {
			// Slot i takes the code of buffer entry i. For example, three types give a three-slot
			// array in the service's order.
			rangeFeatureTypeItems = new String[j]; 
			for (int i = 0; i < j; i++) {
				rangeFeatureTypeItems[i] = rangeFeatureBuffer.get(i).getRangeFeatureTypeCd();
			}
			return;
		} 
	}

	//-----------------------------------------------------------------------------
	// Wprowadzenie krotności
	//-----------------------------------------------------------------------------
	protected void restrictRangeFeatureCntInput(VerifyEvent event) {
		// Runs for every typed or pasted insertion. event.text is the inserted text and is empty
		// on deletion, so deletions always pass. A single disallowed character, as in a pasted
		// "12a", rejects the whole insertion.
		String allowedCharacters = "0123456789";
		String text = event.text;
		char textChar;
		for (int i = 0; i < text.length(); i++) {
			textChar = text.charAt(i);
			boolean eventDoit = allowedCharacters.indexOf(textChar) > -1;
			if (eventDoit == false) {
				event.doit = false;
				return;
			}
		}
	}

	//-----------------------------------------------------------------------------
	// Wprowadzenie wagi elementu toru
	//-----------------------------------------------------------------------------
	protected void restrictRangeFeatureValInput(VerifyEvent event) {
		// Same check as the count field, with dot and minus added. Only the character set is
		// checked, not the order, so "1-.2" is accepted as typed.
		String allowedCharacters = "0123456789.-";
		String text = event.text;
		char textChar;
		for (int i = 0; i < text.length(); i++) {
			textChar = text.charAt(i);
			boolean eventDoit = allowedCharacters.indexOf(textChar) > -1;
			if (eventDoit == false) {
				event.doit = false;
				return;
			}
		}
	}
}
