package palm.conduit;

import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.InvalidDLPDateException;
import com.ibm.manplato.Tools.UnsignedByte;

/**
 * 
 * A database list entry describing a database on the device.
 *
 */
public class DbList {
	
	private int cardNum;
	private short dbFlags;
	private int dbType;
	private String name = "";
	private int creator;
	private short version;
	private int modNumber;
	private short index;
	private int createDate;
	private int modDate;
	private int backupDate;
	private int miscFlags;
	private int recCount;
    private int reserved;
    
    /**
     * Constructor creating an empty database entry.
     */
	public DbList() {
	}
	
	/**
	 * Constructor creating the database entry from a
	 * <code>DLPDatabaseInfo</code> object.
	 * 
	 * @param info
	 * 		a <code>DLPDatabaseInfo</code> object describing the database
	 */
	public DbList(DLPDatabaseInfo info) {
		// The card number is always zero here, whatever the source info describes.
		cardNum = 0;
		// The flags, version and index are narrowed to short, so any bits above 16 are dropped.
		dbFlags = (short)info.getDatabaseFlags();
		dbType= info.getType();
		name = info.getName();
		creator = info.getCreator();
		version = (short)info.getVersion();
		modNumber = info.getModificationNumber();
		index = (short)info.getDatabaseIndex();
        try
        {
            // Only the first two bytes of the converted time are kept, placed in the low 16 bits
            // with the high bytes zero, so the stored value always lies in 0 to 65535.
            createDate = UnsignedByte.unsignedBytes2Int((byte)0, (byte)0, info.getCreationTime().convertToBytes()[0], info.getCreationTime().convertToBytes()[1]);
            modDate = UnsignedByte.unsignedBytes2Int((byte)0, (byte)0, info.getModificationTime().convertToBytes()[0], info.getModificationTime().convertToBytes()[1]);
            backupDate = UnsignedByte.unsignedBytes2Int((byte)0, (byte)0, info.getBackupTime().convertToBytes()[0], info.getBackupTime().convertToBytes()[1]);		
        }
        catch(InvalidDLPDateException exc)
        {
            createDate = 0;
            modDate = 0;
            backupDate = 0;
        }
		miscFlags = info.getMiscFlags();
		// The record count starts at zero and is only set later through setRecCount.
		recCount = 0;
	}
	
	/**
	 * Sets the number of records contained within this list.
	 * 
	 * @param count
	 * 		number of records in the entry
	 */
	void setRecCount(int count) {
		recCount = count;
	}

    public String toString() {
    
        // The flag is a short widened to int, so a flag with the top bit set prints as eight hex
        // digits with leading ffff.
        return name + " flag: 0x" + Integer.toHexString(dbFlags) + " type: 0x" + 
               Integer.toHexString(dbType) + " creator: 0x" + Integer.toHexString(creator);
    }
}
