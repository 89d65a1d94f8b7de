/*
 * Lists the subdirectories of a base directory whose names end in ".backup", shows each one
 * without that suffix and with underscores turned into spaces, and maps the selected entry back to
 * its directory File. The BackupSetListener passed in is sent the item count on every refill and a
 * yes/no on each selection event. The constructor itself calls populate, so the listener's methods
 * can run before the listener's own constructor has finished.
 */
package com.ibm.manplato.GUIParts.Client;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 *
 * A panel which shows a list of available backups for a panel to select
 *
 */


public class BackupSetList extends JScrollPane implements FilenameFilter {
    private static java.util.ResourceBundle resManplatoSyncResources = ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
    private JList listDB;
    private String baseDir;
    private String seperator = System.getProperty("file.separator");
    private ManplatoSyncFrame jsparent;
    private BackupSetList thisList;
    private BackupSetListener _parent;

    public BackupSetList(BackupSetListener parent) {
        super();
        setName("DBListScroller");
        listDB = new JList();
        listDB.setName("listDB");

        DefaultListModel model = new DefaultListModel();
        DefaultListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new BackupSetList.TableListener(lsm));
        listDB.setModel(model);

        // Single selection means getDBSet always refers to at most one directory; with lead/anchor
        // notification off, moving only the lead or anchor index sends no event.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.setLeadAnchorNotificationEnabled(false);
        listDB.setSelectionModel(lsm);

        // The base directory is read once, here, so a later change to these properties needs a new
        // list.
        baseDir = System.getProperty("manplato.home");
        if (baseDir == null) {
            baseDir = System.getProperty("user.home");
        }

        setViewportView(listDB);

        _parent = parent;
        // populate must come after the _parent assignment because it calls _parent.newItemCount at
        // once.
        populate();
    }

    public boolean accept(File file, String name) {
        // An entry must be a directory and also end in ".backup"; a plain file with that suffix is
        // skipped.
        return new File(file, name).isDirectory() & name.endsWith(".backup");
    }

    public File getDBSet() {
        if (listDB.getSelectedValue() == null)
            return null;
        else {
            // This reverses populate's display mapping, so the shown name "My Set" becomes the
            // directory baseDir/My_Set.backup.
            return new File(baseDir + seperator + ((String)listDB.getSelectedValue()).replace(' ', '_') + ".backup");
        }
    }

    /**
     * Class BackupSetList.TableListener - Listens for Table Selection changes
     */
    public class TableListener implements javax.swing.event.ListSelectionListener {
        ListSelectionModel model;

        public TableListener(ListSelectionModel lsm) {
            super();
            model = lsm;
        }

        public void valueChanged(javax.swing.event.ListSelectionEvent lse) {
            int selRow = listDB.getSelectedIndex();
            // After the selection is cleared, the index is -1, which is reported as false.
            if (selRow > -1 && selRow < listDB.getModel().getSize()) {
                _parent.selectionChanged(true);
            } else {
                _parent.selectionChanged(false);
            }
        }
    }

   /**
    * Handles exceptions raised in GUI code.
    */
   private void handleException(Throwable exception) {
      System.out.println("--------- UNCAUGHT EXCEPTION ---------");
      exception.printStackTrace(System.out);
   }

    /**
     * Refills the list with the backup directories found in the base directory.
     */
    public void populate() {
        String[] backupDirs;
        int i = 0;

        ((DefaultListModel)listDB.getModel()).clear();
        // The zero count goes out before clearSelection, so a listener has already taken in the
        // empty state (DefaultFrame disables restore) when the clear's selection event arrives.
        _parent.newItemCount(0);
        listDB.clearSelection();

        backupDirs = new File(baseDir).list(this);
        if (backupDirs == null || backupDirs.length == 0) {
            // File.list returns null for a missing or unreadable directory; that case is handled
            // like an empty one, and the count stays at zero.
            return;
        } else {
            // The indexOf on the raw name still fits the converted string because replacing '_'
            // with ' ' keeps the length: "Old_Data.backup" gives "Old Data".
            for (i=0; i < backupDirs.length; ++i) {
                ((DefaultListModel)listDB.getModel()).addElement(backupDirs[i].replace('_', ' ').substring(0,backupDirs[i].indexOf(".backup")));
            }

            _parent.newItemCount(i);
            // A lone backup is preselected, and this fires a selection event, so the listener also
            // gets selectionChanged(true).
            if (i==1)
                listDB.setSelectedIndex(0);
        }
    }
}
