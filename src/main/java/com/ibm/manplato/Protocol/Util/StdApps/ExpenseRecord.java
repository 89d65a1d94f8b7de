package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLP_Date;
import com.ibm.manplato.Tools.StringManipulator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

/**
 * This class represents the Expense application record.
 * 
 */
public class ExpenseRecord extends DLPRecord {
    /**
     * The bundle is loaded once when the class initialises. A missing bundle fails class loading,
     * and a missing key makes getString throw.
     */
    private static ResourceBundle resManplatoSyncResources = ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

    private Calendar date;
    private byte type;
    private byte paymentType;
    private byte currencyType;
    private String amount;
    private String vendor;
    private String city;
    private String attendees;
    private String note;

    // The following values are possible payment types.
    public final static byte AMEX = 0x00;
    public final static byte CASH = 0x01;
    public final static byte CHEQUE = 0x02;
    public final static byte CREDIT_CARD = 0x03;
    public final static byte MASTERCARD = 0x04;
    public final static byte PREPAID = 0x05;
    public final static byte VISA = 0x06;
    public final static byte UNFILED = 0x07;

    //The following values are possible expense types.
    public final static byte AIRFARE = 0x00;
    public final static byte BREAKFAST = 0x01;
    public final static byte BUS = 0x02;
    public final static byte BUSINESS_MEALS = 0x03;
    public final static byte CAR_RENTAL = 0x04;
    public final static byte DINNER = 0x05;
    public final static byte ENTERTAINMENT = 0x06;
    public final static byte FAX = 0x07;
    public final static byte GAS = 0x08;
    public final static byte GIFTS = 0x09;
    public final static byte HOTEL = 0x0a;
    public final static byte INCIDENTALS = 0x0b;
    public final static byte LAUNDRY = 0x0c;
    public final static byte LIMO = 0x0d;
    public final static byte LODGING = 0x0e;
    public final static byte LUNCH = 0x0f;
    public final static byte MILEAGE = 0x10;
    public final static byte OTHER = 0x11;
    public final static byte PARKING = 0x12;
    public final static byte POSTAGE = 0x13;
    public final static byte SNACK = 0x14;
    public final static byte SUBWAY = 0x15;
    public final static byte SUPPLIES = 0x16;
    public final static byte TAXI = 0x17;
    public final static byte TELEPHONE = 0x18;
    public final static byte TIPS = 0x19;
    public final static byte TOLLS = 0x1a;
    public final static byte TRAIN = 0x1b;

    /**
     * Constructs an ExpenseRecord with default values.
     */
    public ExpenseRecord() {
        // The default date is today.
        date = new GregorianCalendar();

        type = 0x00;

        paymentType = 0x00;

        currencyType = 0x00;

        amount = "0.00";

        vendor = "";
        city = "";
        attendees = "";
        note = "";
    }

    /**
     * Constructs an ExpenseRecord from a DLPRecord.  The DLPRecord should
     * have come from the DLP Read Record Response message.  This function
     * parses the data from the DLPRecord and sets all the fields.
     */
    public ExpenseRecord(DLPRecord record) {
        // set all the fields
        recordID = record.getRecordID();
        index = record.getIndex();
        recordSize = record.getRecordSize();
        attributes = record.getAttributes();

        category = record.getCategory();

        data = record.getData();
        parseFields();
    }

