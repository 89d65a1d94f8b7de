package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

/**
 * This class represents the state of a database, as unpacked from a DLP database
 * information record. It holds the flags, type, creator, version, modification number,
 * creation, modification and backup times, index and name of the database.
 */
public class DLPDatabaseInfo implements Serializable
{  
  /** A database should be started in RAM. */
  public static final byte RAM_BASED = (byte) 0x40;

  /** A database should be excluded from synching. */
  public static final byte EXCLUDE_FROM_SYNC = (byte) 0x80;

  /** Unknown database index. */
  public static final char UNKNOWN_DB_INDEX = 0xFFFF;

  // miscellaneous flags about the database
  private byte miscFlags = 0;

  // various flags about the database itself
  private char databaseFlags = 0;

  // type encoded as a four byte character id
  private int type = 0;

  // creator encoded as a 4 byte character id
  private int creator = 0;

  /**
   * Read from two bytes, so the value is always 0 to 65535 even though the field is an int.
   */
  private int version = 0;

  private int modificationNumber = 0;
  private DLP_Date creationTime = null;
  private DLP_Date backupTime = null;
  private DLP_Date modificationTime = null;

  private String name = null;

  private char databaseIndex = 0;

  /**
   * This is a package-private constructor for this class. This class should really only be
   * created by unpacking in from a byte stream, either using the
   * {@link DLPDatabaseInfo(byte[] byte) DLPDatabaseInfo(byte[])} constructor,
   * or from one of the classes that can create thses objects from a byte stream
   * (which will use the first constructor anyway).
   */
  DLPDatabaseInfo()
  {
  }

  /**
   * This constructor will unpack a byte stream and create the database information from that
   * stream.  This constructor expects that the 0 byte is the beinning of the stream of data.
   * @param dbInfoData A dlp compliant database information stream.
   * @exception DLPFunctionCallException If the byte stream is too short to create and object
   *  or if the stream represents an object that does not meet the specifications
   *  of the protocol object. 
   */
  public DLPDatabaseInfo(byte[] dbInfoData)
    throws DLPFunctionCallException
  {
    // Record layout by offset: 0 length, 1 misc flags, 2-3 database flags, 4-7 type, 8-11 creator,
    // 12-13 version, 14-17 modification number, 18-25 creation, 26-33 modification, 34-41 backup,
    // 42-43 index, 44 onward name. The 44-byte fixed part is what DLPDatabaseListGroup copies
    // before the name.
    int ptr = 0;
    try {

      boolean bogus = false;

      // first byte is the length of the struct
      int dbInfoDataLen = UnsignedByte.intValue(dbInfoData[ptr++]);
      // The declared length in byte 0 can be at most the array length. A longer claim is rejected
      // before any field is read.
      bogus = bogus | (dbInfoData.length < dbInfoDataLen);
      bogus = bogus | (dbInfoDataLen > (dbInfoData.length + 1));
      if (bogus) {
        throw new DLPFunctionCallException("DB Info record size mismatch!", Integer.MAX_VALUE);
      }

      setMiscFlags(dbInfoData[ptr++]); // read off the misc. flags

      setDatabaseFlags(UnsignedByte.unsignedBytes2Char(dbInfoData[ptr++],
                                                       dbInfoData[ptr++])); // read off db flags

      setType(UnsignedByte.unsignedBytes2Int(dbInfoData[ptr++],
                                             dbInfoData[ptr++],
                                             dbInfoData[ptr++],
                                             dbInfoData[ptr++])); // read type
 
      setCreator(UnsignedByte.unsignedBytes2Int(dbInfoData[ptr++],
                                                dbInfoData[ptr++],
                                                dbInfoData[ptr++],
                                                dbInfoData[ptr++])); // creator type

      setVersion(UnsignedByte.unsignedBytes2Char(dbInfoData[ptr++],
                                                dbInfoData[ptr++])); // version

      setModificationNumber(UnsignedByte.unsignedBytes2Int(dbInfoData[ptr++],
                                                           dbInfoData[ptr++],
                                                           dbInfoData[ptr++],
                                                           dbInfoData[ptr++]));

      // One 8-byte buffer is refilled for each of the three dates. Their order on the wire is
      // creation, modification, then backup, which differs from the field order above.
      byte[] dlpDateData = new byte[8];
      System.arraycopy(dbInfoData, ptr, dlpDateData, 0, 8); ptr += 8;
      setCreationTime(new DLP_Date(dlpDateData));

      System.arraycopy(dbInfoData, ptr, dlpDateData, 0, 8); ptr += 8;
      setModificationTime(new DLP_Date(dlpDateData));

      System.arraycopy(dbInfoData, ptr, dlpDateData, 0, 8); ptr += 8;
      setBackupTime(new DLP_Date(dlpDateData));
      
      setDatabaseIndex(UnsignedByte.unsignedBytes2Char(dbInfoData[ptr++],
                                                     dbInfoData[ptr++]));

      // name of database, retrieved from the rest of the data
      byte[] name = new byte[dbInfoData.length - ptr];
      System.arraycopy(dbInfoData, ptr, name, 0, name.length); ptr += name.length;
      // Decoded with the platform default charset.
      setName(new String(name));
    }
    catch (Throwable t) {
      // Any read past the end of a short array is also reported here, as DLPFunctionCallException,
      // rather than as an index exception.
      throw new DLPFunctionCallException(t.toString(), Integer.MAX_VALUE);
    }
  }

