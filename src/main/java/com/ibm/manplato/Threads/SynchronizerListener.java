package com.ibm.manplato.Threads;

import com.ibm.manplato.Conduit.DefaultConduit;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import java.util.ListResourceBundle;
import java.util.Vector;

/**
 * The <CODE>SynchronizerListener</CODE> interface is intended
 * to allow for callback hooks that standardize the interaction
 * between the <CODE>Synchronizer</CODE> class and the creating class.
 * 
 */
public interface SynchronizerListener {

   
   /**
    * Returns a new DLPUserInfo object to the Synchronizer
    * used to set the identity of the connected Palm device.
    * 
    * @param syncCore The Synchronizer requesting the 
    * user information.
    * 
    * @return A fully-populated DLPUserInfo object.  May be
    * null to abort the synchronization.
    */
   public DLPUserInfo getNewUserInfo(Synchronizer syncCore);

   /**
    * This call allows the listener to specify the type of sync.
    * This allows the listener to initiate a restore or backup
    * sync.
    * 
    *  @param syncCore The Synchronizer requesting 
    *  information.
    * 
    * @return "0" - normal sync; "1" - backup sync; "2" - restore sync
    * 
    */
   public int getSyncType(Synchronizer syncCore);

   /**
    * Called by the Synchronizer to have the listener 
    * process the 
    * DLPUserInfo object it just retrieved from the Palm.
    * 
    * @param usr The current DLPUserInfo object to process.
    * 
    * @param syncCore The Synchronizer that retrieved the DLPUserInfo object.
    */
   public void processUser(DLPUserInfo usr, Synchronizer syncCore);

   /**
    * Returns the DefaultConduit of the listener.
    * 
    * @param syncCore The Synchronizer requesting the DefaultConduit object.
    * 
    * @return A DefaultConduit object initialized to the listener's 
    * default preferences.
    */
   public DefaultConduit getDefaultConduit(Synchronizer syncCore);

   /**
    * This method will be called by the Synchronizer 
    * to request the Conduits to process on the current 
    * Palm device.
    * @param syncCore The Synchronizer requesting the list of Conduits to process.
    * @return a Vector of all Conduit objects that should be called.
    */
   public Vector getConduits(Synchronizer syncCore);
   
   /**
    * This method is called by the Synchronizer to indicate
    * that it is starting a PalmPilot synchronization.  The method is called as soon as the connection has been made
    * and before the processUser(...) callback.
    * @param syncCore The Synchronizer starting the PalmPilot synchronization.
    */
   public void startOfSync(Synchronizer syncCore);

   /**
    * This method is called by the Synchronizer to indicate that 
    * it is in the midst of a PalmPilot synchronization.  This method
    * is called prior to the synchronization of any conduits (in 
    * the case of a normal sync) or backup/restore information.
    */
   public void midSync(Synchronizer syncCore);


   /**
    * This method is called by the Synchronizer to indicate 
    * that it has concluded syncing the current PalmPilot device.
    */
   public void endOfSync(Synchronizer syncCore);

   /**
    * This method is called by the Synchronizer to determine 
    * whether or not the current Palm should be allowed to sync.
    * 
    * @param userID The userID of the current Palm
    * @param syncCore The Synchronizer requesting this validation.
    * @return True if the ID is Ok.
    */
   public boolean validateUser(int userID, Synchronizer syncCore);
 
   /**
    * Indicates whether the Palm's date and time should be set from the host.
    */
   public boolean useTimeSync(Synchronizer syncCore);

   /**
    * Defer to the parent class for purposes of displaying a 
    * language-specific bundle to internationalize the application.
    * 
    * @return All language bundle resources.
    */
   public ListResourceBundle getLanguageBundle();

}
