package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

import java.util.Enumeration;

/**
 * This class reads in a group of database information records. It
 * implements the Enumeration interface. Users of this collection should not
 * count on {@link java.util.Enumeration Enumeration} correctly functioning
 * beyond a single iteration.
 * <p>
 * Users should use the static bytes2DBList to unpack this class.
 */
public class DLPDatabaseListGroup
  implements Enumeration
{
  /** Hook to mark the continuation of the DBList group. */
  public static final byte MORE_DATABASES = (byte) 0x80;
  
  private char lastIndex = 0;
  private byte flags = 0;
  private byte actualCount = 0;
  private int nextPtr = 0;
  private DLPDatabaseInfo[] dbInfo = null;

 /**
   * This constructor will unpack a byte stream and create a database list group object from that
   * stream.  This constructor expects that the 0 byte is the beinning of the stream of data.
   * @param groupData A dlp compliant database list stream.
   * @exception DLPFunctionCallException If the byte stream is too short to create and object
   *  or if the stream represents an object that does not meet the specifications of this object. 
   */
  public DLPDatabaseListGroup(byte[] groupData)
    throws DLPFunctionCallException 
  {
    int ptr = 0;
    try {
      // unpack the data passed
      setLastIndex((char) (UnsignedByte.intValue(groupData[ptr++]) * 256
                           + UnsignedByte.intValue(groupData[ptr++])));
      setFlags(groupData[ptr++]);
      setActualCount(groupData[ptr++]);

      // The count byte is read unsigned, so 0x80 to 0xFF give 128 to 255 records. getActualCount()
      // still returns the signed byte.
      dbInfo = new DLPDatabaseInfo[UnsignedByte.intValue(this.getActualCount())];
      for(int i = 0 ; i < dbInfo.length ; i++) {
        // the database info objects themselves have the length embedded in the structure
        byte[] dbInfoData = new byte[UnsignedByte.intValue(groupData[ptr])];System.arraycopy(groupData, ptr, dbInfoData, 0, 44);
        ptr += 44;
        int dbInfoPtr = 44;
        // The name must end with a zero byte inside groupData, and it must fit within the declared
        // record length. Otherwise the index error is wrapped into DLPFunctionCallException below.
        while (groupData[ptr] != 0) { // copy the name bytes over
          dbInfoData[dbInfoPtr++] = groupData[ptr++];
        }
        // skip the padding between records
        while (ptr < groupData.length && groupData[ptr] == 0) {
          ptr++;
        }
        dbInfo[i] = new DLPDatabaseInfo(dbInfoData);
      }
    }
    catch (Throwable t) {
      throw new DLPFunctionCallException("DLPDatabaseListGroup caught exception: " + t.toString(),
                                         Integer.MAX_VALUE);
    }
  }

  /**
   * The constructor can throw exceptions, so these static methods should be used
   * to make these objects.
   */
  public static DLPDatabaseListGroup bytes2DBList(byte[] groupData)
    throws DLPFunctionCallException 
  {
    return new DLPDatabaseListGroup(groupData);
  }

  /**
   * This method will test to see if a particular flag is set. {@link
   * DLPDatabaseListGroup The DatabaseListGroup class} defines the possible flag masks.
   * @param flag The character masks that represent the flag tested for.
   */
  public boolean checkFlag(byte flag)
  {
    // The byte mask is sign-extended just as flags is, so the 0x80 MORE_DATABASES bit tests
    // correctly.
    return (flags & flag) != 0;
  }

  /**
   * This method returns the number or DBInfo objects contained by this group.
   */
  public byte getActualCount()
  {
    return actualCount;
  }
  
  /**
   * This method gets a database info object by index. If you only iterate over this
   * collection once, use the Enumeration interface to iterate over this object.
   * @exception ArrayIndexOutOfBoundsException If database index is out of range
   */
  public DLPDatabaseInfo getElement(int index) {
    return dbInfo[index];
  }

  /** Return the flags associated with this group. */
  public byte getFlags()
  {
    return flags;
  }

  /** Return the last index in the database list. */
  public char getLastIndex()
  {
    return lastIndex;
  }

  /**
   * Check to see if there are more database information objects in this group. Whether the
   * device holds more than it sent is told by the MORE_DATABASES flag.
   */
  public boolean hasMoreElements()
  {
    // nextPtr is never reset, so the enumeration runs only once. getElement(int) stays usable
    // after that.
    return nextPtr < dbInfo.length;
  }
  
  /** This is part of the enumerable interface. */
  public Object nextElement()
  {
    // Past the end this throws ArrayIndexOutOfBoundsException, not NoSuchElementException.
    return dbInfo[nextPtr++];
  }
  
  private void setActualCount(byte value)
  {
    actualCount = value;
  }

  private void setFlags(byte value)
  {
    flags = value;
  }

  private void setLastIndex(char value)
  {
    lastIndex = value;
  }
  
  /** This method returns a formatted representation of this object. */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for(int i = 0 ; i < dbInfo.length ; i++) {
      sb.append(dbInfo[i].toString());
    }
    return sb.toString();
  }
}
