/*
 * Shows a modal dialog that assigns a role type to one user from a chosen start date. open() first
 * loads the role types into InMemoryBuffer, because createContents fills the combo from that
 * buffer. It then runs the event loop until the shell is disposed. The add button builds a
 * UserRole from the combo text, the picked start date and a fixed end date, sends it through the
 * shared RestAPI client and closes the dialog. Only success shows a toast.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRole;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UserRoleAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellUserRoleAdd;
	protected Display display;
	Combo cmbUserRoleType;
	DateTime dateTimeUserRoleStartDt;

	/* connection to RestAPI */
	static final RestAPI webService = RestAPIConnection.createWebService();

	private long userId;
	private String userRoleCd;

	/**
	 * Ignores the style argument; userId stays 0 with this constructor.
	 */
	public UserRoleAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public UserRoleAddDlg(Shell parent, int style, long userId) {
		super(parent, style);
		this.userId = userId;
	}

	public UserRoleAddDlg(Shell parent, int style, long userId, String userRoleCd) {
		super(parent, style);
		this.userId = userId;
		this.userRoleCd = userRoleCd;
	}

	public Object open() {

		// Must precede createContents, because the combo's items are read from the buffer when the
		// widgets are built.
		InMemoryBuffer.loadUserRoleTypeToBuffer();

		createContents();

		display = getParent().getDisplay();

		setCentralPosition(display, shellUserRoleAdd);

		shellUserRoleAdd.layout();
		shellUserRoleAdd.open();
		while (!shellUserRoleAdd.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	private void createContents() {
		shellUserRoleAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserRoleAdd.setSize(475, 189);
		shellUserRoleAdd.setText("Przypisanie roli do użytkownika systemu");
		shellUserRoleAdd.setLayout(new FormLayout());

		// composite is the two-button bar pinned to the bottom edge; composite_1 holds the form
		// and is attached above it further down.
		Composite composite = new Composite(shellUserRoleAdd, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shellUserRoleAdd, SWT.NONE);
		// These attachments modify fd_composite, which is already set on composite, so they still
		// take effect.
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);

		Button btnAdd = new Button(composite, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				// Clearing first drops the current time of day and every other field not set
				// below.
				cal.clear();

				cal.set(Calendar.YEAR, dateTimeUserRoleStartDt.getYear());
				// SWT DateTime months are zero-based like Calendar's, so the value passes through
				// unchanged: a picked month index of 2 formats as 03.
				cal.set(Calendar.MONTH, dateTimeUserRoleStartDt.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, dateTimeUserRoleStartDt.getDay());

				String start = df.format(cal.getTime());
				cal.clear();

				cal.set(Calendar.YEAR, 9999);
				// 11 is December, so the end date is always 9999-12-31.
				cal.set(Calendar.MONTH, 11);
				cal.set(Calendar.DAY_OF_MONTH, 31);

				String end = df.format(cal.getTime());

				UserRole UR = new UserRole();

				UR.setUserId(userId);
				// The combo's visible text is sent as the role type code, so text typed into the
				// editable combo is used as well.
				UR.setUserRoleTypeCd(cmbUserRoleType.getText());
				UR.setStartDt(start);
				UR.setEndDt(end);

				UR = UserRole.insertUserRole(webService, UR);

				if (UR != null) {
					shellUserRoleAdd.close();
					ToastMessage.showToastMessage("Przypisanie nowej roli do użytkownika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellUserRoleAdd.close();
				}
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellUserRoleAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		// Each row has three cells: a spacer, a caption, then the field. The first row holds only
		// spacers, and the date picker's caption cell is an empty label.
		composite_1.setLayout(new GridLayout(3, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);

		Label label = new Label(composite_1, SWT.NONE);

		Label label_1 = new Label(composite_1, SWT.NONE);

		Label label_2 = new Label(composite_1, SWT.NONE);

		Label label_3 = new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Rola użytkownika:");

		cmbUserRoleType = new Combo(composite_1, SWT.NONE);
		GridData gd_cmbUserRoleType = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmbUserRoleType.widthHint = 270;
		cmbUserRoleType.setLayoutData(gd_cmbUserRoleType);
		cmbUserRoleType.setItems(InMemoryBuffer.getUserRoleTypeItems());
		// The first buffered role type is preselected.
		cmbUserRoleType.select(0);

		Label lblVat = new Label(composite_1, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);

		dateTimeUserRoleStartDt = new DateTime(composite_1, SWT.BORDER);
	}
}