    /**
     * Converts all of the object fields to a data array to be sent
     * to the HotSync synchronization protocol.
     */
    private void generateData() {
        // The layout is 2 date bytes, type, payment type, currency type and 1 padding byte,
        // followed by five zero-terminated strings, sized by their bytes.
        int size = 1 + 1 + 1 + 1 + 1 + 1 +
                    getAmount().getBytes().length + 1 +
                    getVendor().getBytes().length + 1 +
                    getCity().getBytes().length + 1 +
                    getAttendees().getBytes().length + 1 +
                    getNote().getBytes().length + 1;
        data = new byte[size];

        char c = DLP_Date.calendar2DateType(getDate());
        int i = 0;
        // The packed date is written high byte first. For c = 0x1A2B, the two bytes are 0x1A and
        // then 0x2B.
        data[i++] = (byte) ((c & 0xFF00) / 0x100);
        data[i++] = (byte)  (c & 0xFF);
        data[i++] = getType();
        data[i++] = getPaymentType();
        data[i++] = getCurrencyType();
        data[i++] = 0x00;   // unused


        byte[] temp = getAmount().getBytes();
        for (int j=0; j<temp.length; j++) {
            data[i++] = temp[j];
        }
        data[i++] = 0x00;   // null terminate the string

        
        temp = getVendor().getBytes();
        for (int j=0; j<temp.length; j++) {
            data[i++] = temp[j];
        }
        data[i++] = 0x00;   // null terminate the string

        temp = getCity().getBytes();
        for (int j=0; j<temp.length; j++) {
            data[i++] = temp[j];
        }
        data[i++] = 0x00;   // null terminate the string

        temp = getAttendees().getBytes();
        for (int j=0; j<temp.length; j++) {
            data[i++] = temp[j];
        }
        data[i++] = 0x00;   // null terminate the string

        temp = getNote().getBytes();
        for (int j=0; j<temp.length; j++) {
            data[i++] = temp[j];
        }
        data[i++] = 0x00;   // null terminate the string
        
        // The record size is set to the number of bytes actually written, which is cast to char
        // and so limited to 16 bits.
        setRecordSize((char) i);
    }

    /**
     * Returns the currency type for this expense record.
     */
    public byte getCurrencyType() {
        return currencyType;
    }

    /**
     * Returns the currency type for this expense record as a String.
     */
    public String getCurrencyTypeAsString() {

         // Masking with 0xFF makes the byte unsigned, so that the custom codes 0x80 to 0x84 match
         // their cases instead of coming out negative.
         switch (getCurrencyType() & 0xFF ) {
            case 0x0000:
                return resManplatoSyncResources.getString("Australia");
            case 0x0001:
                return resManplatoSyncResources.getString("Austria");
            case 0x0002:
                return resManplatoSyncResources.getString("Belgium");
            case 0x0003:
                return resManplatoSyncResources.getString("Brazil");
            case 0x0004:
                return resManplatoSyncResources.getString("Canada");
            case 0x0005:
                return resManplatoSyncResources.getString("Denmark");
            case 0x0006:
                return resManplatoSyncResources.getString("Finland");
            case 0x0007:
                return resManplatoSyncResources.getString("France");
            case 0x0008:
                return resManplatoSyncResources.getString("Germany");
            case 0x0009:
                return resManplatoSyncResources.getString("Hong_Kong");
            case 0x000a:
                return resManplatoSyncResources.getString("Iceland");
            case 0x000b:
                return resManplatoSyncResources.getString("Ireland");
            case 0x000c:
                return resManplatoSyncResources.getString("Italy");
            case 0x000d:
                return resManplatoSyncResources.getString("Japan");
            case 0x000e:
                return resManplatoSyncResources.getString("Luxembourg");
            case 0x000f:
                return resManplatoSyncResources.getString("Mexico");
            case 0x0010:
                return resManplatoSyncResources.getString("Netherlands");
            case 0x0011:
                return resManplatoSyncResources.getString("New_Zealand");
            case 0x0012:
                return resManplatoSyncResources.getString("Norway");
            case 0x0013:
                return resManplatoSyncResources.getString("Spain");
            case 0x0014:
                return resManplatoSyncResources.getString("Sweden");
            case 0x0015:
                return resManplatoSyncResources.getString("Switzerland");
            case 0x0016:
                return resManplatoSyncResources.getString("United_Kingdom");
            case 0x0017:
                return resManplatoSyncResources.getString("United_States");
            // The codes from here down return fixed text and do not go through the resource
            // bundle.
            case 0x0018:
                return "India";
            case 0x0019:
                return "Indonesia";
            case 0x001a:
                return "Korea";
            case 0x001b:
                return "Malaysia";
            case 0x001c:
                return "P.R.C.";
            case 0x001d:
                return "Philippines";
            case 0x001e:
                return "Singapore";
            case 0x001f:
                return "Thailand";
            case 0x0020:
                return "Taiwan";
            case 0x0021:
                return "EU";
            case 0x0080:
                return "Custom1";
            case 0x0081:
                return "Custom2";
            case 0x0082:
                return "Custom3";
            case 0x0083:
                return "Custom4";
            case 0x0084:
                return "Custom5";
            default:
                return resManplatoSyncResources.getString("Unknown");    // error, unknown currency type
        }
    }

