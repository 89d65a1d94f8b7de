package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Frame;

public class SyncWindow extends java.awt.Window implements java.awt.event.ActionListener 
{
    SyncPanel syncPanel = null;

    
    /**
     * The panel must be fully built before it is passed in. This window does not create it and
     * only lays it out and forwards calls to it.
     */
    public SyncWindow(Frame frame, SyncPanel sync) {
    super(frame);
    
    syncPanel = sync;
    
    initialize();
}
    public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == syncPanel.getHideButton())
			connEtoM1(e);
	}
    private void connEtoM1(java.awt.event.ActionEvent e) {
        this.setVisible(false);
    }
   

    private void initConnections() {
        // Registering here gives the hide button a second listener alongside the panel's own, so
        // pressing it hides the whole window and not just the panel.
        syncPanel.getHideButton().addActionListener(this);
    } // End of initConnections()
    private void initialize() {
        setName("SyncWindow");
        setLayout(new java.awt.BorderLayout());
        setBackground(java.awt.SystemColor.control);
        add(syncPanel, "Center");
        // Packs to the panel's preferred size, then uses that size to centre the window on the
        // screen.
        pack();
        // Center the window on the screen.
        java.awt.Rectangle bounds = this.getBounds();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1024x768 screen and a 400x200 window give an origin of (312, 284).
        setBounds((screenSize.width - bounds.width) / 2, (screenSize.height - bounds.height) / 2, bounds.width, bounds.height);
        validate();
        
        initConnections();
    }
    // All operations defined in SyncWindow are forwarded to
    // syncPanel for action.
    
    	public void setConnectingEnabled(boolean yes) {
		syncPanel.setConnectingEnabled(yes);
	}
	
	public void setDoneEnabled(boolean yes) {
		syncPanel.setDoneEnabled(yes);
	}
	/**
	 * Enables or disables the Hide button of the
	 * Sync Panel hosted by this window.
	 */
	public void setHideEnabled(boolean yes) {
		syncPanel.setHideEnabled(yes);
	}
	
	public void setHideVisible(boolean yes) {
		syncPanel.setHideVisible(yes);
	}
	
	public  void setStatus(String status) {
		syncPanel.setStatus(status);
	}
	
	public void setSynchronizingEnabled(boolean yes) {
		syncPanel.setSynchronizingEnabled(yes);
	}
	
} // End of class.
