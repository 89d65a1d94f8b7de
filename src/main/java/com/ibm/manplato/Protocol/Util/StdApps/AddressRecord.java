/*
 * Converts an address entry between a flat byte array and separate text fields. The copying
 * constructor takes header values and bytes from another record, then parseFields decodes them.
 * Each getData call runs generateData, which rebuilds data and the record size from the current
 * field values, so setter changes show up only in bytes fetched afterwards. The byte layout is a
 * leading byte, three bytes of 4-bit values (the list-display value and five phone label codes), a
 * four-byte flag word marking which fields are present, a company-offset byte, and then one
 * NUL-terminated string per present field in a fixed order. Both toString methods print the header
 * values and every non-null field with labels padded to a common width.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Tools.StringManipulator;
import com.ibm.manplato.Tools.UnsignedByte;

import java.util.ResourceBundle;

/**
 * This class allows users to reference information about an Address.
 */
public class AddressRecord extends DLPRecord {

  // Variables
  private static ResourceBundle resManplatoSyncResources
      = ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

  /**
   * All strings start as null. The encoder treats null and empty strings alike: neither sets a
   * flag or writes any bytes.
   */
  private String lastName = null;
  private String firstName = null;
  private String title = null;
  private String company = null;
  /**
   * The five phone slots, indexed 0 to 4, pair with PHONE1_FLAG to PHONE5_FLAG and with the
   * phoneFieldOrders slot of the same index.
   */
  private String[] phones = new String[5];
  private String address = null;
  private String city = null;
  private String state = null;
  private String zipCode = null;
  private String country = null;
  /**
   * The four custom slots pair with CUSTOM1_FLAG to CUSTOM4_FLAG.
   */
  private String[] customFields = new String[4];
  private String note = null;
  /**
   * The encoder stores this in the high 4 bits of header byte 1, so only values 0 to 15 survive a
   * round trip.
   */
  private int displayForList = 0; // determines which info is displayed in the PDA's list of addresses
  /**
   * Each slot holds the label code of the phone with the same index, such as HOME_LABEL for
   * phones[1]. Each code is packed into 4 bits, so a value above 15 spills into the neighbouring
   * nibble when encoded.
   */
  private int[] phoneFieldOrders = new int[5];

  // Flags
  public static final int NOTE_FLAG = 0x040000;
  /**
   * Each flag is one bit of the content-flag word. From LASTNAME_FLAG at bit 0 up to NOTE_FLAG at
   * bit 18, the bits follow the order in which the field strings are written and read, except that
   * TITLE_FLAG is written after COUNTRY_FLAG.
   */
  public static final int CUSTOM4_FLAG = 0x020000;
  public static final int CUSTOM3_FLAG = 0x010000;
  public static final int CUSTOM2_FLAG = 0x008000;
  public static final int CUSTOM1_FLAG = 0x004000;
  public static final int TITLE_FLAG = 0x002000;
  public static final int COUNTRY_FLAG = 0x001000;
  public static final int ZIPCODE_FLAG = 0x000800;
  public static final int STATE_FLAG = 0x000400;
  public static final int CITY_FLAG = 0x000200;
  public static final int ADDRESS_FLAG = 0x000100;
  public static final int PHONE5_FLAG = 0x000080;
  public static final int PHONE4_FLAG = 0x000040;
  public static final int PHONE3_FLAG = 0x000020;
  public static final int PHONE2_FLAG = 0x000010;
  public static final int PHONE1_FLAG = 0x000008;
  public static final int COMPANY_FLAG = 0x000004;
  public static final int FIRSTNAME_FLAG = 0x000002;
  public static final int LASTNAME_FLAG = 0x000001;

  // Phone labels
  public static final int WORK_LABEL = 0;
  /**
   * These codes are the values kept in phoneFieldOrders and turned into text by
   * getPhoneFieldTitle. All eight fit in 4 bits.
   */
  public static final int HOME_LABEL = 1;
  public static final int FAX_LABEL = 2;
  public static final int OTHER_LABEL = 3;
  public static final int EMAIL_LABEL = 4;
  public static final int MAIN_LABEL = 5;
  public static final int PAGER_LABEL = 6;
  public static final int MOBILE_LABEL = 7;