    /**
     * Returns the data array not including the record size value.
     * Each string value is null terminated.
     *
     * @return The byte array of the data for the Expense Record
     */
    public byte[] getData() {
        generateData();
        return data;
    }

    /**
     * Returns the string containing the amount of the expense.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Returns a float containing the amount as a number
     */
    public float getAmountAsFloat() {
        try {
            // Text that does not parse, including the empty string, gives 0.0 instead of an
            // exception.
            return Float.valueOf(amount).floatValue();
        } catch (NumberFormatException nfe) {
            return 0.0f;
        }
    }

    /**
     * Returns the string containing the names of any attendees of this expense.
     */
    public String getAttendees() {
        return attendees;
    }

    /**
     * Returns the String representation of the city in which the expense was incurred.
     */
    public String getCity() {
        return city;
    }

    /**
     * Returns the date for this expense record.
     */
    public Calendar getDate() {
        return date;
    }

    /**
     * Returns the String representation of any note associated with this expense.
     */
    public String getNote() {
        return note;
    }

    /**
     * Returns the byte representation of the type of expense for this record.
     */
    public byte getType() {
        return type;
    }

    /**
     * Returns the String representation of the type of expense for this record.
     */
    public String getTypeAsString() {

        // The byte is not masked here, so values of 0x80 and above are negative, match no case and
        // fall through to Unknown.
        switch (getType()) {
            case AIRFARE:
                return resManplatoSyncResources.getString("Airfare");
            case BREAKFAST:
                return resManplatoSyncResources.getString("Breakfast");
            case BUS:
                return resManplatoSyncResources.getString("Bus_Fare");
            case BUSINESS_MEALS:
                return resManplatoSyncResources.getString("Business_Meal");
            case CAR_RENTAL:
                return resManplatoSyncResources.getString("Car_Rental");
            case DINNER:
                return resManplatoSyncResources.getString("Dinner");
            case ENTERTAINMENT:
                return resManplatoSyncResources.getString("Entertainment");
            case FAX:
                return resManplatoSyncResources.getString("Fax");
            case GAS:
                return resManplatoSyncResources.getString("Gas");
            case GIFTS:
                return resManplatoSyncResources.getString("Gifts");
            case HOTEL:
                return resManplatoSyncResources.getString("Hotel");
            case INCIDENTALS:
                return resManplatoSyncResources.getString("Incidentals");
            case LAUNDRY:
                return resManplatoSyncResources.getString("Laundry");
            case LIMO:
                return resManplatoSyncResources.getString("Limo");
            case LODGING:
                return resManplatoSyncResources.getString("Lodging");
            case LUNCH:
                return resManplatoSyncResources.getString("Lunch");
            case MILEAGE:
                return resManplatoSyncResources.getString("Milage");
            case OTHER:
                return resManplatoSyncResources.getString("Other");
            case PARKING:
                return resManplatoSyncResources.getString("Parking");
            case POSTAGE:
                return resManplatoSyncResources.getString("Postage");
            case SNACK:
                return resManplatoSyncResources.getString("Snack");
            case SUBWAY:
                return resManplatoSyncResources.getString("Subway");
            case SUPPLIES:
                return resManplatoSyncResources.getString("Supplies");
            case TAXI:
                return resManplatoSyncResources.getString("Taxi");
            case TELEPHONE:
                return resManplatoSyncResources.getString("Telephone");
            case TIPS:
                return resManplatoSyncResources.getString("Tips");
            case TOLLS:
                return resManplatoSyncResources.getString("Tolls");
            case TRAIN:
                return resManplatoSyncResources.getString("Train");
        }
        return resManplatoSyncResources.getString("Unknown");  // type was not recognized
    }

    /**
     * Returns the String representation of the vendor service provider
     * associated with this expense.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Returns the byte representation of the method of payment for this expense.
     */
    public byte getPaymentType() {
        return paymentType;
    }

