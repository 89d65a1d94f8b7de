package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Tools.StringManipulator;

/**
 * This class represents the Expense application block.
 * It holds the sort order and the user-defined currencies.
 *
 */
public class ExpenseAppBlock extends AppBlock {

    private byte sortOrder;
    private CurrencyInfo[] currencies;
    
    /**
     * Field ID of Sort By selection.
     * <br><br>
     * Possible values:
     * <br> 0x00 - order by expense date
     * <br> 0x01 - order by expense type
     */
    public static final byte SORT_BY_DATE = 0x00;
    public static final byte SORT_BY_TYPE = 0x01;
    
    public static final int MAX_CUSTOM_CURRENCIES = 4;
    private static final int MAX_CURRENCY_NAME_LEN = 16;
    private static final int MAX_CURRENCY_SYMBOL_LEN = 4;
    private static final int MAX_EXCHANGE_RATE_LEN = 8;

    // Field selectors for getCurrencyInfo and setCurrencyInfo.
    public static final byte COUNTRY = 10;
    public static final byte SYMBOL = 11;
    public static final byte EXCHANGE_RATE = 12;
    
    /**
     * Each user-defined currency occupies a fixed 28-byte slot: 16 bytes of country name, 4 of
     * symbol and 8 of exchange rate, in that order.
     */
    class CurrencyInfo {
        String country;
        String symbol;
        String exchangeRate;
        
        /**
         * Reads one 28-byte slot starting at offset. The source must hold at least offset + 28
         * bytes, or an ArrayIndexOutOfBoundsException is thrown.
         */
        CurrencyInfo (byte[] source, int offset) {
            int count = offset;
            byte[] temp = new byte[MAX_CURRENCY_NAME_LEN];
            for (int i = 0; i < MAX_CURRENCY_NAME_LEN; i++)
               temp[i] = source[count++];
            // The raw slot may carry trailing zero bytes, so each field is passed through
            // StringManipulator.strip after decoding.
            country = StringManipulator.strip(new String(temp));
            
            temp = new byte[MAX_CURRENCY_SYMBOL_LEN];
            for (int i = 0; i < MAX_CURRENCY_SYMBOL_LEN; i++)
               temp[i] = source[count++];
            symbol = StringManipulator.strip(new String(temp));
            
            temp = new byte[MAX_EXCHANGE_RATE_LEN];
            for (int i = 0; i < MAX_EXCHANGE_RATE_LEN; i++)
               temp[i] = source[count++];
            exchangeRate = StringManipulator.strip(new String(temp));
        }
        
        /**
         * Writes the three fields back into one 28-byte slot. Longer values are truncated to their
         * field width, and shorter ones are zero-padded, so every slot has the same size.
         */
        byte[] toBytes() {
            byte[] temp = new byte[MAX_CURRENCY_NAME_LEN + MAX_CURRENCY_SYMBOL_LEN + MAX_EXCHANGE_RATE_LEN];
            int count = 0;
            byte[] tempString = country.getBytes();
            // The copy length is capped at the field width. A 20-byte country name keeps only its
            // first 16 bytes, which stops the copy from running into the symbol field.
            int len = (tempString.length <= MAX_CURRENCY_NAME_LEN)? tempString.length : MAX_CURRENCY_NAME_LEN;
            for (int i = 0; i < len; i++)
               temp[count++] = tempString[i];
            // Only shorter values need padding. For a 5-byte name, 11 zero bytes follow it,
            // bringing count to 16.
            if (tempString.length < MAX_CURRENCY_NAME_LEN) // if name too short, pad with 0 to max size
                for (int j = 0; j < (MAX_CURRENCY_NAME_LEN - tempString.length); j++)
                   temp[count++] = 0x00;
            
            tempString = symbol.getBytes();
            len = (tempString.length <= MAX_CURRENCY_SYMBOL_LEN)? tempString.length : MAX_CURRENCY_SYMBOL_LEN;
            for (int i = 0; i < len; i++)
               temp[count++] = tempString[i];
            if (tempString.length < MAX_CURRENCY_SYMBOL_LEN)
                for (int j = 0; j < (MAX_CURRENCY_SYMBOL_LEN - tempString.length); j++)
                   temp[count++] = 0x00;
            
            tempString = exchangeRate.getBytes();
            len = (tempString.length <= MAX_EXCHANGE_RATE_LEN)? tempString.length : MAX_EXCHANGE_RATE_LEN;
            for (int i = 0; i < len; i++)
               temp[count++] = tempString[i];
            if (tempString.length < MAX_EXCHANGE_RATE_LEN)
                for (int j = 0; j < (MAX_EXCHANGE_RATE_LEN - tempString.length); j++)
                   temp[count++] = 0x00;
            
            return temp;
        }
 
    }
    
    /*
     * Both constructors start with every slot an empty currency; a block from the handheld then
     * parses its own. If the incoming data is too short, parseFields returns early and the slots
     * stay empty.
     */
    {
        currencies = new CurrencyInfo[MAX_CUSTOM_CURRENCIES];
        for (int j = 0; j < MAX_CUSTOM_CURRENCIES; j++)
            currencies[j] = new CurrencyInfo(new byte[MAX_CURRENCY_NAME_LEN + MAX_CURRENCY_SYMBOL_LEN + MAX_EXCHANGE_RATE_LEN], 0);
    }

