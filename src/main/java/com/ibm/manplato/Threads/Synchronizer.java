package com.ibm.manplato.Threads;

import com.ibm.manplato.Conduit.Conduit;
import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.ConduitManager;
import com.ibm.manplato.DatabaseNotFoundException;
import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Protocol.DLP_Packet;
import com.ibm.manplato.Protocol.MSyncProtocol;
import com.ibm.manplato.Protocol.NotConnectedException;
import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Protocol.Util.DLPDatabase;
import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPDatabaseListGroup;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLPResource;
import com.ibm.manplato.Protocol.Util.DLPStorageInfo;
import com.ibm.manplato.Protocol.Util.DLPSystemInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Protocol.Util.DLPVersion;
import com.ibm.manplato.RegistrationData;
import com.ibm.manplato.Transport.ModemTransport;
import com.ibm.manplato.Transport.SLPTransportInterface;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/*******************************************************************************
 * The Synchronizer class encapsulates within an object the
 * properties and behavior of a HotSync Thread.
 * 
 * @see java.lang.Runnable
 * 
 ******************************************************************************/
public class Synchronizer implements Runnable, ConduitManager {
   /**
    * Indicates the current version of the ManplatoSync for 
    * Java.  The format will be like "1.0 beta1"
    */
   public static final String version = "2.0 beta 2";

   protected SynchronizerListener parent = null;

   protected MSyncProtocol jhsHandler = null;

   private SLPTransportInterface transport;

   private DLPUserInfo userInfo;

   private Vector databaseInfo = new Vector();

   private DLPSystemInfo sysInfo;

   private DLPStorageInfo storInfo;

   private DLPDatabaseListGroup dbList;

   private String userPath;

   private String restoreName;

   private boolean initializing = false;

   private StringBuffer palmSyncLogBuffer = null;

   private ListResourceBundle resStrings = (ListResourceBundle) ResourceBundle
         .getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

   public PrintWriter statusStream = null;

   public PrintWriter logStream = null;

   public volatile boolean running = true;

   public static final int NORMAL_SYNC = 0;

   public static final int BACKUP_SYNC = 1;

   public static final int RESTORE_SYNC = 2;

   class ConduitList {
      private Conduit conduit = null;

      private ConduitList next = null;

      ConduitList(Conduit c, ConduitList n) {
         conduit = c;
         next = n;
      }
   }

    /**
    * Allows an extending class to create an instance without having the
    * required members initialized.  For this version, is it used by the <CODE>NetSynchronizer</CODE>.
    */
   protected Synchronizer() {
      userPath = RegistrationData.getHomeDir();
   }

   /**
    * The <CODE>Synchronizer(SLPTransportInterface, int, SynchronizerListener)</CODE> constructor is used to
    * create an instance of this class with its transport interface, speed and listener configured.
    */
   public Synchronizer(SLPTransportInterface transport, int syncSpeed,
         SynchronizerListener listener) {
      userPath = RegistrationData.getHomeDir();
  
      this.transport = transport;
      parent = listener;
      jhsHandler = new MSyncProtocol(transport);
      jhsHandler.setSpeed(syncSpeed);
   }

   /**
    * Appends a new chunk of text to the ManplatoSync log that is written to
    * the Palm.
    * 
    * @param text
    *           Details to append to the log.
    */
   public synchronized void appendToPalmSyncLog(String text) {
      if (palmSyncLogBuffer == null)
         palmSyncLogBuffer = new StringBuffer();
      palmSyncLogBuffer.append(text);
      palmSyncLogBuffer.append("\n");
   }

