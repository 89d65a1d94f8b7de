/*
 * Holds one category slot of an application info block: its name, its one-byte ID, and a renamed
 * flag that AppBlock maps to and from one bit of its 16-bit bitmap.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

public class CategoryInfo {
    private String categoryName;

    private byte categoryID;

    private boolean modifiedFlag = false;

    /**
     * Matches the 16-byte name field that AppBlock writes. Nothing here enforces it; AppBlock cuts
     * longer names when it serializes.
     */
    public final static byte MAX_NAME_LENGTH = 16;

    public CategoryInfo() {
        super();
        categoryName = "";
        categoryID = 0;
    }

    public byte getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isModified() {
        return modifiedFlag;
    }

    public void setCategoryID(byte id) {
        categoryID = id;
    }

    /**
     * Null becomes an empty string, so AppBlock.generateData can call getBytes on the name without
     * a null check.
     */
    public void setCategoryName(String name) {
        if (name == null)
            categoryName = "";
        else
            categoryName = name;
    }

    /**
     * Package-private, so only code in this package, such as AppBlock's parser, can set the flag.
     */
    void setModified(boolean flag) {
        modifiedFlag = flag;
    }

    public String toString() {
        // The ID is masked so it prints as 0-255; a byte of -1 shows as 255.
        return "ID: " + (categoryID & 0xFF) + " Name: " + categoryName
                + " Modified: " + modifiedFlag;
    }
}
