/*
 * Shows a read-only log window; other code adds text to it through appendToLog, one line per call.
 * Widgets are built lazily by getter methods that create each one on first call and reuse it
 * afterwards. initialize, run from the constructor, assembles the menu bar and text area, then
 * registers the frame as listener for its own window events and its four menu items. Menu actions
 * reach actionPerformed, which routes each to a connEto wrapper that does the work and passes any
 * Throwable to handleException. Closing the window or choosing the close item only hides the
 * frame, so the log text is kept.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ListResourceBundle;

public class LogFrame
	extends Frame
	implements ClipboardOwner, ActionListener, WindowListener
{
	private Panel ivjContentsPane = null;
	private TextArea ivjLogData = null;
	/**
	 * Static, so every LogFrame shares it and each constructor replaces it; menu labels and titles
	 * are looked up in it by key when the widgets are first built.
	 */
	private static ListResourceBundle  resEnglish;
	private MenuItem ivjClearLogMenuItem = null;
	private MenuItem ivjCloseLogMenuItem = null;
	private MenuItem ivjCopyLogMenuItem = null;
	private MenuBar ivjLogFrameMenuBar = null;
	private Menu ivjLogMenu = null;
	private MenuItem ivjSaveLogMenuItem = null;
	private FileDialog ivjFileDialog = null;
/**
 * Constructor
 */
public LogFrame(ListResourceBundle language)
{
	super();

	// Must be set before initialize, since the lazy getters read their labels from this bundle.
	resEnglish = language;

	initialize();
}

/**
 * Compares the event source by identity with each menu item; the getters return the same cached
 * items that initConnections registered, so the match holds, and only one branch fits a given
 * item.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getCloseLogMenuItem() )
		connEtoM1(e);

	if (e.getSource() == getClearLogMenuItem() )
		connEtoM2(e);

	if (e.getSource() == getCopyLogMenuItem() )
		connEtoC2(e);

	if (e.getSource() == getSaveLogMenuItem() )
		connEtoC3(e);
}

/**
 * Each call adds the text plus a newline at the end, so appending "abc" then "def" shows two
 * lines.
 */
public void appendToLog(String data) {
	getLogData().append( data+"\n" );
}

/**
 * connEtoC1:  (LogFrame.window.windowClosing(java.awt.event.WindowEvent) --> LogFrame.dispose()V)
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (CopyLogMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> LogFrame.CopyLogToClipboard()V)
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		CopyLogToClipboard();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC3:  (SaveLogMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> LogFrame.saveLog()V)
 */