    /**
     * Returns the String representation of the method of payment for this expense.
     */
    public String getPaymentTypeAsString() {

        switch (getPaymentType()) {
            case AMEX:
                return resManplatoSyncResources.getString("American_Express");
            case CASH:
                return resManplatoSyncResources.getString("Cash");
            case CHEQUE:
                return resManplatoSyncResources.getString("Cheque");
            case CREDIT_CARD:
                return resManplatoSyncResources.getString("Credit_Card");
            case MASTERCARD:
                return resManplatoSyncResources.getString("MasterCard");
            case PREPAID:
                return resManplatoSyncResources.getString("Prepaid");
            case VISA:
                return resManplatoSyncResources.getString("Visa");
            case UNFILED:
                return resManplatoSyncResources.getString("Unfiled");
        }
        return resManplatoSyncResources.getString("Unknown");  // type was not recognized
    }

    /**
     * This function is called with the raw data from the DLP response.
     * It parses the fields into the date field, type field, etc.
     */
    private void parseFields() {
        // Index 2 is the start position because bytes 0 and 1 hold the packed date that is read on
        // the next line.
        int i = 2;
        setDate(DLP_Date.dateType2Calendar(data, 0));
        setType(data[i++]);
        setPaymentType(data[i++]);
        setCurrencyType(data[i++]);
        i++;    // skip the byte of padding

        // getLength is expected to return the span of the string at i, and advancing i by that
        // amount must leave it on the next string. Each of the five strings is read in this way,
        // in the same order generateData writes them.
        int j = getLength(data, i);
        setAmount(StringManipulator.strip(new String(data, i, j)));
        i += j;

        j = getLength(data, i);
        setVendor(StringManipulator.strip(new String(data, i, j)));
        i += j;

        j = getLength(data, i);
        setCity(StringManipulator.strip(new String(data, i, j)));
        i += j;

        j = getLength(data, i);
        setAttendees(StringManipulator.strip(new String(data, i, j)));
        i += j;

        j = getLength(data, i);
        // Note is the last field, so the index is not advanced after it.
        setNote(StringManipulator.strip(new String(data, i, j)));
    }

    /**
     * Sets the currency type for this expense record.
     */
    public void setCurrencyType(byte newCurrencyType) {
        currencyType = newCurrencyType;
    }

    /**
     * Sets the amount of the expense.
     *
     * @param newAmount The new amount 
     */
    public void setAmount(float newAmount) {
        // Float.toString can produce forms such as "1.0E7", and that text is what gets stored and
        // sent.
        amount = Float.toString(newAmount);
    }

    /**
     * Sets the amount of the expense to be a string value of the amount.
     *
     * @param newAmount The new amount
     */
    public void setAmount(String newAmount) {
        // A null amount is stored as the empty string, because generateData calls length() and
        // getBytes() on every string field.
        if (newAmount == null) {
            amount = "";
        } else {
            amount = newAmount;
        }
    }

    /**
     * Sets the attendees for the expense.
     *
     * @param newAttendees The attendees string value to assign to this expense
     */
    public void setAttendees(String newAttendees) {
        if (newAttendees == null) {
            attendees = "";
        } else {
            attendees = newAttendees;
        }
    }

    /**
     * Sets the city in which the expense was incurred.
     *
     * @param newCity The new city
     */
    public void setCity(String newCity) {
        if (newCity == null) {
            city = "";
        } else {
            city = newCity;
        }
    }


    /**
     * Sets the date for this expense.
     *
     * @param newDate The new date
     */
    public void setDate(Calendar newDate) {
        // A null date falls back to the current time, because generateData needs a calendar to
        // encode.
        if (newDate == null) {
            date = new GregorianCalendar();
        } else {
            date = newDate;           
        }
    }

    /**
     * Sets a note for this expense.
     *
     * @param newNote The new note
     */
    public void setNote(String newNote) {
        if (newNote == null) {
            note = "";
        } else {
            note = newNote;
        }
    }
    
