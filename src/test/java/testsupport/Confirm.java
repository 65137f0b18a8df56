package testsupport;

import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;

/**
 * Answers the next SWT MessageBox (a native GTK dialog, out of reach of SWT's widget tree) with
 * "Yes", as the user's click does. SWT 3.132 on GTK 3 lays the YES | NO buttons out as No, Yes.
 */
public final class Confirm {

	private Confirm() {
	}

	/** Call before the action whose open() of the message box blocks. */
	public static void yes() {
		Program.display.timerExec(100, new Runnable() {
			public void run() {
				long toplevels = GTK.gtk_window_list_toplevels();
				for (int i = 0; i < OS.g_list_length(toplevels); i++) {
					long window = OS.g_list_nth_data(toplevels, i);
					long focus = GTK.gtk_window_get_focus(window);
					if (focus != 0 && Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false).equals("GtkMessageDialog")) {
						long buttons = GTK3.gtk_container_get_children(GTK.gtk_widget_get_parent(focus));
						GTK.gtk_widget_activate(OS.g_list_nth_data(buttons, 1));
						return;
					}
				}
				Program.display.timerExec(100, this);
			}
		});
	}
}