  /** Return the back up time. */
  public DLP_Date getBackupTime()
  {
    return backupTime;
  }

  /** Return the creation time. */
  public DLP_Date getCreationTime()
  {
    return creationTime;
  }

  /** Return creator id of database. */
  public int getCreator()
  {
    return creator;
  }

 /** Return the creator type string. */
  public String getCreatorID()
  {
    // i steps through 2^24, 2^16, 2^8 and 1, taking the most significant byte first. For example,
    // creator 0x61626364 gives bytes 0x61, 0x62, 0x63, 0x64. When the top bit is set, i*255 wraps
    // to 0xFF000000, and the negative quotient still casts to the right byte.
    byte[] result = new byte[4]; int count = 0;
    for(int i = (256 * 256 * 256) ; i > 0 ; i = i / 256) {
      result[count++] = (byte) ((creator & (i * 255)) / i);
    }
    return new String(result);
  }
 
  /** Return bitwise flags that determine database properties. */
  public char getDatabaseFlags()
  {
    return databaseFlags;
  }

  /** Return the database index. This value may not be set. */
  public char getDatabaseIndex()
  {
    return databaseIndex;
  }

  /** Return miscellaneous database flags. */
  public byte getMiscFlags()
  {
    return miscFlags;
  }

  /** Return the modification number. */
  public int getModificationNumber()
  {
    return modificationNumber;
  }

  /** Return the last modification time of the database. */
  public DLP_Date getModificationTime()
  {
    return modificationTime;
  }

  /** Return the name of the database. */
  public String getName()
  {
    // trim() strips spaces and control characters such as NUL, so the result never has the zero
    // padding. The name must have been set, or this call throws.
    return name.trim();
  }

  /** Return the type of the database. */
  public int getType()
  {
    return type;
  }

   /** Return the type string. */
  public String getTypeID()
  {
    byte[] result = new byte[4]; int count = 0;
    for(int i = (256 * 256 * 256) ; i > 0 ; i = i / 256) {
      result[count++] = (byte) ((type & (i * 255)) / i);
    }
    return new String(result);
  }
  
  /** Return a unique string identifier for this database. */
  String getUniqueDBID()
  {
    // Used as a file name by DLPDatabaseSet. Names that differ only by a space versus an
    // underscore give the same ID.
    return getName().replace(' ', '_');
  }

  /** Return the version of the database. */
  public int getVersion()
  {
    return version;
  }

  void setBackupTime(DLP_Date value)
  {
    backupTime = value;
  }

  void setCreationTime(DLP_Date value)
  {
    creationTime = value;
  }

  void setCreator(int value)
  {
    creator = value;
  }