    /**
     * Sets the expense type.
     * <br><br>
     * The possible values are:<br>
     * AIRFARE<br>
     * BREAKFAST<br>
     * BUS<br>
     * BUSINESS_MEALS<br>
     * CAR_RENTAL<br>
     * DINNER<br>
     * ENTERTAINMENT<br>
     * FAX<br>
     * GAS<br>
     * GIFTS<br>
     * HOTEL<br>
     * INCIDENTALS<br>
     * LAUNDRY<br>
     * LIMO<br>
     * LODGING<br>
     * LUNCH<br>
     * MILEAGE<br>
     * OTHER<br>
     * PARKING<br>
     * POSTAGE<br>
     * SNACK<br>
     * SUBWAY<br>
     * SUPPLIES<br>
     * TAXI<br>
     * TELEPHONE<br>
     * TIPS<br>
     * TOLLS<br>
     * TRAIN<br>
     */
    public void setType(byte newType) {
        type = newType;
    }

    /**
     * Sets the payment type.
     * <br><br>
     * The possible values are:<br>
     * AMEX<br>
     * CASH<br>
     * CHEQUE<br>
     * CREDIT_CARD<br>
     * MASTERCARD<br>
     * PREPAID<br>
     * VISA<br>
     * UNFILED<br>
     */
    public void setPaymentType(byte newPaymentType) {
        paymentType = newPaymentType;
    }

     /**
     * Sets the vendor associated with this expense.
     *
     * @param newVendor The new vendor's name
     */
    public void setVendor(String newVendor) {
        if (newVendor == null) {
            vendor = "";
        } else {
            vendor = newVendor;
        }
    }

    /**
     * Prints out the information in an ExpenseRecord.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("ID: " + getRecordID() +
                    " index: " + (int) getIndex() +
                    " size: " + (int) getRecordSize() +
                    " attributes: " + (getAttributes() & 0x000000FF) +
                    " category: " + (getCategory() & 0x000000FF) + "\n");
        if (getDate() != null) {
            buf.append("Expense Date:   " + (getDate()).getTime().toString() + "\n");
        }
        
        // Bytes are signed, so this check skips printing any type value of 0x80 or above.
        if (getType() >= 0) {
            buf.append("Expense Type:   " + getTypeAsString() + "\n");
        }

        if (getPaymentType() >= 0) {
            buf.append("Payment Type:   " + getPaymentTypeAsString() + "\n");
        }

        buf.append("Currency Type:  " + getCurrencyTypeAsString() + "\n");
        buf.append("Expense Amount: " + getAmount() + "\n");
        if (getCity().length() != 0) {
            buf.append("City:           " + getCity() + "\n");
        }
        
        if (getVendor().length() != 0) {
            buf.append("Vendor:         " + getVendor() + "\n");
        }

        if (getAttendees().length() != 0) {
            buf.append("Attendees:      " + getAttendees() + "\n");
        }
        
        if (getNote().length() != 0) {
            buf.append("Note:           " + getNote() + "\n");
        }

        return buf.toString();
    }

    /**
     * Prints out the information in an ExpenseRecord, followed by
     * two blank lines. The application block is not consulted.
     */
    public String toString(ExpenseAppBlock expAppBlock) {

        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("ID: " + getRecordID() +
                    " index: " + (int) getIndex() +
                    " size: " + (int) getRecordSize() +
                    " attributes: " + getAttributes() +
                    " category: " + getCategory() + "\n");
        if (getDate() != null) {
            buf.append("Expense Date:   " + (getDate()).getTime().toString() + "\n" );
        }

        if (getType() >= 0) {
            buf.append("Expense Type:   "+ getTypeAsString() + "\n");
        }

        if (getPaymentType() >= 0) {
            buf.append("Payment Type:   " + getPaymentTypeAsString() + "\n");
        }

        buf.append("Currency Type:  " + getCurrencyTypeAsString() + "\n");
        buf.append("Expense Amount: " + getAmount() + "\n");
        if (getCity().length() != 0) {
            buf.append("City:           " + getCity() + "\n");
        }
        if (getVendor().length() != 0) {
            buf.append("Vendor:         " + getVendor() + "\n");
        }
        if (getAttendees().length() != 0) {
            buf.append("Attendees:      " + getAttendees() + "\n");
        }
        if (getNote().length() != 0) {
            buf.append("Note:           " + getNote() + "\n");
        }
        buf.append("\n\n");

        return buf.toString();
    }


}
