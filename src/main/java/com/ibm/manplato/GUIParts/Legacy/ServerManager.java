/*
 * Builds an AWT admin window that looks up a remote management object over RMI and can ask it,
 * with a password, to shut the server down. Each widget is built lazily by its own getter on first
 * call, so initialize only fetches the top pane and the getters pull in their children. One inner
 * handler receives every button and window event and dispatches by source to small connEto
 * methods, which call connectToServer, stopServer, dispose or hide the error dialog. The connected
 * flag and the rmiServer reference are shared state that both actions keep in step with the
 * Connect button label and the Stop Server button's enabled state.
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.RemoteManagementListener;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class ServerManager extends java.awt.Frame {
	private java.awt.Panel ivjContentsPane = null;
	/**
	 * A single handler instance, registered by initConnections as this frame's window listener and
	 * as the action listener of all three buttons.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private Button ivjConnectButton = null;
	private Label ivjLabel1 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;
	private Label ivjLabel4 = null;
	private Label ivjLabel5 = null;
	private Panel ivjPanel1 = null;
	private TextField ivjPasswordField = null;
	private TextField ivjRemoteHostNameField = null;
	private Button ivjStopServerButton = null;
	private Button ivjButton1 = null;
	private Panel ivjContentsPane1 = null;
	private Dialog ivjErrorDialog = null;
	/**
	 * Non-null only after a successful lookup and set back to null by a disconnect or a successful
	 * shutdown; stopServer does nothing while it is null.
	 */
	private RemoteManagementListener rmiServer = null;
	private Label ivjErrorDialogText = null;
	/**
	 * Changes together with rmiServer and decides whether the next press of the Connect button
	 * connects or disconnects.
	 */
	private boolean connected = false;
/**
 * Matches event sources by identity against the getters, which works because each getter returns
 * the same cached instance after its first call; the checks are independent ifs, but a given
 * source matches at most one of them.
 */
class IvjEventHandler implements ActionListener, WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ServerManager.this.getConnectButton()) 
				connEtoC2(e);
			if (e.getSource() == ServerManager.this.getButton1()) 
				connEtoM1(e);
			if (e.getSource() == ServerManager.this.getStopServerButton()) 
				connEtoC3(e);
		};
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		/**
		 * Reacts only when the frame itself is closing and then disposes it; main registers a
		 * second listener that also exits the JVM.
		 */
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == ServerManager.this) 
				connEtoC1(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		public void windowOpened(java.awt.event.WindowEvent e) {};
	};
/**
 * Building the frame builds the whole widget tree and wires the events, so the window is ready to
 * show once the constructor returns.
 */
public ServerManager() {
	super();
	initialize();
}
/**
 * Toggles the RMI connection to the server named in the host field.
 */
public void connectToServer() {
    // The registry name is built from whatever the host field holds, so an entry of "srv1:1099"
    // becomes "//srv1:1099/ManplatoSyncServer".
    String rmiRemoteObjName = new String(
	    	"//" + getRemoteHostNameField().getText() + "/ManplatoSyncServer");
    // Disconnecting is purely local: no remote call is made, the reference is dropped and the
    // buttons are reset.
    if (connected == true) {
        getConnectButton().setLabel("Connect");
        getStopServerButton().setEnabled(false);
    	rmiServer = null;
	connected = false;
    }
    else {
    	try
        {
    	    // Naming.lookup resolves the name in an RMI registry, and the cast throws if the bound
    	    // object is of another type; because state changes only after both succeed, a failure
    	    // leaves connected false and the buttons as they were.
    	    rmiServer = (RemoteManagementListener) 
		 Naming.lookup(rmiRemoteObjName);
    	    getStopServerButton().setEnabled(true);
            getConnectButton().setLabel("Disconnect");
    	    connected = true;
        }
         catch (Exception e)
        {
    	    // Every failure, whether a malformed name, an unbound name, a remote error or a failed
    	    // cast, shows this same message; pack sizes the dialog to the new text before it is
    	    // shown.
    	    getErrorDialogText().setText("Unable to connect to the remote server.");
    	    getErrorDialog().setTitle("Connection Error!");
    	    getErrorDialog().pack();
    	    getErrorDialog().show();
        }
    }
}
/**
 * connEtoC1:  (ServerManager.window.windowClosing(java.awt.event.WindowEvent) --> ServerManager.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(java.awt.event.WindowEvent arg1) {
	try {
		// Releases the frame's native window resources; a Throwable from this is passed to
		// handleException instead of reaching the AWT event thread.
		dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (ConnectButton.action.actionPerformed(java.awt.event.ActionEvent) --> ServerManager.connectToServer()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		// Any Throwable that escapes connectToServer is routed to handleException, so the event
		// thread keeps dispatching.
		connectToServer();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (StopServerButton.action.actionPerformed(java.awt.event.ActionEvent) --> ServerManager.stopServer()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		// stopServer catches only RemoteException, so any other exception it throws ends up here.
		stopServer();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (Button1.action.actionPerformed(java.awt.event.ActionEvent) --> ErrorDialog.setVisible(Z)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// The Ok button only hides the dialog, so the same dialog instance is reused with new text
		// for the next message.
		getErrorDialog().setVisible(false);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the Button1 property value.
 * @return java.awt.Button
 */
