package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Tools.UnsignedByte;

/**
 * This class represents the Mail application block.
 * It provides a way to set and retrieve the dirty flag,
 * the sort order and the unsent message field of the
 * Mail application block.
 *
 * 
 */
public class MailAppBlock extends AppBlock {

    private static final byte CATEGORY_INBOX   = (byte)0x00;
    private static final byte CATEGORY_OUTBOX  = (byte)0x01;
    private static final byte CATEGORY_DELETED = (byte)0x02;
    private static final byte CATEGORY_FILED   = (byte)0x03;
    private static final byte CATEGORY_DRAFT   = (byte)0x04;
    private int dirtyAppInfo;
    private byte sortOrder;
    private int unsentMessage;

    /**
     * Constructs a new MailAppBlock with default values.
     */
    public MailAppBlock() {
        sortOrder = 0;
        dirtyAppInfo = 0;
        unsentMessage = 0;
    }

    /**
     * Constructs a new MailAppBlock from the application block
     * returned from a HotSync.
     */
    public MailAppBlock(DLPBlock block) {
        super(block);
        parseFields();
    }

    /**
     * Convert the object members to a byte array to be sent to the
     * HotSync synchronization protocol.
     */
    protected void generateData() {
        // The fixed 11-byte layout is: dirty flag (2 bytes), sort order, unused byte, unsent
        // message (4 bytes), a 2-byte value, and an unused byte. parseFields depends on the same
        // offsets.
        appData = new byte[11];
        appData[0] = (byte)((getDirtyAppInfo() & 0x0000FF00) / 0x0100);
        appData[1] = (byte)( getDirtyAppInfo() & 0x000000FF);
        appData[2] = getSortOrder();
        appData[3] = 0x00; // unused
        // The unsent message is written big-endian. For 0x01020304, the bytes are 01 02 03 04.
        appData[4] = (byte)((getUnsentMessage() & 0xFF000000) / 0x1000000);
        appData[5] = (byte)((getUnsentMessage() & 0x00FF0000) / 0x10000);
        appData[6] = (byte)((getUnsentMessage() & 0x0000FF00) / 0x100);
        appData[7] = (byte)((getUnsentMessage() & 0x000000FF) / 0x1);
        // This 2-byte value is always written as 288, which is 0x0120, giving 0x01 and 0x20. Any
        // value read in from the device is not kept.
        int pointer = 288;
        appData[8] = (byte)((pointer & 0x0000FF00) / 0x0100);
        appData[9] = (byte)((pointer & 0x000000FF) / 0x1);
        appData[10] = 0x00; // unused
        
        // Now place appData into the DLP data array.
        super.generateData();
    }

    /**
     * Returns the data array not including the record size value.
     *
     * @return the byte array of the data for the Mail Application Block.
     */
    public byte[] getData() {
        generateData();
        return data;
    }

    /**
     * Returns the dirty application info field.
     */
    public int getDirtyAppInfo() {
        return dirtyAppInfo;
    }
    
    /**
     * Returns the sort order field.
     */
    public byte getSortOrder() {
        return sortOrder;
    }

    /**
     * Returns the unsent message field.
     */
    public int getUnsentMessage() {
        return unsentMessage;
    }

    private void parseFields() {
        // Data that is missing or shorter than 11 bytes leaves the dirty flag and unsent message
        // at 0 and sets the sort order to 0.
        if (appData == null || appData.length < 11 ) {
           setSortOrder((byte) 0);
        } else {
            int i = 0;
            // Java evaluates arguments from left to right, so the i++ calls read bytes 0 and 1 in
            // order as the high and low bytes.
            setDirtyAppInfo(UnsignedByte.unsignedBytes2Char(appData[i++], appData[i++]));
            setSortOrder(appData[i++]);
            i++; // unused
            // The message is read from bytes 4 to 7, high byte first, which mirrors generateData.
            setUnsentMessage(UnsignedByte.unsignedBytes2Int(appData[i++], appData[i++], appData[i++], appData[i++]));
        }
    }
    
    /**
     * Sets the dirty application info field.
     */
    public void setDirtyAppInfo(int newDirtyAppInfo) {
        dirtyAppInfo = newDirtyAppInfo;
    }

    /**
     * This function fills in the sort order field.
     *
     * @param order The field to sort by
     */
    public void setSortOrder(byte order) {
        sortOrder = order;
    }
    
    public void setUnsentMessage(int newValue) {
        unsentMessage = newValue;
    }

    /**
     * Prints out the information in a MailAppBlock.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("SortOrder: " + getSortOrder() + '\n');
        buf.append("Dirty: " + getDirtyAppInfo() + '\n');
        buf.append("UnsentMessage: " + getUnsentMessage() + '\n');
        
        return buf.toString();
    }
    
}
