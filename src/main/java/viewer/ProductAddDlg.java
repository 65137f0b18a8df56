/*
 * Modal dialog for adding a product with a code, description, group, default price and packet
 * size, sent to a REST service through Product.insertProduct. open() builds the widgets with
 * createContents(), centres the shell and runs the event loop until the shell is disposed. On Add,
 * testProductDesc checks the required fields, and testProductList rejects a code already present
 * in the first column of the table passed in by the caller. restrictPriceInput limits the price
 * text to digits and commas, and ",00" is appended before saving when it has no comma.
 * parentNeedRefresh becomes true only after a successful insert.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Product;
import com.dorromex.model.ProductGroup;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProductAddDlg extends AbstractDlg 
        {
        
	protected Object result;
	protected Shell  shellProductAdd;
 	
        private Text textProductCd;
        private Text textProductDesc;
        private Combo cmbProductGroupCd;
        private Text textDefaultPriceAmt;
        private Spinner spinnerPacketSizeQty;
        /**
         * Table of existing products supplied by the caller, which testProductList scans for
         * duplicate codes. Only the constructor taking a Table sets it.
         */
        private Table tblProduct;
        /**
         * REST client shared by all instances, created once when the class is loaded.
         */
        static final com.dorromex.controller.RestAPI webService = com.dorromex.controller.RestAPIConnection.createWebService();
        
	/**
	 * Create the dialog.
	 */
	public ProductAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
        
        public ProductAddDlg(Shell parent, Table table, int style) {
		// Unlike the other constructor, this one passes the caller's style on to the superclass.
		super(parent,style);
                this.tblProduct = table;
	}
        
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		
		shellProductAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellProductAdd.setSize(610, 275);
		shellProductAdd.setText("Dodanie nowego produktu");
		shellProductAdd.setLayout(new FormLayout());
					
		Composite composite_1 = new Composite(shellProductAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
                Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)// Button add 
                        {
                        // Each check shows its own toast and returns true on failure. The handler
                        // then stops without closing the dialog, so the user can correct the
                        // fields.
                        if (testProductDesc() || testProductList(textProductCd.getText()))  return;
                        // A price with no comma is treated as whole units, so "12" becomes "12,00"
                        // in the field before it is read into the Product. A price that already
                        // has a comma, such as "12,5", is sent unchanged.
                        if (textDefaultPriceAmt.getText().indexOf(",") ==-1)
                              {
                              textDefaultPriceAmt.setText(textDefaultPriceAmt.getText()+",00");
                              }
                        
                        Product p =
                                new Product();
                                p.setProductCd(textProductCd.getText());
                                p.setProductDesc(textProductDesc.getText());
                                p.setProductGroupCd(cmbProductGroupCd.getText());
                                p.setDefaultPriceAmt(textDefaultPriceAmt.getText());
                                // The spinner value is narrowed to short. The spinner starts at 1,
                                // set at the end of createContents.
                                p.setPacketSizeQty((short)spinnerPacketSizeQty.getSelection());
                          
                                // Returns the stored Product or null. The dialog closes in both
                                // cases, and only success asks the parent to refresh.
                                p = Product.insertProduct(webService,p);
                                if (p != null)
                                        { 
                                        parentNeedRefresh = true;
                                        shellProductAdd.close();
                                        ToastMessage.showToastMessage("Dodanie opisu produktu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
                                        } 
                                else 
                                         { 
                                         shellProductAdd.close();
                                         ToastMessage.showToastMessage("Błąd dodania opisu produktu", ToastMessage.LENGTH_LONG);
                                         }  
                              }
		
                });
		btnAdd.setText("&Dodaj");
                
                Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) 
                        {
                            // Cancel explicitly clears the refresh flag before closing.
                            parentNeedRefresh = false;
                            shellProductAdd.close();
                        }
                        });
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellProductAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		// The form area fills the shell except the bottom 46 pixels, where the button row sits. It
		// is attached to the shell edge, not to composite_1.
		fd_composite.bottom = new FormAttachment(100, -46);
                
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Four columns: each field row is a blank cell, a caption, a blank cell and the input. The
		// five blank labels below therefore fill the first row and the first cell of the second.
		composite.setLayout(new GridLayout(4, false));
             
                        
                               new Label(composite, SWT.NONE);
		               new Label(composite, SWT.NONE);
		               new Label(composite, SWT.NONE);
		               new Label(composite, SWT.NONE);
		               new Label(composite, SWT.NONE);
                
                               Label lblNewLabel = new Label(composite, SWT.NONE);
                              lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
                               lblNewLabel.setText("Kod produktu:");
         
                               new Label(composite, SWT.NONE);
        
        textProductCd = new Text(composite, SWT.BORDER);
        textProductCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        textProductCd.setFocus();
        
        
        
                               new Label(composite, SWT.NONE);
        
        Label lblNewLabel_1 = new Label(composite, SWT.NONE);
        lblNewLabel_1.setText("Opis porduktu:");
                               new Label(composite, SWT.NONE);
        
        textProductDesc = new Text(composite, SWT.BORDER);
        textProductDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
                               new Label(composite, SWT.NONE);
        
        Label lblNewLabel_2 = new Label(composite, SWT.NONE);
        lblNewLabel_2.setText("Grupa produktowa:");
                               new Label(composite, SWT.NONE);
        
        cmbProductGroupCd = new Combo(composite, SWT.NONE);
        // Group codes come from ProductGroup.PRODUCT_GROUP_TABLE. The combo is editable, and
        // testProductDesc checks only for empty text, so typed text that matches no list item is
        // also accepted.
        cmbProductGroupCd.setItems(ProductGroup.PRODUCT_GROUP_TABLE);
        cmbProductGroupCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
   
                               new Label(composite, SWT.NONE);
        
        Label lblDomylnaCena = new Label(composite, SWT.NONE);
        lblDomylnaCena.setText("Domyślna cena:");
                               new Label(composite, SWT.NONE);
        
        textDefaultPriceAmt = new Text(composite, SWT.BORDER);
        // The verify listener runs before each change to the text and can veto it;
        // restrictPriceInput decides.
        textDefaultPriceAmt.addVerifyListener(event -> restrictPriceInput(event));
        textDefaultPriceAmt.addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(final ModifyEvent event) 
          {
             String price = ((Text) event.getSource()).getText().toString();
                   if (price.isEmpty())
                        {
                        price = "0,00";
                        } 
             price = price.replace(",", ".");
          }});
        textDefaultPriceAmt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                               new Label(composite, SWT.NONE); 
        
        Label lblSkdnikwWProdukcie = new Label(composite, SWT.NONE);
        lblSkdnikwWProdukcie.setText("Składników w produkcie:");
                               new Label(composite, SWT.NONE);
        
        // The spinner starts at 1; no minimum or maximum is set here.
        spinnerPacketSizeQty = new Spinner(composite, SWT.BORDER);
        spinnerPacketSizeQty.setSelection(1);
                
                }
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
                display = getParent().getDisplay();
                setCentralPosition(display, shellProductAdd);
		shellProductAdd.layout();
		shellProductAdd.open();		
                // Blocks until a button handler or the window frame disposes the shell, so the
                // caller can read parentNeedRefresh afterwards.
                while (!shellProductAdd.isDisposed()) 
                  {
                  if (!display.readAndDispatch()) 
                        {
			display.sleep();
                        }
                  }
		return result;
	}
        /**
         * Checks the code, group and price for empty text, in that order. It returns true after a
         * toast for the first empty field, and false when all three are filled. The description is
         * not checked, so it may be empty.
         */
        public boolean testProductDesc()
        {
             if (textProductCd.getText().isEmpty())
             {
             ToastMessage.showToastMessage("Wprowadz kod produktu", ToastMessage.LENGTH_LONG);
             return true;
             }         
             if (cmbProductGroupCd.getText().isEmpty())
             {
             ToastMessage.showToastMessage("Wprowadz grupę produktową", ToastMessage.LENGTH_LONG);
             return true;
             }
             if (textDefaultPriceAmt.getText().isEmpty())
             {
             ToastMessage.showToastMessage("Wprowadz cenę", ToastMessage.LENGTH_LONG);
             return true;
             }
             return false;
        }
        
         /**
          * Returns true after a toast if productCd is empty or equals the column-0 text of any row
          * in tblProduct. The comparison is exact and case-sensitive, so "AB1" and "ab1" count as
          * different codes. An empty table never yields a duplicate.
          */
         public boolean testProductList(String productCd)
        {
             if (productCd.isEmpty())
             {
             ToastMessage.showToastMessage("Wprowadz kod produktu", ToastMessage.LENGTH_LONG);
             return true;
             } 
         
             int rows = tblProduct.getItemCount();        // Liczba wierszy w tabeli       
             int rowIndex =0;
             TableItem rowItem;          
             while(rowIndex < rows)              //Pętla powtarzająca czynności do rows
                { 
                rowItem = tblProduct.getItem(rowIndex);
                if (productCd.equals(rowItem.getText(0)))
                {
                ToastMessage.showToastMessage("W kartotece istnieje już produkt o takim kodzie", ToastMessage.LENGTH_LONG);
                return true;          
                }
                rowIndex++;
                }                   
        return false;
        }
        /**
         * Verify handler for the price field, where event.text holds the characters about to be
         * inserted, whether typed or pasted. If any of them is not a digit or a comma, doit is set
         * false and the whole insertion is rejected. A deletion has empty text, so the loop does
         * not run and it passes. Nothing limits the number of commas, so "1,2,3" is accepted.
         */
        protected void restrictPriceInput(final VerifyEvent event)
        {
        final String chars = "0123456789,";
        final String string = event.text;
        char[] allowedChunks = chars.toCharArray();
         label:
        for (int index = 0; index < string.length(); index++) 
            {
            final char stringChar = string.charAt(index);
            boolean isAllowedChar = false;
            for (int chunkIndex = 0; chunkIndex < allowedChunks.length; chunkIndex++) 
                {
                // The result depends only on stringChar. The labeled break leaves both loops at
                // the first disallowed character; for "12a", the "a" sets doit false.
                isAllowedChar = chars.indexOf(stringChar) > -1;
                if (!isAllowedChar)
                    {
                    event.doit = false;
                    break label;
                    }
                }
            }
        }
   }
