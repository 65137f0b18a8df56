/*
 * A modal-capable window shows a competition caption with a value label and a track combo in a
 * two-column grid, with two buttons below. The shell is built with the style the caller passes in.
 * open lays it out, shows it and pumps events until the shell is disposed.
 */
package viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Extends Dialog directly rather than AbstractDlg, so the shell is not centred.
 */
public class DownloadCertificateOtherEventDlg extends Dialog {

	
	protected Object result;
	protected Shell shlOtherEventDataDownload;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public DownloadCertificateOtherEventDlg(Shell parent, int style) {
		// Unlike the other dialogs, this style reaches the shell through getStyle.
		super(parent, style);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlOtherEventDataDownload.open();
		shlOtherEventDataDownload.layout();
		Display display = getParent().getDisplay();
		while (!shlOtherEventDataDownload.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// The caller's style decides whether the shell has trim or is modal.
		shlOtherEventDataDownload = new Shell(getParent(), getStyle());
		shlOtherEventDataDownload.setSize(666, 172);
		shlOtherEventDataDownload.setText("Pobranie danych z tor\u00f3w");
		shlOtherEventDataDownload.setLayout(new FormLayout());
		
		Composite composite = new Composite(shlOtherEventDataDownload, SWT.NONE);
		FormData fd_composite = new FormData();
		// Fixed offsets: 10 to 81 px from the top and 9 to 651 px from the left.
		fd_composite.top = new FormAttachment(0, 10);
		fd_composite.bottom = new FormAttachment(0, 81);
		fd_composite.right = new FormAttachment(0, 651);
		fd_composite.left = new FormAttachment(0, 9);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(2, false));
		
		Label label = new Label(composite, SWT.NONE);
		// Captions are right-aligned in column 1, and values go in column 2.
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label.setText("Zawody:");
		
		Label label_1 = new Label(composite, SWT.NONE);
		label_1.setText("New Label");
		
		Label label_3 = new Label(composite, SWT.NONE);
		label_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label_3.setText("Tor:");
		
		// The combo fills the remaining width and is editable, since READ_ONLY is not set.
		Combo combo_1 = new Combo(composite, SWT.NONE);
		combo_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Composite composite_1 = new Composite(shlOtherEventDataDownload, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// The button row sits 6 px below the upper composite, with its left and right edges
		// aligned to it.
		fd_composite_1.top = new FormAttachment(composite, 6);
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_composite_1.left = new FormAttachment(composite, 0, SWT.LEFT);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		composite_1.setBounds(-62, 123, 642, 39);
		
		Button button = new Button(composite_1, SWT.NONE);
		button.setText("Pobierz dane");
		
		Button button_1 = new Button(composite_1, SWT.NONE);
		button_1.setText("Zamknij");

	}

}
