/*
 * Lists competition events in a nine-column table, filtered by a year picked in a read-only combo
 * above it. A context menu adds, modifies, deletes, or prints a protocol for the selected row.
 * getEvents fetches events through the panel's RestAPI instance, clears the rows and rebuilds
 * them, looking up shooting range names in InMemoryBuffer. The menu handlers read the selected
 * row's cells by column index, so column order must match the order used to fill rows. After the
 * add and modify dialogs return, and after a successful delete, the table is reloaded for the
 * combo's year; setColorPalette then applies EnvironmentColor colors down the widget tree.
 */
package com.dorromex.controller;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.model.Event;
import com.dorromex.model.ShootingRange;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

import report.EventProtocolReport;

import viewer.EventAddDlg;
import viewer.EventModifyDlg;

public class EventsPanel extends Composite {
	private Table tblEvent;
	private List <Event> eventList;
	private List <ShootingRange> shootingRangeList;
	private Combo comboYear;
    /**
     * Created with the panel and used for every Event fetch and delete.
     */
    final RestAPI webService = RestAPIConnection.createWebService();
    
	public EventsPanel(Composite parent, int style) {
		super(parent, style);
		
		createContents();
		
	}
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	public Table getTblEvent() {
		return tblEvent;
	}
	public List<Event> getEventList() {
		return eventList;
	}
	/**
	 * Create contents of the panel.
	 */
	private void createContents() {
		// Ranges are loaded before any rows are built, because getEvents resolves range names
		// through InMemoryBuffer.getShootingRangeName.
		getShootingRanges();
		setLayout(new FormLayout());
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(null);
		FormData fd_composite = new FormData();
		// A strip fixed at 51 pixels high at the top; its null layout means the label and combo
		// are placed with setBounds.
		fd_composite.bottom = new FormAttachment(0, 51);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(this, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_1 = new FormData();
		// Takes the rest of the panel below the strip, with a 6-pixel gap; FillLayout makes the
		// table fill it.
		fd_composite_1.top = new FormAttachment(composite, 6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		
		tblEvent = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tblEvent.setHeaderVisible(true);
		tblEvent.setLinesVisible(true);
		
		// Column order: 0 id, 1 type, 2 description, 3 start, 4 end, 5 template, 6 status, 7 range
		// id, 8 range name; the handlers parse columns 0 and 7 as long.
		TableColumn tblclmnEventId = new TableColumn(tblEvent, SWT.RIGHT);
		tblclmnEventId.setText("Id");
			
		TableColumn tblclmnEventType = new TableColumn(tblEvent, SWT.NONE);
		tblclmnEventType.setWidth(115);
		tblclmnEventType.setText("Typ zawodów");
		
		TableColumn tblclmnEventDesc = new TableColumn(tblEvent, SWT.NONE);
		tblclmnEventDesc.setWidth(262);
		tblclmnEventDesc.setText("Opis zawodów");
		
		TableColumn tblclmnEventStartDt = new TableColumn(tblEvent, SWT.CENTER);
		tblclmnEventStartDt.setWidth(120);
		tblclmnEventStartDt.setText("Data startu");
			
		TableColumn tblclmnEventEndDt = new TableColumn(tblEvent, SWT.CENTER);
		tblclmnEventEndDt.setWidth(120);
		tblclmnEventEndDt.setText("Data zakończenia");
		
		TableColumn tblclmnEventTemplateTypeCd = new TableColumn(tblEvent, SWT.NONE);
		tblclmnEventTemplateTypeCd.setWidth(190);
		tblclmnEventTemplateTypeCd.setText("Szablon definicji zawodów");
		
		TableColumn tblclmnActualStatus = new TableColumn(tblEvent, SWT.CENTER);
		tblclmnActualStatus.setWidth(126);
		tblclmnActualStatus.setText("Aktualny status");
		
		TableColumn tblclmnShootingRangeId = new TableColumn(tblEvent, SWT.NONE);
		tblclmnShootingRangeId.setText("ShootingRangeId");

		TableColumn tblclmnShootingRangeName = new TableColumn(tblEvent, SWT.NONE);
		tblclmnShootingRangeName.setWidth(100);
		tblclmnShootingRangeName.setText("Strzelnica");
				
		Menu menu = new Menu(tblEvent);
		tblEvent.setMenu(menu);
		
	
		MenuItem mntmdodaj = new MenuItem(menu, SWT.NONE);
		mntmdodaj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
					// The table is reloaded for the combo's year once open() returns, so a new
					// event shows up.
					EventAddDlg eventAddDlg = new EventAddDlg(getShell(), tblEvent, 0 );
					eventAddDlg.open();
					getEvents(comboYear.getText());
			}
		});
		mntmdodaj.setText("&Dodaj");
		
