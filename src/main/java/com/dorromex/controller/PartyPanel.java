/*
 * Shows competitors fetched from the REST service in a nine-column table, with a collapsible
 * search strip beneath it and a right-click menu for adding, modifying and deleting entries. Every
 * load goes through getCompetitorsFile, which shows a busy cursor while _getCompetitorsFile either
 * refetches the full list into competitorOriginalList or filters that cached list by a last-name
 * prefix, and then rebuilds the table rows. After its dialog or server call, each add, modify and
 * delete handler reloads from the server and keeps the current search text. The getSelection
 * accessors read cells of the first selected row by column index, so they depend on the column
 * order built in createContents.
 */
package com.dorromex.controller;

import com.dorromex.model.Competitor;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ExpandAdapter;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.PartyAddDlg;
import viewer.PartyModifyDlg;

/**
 * 
 * 
 * GUI Representation: Competitor Data Panel
 *
 *
 */
public class PartyPanel extends Composite {
	private Table tblCompetitorsList;
	private Text textFamilyNameSearch;
	private ExpandItem xpndtmSearch;
	private ExpandBar expandBar;
	/**
	 * Full list from the last server fetch. Prefix searches filter this copy instead of calling
	 * the server. It stays null until the first fetch.
	 */
	private List<Competitor> competitorOriginalList;
	Composite compositeSearch;
	/**
	 * Each panel builds its own Retrofit client here. If creation throws IllegalStateException,
	 * construction of the panel is aborted.
	 */
	final RestAPI webService = RestAPIConnection.createWebService();

	public PartyPanel(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	public Table getTblMembers() {
		return this.tblCompetitorsList;
	}

	/**
	 * Replaces the table reference that every handler and accessor below reads. The replacement is
	 * not laid out and does not get the columns or menu built in createContents.
	 */
	public void setTblMembers(Table tblMembers) {
		this.tblCompetitorsList = tblMembers;
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Create contents of the PartyPanel
	 */
	private void createContents() {
		setLayout(new FormLayout());

		tblCompetitorsList = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		tblCompetitorsList.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Do Nothing
			}
		});
		tblCompetitorsList.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		// Pins the table to the panel's top-left corner. Its right edge is tied to the expand
		// bar's right edge, and its bottom sits 75 pixels above the panel bottom; both are set
		// further down once the bar exists.
		FormData fd_tblCompetitorsList = new FormData();
		fd_tblCompetitorsList.left = new FormAttachment(0);
		fd_tblCompetitorsList.top = new FormAttachment(0);

		tblCompetitorsList.setLayoutData(fd_tblCompetitorsList);
		tblCompetitorsList.setHeaderVisible(true);
		tblCompetitorsList.setLinesVisible(true);

		// Column indexes matter, because rows are filled by position in _getCompetitorsFile and
		// read back with getText(n): 0 id, 1 last name, 2 first name, 3 middle name, 4 club, and
		// columns 5 to 8, created after the menu, for licence, email, phone and sex.
		TableColumn tblclmnId = new TableColumn(tblCompetitorsList, SWT.RIGHT);
		tblclmnId.setText("Id");

		TableColumn tblclmnFamilyName = new TableColumn(tblCompetitorsList, SWT.LEFT);
		tblclmnFamilyName.setWidth(149);
		tblclmnFamilyName.setText("Nazwisko");

		TableColumn tblclmnGivenName = new TableColumn(tblCompetitorsList, SWT.LEFT);
		tblclmnGivenName.setWidth(100);
		tblclmnGivenName.setText("Imię");

		TableColumn tblclmnMiddleName = new TableColumn(tblCompetitorsList, SWT.LEFT);
		tblclmnMiddleName.setWidth(115);
		tblclmnMiddleName.setText("Imię 2");

		TableColumn tblclmnClub = new TableColumn(tblCompetitorsList, SWT.LEFT);
		tblclmnClub.setWidth(123);
		tblclmnClub.setText("Aktualny klub");