   private void backupSync() throws NotConnectedException {
      int count = databaseInfo.size();

      byte dbHandle = 0;

      DLPDatabaseSet dbSet = new DLPDatabaseSet();
      DLPDatabase database;
      DLPDatabaseInfo dbInfo;

      setStatus("Starting PalmPilot Backup...");
      for (int i = 0; i < count; i++) {
         dbInfo = (DLPDatabaseInfo) databaseInfo.elementAt(i);
         if ((!dbInfo.checkDatabaseFlag('\u0002')) &
            (!dbInfo.checkDatabaseFlag('\u8000'))) {
            setStatus("Backing up " + dbInfo.getName());
            dbHandle = 0;
            try {
               jhsHandler.openConduit();
               dbHandle = jhsHandler.openDatabase((byte) 0,
                     (byte) -128, dbInfo.getName());
               int recCount = jhsHandler.getOpenDatabaseInfo(dbHandle);
 
               if (dbInfo.checkDatabaseFlag('\u0001')) {
                  database = new DLPDatabase(true, dbInfo);
                  for (int j = 0; j < recCount; j++) {
                     database.addElement(jhsHandler.readResource(dbHandle,
                           (char) j, '\0', '\uffff'));
                  }
               } else {
                  database = new DLPDatabase(false, dbInfo);
                  for (int j = 0; j < recCount; j++) {
                     database.addElement(jhsHandler.readRecord(dbHandle,
                           (char) j, '\0', '\uffff'));
                  }
               }

               try {
                  DLPBlock appBlock = jhsHandler.getApplicationBlock(dbHandle,
                        0, 65535);
                  database.setApplicationBlock(appBlock);
               } catch (DLPFunctionCallException dfce) {
                  // An error means that there is no app block, and we are
                  // done here.
               }

               try {
                  DLPBlock sortBlock = jhsHandler.getSortBlock(dbHandle,
                        0, 65535);
                  database.setSortBlock(sortBlock);
               } catch (DLPFunctionCallException dfce) {
                  // An error means that there is no sort block, and we are
                  // done here.
               }

               dbSet.addDatabase(database);
               database = null;
            } catch (DLPFunctionCallException dlpe) {
               setStatus("Exception encountered during backup of database: "
                  + dbInfo.getName() + "\n" + dlpe.toString());
            }
            try {
               if (dbHandle != 0) {
                  jhsHandler.closeDatabase(dbHandle);
               }
            } catch (DLPFunctionCallException dlpe) {
               setStatus("Exception encountered during close of database: "
                  + dbInfo.getName() + "\n" + dlpe.toString());
            }
         }
      }
      try {
         String userFileName = userInfo.getUserName().replace(' ', '_');
         String backupPath = userPath + System.getProperty("file.separator")
            + userFileName + ".backup";
         if (!isInsideFolder(userPath, backupPath))
            throw new IOException("Backup file name leaves the home directory: "
               + userFileName);
         dbSet.writeToFile(backupPath);
      } catch (IOException ioe) {
         setStatus("Exception during write of backup file: " + ioe.toString());
      }
   }

   private static boolean isInsideFolder(String folder, String path)
         throws IOException {
      String base = new File(folder + File.separator).getCanonicalPath();
      if (!base.endsWith(File.separator))
         base += File.separator;
      return new File(path).getCanonicalPath().startsWith(base);
   }

   protected void endSync(boolean state) {
      if (state) {
         try {
            jhsHandler.stopTickles();
            try {
               userInfo.setLastSyncDate(new GregorianCalendar());
               jhsHandler.setUserInfo(userInfo);
            } catch (DLPFunctionCallException dlpe) {
               dlpe.printStackTrace();
            }
            jhsHandler.suspend();
         } catch (NotConnectedException nce) {
         }
      }
      postToLog("===================================");
      if (parent != null)
         parent.endOfSync(this);
   }

   protected void finalize() throws Throwable {
   }

   private Conduit getConduit(int index) {
      return (Conduit) parent.getConduits(this).elementAt(index);
   }

   private int getConduitCount() {
      return parent.getConduits(this).size();
   }

   /**
    * Returns a Vector of DLPDatabaseInfo objects describing all of the Palm
    * databases on the current target Palm.
    * 
    * @return Palm database information.
    */
   public synchronized Vector getDBInfo() {
      return databaseInfo;
   }

