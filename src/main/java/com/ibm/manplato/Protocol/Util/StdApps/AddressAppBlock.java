/*
 * Holds an address book's application settings: 22 field labels, each with a renamed flag, plus a
 * country code and a sort-by-company flag. It converts them to and from appData and back. The
 * DLPBlock constructor calls the superclass first and then parseFields, which reads appData.
 * getData rebuilds appData through generateData, lets the superclass build data from it, and
 * returns data.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Tools.StringManipulator;
import com.ibm.manplato.Tools.UnsignedByte;

public class AddressAppBlock extends AppBlock {
  
  public AddressAppBlock() {
    // Labels start as empty strings so that generateData's getBytes call has a value for every
    // slot. Renamed flags start false, the country is AUSTRALIA and sorting by company is off.
    for (int i=0; i<NUM_FIELD_LABELS; i++) fieldLabels[i] = "";
  }

  public AddressAppBlock(DLPBlock block) {
    super(block);
    parseFields();
  }
  
  protected void generateData() {
    int size = 0;   
    int offset = 0;
    // The layout is 4 bitmap bytes, 22 slots of 16 bytes and 4 trailing bytes, so 4 + 352 + 4 =
    // 360 bytes.
    size = 4 + (NUM_FIELD_LABELS * 16) + 4; // fieldBitmap, fieldChars, countryCode, sortByCompany, padding(2)
    appData = new byte[size];
    
    int modifiedFieldLabelBitmap = 0;
    // Bit i is set when label i is flagged as renamed. Only bits 0 to 21 can be set, so the top
    // byte is always zero.
    for (int i=0; i<NUM_FIELD_LABELS; i++) if (isFieldModified(i)) modifiedFieldLabelBitmap |= (1 << i);
    // The bitmap is written big-endian. For example, labels 0 and 2 give 0x05, which is written as
    // bytes 00 00 00 05.
    appData[offset++] = (byte) (((modifiedFieldLabelBitmap & 0xff000000) / (256*256*256)) & 0x00ff);
    appData[offset++] = (byte) (((modifiedFieldLabelBitmap & 0xff0000) / (256*256)) & 0x00ff);
    appData[offset++] = (byte) (((modifiedFieldLabelBitmap & 0xff00) / (256)) & 0x00ff);
    appData[offset++] = (byte) (((modifiedFieldLabelBitmap & 0xff) / (1)) & 0x00ff);
    
    for (int i=0; i<NUM_FIELD_LABELS; i++) {
      // Each label gets a fixed 16-byte slot, cut to 16 bytes or padded with zeros; a null label
      // throws here.
      byte[] temp = getFieldLabel(i).getBytes();
      for (int j=0; j<16; j++) appData[offset++] = (j < temp.length) ? temp[j] : 0;
    }
    appData[offset++] = getCountryCode();
    if (getSortByCompany()) appData[offset++] = (byte) 0x01; else appData[offset++] = 0x00;
    appData[offset++] = 0x00;
    appData[offset++] = 0x00;
    
    
    // The superclass step runs last because it works from appData, which must already be complete.
    super.generateData();
  }
  
  public byte[] getData() {
    // The block is regenerated on each call, so changes made through the setters always show up.
    generateData();
    return data;
  }
  
  private boolean[] fieldLabelRenamed = new boolean[NUM_FIELD_LABELS];
  private String[] fieldLabels = new String[NUM_FIELD_LABELS];
  private byte countryCode = AddressAppBlock.AUSTRALIA;
  private boolean sortByCompany = false;
  
  private void parseFields() {
    int offset = 0;
    // Java evaluates arguments left to right, so the four bytes come from offsets 0 to 3, where
    // generateData wrote the bitmap.
    int modifiedFieldLabelBitmap = UnsignedByte.unsignedBytes2Int(appData[offset++],
                                                                  appData[offset++],
                                                                  appData[offset++],
                                                                  appData[offset++]);
    for (int i=0; i<NUM_FIELD_LABELS; i++) {
      fieldLabelRenamed[i] = ((modifiedFieldLabelBitmap & (1 << i)) != 0);
    }
    for (int i=0; i<NUM_FIELD_LABELS; i++) {
      byte[] tempName = new byte[16];
      for (int j=0; j<16; j++) tempName[j] = appData[offset++];
      // The slot is decoded with the platform default charset, the same one getBytes uses when
      // writing.
      setFieldLabel(StringManipulator.strip(new String(tempName)), i);
    }
    setCountryCode(appData[offset++]);
    // A zero byte leaves the flag at its initial false; the two padding bytes are not read.
    if (appData[offset++] != 0) setSortByCompany(true);
  }
  
  /**
   * These values are stored as the single country byte that follows the label slots.
   */
  public static final byte AUSTRALIA     = 0;
	public static final byte AUSTRIA       = 1;
  public static final byte BELGIUM       = 2;
	public static final byte BRAZIL        = 3;
  public static final byte CANADA        = 4;
	public static final byte DENMARK       = 5;
  public static final byte FINLAND       = 6;
	public static final byte FRANCE        = 7;
  public static final byte GERMANY       = 8;
	public static final byte HONGKONG      = 9;
  public static final byte ICELAND       = 10;
	public static final byte IRELAND       = 11;
  public static final byte ITALY         = 12;
	public static final byte JAPAN         = 13;
  public static final byte LUXEMBOURG    = 14; 
	public static final byte MEXICO        = 15;
	public static final byte NETHERLANDS   = 16;
  public static final byte NEWZEALAND    = 17;
	public static final byte NORWAY        = 18;
  public static final byte SPAIN         = 19;
  public static final byte SWEDEN        = 20;
  public static final byte SWITZERLAND   = 21;
  public static final byte UNITEDKINGDOM = 22;
  public static final byte UNITEDSTATES  = 23;
  
  public static final int NUM_FIELD_LABELS = 22;
  
  
  public void setCountryCode(byte newValue) {
    countryCode = newValue;
  }
  
  public byte getCountryCode() {
    return countryCode;
  }
  
  public boolean isFieldModified(int index) {
    // The index is taken modulo 22, so index 23 reads label 1. A negative index leaves a negative
    // remainder and throws ArrayIndexOutOfBoundsException.
    return fieldLabelRenamed[index%NUM_FIELD_LABELS];
  }
  
  
  public void setFieldLabel(String label, int index) {
    // The renamed flag for this label is not changed by setting it.
    fieldLabels[index%NUM_FIELD_LABELS] = label;
  }
  
  public String getFieldLabel(int index) {
    return fieldLabels[index%NUM_FIELD_LABELS];
  }
  
  public void setSortByCompany(boolean newValue) {
    sortByCompany = newValue;
  }
  
  public boolean getSortByCompany() {
    return sortByCompany;
  }
  
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append(super.toString());
    
    buf.append("CountryCode:    "+getCountryCode()+"\n");
    buf.append("SortByCompany: "+getSortByCompany()+"\n");

    for (int i=0; i<NUM_FIELD_LABELS; i++) buf.append("  Label "+i+": "+getFieldLabel(i)+" Modified: "+isFieldModified(i)+"\n");
    
    return buf.toString();
  }
}
