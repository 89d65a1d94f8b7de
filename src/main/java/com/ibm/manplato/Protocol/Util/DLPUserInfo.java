package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

import java.util.Calendar;

/**
 * This class represents the information embodied in the DLP object used 
 * to identify the user on the palm.
 */

public class DLPUserInfo implements java.io.Serializable{

    /**
     * Each integer ID holds a 32-bit big-endian value from the wire. A value of -1 marks "never"
     * as noted in the parser.
     */
    private int userID;
    private int viewerID;

    private int lastSyncHostID;
    private String password; // encrypted, no decrypt method
    private Calendar lastGoodSync;
    private Calendar lastSync;
    private String userName;

    /**
     * These flags record which fields were set after construction. object2Bytes turns them into
     * the flags byte it writes.
     */
    private boolean uidChanged = false;
    private boolean vidChanged = false;
    private boolean lastPCIDChanged = false;
    private boolean uNameChanged = false;
    private boolean lastSyncDateChanged = false;

    /**
     * The flag values are single bits: 0x80, 0x40, 0x20, 0x10 and 0x08. As a byte, 128 is -128.
     */
    private static final byte CHANGE_USER_ID = ((byte) 128);
    private static final byte CHANGE_PC_ID = ((byte) 64);
    private static final byte CHANGE_SYNC_DATE = ((byte) 32);
    private static final byte CHANGE_USERNAME = ((byte) 16);
    private static final byte CHANGE_VIEWER_ID = ((byte) 8);
    
    private DLPUserInfo(){}
    
    /**
     * Constructor for a DLPUserInfo object, it uses 
     * it's parameters to create a new userInfo object.
     * 
     * @param   userID  User ID
     * @param   viewerID    Viewer ID
     * @param   lastHostID  Last Host ID
     * @param   userName    Username
     * 
     */

    public DLPUserInfo(int userID, int viewerID, int lastHostID, String userName){    
            // The setters also raise the changed flags, so an object built here reports all four
            // fields as modified.
            setUserID(userID);
            setViewerID(viewerID);
            setLastHostID(lastHostID);
            try { 
                setUserName(userName);
            }
            catch (Exception e1){
                try {
                    // When the name is longer than 41 characters, it is cut to 40 and tried again.
                    // After that, a fixed name is used.
                    setUserName(userName.substring(0,40));
                }
                catch (Exception e2){
                    try {
                        setUserName("Unknown User");
                    }
                    catch (Exception e3){
                        // fatal
                    }
                }
            }
        }

    /**
     * @param data byte array containing the userInfo data
     */

