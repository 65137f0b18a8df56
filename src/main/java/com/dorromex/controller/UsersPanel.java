/*
 * An SWT panel that lists users in a table above a collapsible search bar, with a context menu to
 * add, modify or delete entries. The list fetched through webService is cached in
 * userOriginalList. A family-name prefix search either refetches that list or filters the cache in
 * memory. Each dialog action ends by reloading from the server while keeping the current search
 * text. Expanding or collapsing the search item shifts the table and the bar by the search
 * composite's height, so the two stay stacked.
 */
package com.dorromex.controller;

import com.dorromex.model.Competitor;
import com.dorromex.model.User;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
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

public class UsersPanel extends Composite {
   private Table tblUsersList;
   private Text textFamilyNameSearch;
   private ExpandItem xpndtmSearch;
   private ExpandBar expandBar;
   /**
    * Full list from the last server fetch; in-memory searches filter this list, so it must be
    * loaded before any search with non-empty text and refresh false.
    */
   private List<User> userOriginalList;
   Composite compositeSearch;
   /**
    * Created once in the constructor and shared by every load, lookup and delete in this panel.
    */
   final RestAPI webService;

   public UsersPanel(Composite parent, int style) {
      super(parent, style);
      // No data is loaded here, so the table stays empty until getCompetitorsFile is called.
      webService = RestAPIConnection.createWebService();
      createContents();
   }

   public Table getTblMembers() {
      return tblUsersList;
   }

   public void setTblMembers(Table tblMembers) {
      this.tblUsersList = tblMembers;
   }

   protected void checkSubclass() {
   }

