/*
 * Shows a modal SWT window with two tables in a vertical sash. The upper table lists range
 * configuration templates fetched from the REST service. The lower table lists the configuration
 * entries of the selected template. Selecting or focusing the upper table calls
 * getRangeConfigurationByTemplate, which reloads the lower table and records the shown code in
 * actualtemplateCd; the lower table's menu actions then reload by that code through
 * refreshRangeConfigurationByTemplate. Context menus on both tables open child dialogs or delete
 * rows and then refresh their table. In set mode, a double-click writes the chosen template code
 * into a Range and closes the window.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Range;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeConfigurationTemplate;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * All widgets are built in createContents, so open must run before any of the public table
 * methods, which dereference tblRCT and tblRangeConfiguration.
 */
public class RangeConfigurationTemplateDlg extends AbstractDlg {
	/**
	 * DEFINE_TEMPLATE_MODE only manages templates; SET_TEMPLATE_MODE also installs the
	 * double-click handler that assigns a template to a range.
	 */
	public static final short DEFINE_TEMPLATE_MODE = 0;
	public static final short SET_TEMPLATE_MODE = 1;

	protected Object result;
	protected Shell shellRangeConfigurationTemplate;
	/**
	 * Replaced on each successful showRangeConfigurationTemplateList call; rows in tblRCT are
	 * added in list order, which lets getTemplateSelection map a table index straight to an entry.
	 */
	private List<RangeConfigurationTemplate> rangeConfigurationTemplateList;
	private Table tblRCT;
	private Table tblRangeConfiguration;
	private short mode;
	/**
	 * eventId, competitionTypeCd, rangeNum and runCnt are set only by the set-mode constructor and
	 * are copied into the Range built on double-click.
	 */
	private long eventId;
	private String competitionTypeCd;
	private short rangeNum;
	private String defaultConfigurationTempCd;
	private short runCnt;
	/**
	 * Code of the template whose entries the lower table last loaded; child dialogs of the lower
	 * table receive it as their target template, and refreshRangeConfigurationByTemplate reloads
	 * by it.
	 */
	private String actualtemplateCd = "";

