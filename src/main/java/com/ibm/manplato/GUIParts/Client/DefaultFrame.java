/*
 * Offers a choice between synchronising, backing up and restoring, with the list of backup sets
 * and the read-only backup path below it. As the list's listener, it enables the restore choice
 * only while the list has entries, and selecting an entry switches the choice to restore. Callers
 * read the choice with getSyncType and the chosen directory with getRestoreSet, and can use
 * resetSelection and updateBackupList to go back to sync or to refresh the list.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.RegistrationData;
import com.ibm.manplato.Threads.Synchronizer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DefaultFrame extends JPanel implements ActionListener, BackupSetListener
{
	private ListResourceBundle resStrings = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

	private JLabel labelAction;
	private JRadioButton radioSync;
	private JRadioButton radioBackup;
	private JRadioButton radioRestore;
	private JLabel labelBackupPath;
	private BackupSetList listBackup;
	private JTextField entryBackupPath;

	public DefaultFrame()
	{
		setName("DefaultFrame");
	    setLayout(new GridBagLayout());

	    // Action
		labelAction = new JLabel(resStrings.getString("Backup_labelAction"), SwingConstants.LEFT);
                GridBagUtil.constrain(this, labelAction, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);

		radioSync = new JRadioButton(resStrings.getString("Backup_radioSync"));
                GridBagUtil.constrain(this, radioSync, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);

		radioBackup = new JRadioButton(resStrings.getString("Backup_radioBackup"));
                GridBagUtil.constrain(this, radioBackup, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);

		// The restore button has to exist before the list is created: the list's constructor calls
		// newItemCount and, when there is one backup, selectionChanged, and both use radioRestore.
		radioRestore = new JRadioButton(resStrings.getString("Backup_radioRestore"));
                GridBagUtil.constrain(this, radioRestore, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);

    	// Grouping makes the three choices mutually exclusive, which the if-chain in getSyncType
    	// relies on.
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(radioSync);
    	bg.add(radioBackup);
    	bg.add(radioRestore);

    	// List
    	listBackup = new BackupSetList(this);
        // The list's height is fixed at 60 pixels while it keeps its own preferred width.
        listBackup.setPreferredSize(new Dimension(listBackup.getPreferredSize().width, 60));
        GridBagUtil.constrain(this, listBackup, 1, 5, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 0.0, 1.0, 10,10,0,10);

		// Path to read/write
		labelBackupPath = new JLabel(resStrings.getString("Backup_labelBackupPath"));

        GridBagUtil.constrain(this, labelBackupPath, 1, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);

	    String baseDir = RegistrationData.getHomeDir();

	    // The backup path is shown read-only
	    entryBackupPath = new JTextField(baseDir);
	    entryBackupPath.setEditable(false);

	    GridBagUtil.constrain(this, entryBackupPath, 1, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0, 10,10,10,10);

        // This runs last so sync is the starting choice even when building the list has just
        // switched to restore because exactly one backup was found; the list's row stays selected.
        radioSync.doClick();
    }

    /**
     * Returns the Synchronizer's sync type of the chosen action; with nothing chosen, a normal
     * sync.
     */
    public int getSyncType()
    {
        if (radioSync.isSelected() == true)
        {
            return Synchronizer.NORMAL_SYNC;
        }
        else if (radioBackup.isSelected() == true)
        {
            return Synchronizer.BACKUP_SYNC;
        }
        else if (radioRestore.isSelected() == true)
        {
            return Synchronizer.RESTORE_SYNC;
        }
        else
        {
            return Synchronizer.NORMAL_SYNC;
        }
    }

    public void newItemCount(int count) {
        // populate sends zero first and then the real count, so restore is disabled during every
        // refill and enabled again only if entries are found.
        if (count == 0) {
            radioRestore.setEnabled(false);
        } else {
            radioRestore.setEnabled(true);
        }
    }

    public void selectionChanged(boolean atLeastOne) {
        // The flag is not consulted: any selection event while restore is enabled and not yet
        // chosen switches to restore, and doClick acts as a user click would.
        if (radioRestore.isEnabled() && !radioRestore.isSelected())
            radioRestore.doClick();
    }

    public void updateBackupList()
    {
       	// Refilling reports the new count and, with a single backup, preselects it, which also
       	// switches the choice to restore.
       	listBackup.populate();
    }

    public void actionPerformed(ActionEvent e)
    {
    }

   private void handleException(Throwable exception) {
   }

   public void windowActivated(WindowEvent e) {};

   public void windowClosed(WindowEvent e) {};

    public File getRestoreSet() {
        // The result is null when no row is selected.
        return listBackup.getDBSet();
    }

    public void resetSelection() {
        // doClick is used so the button group and any listeners react as they would to a real
        // click; the list selection is left as it is.
        radioSync.doClick();
    }

}
