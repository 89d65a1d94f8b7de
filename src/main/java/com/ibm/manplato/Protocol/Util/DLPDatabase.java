package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Vector;

/**
 * A whole handheld database: its information record, its records (DLPRecord) or resources
 * (DLPResource), and its application and sort blocks. It is kept in backup sets as it is, and
 * read from or written to the standard database file (.pdb for records, .prc for resources).
 */
public class DLPDatabase implements Serializable
{
  // length of the file header, up to and including the entry count
  private static final int HEADER_SIZE = 78;
  private static final int NAME_SIZE = 32;

  private boolean resourceDb;
  private DLPDatabaseInfo databaseInfo;
  private Vector elements = new Vector();
  private DLPBlock applicationBlock = null;
  private DLPBlock sortBlock = null;

  public DLPDatabase(boolean isResourceDb, DLPDatabaseInfo info)
  {
    resourceDb = isResourceDb;
    databaseInfo = info;
  }

  /**
   * Reads a database file (.pdb or .prc).
   * @param fileName the path of the file
   * @exception IOException if the file cannot be read
   * @exception DatabaseFormatException if the file is not a database file
   */
  public DLPDatabase(String fileName)
    throws IOException, DatabaseFormatException
  {
    byte[] f = Files.readAllBytes(new File(fileName).toPath());
    if (f.length < HEADER_SIZE) {
      throw new DatabaseFormatException("File too short for a database header: " + fileName);
    }
    int nameLength = 0;
    while (nameLength < NAME_SIZE && f[nameLength] != 0) {
      nameLength++;
    }
    if (nameLength == 0 || nameLength == NAME_SIZE) {
      throw new DatabaseFormatException("No database name in " + fileName);
    }
    databaseInfo = new DLPDatabaseInfo();
    databaseInfo.setName(new String(f, 0, nameLength));
    databaseInfo.setDatabaseFlags(UnsignedByte.unsignedBytes2Char(f[32], f[33]));
    databaseInfo.setVersion(UnsignedByte.unsignedBytes2Char(f[34], f[35]));
    databaseInfo.setCreationTime(toDate(getInt(f, 36)));
    databaseInfo.setModificationTime(toDate(getInt(f, 40)));
    databaseInfo.setBackupTime(toDate(getInt(f, 44)));
    databaseInfo.setModificationNumber(getInt(f, 48));
    databaseInfo.setType(getInt(f, 60));
    databaseInfo.setCreator(getInt(f, 64));
    databaseInfo.setDatabaseIndex(DLPDatabaseInfo.UNKNOWN_DB_INDEX);
    resourceDb = databaseInfo.checkDatabaseFlag('\u0001');

    int count = UnsignedByte.unsignedBytes2Char(f[76], f[77]);
    int entrySize = resourceDb ? 10 : 8;
    if (f.length < HEADER_SIZE + count * entrySize) {
      throw new DatabaseFormatException("Entry list truncated in " + fileName);
    }
    // offsets of the app block, the sort block and each entry, in file order
    int[] offsets = new int[count + 2];
    offsets[0] = getInt(f, 52);
    offsets[1] = getInt(f, 56);
    for (int i = 0; i < count; i++) {
      offsets[i + 2] = getInt(f, HEADER_SIZE + i * entrySize + (resourceDb ? 6 : 0));
    }
    int previous = HEADER_SIZE + count * entrySize;
    for (int i = 0; i < offsets.length; i++) {
      if (offsets[i] == 0 && i < 2) {
        continue;
      }
      if (offsets[i] < previous || offsets[i] > f.length) {
        throw new DatabaseFormatException("Bad data offset in " + fileName);
      }
      previous = offsets[i];
    }
    if (offsets[0] != 0) {
      applicationBlock = new DLPBlock(0, slice(f, offsets, 0));
    }
    if (offsets[1] != 0) {
      sortBlock = new DLPBlock(0, slice(f, offsets, 1));
    }
    for (int i = 0; i < count; i++) {
      byte[] data = slice(f, offsets, i + 2);
      int entry = HEADER_SIZE + i * entrySize;
      if (resourceDb) {
        DLPResource resource = new DLPResource();
        resource.setResourceType(getInt(f, entry));
        resource.setResourceID(UnsignedByte.unsignedBytes2Char(f[entry + 4], f[entry + 5]));
        resource.setIndex((char) i);
        resource.setResourceSize((char) data.length);
        resource.setData(data);
        elements.addElement(resource);
      }
      else {
        DLPRecord record = new DLPRecord();
        record.attributes = (byte) (f[entry + 4] & 0xF0);
        record.category = (byte) (f[entry + 4] & 0x0F);
        record.recordID = getInt(f, entry + 4) & 0xFFFFFF;
        record.index = (char) i;
        record.recordSize = (char) data.length;
        record.data = data;
        elements.addElement(record);
      }
    }
  }