		expandBar = new ExpandBar(this, SWT.NONE);
		fd_tblCompetitorsList.right = new FormAttachment(expandBar, 0, SWT.RIGHT);
		expandBar.addExpandListener(new ExpandAdapter() {
			@Override
			public void itemExpanded(ExpandEvent e) {
				// Recomputes the item height from the search composite's preferred size before
				// shifting the other controls, so the strip fits its contents.
				xpndtmSearch.setHeight(xpndtmSearch.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
				setExpandSize(1);
			}

			@Override
			public void itemCollapsed(ExpandEvent e) {
				// Collapsing passes -1, so setExpandSize gives the composite's height back to the
				// table.
				setExpandSize(-1);
			}
		});
		fd_tblCompetitorsList.bottom = new FormAttachment(100, -75);

		Menu menu = new Menu(tblCompetitorsList);
		tblCompetitorsList.setMenu(menu);

		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog receives the table. Once open returns, the list is refetched from the
				// server and refiltered by the current search text, so the new entry appears.
				PartyAddDlg competitorAddDlg = new PartyAddDlg(getShell(), tblCompetitorsList, SWT.NONE);
				competitorAddDlg.open();
				getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Nothing happens without a selection. The dialog gets the first selected row's
				// id, parsed as a long from column 0, plus the texts of columns 1 to 4 and 6 to 8.
				int index = tblCompetitorsList.getSelectionIndex();
				if (index >= 0) {
					PartyModifyDlg competitorModifyDlg = new PartyModifyDlg(getShell(), SWT.NONE,
							Long.parseLong(tblCompetitorsList.getSelection()[0].getText(0)),
							tblCompetitorsList.getSelection()[0].getText(1), tblCompetitorsList.getSelection()[0].getText(2),
							tblCompetitorsList.getSelection()[0].getText(3), tblCompetitorsList.getSelection()[0].getText(4),
							tblCompetitorsList.getSelection()[0].getText(6), tblCompetitorsList.getSelection()[0].getText(7),
							tblCompetitorsList.getSelection()[0].getText(8));

					competitorModifyDlg.open();
					getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
					// Restores the selection by the row position taken before the dialog opened.
					// SWT ignores an index past the end of the reloaded table.
					tblCompetitorsList.setSelection(index);
				}
			}
		});
		mntmModify.setText("&Modyfikuj");

		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		// The item starts disabled, so this handler runs only after something enables it.
		mntmDelete.setEnabled(false);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int index = tblCompetitorsList.getSelectionIndex();
					if (index >= 0) {
						MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć zawodnika" + tblCompetitorsList.getSelection()[0].getText(1) + "  - "
								+ tblCompetitorsList.getSelection()[0].getText(2) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							// The id is parsed from column 0. Only a true result triggers the
							// reload and the selection of the first row. A parse failure or a
							// thrown error lands in the catch below and shows an error toast.
							if (Competitor.deleteCompetitor(webService, Long.parseLong(tblCompetitorsList.getSelection()[0].getText(0)))) {
								ToastMessage.showToastMessage("Usuniecie opisu zawodnika powdiodło się", ToastMessage.LENGTH_LONG);
								getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
								tblCompetitorsList.setSelection(0);
							}
						}
					} else {
						System.out.println("Please select an item first. ");
						ToastMessage.showToastMessage("Wskaż zawodnika do usunięcia", ToastMessage.LENGTH_LONG);
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia zawodnika", ToastMessage.LENGTH_LONG);
				}

			}
		});
		mntmDelete.setText("&Usuń");

		TableColumn tblclmnActualPZSSLicense = new TableColumn(tblCompetitorsList, SWT.LEFT);
		tblclmnActualPZSSLicense.setWidth(110);
		tblclmnActualPZSSLicense.setText("Licencja PZSS");

		TableColumn tblclmnEmail = new TableColumn(tblCompetitorsList, SWT.NONE);
		tblclmnEmail.setText("Adres email");

		TableColumn tblclmnPhoneNum = new TableColumn(tblCompetitorsList, SWT.NONE);
		tblclmnPhoneNum.setWidth(100);
		tblclmnPhoneNum.setText("Numer telefonu");

		TableColumn tblclmnSex = new TableColumn(tblCompetitorsList, SWT.NONE);
		tblclmnSex.setText("Płeć");

		// The expand bar spans the full width and hugs the panel bottom, filling the 75-pixel gap
		// left under the table.
		FormData fd_expandBar = new FormData();
		fd_expandBar.left = new FormAttachment(0);
		fd_expandBar.right = new FormAttachment(100);
		fd_expandBar.bottom = new FormAttachment(100);
		expandBar.setLayoutData(fd_expandBar);

		xpndtmSearch = new ExpandItem(expandBar, SWT.NONE);
		xpndtmSearch.setExpanded(true);
		xpndtmSearch.setText("Wyszukaj nazwisko");

		compositeSearch = new Composite(expandBar, SWT.NONE);
		compositeSearch.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		xpndtmSearch.setControl(compositeSearch);
		// Sets the initial size only; the item height is taken from computeSize further down.
		compositeSearch.setSize(549, 32);
		compositeSearch.setLayout(new GridLayout(2, false));

		textFamilyNameSearch = new Text(compositeSearch, SWT.BORDER);
		textFamilyNameSearch.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		GridData gd_textFamilyNameSearch = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textFamilyNameSearch.widthHint = 194;
		textFamilyNameSearch.setText("");
		textFamilyNameSearch.setLayoutData(gd_textFamilyNameSearch);
		textFamilyNameSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Either Enter key code runs the same search as the button. With text in the field
				// it filters the cached list without contacting the server; with an empty field it
				// refetches everything.
				if (e.keyCode == SWT.CR || e.keyCode == SWT.LF) {
					getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), false);
					tblCompetitorsList.setFocus();
				}
			}
		});

		Button btnFamilyNameSearch = new Button(compositeSearch, SWT.NONE);
		btnFamilyNameSearch.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnFamilyNameSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), false);
				tblCompetitorsList.setFocus();
			}
		});
		btnFamilyNameSearch.setText("Wyszukaj");
		xpndtmSearch.setHeight(xpndtmSearch.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		// Tab moves from the table to the search strip.
		setTabList(new Control[]{tblCompetitorsList, expandBar});

	}

	/**
	 * Calculates and sets new sizes for panel component.
	 * 
	 * @param type
	 *            the type -1 means collapse, +1 means expand
	 */
	public void setExpandSize(int type) {
		// The shift equals the search composite's height times type. With a 32-pixel composite,
		// expanding (+1) shrinks the table by 32, moves the bar up 32 and grows it by 32;
		// collapsing (-1) reverses each step. All sizes are read before any change, so the three
		// moves use the same starting values.
		Point expBarL = expandBar.getLocation();
		Point expBarS = expandBar.getSize();
		Point cmpS = compositeSearch.getSize();
		Point tblS = tblCompetitorsList.getSize();

		int shift = cmpS.y * type;

		tblS.y -= shift;
		tblCompetitorsList.setSize(tblS);

		expBarL.y -= shift;
		expandBar.setLocation(expBarL);

		expBarS.y = expBarS.y + shift;
		expandBar.setSize(expBarS);
	}

	private List<String> competitorNameFilter(String filterName) {
		return Arrays.asList(filterName);

	}

	public List<Competitor> getCompetitorsFileInMemory(String filterName) {
		// Builds a case-insensitive prefix match. The filter is uppercased and quoted so
		// characters like '.' or '*' are literal, and each last name is uppercased before
		// matching. For example, "kow" becomes ^\QKOW\E.* and matches "Kowalski", while an empty
		// filter matches every entry. competitorOriginalList must already be loaded, otherwise
		// stream() throws NullPointerException.
		Pattern p = Pattern.compile("^" + Pattern.quote(filterName.toUpperCase()) + ".*");

		return this.competitorOriginalList.stream()
				.filter(competitor -> p.matcher(competitor.getLastName().toUpperCase()).matches())
				.collect(Collectors.toList());

	}

	public void getCompetitorsFile(String likeStr, boolean refreshFromDB) {
		// showWhile runs the load synchronously on the calling UI thread under a busy cursor, so
		// the table is filled before this method returns.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			@Override
			public void run() {
				_getCompetitorsFile(likeStr, refreshFromDB);
			}
		});
	}

	public void _getCompetitorsFile(String likeStr, boolean refreshFromDB) {
		List<Competitor> competitorList;

		// A forced refresh always refetches all competitors and then narrows them by the prefix if
		// one is given. Without it, only an empty prefix triggers a fetch, and any other prefix
		// filters the cached list.
		if (refreshFromDB) {
			competitorOriginalList = Competitor.getAllCompetitors(webService, "");
			competitorList = this.competitorOriginalList;
			if (!likeStr.isEmpty())
				competitorList = getCompetitorsFileInMemory(likeStr);
		} else {
			if (likeStr.isEmpty()) {
				competitorOriginalList = Competitor.getAllCompetitors(webService, "");
				competitorList = this.competitorOriginalList;
			} else
				competitorList = getCompetitorsFileInMemory(likeStr);
		}

		// Old rows are removed even when the new list is null, which leaves the table empty.
		tblCompetitorsList.removeAll();

		if (competitorList != null) {
			try {

				// Cells are filled in column order. A failure while filling stops the loop, keeps
				// the rows already added and only prints the message.
				int j = competitorList.size();

				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(tblCompetitorsList, SWT.NONE);
					item.setText(new String[]{Long.toString(competitorList.get(i).getCompetitorId()),
							competitorList.get(i).getLastName(), competitorList.get(i).getFirstName(),
							competitorList.get(i).getMiddleName(), competitorList.get(i).getClubName(),
							competitorList.get(i).getActualPZSSLicenseNum(), competitorList.get(i).getEmail(),
							competitorList.get(i).getPhoneNum(), competitorList.get(i).getSex()});
				}
				// Selects the first row; SWT ignores the index when the table is empty.
				setSelection(0);
			} catch (Exception e) {
				System.out.println("Cannot obtain competitor information" + "  " + e.getMessage());
			}
		}
	}

	public void setSelection(int selection) {
		this.tblCompetitorsList.setSelection(selection);
	}

	/**
	 * TableItem.getText() returns column 0, so this yields the selected competitor's id as text,
	 * or "-1" when nothing is selected.
	 */
	public String getSelection() {
		int index = tblCompetitorsList.getSelectionIndex();

		if (index >= 0) {
			return this.tblCompetitorsList.getSelection()[0].getText();
		}

		return "-1";
	}

	/**
	 * Like the accessors below, this reads the first selected row and throws
	 * ArrayIndexOutOfBoundsException if no row is selected.
	 */
	public String getSelection(int index) {
		return this.tblCompetitorsList.getSelection()[0].getText(index);
	}

	public String getSelectionCompetitorDesc() {
		// Joins last name, first name and club, each followed by a space.
		return this.tblCompetitorsList.getSelection()[0].getText(1) + " " + this.tblCompetitorsList.getSelection()[0].getText(2) + " " + this.tblCompetitorsList.getSelection()[0].getText(4) + " ";
	}

	public String getSelectionCompetitorName() {
		// Joins last name, first name and middle name, each followed by a space.
		return this.tblCompetitorsList.getSelection()[0].getText(1) + " " + this.tblCompetitorsList.getSelection()[0].getText(2) + " " + this.tblCompetitorsList.getSelection()[0].getText(3) + " ";
	}

	public String getSelectionClubName() {
		return this.tblCompetitorsList.getSelection()[0].getText(4);
	}

}