private Button getButton1() {
	// Same lazy pattern as every getter here: create once, configure, cache in the field, and
	// return the cached object on later calls.
	if (ivjButton1 == null) {
		try {
			ivjButton1 = new Button();
			ivjButton1.setName("Button1");
			ivjButton1.setLabel("Ok");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButton1;
}
/**
 * Return the ConnectButton property value.
 * @return java.awt.Button
 */
private Button getConnectButton() {
	if (ivjConnectButton == null) {
		try {
			ivjConnectButton = new Button();
			ivjConnectButton.setName("ConnectButton");
			ivjConnectButton.setLabel("Connect");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnectButton;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	// Grid layout: rows 0 and 1 hold titles spanning three columns, row 2 holds the host label,
	// field and Connect button, row 3 holds the password label and field, and row 4 holds the
	// admin panel across all columns.
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
			constraintsLabel1.gridx = 0; constraintsLabel1.gridy = 0;
			constraintsLabel1.gridwidth = 3;
			constraintsLabel1.insets = new java.awt.Insets(4, 4, 4, 4);
			// Calling getContentsPane from inside itself is safe because the field was assigned
			// above, so the inner call returns the pane instead of building another.
			getContentsPane().add(getLabel1(), constraintsLabel1);

			java.awt.GridBagConstraints constraintsLabel2 = new java.awt.GridBagConstraints();
			constraintsLabel2.gridx = 0; constraintsLabel2.gridy = 1;
			constraintsLabel2.gridwidth = 3;
			constraintsLabel2.insets = new java.awt.Insets(4, 4, 4, 4);
			getContentsPane().add(getLabel2(), constraintsLabel2);

			java.awt.GridBagConstraints constraintsLabel3 = new java.awt.GridBagConstraints();
			constraintsLabel3.gridx = 0; constraintsLabel3.gridy = 2;
			constraintsLabel3.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel3.insets = new java.awt.Insets(4, 10, 4, 4);
			getContentsPane().add(getLabel3(), constraintsLabel3);

			java.awt.GridBagConstraints constraintsRemoteHostNameField = new java.awt.GridBagConstraints();
			constraintsRemoteHostNameField.gridx = 1; constraintsRemoteHostNameField.gridy = 2;
			constraintsRemoteHostNameField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			// Only the two text fields and the admin panel have a horizontal weight, so they take
			// up any extra width when the frame grows.
			constraintsRemoteHostNameField.weightx = 1.0;
			constraintsRemoteHostNameField.insets = new java.awt.Insets(4, 4, 4, 4);
			getContentsPane().add(getRemoteHostNameField(), constraintsRemoteHostNameField);

			java.awt.GridBagConstraints constraintsConnectButton = new java.awt.GridBagConstraints();
			constraintsConnectButton.gridx = 2; constraintsConnectButton.gridy = 2;
			// A height of two cells with vertical fill stretches the Connect button down beside
			// both the host and password rows.
			constraintsConnectButton.gridheight = 2;
			constraintsConnectButton.fill = java.awt.GridBagConstraints.VERTICAL;
			constraintsConnectButton.insets = new java.awt.Insets(4, 4, 4, 10);
			getContentsPane().add(getConnectButton(), constraintsConnectButton);

			java.awt.GridBagConstraints constraintsPanel1 = new java.awt.GridBagConstraints();
			constraintsPanel1.gridx = 0; constraintsPanel1.gridy = 4;
			constraintsPanel1.gridwidth = 3;
			constraintsPanel1.fill = java.awt.GridBagConstraints.BOTH;
			constraintsPanel1.weightx = 1.0;
			// The only vertical weight in this pane, so the admin panel takes all extra height.
			constraintsPanel1.weighty = 1.0;
			constraintsPanel1.insets = new java.awt.Insets(25, 25, 25, 25);
			getContentsPane().add(getPanel1(), constraintsPanel1);

			java.awt.GridBagConstraints constraintsLabel5 = new java.awt.GridBagConstraints();
			constraintsLabel5.gridx = 0; constraintsLabel5.gridy = 3;
			constraintsLabel5.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel5.insets = new java.awt.Insets(4, 10, 4, 4);
			getContentsPane().add(getLabel5(), constraintsLabel5);

			java.awt.GridBagConstraints constraintsPasswordField = new java.awt.GridBagConstraints();
			constraintsPasswordField.gridx = 1; constraintsPasswordField.gridy = 3;
			constraintsPasswordField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsPasswordField.weightx = 1.0;
			constraintsPasswordField.insets = new java.awt.Insets(4, 4, 4, 4);
			getContentsPane().add(getPasswordField(), constraintsPasswordField);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the ContentsPane1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane1() {
	if (ivjContentsPane1 == null) {
		try {
			ivjContentsPane1 = new java.awt.Panel();
			ivjContentsPane1.setName("ContentsPane1");
			ivjContentsPane1.setLayout(new java.awt.BorderLayout());
			// Ok button along the bottom edge and the message label filling the centre.
			getContentsPane1().add(getButton1(), "South");
			getContentsPane1().add(getErrorDialogText(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane1;
}
/**
 * Return the ErrorDialog property value.
 * @return java.awt.Dialog
 */
private Dialog getErrorDialog() {
	if (ivjErrorDialog == null) {
		try {
			// Owned by this frame; the Dialog(Frame) constructor creates it modeless.
			ivjErrorDialog = new java.awt.Dialog(this);
			ivjErrorDialog.setName("ErrorDialog");
			ivjErrorDialog.setLayout(new java.awt.BorderLayout());
			// Gives a starting position and size, but each caller runs pack before showing, which
			// resizes the dialog to its content.
			ivjErrorDialog.setBounds(107, 377, 357, 114);
			// Same self-call pattern as the content pane: the field is already set, so this
			// returns the dialog being built.
			getErrorDialog().add(getContentsPane1(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjErrorDialog;
}
/**
 * Return the ErrorDialogText property value.
 * @return java.awt.Label
 */
private Label getErrorDialogText() {
	if (ivjErrorDialogText == null) {
		try {
			ivjErrorDialogText = new java.awt.Label();
			ivjErrorDialogText.setName("ErrorDialogText");
			ivjErrorDialogText.setAlignment(java.awt.Label.CENTER);
			// Placeholder text that every caller replaces before showing the dialog.
			ivjErrorDialogText.setText("MessageText");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjErrorDialogText;
}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private Label getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new java.awt.Label();
			ivjLabel1.setName("Label1");
			// Style 2 is Font.ITALIC, at 24 points.
			ivjLabel1.setFont(new java.awt.Font("dialog", 2, 24));
			ivjLabel1.setAlignment(java.awt.Label.CENTER);
			ivjLabel1.setText("ManplatoSync for Java Server Admin Tool v1.0");
			ivjLabel1.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private Label getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new java.awt.Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setAlignment(java.awt.Label.CENTER);
			ivjLabel2.setText("Written by Jane Doe <jdoe@mail.example>");
			ivjLabel2.setForeground(java.awt.Color.blue);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel2;
}
/**
 * Return the Label3 property value.
 * @return java.awt.Label
 */
private Label getLabel3() {
	if (ivjLabel3 == null) {
		try {
			ivjLabel3 = new java.awt.Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setText("Server address:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}
/**
 * Return the Label4 property value.
 * @return java.awt.Label
 */
private Label getLabel4() {
	if (ivjLabel4 == null) {
		try {
			ivjLabel4 = new java.awt.Label();
			ivjLabel4.setName("Label4");
			ivjLabel4.setText("Administration Functions:");
			ivjLabel4.setForeground(java.awt.Color.blue);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel4;
}
/**
 * Return the Label5 property value.
 * @return java.awt.Label
 */
private Label getLabel5() {
	if (ivjLabel5 == null) {
		try {
			ivjLabel5 = new java.awt.Label();
			ivjLabel5.setName("Label5");
			ivjLabel5.setText("Password:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel5;
}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private Panel getPanel1() {
	if (ivjPanel1 == null) {
		try {
			ivjPanel1 = new java.awt.Panel();
			ivjPanel1.setName("Panel1");
			ivjPanel1.setLayout(new java.awt.GridBagLayout());
			ivjPanel1.setBackground(java.awt.Color.lightGray);
			ivjPanel1.setEnabled(true);

			java.awt.GridBagConstraints constraintsLabel4 = new java.awt.GridBagConstraints();
			constraintsLabel4.gridx = 0; constraintsLabel4.gridy = 0;
			constraintsLabel4.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel4.weightx = 1.0;
			constraintsLabel4.insets = new java.awt.Insets(4, 10, 4, 4);
			// The admin panel's own grid: a caption in row 0 and the Stop Server button below it.
			getPanel1().add(getLabel4(), constraintsLabel4);

			java.awt.GridBagConstraints constraintsStopServerButton = new java.awt.GridBagConstraints();
			constraintsStopServerButton.gridx = 0; constraintsStopServerButton.gridy = 1;
			constraintsStopServerButton.gridheight = 2;
			constraintsStopServerButton.insets = new java.awt.Insets(4, 4, 4, 4);
			getPanel1().add(getStopServerButton(), constraintsStopServerButton);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel1;
}
/**
 * Return the PasswordField property value.
 * @return java.awt.TextField
 */
private TextField getPasswordField() {
	if (ivjPasswordField == null) {
		try {
			ivjPasswordField = new java.awt.TextField();
			ivjPasswordField.setName("PasswordField");
			// The echo character only masks what is displayed; getText still returns the typed
			// characters.
			ivjPasswordField.setEchoChar('*');
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPasswordField;
}
/**
 * Return the RemoteHostNameField property value.
 * @return java.awt.TextField
 */
private TextField getRemoteHostNameField() {
	if (ivjRemoteHostNameField == null) {
		try {
			ivjRemoteHostNameField = new java.awt.TextField();
			ivjRemoteHostNameField.setName("RemoteHostNameField");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRemoteHostNameField;
}
/**
 * Return the StopServerButton property value.
 * @return java.awt.Button
 */
private Button getStopServerButton() {
	if (ivjStopServerButton == null) {
		try {
			ivjStopServerButton = new java.awt.Button();
			ivjStopServerButton.setName("StopServerButton");
			ivjStopServerButton.setBackground(java.awt.Color.red);
			ivjStopServerButton.setForeground(java.awt.Color.yellow);
			ivjStopServerButton.setLabel("Stop Server");
			// Style 1 is Font.BOLD, at 18 points.
			ivjStopServerButton.setFont(new java.awt.Font("dialog", 1, 18));
			// Starts disabled and is enabled only after a successful lookup, so it cannot be
			// pressed before there is a server to call.
			ivjStopServerButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStopServerButton;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Uses the getters, so it gets the same button instances that the layout already placed and
	// creates any that do not exist yet.
	this.addWindowListener(ivjEventHandler);
	getConnectButton().addActionListener(ivjEventHandler);
	getButton1().addActionListener(ivjEventHandler);
	getStopServerButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("ServerManager");
		setLayout(new java.awt.BorderLayout());
		setSize(484, 298);
		setTitle("ManplatoSync for Java Server Management Tool v1.0");
		// Adding the content pane triggers creation of the whole tree through the getters, and it
		// must come before initConnections so the listeners attach to those same buttons.
		add(getContentsPane(), "Center");
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Main Method.
 */
public static void main(java.lang.String[] args) {
	if (System.getSecurityManager() == null)
        {
            // Installed only when no security manager is already present, and before the window
            // exists, so it is in place before any RMI lookup.
            System.setSecurityManager(new RMISecurityManager());
        }

    	try {
    		ServerManager aServerManager;
			aServerManager = new ServerManager();
			
        	// Runs in addition to the inner handler's windowClosing, so closing the window both
        	// disposes the frame and ends the JVM.
        	aServerManager.addWindowListener(new java.awt.event.WindowAdapter() {
            	public void windowClosing(java.awt.event.WindowEvent e) { 
				System.exit(0);
			};
        	});
        	aServerManager.setVisible(true);
    	} catch (Throwable exception) {
        	// The message goes to standard error while the stack trace goes to standard output.
        	System.err.println("Exception occurred in main() of java.awt.Frame");
        	exception.printStackTrace(System.out);
    	}
}
/**
 * Asks the connected server to shut down, using the entered password.
 */
public void stopServer() {
    // Does nothing while not connected; the Stop Server button is disabled in that state anyway.
    if (rmiServer != null)
    {
        try
        {
    	    // The password is read from the field at the time of the call, and the server's
    	    // boolean reply decides which message is shown.
    	    boolean ret = rmiServer.stopServer(
		      getPasswordField().getText());
	    // A rejected password keeps the connection, so the user can correct the password and press
	    // the button again.
	    if (ret == false)
	    {
    	            getErrorDialogText().setText("The specified password was rejected by the server.");
    	   	    getErrorDialog().setTitle("Invalid Password!");
    	    	    getErrorDialog().pack();
    	    	    getErrorDialog().show();
	    }
	    else
	    {
    	        // On success, local state is reset just as in the disconnect branch of
    	        // connectToServer, so the next press of Connect performs a fresh lookup.
    	        getErrorDialogText().setText("The server was successfully shut down.");
    	   	getErrorDialog().setTitle("Server shutdown complete.");
    	    	getErrorDialog().pack();
    	    	getErrorDialog().show();
		getConnectButton().setLabel("Connect");
    		getStopServerButton().setEnabled(false);
		connected = false;
	        rmiServer = null;
	    }
        }
        catch (RemoteException e)
        {
    	    getErrorDialogText().setText("An RMI Remote Exception occured.");
    	    getErrorDialog().setTitle("RMI Exception.");
    	    getErrorDialog().pack();
    	    getErrorDialog().show();
        }
    }
}
}