   /**
    * Returns a DLPDatabaseInfo object describing the requested database if
    * present on the target platform.
    * 
    * @param name
    *           The name of the desired database
    * 
    * @return database information
    * 
    * @exception DatabaseNotFoundException
    *               if the requested database is not present.
    */
   public synchronized DLPDatabaseInfo getDBInfo(String name)
         throws DatabaseNotFoundException {
      for (int i = 0; i < databaseInfo.size(); i++)
         if (((DLPDatabaseInfo) databaseInfo.elementAt(i)).getName()
               .equals(name))
            return (DLPDatabaseInfo) databaseInfo.elementAt(i);
      throw new DatabaseNotFoundException("Database not found: " + name);
   }

   /**
    * Returns the DLPVersion of the current target platform.
    * 
    * @return DLPVersion
    */
   public synchronized DLPVersion getDLPVersion() {
      return sysInfo.getDlpVersion();
   }

   /**
    * Returns the popup state.
    * 
    * @return always false
    */
   public synchronized boolean getPopupState() {
      return false;
   }

    /**
    * Returns the DLPStorageInfo object for the current target platform.
    * 
    * @return Device Storage information representing state of SLP Device at start of sync.
    */
   public synchronized DLPStorageInfo getStorageInfo() {
      return storInfo;
   }

    /**
    * Returns a DLPSystemInfo object that describes the ROM version,
    * localization and network characteristics of the current target platform.
    * 
    * @return DLPSystemInfo object that describes the ROM version,
    * localization and network characteristics of the current target platform.
    */
   public synchronized DLPSystemInfo getSystemInfo() {
      return sysInfo;
   }

    /**
    * Returns the DLPUserInfo object for the current target PalmPilot.
    * 
    * @return DLPUserInfo object for the current target PalmPilot.
    */
   public synchronized DLPUserInfo getUserInfo() {
      return userInfo;
   }

   public synchronized boolean isModemListener() {
      return transport instanceof ModemTransport;
   }

   /**
    * Writes a String to the log stream, if one has been set.  Unlike
    * <CODE>{@link #appendToPalmSyncLog(String)}</CODE>, the text is not
    * written to the Palm.
    * 
    * @param s
    *           String to add to log file.
    */
   public synchronized void postToLog(String s) {
      if (logStream != null) {
         logStream.println(s);
         logStream.flush();
      }
   }
 
  
   private void restoreSync() throws NotConnectedException {
      DLPDatabaseSet dbSet = new DLPDatabaseSet();
      DLPDatabaseInfo dbInfo;
      DLPDatabase database;

      byte dbHandle;

      DLPRecord record = null;
      DLPResource resource = null;

      try {
         dbSet = new DLPDatabaseSet(restoreName);
      } catch (Exception exc) {
         setStatus("Exception during read of backup file: " + exc.toString());
         return;
      }

      setStatus("Starting PalmPilot Restore...");
      for (int i = 0; i < dbSet.databaseCount(); i++) {
         database = dbSet.getDatabase(i);
         dbInfo = database.getDatabaseInfo();
         try {
            dbHandle = jhsHandler.createDatabase((byte) 0, dbInfo.getCreator(),
                  dbInfo.getType(), dbInfo.getName(), dbInfo
                        .getDatabaseFlags(), (char) dbInfo.getVersion());
         } catch (DLPFunctionCallException dfce) {
            dbHandle = 0;
            try {
               jhsHandler.deleteDatabase((byte) 0, dbInfo.getName());
               dbHandle = jhsHandler.createDatabase((byte) 0, dbInfo
                     .getCreator(), dbInfo.getType(), dbInfo.getName(), dbInfo
                     .getDatabaseFlags(), (char) dbInfo.getVersion());
            } catch (DLPFunctionCallException dfce2) {
               setStatus("Unable to create or remove database \""
                  + dbInfo.getName() + "\"; skipping restore.");
               continue;
            }
         }
         try {
            setStatus("Restoring database " + dbInfo.getName());
            if (database.getApplicationBlock() != null)
               jhsHandler.writeApplicationBlock(dbHandle, database
                     .getApplicationBlock().getData());
            if (database.getSortBlock() != null)
               jhsHandler.writeSortBlock(dbHandle, database.getSortBlock()
                     .getData());
            if (dbInfo.checkDatabaseFlag('\u0020')
                  | dbInfo.getName().equals("NetSync")) {
               jhsHandler.resetSystem();
            }
            if (dbInfo.checkDatabaseFlag('\u0001')) {
               for (int j = 0; j < database.getElements(); j++) {
                  try {
                     resource = (DLPResource) database.getElement(j);
                     jhsHandler.writeResource(dbHandle, resource
                           .getResourceType(), resource.getResourceID(),
                           resource.getData());
                  } catch (DLPFunctionCallException dfce2) {
                     setStatus("% *** Exception encountered while writing resource: "
                        + dfce2.toString());
                  }
               }
            } else {
               for (int j = 0; j < database.getElements(); j++) {
                  try {
                     record = (DLPRecord) database.getElement(j);
                     jhsHandler.writeRecord(dbHandle, (byte) 0, 0, record
                           .getAttributes(), record.getCategory(), record
                           .getData());
                  } catch (DLPFunctionCallException dfce2) {
                     setStatus("% *** Exception encountered while writing record: "
                        + dfce2.toString());
                  }
               }
            }

            jhsHandler.closeDatabase(dbHandle);
         } catch (DLPFunctionCallException dfce2) {
            setStatus("Unable to restore database \""
               + dbInfo.getName()
               + "\" due to exception: "
               + dfce2.toString());
            try {
               jhsHandler.closeDatabase(dbHandle);
            } catch (DLPFunctionCallException dfce3) {
               setStatus("% Error encountered closing database: "
                  + dfce3.toString() + "\n");
            }
         }
      }
      setStatus("Restore complete!");
   }