		MenuItem mntmmodyfikuj = new MenuItem(menu, SWT.NONE);
		mntmmodyfikuj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With no row selected the handler does nothing.
				int index = tblEvent.getSelectionIndex();
				if (index >= 0) {
					// Passes columns 0 to 5 and column 7; status and range name are not passed.
					EventModifyDlg eventModifyDlg = new EventModifyDlg(getShell(), 0,
							Long.parseLong(tblEvent.getSelection()[0].getText(0)),
							tblEvent.getSelection()[0].getText(1),
							tblEvent.getSelection()[0].getText(2),
							tblEvent.getSelection()[0].getText(3),
							tblEvent.getSelection()[0].getText(4),
							tblEvent.getSelection()[0].getText(5),
							Long.parseLong(tblEvent.getSelection()[0].getText(7)));
					eventModifyDlg.open();
					getEvents(comboYear.getText());
				}
			}
		});
		mntmmodyfikuj.setText("&Modyfikuj");
		
		MenuItem mntmusu = new MenuItem(menu, SWT.NONE);
		// The item starts disabled.
		mntmusu.setEnabled(false);
		mntmusu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			
				// Any exception in this handler, including a failed parse of the id, ends in an
				// error toast instead of propagating.
				try {
					int index = tblEvent.getSelectionIndex();
					if (index >= 0) {
						MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć z kalendarza zawody: " +
								tblEvent.getSelection()[0].getText(1) +
								"  - " +
								tblEvent.getSelection()[0].getText(2)+
								"?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						
						// Answering no only logs, and the row stays.
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						}
						else if (response == SWT.YES) {
							// The toast and reload happen only when deleteEvent returns true;
							// otherwise the table is left as it was and no message is shown.
							if (Event.deleteEvent(webService, Long.parseLong(tblEvent.getSelection()[0].getText(0)))) {
								ToastMessage.showToastMessage("Usuniecie zawodów z kalendarza powdiodło się", ToastMessage.LENGTH_LONG);
								getEvents(comboYear.getText());
							}
						}
					}
					else {
						System.out.println("Please select an item first. ");
						ToastMessage.showToastMessage("Wskaż zawody do usunięcia", ToastMessage.LENGTH_LONG);
					}
				}
				catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu"+ ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia zawodów", ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmusu.setText("&Usuń");
		
		new MenuItem(menu, SWT.SEPARATOR);
		
		
		MenuItem mntmPrintEventProtocol = new MenuItem(menu, SWT.NONE);
		mntmPrintEventProtocol.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Without a selected row, printing does nothing.
				if (tblEvent.getSelectionIndex() < 0) {
					return;
				}
				// The report receives the id, the type, a title of description and start date
				// joined by " - ", the start and end dates, and the range id parsed from column 7.
				EventProtocolReport protocolReport = new EventProtocolReport (
						getShell(), 
						Long.parseLong(tblEvent.getSelection()[0].getText(0)), 
						tblEvent.getSelection()[0].getText(1), 
						tblEvent.getSelection()[0].getText(2)+ " - " +tblEvent.getSelection()[0].getText(3),
						tblEvent.getSelection()[0].getText(3),
						tblEvent.getSelection()[0].getText(4),
						Long.parseLong(tblEvent.getSelection()[0].getText(7)));
				protocolReport.generateECPByCompetitionReportJasperView();
								
			}
		});
		mntmPrintEventProtocol.setText("Drukuj protokół zawodów");
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setBounds(25, 13, 28, 20);
		lblNewLabel.setText("Rok:");
		
		comboYear = new Combo(composite, SWT.READ_ONLY);
		comboYear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getEvents(comboYear.getText());
				// After the reload the first row is selected and the table focused, so keyboard
				// navigation starts there.
				tblEvent.setSelection(0);
				tblEvent.setFocus();
				}
		});
			
		comboYear.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
 				// Enter, as carriage return or line feed, reloads the same way as a selection.
 				if ((e.keyCode == 13) || (e.keyCode == 10)) {
					getEvents(comboYear.getText());
					tblEvent.setSelection(0);
					tblEvent.setFocus();
				}						
			}
		});
		
		comboYear.setBounds(107, 10, 99, 28);
		comboYear.add("2020", 0);
		comboYear.add("2021", 1);
		comboYear.add("2022", 2);
		comboYear.add("2023", 3);
		comboYear.add("2024", 4);
		comboYear.add("2025", 5);
		// Preselects index 4, "2024"; select does not fire the selection listener, so the table
		// stays empty until getEvents is called.
		comboYear.select(4);
		
		// composite.getParent() is this panel, so coloring starts at the panel and recurses into
		// both inner composites.
		setColorPalette(composite.getParent());

	}
	public void setSelection(int selection) {
		tblEvent.setSelection(selection);
	}
	/**
	 * Needs a selected row, since index 0 of an empty selection throws; the no-argument getText
	 * returns column 0, the event id.
	 */
	public String getSelection() {
		return tblEvent.getSelection()[0].getText();
	}
	
	/**
	 * Type, description and end date (columns 1, 2 and 4), each followed by a space.
	 */
	public String getSelectionCompetitorDesc() {
		return tblEvent.getSelection()[0].getText(1) + " " +
				tblEvent.getSelection()[0].getText(2) + " " +
				tblEvent.getSelection()[0].getText(4) + " ";
	}
	
	
	public void getShootingRanges() {
		InMemoryBuffer.loadShootingRangeToBuffer(null);
	}
	public void getEvents(String year) {

		// A null year fetches all events; any other value fetches only that year.
		if (year == null) {
				eventList = Event.getAllEvents(webService);
		}
		else {
			eventList = Event.getEventsByYear(webService, year);
		}
			
		// Rows are cleared before the result is checked, so a null or empty list leaves an empty
		// table.
		tblEvent.removeAll();
		try {
			if (eventList == null || !(eventList.size() > 0) ) {
				System.out.println("Brak w kalendarzu zdefiniowancyh zawodów");
			}
			else {
			
				int j = eventList.size();
				// One row per event in list order; the text array follows the column order set in
				// createContents.
				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(tblEvent, SWT.NONE);
					item.setText(new String[] {Long.toString(eventList.get(i).getEventId()),
							eventList.get(i).getEventTypeCd(),
							eventList.get(i).getEventDesc(),
							eventList.get(i).getEventStartDt(),
							eventList.get(i).getEventEndDt(),
							eventList.get(i).getEventTemplateTypeCd(),
							eventList.get(i).getEventStatusCd(),
							String.valueOf(eventList.get(i).getShootingRangeId()),
							InMemoryBuffer.getShootingRangeName(eventList.get(i).getShootingRangeId())
							});
				}
			}
		
		} catch (Exception e) {
			// An exception while filling is logged only, and rows already added stay in the table.
			System.out.println("Cannot obtain competitor information " + " " + e.getMessage()); 
		}
		
	}
	public String getYearSelection() {
		return comboYear.getText();
	}
	
	/**
	 * Colors recursively by widget type. A Shell gets the shell background and is walked only into
	 * its Composite children. A Table gets header colors. Any other Composite gets the plain
	 * background, and its direct children are colored by their own type.
	 */
	public void setColorPalette(Control parentControl) {
		
		if (parentControl instanceof Shell) {
			
			((Shell)parentControl).setBackground(SWTResourceManager.getColor(EnvironmentColor.getShellBackgroundColor()));
			
			for (Control child: ((Shell)parentControl).getChildren()) {
				if ( child instanceof Composite) {
					setColorPalette(child);
				}					
			}	
		}
		
		else if (parentControl instanceof Table) {
			((Table)parentControl).setHeaderBackground(SWTResourceManager.getColor(EnvironmentColor.getBackgroundColor()));
			((Table)parentControl).setHeaderForeground (SWTResourceManager.getColor(EnvironmentColor.getForegroundColor()));	
			}
		
		else if (parentControl instanceof Composite) {
			((Composite)parentControl).setBackground(SWTResourceManager.getColor(EnvironmentColor.getBackgroundColor()));
			for (Control child: ((Composite)parentControl).getChildren()) {
				// Label, Combo and Table are tested before Composite because in SWT Combo and
				// Table are Composite subclasses and would otherwise take the recursive branch.
				if ( child instanceof Label) {
					((Label) child).setBackground(SWTResourceManager.getColor(EnvironmentColor.getBackgroundColor()));
					((Label) child).setForeground(SWTResourceManager.getColor(EnvironmentColor.getForegroundColor()));
				}
				else if ( child instanceof Combo) {
					((Combo)child).setBackground(SWTResourceManager.getColor(EnvironmentColor.getComboBackgroundColor()));
					((Combo)child).setForeground(SWTResourceManager.getColor(EnvironmentColor.getForegroundColor()));
					}
				else if ( child instanceof Table) {
						((Table)child).setHeaderBackground(SWTResourceManager.getColor(EnvironmentColor.getBackgroundColor()));
						((Table)child).setHeaderForeground (SWTResourceManager.getColor(EnvironmentColor.getForegroundColor()));	
					}
				else if (child instanceof Composite ) {
						((Composite)parentControl).setBackground(SWTResourceManager.getColor(EnvironmentColor.getShellBackgroundColor()));
						// The line above recolors the parent, not the child: a container holding
						// nested composites ends up with the shell color, while the child gets the
						// plain background on its own pass unless it holds composites too.
						setColorPalette(child);
					}						
			}			
		}
	}
}
