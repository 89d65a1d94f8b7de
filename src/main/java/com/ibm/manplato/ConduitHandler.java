package com.ibm.manplato;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Protocol.MSyncProtocol;
import com.ibm.manplato.Protocol.NotConnectedException;
import com.ibm.manplato.Protocol.Util.DLPAppPreference;
import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Protocol.Util.DLPDatabase;
import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLPResource;
import com.ibm.manplato.Protocol.Util.DLPStorageInfo;
import com.ibm.manplato.Protocol.Util.DLPSystemInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

public final class ConduitHandler {

	private ConduitManager cManager;
	private MSyncProtocol mpsProtocol;

	public ConduitHandler(ConduitManager cmanager, MSyncProtocol mpsp) {
		super();
		cManager = cmanager;
		mpsProtocol = mpsp;
	}

	private Hashtable properties = new Hashtable();
	public static final double version = 1.099;

	public static Frame frame = null;

	public static final byte READ_ID_LIST_SORT_FLAG = -128;
	public static final byte WRITE_APP_PREF_BACKUP = -128;


	public void addSyncLogEntry(String text) {
		this.cManager.appendToPalmSyncLog(text);
	}

	public void cleanupDatabase(byte dbHandle)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.cleanupDatabase(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public void closeAllDatabases() throws ConduitHandlerException, NotConnectedException {
		try {
			mpsProtocol.closeAllDatabases();
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public void closeDatabase(byte dbHandle) throws ConduitHandlerException, NotConnectedException {
		try {
			mpsProtocol.closeDatabase(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public byte createDatabase(String creator, String type, String dbName, char flags, char version)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.createDatabase((byte) 0x00, creator, type, dbName, flags, version);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void deleteDatabase(String name) throws ConduitHandlerException, NotConnectedException {
		try {
			mpsProtocol.deleteDatabase((byte) 0x00, name);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public void deleteRecord(byte dbHandle, byte flags, int recordID)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.deleteRecord(dbHandle, flags, recordID);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public void deleteResource(byte dbHandle, byte flags, int type, char resourceID)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.deleteResource(dbHandle, flags, type, resourceID);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public DLPBlock getApplicationBlock(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.getApplicationBlock(dbHandle, 0x0, -1);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public DLPDatabaseInfo getDatabaseInfo(String dbName) throws ConduitHandlerException {
		try {
			return this.cManager.getDBInfo(dbName);
		} catch (DatabaseNotFoundException ex) {
			throw new ConduitHandlerException("Database Not Found.", null);
		}
	}

	public Vector getDatabaseInfoList() {
		return this.cManager.getDBInfo();
	}
	public Frame getFrameHandle() {
		if (ConduitHandler.frame != null)
			return ConduitHandler.frame;
		return null;
	}


	public int getOpenDatabaseInfo(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.getOpenDatabaseInfo(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public Object getProperty(Object key) {
		return properties.get(key);
	}


	public int getRecordCount(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		return getOpenDatabaseInfo(dbHandle);
	}


	public DLPBlock getSortBlock(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.getSortBlock(dbHandle, 0x0, -1);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public DLPStorageInfo getStorageInfo(byte card) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.getStorageInfo(card);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public DLPSystemInfo getSystemInfo() {
		return this.cManager.getSystemInfo();
	}

	public DLPUserInfo getUserInfo() {
		return this.cManager.getUserInfo();
	}
	public static final double getVersion() {
		return version;
	}

	public static void setFrameHandle(Frame f) {
		frame = f;
	}


	public void setStatus(String status) {
		this.cManager.setStatus(status);
	}


	public void startTickles() {
		mpsProtocol.startTickles();
	}

	public void stopTickles() {
		mpsProtocol.stopTickles();
	}

	public void storeProperty(Object key, Object data) {
		properties.put(key, data);
	}


	public void writeApplicationBlock(byte dbHandle, DLPBlock appBlock)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.writeApplicationBlock(dbHandle, appBlock);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public void writeApplicationBlock(byte dbHandle, byte[] appBlock)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.writeApplicationBlock(dbHandle, appBlock);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void writeAppPreference(
		int creatorID,
		char prefID,
		byte flags,
		DLPAppPreference appPref)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.writeAppPreference(creatorID, prefID, flags, appPref);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public void writeDatabase(DLPDatabase database) throws ConduitHandlerException, NotConnectedException {

		byte newDBID = 0;

		DLPDatabaseInfo info = database.getDatabaseInfo();
		try {

			newDBID =
				this.mpsProtocol.createDatabase(
					(byte) 0x00,
					info.getCreator(),
					info.getType(),
					info.getName(),
					(char) info.getDatabaseFlags(),
					(char) info.getVersion());

		} catch (DLPFunctionCallException ex) {
			newDBID = 0;

			// the database probably exists already: replace it
			try {
				this.mpsProtocol.deleteDatabase((byte) 0x00, info.getName());
				newDBID =
					this.mpsProtocol.createDatabase(
						(byte) 0x00,
						info.getCreator(),
						info.getType(),
						info.getName(),
						(char) info.getDatabaseFlags(),
						(char) info.getVersion());
			} catch (Throwable ex2) {
				newDBID = 0;
				System.out.println("Unable to write database object! 0");
				throw new ConduitHandlerException("Unable to write database object!", null);

			}

		}

		try {

			if (database.getApplicationBlock() != null) {
				this.mpsProtocol.writeApplicationBlock(newDBID, database.getApplicationBlock().getData());
			}
			if (database.getSortBlock() != null) {
				this.mpsProtocol.writeSortBlock(newDBID, database.getSortBlock().getData());
			}


			// flag 0x20 asks for a reset after install
			if (info.checkDatabaseFlag('\u0020') | info.getName().equals("NetSync"))
				this.mpsProtocol.resetSystem();

			// flag 0x01 marks a resource database
			if (info.checkDatabaseFlag('\u0001')) {

				for (int i = 0; i < database.getElements(); i++) {

					try {
						DLPResource res = (DLPResource) database.getElement(i);

						this.mpsProtocol.writeResource(
							newDBID,
							res.getResourceType(),
							res.getResourceID(),
							res.getData());
					} catch (Throwable ex) {
						System.out.println("Unable to write database object! 1");
						throw new ConduitHandlerException("Unable to write database object!", null);
					}
				}
			} else {

				for (int i = 0; i < database.getElements(); i++) {

					try {

						DLPRecord rec = (DLPRecord) database.getElement(i);
						this.mpsProtocol.writeRecord(
							newDBID,
							(byte) 0x00,
							0,
							rec.getAttributes(),
							rec.getCategory(),
							rec.getData());
					} catch (Throwable ex) {
						System.out.println("Unable to write database object! 2");
						throw new ConduitHandlerException("Unable to write database object!", null);
					}

				}
			}

			this.mpsProtocol.closeDatabase(newDBID);
			return;
		} catch (Throwable ex) {
			try {
				this.mpsProtocol.closeDatabase(newDBID);
			} catch (Throwable ex2) {
			}
		}
		System.out.println("Unable to write database object!");
		throw new ConduitHandlerException("Unable to write database object! 3", null);

	}


	public int writeRecord(byte dbHandle, byte flags, int recordID, byte attributes, byte category, byte[] data)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.writeRecord(dbHandle, flags, recordID, attributes, category, data);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public int writeRecord(byte dbHandle, byte flags, DLPRecord record)
		throws ConduitHandlerException, NotConnectedException {
		try {
			return mpsProtocol.writeRecord(dbHandle, flags, record);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public void writeResource(byte dbID, int type, char resourceID, byte[] data)
		throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.writeResource(dbID, type, resourceID, data);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void writeResource(byte dbID, DLPResource resource)
		throws ConduitHandlerException, NotConnectedException {

		try {

			mpsProtocol.writeResource(dbID, resource);

		} catch (DLPFunctionCallException e) {

			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public void writeSortBlock(byte dbID, DLPBlock sortBlock)
		throws ConduitHandlerException, NotConnectedException {

		try {

			mpsProtocol.writeSortBlock(dbID, sortBlock);
		} catch (DLPFunctionCallException e) {

			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void writeSortBlock(byte dbID, byte[] sortBlock)
		throws ConduitHandlerException, NotConnectedException {

		try {

			mpsProtocol.writeSortBlock(dbID, sortBlock);
		} catch (DLPFunctionCallException e) {

			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void postToLog(String mes) {
		this.cManager.postToLog(mes);
	}

	public float queryDLPVersion() {
		try {
			return cManager.getDLPVersion().getMajorVersion() + cManager.getDLPVersion().getMinorVersion() / 10.0f;
		}
		catch (NullPointerException e) {
			return 1.0f;
		}
	}

	public DLPAppPreference readAppPreference(int creatorID, char prefID, char size, byte flags)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readAppPreference(creatorID, prefID, size, flags);
		} catch (DLPFunctionCallException e) {

			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public DLPDatabase readDatabase(String dbName) throws ConduitHandlerException, NotConnectedException {

		DLPDatabaseInfo info = this.getDatabaseInfo(dbName);
		byte id = 0;

		try {
			// mode 0x80 opens the database read-only
			id = this.openDatabase(dbName, (byte) -128);
			int records = this.mpsProtocol.getOpenDatabaseInfo(id);
			DLPDatabase database;

			// flag 0x01 marks a resource database
			if (info.checkDatabaseFlag('\u0001')) {
				database = new DLPDatabase(true, info);

				for (int i = 0; i < records; i++) {

					database.addElement(mpsProtocol.readResource(id, (char) i, '\0', '\uffff'));
				}
			} else {

				database = new DLPDatabase(false, info);
				for (int i = 0; i < records; i++)
					database.addElement(mpsProtocol.readRecord(id, (char) i, '\0', '\uffff'));
			}

			try {
				DLPBlock b = mpsProtocol.getApplicationBlock(id, 0x0, 0xFFFF);

				database.setApplicationBlock(b);
			} catch (DLPFunctionCallException ex) {
			}

			try {
				DLPBlock b = mpsProtocol.getSortBlock(id, 0x0, 0xFFFF);

				database.setSortBlock(b);
			} catch (DLPFunctionCallException ex) {
			}

			if (id != 0x00)
				mpsProtocol.closeDatabase(id);
			return database;
		} catch (DLPFunctionCallException ex) {
			if (id != 0x00)
				try {
					mpsProtocol.closeDatabase(id);
				} catch (DLPFunctionCallException closeFailed) {
				}
			throw new ConduitHandlerException(ex.toString(), ex);
		}
	}


	public DLPRecord readNextModifiedRecord(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readNextModifiedRecord(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public DLPRecord readNextModifiedRecordInCategory(byte dbHandle, byte category)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readNextModifiedRecordInCategory(dbHandle, category);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public DLPRecord readNextRecordInCategory(byte dbHandle, byte category)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readNextRecordInCategory(dbHandle, category);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public DLPRecord readRecordByID(byte dbHandle, int recordID) throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readRecord(dbHandle, recordID, '\0', '\uffff');
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public DLPRecord readRecordByIndex(byte dbHandle, char recordIndex)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readRecord(dbHandle, recordIndex, '\0', '\uffff');
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public int[] readRecordIDList(byte dbHandle, byte flags, char firstRecord, char maxEntries)
		throws ConduitHandlerException, NotConnectedException {
		try {
			return mpsProtocol.readRecordIDList(dbHandle, flags, firstRecord, maxEntries);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public DLPResource readResourceByID(byte dbHandle, int resourceType, char resourceID)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readResource(dbHandle, resourceType, resourceID, '\0', '\uffff');
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public DLPResource readResourceByIndex(byte dbHandle, char resourceIndex)
		throws ConduitHandlerException, NotConnectedException {

		try {
			return mpsProtocol.readResource(dbHandle, resourceIndex, '\0', '\uffff');
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}


	public void resetRecordIndex(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.resetRecordIndex(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}

	public void resetSyncFlags(byte dbHandle) throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.resetSyncFlags(dbHandle);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public void resetSystem() throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.resetSystem();
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}
	}



	public void openConduit() throws ConduitHandlerException, NotConnectedException {

		try {
			mpsProtocol.openConduit();
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}


	public byte openDatabase(String dbName, byte mode) throws ConduitHandlerException, NotConnectedException {
		try {
			return this.mpsProtocol.openDatabase((byte) 0, mode, dbName);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}

	public void moveCategory(byte dbHandle, byte toCategory, byte fromCategory)
		throws ConduitHandlerException, NotConnectedException {

		try {
			this.mpsProtocol.moveCategory(dbHandle, toCategory, fromCategory);
		} catch (DLPFunctionCallException e) {
			throw new ConduitHandlerException(e.toString(), e);
		}

	}
	public boolean isPopupAllowed() {
		return this.cManager.getPopupState();
	}
	public boolean isModemSync() {
		return this.cManager.isModemListener();
	}

	public boolean hasDatabase(String dbName) throws NotConnectedException {
		try {
			this.getDatabaseInfo(dbName);
			return true;
		} catch (ConduitHandlerException cex) {
			return false;
		}
	}

}
