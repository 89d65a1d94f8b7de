package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

/**
 * This class represents a single resource of a resource database, unpacked from a
 * dlp compliant resource byte stream.
 */
public class DLPResource implements Serializable
{ 
  /** This is a bit mask that allows you to delete all resources. */
  public static final byte DELETE_ALL = (byte) 0x80; 

  // four character code identifying the type of the resource
  private int resourceType = 0;

  // id of the resource
  private char resourceID = 0;

  // used to place it in the palmos recordset ordinality.
  private char index = 0;

  // size of resource, not including header size
  private char resourceSize = 0;

  // the data stored in each resource.
  private byte[] data;

/**
  * This is a package-private constructor for this class. This class should really only be
  * created by unpacking in from a byte stream, using the {@link DLPResource(byte[] bytes) DLPResource (byte[])} constructor.
  */
  DLPResource()
  {
  }
   
  /**
   * This constructor will unpack a byte stream and create the resource from that
   * stream.  This constructor expects that the 0 byte is the beginning of the stream of data.
   * @param bytes A dlp compliant resource database stream.
   * @exception DLPFunctionCallException If the byte stream is too short to create an object
   */
  public DLPResource(byte[] bytes)
    throws DLPFunctionCallException 
  {
    // Layout: 0-3 type, 4-5 ID, 6-7 index, 8-9 data size, then the data from offset 10.
    int ptr = 0;
    try {
      setResourceType(UnsignedByte.unsignedBytes2Int(bytes[ptr++], bytes[ptr++],
                                                     bytes[ptr++], bytes[ptr++]));
      setResourceID(UnsignedByte.unsignedBytes2Char(bytes[ptr++], bytes[ptr++]));
      setIndex(UnsignedByte.unsignedBytes2Char(bytes[ptr++], bytes[ptr++]));
      setResourceSize(UnsignedByte.unsignedBytes2Char(bytes[ptr++], bytes[ptr++]));

      // the data stored in the resource - the size is in bytes
      data = new byte[getResourceSize()];
      System.arraycopy(bytes, ptr, data, 0, data.length);
    }
    catch (Throwable t) {
      throw new DLPFunctionCallException(t.toString(), Integer.MAX_VALUE);
    }
  }

  /**
   * This method return the actual data for this resource.
   */
  public byte[] getData()
  {
    // The internal array itself is returned, so changes to it change this resource.
    return data;
  }

  /**
   * This method returns the index of the resource. This may not reflect the
   * ResourceID or its place in the original ordering.
   */
  public char getIndex()
  {
    return index;
  }

  /**
   * This value returns the resource id of this resource.
   */
  public char getResourceID()
  {
    return resourceID;
  }
  
  /**
   * This method returns the size of the resource, in bytes
   */
  public char getResourceSize()
  {
    return resourceSize;
  }

  /**
   * This value returns the resource type of this resource.
   */
  public int getResourceType()
  {
    return resourceType;
  }
 
  /**
   * This value returns the resource type of this resource as a string.
   * This representation may not be printable characters.
   */
  public String getResourceTypeString() 
  {
    // Same most-significant-first extraction as DLPDatabaseInfo.getTypeID(). For example,
    // 0x61626364 gives 0x61, 0x62, 0x63, 0x64.
    byte[] result = new byte[4]; int count = 0;
    for(int i = (256 * 256 * 256) ; i > 0 ; i = i / 256) {
      result[count++] = (byte) ((resourceType & (i * 255)) / i);
    }
    return new String(result);
  }

  void setData(byte[] value)
  {
    data = value;
  }

  void setIndex(char value)
  {
     index = value;
  }

  void setResourceID(char value)
  {
     resourceID = value;
  }

  void setResourceSize(char value)
  {
     resourceSize = value;
  }

  void setResourceType(int value)
  {
     resourceType = value;
  }

}
