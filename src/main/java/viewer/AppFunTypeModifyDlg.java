/*
 * A modal dialog edits the description of one application functionality type while its code stays
 * fixed. The four-argument constructor stores the code and the current description. open builds
 * the form prefilled with those values and blocks in the event loop until the shell closes. The
 * modify button sends an update carrying the unchanged code and the edited text. It sets the
 * inherited parentNeedRefresh flag to true only on success and closes the dialog either way;
 * cancel clears the flag. The caller reads the flag through isParentNeedRefresh after open returns
 * and reloads its table when it is set.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ApplicationFunctionalityType;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class AppFunTypeModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellAppFunTypeModify;
	private Text textAppFunTypeDesc;
	private String appFunTypeCd;
	private String appFunTypeDesc;
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * This form leaves the code and description null. createContents passes both to setText, which
	 * in SWT rejects null, so open is meant to follow the four-argument constructor.
	 */
	public AppFunTypeModifyDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
	}

	public AppFunTypeModifyDlg(Shell parent, int style, String appFunTypeCd, String appFunTypeDesc) {
		// Unlike the two-argument form, this constructor passes the caller's style through
		// unchanged.
		super(parent, style);

		this.appFunTypeCd = appFunTypeCd;
		this.appFunTypeDesc = appFunTypeDesc;
	}

	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellAppFunTypeModify);
		shellAppFunTypeModify.layout();
		shellAppFunTypeModify.open();
		while (!shellAppFunTypeModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellAppFunTypeModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		shellAppFunTypeModify.setBackground(SWTResourceManager.getColor(22));
		shellAppFunTypeModify.setSize(611, 198);
		shellAppFunTypeModify.setText("Modyfikacja opisu funkcjonalności systemu");
		shellAppFunTypeModify.setLayout(new FormLayout());

		// This composite is attached to the bottom, left and right edges and holds the two buttons
		// side by side in a two-column grid.
		Composite composite = new Composite(shellAppFunTypeModify, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(22));
		composite.setLayout(new GridLayout(2, false));

		// It spans from the top to 43 pixels above the bottom, leaving that strip for the button
		// row.
		Composite composite_1 = new Composite(shellAppFunTypeModify, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -43);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setBackground(SWTResourceManager.getColor(22));
		composite_1.setLayout(new GridLayout(4, false));

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ApplicationFunctionalityType AFT = new ApplicationFunctionalityType();
				// The code comes from the constructor and is not editable. It serves both as the
				// update key and as the code in the body.
				AFT.setAppFunTypeCd(appFunTypeCd);
				AFT.setAppFunTypeDesc(textAppFunTypeDesc.getText());
				// In both branches the shell closes before the toast is shown, so the result
				// message appears after the dialog is gone.
				if (ApplicationFunctionalityType.updateAppFunType(webService, appFunTypeCd, AFT)) {
					parentNeedRefresh = true;
					shellAppFunTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu funkcjonalności systemu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellAppFunTypeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji opisu funkcjonalności systemu", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh = false;
				shellAppFunTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");

		// Blank labels fill grid cells. With four columns, the first four fill row one and the
		// fifth takes row two, column one. That puts the caption in column two, a blank in column
		// three and the code in column four. Row three repeats the pattern for the description
		// field.
		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod funkcjonlaności systemu:");

		new Label(composite_1, SWT.NONE);

		Label lblAppFunTypeCd = new Label(composite_1, SWT.NONE);
		lblAppFunTypeCd.setText("New Label");
		// Replaces the placeholder text with the code being edited.
		lblAppFunTypeCd.setText(appFunTypeCd);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis funkcjonlaności systemu:");

		new Label(composite_1, SWT.NONE);

		textAppFunTypeDesc = new Text(composite_1, SWT.BORDER);
		// The text field grabs the spare horizontal space so long descriptions stay visible.
		textAppFunTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textAppFunTypeDesc.setText(appFunTypeDesc);
		// Focus starts in the description so the user can type right away.
		textAppFunTypeDesc.setFocus();
	}

}
