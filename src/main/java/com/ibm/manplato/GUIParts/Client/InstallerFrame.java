/*
 * Builds a panel that lists databases queued for installation and passes the user's choices to an
 * Installer. "Add from Disk" opens a file chooser and hands the chosen full path to
 * Installer.addDatabase, "Add from URL" opens GetURLDialog and hands the parsed URL to
 * Installer.getFromURL, and "Remove Database" removes the selected entry from both the Installer
 * and the list. The two add paths do not change the list themselves; entries appear only through
 * addDatabaseEntry, and clear empties it. The constructor supplies the Installer through
 * setInstaller before any button can be used.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Installer;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class InstallerFrame extends JPanel implements ActionListener {

 private JPanel contentsPane = null;
 private FileDialog databaseSelector = null;
 private JButton installButton = null;
 private JLabel listLabel = null;
 private JList list1 = null;
 private JScrollPane scroller = null;
 private JPanel panel1 = null;
 private JButton removeDatabase = null;
 private JButton loadViaURL = null;
 private Installer installer = null;
 /**
  * Loaded when the panel is constructed; getBundle throws MissingResourceException if the bundle
  * cannot be found, and the cast requires a class-based bundle rather than a properties file.
  */
 private ListResourceBundle resEnglish = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
 
 public InstallerFrame(Installer i) {
  super();
  initialize(i);
 }
  
 /**
  * Each button is matched by identity against the lazily created instance that initConnections
  * registered.
  */
 public void actionPerformed(ActionEvent e) {
  if (e.getSource() == getRemoveDatabase()){
   onRemovePressed(e);
  }
  if (e.getSource() == getInstallButton()){
   onInstallPressed(e);
  }
  if (e.getSource() == getLoadViaURL()){
   addFromURL();
  }
 }
  
 public void addDatabase() {
  // FileDialog is modal, so this call blocks until the user picks a file or cancels.
  getDatabaseSelector().setVisible(true);
  // The dialog was cancelled.
  if (getDatabaseSelector().getFile() == null) {
   return;
  }
  String path;
  path = getDatabaseSelector().getDirectory();
  // The file separator is appended after getDirectory() unless it already ends with one.
  path += (path.endsWith(System.getProperty("file.separator")) ? "" : System.getProperty("file.separator"));
  // For example, directory "/data/dbs" and file "a.pdb" give "/data/dbs/a.pdb" on a system whose
  // separator is "/".
  path += getDatabaseSelector().getFile();
  installer.addDatabase(path);
 }

 /**
  * Appends at the end of the list; duplicates are not filtered, so the same name can appear twice.
  */
 public void addDatabaseEntry(String db) {
  ((DefaultListModel) getList1().getModel()).addElement(db);
 }

 public void addFromURL() {
  // A new Frame that is never shown serves as the dialog's owner. show() returns only after the
  // modal dialog is disposed, so getUrl is read once the user has finished, and null means Cancel
  // or a closed window.
  GetURLDialog getURLDialog = new GetURLDialog(new Frame(), resEnglish);
  getURLDialog.show(); 
  if(getURLDialog.getUrl() != null) {
   installer.getFromURL(getURLDialog.getUrl());     
  }
 }
 /**
  * Empties only the visible list; the Installer is not told.
  */
 public void clear() {
  ((DefaultListModel) getList1().getModel()).clear();
 }

   
  
 private void onRemovePressed(ActionEvent e) {
  try{
   removeSelected();
  } catch (Throwable t) {
   handleException(t); 
  }
 }

 private void onInstallPressed(ActionEvent e) {
  try{
   addDatabase();
  } catch (Throwable t) {
   handleException(t); 
  }
 }

  
 /**
  * The nested getContentsPane calls return the field assigned just above. The label sits on top,
  * the scrollable list fills the middle and the button row sits at the bottom.
  */
 private JPanel getContentsPane() {
  if (contentsPane == null) {
   try {
    contentsPane = new JPanel();
    contentsPane.setName("ContentsPane");
    contentsPane.setLayout(new BorderLayout());
    getContentsPane().add(getLabel1(), BorderLayout.NORTH);
    getContentsPane().add(getScroller(), BorderLayout.CENTER);
    getContentsPane().add(getPanel1(), BorderLayout.SOUTH);
   } catch (Throwable t) {
     handleException(t);
   }
  } 
  return contentsPane;
 } 

   
 private FileDialog getDatabaseSelector() {
  if (databaseSelector == null) {
   try {
    // Owned by a new Frame that is never shown; it is created once and reused for every Add from
    // Disk.
    databaseSelector = new FileDialog(new Frame());
    databaseSelector.setName("DatabaseSelector");
    databaseSelector.setLayout(null);
    databaseSelector.setTitle("Select a Database to Install...");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return databaseSelector;
 } 

   
 private JButton getInstallButton() {
  if (installButton == null) {
   try {
    installButton = new JButton();
    installButton.setName("InstallButton");
    installButton.setText("Add from Disk"); 
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return installButton;
 } 

   
 private JLabel getLabel1() {
  if (listLabel == null) {
   try {
    listLabel = new JLabel("Databases scheduled for installation:",SwingConstants.CENTER);
    listLabel.setName("Label1");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return listLabel;
 } 

   
 private JList getList1() {
  if (list1 == null) {
   try {
    DefaultListModel lm = new DefaultListModel();
    DefaultListSelectionModel smLocal= new DefaultListSelectionModel();
    list1 = new JList(lm);

    // Single selection means removeSelected always acts on exactly one index.
    smLocal.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    smLocal.setLeadAnchorNotificationEnabled(false);
    list1.setSelectionModel(smLocal);

    list1.setName("List1");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return list1;
 } 

   
 private JScrollPane getScroller() {
  if (scroller == null) {
   try {
    scroller = new JScrollPane(getList1());
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return scroller;
 } 

   
 private JButton getLoadViaURL() {
  if (loadViaURL == null) {
   try {
    loadViaURL = new JButton();
    loadViaURL.setName("Add from URL");
    loadViaURL.setText("Add from URL");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return loadViaURL;
 } 

  
 private JPanel getPanel1() {
  if (panel1 == null) {
   try {
    panel1 = new JPanel();
    panel1.setName("JPanel1");
    panel1.setLayout(new FlowLayout());
    panel1.add(getInstallButton());
    panel1.add(getLoadViaURL());
    // The nested getPanel1 call returns the field assigned above, and FlowLayout ignores the name
    // passed as a constraint, so the buttons appear left to right in the order added: disk, URL,
    // remove.
    getPanel1().add(getRemoveDatabase(), getRemoveDatabase().getName());
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return panel1;
 } 

   
 private JButton getRemoveDatabase() {
  if (removeDatabase == null) {
   try {
    removeDatabase = new JButton();
    removeDatabase.setName("RemoveDatabase");
    removeDatabase.setText("Remove Database");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return removeDatabase;
 } 

   
 private void handleException(Throwable exception) {
 } 

   
 private void initConnections() {
  getRemoveDatabase().addActionListener(this);
  getInstallButton().addActionListener(this);
  getLoadViaURL().addActionListener(this);
 } 

 private void initialize(Installer i) {
  setName("InstallerFrame");
  setLayout(new BorderLayout());
  add(getContentsPane(), BorderLayout.CENTER);
  initConnections();
  setInstaller(i);
 }

 /**
  * getSelectedIndex returns -1 when nothing is selected, which makes the button do nothing. The
  * Installer is given the entry text before the entry is removed from the model, because reading
  * it needs the index to still be valid.
  */
 public void removeSelected() {
  int index;
  index = getList1().getSelectedIndex();
  if (index < 0) {
   return;
  }
  installer.removeDatabase((String)((DefaultListModel)getList1().getModel()).getElementAt(index));
  ((DefaultListModel)getList1().getModel()).remove(index);
 }

 public void setHomeDirectory(String directory) {
  // Creates the file chooser if needed, so the directory applies to the first Add from Disk as
  // well.
  getDatabaseSelector().setDirectory(directory);
 }

 public void setInstaller(Installer installer) {
  this.installer = installer;
 }
 public void windowActivated(WindowEvent arg0) {
 }
 public void windowClosed(WindowEvent arg0) {
 }
}
