package com.ibm.manplato.Protocol.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * This class contains all of the information about a set of databases. It can contain databases
 * in a memory resident set, or it can keep them in compressed object files inside a directory.
 * The 'filename' parameter represents the name of the directory that the data will be
 * stored within.
 */
public class DLPDatabaseSet
{
  /**
   * Used only in memory mode, where it holds the databases in the same order as databaseInfoSet so
   * that indexes match. A set read from a directory leaves it null.
   */
  protected Vector databases; // a list of database objects
  protected Vector databaseInfoSet = new Vector();
  protected boolean modifiedFlag = false;
  protected static final String DB_LIST_FILENAME = "DBLISTOBJ";
  protected boolean fromDirectory = false;
  protected String filename; // the directory where the DBList is
  protected String seperator = System.getProperty("file.separator");

  /**
   * This constructor creates an empty, memory resident database set.
   */
  public DLPDatabaseSet()
  {
   databases = new Vector();
  }

  /**
   * This constructor expects a filename (a directory name really to read or map database information
   * from a certain place (it uses files to store databases cast as objects in.
   * @param baseFilename the location of the exsiting databaseset.
   * @exception Exception if the database list cannot be read.
   */
  public DLPDatabaseSet(String baseFilename)
    throws Exception
  {
    filename = baseFilename;
    // Only the info list is loaded here. Each database is read from its own file when requested.
    FileInputStream fis = new FileInputStream(filename + seperator + DB_LIST_FILENAME);
    InflaterInputStream iis = new InflaterInputStream(fis);
    ObjectInputStream ois = new ObjectInputStream(iis);
    databaseInfoSet = (Vector) ois.readObject();
    fromDirectory = true;
    ois.close(); iis.close(); fis.close();
  }

  /**
   * This method adds a database to the list of databases. This class doesn't really
   * check the identity or type of the database.
   */
  public void addDatabase(DLPDatabase newDB)
  {
    modifiedFlag = true;
    // The info is appended first so that, if the file write fails, it is the last entry and can be
    // dropped by index.
    addDatabaseInfo(newDB.getDatabaseInfo());
    if (!fromDirectory) {
      databases.addElement(newDB);
    }
    else {
      FileOutputStream fos;
      try {
        // databaseFile() also throws IOException for an ID that resolves outside the directory.
        // That case is undone the same way.
        fos = new FileOutputStream(databaseFile(filename, newDB.getUniqueDBID()));
        DeflaterOutputStream dos = new DeflaterOutputStream(fos);
        ObjectOutputStream oos = new ObjectOutputStream(dos);
        oos.writeObject(newDB);
        oos.close(); dos.close(); fos.close();
      }
      catch (IOException e) {
        removeDatabaseInfo(databaseCount() - 1);
        return;
      }
    }
  }

  /**
   * This method adds a DatabaseInfo object to the set.
   */
  protected void addDatabaseInfo(DLPDatabaseInfo newDBInfo)
  {
    databaseInfoSet.addElement(newDBInfo);
  }

  /**
   * This method gives a count of the number of databases in this database set collection.
   */
  public int databaseCount()
  {
    return getDatabaseInfoSet().size();
  }

  /**
   * This is the accessor method for the databases list. The list of databases
   * sould not be changed directly by users of this class. It will assume that
   * the databases were set from a previous state of this collection.
   */
  public DLPDatabase getDatabase(int dbNum)
  {
    if (!fromDirectory) {
      // The index wraps: dbNum 5 with 3 databases returns element 2. With an empty set this
      // divides by zero.
      return (DLPDatabase) databases.elementAt(dbNum % databaseCount());
    }
    else {
      try {
        // Every call deserializes a fresh copy, so changes to the returned object are not stored
        // back. Any read failure yields null.
        FileInputStream fis = new FileInputStream(databaseFile(filename, getDatabaseInfo(dbNum).getUniqueDBID()));
        InflaterInputStream iis = new InflaterInputStream(fis);
        ObjectInputStream ois = new ObjectInputStream(iis);
        DLPDatabase ret = (DLPDatabase) ois.readObject();
        ois.close(); iis.close(); fis.close();
        return ret;
      }
      catch (Exception e) {
        return null;
      }
    }
  }  

  /**
   * This is the accessor method for the databases list. The list of databases
   * should not be changed directly by users of this class. It will assume that
   * the databases were set from a previous state of this collection. You
   * should only use this method over the getDatabase(int dbNum) version, when
   * you know the name of the named database.
   */
  public DLPDatabase getDatabase(String name)
  {
    // With duplicate names, the first match wins.
    for (int i = 0; i < databaseCount(); i++) {
      if (getDatabaseInfo(i).getName().equals(name)) {
        return getDatabase(i);
      }
    }
    return null;
  }
  
  /**
   * This is the accessor method for an element in the database list. You will use
   * this when loading and saving this database set, and may use it elsewhere. It will not allow you to set the value.
   */
  public DLPDatabaseInfo getDatabaseInfo(int dbNum)
  {
    return (DLPDatabaseInfo) databaseInfoSet.elementAt(dbNum);
  }

