/*
 * Modal SWT dialog that copies the feature entries of another template into the current one
 * through the REST service. The constructor drops the current template from the given list.
 * createContents turns the remaining templates into combo items via
 * getRangeConfigurationTemplateToBuffer and builds the shell. open then runs the event loop until
 * the shell is disposed. The copy button sends the combo text as the source and the current code
 * as the target, and on success it closes the shell and sets parentNeedRefresh.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeConfigurationTemplate;

import java.util.List;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

//-----------------------------------------------------------------------------
// Formularz kopiowania szczegółów szablonu toru
//-----------------------------------------------------------------------------
public class RangeConfigurationFeatureCopyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellRangeConfigurationCopy;
	protected Display display;
	/**
	 * Source-template chooser. It is editable, so its text may be typed instead of picked.
	 */
	Combo cmbRCT;
	
	/**
	 * Static, so one service client is shared by every instance of this dialog.
	 */
	static final RestAPI webService 						= RestAPIConnection.createWebService();
	/**
	 * Code of the template that receives the copied details.
	 */
	private String rangeConfigurationCd;
	private List<RangeConfigurationTemplate> rangeConfigurationTemplateList;
	private String[] rangeConfigurationTemplateItems;
	
	
	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationFeatureCopyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	//-----------------------------------------------------------------------------
	// Konstruktor klasy
	//-----------------------------------------------------------------------------
	public RangeConfigurationFeatureCopyDlg(Shell parent, int style, String rangeConfigurationCd, List<RangeConfigurationTemplate> rangeConfigurationTemplateList) {
		super(parent, style);
		// Used as the copy target. The list below must not be null, because its stream is built
		// directly. For example, templates A, B and C with current code B leave A and C as source
		// choices.
		this.rangeConfigurationCd = rangeConfigurationCd;
		// Pobranie listy szablonów torów z wyłączeniem szablonu bieżącego
		this.rangeConfigurationTemplateList = rangeConfigurationTemplateList.stream().filter(p -> p.getRangeConfigurationTemplateCd().equals(rangeConfigurationCd) == false).
				collect(Collectors.toList());	
	}

	//-----------------------------------------------------------------------------
	// Uruchomienie okna dialogowego
	//-----------------------------------------------------------------------------
	public Object open() {
		// createContents also fills the combo item array, so nothing else has to run before it.
		createContents();
		display = getParent().getDisplay();
		// Ustawienie położenia centralnego okna
		setCentralPosition(display, shellRangeConfigurationCopy);
		shellRangeConfigurationCopy.layout();
		shellRangeConfigurationCopy.open();
		// The caller blocks here until a button closes and disposes the shell.
		while (!shellRangeConfigurationCopy.isDisposed()) {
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
		// Pobranie listy szablonów torów
		getRangeConfigurationTemplateToBuffer();
		shellRangeConfigurationCopy = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellRangeConfigurationCopy.setSize(504, 158);
		shellRangeConfigurationCopy.setText("Kopiowanie szczegółów szablonu");
		shellRangeConfigurationCopy.setLayout(new FormLayout());

		// Button bar pinned to the bottom. Its left and right attachments are assigned to this
		// same FormData after setLayoutData, and FormLayout reads them when open calls layout.
		Composite composite = new Composite(shellRangeConfigurationCopy, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shellRangeConfigurationCopy, SWT.NONE);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);

		Button btnCopy = new Button(composite, SWT.NONE);
		btnCopy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Kopiowanie szczegółów ze wzorcowego szablonu
				RangeConfiguration RCT = RangeConfiguration.copyRangeConfiguration(webService, cmbRCT.getText(), rangeConfigurationCd);
				// A null result closes the dialog with no message and leaves parentNeedRefresh
				// unchanged.
				if (RCT != null) {
					shellRangeConfigurationCopy.close();
					// Left unchanged on failure or cancel, so it marks only a successful copy.
					parentNeedRefresh = true;
					ToastMessage.showToastMessage("Kopiowanie ustawień tory przebiegło poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellRangeConfigurationCopy.close();
				}
			}		
		});
		btnCopy.setText("&Kopiuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeConfigurationCopy.close();
			}		
		});
		btnCancel.setText("&Anuluj");
		// With three columns, the four blank labels fill the first row and the first cell of the
		// second. This puts the caption and combo in the last two cells of the second row.
		composite_1.setLayout(new GridLayout(3, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Szablon zódłowy:");

		cmbRCT = new Combo(composite_1, SWT.NONE);
		GridData gd_cmbRCT = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmbRCT.widthHint = 278;
		cmbRCT.setLayoutData(gd_cmbRCT);
		// An empty array is used when no other template remains. select(0) is then ignored and the
		// copy receives empty source text.
		cmbRCT.setItems(rangeConfigurationTemplateItems != null ? rangeConfigurationTemplateItems : new String[0]);
		cmbRCT.select(0);
	}

	//-----------------------------------------------------------------------------
	// Pobranie listy szablonów torów
	//-----------------------------------------------------------------------------
	public void getRangeConfigurationTemplateToBuffer() {
		// A null list leaves the item array null, and createContents handles that case.
		if (rangeConfigurationTemplateList == null) {
			return;
		}
		int j = rangeConfigurationTemplateList.size();
		if (j > 0) {
			// Slot i takes the code of list entry i, which keeps the combo order equal to the list
			// order.
			rangeConfigurationTemplateItems = new String[j]; 
			for (int i = 0; i < j; i++) {
				// Utworzenie listy szablonów z wyłączeniem szablonu bieżącego
				if (rangeConfigurationCd.equals(rangeConfigurationTemplateList.get(i).getRangeConfigurationTemplateCd()) == false) {
					rangeConfigurationTemplateItems[i] = rangeConfigurationTemplateList.get(i).getRangeConfigurationTemplateCd(); 			 
					}
			}
			return;
		} 
	}
}
