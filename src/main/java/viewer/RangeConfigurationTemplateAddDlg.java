/*
 * Modal SWT dialog that collects a code and a description for a new range configuration template
 * and inserts it through the shared REST client. The Add handler first runs
 * testRangeConfigurationTemplateList, which checks the code against the first column of the table
 * given to the three-argument constructor. It sends the insert only when that check passes, and it
 * stores the code in addTemplateCd only when the insert succeeds. open() builds the widgets,
 * centres the shell and blocks in the event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfigurationTemplate;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class RangeConfigurationTemplateAddDlg extends AbstractDlg 
{
	protected Object result;
	protected Shell shellRangeConfigurationTemplateAdd;
	private Text textRangeConfigurationTemplateCd;
	private Text textRangeConfigurationTemplateDesc;
	private Table tblRangeConfigurationTemplate;
	/**
	 * Stays null unless an insert succeeds, so a caller can read it after open() returns to learn
	 * which code was added.
	 */
	public String addTemplateCd = null;
	/**
	 * Static, so one client is created when the class loads and is shared by every dialog
	 * instance.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();

	public RangeConfigurationTemplateAddDlg(Shell parent, int style) 
	{
		// The style argument is ignored here, and the dialog is always modal with standard trim.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public RangeConfigurationTemplateAddDlg(Shell parent, Table table, int style) 
	{
		super(parent, style);
		// Only the first column of this table is read, by the duplicate check; it is never changed
		// here.
		tblRangeConfigurationTemplate = table;
		setText("SWT Dialog");
	}

	private void createContents() 
	{
		shellRangeConfigurationTemplateAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellRangeConfigurationTemplateAdd.setSize(658, 199);
		shellRangeConfigurationTemplateAdd.setText("Dodanie nowego szablonu konfiguracji toru");
		shellRangeConfigurationTemplateAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellRangeConfigurationTemplateAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// The button row starts 124 pixels from the top, just below the field composite, whose
		// bottom is fixed at 118.
		fd_composite_1.top = new FormAttachment(0, 124);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				// An empty or duplicate code shows a toast and leaves the dialog open, so the user
				// can correct the input.
				if (!testRangeConfigurationTemplateList(textRangeConfigurationTemplateCd.getText())) 
				{
					RangeConfigurationTemplate RCT =new RangeConfigurationTemplate();
					RCT.setRangeConfigurationTemplateCd(textRangeConfigurationTemplateCd.getText());
					RCT.setRangeConfigurationTemplateDesc(textRangeConfigurationTemplateDesc.getText());
					// A null return is treated as a failed insert.
					RCT = RangeConfigurationTemplate.insertRangeConfigurationTemplate(webService, RCT);
					if(RCT != null)
					{
						// Set before close, so it is already visible to the caller when open()
						// returns.
						addTemplateCd = textRangeConfigurationTemplateCd.getText();
						shellRangeConfigurationTemplateAdd.close();
						ToastMessage.showToastMessage("Dodanie szablonu konfiguracji toru przebieg\u0142o poprawnie",ToastMessage.LENGTH_LONG);
					}
					else
					{
						// On failure the dialog also closes, but addTemplateCd stays null.
						shellRangeConfigurationTemplateAdd.close();
						ToastMessage.showToastMessage("B\u0142\u0105d dodania szablonu konfiguracji toru",ToastMessage.LENGTH_LONG);
					}	
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				shellRangeConfigurationTemplateAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellRangeConfigurationTemplateAdd, SWT.NONE);
		// Aligns the right edge of the button row with the right edge of the field composite.
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 118);
		fd_composite.right = new FormAttachment(0, 652);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		// Blank labels fill cells of the four-column grid. These five fill row one and column one
		// of row two, so each caption lands in column two, column three stays blank and the text
		// field sits in column four.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Kod szablonu konfiguracji toru:");
		lblNewLabel.setForeground(SWTResourceManager.getColor(2));
		
		new Label(composite, SWT.NONE);
		
		textRangeConfigurationTemplateCd = new Text(composite, SWT.BORDER);
		textRangeConfigurationTemplateCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Gives the code field the initial keyboard focus.
		textRangeConfigurationTemplateCd.setFocus();
		
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis szablonu konfiguracji toru:");
		
		new Label(composite, SWT.NONE);
		
		textRangeConfigurationTemplateDesc = new Text(composite, SWT.BORDER);
		textRangeConfigurationTemplateDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

	}
	
	public Object open() 
	{
		createContents();
		// The display stored here is used both for centring and for the event loop below.
		display = getParent().getDisplay();
		setCentralPosition(display, shellRangeConfigurationTemplateAdd);
		shellRangeConfigurationTemplateAdd.layout();
		shellRangeConfigurationTemplateAdd.open();
		// Returns only after Add, Cancel or the window close button disposes the shell.
		while (!shellRangeConfigurationTemplateAdd.isDisposed()) 
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
	
	// Returns true when the code is empty or already present in the table
	public boolean testRangeConfigurationTemplateList( String rangeConfigurationTemplateCd)
    {
    	// The argument must be non-null, and an empty string counts as a missing code.
    	if(rangeConfigurationTemplateCd.isEmpty())
    	{
    		ToastMessage.showToastMessage("Wprowadz kod szablonu",ToastMessage.LENGTH_LONG); 
    		return true;
    	}
    	else
    	{
    		int rows = tblRangeConfigurationTemplate.getItemCount(); 
    		for(int rowIndex = 0; rowIndex < rows; rowIndex++) 
    		{
    			TableItem rowItem = tblRangeConfigurationTemplate.getItem(rowIndex);	
    			// Exact, case-sensitive match with no trimming, so "A1" and "a1" are not treated
    			// as duplicates.
    			if(rangeConfigurationTemplateCd.equals(rowItem.getText(0)))
    			{
    				ToastMessage.showToastMessage("W konfiguracji istnieje ju\u017c szablon konfiguracji toru o takim kodzie",ToastMessage.LENGTH_LONG);
    				return true;
    			}
    		}
    		// False means the code is non-empty and absent from the table, so the insert may
    		// proceed.
    		return false;
    	}  	
    }
}