    public DLPUserInfo(byte[] data) throws DLPFunctionCallException {
        boolean pwdPresent = false, uNamePresent = false;
        int index = 0;

        try {
            // start parsing out the data
            if (data == null || data.length < 30)
                throw new DLPFunctionCallException("User Info data is too short", Integer.MAX_VALUE);

            // user id
            // NOTE: -1 means never synced before
            userID = UnsignedByte.unsignedBytes2Int(data[index++], data[index++], data[index++], data[index++]);
    
            // viewer id
            // NOTE: -1 means user has never restored before
            viewerID = UnsignedByte.unsignedBytes2Int(data[index++], data[index++], data[index++], data[index++]);
    
            // last sync pc id
            // # identifying which PC was used
            lastSyncHostID = UnsignedByte.unsignedBytes2Int(data[index++], data[index++], data[index++], data[index++]);
    
            // copy out return parameter 4, the lastgoodsynctime
            byte[] buf = new byte[8];
            System.arraycopy(data, index, buf, 0, 8);
            index += 8;
            // A year before 1900 gives an all-zero DLP_Date, which turns into a Calendar in year
            // 0. toString below relies on that to print "no date".
            lastGoodSync = new DLP_Date(buf).convertToCalendar();
    
            // copy out return parameter 5, the last sync time
            buf = new byte[8];
            System.arraycopy(data, index, buf, 0, 8);
            index += 8;
            lastSync = new DLP_Date(buf).convertToCalendar();

            // username and password lengths
            int userLen = UnsignedByte.intValue(data[index++]);
            int passLen = UnsignedByte.intValue(data[index++]);

            // This check makes sure the name and password lengths cannot read past the end of the
            // array.
            if (index + userLen + passLen > data.length)
                throw new DLPFunctionCallException("User Info lengths exceed data size", Integer.MAX_VALUE);
    
            // userLen counts the trailing terminator, so a length of 6 gives a 5-character name.
            if (userLen != 0) {
                // read the user name, without its terminator
                byte[] userBuf = new byte[userLen-1];
                for (int i = 0; i < userBuf.length; i++) {
                    userBuf[i] = data[index++];
                }
                userName = new String(userBuf);
                                                                                    
                // skip the string terminator
                index++;
            }
            else {
                userName = null;
            }
                                                                                    
            if (passLen != 0) {
                // read the encrypted password
                byte[] passBuf = new byte[passLen];
                for (int i = 0; i < passBuf.length; i++) {
                    passBuf[i] = data[index++];
                }
                // The password bytes are kept as they are in a String, with no decryption step.
                password = new String(passBuf);
            }
            else {
                password = null;
            }
        }
        catch (InvalidDLPDateException e){
            throw new DLPFunctionCallException("Invalid parameter present: " + e.toString(), Integer.MAX_VALUE);
        }
    }

    /**
     * Returns the unexpanded encrypted password
     * 
     * @return the encrypted password.
     */
    public String getEncryptedPassword() {
        return password;
    }

    /**
     * Returns the last PCID used to sync
     * 
     * @return last sync pcid
     */
    public int getLastHostID() {
        return lastSyncHostID;
    }
    /**
     * Returns the date of the last successful sync
     * 
     * @return date of last succesful sync
     */
    public Calendar getLastSuccessfulSyncDate() {
        return lastGoodSync;
    }

    /**
     * returns the date of the last sync, successful or not
     * 
     * @return date of last sync 
     */
    public Calendar getLastSyncDate() {
        return lastSync;
    }

    /**
     * Gets the user ID embedded in the DLPUserInfo object
     * 
     * @return userid
     */

    public int getUserID() {
        return userID;
    }

    /**
     * gets the username, from the object
     * 
     * @return  username
     */

    public String getUserName(){
        return userName;
    }

    /**
     * Returns the viewerid
     * 
     * @return viewer id
     */

    public int getViewerID() {
        return viewerID;
    }
    /**
     * This method takes the object data members and serializes them
     * in a format suitable for inclusion as a DLP object, or as a
     * response to WriteUserInfo.
     * 
     * @return byte array representing object
     */

    public byte[]  object2Bytes(){

        // The output is 12 bytes of IDs, the 8 bytes of the last sync date, a flags byte and a length byte (22 in all),
        // then the name's bytes and its terminator.
        // A new handheld's user info has no name; it is written as an empty one.
        String userName = (this.userName == null) ? "" : this.userName;
        byte [] nameBytes = userName.getBytes();
        byte[] array = new byte[22+nameBytes.length+1];
        int index = 0;

        array[index++] = (byte)(userID >>> 24);
        array[index++] = (byte)((userID & 0xFF0000)/0x10000);
        array[index++] = (byte)((userID & 0xFF00)/0x100);
        array[index++] = (byte)(userID & 0xFF);


        array[index++] = (byte)(viewerID >>> 24);
        array[index++] = (byte)((viewerID & 0xFF0000)/0x10000);
        array[index++] = (byte)((viewerID & 0xFF00)/0x100);
        array[index++] = (byte)(viewerID & 0xFF);
        
        array[index++] = (byte)(lastSyncHostID >>> 24);
        array[index++] = (byte)((lastSyncHostID & 0xFF0000)/0x10000);
        array[index++] = (byte)((lastSyncHostID & 0xFF00)/0x100);
        array[index++] = (byte)(lastSyncHostID & 0xFF);
        
        // the last sync date, zero when none is set
        try {
            if (lastSync != null)
                System.arraycopy(new DLP_Date(lastSync).convertToBytes(), 0, array, index, 8);
        }
        catch (InvalidDLPDateException e) {
        }
        index += 8;
        
        // flags byte marking which fields were changed
        if (uidChanged) array[index] -= CHANGE_USER_ID;
        if (vidChanged) array[index] += CHANGE_VIEWER_ID;
        if (lastPCIDChanged) array[index] += CHANGE_PC_ID;
        if (uNameChanged) array[index] += CHANGE_USERNAME;
        if (lastSyncDateChanged) array[index] += CHANGE_SYNC_DATE;
        index++;

        // The length includes the terminator, to match how the parser reads userLen.
        array[index++] = (byte)(nameBytes.length+1);
        System.arraycopy(nameBytes, 0, array, index, nameBytes.length);
        index += nameBytes.length;
                
        // terminator
        array[index++] = (byte)0;
        return array;
    }
    /**
     * Sets the pc id of the pc last used to hotsync.
     * 
     * @param newId (usually the connectorId.)
     */