private void connEtoC3(ActionEvent arg1) {
	try {
		saveLog();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (CloseLogMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> LogFrame.dispose()V)
 */
private void connEtoM1(ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM2:  (ClearLogMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> LogData.text)
 */
private void connEtoM2(ActionEvent arg1) {
	try {
		// Replaces the whole log with an empty string; nothing is kept for a later save or copy.
		getLogData().setText(new String() );
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Puts a snapshot of the current log text on the system clipboard with this frame as owner; later
 * appends do not change what was copied.
 */
private void CopyLogToClipboard() {
	Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	StringSelection text = new StringSelection( getLogData().getText() );
	clip.setContents(text, this);
}

/**
 * Overrides Frame.dispose to hide the window without releasing it, so the menu close item and the
 * close box both keep the frame and its text for showing again.
 */
public void dispose() {
	this.setVisible(false);
}

/**
 * Return the ClearLogMenuItem property value.
 * @return MenuItem
 */
private MenuItem getClearLogMenuItem() {
	if (ivjClearLogMenuItem == null) {
		try {
			ivjClearLogMenuItem = new MenuItem();
			ivjClearLogMenuItem.setLabel(resEnglish.getString( "log_clear_button" ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClearLogMenuItem;
}

/**
 * Return the CloseLogMenuItem property value.
 * @return MenuItem
 */
private MenuItem getCloseLogMenuItem() {
	if (ivjCloseLogMenuItem == null) {
		try {
			ivjCloseLogMenuItem = new MenuItem();
			ivjCloseLogMenuItem.setLabel(resEnglish.getString( "log_close_button" ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseLogMenuItem;
}

/**
 * Return the ContentsPane property value.
 * @return Panel
 */
private Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new BorderLayout());
			// This nested call returns the panel just assigned, since the field is no longer null,
			// so the text area goes into the new panel once.
			getContentsPane().add(getLogData(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}

/**
 * Return the CopyLogMenuItem property value.
 * @return MenuItem
 */
private MenuItem getCopyLogMenuItem() {
	if (ivjCopyLogMenuItem == null) {
		try {
			ivjCopyLogMenuItem = new MenuItem();
			ivjCopyLogMenuItem.setLabel(resEnglish.getString( "log_copy_menuitem" ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCopyLogMenuItem;
}

/**
 * Built on the first save and reused; SAVE mode makes the dialog ask for a file to write rather
 * than one to open.
 */
private FileDialog getFileDialog() {
	if (ivjFileDialog == null) {
		try {
			ivjFileDialog = new FileDialog( this );
			ivjFileDialog.setName("FileDialog");
			ivjFileDialog.setLayout(null);
			ivjFileDialog.setMode(FileDialog.SAVE);
			ivjFileDialog.setTitle(resEnglish.getString( "log_filedlg_title" ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileDialog;
}

/**
 * Return the LogData property value.
 * @return TextArea
 */
private TextArea getLogData() {
	if (ivjLogData == null) {
		try {
			ivjLogData = new TextArea();
			ivjLogData.setName("LogData");
			ivjLogData.setEnabled(true);
			// The user cannot type here; text changes only through appendToLog and the clear item.
			ivjLogData.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogData;
}

/**
 * Return the LogFrameMenuBar property value.
 * @return MenuBar
 */
private MenuBar getLogFrameMenuBar() {
	if (ivjLogFrameMenuBar == null) {
		try {
			ivjLogFrameMenuBar = new MenuBar();
			ivjLogFrameMenuBar.add(getLogMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogFrameMenuBar;
}

/**
 * Return the LogMenu property value.
 * @return Menu
 */
private Menu getLogMenu() {
	if (ivjLogMenu == null) {
		try {
			ivjLogMenu = new Menu();
			// The order of these adds is the order shown in the menu: save, copy, clear, close.
			ivjLogMenu.setLabel(resEnglish.getString( "LogMenuLabel" ) );
			ivjLogMenu.add(getSaveLogMenuItem());
			ivjLogMenu.add(getCopyLogMenuItem());
			ivjLogMenu.add(getClearLogMenuItem());
			ivjLogMenu.add(getCloseLogMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogMenu;
}

/**
 * Return the SaveLogMenuItem property value.
 * @return MenuItem
 */
private MenuItem getSaveLogMenuItem() {
	if (ivjSaveLogMenuItem == null) {
		try {
			ivjSaveLogMenuItem = new MenuItem();
			ivjSaveLogMenuItem.setLabel(resEnglish.getString( "log_save_menuitem" ) );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveLogMenuItem;
}

/**
 * Empty body: every Throwable caught by the getters and connEto wrappers ends here and is dropped
 * without any message.
 */
private void handleException(java.lang.Throwable exception) {
}

/**
 * Initialize connections
 */
private void initConnections() {
	this.addWindowListener(this);
	getCloseLogMenuItem().addActionListener(this);
	getClearLogMenuItem().addActionListener(this);
	getCopyLogMenuItem().addActionListener(this);
	getSaveLogMenuItem().addActionListener(this);
}

/**
 * Initializes the frame.
 */
private void initialize() {

	// The text area fills the Center of the frame; listeners are attached last, after every widget
	// exists.
	this.setName("LogFrame");
	this.setMenuBar(getLogFrameMenuBar());
	this.setLayout(new BorderLayout());
	this.setSize(426, 240);
	this.setTitle(resEnglish.getString( "log_title" ) );
	this.add(getContentsPane(), "Center");
	initConnections();
}

/**
 * Required by ClipboardOwner; nothing is done when another program replaces the copied log.
 */
public void lostOwnership(Clipboard clipboard, Transferable contents) {

}

private void saveLog() {
	try {
		// suggest a file name
		getFileDialog().setFile( "manplato.log" );

		// FileDialog is modal, so this blocks until the user picks a file or cancels; directory
		// and file are read only afterwards.
		getFileDialog().setVisible( true );

		String path = getFileDialog().getDirectory();
		String file = getFileDialog().getFile();

		// dialog was cancelled
		if ( path == null || file == null )
			return;

		String seperator = System.getProperty( "file.separator" );

		// Adds a separator only when the directory lacks one: with separator "/", both "/tmp" and
		// "/tmp/" joined with "manplato.log" give "/tmp/manplato.log".
		String saveAs = path
			+ (path.endsWith( seperator ) ? "" : seperator ) +
			 file;

		FileOutputStream fos;

		try {
			// Creates or truncates the chosen file, so an existing file is overwritten with the
			// current log.
			fos = new FileOutputStream( saveAs );

			DataOutputStream dos = new DataOutputStream( fos );
			// The text is written in the platform's encoding, as the rest of the program reads
			// and writes text.
			dos.write( getLogData().getText().getBytes() );
			dos.flush();
			dos.close();

			fos.flush();
			fos.close();
		} catch ( IOException e ) {
			// Write failures are reported inside the log itself, so the message appears in this
			// window and is part of any later save.
			appendToLog( "*** Error writing log: " + e.toString() );
		}
	} catch ( Exception e1 ) {
		appendToLog( "*** Save log encountered exception: " + e1.toString() );
	}
}

public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

/**
 * The close box goes through connEtoC1 to the overridden dispose, which hides the frame rather
 * than freeing it.
 */
public void windowClosing(WindowEvent e) {
	if (e.getSource() == this)
		connEtoC1(e);
}

public void windowDeactivated(WindowEvent e) {
}

public void windowDeiconified(WindowEvent e) {
}

public void windowIconified(WindowEvent e) {
}

public void windowOpened(WindowEvent e) {
}
}