	/**
	 * One service connection created when the class loads and shared by every instance of this
	 * dialog.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public RangeConfigurationTemplateDlg(Shell parent, int style) {
		// A fixed trim and modal style goes to the superclass instead of the style argument, and
		// mode stays DEFINE_TEMPLATE_MODE, so no double-click handler is installed.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		mode = DEFINE_TEMPLATE_MODE;
	}

	public RangeConfigurationTemplateDlg(Shell parent, int style,
			long eventId, String competitionTypeCd, short rangeNum,
			String defaultConfigurationTempCd, short runCnt) {
		// Here the caller's style is passed through, and mode becomes SET_TEMPLATE_MODE before
		// createContents reads it.
		super(parent, style);
		this.eventId = eventId;
		this.competitionTypeCd = competitionTypeCd;
		this.rangeNum = rangeNum;
		this.defaultConfigurationTempCd = defaultConfigurationTempCd;
		this.runCnt = runCnt;
		mode = SET_TEMPLATE_MODE;

	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// createContents must come first because the list loader fills tblRCT, and createContents
		// reads mode, which the constructor has already fixed.
		createContents();
		showRangeConfigurationTemplateList(null);
		// Programmatic setSelection does not fire SWT selection events, so the focus listener is
		// what fills the lower table for the selected row.
		tblRCT.setFocus();
		tblRCT.setSelection(0);
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellRangeConfigurationTemplate);
		shellRangeConfigurationTemplate.setLayout(new FillLayout(SWT.HORIZONTAL));
		shellRangeConfigurationTemplate.layout();
		shellRangeConfigurationTemplate.open();
		// Standard SWT modal loop: blocks the caller until the shell is disposed by Close, the
		// window trim or a successful double-click.
		while (!shellRangeConfigurationTemplate.isDisposed()) {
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
		shellRangeConfigurationTemplate = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellRangeConfigurationTemplate.setSize(820, 606);
		shellRangeConfigurationTemplate.setText("Szablony konfiguracji torów");

		Composite composite = new Composite(shellRangeConfigurationTemplate, SWT.NONE);
		composite.setLayout(new FormLayout());

		SashForm sashForm = new SashForm(composite, SWT.VERTICAL);
		FormData fd_sashForm = new FormData();
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		fd_sashForm.left = new FormAttachment(0);

		sashForm.setLayoutData(fd_sashForm);

		tblRCT = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		// User selection of a template reloads the lower table with that template's entries.
		tblRCT.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getRangeConfigurationByTemplate();

			}
		});
		// Also reloads on focus, which covers selections made in code, since those raise no
		// selection event.
		tblRCT.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				getRangeConfigurationByTemplate();
			}
		});

		tblRCT.setHeaderForeground(SWTResourceManager.getColor(EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB));
		tblRCT.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		tblRCT.setHeaderVisible(true);
		tblRCT.setLinesVisible(true);

		TableColumn tblclmnRangeConfigurationTemplateCd = new TableColumn(tblRCT, SWT.LEFT);
		tblclmnRangeConfigurationTemplateCd.setWidth(126);
		tblclmnRangeConfigurationTemplateCd.setText("Kod szablonu");

		TableColumn tblclmnRangeConfigurationTemplateDesc = new TableColumn(tblRCT, SWT.NONE);
		tblclmnRangeConfigurationTemplateDesc.setWidth(536);
		tblclmnRangeConfigurationTemplateDesc.setText("Opis szablonu konfiguracji toru");

		// Checked once while building, so mode cannot change the handler set afterwards.
		if (mode == SET_TEMPLATE_MODE) {
			tblRCT.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDoubleClick(MouseEvent e) {
					int index = tblRCT.getSelectionIndex();
					if (index >= 0) {
						Range R = new Range();
						R.setEventId(eventId);
						R.setCompetitionTypeCd(competitionTypeCd);
						R.setRangeNum(rangeNum);
						// Column 0 holds the template code, which becomes the range's
						// configuration code; the other fields come from the constructor
						// arguments.
						R.setRangeConfigurationCd(tblRCT.getSelection()[0].getText(0));
						R.setRunCnt(runCnt);
						// The window closes whether the update succeeds or fails; only the toast
						// text differs.
						if (Range.updateRange(webService, eventId, competitionTypeCd, rangeNum,R)) {
							shellRangeConfigurationTemplate.close();
							ToastMessage.showToastMessage(
									"Modyfikacja opisu szablonu konfiguracji toru przebiegła poprawnie",
									ToastMessage.LENGTH_LONG);
						} else {
							shellRangeConfigurationTemplate.close();
							ToastMessage.showToastMessage(
									"Błąd modyfikacji szablonu konfiguracji toru",
									ToastMessage.LENGTH_LONG);
						}
					} else {
						ToastMessage.showToastMessage(
								"Wskaż szablon do podmiany",
								ToastMessage.LENGTH_LONG);
						System.out
								.println("Please select an item first. ");
					}
				}
			});
		}
		tblRCT.setSelection(0);

		Menu menuRCT = new Menu(tblRCT);
		tblRCT.setMenu(menuRCT);

		MenuItem mntmAdd = new MenuItem(menuRCT, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The add dialog gets tblRCT; after it closes, its addTemplateCd is passed to the
				// reload so the new template's row is selected, falling back to row 0 when nothing
				// matches.
				RangeConfigurationTemplateAddDlg rangeConfigurationTemplateAddDlg = new RangeConfigurationTemplateAddDlg(
						shellRangeConfigurationTemplate,
						tblRCT, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				rangeConfigurationTemplateAddDlg.open();
				showRangeConfigurationTemplateList(rangeConfigurationTemplateAddDlg.addTemplateCd);
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menuRCT, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				int index = tblRCT.getSelectionIndex();
				if (index >= 0) {
					RangeConfigurationTemplateModifyDlg rangeConfigurationTemplateModifyDlg = new RangeConfigurationTemplateModifyDlg(
							shellRangeConfigurationTemplate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							tblRCT.getSelection()[0].getText(0),
							tblRCT.getSelection()[0].getText(1));
					rangeConfigurationTemplateModifyDlg.open();
					// The selected row still holds the pre-edit code when read here, because the
					// table is reloaded only in this call, so the edited template is reselected by
					// its code.
					showRangeConfigurationTemplateList(tblRCT.getSelection()[0].getText(0));

				} else {

					System.out.println("Please select an item first. ");
				}

			}
		});
		mntmModify.setText("&Modyfikuj");

		MenuItem mntmDelete = new MenuItem(menuRCT, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int index = tblRCT.getSelectionIndex();

					if (index >= 0) {

						// Only an explicit Yes deletes, by the code in column 0; on success the
						// list reloads with row 0 selected, a false result shows nothing, and an
						// exception shows an error toast.
						MessageBox messageBox = new MessageBox(shellRangeConfigurationTemplate, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage( "Usunąć szablon konfiguracji toru "+ tblRCT.getSelection()[0].getText(0) + "  - "
								+ tblRCT.getSelection()[0].getText(1) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							if (RangeConfigurationTemplate.deleteRangeConfigurationTemplate(webService,
									tblRCT.getSelection()[0].getText(0))) {
								ToastMessage.showToastMessage(
										"Usunięcie szablonu konfiguracji toru przebiegło poprawnie",
										ToastMessage.LENGTH_LONG);
								showRangeConfigurationTemplateList(null);
							}
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu"
							+ ee.getMessage());
					ToastMessage
							.showToastMessage(
									"Błąd usunięcia szablonu konfiguracji toru",
									ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmDelete.setText("&Usuń");

		// Column order (template code, feature type, count, value) must match the arrays built in
		// getRangeConfigurationByTemplate and refreshRangeConfigurationByTemplate.
		tblRangeConfiguration = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		tblRangeConfiguration.setHeaderVisible(true);
		tblRangeConfiguration.setLinesVisible(true);

		TableColumn tblclmnNewColumn = new TableColumn(tblRangeConfiguration, SWT.NONE);
		tblclmnNewColumn.setText("Kod szablonu");

		TableColumn tblclmnRangeFeatureTypeCd = new TableColumn(tblRangeConfiguration, SWT.NONE);
		tblclmnRangeFeatureTypeCd.setWidth(122);
		tblclmnRangeFeatureTypeCd.setText("Element toru");

		TableColumn tblclmnRangeFeatureCnt = new TableColumn(tblRangeConfiguration, SWT.RIGHT);
		tblclmnRangeFeatureCnt.setWidth(169);
		tblclmnRangeFeatureCnt.setText("Krotność na torze");

		TableColumn tblclmnRangeFeatureVal = new TableColumn(tblRangeConfiguration, SWT.RIGHT);
		tblclmnRangeFeatureVal.setWidth(160);
		tblclmnRangeFeatureVal.setText("Wartość elementu");

		Menu menuRC = new Menu(tblRangeConfiguration);
		tblRangeConfiguration.setMenu(menuRC);

		MenuItem mntmdodaj = new MenuItem(menuRC, SWT.NONE);
		mntmdodaj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// New entries are added to actualtemplateCd, the template currently shown below,
				// and the lower table is then reloaded by that code.
				RangeConfigurationAddDlg RangeConfigurationAddDlg = new RangeConfigurationAddDlg(shellRangeConfigurationTemplate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, actualtemplateCd, tblRangeConfiguration);
				RangeConfigurationAddDlg.open();
				refreshRangeConfigurationByTemplate();
			}
		});
		mntmdodaj.setText("&Dodaj");

		MenuItem mntmmodyfikuj = new MenuItem(menuRC, SWT.NONE);
		mntmmodyfikuj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int i = tblRangeConfiguration.getSelectionIndex();
				if (i >= 0) {
					// Columns 1 to 3 of the selected row, feature type, count and value, are
					// passed as the current values to edit.
					RangeConfigurationModifyDlg RangeConfigurationModifyDlg = new RangeConfigurationModifyDlg(shellRangeConfigurationTemplate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, 
							actualtemplateCd, tblRangeConfiguration.getSelection()[0].getText(1), tblRangeConfiguration.getSelection()[0].getText(2), tblRangeConfiguration.getSelection()[0].getText(3));
					RangeConfigurationModifyDlg.open();
					refreshRangeConfigurationByTemplate();
				} else {
					System.out.println("Please select an item first. ");
				}
			}
		});
		mntmmodyfikuj.setText("&Modyfikuj");

		MenuItem mntmusu = new MenuItem(menuRC, SWT.NONE);
		mntmusu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				try {
					int index = tblRangeConfiguration.getSelectionIndex();

					if (index >= 0) {

						MessageBox messageBox = new MessageBox(shellRangeConfigurationTemplate, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć element "+ tblRangeConfiguration.getSelection()[0].getText(1)
								+ "  z szablonu " + tblRangeConfiguration.getSelection()[0].getText(0) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							// An entry is identified by its template code (column 0) together with
							// its feature type (column 1).
							if (RangeConfiguration.deleteRangeConfiguration(webService,
									tblRangeConfiguration.getSelection()[0]
											.getText(0),
									tblRangeConfiguration.getSelection()[0]
											.getText(1))) {
								ToastMessage
										.showToastMessage(
												"Usunięcie elementu szablonu przebiegło poprawnie",
												ToastMessage.LENGTH_LONG);
								refreshRangeConfigurationByTemplate();
							}
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu"
							+ ee.getMessage());
					ToastMessage.showToastMessage(
							"Błąd usunięcia elementu szablonu",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmusu.setText("&Usuń");

		new MenuItem(menuRC, SWT.SEPARATOR);

		MenuItem mntmCopy = new MenuItem(menuRC, SWT.NONE);
		mntmCopy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The copy dialog receives the current template and the full template list; the
				// lower table reloads only when the dialog reports that its parent needs a
				// refresh.
				RangeConfigurationFeatureCopyDlg rangeConfigurationFeatureCopyDlg = new RangeConfigurationFeatureCopyDlg(
						shellRangeConfigurationTemplate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, actualtemplateCd, rangeConfigurationTemplateList);
				rangeConfigurationFeatureCopyDlg.open();
				if (rangeConfigurationFeatureCopyDlg.isParentNeedRefresh())
					refreshRangeConfigurationByTemplate();
			}
		});
		mntmCopy.setText("&Kopiuj");

		Composite composite_1 = new Composite(composite, SWT.NONE);
		// The sash ends 6 pixels above the button bar, which is pinned to the last 46 pixels of
		// the window; the sash splits its height 216 to 288 between the upper and lower tables.
		fd_sashForm.bottom = new FormAttachment(composite_1, -6);
		sashForm.setWeights(new int[] {216, 288 });
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(100, -46);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);

		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeConfigurationTemplate.close();
			}
		});
		btnClose.setText("&Zamknij");
	}

	/**
	 * Rebuilds tblRCT from a fresh service call and selects the row whose code equals
	 * addTemplateCd, else row 0. For example, with codes A, B, C and addTemplateCd "B", addIndex
	 * becomes 1. A match also resets actualtemplateCd to an empty string, so the next
	 * getRangeConfigurationByTemplate sees a differing code and reloads the lower table. If the
	 * call throws, the exception is only printed, the table stays empty and the previous list is
	 * kept.
	 */
	public void showRangeConfigurationTemplateList(String addTemplateCd) {
		tblRCT.removeAll();

		try {
			int addIndex = 0;
			rangeConfigurationTemplateList = RangeConfigurationTemplate
					.getAllRangeConfigurationTemplate(webService);
			int j = rangeConfigurationTemplateList.size();
			for (int i = 0; i < j; i++) {
				TableItem item = new TableItem(tblRCT, SWT.NONE);
				item.setText(new String[] {
						rangeConfigurationTemplateList.get(i)
								.getRangeConfigurationTemplateCd(),
						rangeConfigurationTemplateList.get(i)
								.getRangeConfigurationTemplateDesc() });
				// The loop keeps scanning after a match, so with duplicate codes the last matching
				// row is selected.
				if (addTemplateCd != null) {
					if (addTemplateCd.equals(rangeConfigurationTemplateList.get(i)
							.getRangeConfigurationTemplateCd())) {
						addIndex = i;
						actualtemplateCd = "";
					}
				}
			}
			tblRCT.setFocus();
			tblRCT.setSelection(addIndex);

		}

		catch (Exception e) {
			System.out.println("Cannot obtain event list information"
					+ e.getMessage());
		}

	}

