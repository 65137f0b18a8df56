package lib;

import org.eclipse.swt.widgets.Display;

/**
 * Runs a job on the UI thread under the busy cursor; the job may open SWT dialogs.
 */
public class BusyIndicator {

	public static void showWhile(Display display, Runnable runnable) {
		org.eclipse.swt.custom.BusyIndicator.showWhile(display, runnable);
	}

	/**
	 * As showWhile, with a panel that tells the user to wait until the job ends. The panel is an
	 * AWT frame like the toasts, so it stays painted while the UI thread is busy.
	 */
	public static void showPanelWhile(Display display, Runnable runnable) {
		ToastMessage panel = new ToastMessage(display, "Proszę czekać, trwa generowanie...", ToastMessage.LENGTH_SHORT,
				ToastMessage.MODE_MESSAGE);
		panel.setVisible(true);
		try {
			showWhile(display, runnable);
		} finally {
			panel.dispose();
		}
	}
}
