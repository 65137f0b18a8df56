/*
 * Edits one existing product in a modal dialog whose fields are pre-filled from the values given
 * to the constructor. open builds the form and runs the SWT event loop until the shell closes. The
 * modify button checks the group and price, builds a Product from the unchanged product code and
 * the edited fields, and sends it to the web service; on success it sets parentNeedRefresh so the
 * caller knows to reload its list. Price input is limited to digits and commas, and the package
 * size spinner is capped at Short.MAX_VALUE.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Product;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProductModifyDlg extends AbstractDlg
{
	protected Object result;
	protected Shell shellProductModify;
	private Label lblProductCd;
	private Text textProductDesc;
	private Combo cmbProductGroupCd;
	private Text textDefaultPriceAmt;
	private Spinner spinnerPacketSizeQty;

	/**
	 * Initial values shown in the form; productCd is also the key for the update and is shown only
	 * as a label, so it cannot be edited.
	 */
	private String productCd;
	private String productDesc;
	private String productGroupCd;
	private String defaultPriceAmt;
	private short packetSizeQty;

	static final RestAPI webService = RestAPIConnection.createWebService();

	public ProductModifyDlg(Shell parent, int style)
	{
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * The catalogue passes the price in comma decimal form, which matters because the modify
	 * handler appends ",00" only when no comma is present.
	 */
	public ProductModifyDlg(Shell parent, int style, String productCd, String productDesc, String productGroupCd, String defaultPriceAmt,
			short packetSizeQty)
	{
		super(parent, style);
		this.productCd = productCd;
		this.productDesc = productDesc;
		this.productGroupCd = productGroupCd;
		this.defaultPriceAmt = defaultPriceAmt;
		this.packetSizeQty = packetSizeQty;
	}

	public Object open()
	{
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellProductModify);
		shellProductModify.layout();
		shellProductModify.open();
		while (!shellProductModify.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	private void createContents()
	{
		shellProductModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellProductModify.setBackground(SWTResourceManager.getColor(22));
		shellProductModify.setSize(611, 271);
		shellProductModify.setText("Modyfikacja opisu produktu");
		shellProductModify.setLayout(new FormLayout());

		Composite composite = new Composite(shellProductModify, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(22));
		composite.setLayout(new GridLayout(2, false));

		Composite composite_1 = new Composite(shellProductModify, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// The form area ends 43 pixels above the bottom, leaving that strip for the button row.
		fd_composite_1.bottom = new FormAttachment(100, -43);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setBackground(SWTResourceManager.getColor(22));
		// Each row has four cells: spacer, caption, spacer, field. The five empty labels below
		// fill the first row as top padding plus the leading spacer of the second row.
		composite_1.setLayout(new GridLayout(4, false));

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// testProductDesc returns true when a field is missing, so the update runs only
				// when it returns false.
				if (testProductDesc() == false)
				{
					// A price without a comma gets two decimals added in the field itself, e.g.
					// "12" becomes "12,00", while "12,5" is sent as typed.
					if (textDefaultPriceAmt.getText().indexOf(",") == -1)
						textDefaultPriceAmt.setText(textDefaultPriceAmt.getText() + ",00");

					Product product = new Product();
					product.setProductCd(productCd);
					product.setProductDesc(textProductDesc.getText());
					product.setProductGroupCd(cmbProductGroupCd.getText());
					product.setDefaultPriceAmt(textDefaultPriceAmt.getText());
					// The spinner's maximum is Short.MAX_VALUE, so its selection fits in a short.
					product.setPacketSizeQty((short) spinnerPacketSizeQty.getSelection());

					// The shell is closed whatever the result; only success sets
					// parentNeedRefresh, which the catalogue checks to decide whether to reload.
					if (Product.updateProduct(webService, productCd, product) == true)
					{
						parentNeedRefresh = true;
						shellProductModify.close();
						ToastMessage.showToastMessage("Modyfikacja opisu produktu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
					} else
					{
						shellProductModify.close();
						ToastMessage.showToastMessage("Błąd modyfikacji opisu produktu", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Cancel clears the flag so the caller skips the reload.
				parentNeedRefresh = false;
				shellProductModify.close();
			}
		});
		btnCancel.setText("&Anuluj");

		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod produktu:");

		new Label(composite_1, SWT.NONE);

		lblProductCd = new Label(composite_1, SWT.NONE);
		lblProductCd.setText("New Label");
		lblProductCd.setText(productCd);

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis produktu:");

		new Label(composite_1, SWT.NONE);

		textProductDesc = new Text(composite_1, SWT.BORDER);
		textProductDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textProductDesc.setText(productDesc);

		new Label(composite_1, SWT.NONE);

		Label lblGrupaProduktowa = new Label(composite_1, SWT.NONE);
		lblGrupaProduktowa.setText("Grupa produktowa:");

		new Label(composite_1, SWT.NONE);

		cmbProductGroupCd = new Combo(composite_1, SWT.NONE);
		cmbProductGroupCd.setItems(new String[]
		{ "strzelnica", "konkurencje", "amunicja" });
		cmbProductGroupCd.setText(productGroupCd);
		cmbProductGroupCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Domyślna cena:");

		new Label(composite_1, SWT.NONE);

		textDefaultPriceAmt = new Text(composite_1, SWT.BORDER);
		// Every insertion into the price field passes through restrictPriceInput before it is
		// applied.
		textDefaultPriceAmt.addVerifyListener(event -> restrictPriceInput(event));
		textDefaultPriceAmt.addModifyListener(new ModifyListener()
		{
			// Called for every change made to the text widget
			public void modifyText(ModifyEvent event)
			{
				String str = ((Text) event.getSource()).getText().toString();
				if (str.isEmpty())
					str = "0,00";
				str = str.replace(",", ".");
			}
		});
		// Set after the verify listener is attached, so the initial price goes through the same
		// filter; a value containing a dot would be refused and leave the field empty.
		textDefaultPriceAmt.setText(defaultPriceAmt);
		textDefaultPriceAmt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setText("Składników w produkcie:");

		new Label(composite_1, SWT.NONE);

		spinnerPacketSizeQty = new Spinner(composite_1, SWT.BORDER);
		// The Spinner's default minimum of 0 and this maximum keep the selection within short
		// range for the cast in the modify handler.
		spinnerPacketSizeQty.setMaximum(Short.MAX_VALUE);
		spinnerPacketSizeQty.setSelection(packetSizeQty);

		textProductDesc.setFocus();
	}

	/**
	 * Checks the group before the price and stops at the first empty one, showing a toast for it;
	 * returns true when a field is missing and false when both are filled. The description is not
	 * checked.
	 */
	public boolean testProductDesc()
	{
		if (cmbProductGroupCd.getText().isEmpty() == true)
		{
			ToastMessage.showToastMessage("Wprowadz grupę produktową", ToastMessage.LENGTH_LONG);
			return true;
		}
		if (textDefaultPriceAmt.getText().isEmpty() == true)
		{
			ToastMessage.showToastMessage("Wprowadz cenę", ToastMessage.LENGTH_LONG);
			return true;
		}
		return false;
	}

	/**
	 * event.text holds the text being inserted; every character must be a digit or a comma,
	 * otherwise the whole insertion is cancelled, e.g. typing "a" or pasting "1.5" is refused.
	 * Deletions carry empty text, so the loop does not run and they are allowed.
	 */
	protected void restrictPriceInput(VerifyEvent event)
	{
		final String allowedCharacters = "0123456789,";
		String text = event.text;
		for (int i = 0; i < text.length(); i++)
		{
			final char c = text.charAt(i);
			boolean state = allowedCharacters.indexOf(c) > -1;
			if (state == false)
			{
				event.doit = false;
				return;
			}
		}
	}
}
