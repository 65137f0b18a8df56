/*
 * Shows the product catalogue in a modal, resizable table dialog and lets the user add, modify or
 * delete products through a context menu on the table. open reads the current event id from user
 * preferences, builds the widgets, fills the table from the web service and then runs the SWT
 * event loop until the shell is disposed. Each menu action opens a child dialog or asks for
 * confirmation and calls the service; on success it calls showProductsList(true), which refills
 * the table and reloads the event's product buffer.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Product;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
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

public class ProductFilesDlg extends AbstractDlg
{
	/**
	 * Created once when the class loads and shared by all instances; every fetch and delete in
	 * this dialog goes through this client.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	protected Object result;
	protected Shell shellProductFiles;

	private List<Product> productList;

	private Table tblProduct;

	/**
	 * Set in open before the table is first filled; showProductsList reads the event id from it
	 * again on a refresh, so it must be assigned before any refresh can happen.
	 */
	private Preferences	prefs;
	/**
	 * Holds -1 when no event id is stored under that key.
	 */
	long				eventId;

	public ProductFilesDlg(Shell parent, int style)
	{
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	public Object open()
	{
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1L);

		// The widgets must exist before the first fill, because showProductsList clears
		// tblProduct; false skips the event buffer reload on first display.
		createContents();
		showProductsList(false);

		Display display = getParent().getDisplay();
		setCentralPosition(display, shellProductFiles);
		shellProductFiles.layout();
		shellProductFiles.open();
		// Blocks the caller until the shell is disposed, so open returns only after the dialog is
		// closed.
		while (!shellProductFiles.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	private void createContents()
	{
		shellProductFiles = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellProductFiles.setSize(986, 420);
		shellProductFiles.setText("Katalog produktów");
		shellProductFiles.setLayout(new FormLayout());

		Composite composite = new Composite(shellProductFiles, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		// FULL_SELECTION lets a click anywhere on a row select it; the menu handlers read the
		// selected row's cells by index 0 to 4, in the order the columns are created below.
		tblProduct = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER);
		tblProduct.setHeaderForeground(SWTResourceManager.getColor(EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB));
		tblProduct.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		tblProduct.setHeaderVisible(true);
		tblProduct.setLinesVisible(true);

		TableColumn tblclmnProductCd = new TableColumn(tblProduct, SWT.LEFT);
		tblclmnProductCd.setWidth(141);
		tblclmnProductCd.setText("Kod produktu");

		TableColumn tblclmnProductDesc = new TableColumn(tblProduct, SWT.NONE);
		tblclmnProductDesc.setWidth(370);
		tblclmnProductDesc.setText("Opis produktu");

		TableColumn tblclmnProductGroupCd = new TableColumn(tblProduct, SWT.NONE);
		tblclmnProductGroupCd.setWidth(146);
		tblclmnProductGroupCd.setText("Grupa produktowa");

		TableColumn tblDefaultPriceAmt = new TableColumn(tblProduct, SWT.NONE);
		tblDefaultPriceAmt.setWidth(126);
		tblDefaultPriceAmt.setText("Domyślna cena");

		TableColumn tblclmnPackageSize = new TableColumn(tblProduct, SWT.NONE);
		tblclmnPackageSize.setWidth(135);
		tblclmnPackageSize.setText("Liczność pakietu");

		Menu menu = new Menu(tblProduct);
		tblProduct.setMenu(menu);

		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The add dialog receives the table; the list is reloaded only when the child
				// dialog reports that a refresh is needed.
				ProductAddDlg productAddDlg = new ProductAddDlg(shellProductFiles, tblProduct, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

				productAddDlg.open();
				// Refresh table
				if (productAddDlg.isParentNeedRefresh() == true)
					showProductsList(true);
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The index is -1 when no row is selected, and then only a console message is
				// printed.
				int index = tblProduct.getSelectionIndex();
				if (index >= 0)
				{
					// Cells are passed back as strings; the price is put in comma decimal form,
					// and the package size, written by Short.toString in showProductsList, is
					// parsed back to a short, e.g. "12" becomes 12.
					ProductModifyDlg productModifyDlg = new ProductModifyDlg(shellProductFiles, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							tblProduct.getSelection()[0].getText(0), tblProduct.getSelection()[0].getText(1),
							tblProduct.getSelection()[0].getText(2), tblProduct.getSelection()[0].getText(3).replace(".", ","),
							Short.parseShort(tblProduct.getSelection()[0].getText(4)));

					productModifyDlg.open();
					// Refresh table
					if (productModifyDlg.isParentNeedRefresh() == true)
						showProductsList(true);
				} else
					System.out.println("Please select an item first. ");
			}
		});
		mntmModify.setText("&Modyfikuj");

		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		mntmDelete.setEnabled(false);

		mntmDelete.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Any exception from reading the selection or calling the service is caught,
				// printed and shown as a toast, leaving the table as it was.
				try
				{
					int index = tblProduct.getSelectionIndex();
					if (index >= 0)
					{
						MessageBox messageBox = new MessageBox(shellProductFiles, SWT.ICON_QUESTION | SWT.NO | SWT.YES);
						messageBox.setMessage(
								"Usunąć opis productu " + tblProduct.getSelection()[0].getText(0) + "  - " + tblProduct.getSelection()[0].getText(1) + "?");
						messageBox.setText("Potwierdzenie");
						// Only YES deletes; NO prints a message, and closing the box any other way
						// does nothing.
						int response = messageBox.open();
						if (response == SWT.NO)
							System.out.println("No button clicked");
						else if (response == SWT.YES)
						{
							// Column 0 holds the product code that identifies the product; the
							// table is refreshed only when the service reports success, and a
							// false result leaves it unchanged without a message.
							if (Product.deleteProduct(webService, tblProduct.getSelection()[0].getText(0)) == true)
							{
								ToastMessage.showToastMessage("Usunięcie opisu produktu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
								showProductsList(true);
							}
						}
					} else
						System.out.println("Please select an item first. ");
				} catch (Exception ee)
				{
					System.out.println("Błąd usunięcia opisu produktu" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia opisu produktu", ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmDelete.setText("&Usuń");

		Composite composite_1 = new Composite(shellProductFiles, SWT.NONE);
		// The table area fills the shell except for 53 pixels at the bottom, which the button
		// strip below takes, starting 6 pixels under the table.
		fd_composite.bottom = new FormAttachment(100, -53);
		fd_composite.right = new FormAttachment(100);
		// With no layout manager, the close button is placed by its absolute bounds.
		composite_1.setLayout(null);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(composite, 6);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);

		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Closing disposes the shell, which ends the event loop in open.
				shellProductFiles.close();
			}
		});
		btnClose.setBounds(10, 8, 90, 30);
		btnClose.setText("&Zamknij");
	}

	/**
	 * Clears the table first, then fetches all products and adds one row per product with code,
	 * description, group, price and package size. Prices are shown with a comma decimal separator,
	 * e.g. "12.50" becomes "12,50". When refresh is true, the event's product buffer is reloaded
	 * afterwards for the event id stored in preferences, or -1 if none is stored. Any exception is
	 * printed to the console, leaving the table empty or partly filled.
	 */
	public void showProductsList(boolean refresh)
	{
		tblProduct.removeAll();

		try
		{
			productList = Product.getAllProducts(webService);

			for (int i = 0, n = productList.size(); i < n; i++)
			{
				TableItem item = new TableItem(tblProduct, SWT.NONE);
				item.setText(new String[]
				{ productList.get(i).getProductCd(), productList.get(i).getProductDesc(), productList.get(i).getProductGroupCd(),
						productList.get(i).getDefaultPriceAmt().replace(".", ","), Short.toString(productList.get(i).getPacketSizeQty()) });
			}
			if (refresh) // refresh event basket buffer
				InMemoryBuffer.loadProductsInEventToBuffer(prefs.getLong("eventId", -1L));
		} catch (Exception e)
		{
			System.out.println("Cannot obtain event list information" + e.getMessage());
		}
	}
}