	/**
	 * Returns the code from rangeConfigurationTemplateList at the selected index rather than the
	 * cell text, and an empty string when no row is selected.
	 */
	public String getTemplateSelection() {
		int index = tblRCT.getSelectionIndex();
		if (index >= 0) {
			return rangeConfigurationTemplateList.get(index)
					.getRangeConfigurationTemplateCd();
		} else
			return "";

	}

	/**
	 * Loads the lower table for the upper table's selection, skipping the service call when that
	 * template is already shown and the table has rows.
	 */
	public void getRangeConfigurationByTemplate() {
		String templateCd = getTemplateSelection();
		List<RangeConfiguration> RC;
		if (!templateCd.equals("")) {

			// Reload the lower table only when the selected template code differs from
			// actualtemplateCd or the table was cleared. An empty code just clears the table.
			if (templateCd != actualtemplateCd || tblRangeConfiguration.getItemCount() == 0) {

				tblRangeConfiguration.removeAll();
				// This call sits before the try block, so only failures while filling rows are
				// caught and printed here, for instance a null list reaching size().
				RC = RangeConfiguration.getRangeConfigurationByTemplate(
						webService, templateCd);

				// Recorded before the rows are filled, so a repeat selection or focus on the same
				// template returns without refetching unless the table is empty.
				actualtemplateCd = templateCd;

				try {
					int j = RC.size();
					for (int i = 0; i < j; i++) {

						TableItem item = new TableItem(tblRangeConfiguration,
								SWT.NONE);

						item.setText(new String[] {
								RC.get(i).getRangeConfigurationTemplateCd(),
								RC.get(i).getRangeFeatureTypeCd(),
								Short.toString(RC.get(i).getRangeFeatureCnt()),
								RC.get(i).getRangeFeatureVal() });

					}

				} catch (Exception e) {
					System.out.println("Cannot obtain competitor information  "
							+ e.getMessage());
				}
			}
		} else {
			// actualtemplateCd is left unchanged here, so lower-table menu actions still target
			// the last shown template.
			tblRangeConfiguration.removeAll();
		}
	}

	/**
	 * Unlike getRangeConfigurationByTemplate, always refetches by actualtemplateCd regardless of
	 * the upper selection, so child dialogs' changes show up immediately.
	 */
	public void refreshRangeConfigurationByTemplate() {
		List<RangeConfiguration> RC;
		tblRangeConfiguration.removeAll();
		// As in getRangeConfigurationByTemplate, the fetch is outside the try, so exceptions it
		// throws reach the calling menu handler.
		RC = RangeConfiguration.getRangeConfigurationByTemplate(webService,
				actualtemplateCd);
		try {
			int j = RC.size();
			for (int i = 0; i < j; i++) {
				TableItem item = new TableItem(tblRangeConfiguration, SWT.NONE);
				item.setText(new String[] {
						RC.get(i).getRangeConfigurationTemplateCd(),
						RC.get(i).getRangeFeatureTypeCd(),
						Short.toString(RC.get(i).getRangeFeatureCnt()),
						RC.get(i).getRangeFeatureVal() });
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain competitor information  "
					+ e.getMessage());
		}
	}
}
