/*
 * Modal SWT dialog that edits the count and weight of one existing feature entry in a template
 * through the REST service. The caller passes the template code, the feature code, and the current
 * count and weight as strings. createContents shows both codes as fixed labels and preloads the
 * two text fields. The modify button builds a RangeConfiguration from the fixed codes and the
 * edited fields and calls updateRangeConfiguration keyed by the two codes. The event loop in open
 * ends once either button closes the shell.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfiguration;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

//-----------------------------------------------------------------------------
// Formularz modyfikacji elementu konfiguracji toru w szablonie
//-----------------------------------------------------------------------------
public class RangeConfigurationModifyDlg extends AbstractDlg {
	protected Object 	result;
	protected Shell 	shellRangeConfigurationModify;
	/**
	 * These four stay null with the shorter constructor. SWT labels and text fields reject null
	 * text, so opening the dialog needs the longer constructor.
	 */
	private String rangeConfigurationTemplateCd;
	private String rangeFeatureTypeCd;
	private String rangeFeatureCnt;
	private String rangeFeatureVal;
	
	/**
	 * Static, so one service client is shared by every instance of this dialog.
	 */
	static final RestAPI webService 						= RestAPIConnection.createWebService();
	private Text textRangeFeatureCnt;
	private Text textRangeFeatureVal;

	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationModifyDlg(Shell parent, int style, String rangeConfigurationTemplateCd, String rangeFeatureTypeCd, String rangeFeatureCnt, String rangeFeatureVal) {
		super(parent, style);
		setText("SWT Dialog");
		this.rangeConfigurationTemplateCd = rangeConfigurationTemplateCd;
		this.rangeFeatureTypeCd = rangeFeatureTypeCd;
		this.rangeFeatureCnt = rangeFeatureCnt;
		this.rangeFeatureVal = rangeFeatureVal;
	}

	//-----------------------------------------------------------------------------
	// Uruchomienie okna dialogowego
	//-----------------------------------------------------------------------------
	public Object open() {
		createContents();
		// Local variable, used for centering and for the event loop.
		Display display = getParent().getDisplay();
		// Ustawienie położenia centralnego okna
		setCentralPosition(display, shellRangeConfigurationModify);
		shellRangeConfigurationModify.layout();
		shellRangeConfigurationModify.open();
		while (!shellRangeConfigurationModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	//-----------------------------------------------------------------------------
	// Budowa zawartości okna dialogowego
	//-----------------------------------------------------------------------------
	private void createContents() {
		shellRangeConfigurationModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// A dark shell background with lighter green panels on top.
		shellRangeConfigurationModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellRangeConfigurationModify.setSize(473, 242);
		shellRangeConfigurationModify.setText("Modyfikacja elementu konfiguracji toru w szablonie");
		shellRangeConfigurationModify.setLayout(new FormLayout());

		Composite composite = new Composite(shellRangeConfigurationModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		// Right edge sits 1 px in from the shell edge, matching the form panel.
		fd_composite.right = new FormAttachment(100, -1);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shellRangeConfigurationModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// The form panel fills the shell from the top down to 6 px above the button bar.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100, -1);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Built from scratch, so only the fields set below reach the service. The codes
				// come from the constructor rather than from widgets, so the key cannot change
				// here.
				RangeConfiguration RC = new RangeConfiguration();
				RC.setRangeConfigurationTemplateCd(rangeConfigurationTemplateCd);
				RC.setRangeFeatureTypeCd(rangeFeatureTypeCd);
				try {
					// Empty text or a value over 32767 throws. The toast shows and the dialog
					// stays open for correction.
					RC.setRangeFeatureCnt(Short.parseShort(textRangeFeatureCnt.getText()));
				} catch (NumberFormatException ex) {
					ToastMessage.showToastMessage("Nieprawidłowa krotność", ToastMessage.LENGTH_LONG);
					return;
				}
				RC.setRangeFeatureVal(textRangeFeatureVal.getText());								
				// The codes are passed both as lookup keys and inside RC. True means success, and
				// the shell closes in both outcomes.
				if (RangeConfiguration.updateRangeConfiguration(webService, rangeConfigurationTemplateCd, rangeFeatureTypeCd, RC) == true) {
					shellRangeConfigurationModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu konfiguracji toru przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellRangeConfigurationModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji opisu konfiguracji toru", ToastMessage.LENGTH_LONG);
				}
			}		
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeConfigurationModify.close();
			}		
		});
		btnCancel.setText("&Anuluj");
		// Attached only after the buttons are built. FormLayout reads it when the shell is laid
		// out in open.
		composite_1.setLayoutData(fd_composite_1);

		// With four columns, the five blanks fill row one and the first cell of row two. Each row
		// then runs blank, caption, blank, value.
		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod szablonu:");

		new Label(composite_1, SWT.NONE);

		Label lblRangeConfigurationTemplateCd = new Label(composite_1, SWT.NONE);
		lblRangeConfigurationTemplateCd.setText(rangeConfigurationTemplateCd);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Kod elementu toru:");

		new Label(composite_1, SWT.NONE);

		Label lblRangeFeatureTypeCd = new Label(composite_1, SWT.NONE);
		// The feature code is shown as a label rather than a field, so it cannot be edited in this
		// dialog.
		lblRangeFeatureTypeCd.setText(rangeFeatureTypeCd);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Krotność:");

		new Label(composite_1, SWT.NONE);

		textRangeFeatureCnt = new Text(composite_1, SWT.BORDER);
		textRangeFeatureCnt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Preloaded before the verify listener is attached, so the passed-in count is shown
		// unfiltered.
		textRangeFeatureCnt.setText(rangeFeatureCnt);
		// Dopuszczenie tylko cyfr
		textRangeFeatureCnt.addVerifyListener(event -> restrictRangeFeatureCntInput(event));
		
		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setText("Waga:");
		
		new Label(composite_1, SWT.NONE);

		textRangeFeatureVal = new Text(composite_1, SWT.BORDER);
		textRangeFeatureVal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Preloaded before its listener is attached as well, so the passed-in weight appears as
		// given.
		textRangeFeatureVal.setText(rangeFeatureVal);
		// Dopuszczenie tylko cyfr, kropki i minusa
		textRangeFeatureVal.addVerifyListener(event -> restrictRangeFeatureValInput(event));
	}

	
	//-----------------------------------------------------------------------------
	// Wprowadzenie krotności
	//-----------------------------------------------------------------------------
	protected void restrictRangeFeatureCntInput(VerifyEvent event) {
		// event.text is the text being inserted. Deletions carry empty text and always pass. For
		// example, typing "7" passes, while pasting "7x" is refused whole.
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
		// Digits, dot and minus are allowed in any order. The weight is sent as text without
		// parsing, so "-0.5" reaches the service unchanged.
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