   /**
    * Runs the HotSync Thread
    */
   public void run() {
      startSync();
   }

   /**
    * Sets the Stream to write log messages for this synchronization to when
    * posted to the log.
    * 
    * @param str
    *           PrintStream to write messages to.
    */
   public void setLogStream(PrintStream str) {
      logStream = new PrintWriter(str);
   }

   /**
    * Sets the Writer to write log messages for this synchronization to
    * when posted to the log.
    * 
    * @param str
    *           Writer to write messages to.
    */
   public void setLogStream(PrintWriter str) {
      logStream = str;
   }

   /**
    * Specifies the location of a PalmPilot backup file to be restored.
    * 
    * @param resPath
    *           String containing path to backup file
    */
   public void setRestorePath(String resPath) {
      restoreName = resPath;
   }

   /**
    * Sets the speed at which initial HotSync communications occur.
    * 
    * @param newSpeed -
    *           New initial speed.
    */
   public void setSpeed(int newSpeed) {
      jhsHandler.setSpeed(newSpeed);
   }

   /**
    * Writes a status message to the status stream, if one has been set,
    * and to the log.
    * 
    * @param s
    *           New status message.
    */
   public synchronized void setStatus(String s) {
      if (statusStream != null) {
         statusStream.println(s);
         statusStream.flush();
      }
      postToLog(s);
   }

   /**
    * Sets the PrintStream intended to manage the outputting of status updates.
    * 
    * @param str -
    *           output stream for status messages.
    */
   public synchronized void setStatusStream(PrintStream str) {
      statusStream = new PrintWriter(str);
   }

   /**
    * Sets the Writer intended to manage the outputting of status updates.
    * 
    * @param str
    *           output stream for status messages.
    */
   public synchronized void setStatusStream(PrintWriter str) {
      statusStream = str;
   }

