package com.ibm.manplato.Utils;

import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * Stand-alone application for extracting all databases from
 * a file system database set.
 */
public class DatabaseExtractor {
  private DatabaseExtractor() {}
  
  public static void doExtraction(Frame f) {
    DLPDatabaseSet dbSet = null;
    FileDialog fd = new FileDialog(f);
    String separator = System.getProperty("file.separator");
    String defDir = System.getProperty("manplato.home");
    
    if(defDir == null)
      defDir = System.getProperty("user.home");
    
    fd.setDirectory(defDir);
    fd.setVisible(true);
    
    // A null file name means the dialog was cancelled, so nothing is opened or extracted.
    if(fd.getFile() == null) return;
    
    // The chosen file (DBLISTOBJ) lies inside the set, so the set is the directory it was chosen from.
    String db = fd.getDirectory();
    
    try {
      // Any failure to open the set is printed to standard output and ends the extraction without
      // exporting anything.
      dbSet = new DLPDatabaseSet(db);
    } catch(Exception e) {
      System.out.println("Error while opening database set: " + e.toString());
      return;
    }
    
    for(int i = 0; i < dbSet.databaseCount(); i++) {
      System.out.println("Extracting database: " + dbSet.getDatabase(i).getDatabaseInfo().getName());
      // Each database is exported into the directory the set was chosen from, so extracted files
      // land beside the source.
      dbSet.getDatabase(i).exportDatabase(fd.getDirectory());
    }
  }
  
  public static void main(String args[]) {
    doExtraction(new Frame());
    // The exit is needed because the AWT frame and dialog leave threads that would keep the JVM
    // running.
    System.exit(0);
  }
}