  private static int getInt(byte[] f, int offset)
  {
    return UnsignedByte.unsignedBytes2Int(f[offset], f[offset + 1], f[offset + 2], f[offset + 3]);
  }

  private static DLP_Date toDate(int seconds)
    throws DatabaseFormatException
  {
    try {
      return (seconds == 0) ? new DLP_Date(new byte[8]) : new DLP_Date(DLP_Date.seconds2Calendar(seconds));
    }
    catch (InvalidDLPDateException e) {
      throw new DatabaseFormatException(e.toString());
    }
  }

  private static int toSeconds(DLP_Date date)
  {
    return (date == null || date.toString().equals("null")) ? 0 : date.convertToSeconds();
  }

  /** Returns the bytes from offsets[i] up to the next offset that is set, or to the end. */
  private static byte[] slice(byte[] f, int[] offsets, int i)
  {
    int end = f.length;
    for (int j = i + 1; j < offsets.length; j++) {
      if (offsets[j] != 0) {
        end = offsets[j];
        break;
      }
    }
    byte[] data = new byte[end - offsets[i]];
    System.arraycopy(f, offsets[i], data, 0, data.length);
    return data;
  }

  public void addElement(Object element)
  {
    elements.addElement(element);
  }

  /**
   * Writes this database as a standard database file into the given directory, named after
   * the database, with .prc for a resource database and .pdb for a record database.
   */
  public void exportDatabase(String dir)
  {
    File target = new File(dir, getUniqueDBID() + (resourceDb ? ".prc" : ".pdb"));
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      int count = getElements();
      int offset = HEADER_SIZE + count * (resourceDb ? 10 : 8) + 2;
      byte[] name = new byte[NAME_SIZE];
      byte[] nameBytes = databaseInfo.getName().getBytes();
      System.arraycopy(nameBytes, 0, name, 0, Math.min(nameBytes.length, NAME_SIZE - 1));
      out.write(name);
      out.writeShort(databaseInfo.getDatabaseFlags());
      out.writeShort(databaseInfo.getVersion());
      out.writeInt(toSeconds(databaseInfo.getCreationTime()));
      out.writeInt(toSeconds(databaseInfo.getModificationTime()));
      out.writeInt(toSeconds(databaseInfo.getBackupTime()));
      out.writeInt(databaseInfo.getModificationNumber());
      out.writeInt(applicationBlock == null ? 0 : offset);
      if (applicationBlock != null) {
        offset += applicationBlock.getData().length;
      }
      out.writeInt(sortBlock == null ? 0 : offset);
      if (sortBlock != null) {
        offset += sortBlock.getData().length;
      }
      out.writeInt(databaseInfo.getType());
      out.writeInt(databaseInfo.getCreator());
      out.writeInt(0); // unique ID seed
      out.writeInt(0); // next record list
      out.writeShort(count);
      for (int i = 0; i < count; i++) {
        if (resourceDb) {
          DLPResource resource = (DLPResource) getElement(i);
          out.writeInt(resource.getResourceType());
          out.writeShort(resource.getResourceID());
          out.writeInt(offset);
          offset += resource.getData().length;
        }
        else {
          DLPRecord record = (DLPRecord) getElement(i);
          out.writeInt(offset);
          out.writeInt(((record.getAttributes() & 0xF0 | record.getCategory() & 0x0F) << 24)
                       | (record.getRecordID() & 0xFFFFFF));
          offset += record.getData().length;
        }
      }
      out.writeShort(0); // gap before the data
      if (applicationBlock != null) {
        out.write(applicationBlock.getData());
      }
      if (sortBlock != null) {
        out.write(sortBlock.getData());
      }
      for (int i = 0; i < count; i++) {
        out.write(resourceDb ? ((DLPResource) getElement(i)).getData() : ((DLPRecord) getElement(i)).getData());
      }
      FileOutputStream fos = new FileOutputStream(target);
      fos.write(bytes.toByteArray());
      fos.close();
    }
    catch (IOException e) {
      System.out.println("Unable to export database " + databaseInfo.getName() + ": " + e.toString());
    }
  }

  public DLPBlock getApplicationBlock()
  {
    return applicationBlock;
  }

  public DLPDatabaseInfo getDatabaseInfo()
  {
    return databaseInfo;
  }

  public Object getElement(int i)
  {
    return elements.elementAt(i);
  }

  /** Returns the number of records or resources. */
  public int getElements()
  {
    return elements.size();
  }

  public DLPBlock getSortBlock()
  {
    return sortBlock;
  }

  /** Return a unique string identifier for this database, usable as a file name. */
  public String getUniqueDBID()
  {
    return databaseInfo.getUniqueDBID();
  }

  public void setApplicationBlock(DLPBlock block)
  {
    applicationBlock = block;
  }

  public void setSortBlock(DLPBlock block)
  {
    sortBlock = block;
  }
}