    public void setLastHostID(int newId){
        lastSyncHostID = newId;
        lastPCIDChanged = true;
    }
     
    /**
     * Sets the last sync date, this should probably
     * not be tampered with.
     * 
     * @param newDate - the new sync date
     * 
     */


    public void setLastSyncDate(Calendar newDate){
        lastSync = newDate;
        lastSyncDateChanged = true;
    }
     

    /**
     * This method sets the userID that is used to identify this
     * libs user to the palm.
     * 
     * @param newID integer to be used as the new user id.
     * 
     */

    public void setUserID(int newID){
        userID = newID;
        uidChanged = true;
    }

    /**
     * Sets the username sent to the palm, it must not
     * exceed 41 characters
     * 
     * @param newUser a string containing the username. 
     * @exception DLPFunctionCallException if the string is too long
     * 
     */

    public void setUserName(String newUser) throws DLPFunctionCallException
    {
        // The limit is 41 characters. A null name throws NullPointerException rather than
        // DLPFunctionCallException.
        if ((newUser.length()) > 41) throw new DLPFunctionCallException("User Name is too long (" + newUser.length() + " > 41)", Integer.MAX_VALUE);
        userName = newUser;
        uNameChanged = true;
    }


    /**
     * Sets the viewer id embedded in the DLPUserInfo object
     * 
     * @param 	id 	integer containing the new ViewerID
     */

    public void setViewerID(int id){
        viewerID = id;
        vidChanged = true;
    }

    /**
     * Returns a standard string representation
     * of the object.
     * 
     * @return formatted representation of this object.
     */

    public String toString() {
        String lastsynctext = null, lastgoodsynctext = null;
        
        // No date (an object built from its fields) or a year below 1900, which comes from the
        // zeroed date that DLP_Date produces for an absent sync time, prints as none.
        if (lastGoodSync == null || lastGoodSync.get(Calendar.YEAR) < 1900){
            lastgoodsynctext = new String("No Last Successful Sync Date.");
        }
        else {
            lastgoodsynctext = lastGoodSync.getTime().toString();
        }
            
        if (lastSync == null || lastSync.get(Calendar.YEAR) < 1900){
            lastsynctext = new String("No Last Sync Date.");
        }
        else {
            lastsynctext = lastSync.getTime().toString();
        }
            
        try {
            return new String(
                "User ID: "+userID+"\n"+
                "Viewer ID: "+viewerID+"\n"+
                "Last Sync Host ID: "+lastSyncHostID+"\n"+
                "Last Successful Sync: "+lastgoodsynctext+"\n"+
                "Last Sync: "+lastsynctext+"\n"+
                "Username: "+userName+
                "");
            }
            catch (NullPointerException e){
                return e.toString();
            }
        }
}