    /**
     * Constructs a new ExpenseAppBlock with default values.
     */
    public ExpenseAppBlock() {
        sortOrder = ExpenseAppBlock.SORT_BY_DATE;
    }

    /**
     * Constructs a new ExpenseAppBlock from the application block
     * returned from a HotSync.
     */
    public ExpenseAppBlock(DLPBlock block) {
        super(block);
        parseFields();
    }

    /**
     * Convert the object members to a byte array to be sent to the
     * HotSync synchronization protocol.
     */
    protected void generateData() {
        // The size is 1 sort byte + 1 padding byte + 4 slots of 28 bytes, which gives 114.
        // parseFields requires the same length, so the two must change together.
        appData = new byte[1 + 1 + (MAX_CUSTOM_CURRENCIES * (MAX_CURRENCY_NAME_LEN + MAX_CURRENCY_SYMBOL_LEN + MAX_EXCHANGE_RATE_LEN))]; // total data length is 114 bytes
        
        int i = 0;
        
        appData[i++] = getSortOrder();
        // The padding byte keeps the currency slots at offset 2, which is where parseFields
        // expects them.
        appData[i++] = 0x00;       // padding
        
        for (int j = 0; j < MAX_CUSTOM_CURRENCIES; j++) {
            byte[] temp = currencies[j].toBytes();
            for (int k = 0; k < temp.length; k++) {
                appData[i++] = temp[k];
            }
        }
        // Now place appData into the DLP data array.
        super.generateData();
    }
   
    /**
     * Retrieves information about currency number <index>.
     * 
     * @param field Specifies what kind of information is being retrieved:
     a country name, currency symbol, or the exchange rate to U.S. dollars.
     The valid values of field are COUNTRY (10), SYMBOL (11) and EXCHANGE_RATE (12).
      
     * @param index The index number of the currency we want to retrieve,
     zero-based.
     * @return The string containing the requested information.
     */
    public String getCurrencyInfo(byte field, int index) {
        switch (field) {
            case COUNTRY:
                // The index is reduced modulo 4, so 5 reads slot 1. A negative index still gives a
                // negative remainder and throws.
                return currencies[index % MAX_CUSTOM_CURRENCIES].country;
            case SYMBOL:
                return currencies[index % MAX_CUSTOM_CURRENCIES].symbol;
            case EXCHANGE_RATE:
                return currencies[index % MAX_CUSTOM_CURRENCIES].exchangeRate;
            default:
                return null;
        }
    }
    
    /**
     * Returns the data array not including the record size value.
     *
     * @return the byte array of the data for the Expense Application Block.
     */
    public byte[] getData() {
        // The byte array is rebuilt from the current fields on every call, so changes made through
        // the setters are included.
        generateData();
        return data;
    }
    
    /**
     * Returns the sort order field.
     */
    public byte getSortOrder() {
        return sortOrder;
    }
    
    private void parseFields() {
        // Data shorter than 114 bytes is ignored, which leaves the default sort order and empty
        // currency slots.
        if (appData == null || appData.length < (1 + 1 + (MAX_CUSTOM_CURRENCIES * (MAX_CURRENCY_NAME_LEN + MAX_CURRENCY_SYMBOL_LEN + MAX_EXCHANGE_RATE_LEN)))) {
            return;
        }
        
        int i = 0;
        setSortOrder(appData[i++]);     // location 0
        i++;                            // padding
        
        for (int j = 0; j < MAX_CUSTOM_CURRENCIES; j++) {
            currencies[j] = new CurrencyInfo(appData, i);
            i = i + MAX_CURRENCY_NAME_LEN + MAX_CURRENCY_SYMBOL_LEN + MAX_EXCHANGE_RATE_LEN;
        }
    }
    
        /**
     * This function fills in the name, symbol, or exchange rate
     * of one of the user-defined currencies.
     *
     * @param field Specifies what kind of information is being set:
     the country name, currency symbol, or the exchange rate to U.S. dollars.
     The valid values of field are COUNTRY (10), SYMBOL (11) and EXCHANGE_RATE (12).

     * @param index The index number, zero-based, of the currency attribute
     to set (0-3)
     *
     * @param value The value that the attribute is to be set to.
     */
    public void setCurrencyInfo(byte field, int index, String value) {
        switch (field) {
            case COUNTRY:
                currencies[index % MAX_CUSTOM_CURRENCIES].country = value;
                break;
            case SYMBOL:
                currencies[index % MAX_CUSTOM_CURRENCIES].symbol = value;
                break;
            case EXCHANGE_RATE:
                currencies[index % MAX_CUSTOM_CURRENCIES].exchangeRate = value;
                break;
            default:
                return;
        }
    }
    
    /**
     * This function fills in the sort order field.
     * The valid values are ExpenseAppBlock.SORT_BY_DATE and ExpenseAppBlock.SORT_BY_TYPE.
     *
     * @param order The field to sort by.
     */
    public void setSortOrder(byte order) {
        // The value is not checked against SORT_BY_DATE or SORT_BY_TYPE.
        sortOrder = order;
    }
    
    /**
     * Prints out the information in an ExpenseAppBlock.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("SortOrder: " + getSortOrder() + "\n");
        buf.append("Currencies:\n");
        for (int i=0; i<MAX_CUSTOM_CURRENCIES; i++)
            buf.append("  "+ i + ". Country: " + currencies[i].country + " Symbol: " + currencies[i].symbol + " Exchange rate: " + currencies[i].exchangeRate +"\n");
        return buf.toString();
    }
    
   }
