package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.ListResourceBundle;
import java.util.Vector;

/**
 * Dialog box for viewing PDB contents.
 *
 */
public class DatabaseViewer extends java.awt.Dialog implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.WindowListener {
    private java.awt.Panel ivjContentsPane = null;
    private java.awt.Choice ivjDBChoice = null;
    private java.awt.TextArea ivjDBInfoArea = null;
    private java.awt.Label ivjInfoLabel = null;
    /**
     * Holds one DLPDatabaseInfo per Choice entry at the same index, so entries must only be added
     * or cleared through addDBEntry and clearEntries.
     */
    private Vector dbList = new Vector(); 
    private java.awt.Panel ivjInfoPanel = null;
    private java.awt.Button ivjQuitButton = null;
	private ListResourceBundle resLanguageStrings; // current language strings

    public DatabaseViewer(Frame parent, ListResourceBundle language) {
        super(parent);
        resLanguageStrings = language;
        initialize();
    }

    /**
     * Method from the ActionListener interface that handles events.
     * @param e The ActionEvent from the AWT listener.
     */
    public void actionPerformed(ActionEvent e) {
        // Quit only disposes the dialog; nothing else is done on exit.
        if (e.getSource() == getQuitButton()) 
            connEtoM1(e);
    };

    /**
     * A method for adding database entries to the viewer.
     * @param dbinfo A DLPDatabaseInfo object to add to the viewer.
     */
    public void addDBEntry(DLPDatabaseInfo dbinfo) {
        // The vector is appended before the Choice, so index i in both refers to the same
        // database.
        dbList.addElement(dbinfo);
        getDBChoice().add(dbinfo.getName());
    }
    
    /**
     * Clears database entries from the viewer.
     */
    public void clearEntries() {
        // keep the entry list in step with the choice indices
        dbList.removeAllElements();
        getDBChoice().removeAll();
    }

    private void connEtoC1(WindowEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC2(ItemEvent arg1) {
        try {
            this.dBChoice_ItemStateChanged(arg1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM1(ActionEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Called when the database choice's state changes.
     * Get the selected item number, then use it to extract
     * the present database's information string from the vector.
     * @param e The ItemEvent created by the AWT Listeners/Adapters
     */
    private void dBChoice_ItemStateChanged(ItemEvent e) {
        // The selected Choice index is used directly as the vector index, which relies on the two
        // staying in step.
        getDBInfoArea().setText(
            ((DLPDatabaseInfo)dbList.elementAt(getDBChoice().getSelectedIndex()))
                .toString());
    }

    /**
     * Returns an instance of java.awt.Panel used as the dialog panel.
     * @return java.awt.Panel
     */
    private java.awt.Panel getContentsPane() {
        if (ivjContentsPane == null) {
            try {
                ivjContentsPane = new java.awt.Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(new java.awt.BorderLayout());
                getContentsPane().add(getDBInfoArea(), "Center");
                getContentsPane().add(getInfoLabel(), "North");
                getContentsPane().add(getInfoPanel(), "South");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * Returns an instance of java.awt.Choice
     * @return java.awt.Choice
     */
    private java.awt.Choice getDBChoice() {
        if (ivjDBChoice == null) {
            try {
                ivjDBChoice = new java.awt.Choice();
                ivjDBChoice.setName("DBChoice");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDBChoice;
    }

    /**
     * Returns an instance of java.awt.TextArea
     * @return java.awt.TextArea
     */
    private java.awt.TextArea getDBInfoArea() {
        if (ivjDBInfoArea == null) {
            try {
                ivjDBInfoArea = new java.awt.TextArea();
                ivjDBInfoArea.setName("DBInfoArea");
                // A monospaced font keeps column-aligned text from toString() lined up.
                ivjDBInfoArea.setFont(new java.awt.Font("monospaced",0,14));
                ivjDBInfoArea.setEnabled(true);
                // Read-only but still enabled, so the text can be selected and copied.
                ivjDBInfoArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDBInfoArea;
    }

    /**
     * Returns an instance of java.awt.Label
     * @return java.awt.Label
     */
    private java.awt.Label getInfoLabel() {
        if (ivjInfoLabel == null) {
            try {
                ivjInfoLabel = new java.awt.Label();
                ivjInfoLabel.setName("InfoLabel");
				ivjInfoLabel.setAlignment(Label.CENTER);
                // Unlike the other dialogs, the label and title here are fixed English text, not
                // taken from the language bundle passed in.
                ivjInfoLabel.setText("Please Select a Database to View from the Choice at Bottom.");
                ivjInfoLabel.setForeground(java.awt.Color.blue);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjInfoLabel;
    }


    /**
     * Returns an instance of java.awt.Panel
     * @return java.awt.Panel
     */
    private java.awt.Panel getInfoPanel() {
        if (ivjInfoPanel == null) {
            try {
                ivjInfoPanel = new java.awt.Panel();
                ivjInfoPanel.setName("InfoPanel");
                ivjInfoPanel.setLayout(new java.awt.BorderLayout());
                // The Choice fills the bottom row, with Quit pinned to its right.
                getInfoPanel().add(getQuitButton(), "East");
                getInfoPanel().add(getDBChoice(), "Center");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjInfoPanel;
    }

    /**
     * Returns an instance of java.awt.Button suitable for a 'Quit'
     * button.
     * @return java.awt.Button
     */
    private java.awt.Button getQuitButton() {
        if (ivjQuitButton == null) {
            try {
                ivjQuitButton = new java.awt.Button();
                ivjQuitButton.setName("QuitButton");
                ivjQuitButton.setLabel("Quit");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjQuitButton;
    }

    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
    }

    /**
     * Initializes connections
     */
    private void initConnections() {
        this.addWindowListener(this);
        getDBChoice().addItemListener(this);
        getQuitButton().addActionListener(this);
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        setName("DatabaseViewer");
        setLayout(new java.awt.BorderLayout());
        setSize(591, 371);
        setTitle("Database Entry Viewer");
        add(getContentsPane(), "Center");
        initConnections();
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 591x371 window on the screen using the size set above.
		setBounds((sSize.width - getBounds().width) / 2, (sSize.height - getBounds().height) / 2,
			getBounds().width, getBounds().height);
    }

    /**
     * Method from the ItemListener interface that handles events.
     * @param e The ItemEvent from the AWT listener.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == getDBChoice()) 
            connEtoC2(e);
    };

    /**
     * Method from the WindowListener interface that handles events.
     * @param e The WindowEvent from the AWT listener.
     */
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * Closing the window disposes it, the same as pressing Quit.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this) 
            connEtoC1(e);
    }

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
}
