package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

/**
 * This class represents a single record of a record database, unpacked from a
 * dlp compliant record byte stream.
 */
public class DLPRecord implements Serializable
{
  // unique id of the record
  protected int recordID = 0;
  // place of the record in the database
  protected char index = 0;
  // size of the data, not including the header
  protected char recordSize = 0;
  // record attributes (deleted, dirty, busy, secret, archived)
  protected byte attributes = 0;
  // category of the record
  protected byte category = 0;
  // the data stored in the record
  protected byte[] data;

  public DLPRecord()
  {
  }

  /**
   * This constructor unpacks a ReadRecord reply: record ID (4 bytes), index (2), size (2),
   * attributes (1), category (1), then the data.
   * @param bytes A dlp compliant record stream.
   * @exception DLPFunctionCallException If the byte stream is too short to create an object
   */
  public DLPRecord(byte[] bytes)
    throws DLPFunctionCallException
  {
    // Fields are read in wire order. Java evaluates the arguments left to right, so each ptr++
    // takes the next byte and the first byte read is the most significant.
    int ptr = 0;
    try {
      recordID = UnsignedByte.unsignedBytes2Int(bytes[ptr++], bytes[ptr++], bytes[ptr++], bytes[ptr++]);
      index = UnsignedByte.unsignedBytes2Char(bytes[ptr++], bytes[ptr++]);
      recordSize = UnsignedByte.unsignedBytes2Char(bytes[ptr++], bytes[ptr++]);
      attributes = bytes[ptr++];
      category = bytes[ptr++];
      // The data length comes from the header, not from bytes.length. With the 10-byte header and
      // a recordSize of 5, the stream must hold at least 15 bytes or arraycopy throws.
      data = new byte[recordSize];
      System.arraycopy(bytes, ptr, data, 0, data.length);
    }
    catch (Throwable t) {
      // Any failure becomes a DLPFunctionCallException carrying Integer.MAX_VALUE as its code,
      // including a null array or an index past the end.
      throw new DLPFunctionCallException(t.toString(), Integer.MAX_VALUE);
    }
  }

  /**
   * Returns the length of the NUL terminated string that starts at offset, NUL included,
   * or the rest of the array if no NUL follows.
   */
  public static int getLength(byte[] d, int offset)
  {
    int i = offset;
    while (i < d.length && d[i] != 0) {
      i++;
    }
    // For "AB\0C" at offset 0 this gives 3, because the NUL is counted. For "AB" with no NUL it
    // gives 2.
    return (i < d.length) ? i - offset + 1 : i - offset;
  }

  public byte getAttributes()
  {
    return attributes;
  }

  public byte getCategory()
  {
    return category;
  }

  public byte[] getData()
  {
    return data;
  }

  public char getIndex()
  {
    return index;
  }

  public int getRecordID()
  {
    return recordID;
  }

  public char getRecordSize()
  {
    return recordSize;
  }

  public void setRecordSize(char value)
  {
    recordSize = value;
  }

  /** This method returns a formatted representation of this record. */
  public String toString()
  {
    return "Record ID " + recordID + ", index " + (int) index + ", size " + (int) recordSize
      + ", attributes " + UnsignedByte.toString(attributes) + ", category " + category;
  }
}
