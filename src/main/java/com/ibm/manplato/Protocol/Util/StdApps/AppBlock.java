package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Tools.StringManipulator;
import com.ibm.manplato.Tools.UnsignedByte;

/**
 * Application info block holding the 16 categories and optional
 * application specific data
 */
public class AppBlock extends DLPBlock {

    public static final byte MAX_CATEGORIES = 16;
    /**
     * Fixed layout size: 2 bitmap bytes, 16 names of 16 bytes, 16 ID bytes, the last unique ID and
     * 3 pad bytes, so 2 + 256 + 16 + 1 + 3 = 278. Any application data follows at this offset.
     */
    public static final int CATEGORY_BLOCK_LENGTH = 278;
    private CategoryInfo[] categories = new CategoryInfo[MAX_CATEGORIES];
    private byte lastUniqueID = 0;
    protected byte[] appData = null;
    /**
     * Creates AppBlock with default values
     */
    public AppBlock() {
        super();
        for (int j = 0; j < MAX_CATEGORIES; j++)
            categories[j] = new CategoryInfo();
    }


    /**
     * Creates AppBlock from a generic DLPBlock
     * @param block A DLPBlock that has the same structure as an AppBlock
     */
    public AppBlock(DLPBlock block) {
        super();
        // The data is taken from the given block and parsed at once, so a block shorter than 278
        // bytes makes this constructor throw IllegalArgumentException.
        data = block.getData();
        parseFields();
    }


    /**
     * Generates the byte array representing this AppBlock
     */
    protected void generateData() {
        int i = 0;
        int renamedCatsBitmap = 0;
        // The buffer is sized from appData, so subclasses must set appData before this method
        // runs.
        int len = CATEGORY_BLOCK_LENGTH;
        if (appData != null){
        	len += appData.length;
        }
        data = new byte[len];
        // create bitmap of editted category names
        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            // Every slot must hold a CategoryInfo here; both constructors fill all of them.
            if (getCategoryInfo(j).isModified())
                renamedCatsBitmap |= (1 << j);
        }
        // Big-endian bitmap: bit j marks category j as renamed, for example categories 0 and 9
        // modified give 0x0201, written as 0x02 then 0x01.
        data[i++] = (byte)((renamedCatsBitmap & 0xFF00) / 256);
        data[i++] = (byte)((renamedCatsBitmap & 0x00FF) / 1);

        // now go through all the category data

        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            byte[] tempName = getCategoryInfo(j).getCategoryName().getBytes();
            // Names are cut to 16 bytes and shorter ones zero padded, so every slot takes exactly
            // 16 bytes; a 16-byte name gets no terminating zero.
            int nameLen = tempName.length <= 16 ? tempName.length : 16;
            for (int k = 0; k < nameLen; k++)
                data[i++] = tempName[k];
            if (tempName.length < 16)
                for (int k = 0; k < (16 - tempName.length); k++)
                    data[i++] = 0;
        }

        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            data[i++] = getCategoryInfo(j).getCategoryID();
        }

        // Together with the three pad bytes this ends the fixed part at offset 278, where appData
        // is copied.
        data[i++] = lastUniqueID;
        data[i++] = 0; // pad
        data[i++] = 0; // pad
        data[i++] = 0; // pad
        if (appData != null){
        	System.arraycopy(appData, 0, data, i, appData.length);
        }
    }

    /**
     * Returns CategoryInfo object for the category specified
     * @param index Index (0-15) of the category to return
     * @return CategoryInfo requested
     */
    public CategoryInfo getCategoryInfo(int index) {
        try {
            // The index wraps modulo 16, so 17 returns category 1; only a negative index fails,
            // and then null is returned instead of an exception.
            return categories[index % MAX_CATEGORIES];
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Returns byte array representing this AppBlock
     * Guaranteed to be up to date
     * @return byte array representing this AppBlock
     */
    public byte[] getData() {
        // The byte array is rebuilt on every call, so changes to categories show up without
        // further steps.
        generateData();
        return data;
    }

    /**
     * Returns last unique id
     * @return last unique id
     */
    public byte getLastUniqueID() {
        return lastUniqueID;
    }

    /*
     * Parses data array to populate fields
     */
    private void parseFields() {
        if (data.length < CATEGORY_BLOCK_LENGTH)
            throw new IllegalArgumentException("data-array too short!");
        String[] catNames = new String[MAX_CATEGORIES];
        byte[] catIDs = new byte[MAX_CATEGORIES];
        char renamedCatsBitmap;

        int i = 0;
        // The two bytes are read in order as high then low, matching the order generateData writes
        // them.
        renamedCatsBitmap = UnsignedByte.unsignedBytes2Char(data[i++], data[i++]);

        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            byte[] tempName = new byte[16];
            for (int k = 0; k < 16; k++)
                tempName[k] = data[i++];
            // Names are decoded with the platform default charset, the same one getBytes uses when
            // writing.
            catNames[j] = StringManipulator.strip(new String(tempName));
        }

        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            catIDs[j] = data[i++];
        }

        lastUniqueID = data[i++];

        for (int j = 0; j < MAX_CATEGORIES; j++)
        {
            categories[j] = new CategoryInfo();
            categories[j].setCategoryID(catIDs[j]);
            categories[j].setCategoryName(catNames[j]);
            // The modified flag comes from the bitmap, so a block parsed and written unchanged
            // keeps the same bitmap.
            categories[j].setModified((renamedCatsBitmap & (1 << j)) != 0);
        }
        i += 3; // skip pad

        // catch app data 
        appData = new byte[data.length - CATEGORY_BLOCK_LENGTH];
    	System.arraycopy(data, CATEGORY_BLOCK_LENGTH, appData, 0, (data.length - CATEGORY_BLOCK_LENGTH));
    }

    /**
     * Sets CategoryInfo object
     * @param categoryInfo CategoryInfo to replace
     * @param index 0-15: Index to replace at
     */
    public void setCategoryInfo(CategoryInfo categoryInfo, int index) {
        // Same modulo wrap as getCategoryInfo; a negative index throws here instead of returning
        // null.
        categories[index % MAX_CATEGORIES] = categoryInfo;
    }

    /**
     * Sets last unique ID
     * @param newLastUniqueID last unique ID to set
     */
    public void setLastUniqueID(byte newLastUniqueID) {
        lastUniqueID = newLastUniqueID;
    }

    /**
     * Returns String representation of object
     * @return String representation of object
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Categories:\n");
        for (int i = 0; i < MAX_CATEGORIES; i++)
            buf.append("   " + getCategoryInfo(i).toString() + "\n");
        buf.append("LastUniqueID: " + getLastUniqueID() + "\n");
        return buf.toString();
    }

}
