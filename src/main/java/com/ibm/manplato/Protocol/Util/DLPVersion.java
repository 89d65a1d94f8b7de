package com.ibm.manplato.Protocol.Util;

/**
 * Major and minor as easily retrieved floating point.
 */
public class DLPVersion implements java.io.Serializable {

    /**
     * Major version
     */
    private int majorVersion = 1;
    /**
     * This integer represents the minor version number -> 10ths place
     */
    private int minorVersion = 0;

    /**
     * Constructor
     */
    DLPVersion(){};

    /**
     * Pretty simple, set the major and minor versions.
     * 
     * @param major Major version portion
     * @param minor Minor version portion
     */
    public DLPVersion(int major, int minor)
    {
        // The values are stored without any range check. The minor version is read as tenths by
        // getVersion.
        majorVersion = major;
        minorVersion = minor;
    }

    /**
     * Return the integer major version.
     * 
     * @return The major version portion.
     */
    public int getMajorVersion()
    {
        return majorVersion;
    }

    /**
     * returns int of minor version
     * 
     * @return The minor version portion.
     */
    public int getMinorVersion()
    {
        return minorVersion;
    }

    /**
     * returns dlp version as float
     * 
     * @return DLP Version.
     */
    public float getVersion()
    {
        // For example, major 1 and minor 2 give 1.2F. A minor value of 10 or more overflows into
        // the whole part, so 1 and 12 give 2.2F.
        return majorVersion + (minorVersion / 10.0F);
    }

    /**
     * sets major version
     * 
     * @param major Major version portion.
     */
    public void setMajorVersion(int major)
    {
        majorVersion = major;
    }

    /**
     * Sets the minor version.
     * 
     * @param minor The minor version portion.
     */
    public void setMinorVersion(int minor)
    {
        minorVersion = minor;
    }

    /**
     * Print out the values of the two internal variables
     * 
     * @return Formatted string representing the DLPVersion object.
     */
    public String toString()
    {
        return(new String("Major Version: " + majorVersion + "\n" +
                   "Minor Version: " + minorVersion + "\n"));
    }
}