  /**
   * Leaves every string null and every label code and the display value at 0, which is WORK_LABEL
   * for the phones.
   */
  public AddressRecord() {
  }

  /**
   * Copies the base header values and the data bytes, then decodes the bytes into fields. If
   * record is itself an AddressRecord, its getData rebuilds the bytes from its fields first. The
   * data must hold at least the 9 header bytes, or parsing throws ArrayIndexOutOfBoundsException.
   */
  public AddressRecord(DLPRecord record) {
    recordID = record.getRecordID();
    index = record.getIndex();
    recordSize = record.getRecordSize();
    attributes = record.getAttributes();
    category = record.getCategory();
    data = record.getData();
    // This must run after data is assigned above, since it reads only from data.
    parseFields();
  }

  /**
   * Works in two passes. The first pass sums the exact size and builds the flag word, and the
   * second pass writes the bytes. Both passes must test the same conditions in the same field
   * order, or the writes overrun or underfill the array. Example: last name "Li" and phones[0]
   * "555" give size 9 + 3 + 4 = 16 and flags 0x09. getBytes uses the platform default charset, so
   * byte counts can exceed character counts.
   */
  private void generateData() {
    // The header is 9 bytes: one zero byte, three bytes of packed 4-bit values, four bytes of
    // content flags and one company-offset byte. Each field adds its byte length plus one byte for
    // the NUL terminator.
    int size = 9;
    int i = 0;
    int contentFlags = 0;

    if ((getLastName() != null) && (getLastName().length() > 0)) {
      size += getLastName().getBytes().length + 1;
      contentFlags |= (LASTNAME_FLAG);
    }

    if ((getFirstName() != null) && (getFirstName().length() > 0)) {
      size += getFirstName().getBytes().length + 1;
      contentFlags |= (FIRSTNAME_FLAG);
    }

    if ((getCompany() != null) && (getCompany().length() > 0)) {
      size += getCompany().getBytes().length + 1;
      contentFlags |= (COMPANY_FLAG);
    }

    if ((getPhones(0) != null) && (getPhones(0).length() > 0)) {
      size += getPhones(0).getBytes().length + 1;
      contentFlags |= (PHONE1_FLAG);
    }

    if ((getPhones(1) != null) && (getPhones(1).length() > 0)) {
      size += getPhones(1).getBytes().length + 1;
      contentFlags |= (PHONE2_FLAG);
    }

    if ((getPhones(2) != null) && (getPhones(2).length() > 0)) {
      size += getPhones(2).getBytes().length + 1;
      contentFlags |= (PHONE3_FLAG);
    }

    if ((getPhones(3) != null) && (getPhones(3).length() > 0)) {
      size += getPhones(3).getBytes().length + 1;
      contentFlags |= (PHONE4_FLAG);
    }

    if ((getPhones(4) != null) && (getPhones(4).length() > 0)) {
      size += getPhones(4).getBytes().length + 1;
      contentFlags |= (PHONE5_FLAG);
    }

    if ((getAddress() != null) && (getAddress().length() > 0)) {
      size += getAddress().getBytes().length + 1;
      contentFlags |= (ADDRESS_FLAG);
    }

    if ((getCity() != null) && (getCity().length() > 0)) {
      size += getCity().getBytes().length + 1;
      contentFlags |= (CITY_FLAG);
    }

    if ((getState() != null) && (getState().length() > 0)) {
      size += getState().getBytes().length + 1;
      contentFlags |= (STATE_FLAG);
    }

    if ((getZipCode() != null) && (getZipCode().length() > 0)) {
      size += getZipCode().getBytes().length + 1;
      contentFlags |= (ZIPCODE_FLAG);
    }

    if ((getCountry() != null) && (getCountry().length() > 0)) {
      size += getCountry().getBytes().length + 1;
      contentFlags |= (COUNTRY_FLAG);
    }

    if ((getTitle() != null) && (getTitle().length() > 0)) {
      size += getTitle().getBytes().length + 1;
      contentFlags |= (TITLE_FLAG);
    }

    if ((getCustomField(0) != null) && (getCustomField(0).length() > 0)) {
      size += getCustomField(0).getBytes().length + 1;
      contentFlags |= (CUSTOM1_FLAG);
    }

    if ((getCustomField(1) != null) && (getCustomField(1).length() > 0)) {
      size += getCustomField(1).getBytes().length + 1;
      contentFlags |= (CUSTOM2_FLAG);
    }

    if ((getCustomField(2) != null) && (getCustomField(2).length() > 0)) {
      size += getCustomField(2).getBytes().length + 1;
      contentFlags |= (CUSTOM3_FLAG);
    }

    if ((getCustomField(3) != null) && (getCustomField(3).length() > 0)) {
      size += getCustomField(3).getBytes().length + 1;
      contentFlags |= (CUSTOM4_FLAG);
    }

    if ((getNote() != null) && (getNote().length() > 0)) {
      size += getNote().getBytes().length + 1;
      contentFlags |= (NOTE_FLAG);
    }

    // This replaces any earlier data array, including one copied in by the constructor.
    data = new byte[size];

    // The leading byte is always written as zero.
    data[i++] = 0;

    // The display value takes the high nibble and phone 5's label the low nibble. For example,
    // display 1 with phone 5 label 4 gives 0x14. The next two bytes pair phones 4 and 3, then
    // phones 2 and 1.
    data[i++] = (byte) (getDisplayForList() * 16 + getPhoneField(4));
    data[i++] = (byte) (getPhoneField(3) * 16 + getPhoneField(2));
    data[i++] = (byte) (getPhoneField(1) * 16 + getPhoneField(0));

    // The flag word is written big-endian. For example, flags 0x040009 become bytes 00 04 00 09.
    // The flags used here never reach bit 24, so the first byte is always 0.
    data[i++] = (byte) ((contentFlags & 0xFF000000) / 0x01000000);
    data[i++] = (byte) ((contentFlags & 0x00FF0000) / 0x00010000);
    data[i++] = (byte) ((contentFlags & 0x0000FF00) / 0x00000100);
    data[i++] = (byte) ((contentFlags & 0x000000FF) / 0x00000001);

    data[i++] = 0; // company field offset, set below when a company is present

    if ((getLastName() != null) && (getLastName().length() > 0)) {
      byte [] temp = getLastName().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getFirstName() != null) && (getFirstName().length() > 0)) {
      byte [] temp = getFirstName().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCompany() != null) && (getCompany().length() > 0)) {
      // The offset counts from the offset byte itself. For example, last name "Li" fills bytes 9
      // to 11 with its NUL, so the company starts at 12 and this stores 4. The value is a single
      // byte, so offsets above 255 wrap.
      data[8] = (byte) (i - 8);

      byte [] temp = getCompany().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getPhones(0) != null) && (getPhones(0).length() > 0)) {
      byte [] temp = getPhones(0).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getPhones(1) != null) && (getPhones(1).length() > 0)) {
      byte [] temp = getPhones(1).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getPhones(2) != null) && (getPhones(2).length() > 0)) {
      byte [] temp = getPhones(2).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getPhones(3) != null) && (getPhones(3).length() > 0)) {
      byte [] temp = getPhones(3).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getPhones(4) != null) && (getPhones(4).length() > 0)) {
      byte [] temp = getPhones(4).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getAddress() != null) && (getAddress().length() > 0)) {
      byte [] temp = getAddress().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCity() != null) && (getCity().length() > 0)) {
      byte [] temp = getCity().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getState() != null) && (getState().length() > 0)) {
      byte [] temp = getState().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getZipCode() != null) && (getZipCode().length() > 0)) {
      byte [] temp = getZipCode().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCountry() != null) && (getCountry().length() > 0)) {
      byte [] temp = getCountry().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getTitle() != null) && (getTitle().length() > 0)) {
      byte [] temp = getTitle().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCustomField(0) != null) && (getCustomField(0).length() > 0)) {
      byte [] temp = getCustomField(0).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCustomField(1) != null) && (getCustomField(1).length() > 0)) {
      byte [] temp = getCustomField(1).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCustomField(2) != null) && (getCustomField(2).length() > 0)) {
      byte [] temp = getCustomField(2).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getCustomField(3) != null) && (getCustomField(3).length() > 0)) {
      byte [] temp = getCustomField(3).getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    if ((getNote() != null) && (getNote().length() > 0)) {
      byte [] temp = getNote().getBytes();

      for (int j = 0; j < temp.length; j++) {
        data[i++] = temp[j];
      }
      data[i++] = 0;
    }

    // At this point i equals the computed size. The char cast keeps only the low 16 bits.
    setRecordSize((char) i);
  }

  public String getAddress() {
    return address;
  }

  public String getCity() {
    return city;
  }

  public String getCompany() {
    return company;
  }

  public String getCountry() {
    return country;
  }

  public String getCustomField(int i) {
    return customFields[i % 5];
  }

  /**
   * Regenerates and returns the data field in the record.
   * @return The data field in the record.
   */
  public byte[] getData() {
    // Because data is rebuilt here, the record size also changes only on this call. Reading
    // getRecordSize before calling getData can return a stale value.
    generateData();
    return data;
  }

  public int getDisplayForList() {
    return displayForList;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getNote() {
    return note;
  }

  /**
   * Returns the label code for phone slot i, with i wrapped modulo 5.
   */
  public int getPhoneField(int i) {
    return phoneFieldOrders[i % 5];
  }

  /**
   * Turns a label code into resource-bundle text. Codes 0 to 7 map to named entries. Any other
   * code, for example 9, gives the "Unknown" entry followed by " (9):".
   */
  public String getPhoneFieldTitle(int fieldID) {
    switch (fieldID) {
      case WORK_LABEL:
        return resManplatoSyncResources.getString("Work_Phone");
      case HOME_LABEL:
        return resManplatoSyncResources.getString("Home_Phone");
      case FAX_LABEL:
        return resManplatoSyncResources.getString("Fax");
      case OTHER_LABEL:
        return resManplatoSyncResources.getString("Other");
      case EMAIL_LABEL:
        return resManplatoSyncResources.getString("E-Mail");
      case MAIN_LABEL:
        return resManplatoSyncResources.getString("Main_Phone");
      case PAGER_LABEL:
        return resManplatoSyncResources.getString("Pager");
      case MOBILE_LABEL:
        return resManplatoSyncResources.getString("Mobile_Phone");
      default:
        return resManplatoSyncResources.getString("Unknown") + " (" + fieldID + "):";
    }
  }

  /**
   * The index wraps modulo 5, so 5 reads slot 0. A negative index gives a negative remainder and
   * throws ArrayIndexOutOfBoundsException.
   */
  public String getPhones(int i) {
    return phones[i % 5];
  }

  public String getState() {
    return state;
  }

  public String getTitle() {
    return title;
  }

  public String getZipCode() {
    return zipCode;
  }

  /**
   * Decodes data in the same order that generateData writes it. Fields whose flag is clear keep
   * their current values, which are null on a newly built record. Each string starts where the
   * previous field's length ends, so the counts from getLength alone keep the fields aligned. The
   * company-offset byte is never used for that.
   */
  private void parseFields() {
    int i = 0;
    int contentFlags = 0;

    ++i; // skip the unknown byte

    // The mask and division keep the result between 0 and 15. Byte 0x14 gives display 1 here and
    // phone 5 label 4 on the next line.
    setDisplayForList((byte) ((data[i] & 0xf0) / 16));

    // i moves forward only after the low nibble is read, because both values share one byte.
    phoneFieldOrders[4] = data[i++] & 0xf;

    // Same split for the byte holding phone 4 (high nibble) and phone 3 (low nibble).
    phoneFieldOrders[3] = (byte) ((data[i] & 0xf0) / 16);
    phoneFieldOrders[2] = data[i++] & 0xf;

    // Same split for phone 2 (high nibble) and phone 1 (low nibble).
    phoneFieldOrders[1] = (byte) ((data[i] & 0xf0) / 16);
    phoneFieldOrders[0] = data[i++] & 0xf;

    // Java evaluates arguments left to right, so the four i++ reads take bytes 4, 5, 6 and 7 in
    // order.
    contentFlags = UnsignedByte.unsignedBytes2Int(data[i++], data[i++], data[i++], data[i++]);

    // Skips the company-offset byte at position 8. The company is found by walking through the
    // strings in order instead.
    ++i; // skip the unknown param

    if ((contentFlags & LASTNAME_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      // The String constructor decodes with the platform default charset, matching the getBytes
      // call used when encoding.
      lastName = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & FIRSTNAME_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      firstName = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & COMPANY_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      company = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & PHONE1_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      phones[0] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & PHONE2_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      phones[1] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & PHONE3_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      phones[2] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & PHONE4_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      phones[3] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & PHONE5_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      phones[4] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & ADDRESS_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      address = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & CITY_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      city = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & STATE_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      state = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & ZIPCODE_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      zipCode = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & COUNTRY_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      country = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & TITLE_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      title = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & CUSTOM1_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      customFields[0] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & CUSTOM2_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      customFields[1] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & CUSTOM3_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      customFields[2] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & CUSTOM4_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      customFields[3] = StringManipulator.strip(new String(data, i, j));
      i += j;
    }

    if ((contentFlags & NOTE_FLAG) != 0) {
      int j =  DLPRecord.getLength(data, i);
      note = StringManipulator.strip(new String(data, i, j));
      i += j;
    }
  }

  /**
   * Setters store the value as given. Nothing is checked or encoded until the next getData call.
   */
  public void setAddress( String newValue ) {
    address = newValue;
  }

  public void setCity( String newValue ) {
    city = newValue;
  }

  public void setCompany( String newValue ) {
    company = newValue;
  }

  public void setCountry( String newValue ) {
    country = newValue;
  }

  /**
   * The index wraps modulo 4, so 4 writes slot 0.
   */
  public void setCustomFields( String newValue, int i ) {
    customFields[i % 4] = newValue;
  }

  /**
   * Only 0 to 15 survive encoding, because the value shares a byte with phone 5's label code.
   */
  public void setDisplayForList( int newValue ) {
    displayForList = newValue;
  }

  public void setFirstName( String newValue ) {
    firstName = newValue;
  }

  public void setLastName( String newValue ) {
    lastName = newValue;
  }

  public void setNote( String newValue ) {
    note = newValue;
  }

  /**
   * Stores label code newValue for phone slot num, with num wrapped modulo 5. Codes above 15 do
   * not fit in the encoded nibble.
   */
  public void setPhoneField( int num, int newValue ) {
    phoneFieldOrders[num % 5] = newValue;
  }

  /**
   * The index wraps modulo 5, so 5 writes slot 0.
   */
  public void setPhones( String newValue, int i ) {
    phones[i % 5] = newValue;
  }

  public void setState( String newValue ) {
    state = newValue;
  }

  public void setTitle( String newValue ) {
    title = newValue;
  }

  public void setZipCode( String newValue ) {
    zipCode = newValue;
  }

  /**
   * Prints the base text, then the header values, then one line per non-null field. Empty strings
   * still print, because only null is skipped.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append(super.toString());

    // Masking with 0xFF prints the attribute and category bytes as unsigned values from 0 to 255.
    buf.append("ID: ").append(getRecordID()).append(" index: ").append((int) getIndex())
      .append(" size: ").append((int) getRecordSize()).append(" attributes: ").append((getAttributes() & 0xFF))
      .append(" category: ").append((getCategory() & 0xFF)).append("\n");

    if (getTitle() != null) {
      buf.append("Title:                   ").append(getTitle()).append("\n");
    }

    if (getFirstName() != null) {
      buf.append("First Name:              ").append(getFirstName()).append("\n");
    }

    if (getLastName() != null) {
      buf.append("Last Name:               ").append(getLastName()).append("\n");
    }

    if (getCompany() != null) {
      buf.append("Company:                 ").append(getCompany()).append("\n");
    }

    if (getAddress() != null) {
      buf.append("Address:                 ").append(getAddress()).append("\n");
    }

    if (getCity() != null) {
      buf.append("City:                    ").append(getCity()).append("\n");
    }

    if (getState() != null) {
      buf.append("State:                   ").append(getState()).append("\n");
    }

    if (getZipCode() != null) {
      buf.append("Zip Code:                ").append(getZipCode()).append("\n");
    }

    // Each phone line is labelled by its own label code rather than by its slot. The label plus
    // colon is padded with spaces so the number starts after 25 characters. For example, "Fax"
    // gets 21 spaces after "Fax:".
    for (int i = 0; i < 5; i++) {
      if (getPhones(i) != null) {
        String temp = getPhoneFieldTitle(getPhoneField(i));
        buf.append(temp).append(":");
        for (int j = temp.length(); j < 24; j++) {
          buf.append(" ");
        }
        buf.append(getPhones(i)).append("\n");
      }
    }

    // Custom fields get generic labels numbered from 0, unlike the flag names, which start at
    // CUSTOM1.
    for (int i = 0; i < 4; i++) {
      if (getCustomField(i) != null) {
        buf.append("Custom ").append(i).append(":                ").append(getCustomField(i)).append("\n");
      }
    }

    if (getNote() != null) {
      buf.append("Note:                    ").append(getNote()).append("\n");
    }

    return buf.toString();
  }

  /**
   * Produces the same layout as toString(), except that custom-field labels come from appBlock. A
   * null appBlock falls back to the plain version.
   */
  public String toString(AddressAppBlock appBlock) {
    if (appBlock == null) {
      return toString();
    }

    StringBuffer buf = new StringBuffer();

    buf.append(super.toString());

    buf.append("ID: ").append(getRecordID()).append(" index: ").append((int) getIndex())
      .append(" size: ").append((int) getRecordSize()).append(" attributes: ").append((getAttributes() & 0xFF))
      .append(" category: ").append((getCategory() & 0xFF)).append("\n");

    if (getTitle() != null) {
      buf.append("Title:                   ").append(getTitle()).append("\n");
    }

    if (getFirstName() != null) {
      buf.append("First Name:              ").append(getFirstName()).append("\n");
    }

    if (getLastName() != null) {
      buf.append("Last Name:               ").append(getLastName()).append("\n");
    }

    if (getCompany() != null) {
      buf.append("Company:                 ").append(getCompany()).append("\n");
    }

    if (getAddress() != null) {
      buf.append("Address:                 ").append(getAddress()).append("\n");
    }

    if (getCity() != null) {
      buf.append("City:                    ").append(getCity()).append("\n");
    }

    if (getState() != null) {
      buf.append("State:                   ").append(getState()).append("\n");
    }

    if (getZipCode() != null) {
      buf.append("Zip Code:                ").append(getZipCode()).append("\n");
    }

    for (int i = 0; i < 5; i++) {
      if (getPhones(i) != null) {
        String temp = getPhoneFieldTitle(getPhoneField(i));
        buf.append(temp).append(":");
        for (int j = temp.length(); j < 24; j++) {
          buf.append(" ");
        }
        buf.append(getPhones(i)).append("\n");
      }
    }

    for (int i = 0; i < 4; i++) {
      if (getCustomField(i) != null) {
        // Custom slots 0 to 3 use app-block labels 14 to 17, trimmed and followed by a colon.
        // Padding to 25 characters lines the values up with the other fields. For example,
        // "Birthday:" gets 16 spaces.
        String temp = appBlock.getFieldLabel(14 + i).trim() + ":";
        buf.append(temp);
        for (int k = temp.length(); k < 25; k++) {
          buf.append(" ");
        }
        buf.append(getCustomField(i)).append("\n");
      }
    }

    // The note prints last, as one value even if it contains line breaks.
    if (getNote() != null) {
      buf.append("Note:                    ").append(getNote()).append("\n");
    }

    return buf.toString();
  }
}