    private void standardSync() throws NotConnectedException {
      ConduitHandler conduithandler = new ConduitHandler(this, jhsHandler);
      palm.conduit.Log.setConduitHandler(conduithandler);

      setStatus("Starting Synchronization...");

      ConduitList root = null;
      ConduitList next = null;
      ConduitList curr = null;
      ConduitList temp = null;

      // build a list of the conduits ordered by descending sync priority
      for (int i = 0; i < getConduitCount(); i++) {
         temp = new ConduitList(getConduit(i), null);
         if (root == null) {
            root = temp;
         } else {
            if (getConduit(i).getSyncPriorityLevel() > root.conduit
                  .getSyncPriorityLevel()) {
               next = root;
               root = temp;
               root.next = next;
            } else {
               curr = root;
               while ((curr.next != null)
                     && (getConduit(i).getSyncPriorityLevel() <= curr.next.conduit
                           .getSyncPriorityLevel())) {
                  curr = curr.next;
               }
               next = curr.next;
               curr.next = temp;
               curr = curr.next;
               curr.next = next;
            }
         }
      }

      curr = root;
      while (curr != null) {
         setStatus("Calling Conduit " + curr.conduit.toString() + "...");
         try {
            jhsHandler.openConduit();
            curr.conduit.startSync(conduithandler, userInfo);
         } catch (DLPFunctionCallException dlpServerLevelError) {
            setStatus("Encountered error syncing " + curr.conduit.toString()
               + "!");
         }
         curr = curr.next;
      }

      setStatus("Finalizing Sync...");
   }

