/*
 * Extends the category block with a date book start-of-week byte, carried in the two application
 * bytes that follow the 278-byte category section. When parsing, the base constructor fills the
 * categories and copies the trailing bytes into appData, and then this class reads appData[0].
 * Serialization runs the other way: it builds appData first and lets the base class append it.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPBlock;

public class DateBookAppBlock extends AppBlock
{

    private byte startOfWeek;

    public DateBookAppBlock()
    {
        super();
        startOfWeek = 0;
    }

    public DateBookAppBlock(DLPBlock block)
    {
        super(block);
        // Calls this class's own private parseFields. The base constructor has already filled
        // appData by this point.
        parseFields();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.manplato.Protocol.Util.StdApps.AppBlock#generateData()
     */
    protected void generateData() {
        // Must be set before super.generateData, which sizes the output as 278 plus
        // appData.length, here 280 bytes.
        appData = new byte[2];
        appData[0] = getStartOfWeek(); // start of week
        appData[1] = 0; // pad
        super.generateData();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.manplato.Protocol.Util.StdApps.AppBlock#getData()
     */
    public byte[] getData()
    {
        generateData();
        return data;
    }

    public byte getStartOfWeek()
    {
        return startOfWeek;
    }

    /*
     * Reads the start of week from the application data
     */
    private void parseFields()
    {
        // With fewer than two trailing bytes, as when the block was only 278 bytes long, the start
        // of week stays at 0.
        if ((appData != null) && (appData.length >= 2)) {
	        setStartOfWeek(appData[0]);
        } else
            setStartOfWeek((byte) 0);
    }

    public void setStartOfWeek(byte newValue)
    {
        startOfWeek = newValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.manplato.Protocol.Util.StdApps.AppBlock#toString()
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("StartOfWeek: " + getStartOfWeek() + "\n");
        return buf.toString();
    }

}
