package com.ibm.manplato.GUIParts.Client;

/**
 * The listener interface used for BackupSetLists
 *
 */

public interface BackupSetListener {
    /**
     * Called with the number of backups found; a value of zero means there is nothing to restore.
     */
    public void newItemCount(int count);
    public void selectionChanged(boolean atLeastOne);
}
