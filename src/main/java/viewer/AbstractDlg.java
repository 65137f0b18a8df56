package viewer;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Base of the application's modal dialogs: keeps the display, tells the caller whether its list
 * needs a reload after open returns, and centres the dialog's shell on the screen.
 */
public abstract class AbstractDlg extends Dialog {

	protected Display display;
	protected boolean parentNeedRefresh = false;

	public AbstractDlg(Shell parent, int style) {
		super(parent, style);
	}

	public abstract Object open();

	public boolean isParentNeedRefresh() {
		return parentNeedRefresh;
	}

	public void setParentNeedRefresh(boolean parentNeedRefresh) {
		this.parentNeedRefresh = parentNeedRefresh;
	}

	/**
	 * Centres an already sized shell on the primary monitor.
	 */
	public static void setCentralPosition(Display display, Shell shell) {
		Rectangle area = display.getPrimaryMonitor().getBounds();
		Rectangle rect = shell.getBounds();
		shell.setLocation(area.x + (area.width - rect.width) / 2, area.y + (area.height - rect.height) / 2);
	}

	/**
	 * Centres the shell and gives it and the widgets inside it the background and foreground colours.
	 */
	public static void setCentralPosition(Display display, Shell shell, RGB background, RGB foreground) {
		setCentralPosition(display, shell);
		setColor(shell, background, foreground);
	}

	/**
	 * The colour walk of EventsPanel.setColorPalette: a table gets header colours, a composite
	 * (the shell too) its background and its children coloured, a label both colours.
	 */
	private static void setColor(Control control, RGB background, RGB foreground) {
		if (control instanceof Table) {
			((Table) control).setHeaderBackground(SWTResourceManager.getColor(background));
			((Table) control).setHeaderForeground(SWTResourceManager.getColor(foreground));
		} else if (control instanceof Composite && !(control instanceof Combo)) {
			control.setBackground(SWTResourceManager.getColor(background));
			for (Control child : ((Composite) control).getChildren()) {
				setColor(child, background, foreground);
			}
		} else if (control instanceof Label) {
			control.setBackground(SWTResourceManager.getColor(background));
			control.setForeground(SWTResourceManager.getColor(foreground));
		}
	}
}
