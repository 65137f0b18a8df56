/*
 * Shows a short-lived, semi-transparent notification window holding a message label, coloured for
 * a message or a warning mode. Each static show method starts a new thread that builds a
 * ToastMessage and calls display. display blocks that thread while the window is shown, held for
 * the given number of milliseconds, faded and then hidden. The constructor sizes the window from
 * the message length, places it at a fixed position, picks colours and installs a listener that
 * keeps a rounded shape. paint draws two horizontal rules over the content.
 */
package lib;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.eclipse.swt.widgets.Display;

public class ToastMessage extends JFrame {
	
	public static final short MODE_MESSAGE = 0;
	public static final short MODE_WARNING = 1;
	
	public static final short FONT_WIDTH = 12;
	public static final short TOAST_HEIGHT = 60;
	
	public static final short LENGTH_LONG = 1500;
	public static final short LENGTH_MEDIUM = 1000;
	public static final short LENGTH_SHORT = 700;
	
	private short duration = 1000;
	private short mode = 0;
	private int TOAST_WIDTH;	

	public ToastMessage(Display display, String message, short duration, short mode) {		
		// Width is 12 px per character, so a 20-character message gives 240 px and an x of (1920 -
		// 240) / 2 = 840.
		this.TOAST_WIDTH = message.length()*FONT_WIDTH;
		this.duration = duration;
		
		setAlwaysOnTop(true);
		// Must come before setOpacity, setShape and the translucent background, which AWT allows
		// only on undecorated frames.
		setUndecorated(true);
		setLayout(new GridBagLayout());
		setBackground(new Color(107, 142, 35, 250));
		
		// centred horizontally on a 1920 px wide screen, near the bottom
		int x = 0 + (1920 - TOAST_WIDTH)/2;
		int y = 900;
	
		setLocation(x, y);
		setSize(TOAST_WIDTH, TOAST_HEIGHT);
		
		JLabel lblMessage = new JLabel(message);

		switch (mode) {
		case MODE_MESSAGE:
			setBackground(new Color(107, 142, 35, 250));
			lblMessage.setFont(new Font("Segoe UI", Font.BOLD, 15));
			lblMessage.setForeground(new Color(255, 255, 250, 255));
			break;
		case MODE_WARNING:
			setBackground(new Color(191, 54, 12, 250));
			lblMessage.setFont(new Font("Segoe UI", Font.BOLD, 15));
			lblMessage.setForeground(new Color(255, 255, 255, 255));
			break;
		// Any other mode keeps the background set above and the label's default font and colour.
		default:
			break;
		}
		add(lblMessage);
		
		 addComponentListener(new ComponentAdapter() {
		        @Override
		        public void componentResized(ComponentEvent e) {
		            // Corners get 10 px arcs, recomputed from the current size on every resize.
		            setShape(new RoundRectangle2D.Double(0,0,getWidth(),getHeight(),10,10));
		        }
		    });
	}
	
	public static void showToastMessage(final String message, final short duration) {		
        try{
             Thread thread = new Thread(()->{
        		 final ToastMessage toastmessage = new ToastMessage(null, message, duration, ToastMessage.MODE_MESSAGE);
					 toastmessage.display();
             });
             thread.start();
        }catch(Exception e){ }  
    }
	
	public static void showToastWarning(final String message, final short duration) {		
        try{
             Thread thread = new Thread(()->{
        		 final ToastMessage toastmessage = new ToastMessage(null, message, duration, ToastMessage.MODE_WARNING);
					 toastmessage.display();
             });
             thread.start();
        }catch(Exception e){ }  
    }
	
	public static void showToastError(final String message, final short duration) {		
        try{
             Thread thread = new Thread(()->{
        		 // Error toasts use the warning colours.
        		 final ToastMessage toastmessage = new ToastMessage(null, message, duration, ToastMessage.MODE_WARNING);
					 toastmessage.display();
             });
             thread.start();
        }catch(Exception e){ }  
    }	
	
	public void display() {
        try{
        	setOpacity(0.75f);
        	setVisible(true);
        	Thread.sleep(duration);
        	// fade out
        	for(double i=0.75; i>0.2; i-=0.1) {
        		Thread.sleep(100);
        		setOpacity((float)i);
        	}
        	setVisible(false);
        	return;
        }catch(Exception e){
        	System.out.println(e.getMessage()); 
        } 
  	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;

		switch (mode) {
		case MODE_MESSAGE:
			g2.setColor(new Color(255, 215, 0, 250));
			break;
		case MODE_WARNING:
			g2.setColor(new Color(255, 215, 0, 250));
			break;
		}

		g2.setStroke(new BasicStroke(2f));
		// Two 2 px rules at y = 10 and y = 50, inset 3 px from each side, frame the label inside
		// the 60 px high toast.
		Line2D lin1 = new Line2D.Float(3f, 10f, TOAST_WIDTH-3, 10f);
		Line2D lin3 = new Line2D.Float(3f, 50f, TOAST_WIDTH-3, 50f);
		g2.draw(lin1);
		g2.draw(lin3);
	}

}