   /**
    * The table's bottom edge is first attached 75 pixels above the panel bottom, leaving room for
    * the bar; setExpandSize later moves these edges directly by setting sizes and locations.
    */
   private void createContents() {
      setLayout(new FormLayout());
      tblUsersList = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
      tblUsersList.addFocusListener(new FocusAdapter() {
         @Override public void focusGained(FocusEvent e) {
         }
      });
      tblUsersList.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
      FormData fd_tblUsersList = new FormData();
      fd_tblUsersList.left = new FormAttachment(0);
      fd_tblUsersList.top = new FormAttachment(0);
      tblUsersList.setLayoutData(fd_tblUsersList);
      tblUsersList.setHeaderVisible(true);
      tblUsersList.setLinesVisible(true);
      TableColumn tblclmnId = new TableColumn(tblUsersList, SWT.RIGHT);
      tblclmnId.setText("Id");

      TableColumn tblclmnFamilyName = new TableColumn(tblUsersList, SWT.LEFT);
      tblclmnFamilyName.setWidth(149);
      tblclmnFamilyName.setText("Nazwisko");

      TableColumn tblclmnGivenName = new TableColumn(tblUsersList, SWT.LEFT);
      tblclmnGivenName.setWidth(100);
      tblclmnGivenName.setText("Imię");

      TableColumn tblclmnMiddleName = new TableColumn(tblUsersList, SWT.LEFT);
      tblclmnMiddleName.setWidth(115);
      tblclmnMiddleName.setText("Imię 2");

      expandBar = new ExpandBar(this, SWT.NONE);
      // The table's right edge follows the expand bar's right edge, and the bar spans the full
      // panel width.
      fd_tblUsersList.right = new FormAttachment(expandBar, 0, SWT.RIGHT);
      expandBar.addExpandListener(new ExpandAdapter() {
         @Override public void itemExpanded(ExpandEvent e) {
            // Recomputes the item height from the search composite's preferred size before
            // shifting, so the expanded item fits its contents.
            xpndtmSearch.setHeight(xpndtmSearch.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
            setExpandSize(1);
         }

         @Override public void itemCollapsed(ExpandEvent e) {
            setExpandSize(-1);
         }
      });
      fd_tblUsersList.bottom = new FormAttachment(100, -75);
      // Add and modify open dialogs and then reload from the server with the upper-cased search
      // text, so the table shows the change while keeping the filter.
      Menu menu = new Menu(tblUsersList);
      tblUsersList.setMenu(menu);
      MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
      mntmAdd.addSelectionListener(new SelectionAdapter() {
         @Override public void widgetSelected(SelectionEvent e) {
            PartyAddDlg competitorAddDlg = new PartyAddDlg(getShell(), tblUsersList, SWT.NONE);
            competitorAddDlg.open();
            getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
         }
      });
      mntmAdd.setText("&Dodaj");
      MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
      mntmModify.addSelectionListener(new SelectionAdapter() {
         @Override public void widgetSelected(SelectionEvent e) {
            int index = tblUsersList.getSelectionIndex();
            if (index >= 0) {
               // Column 0 holds the user id as text; the dialog edits the competitor of that user.
               long userId = Long.parseLong(tblUsersList.getSelection()[0].getText(0));
               // findAny().get() throws if no cached user has this id, so the table rows must come
               // from the current userOriginalList.
               Competitor competitor = Competitor.getCompetitor(webService,
                  userOriginalList.stream().filter(user -> user.getUserId() == userId).findAny().get().getCompetitorId());
               PartyModifyDlg competitorModifyDlg =
                  new PartyModifyDlg(UsersPanel.this.getShell(),
                     SWT.NONE, competitor.getCompetitorId(),
                     competitor.getLastName(),
                     competitor.getFirstName(),
                     competitor.getMiddleName(),
                     competitor.getClubName(),
                     competitor.getEmail(),
                     competitor.getPhoneNum(),
                     competitor.getSex());
               competitorModifyDlg.open();
               getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
            }
         }
      });
      mntmModify.setText("&Modyfikuj");
      MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
      // Delete starts disabled, so its handler runs only if something enables the item.
      mntmDelete.setEnabled(false);
      mntmDelete.addSelectionListener(new SelectionAdapter() {
         @Override public void widgetSelected(SelectionEvent e) {
            try {
               int index = tblUsersList.getSelectionIndex();
               if (index >= 0) {
                  MessageBox messageBox = new MessageBox(UsersPanel.this.getShell(), SWT.ICON_QUESTION
                     | SWT.YES | SWT.NO);
                  // The question names the row by columns 1 and 2, family and given name.
                  messageBox.setMessage("Usunąć zawodnika" +
                     tblUsersList.getSelection()[0].getText(1) +
                     "  - " + tblUsersList.getSelection()[0].getText(2) + "?");
                  messageBox.setText("Potwierdzenie");
                  int response = messageBox.open();
                  if (response == SWT.NO) {
                     System.out.println("No button clicked");
                  } else if (response == SWT.YES) {
                     // Passes the column-0 id; the table reloads only on a true result, and any
                     // exception, including a failed parse, reaches the catch below and shows an
                     // error toast.
                     if (Competitor.deleteCompetitor(webService, Long.parseLong(tblUsersList.getSelection()[0].getText(0)))) {
                        ToastMessage.showToastMessage("Usuniecie opisu zawodnika powdiodło się", ToastMessage.LENGTH_LONG);
                        getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), true);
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
      // Although created after the menu, this is still the fifth column, index 4, which matches
      // the email text set in getCompetitorsFile.
      TableColumn tblclmnEmail = new TableColumn(tblUsersList, SWT.NONE);
      tblclmnEmail.setText("Adres email");
      FormData fd_expandBar = new FormData();
      fd_expandBar.left = new FormAttachment(0);
      fd_expandBar.right = new FormAttachment(100);
      fd_expandBar.bottom = new FormAttachment(100);
      expandBar.setLayoutData(fd_expandBar);
      //********************************* Start Search  *******************************************

      xpndtmSearch = new ExpandItem(expandBar, SWT.NONE);
      xpndtmSearch.setExpanded(true);
      xpndtmSearch.setText("Wyszukaj nazwisko");
      compositeSearch = new Composite(expandBar, SWT.NONE);
      compositeSearch.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
      xpndtmSearch.setControl(compositeSearch);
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
            // Accepts both SWT.CR and key code 10 as Enter; the search passes refresh false, so
            // non-empty text filters the cache without a server call.
            if (e.keyCode == SWT.CR || e.keyCode == 10) {
               getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), false);
               tblUsersList.setFocus();
            }
         }

      });
      Button btnFamilyNameSearch = new Button(compositeSearch, SWT.NONE);
      btnFamilyNameSearch.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
      btnFamilyNameSearch.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            getCompetitorsFile(textFamilyNameSearch.getText().toUpperCase(), false);
            tblUsersList.setFocus();
         }
      });
      btnFamilyNameSearch.setText("Wyszukaj");
      // Sets the initial item height from the composite's preferred size, as the expand listener
      // does on each later expand.
      xpndtmSearch.setHeight(xpndtmSearch.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
      // Tab moves from the table to the expand bar.
      setTabList(new Control[] {tblUsersList, expandBar});
   }

   /**
    * Moves the boundary between table and bar by the search composite's height times type, with +1
    * on expand and -1 on collapse. Example: for a composite height of 32 and type 1, the table
    * shrinks by 32, the bar moves up by 32 and grows by 32; type -1 reverses each step.
    */
   public void setExpandSize(int type) {
      Point expBarL = expandBar.getLocation();
      Point expBarS = expandBar.getSize();
      Point cmpS = compositeSearch.getSize();
      Point tblS = tblUsersList.getSize();
      int shift = cmpS.y * type;
      tblS.y -= shift;
      tblUsersList.setSize(tblS);
      expBarL.y -= shift;
      expandBar.setLocation(expBarL);
      expBarS.y = expBarS.y + shift;
      expandBar.setSize(expBarS);
   }

   private List<String> competitorNameFilter(String filterName) {
      return Arrays.asList(filterName);
   }

   /**
    * Keeps users whose last name starts with filterName, ignoring case: the filter is upper-cased
    * and quoted, so characters such as '.' or '*' match literally, and each last name is
    * upper-cased before matching. Example: "kow" matches "Kowalski" but not "Nowak".
    */
   public List<User> getUsersFileInMemory(String filterName) {
      Pattern p = Pattern.compile("^" + Pattern.quote(filterName.toUpperCase()) + ".*");
      return userOriginalList.stream()
                             .filter(competitor -> p.matcher(competitor.getLastName().toUpperCase()).matches())
                             .collect(Collectors.toList());
   }

   /**
    * wypelnia tabele uzytkownikami, ktorych nazwisko zaczyna sie od likeStr
    * @param likeStr - poczatek nazwiska, pusty to wszyscy
    * @param refreshFromDB - true to czytaj z DB, false czytaj z DB tylko przy pustym likeStr
    */
   public void getCompetitorsFile(String likeStr, boolean refreshFromDB) {
      List<User> userList;

      // With refresh true, the list is always refetched and then filtered if likeStr is non-empty.
      // With refresh false, it is refetched only for empty likeStr and otherwise the cache is
      // filtered. Example: ("KOW", false) filters the cache with no server call, while ("", false)
      // reloads everyone.
      if (refreshFromDB) {
         userOriginalList = User.getAllUsers(webService);
         userList = userOriginalList;
         if (!likeStr.isEmpty())
            userList = getUsersFileInMemory(likeStr);

      } else {
         if (likeStr.isEmpty()) {
            userOriginalList = User.getAllUsers(webService);
            userList = userOriginalList;
         } else {
            userList = getUsersFileInMemory(likeStr);
         }
      }
      // The table is cleared before the null check, so a null list leaves it empty.
      tblUsersList.removeAll();
      if (userList != null) {
         try {
            for (int i = 0, j = userList.size(); i < j; i++) {
               TableItem item = new TableItem(tblUsersList, SWT.NONE);
               // Texts go in column order: id, family name, given name, middle name, email, then
               // phone.
               item.setText(new String[] {Long.toString(userList.get(i).getUserId()), userList.get(i).getLastName(), userList.get(i).getFirstName(),
                  userList.get(i).getMiddleName(), userList.get(i).getEmail(), userList.get(i).getPhoneNum()});
            }
            // Selecting row 0 after filling gives modify and delete a target; SWT ignores the
            // index when the table is empty.
            setSelection(0);
         } catch (Exception e) {
            // An exception while filling stops the loop and leaves the rows added so far.
            System.out.println("Cannot obtain competitor information  " + e.getMessage());
         }
      }
   }

   public void setSelection(int selection) {
      tblUsersList.setSelection(selection);

   }

   /**
    * Returns the column-0 text, the user id, of the first selected row, or "-1" when nothing is
    * selected.
    */
   public String getSelection() {
      int index = tblUsersList.getSelectionIndex();
      if (index >= 0) {
         return tblUsersList.getSelection()[0].getText();
      }
      return "-1";
   }

   /**
    * Unlike the no-argument form, this requires a selection, because indexing an empty selection
    * array throws.
    */
   public String getSelection(int index) {
      return tblUsersList.getSelection()[0].getText(index);
   }

   /**
    * Joins columns 1 to 3 (family, given and middle name), each followed by a space, e.g.
    * "Kowalski Jan Piotr "; it requires a selection.
    */
   public String getSelectionUserDesc() {
      String str = tblUsersList.getSelection()[0].getText(1) + " " + tblUsersList.getSelection()[0].getText(2) + " " + tblUsersList.getSelection()[0].getText(3) + " ";
      return str;
   }
}
