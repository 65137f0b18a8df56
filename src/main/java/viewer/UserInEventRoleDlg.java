/*
 * A modal dialog for managing the staff of one event. The event's id, type and start date come
 * from the user preferences node. The upper table lists each user assigned to the event with their
 * role. The lower table lists the selected user's competition assignments, and each numbered range
 * column shows an X where the matching bit of that row's range indicator is set. Context menus
 * open add, modify and assignment dialogs or delete through the shared REST service, then reload
 * the affected table. The lower table relies on actualUserId and userOnRangeList, which
 * getUORByUserId sets and refreshUORByUserId reuses.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserInEventRole;
import com.dorromex.model.UserOnRange;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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

public class UserInEventRoleDlg extends AbstractDlg {

    /**
     * Text written into a range column of the lower table when that range's bit is set. Cells for
     * clear bits get no text.
     */
    public static final String  PERMISSION_COLUMN_CHECK = "X";
    /**
     * The lower table's first two columns hold the competition code and the raw indicator, so bit
     * k goes to column index 2 + k. For example, bit 0 lands in column 2, whose header is "1".
     */
    public static final int     UOR_COLUMN_OFFSET   = 2;   
    private Preferences prefs;
    /**
     * Read in open from preferences, with -1 when the key is absent. The type code, description
     * and start date below are only joined into the title text passed to the add and modify
     * dialogs.
     */
    private long eventId;
    private String eventTypeCd;
    private String eventTypeDesc;
    private String eventStartDt ;   
    protected Object result;
    protected Shell shellUserInEvent;
    /**
     * Kept in the same order as the rows of tblUIER, so getUserIdSelection can map a table index
     * straight to a list entry.
     */
    private List<UserInEventRole>  userInEventList;
    /**
     * The list most recently loaded into the lower table. The assignment dialog receives it as is.
     */
    private List<UserOnRange> userOnRangeList;
    /**
     * Static, so one service instance, created when the class is initialised, serves every dialog
     * of this type.
     */
    final static RestAPI webService = RestAPIConnection.createWebService();
    private Table tblUIER;
    private Table tblUOR;    
    private TableColumn[] tblclmnRangeNumArray; 

    /**
     * Taken once from InMemoryBuffer when the widgets are built. It sets both how many range
     * columns exist and how many low bits of an indicator are examined.
     */
    private int maxRangeNumCnt;
    /**
     * The user whose assignments the lower table shows, or 0 when none is shown. It lets
     * getUORByUserId skip a refetch and gives refreshUORByUserId its target.
     */
    private long actualUserId = 0;

    public UserInEventRoleDlg(Shell parent, int style) {
        // Builds the dialog with fixed trim, resize and modal flags, so the style argument does
        // not reach the superclass.
        super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        }

    /**
     * Open the dialog.
     * @return the result
     */
    public Object open() {
        // The event context comes from this preferences node, not from constructor arguments.
        // Missing keys give -1 for the id and empty strings for the text values.
        prefs = Preferences.userRoot().node("RMSSharedPreferences");  
        eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", ""); 
        // The widgets must exist before showUserInEventRoleList fills tblUIER, and the table must
        // be filled before row 0 can be selected.
        createContents();   
        showUserInEventRoleList();
        tblUIER.setFocus();
        // In SWT a programmatic setSelection sends no selection event, so the lower table loads
        // only when a focus or selection event reaches getUORByUserId.
        tblUIER.setSelection(0);                
        Display display = getParent().getDisplay();
        setCentralPosition(display, shellUserInEvent);   
        shellUserInEvent.layout();
        shellUserInEvent.open();
        // Standard SWT modal loop. open returns only after the shell is disposed, for example by
        // the close button.
        while (!shellUserInEvent.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }
 
    private void createContents() {
        shellUserInEvent = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shellUserInEvent.setSize(974, 635);
        shellUserInEvent.setText("Definicja obsługujących zawody");
        shellUserInEvent.setLayout(new FillLayout(SWT.HORIZONTAL));
        
        Composite composite = new Composite(shellUserInEvent, SWT.NONE);
        composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
        composite.setLayout(new FormLayout());
        
        SashForm sashForm = new SashForm(composite, SWT.VERTICAL);
        FormData fd_sashForm = new FormData();
        // The sash fills the whole dialog except the bottom 42 pixels, which the button bar in
        // composite_3 occupies.
        fd_sashForm.bottom = new FormAttachment(100, -42);
        fd_sashForm.right = new FormAttachment(100);
        fd_sashForm.top = new FormAttachment(0);
        fd_sashForm.left = new FormAttachment(0);
        sashForm.setLayoutData(fd_sashForm);
        
        Composite composite_2 = new Composite(sashForm, SWT.NONE);
        composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
        
        tblUIER = new Table(composite_2, SWT.BORDER | SWT.FULL_SELECTION);
        // Selection and focus both route to getUORByUserId, which fetches only when the selected
        // user differs from actualUserId.
        tblUIER.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                getUORByUserId();
            }
        });
        tblUIER.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                getUORByUserId();                
            }
        });
        tblUIER.setLinesVisible(true);
        tblUIER.setHeaderVisible(true);
        tblUIER.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));
        tblUIER.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        tblUIER.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
        
        TableColumn tblclmnEventId = new TableColumn(tblUIER, SWT.NONE);
        tblclmnEventId.setText("EventId");
        
        TableColumn tblclmnUserId = new TableColumn(tblUIER, SWT.NONE);
        tblclmnUserId.setText("UserId");
        
        TableColumn tblclmnCompetitorId = new TableColumn(tblUIER, SWT.NONE);
        // Width 0 hides the column, but it keeps its place as index 2, so the name, login and role
        // columns stay at indices 3 to 6.
        tblclmnCompetitorId.setWidth(0);
        tblclmnCompetitorId.setText("CompetitorId");
        
        TableColumn tblclmnCompetitorName = new TableColumn(tblUIER, SWT.NONE);
        tblclmnCompetitorName.setWidth(150);
        tblclmnCompetitorName.setText("Obsługujący");
                        
        Menu menuUIER = new Menu(tblUIER);
        tblUIER.setMenu(menuUIER);
                
        MenuItem mntmAdd = new MenuItem(menuUIER, SWT.NONE);
        mntmAdd.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The add dialog receives the table and a title of the form "code description -
                // start date". It reloads the list and reselects the first row only when it
                // reports that a refresh is needed.
                UserInEventRoleAddDlg userInEventRoleAddDlg = 
                        new UserInEventRoleAddDlg(shellUserInEvent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, tblUIER, eventId, eventTypeCd + " " + eventTypeDesc + " - " + eventStartDt); 
                userInEventRoleAddDlg.open();
                if ( userInEventRoleAddDlg.isParentNeedRefresh() )  {
                    showUserInEventRoleList();
                    tblUIER.setSelection(0);
                }
            }
        });
        mntmAdd.setText("&Dodaj");
        
        MenuItem mntmModify = new MenuItem(menuUIER, SWT.NONE);
        mntmModify.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int index = tblUIER.getSelectionIndex();
                if(index >= 0) {
                    // Passes the role description (column 6), which the role combo lists, the user
                    // id (column 1) and the name (column 3) of the selected row. Long.valueOf needs
                    // column 1 to hold a numeric id.
                    UserInEventRoleAddDlg userInEventRoleModifyDlg = 
                            new UserInEventRoleAddDlg(shellUserInEvent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, tblUIER, eventId, eventTypeCd + " " + eventTypeDesc + " - " + eventStartDt, 
                                    tblUIER.getSelection()[0].getText(6), Long.valueOf(tblUIER.getSelection()[0].getText(1)), tblUIER.getSelection()[0].getText(3)); 
                    
                    userInEventRoleModifyDlg.open();
                    if ( userInEventRoleModifyDlg.isParentNeedRefresh() )  {
                        showUserInEventRoleList();
                    }
                } else {
                    System.out.println("Please select an item first. ");
                }
            }
        });
        mntmModify.setText("&Modyfikuj");     
        
        MenuItem mntmDelete = new MenuItem(menuUIER, SWT.NONE);
        mntmDelete.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    int index = tblUIER.getSelectionIndex();
                    if(index >= 0) {
                        // Only YES reaches the service. It deletes by event id and the user id
                        // taken from column 1. A false result reloads nothing and shows no
                        // message, while any exception, including a non-numeric id, ends in the
                        // catch below.
                        MessageBox messageBox =  new MessageBox(shellUserInEvent, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        messageBox.setMessage("Usunąć opis typu roli użytkownika " + tblUIER.getSelection()[0].getText(3) + " - " + tblUIER.getSelection()[0].getText(6) + "?");
                        messageBox.setText("Potwierdzenie");
                        int response = messageBox.open();     
                        if (response == SWT.NO) {
                            System.out.println("No button clicked");
                        } else if (response == SWT.YES) {                                    
                            if  (   UserInEventRole.deleteUserInEventRole(webService, eventId, Long.valueOf(tblUIER.getSelection()[0].getText(1))) )  {              
                                ToastMessage.showToastMessage("Usunięcie opisu typu roli użytkownika przebieg\u0139\u201ao poprawnie", ToastMessage.LENGTH_LONG);
                                showUserInEventRoleList();
                            }
                        }
                    } else {
                        System.out.println("Please select an item first. ");
                    }
                } catch(Exception ee) {
                    System.out.println("Błąd usunięcia opisu roli użytkownika w zawodach" + ee.getMessage());                       
                    ToastMessage.showToastMessage("Błąd usunięcia opisu roli użytkownika w zawodach", ToastMessage.LENGTH_LONG);
                }
            }
        });
        mntmDelete.setText("Usuń");        
                        
        // Created after the menu code but still added to tblUIER in order, so Login is column 4,
        // the role code column 5 and the description column 6. showUserInEventRoleList fills cells
        // in exactly this order.
        TableColumn tblclmnLoginName = new TableColumn(tblUIER, SWT.NONE);
        tblclmnLoginName.setWidth(100);
        tblclmnLoginName.setText("Login");
        
        TableColumn tblclmnUserInEventRoleCd = new TableColumn(tblUIER, SWT.NONE);
        tblclmnUserInEventRoleCd.setWidth(82);
        tblclmnUserInEventRoleCd.setText("Kod roli");
        
        TableColumn tblclmnUserInEventRoleDesc = new TableColumn(tblUIER, SWT.NONE);
        tblclmnUserInEventRoleDesc.setWidth(458);
        tblclmnUserInEventRoleDesc.setText("Rola na zawodach");
                        
        tblUOR = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
        tblUOR.setHeaderVisible(true);
        tblUOR.setLinesVisible(true);
        
        TableColumn tblclmnCompetitionTypeCd = new TableColumn(tblUOR, SWT.NONE);
        tblclmnCompetitionTypeCd.setWidth(166);
        tblclmnCompetitionTypeCd.setText("Kod konkurencji");

        TableColumn tblclmnRangeNumInd = new TableColumn(tblUOR, SWT.NONE);
        tblclmnRangeNumInd.setWidth(100);
        tblclmnRangeNumInd.setText("Kod dostępu");
        
        maxRangeNumCnt =  InMemoryBuffer.getMaxRangeNumInEvent();
        // One column per possible range. With a count of 0 the lower table has only its two fixed
        // columns.
        tblclmnRangeNumArray = new TableColumn[maxRangeNumCnt];
        for (int i=0; i < maxRangeNumCnt; i++) {
            tblclmnRangeNumArray[i] = new TableColumn(tblUOR, SWT.CENTER);
            tblclmnRangeNumArray[i].setWidth(30);
            // Headers are 1-based, so the column for bit i is labelled i + 1.
            tblclmnRangeNumArray[i].setText(String.valueOf(i+1));

        }
                        
        Menu menuURP = new Menu(tblUOR);
        tblUOR.setMenu(menuURP);
                
        MenuItem mntmUORAssignment = new MenuItem(menuURP, SWT.NONE);
        mntmUORAssignment.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The user comes from the upper table's selection, not the lower one. After a
                // refresh request, refreshUORByUserId reloads for actualUserId.
                int index = tblUIER.getSelectionIndex();
                if(index >= 0) {
                    UserOnRangeAssignmentDlg userOnRangeAddDlg = 
                            new UserOnRangeAssignmentDlg(shellUserInEvent, SWT.NONE, eventId, Long.valueOf(tblUIER.getSelection()[0].getText(1)), userOnRangeList );
                    
                    userOnRangeAddDlg.open();
                    if ( userOnRangeAddDlg.isParentNeedRefresh() )  {
                        refreshUORByUserId();
                    } 
                }  else {
                    ToastMessage.showToastMessage("Wskaż użytkownika", ToastMessage.LENGTH_LONG);
                }
            }
        });
        mntmUORAssignment.setText("&Przypisz");
                
        MenuItem mntmUORDelete = new MenuItem(menuURP, SWT.NONE);
        mntmUORDelete.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // A lower row must be selected. The message and the delete call also read the
                    // upper table's selection, and any exception from reading it or from the
                    // service is caught and shown as a deletion error.
                    int index = tblUOR.getSelectionIndex();
                    if(index >= 0) {
                        MessageBox messageBox =  new MessageBox(shellUserInEvent, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        messageBox.setMessage("Usuń przypisanie do obsługi torów " + tblUIER.getSelection()[0].getText(3) + " - " + tblUOR.getSelection()[0].getText(0) + " z opisu roli " + tblUIER.getSelection()[0].getText(6) + "?");                                
                        messageBox.setText("Potwierdzenie");
                        int response = messageBox.open();     
                        if (response == SWT.NO) {
                            System.out.println("No button clicked");
                        } else if (response == SWT.YES) {                                    
                            // Deletes one assignment, identified by the event, the user id from
                            // upper column 1 and the competition code from lower column 0.
                            if  (   UserOnRange.deleteUserOnRange(webService, eventId, Long.valueOf(tblUIER.getSelection()[0].getText(1)), tblUOR.getSelection()[0].getText(0) ) )  {              
                                ToastMessage.showToastMessage("Usunięcie przypisania funkcjonalności systemu do typu roli u\u0139\u013dytkownika przebieg\u0139\u201ao poprawnie", ToastMessage.LENGTH_LONG);
                                refreshUORByUserId();
                            }
                        }
                    } else {
                        System.out.println("Please select an item first. ");
                    }
                } catch(Exception ee) {
                    System.out.println("Błąd usunięcia" + ee.getMessage());              
                    ToastMessage.showToastMessage("Błąd usunięcia przypisania toru do obsługi", ToastMessage.LENGTH_LONG);
                }
            }
        });
        mntmUORDelete.setText("&Usuń");
                                        
        // Upper and lower tables start with equal heights.
        sashForm.setWeights(new int[] {1, 1});
        
        Composite composite_3 = new Composite(composite, SWT.NONE);
        FormData fd_composite_3 = new FormData();
        fd_composite_3.bottom = new FormAttachment(100);
        fd_composite_3.right = new FormAttachment(100);
        fd_composite_3.left = new FormAttachment(0);
        composite_3.setLayoutData(fd_composite_3);
        composite_3.setLayout(new GridLayout(1, false));
        
        Button btnClose = new Button(composite_3, SWT.NONE);
        btnClose.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Closing disposes the shell, which ends the loop in open.
                shellUserInEvent.close();
            }
        });
        btnClose.setText("&Zamknij");        
    }

    /**
     * Clears the upper table, then refills it from the service in list order. Rows therefore match
     * userInEventList by index. On failure, a console message and a toast are shown, and the table may
     * stay empty or only partly filled.
     */
    public void showUserInEventRoleList() {
        try {
            // Cleared before the fetch, so when the fetch fails the table is left empty.
            tblUIER.removeAll();
         
            userInEventList =  UserInEventRole.getUsersInEventRoleByEvent(webService, eventId);  
                        
            // Cell order follows the upper table's column order: event id, user id, competitor id,
            // name, login, role code, role description.
            for(int i=0, j=userInEventList.size(); i<j; i++) {
                TableItem item = new TableItem(tblUIER, SWT.NONE);
               
                item.setText(new String[] { 
                   String.valueOf(userInEventList.get(i).getEventId()), 
                   String.valueOf(userInEventList.get(i).getUserId()),
                   String.valueOf(userInEventList.get(i).getCompetitorId()),
                   userInEventList.get(i).getCompetitorName(),
                   userInEventList.get(i).getLoginName(),
                   userInEventList.get(i).getUserInEventRoleTypeCd(),
                   userInEventList.get(i).getUserInEventRoleTypeDesc()
                });

            }
                        
        }  catch(Exception e) {           
            System.out.println("Cannot obtain event list information" + e.getMessage());            
            ToastMessage.showToastMessage("Błąd pobrania listy obsługujących zawody", ToastMessage.LENGTH_LONG);
        }                        
    }
    
    //returns 0 when no user is selected, otherwise the id of the selected user
    public long getUserIdSelection() {
        // The index is valid in userInEventList only because showUserInEventRoleList adds rows in
        // list order.
        int index = tblUIER.getSelectionIndex();
        if (index >= 0 ) {
            return userInEventList.get(index).getUserId();
        } else {
            return 0;
        }    
    }
  
    /**
     * Called on both selection and focus. The actualUserId check stops repeated focus events from
     * fetching again for the same user. Clearing the selection empties the lower table and resets
     * actualUserId.
     */
    public void getUORByUserId()   {
        long userId = getUserIdSelection();
        if(userId != 0) {
            // Repeated focus or selection events for the same user do nothing, so switching
            // between the two tables does not refetch.
            if ( userId != actualUserId)  {
                tblUOR.removeAll();
                userOnRangeList = UserOnRange.getUsersInEventByUser(webService, eventId, userId);        
                // Set right after the fetch, before the rows are filled. A failure while filling
                // still marks this user as loaded, and the next event for the same user does not
                // retry.
                actualUserId = userId;
                try{                
                    for(int i=0, j=userOnRangeList.size(); i<j; i++) {
                        TableItem item = new TableItem(tblUOR, SWT.NONE);
                        // Two fixed cells plus one per range column. Entries left null are cells
                        // whose bit is clear.
                        String[] items = new String[ 2 + maxRangeNumCnt];
                        items[0] = userOnRangeList.get(i).getCompetitionTypeCd();
                        items[1] = String.valueOf(userOnRangeList.get(i).getRangeNumInd()); 
                        //now need to set X for each column that maches bit inside
                        int rangeNum = userOnRangeList.get(i).getRangeNumInd();  
                        int counter = 0;                            
                        while ( counter < maxRangeNumCnt )  {
                            // Shift binds tighter than &, so this tests bit number counter. For
                            // example, with indicator 5 (binary 101) and four ranges, counter 0
                            // and 2 match, putting X in columns "1" and "3". Bits at or above
                            // maxRangeNumCnt are never shown.
                            if ( (rangeNum >> counter & 1) == 1) {
                                items[UOR_COLUMN_OFFSET + counter] = PERMISSION_COLUMN_CHECK;
                            }
                            counter++;
                        }
                        
                        item.setText(items);                        
                        
                    }
                }  catch(Exception e) {           
                    System.out.println("Cannot obtain competitor information  " + e.getMessage());            
                }
            }    
        }  else {
            // With no user selected, the table is emptied and actualUserId is reset, so the next
            // selection of any user fetches again.
            tblUOR.removeAll();
            actualUserId = 0;
        }
    }
    
    /**
     * Refetches for actualUserId without the same-user check in getUORByUserId. The assignment and
     * delete actions call it after a change. When actualUserId is 0, it requests id 0.
     */
    public void refreshUORByUserId() {
        tblUOR.removeAll();
        userOnRangeList = UserOnRange.getUsersInEventByUser(webService, eventId, actualUserId);          
        try{                
            for(int i=0, j=userOnRangeList.size(); i<j; i++) {
                TableItem item = new TableItem(tblUOR, SWT.NONE);
                item.setText(new String[] {
                        userOnRangeList.get(i).getCompetitionTypeCd(),
                        Integer.toString(userOnRangeList.get(i).getRangeNumInd())                      
                });
                // The full row set below replaces the two cells just written with the same values
                // and adds the range marks.
                String[] items = new String[ 2 + maxRangeNumCnt];
                items[0] = userOnRangeList.get(i).getCompetitionTypeCd();
                items[1] = Integer.toString(userOnRangeList.get(i).getRangeNumInd());             

                //now need to set X for each column that maches bit inside
                int rangeNum = userOnRangeList.get(i).getRangeNumInd();  
                int counter = 0;                            
                // The same bit walk as in getUORByUserId. The X for bit counter goes to column
                // UOR_COLUMN_OFFSET + counter.
                while ( counter < maxRangeNumCnt )  {
                    if ( (rangeNum >> counter & 1) == 1) {
                        items[UOR_COLUMN_OFFSET + counter] = PERMISSION_COLUMN_CHECK;
                    }
                    counter++;
                }
                
                item.setText(items); 

            }
        }  catch(Exception e) {           
                System.out.println("Cannot obtain competitor information  " + e.getMessage());            
        }
        
    }    
    
}