    /**
    * Runs HotSync sessions until <CODE>stopSync()</CODE> is called.  Each
    * session connects to the Palm, checks the user, reads the device
    * information and then performs a normal, backup or restore sync.
    */
   private void startSync() {
      boolean proceed;
      int index;

      running = true;

      do // HotSync loop
      {
         
         proceed = true;
         Runtime.getRuntime().runFinalization();
         Runtime.getRuntime().gc();
         try {
            setStatus(resStrings.getString("textIntro"));
            palmSyncLogBuffer = new StringBuffer();
            jhsHandler.connect();
            postToLog("Synchronization started at: " + (new Date()).toString());
            setStatus("Starting HotSync Session...");
            if (parent != null)
               parent.startOfSync(this);
            try {
               jhsHandler.openConduit();
               userInfo = jhsHandler.getUserInfo();
               if (userInfo.getUserName() == null)
                  throw new DLPFunctionCallException(Integer.MAX_VALUE);
               setStatus("PalmPilot Owner: " + userInfo.getUserName());
               parent.processUser(userInfo, this);
            } catch (DLPFunctionCallException dlpe) {
               if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                  setStatus("Synchronization canceled by user.");
                  endSync(true);
                  continue;
               }
               jhsHandler.startTickles();
               // ask the listener for new user information
               if (parent != null)
                  try {
                     DLPUserInfo newUserInfo = parent.getNewUserInfo(this);
                     if (newUserInfo != null) {
                        jhsHandler.setUserInfo(newUserInfo);
                        userInfo = newUserInfo;
                     } else {
                        setStatus(resStrings.getString("abort.nouserinfo"));
                        endSync(true);
                        continue;
                     }
                  } catch (DLPFunctionCallException writeException) {
                     setStatus("Unable to write user info!");
                     endSync(true);
                     continue;
                  }
               jhsHandler.stopTickles();
            }
            if (!parent.validateUser(userInfo.getUserID(), this)) {
               setStatus("User not allowed to synchronize!  Aborting...");
               try {
                  jhsHandler
                        .addSyncLogEntry("Unable to synchronize data as this "
                           + "Palm's user ID does not "
                           + "pass the hosts security "
                           + "check.  Synchronization " + "aborted.");
               } catch (DLPFunctionCallException dlpe) {
                  if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                     setStatus("Synchronization canceled by user.");
                     endSync(true);
                     continue;
                  }
                  setStatus("*** Error encountered during sync initialization: "
                     + dlpe.toString());
               }
               proceed = false;
            }

            if (proceed) {
               try {
                  jhsHandler.openConduit();
                  setStatus("Retrieving System Info.");
                  sysInfo = jhsHandler.getSystemInfo();
               } catch (DLPFunctionCallException dlpe) {
                  if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                     setStatus("Synchronization canceled by user.");
                     endSync(true);
                     continue;
                  }
                  setStatus("*** Error encountered during sync initialization: "
                     + dlpe.toString());
               }
               try {
                  jhsHandler.openConduit();
                  setStatus("Retrieving Storage Info.");
                  storInfo = jhsHandler.getStorageInfo((byte) 0);
               } catch (DLPFunctionCallException dlpe) {
                  if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                     setStatus("Synchronization canceled by user.");
                     endSync(true);
                     continue;
                  }
                  setStatus("*** Error encountered during sync initialization: "
                     + dlpe.toString());
               }
               if (parent.useTimeSync(this) && (sysInfo == null
                     || sysInfo.getCompatibilityVersion() == null
                     || sysInfo.getCompatibilityVersion().getVersion() < 3.1f)) {
                  setStatus("Synchronizing Date/Time");
                  try {
                     jhsHandler.openConduit();
                     jhsHandler.setTime(new GregorianCalendar());
                  } catch (DLPFunctionCallException dlpe) {
                     if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                        setStatus("Synchronization canceled by user.");
                        endSync(true);
                        continue;
                     }
                     setStatus("*** Error encountered during sync initialization: "
                        + dlpe.toString());
                  }
               }
               try {
                  setStatus("Retrieving Database Info...");

                  databaseInfo.removeAllElements();

                  float dlpVersion;
                  try {
                     dlpVersion = (float) sysInfo.getDlpVersion().getMajorVersion()
                           + (float) sysInfo.getDlpVersion().getMinorVersion()
                           / 10;
                  } catch (Throwable t) {
                     dlpVersion = 1.0f;
                  }

                  int startID = 0;

                  do {
                     index = 0;
                     jhsHandler.openConduit();
                     dbList = jhsHandler.getDatabaseList((byte) (0xC0 | (dlpVersion >= 1.2 ? 0x20 : 0)),
                           (byte) 0, (char) startID);
                     do {
                        databaseInfo.addElement(dbList.nextElement());
                        index++;
                     } while (index < dbList.getActualCount());
                     startID = dbList.getLastIndex() + 1;
                  } while (dbList.checkFlag(DLPDatabaseListGroup.MORE_DATABASES));

               } catch (DLPFunctionCallException dlpe) {
                  if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                     setStatus("Synchronization canceled by user.");
                     endSync(true);
                     continue;
                  }
                  setStatus("*** Error encountered during sync initialization: "
                     + dlpe.toString());
               }

               try {
                  jhsHandler.openConduit();
               } catch (DLPFunctionCallException dlpe) {
                  if (dlpe.getErrorCode() == DLP_Packet.ERR_CANCEL_SYNC) {
                     setStatus("Synchronization canceled by user.");
                     endSync(true);
                     continue;
                  }
                  setStatus("*** Error encountered during sync initialization: "
                     + dlpe.toString());
               }
               // Done with sync initialization, now for
               // the meat!
               if (parent != null) {
                  parent.midSync(this);
               }

               if (parent != null
                     && parent.getSyncType(this)== BACKUP_SYNC) {
                  backupSync();
               } else if (parent != null
                     && parent.getSyncType(this) == RESTORE_SYNC) {
                  restoreSync();
               } else {
                  standardSync();
               }

               try {
                  appendToPalmSyncLog("ManplatoSync completed at " + (new GregorianCalendar()).getTime().toString());
                  jhsHandler.addSyncLogEntry(palmSyncLogBuffer.toString());
               } catch (Exception e) {
                  setStatus("$$$ Error while writing sync log entry: "
                     + e.toString());
               }

               setStatus("HotSync Successful!");
            }
            endSync(true);
         } catch (NotConnectedException nce) {
            setStatus("*** Connection to Palm lost.  Aborting.");
            endSync(false);
         } catch (SecurityException t) {
            setStatus("Fatal sync exception caught: \n" + t.toString()
               + "\nAborting sync.");
            endSync(false);
         }
      } while (running);
   }

   /**
    * Stops the HotSync loop and closes the transport.
    */
   public synchronized void stopSync() {
      running = false;
      jhsHandler.closeTransport();
   }
}
