/*
 * Shows a window with a read-only, scrolling text log under a header of three read-only fields
 * holding a user's name and two sync times. Callers add lines with appendToLog and fill the header
 * with processUser. A Log menu saves the text to a chosen file, copies it to the system clipboard,
 * clears it or hides the window. Widgets are created once by lazy getters, so initialize, the menu
 * and the listener wiring all get the same instances, and all labels come from the resource bundle
 * given to the constructor. Closing or disposing only hides the frame, so the log text survives
 * and the window can be shown again.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.ListResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Log window
 */
public class LogFrame extends JFrame implements ClipboardOwner,
		java.awt.event.ActionListener, java.awt.event.WindowListener {
	private JPanel contentsPane = null;

	/**
	 * Set in initialize and read by appendToLog to move the viewport, so appendToLog depends on
	 * the constructor having run initialize.
	 */
	private JScrollPane scroller = null;

	private JTextArea logData = null;

	/**
	 * Static, so every LogFrame shares one bundle and each new instance replaces the bundle used
	 * by all existing ones.
	 */
	private static ListResourceBundle resEnglish;
	private JMenuItem clearLogMenuItem = null;
	private JMenuItem closeLogMenuItem = null;
	private JMenuItem copyLogMenuItem = null;
	private JMenuBar logFrameMenuBar = null;
	private JMenu logMenu = null;
	private JMenuItem saveLogMenuItem = null;

	private JLabel labelUser;
	private JTextField entryUser;
	private JLabel labelLastSync;
	private JTextField entryLastSync;
	private JLabel labelLastSuccessfulSync;
	private JTextField entryLastSuccessfulSync;

	/**
	 * Built on first save and then reused, so later saves reopen the same dialog object.
	 */
	private FileDialog fileDialog = null;

	public LogFrame(ListResourceBundle language) {
		super();

		// Must be assigned before initialize, because building the menu and labels reads strings
		// from this bundle.
		resEnglish = language;

		initialize();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// The getters return the items already built during initialize, so these identity checks
		// match; the items are distinct, so each event runs at most one action.
		if (e.getSource() == getCloseLogMenuItem())
			closeAction(e);
		if (e.getSource() == getClearLogMenuItem())
			clearAction(e);
		if (e.getSource() == getCopyLogMenuItem())
			copyAction(e);
		if (e.getSource() == getSaveLogMenuItem())
			saveAction(e);
	}

	public void appendToLog(String data) {
		getLogData().append(data + "\n");
		// Compares the text area's full height with the visible viewport height. For example, a
		// 600 pixel area in a 450 pixel viewport moves the view to y = 600 to show the newest
		// line, and a shorter area is left where it is.
		int viewHeight = getLogData().getHeight();
		if (viewHeight > scroller.getViewport().getSize().height) {
			scroller.getViewport().setViewPosition(new Point(0, viewHeight));
		}
	}

	public void processUser(DLPUserInfo userInfo) {
		entryUser.setText(userInfo.getUserName());

		try {
			// A year of 1980 or earlier counts as never synced, so 1980 shows the bundle's
			// userInfoNeverSync text while 1981 shows Date.toString. Any Throwable, such as one
			// from a null date, also falls back to that text.
			entryLastSync.setText((userInfo.getLastSyncDate().get(Calendar.YEAR) <= 1980)
					? resEnglish.getString("userInfoNeverSync")
					: userInfo.getLastSyncDate().getTime().toString());
		} catch (Throwable exc) {
			entryLastSync.setText(resEnglish.getString("userInfoNeverSync"));
		}

		// Same rule as the field above, applied on its own, so a failure in one date does not
		// affect the other field.
		try {
			entryLastSuccessfulSync.setText((userInfo
						.getLastSuccessfulSyncDate().get(Calendar.YEAR) <= 1980)
					? resEnglish.getString("userInfoNeverSync")
					: userInfo.getLastSuccessfulSyncDate().getTime().toString());
		} catch (Throwable exc) {
			entryLastSuccessfulSync.setText(resEnglish.getString("userInfoNeverSync"));
		}
	}


	/**
	 * Runs when the window is closing and calls the overridden dispose, so the frame is only
	 * hidden.
	 */
	private void connEtoC1(java.awt.event.WindowEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void copyAction(java.awt.event.ActionEvent actionEvent) {
		try {
			CopyLogToClipboard();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void saveAction(java.awt.event.ActionEvent actionEvent) {
		try {
			saveLog();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	private void closeAction(java.awt.event.ActionEvent actionEvent) {
		try {
			dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void clearAction(java.awt.event.ActionEvent actionEvent) {
		try {
			// Replaces the whole log with an empty string, which cannot be undone.
			getLogData().setText(new String());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void CopyLogToClipboard() {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection text = new StringSelection(getLogData().getText());
		// Passes this frame as clipboard owner, so lostOwnership is called when another program
		// takes the clipboard.
		clip.setContents(text, this);
	}

	/**
	 * Hides the window instead of disposing it
	 */
	public void dispose() {
		// Because the frame is never released, its log, header fields and listeners stay in
		// memory, and setVisible(true) shows the same content again.
		setVisible(false);
	}

	/**
	 * Return the ClearLogMenuItem property value.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getClearLogMenuItem() {
		// Creates the item only on the first call, so the menu and initConnections register and
		// compare one shared instance.
		if (clearLogMenuItem == null) {
			try {
				clearLogMenuItem = new JMenuItem();
				clearLogMenuItem.setText(resEnglish.getString("log_clear_button"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return clearLogMenuItem;
	}

	/**
	 * Return the CloseLogMenuItem property value.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getCloseLogMenuItem() {
		if (closeLogMenuItem == null) {
			try {
				closeLogMenuItem = new JMenuItem();
				closeLogMenuItem.setText(resEnglish.getString("log_close_button"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return closeLogMenuItem;
	}

	/**
	 * Return the ContentsPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getContentsPane() {
		if (contentsPane == null) {
			try {
				contentsPane = new JPanel();
				scroller = new JScrollPane(getLogData());
				contentsPane.setName("ContentsPane");
				contentsPane.setLayout(new BorderLayout());
				getContentsPane().add(scroller, "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contentsPane;
	}

	/**
	 * Return the CopyLogMenuItem property value.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getCopyLogMenuItem() {
		if (copyLogMenuItem == null) {
			try {
				copyLogMenuItem = new JMenuItem();
				copyLogMenuItem.setText(resEnglish.getString("log_copy_menuitem"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return copyLogMenuItem;
	}

	/**
	 * Return the FileDialog property value.
	 * 
	 * @return java.awt.FileDialog
	 */
	private FileDialog getFileDialog() {
		if (fileDialog == null) {
			try {
				// Owned by this frame and set to SAVE mode, so the platform shows a save dialog
				// titled from the bundle.
				fileDialog = new java.awt.FileDialog(this);
				fileDialog.setName("FileDialog");
				fileDialog.setLayout(null);
				fileDialog.setMode(java.awt.FileDialog.SAVE);
				fileDialog.setTitle(resEnglish.getString("log_filedlg_title"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fileDialog;
	}

	/**
	 * Return the LogData property value.
	 * 
	 * @return JTextArea
	 */
	private JTextArea getLogData() {
		if (logData == null) {
			try {
				logData = new JTextArea();
				logData.setName("LogData");
				logData.setEnabled(true);
				// Read-only for the user; text changes only through appendToLog, the clear action
				// and processUser callers.
				logData.setEditable(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return logData;
	}

	/**
	 * Return the LogFrameMenuBar
	 * 
	 * @return JMenuBar
	 */
	private JMenuBar getLogFrameMenuBar() {
		if (logFrameMenuBar == null) {
			try {
				logFrameMenuBar = new JMenuBar();
				logFrameMenuBar.add(getLogMenu());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return logFrameMenuBar;
	}

	/**
	 * Return the LogMenu property value.
	 * 
	 * @return JMenu
	 */
	private JMenu getLogMenu() {
		if (logMenu == null) {
			try {
				logMenu = new JMenu();
				// The order of the add calls sets the menu order: save, copy, clear, close.
				logMenu.setText(resEnglish.getString("LogMenuLabel"));
				logMenu.add(getSaveLogMenuItem());
				logMenu.add(getCopyLogMenuItem());
				logMenu.add(getClearLogMenuItem());
				logMenu.add(getCloseLogMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return logMenu;
	}

	/**
	 * Return the SaveLogMenuItem property value.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getSaveLogMenuItem() {
		if (saveLogMenuItem == null) {
			try {
				saveLogMenuItem = new JMenuItem();
				saveLogMenuItem.setText(resEnglish.getString("log_save_menuitem"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return saveLogMenuItem;
	}

	/**
	 * Has an empty body, so every Throwable caught by the getters and actions ends here with no
	 * output or log line.
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Connect Listeners To Event Sources
	 */
	private void initConnections() {
		// Registers this frame as its own window listener so windowClosing can hide it.
		this.addWindowListener(this);
		getCloseLogMenuItem().addActionListener(this);
		getClearLogMenuItem().addActionListener(this);
		getCopyLogMenuItem().addActionListener(this);
		getSaveLogMenuItem().addActionListener(this);
	}


	private void initialize() {
		setName("LogFrame");
		// Building the menu bar first creates the four menu items through their getters, so
		// initConnections below gets those same objects.
		setJMenuBar(getLogFrameMenuBar());
		getContentPane().setLayout(new BorderLayout());
		setSize(400, 500);
		setTitle(resEnglish.getString("log_title"));

		contentsPane = new JPanel();
		scroller = new JScrollPane(getLogData());
		contentsPane.setName("ContentsPane");
		contentsPane.setLayout(new BorderLayout());
		// The scroll pane goes straight into the frame's content pane at the center, so it takes
		// all the space not used by the header panel added at the north.
		getContentPane().add(scroller, "Center");

		JPanel topPane = new JPanel(new GridBagLayout());


		labelUser = new JLabel(resEnglish.getString("userInfoName"));
		entryUser = new JTextField();
		entryUser.setEditable(false);

		labelLastSync = new JLabel(resEnglish.getString("userInfoLastSync"));
		entryLastSync = new JTextField();
		entryLastSync.setEditable(false);

		labelLastSuccessfulSync = new JLabel(resEnglish.getString("userInfoLastGoodSync"));
		entryLastSuccessfulSync = new JTextField();
		entryLastSuccessfulSync.setEditable(false);


		// Labels sit in column 1 and their fields in column 2, on rows 1 to 3. Only the fields
		// have a horizontal weight of 1.0 and fill HORIZONTAL, so extra width goes to them.
		GridBagUtil.constrain(
			topPane,
			labelUser,
			1,
			1,
			1,
			1,
			GridBagConstraints.NONE,
			GridBagConstraints.WEST,
			0.0,
			0.0,
			5,
			0,
			0,
			5);

		GridBagUtil.constrain(
			topPane,
			entryUser,
			2,
			1,
			1,
			1,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST,
			1.0,
			0.0,
			5,
			0,
			0,
			0);

		GridBagUtil.constrain(
			topPane,
			labelLastSync,
			1,
			2,
			1,
			1,
			GridBagConstraints.NONE,
			GridBagConstraints.WEST,
			0.0,
			0.0,
			5,
			0,
			0,
			5);

		GridBagUtil.constrain(
			topPane,
			entryLastSync,
			2,
			2,
			1,
			1,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST,
			1.0,
			0.0,
			5,
			0,
			0,
			0);

		GridBagUtil.constrain(
			topPane,
			labelLastSuccessfulSync,
			1,
			3,
			1,
			1,
			GridBagConstraints.NONE,
			GridBagConstraints.WEST,
			0.0,
			0.0,
			5,
			0,
			0,
			5);

		GridBagUtil.constrain(
			topPane,
			entryLastSuccessfulSync,
			2,
			3,
			1,
			1,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST,
			1.0,
			0.0,
			5,
			0,
			5,
			0);

		getContentPane().add(topPane, "North");

		initConnections();

		// Passes the 400 by 500 size set above to FrameUtils.center and uses the result as the
		// frame's bounds, so setSize has to come before this call.
		setBounds(FrameUtils.center(getSize()));

	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		;
	}

	private void saveLog() {
		try {
			// Resets the suggested file name on every save, even though the dialog is reused.
			getFileDialog().setFile("manplato.log");
			// AWT FileDialog is modal by default, so this call blocks until the user picks a file
			// or cancels.
			getFileDialog().setVisible(true);

			String path = getFileDialog().getDirectory();
			String file = getFileDialog().getFile();
			// dialog was cancelled
			if (path == null || file == null)
				return;
			// Adds a separator only when the directory lacks one; with a "/" separator, "/tmp" and
			// "a.log" give "/tmp/a.log", while "/tmp/" is used as given.
			String seperator = System.getProperty("file.separator");
			String saveAs =
				path
					+ (path.endsWith(seperator) ? "" : seperator)
					+ file;

			try {
				FileOutputStream fos = new FileOutputStream(saveAs);
				DataOutputStream dos = new DataOutputStream(fos);
				// The text is written in the platform's encoding, as the rest of the program reads
				// and writes text.
				dos.write(getLogData().getText().getBytes());
				dos.flush();
				dos.close();
				fos.flush();
				fos.close();
				return;
			} catch (IOException e) {
				// Write errors are reported by appending a line to the log itself, so they show in
				// this window and are part of any later save.
				appendToLog("*** Error writing log: " + e.toString());
			}

		} catch (Exception e) {
			appendToLog(
				"*** Save log encountered exception: " + e.toString());
		}
	}

	public void windowActivated(java.awt.event.WindowEvent e) {
		;
	}
	public void windowClosed(java.awt.event.WindowEvent e) {
		;
	}
	public void windowClosing(java.awt.event.WindowEvent e) {
		// Only closing events from this frame itself are handled.
		if (e.getSource() == LogFrame.this)
			connEtoC1(e);
	}
	public void windowDeactivated(java.awt.event.WindowEvent e) {
		;
	}
	public void windowDeiconified(java.awt.event.WindowEvent e) {
		;
	}
	public void windowIconified(java.awt.event.WindowEvent e) {
		;
	}
	public void windowOpened(java.awt.event.WindowEvent e) {
		;
	}
}