  /**
   * This is the accessor method for an element in the database list. You will use
   * this when loading and saving this database set, and may use it elsewhere. It will not allow you to set the value.
   */
  public DLPDatabaseInfo getDatabaseInfo(String name)
  {
    if (fromDirectory) {
      for (int i = 0; i < databaseInfoSet.size(); i++) {
        if (getDatabaseInfo(i).getName().equals(name)) {
          return getDatabaseInfo(i);
        }
      }
      return null;
    }

    // In memory mode the search goes through each database's own info object, not databaseInfoSet.
    for (int i = 0; i < databases.size(); i++) {
      if (getDatabase(i).getDatabaseInfo().getName().equals(name)) {
        return getDatabase(i).getDatabaseInfo();
      }
    }
    return null;
  }
  
  /**
   * This is the accessor method for the databaseinfo set.
   */
  protected Vector getDatabaseInfoSet()
  {
    return databaseInfoSet;
  }

  /** This method returns true if a database with this name exists in the set. */
  public boolean hasDatabase(String name)
  {
    for (int i = 0; i < databaseCount(); i++) {
      if (getDatabaseInfo(i).getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * This method will check to see if databases have been added to or removed
   * from this set since it was created.
   */
  public boolean isModified()
  {
    return modifiedFlag;
  }
  
  /**
   * This method removes the database entry from the list (and the corresponding database)
   * by index.
   */
  public void removeDatabase(int dbNum)
  {
    modifiedFlag = true;
    // Fetched before removal because the file name is derived from it afterwards.
    DLPDatabaseInfo removed = getDatabaseInfo(dbNum);
    removeDatabaseInfo(dbNum);
    if (!fromDirectory) {
      databases.removeElementAt(dbNum);
    }
    else {
      try {
        File f = databaseFile(filename, removed.getUniqueDBID());
        // The info entry is already gone even if the delete fails or the path is refused.
        f.delete();
      }
      catch (IOException e) {
        return;
      }
    }
  }

  /**
   * This method will remove a database (and corresponding info object) by name.
   * If no database with this name exists, it will do nothing.
   */
  public void removeDatabase(String name)
  {
    if (!fromDirectory) {
      for (int i = 0; i < databases.size(); i++) {
        if (getDatabase(i).getDatabaseInfo().getName().equals(name)) {
          removeDatabase(i);
          return;
        }
      }
      return;
    }

    for (int i = 0; i < databaseInfoSet.size(); i++) {
      if (getDatabaseInfo(i).getName().equals(name)) {
        removeDatabase(i);
        return;
      }
    }
  }
  
  /**
   * This method will remove an element from the database list by index
   */
  protected void removeDatabaseInfo(int dbNum)
  {
    databaseInfoSet.removeElementAt(dbNum);
  }
  
  /**
   * Replaces the info list without touching databases, so the caller must keep the two in the same
   * order.
   */
  protected void setDatabaseListGroup(Vector newValue)
  {
    databaseInfoSet = newValue;
  }

  /** Returns the file for a database within the given directory. */
  private File databaseFile(String dir, String dbID)
    throws IOException
  {
    // Both paths are resolved canonically, so an ID like "../x" under "/data" becomes "/x" and is
    // refused. The separator appended below keeps "/data2/x" from passing as inside "/data".
    File base = new File(dir + seperator).getCanonicalFile();
    File target = new File(dir + seperator + dbID).getCanonicalFile();
    String basePath = base.getPath();
    if (!basePath.endsWith(File.separator)) {
      basePath += File.separator;
    }
    if (!target.getPath().startsWith(basePath)) {
      throw new IOException("Database file is not inside " + dir + ": " + dbID);
    }
    return target;
  }
  
  /**
   * This method will write this database set (including the databases themselves)
   * to the filesystem.
   */
  public void writeToFile(String filename)
    throws IOException
  {
    File f = new File(filename);
    if (!f.exists()) {
      f.mkdirs();
    }
    else if(!f.isDirectory()) {
      f.delete(); f.mkdirs();
    }

    // The info list is written before the databases. When saving back to the source directory, it
    // is the only file rewritten.
    FileOutputStream fos = new FileOutputStream(filename + seperator + DB_LIST_FILENAME);
    DeflaterOutputStream dos = new DeflaterOutputStream(fos);
    ObjectOutputStream oos = new ObjectOutputStream(dos);
    oos.writeObject(getDatabaseInfoSet());
    oos.close(); dos.finish(); fos.close();

    // Canonical comparison treats "dir" and "dir/." as the same directory. There the database
    // files already exist, so they are not rewritten.
    if (fromDirectory && new File(filename).getCanonicalFile().equals(new File(this.filename).getCanonicalFile())) {
      return;
    }

    for (int i = 0; i < databaseCount(); i++) {
      fos = new FileOutputStream(databaseFile(filename, getDatabaseInfo(i).getUniqueDBID()));
      dos = new DeflaterOutputStream(fos);
      oos = new ObjectOutputStream(dos);
      oos.writeObject(getDatabase(i));
      oos.close(); dos.finish(); fos.close();
    }
  }
}
