package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

/**
 * Contains System information obtained from the device.
 */
public class DLPSystemInfo implements java.io.Serializable {

    private int        romVersion = 0;             // rom version
    private int        localeID = 0;               // locale id
    private byte       prodIDSize = 0;             // product id size in bytes, >= 0
    private int        productID = 0;              // product id


    // These are only supplied if it was an extended response


    private DLPVersion compatibilityVersion = new DLPVersion(); // the oldest
                                                      // compatible DLP version

    private DLPVersion dlpVersion = new DLPVersion();   // Major.Minor
    /**
     * -1 stays here when no extended data was given, so callers can tell that the size is absent.
     */
    private int        maxRecordSize = -1;            // the maximum record size
                                                      // that is supported


    private boolean    extInfo = false;               // does this object contain
                                                      // extended information.

    /**
     * Constructor Parses the systemInfo datastructure. Since this class has
     * only accessors, the object will not need to be changed once it is created.
     *
     *
     * @param data the System Info response packet
     * @param extData the additional 12-bytes for the extd resp packet ( as
     * obtained from the responseContainer ) if present, if not, it should be
     * NULL.
     *
     * @exception DLPFunctionCallException If there was a problem parsing the DLP information
     */
    public DLPSystemInfo
        (byte [] data,
         byte [] extData ) throws DLPFunctionCallException
    {
        // The fixed layout is ROM version (4 bytes), locale (4), one skipped byte, the product ID
        // size (1) and the product ID (4), giving 14 bytes in all.
        int index = 0;

        try
        {
          // Parse the common data.
          setRomVersion(UnsignedByte.unsignedBytes2Int(data[index++],
                                             data[index++],
                                             data[index++],
                                             data[index++]));

          setLocaleID(UnsignedByte.unsignedBytes2Int(data[index++],
                                         data[index++],
                                         data[index++],
                                         data[index++]));

          // Skip byte index++ since it's never used.
          index++;
          setProdIDSize(UnsignedByte.intValue(data[index++]));
          setProductID(UnsignedByte.unsignedBytes2Int(data[index++],
                                         data[index++],
                                         data[index++],
                                         data[index++]));


          if (extData != null)
          {
            // Parse the extended response.
            int inIndex = 0;

            // This is set before parsing, so a failure part way through still leaves extInfo true
            // in the string placed in the exception message.
            extInfo = true; // make note of extended information.

            // Each version is two big-endian 16-bit values, major then minor. The 12 extended
            // bytes are the DLP version (4), the compatibility version (4) and the maximum record
            // size (4).
            setDlpVersion(new DLPVersion(UnsignedByte.intValue(extData[inIndex++]) * 256 + UnsignedByte.intValue(extData[inIndex++]),
                          UnsignedByte.intValue(extData[inIndex++]) * 256 + UnsignedByte.intValue(extData[inIndex++])));

            setCompatibilityVersion(new DLPVersion(UnsignedByte.intValue(extData[inIndex++]) * 256 + UnsignedByte.intValue(extData[inIndex++]),
                                    UnsignedByte.intValue(extData[inIndex++]) * 256 + UnsignedByte.intValue(extData[inIndex++])));

            setMaxRecordSize(UnsignedByte.unsignedBytes2Int(extData[inIndex++],
                                               extData[inIndex++],
                                               extData[inIndex++],
                                               extData[inIndex++]));
          }

        }
        catch (Throwable t)
        {
          // this.toString() includes whatever fields were parsed before the failure, which helps
          // to find the bad offset.
          throw new DLPFunctionCallException("Error while parsing System Info: " + t.toString() + "\n" + this.toString(), Integer.MAX_VALUE);
        }

        return;
    }




    /**
     * Returns the compatibility version for this device.
     * 
     * @return the compatibility version.
     */
    public DLPVersion getCompatibilityVersion()
    {
        return compatibilityVersion;
    }

    /**
     * Returns the dlp version object supported on this device.
     * 
     * @return the DLP version.
     */
    public DLPVersion getDlpVersion()
    {
        return dlpVersion;
    }

    /**
     * Returns the locale ID reported by this device.
     * 
     * @return the locale ID which represents the country standard.
     */
    public int getLocaleID()
    {
        return localeID;
    }

    public int getMaxRecordSize()
    {
        return maxRecordSize;
    }

    /**
     * Returns the product ID associated with this devices rom.
     * 
     * @return the ROMs product ID.
     */
    public int getProductID()
    {
        return productID;
    }

    /**
     * Returns the ROM Version for this device.
     * 
     * @return The ROM Version for this device.
     */
    public int getRomVersion()
    {
        return romVersion;
    }

    /**
     * Sets the compatibility version.
     * 
     * @param newVersion An DLPVersion object containing the information.
     */
    private void setCompatibilityVersion(DLPVersion newVersion)
    {
        compatibilityVersion = newVersion;
    }

    /**
     * Sets the dlpVersion to whatever was specified.
     * @param newVersion DLPVersion object containing the information. The
     *        major version is the first two bytes, minor version is the second two
     *        bytes.
     */
    private void setDlpVersion(DLPVersion newVersion)
    {
        dlpVersion = newVersion;
    }

    /**
     * Sets the locale ID reported by the device.
     * 
     * @param locale the locale ID.
     */
    private void setLocaleID(int locale)
    {

        localeID = locale;

    }

    /**
     * Sets the maximum record size.
     * 
     * @param maxSize the maximum record size.
     */
    private void setMaxRecordSize(int maxSize)
    {
        maxRecordSize = maxSize;
    }

    /**
     * Sets the size in bytes that the product ID is.
     *
     * @param size the pid size in bytes.
     */
    private void setProdIDSize(int size)
    {
        prodIDSize = (byte) size;
        return;
    }


    /**
     * Sets the product ID to whatever was indicated.
     * 
     * @param prodid The product id.
     */
    private void setProductID(int prodid)
    {
        productID = prodid;
    }

    /**
     * Sets the ROMVersion to whatever was indicated.
     * 
     * @param romVer The romVersion
     */
    private void setRomVersion(int romVer)
    {
        romVersion = romVer;
    }


    /**
     * Constructs a formatted String representing the member data. If no extended
     * info is present, it prints out what it has and quits.
     * 
     * @return A formatted string representing all of the device data.
     */
    public String toString()
    {
        StringBuffer str = new StringBuffer();

        str.append("ROM Version:           " +
                   romVersion + "\n");
        // The top byte is printed as the major number, followed by the next two nibbles placed
        // side by side. For example, 0x03510000 prints as V3.51.
        str.append("ROM Version string:    V" +
                   (((romVersion & 0xff000000) / (int)Math.pow(2, 24)) + "." +
                   ((romVersion & 0x00f00000) / (int)Math.pow(2, 20)) +
                   ((romVersion & 0x000f0000) / (int)Math.pow(2, 16))) +"\n");
        str.append("Locale ID:             " +
                   localeID + "\n");
        str.append("Product ID:            " +
                    productID + "\n");
        // If we don't have any more info, print what we have and quit out.
        if (!extInfo)
            return str.toString();

        str.append("DLP Version:           " + dlpVersion.toString() + "\n");
        str.append("Compatibility Version: " +
                       compatibilityVersion.toString() + "\n");
        str.append("Maximum record Size:   " +
                   maxRecordSize + "\n");
        return str.toString();
    }
}