  void setDatabaseFlags(char value)
  {
    databaseFlags = value;
  }

  void setDatabaseIndex(char value)
  {
     databaseIndex = value;
  }

  void setMiscFlags(byte value)
  {
    miscFlags = value;
  }

  void setModificationNumber(int value)
  {
    modificationNumber = value;
  }

  void setModificationTime(DLP_Date value)
  {
    modificationTime = value;
  }

  void setName(String value)
  {
    name = value;
  }

  void setType(int value)
  {
    type = value;
  }

  void setVersion(int value)
  {
    version = value;
  }

  /**
   * This method will test to see if a particular database flag is set.
   * @param flag The character masks that represent the database flag tested for.
   */
  public boolean checkDatabaseFlag(char flag)
  {
    // True when any bit of the mask is set, not only when all of them are.
    return
      ((databaseFlags & flag) != 0);
  }

  /**
   * This method will test to see if a particular misc. flag is set. This class defines the possible
   * flag masks.
   * @param flag The character masks that represent tje misc flag tested for.
   */
  public boolean checkMiscFlag(byte flag)
  {
    return
      ((miscFlags & flag) != 0);
  }

  /** This method returns a formatted representation of this info block. */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("  Database Flags:      ");
    // Bits with no label here, such as 0x0040, print nothing. NONE appears only when all bits are
    // zero, so an unlabelled bit alone gives an empty list.
    if ((databaseFlags & 0x0001) == 0x0001) {
      sb.append("RESOURCE_DATABASE ");
    }
    if ((databaseFlags & 0x0002) == 0x0002) {
      sb.append("READ_ONLY ");
    }
    if ((databaseFlags & 0x0004) == 0x0004) {
      sb.append("APP_INFO_DIRTY ");
    }
    if ((databaseFlags & 0x0008) == 0x0008) {
      sb.append("BACKUP_FLAG ");
    }
    if ((databaseFlags & 0x0010) == 0x0010) {
      sb.append("INSTALL_NEWER ");
    }
    if ((databaseFlags & 0x0020) == 0x0020) {
      sb.append("RESET_AFTER_INSTALL ");
    }
    if ((databaseFlags & 0x0080) == 0x0080) {
      sb.append("COPY_PREVENTION ");
    }
    if ((databaseFlags & 0x8000) == 0x8000) {
      sb.append("DB_OPEN ");
    }
    if (databaseFlags == 0) {
      sb.append("NONE");
    }
    sb.append("\n");

    sb.append("  Misc. Flags:         ");
    // Comparing with the byte constant keeps both sides sign-extended the same way. Against the
    // int literal 0x80, the test on 0x80 would never be true.
    if ((miscFlags & EXCLUDE_FROM_SYNC) == EXCLUDE_FROM_SYNC) {
      sb.append("EXCLUDE_FROM_SYNC ");
    }
    if ((miscFlags & RAM_BASED) == RAM_BASED) {
      sb.append("RAM_BASED ");
    }
    if (miscFlags == 0) {
      sb.append("NONE");
    }
    sb.append("\n");

    sb.append("  Database Name:       " + name.trim() + "\n");
    sb.append("  Database Type #:     " + getType() + "\n");
    sb.append("  Database Creator #:  " + getCreator() + "\n");
    sb.append("  Database Type:       " + getTypeID() + "\n");
    sb.append("  Database Creator:    " + getCreatorID() + "\n");
    sb.append("  Database Version:    " + version + "\n");
    sb.append("  Modification Number: " + modificationNumber + "\n");
    // All three dates must be set, or toString() throws.
    sb.append("  Creation Time:       " + creationTime.toString() + "\n");
    sb.append("  Backup Time:         " + backupTime.toString() + "\n");
    sb.append("  Modification Time:   " + modificationTime.toString() + "\n");
    sb.append("  Database Index:      ");
    if (getDatabaseIndex() == UNKNOWN_DB_INDEX) {
      sb.append("Unknown\n");
    }
    else {
      // The cast prints the index as a number instead of as a character.
      sb.append((int) getDatabaseIndex());
    }

    return sb.toString();
  }

}
