package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

public class DLPStorageInfo implements java.io.Serializable {
    // Data Members

    private int               numCards = 0;      // number of records in the card
                                                 // array
    private boolean           hasMoreCards = false;   // more card info available



    private DLPCardInfo []    cards = null;      // the information on the
                                                 // individual cards

    private int               romDataBaseCount = 0;  // the number of ROM'ed HotSync DBs on the device

    private int               ramDatabaseCount = 0;  // the number of RAM'ed HotSync DBs on the device

    private boolean           extResponse = false;   // was this an extended response or not ?


    /**
     * Constructor: DLPStorageInfo()
     * Performs a parse on the byte array passed in to set the values of the class'
     * data members.
     *
     * @param data the byte array taken from the response packet.
     * @param extRespData the extended response data, or null if there is none.
     */
    public DLPStorageInfo
        (byte [] data,
         byte [] extRespData  ) throws DLPFunctionCallException
    {
        int index = 0;

        try
        {
          // The count byte on the wire is one less than the number of cards, so a byte of 0 gives
          // one card and 255 gives 256.
          setNumCards(UnsignedByte.intValue(data[index++]) + 1);
          setHasMoreCards((UnsignedByte.intValue(data[index++]) != 0));

          // Skip a byte
          index++;

          // The card records follow this byte. Their number comes from here, not from numCards, so
          // the array length and getNumCards() can differ.
          int numVolumes = UnsignedByte.intValue(data[index++]);

          int start = index;
          cards = new DLPCardInfo [numVolumes];
          for (int i = 0; i < numVolumes; i++)
          {
            // The first byte of each record is used as the length of the copy buffer, while the
            // copy length is 26 plus the two string lengths stored at offsets 24 and 25.
            int recordSize = UnsignedByte.intValue(data[start]);
            byte [] cardInfoBlock = new byte [recordSize];
            System.arraycopy(data, start, cardInfoBlock, 0,
            26 + UnsignedByte.intValue(data[start+24]) +

            UnsignedByte.intValue(data[start+25]));
            cards[i] = new DLPCardInfo (cardInfoBlock);
            // The cursor moves by the record's size, its first byte. Any out-of-range index here
            // is caught below and rethrown as DLPFunctionCallException.
            start += recordSize;
          }

          // if there is an extended response then grab the
          // rom database count and ram database count
          if (extRespData != null)
          {
            extResponse = true;
            // The extended response starts with two big-endian 16-bit counts, ROM first and then
            // RAM. For example, bytes 0x01 0x02 give 258.
            setRomDatabaseCount(UnsignedByte.intValue(extRespData[0]) * 256 +

                                UnsignedByte.intValue(extRespData[1]));
            setRamDatabaseCount(UnsignedByte.intValue(extRespData[2]) * 256 +

                                UnsignedByte.intValue(extRespData[3]));
          }
        }
        catch (Throwable e)
        {
          // Every failure, including a short array or a null data, is reported as one
          // DLPFunctionCallException carrying Integer.MAX_VALUE as its code.
          throw new DLPFunctionCallException("DLPStorageInfo caught throwable: " +e.toString(), Integer.MAX_VALUE);
        }
        return;
    }

    /**
     * returns a specific cards information object
     * 
     * @param cardID index into the card information list.
     * @return The DLPCardInfo object containing all embeded card information
     * for the card specified.
     * @exception DLPFunctionCallException Thrown if the index is out of range.
     */
    public DLPCardInfo getCardInfo
        (int cardID) throws DLPFunctionCallException
    {
        try
        {
            // An index that is negative or past the end, or a null cards array, comes out as
            // DLPFunctionCallException instead of a runtime exception.
            return cards [cardID];
        }
        catch (Throwable t)
        {
            throw new DLPFunctionCallException("Invalid Card ID number: "+cardID, Integer.MAX_VALUE);
        }
    }

    /**
     * returns source of the hasMoreCards variable
     * 
     * @return Boolean indicating if there are more cards.
     */
    public boolean getHasMoreCards()
    {
        return hasMoreCards;
    }

    /**
     * returns source of the numCards variable
     * 
     * @return int indicating the number of cards attached.
     */
    public int getNumCards()
    {
        return numCards;
    }

    /**
     * returns number of dbs stored in ram
     * 
     * @return the ram database count.
     */
    public int getRamDatabaseCount()
    {
        return ramDatabaseCount;
    }

    /**
     * returns number of dbs stored in rom
     * 
     * @return the rom database count.
     */
    public int getRomDatabaseCount()
    {
        return romDataBaseCount;
    }

    /**
     * True only when extended response data was passed to the constructor. Without it, both
     * database counts stay 0.
     */
    public boolean hasExtendedResponse()
    {
        return extResponse;
    }

    /**
     * Sets the hasMoreCards variable
     * 
     * @param moreCards boolean indicating if there are more cards present.
     */
    private void setHasMoreCards
      (boolean moreCards)
    {
        hasMoreCards = moreCards;
    }

    /**
     * Sets the numCards variable
     * @param num the number of cards attached
     */
    private void setNumCards
      (int num)
    {
        numCards = num;
    }

    /**
     * Sets the ram database count
     * @param num int representing the number of databases stored on this device in ram.
     */
    private void setRamDatabaseCount(int num)
    {
        ramDatabaseCount = num;
    }

    /**
     * Sets the rom database count
     * @param num int representing the number of databases stored on this device in rom.
     */
    private void setRomDatabaseCount(int num)
    {
        romDataBaseCount = num;
    }

    /**
     * Prints the DLPStorageInfo fields as a formatted string
     */
    public String toString()
    {
        StringBuffer str = new StringBuffer();

        str.append("Number of Cards:    " + numCards + "\n");
        str.append("Has More Cards:     " + hasMoreCards + "\n");
        if (extResponse)
        {
          str.append("ROM Database Count: " + romDataBaseCount + "\n");
          str.append("RAM Database Count: " + ramDatabaseCount + "\n");
        }
        // cards is always set before any parse that can fail in the constructor, so this loop does
        // not run on a null array once construction has succeeded.
        for (int i = 0; i < cards.length; i++)
        {
            str.append("Card #" + i + ":\n");
            str.append(cards[i].toString());
        }

        return str.toString();
    }
}
