/*
 * Interface through which the conduit layer asks its host for connection state and handheld data
 * (DLP version, storage, system, user and database information), and sends it status, log and
 * sync-log text.
 */
package com.ibm.manplato;

import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPStorageInfo;
import com.ibm.manplato.Protocol.Util.DLPSystemInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Protocol.Util.DLPVersion;

import java.util.Vector;

public interface ConduitManager {

	public boolean getPopupState();

	public boolean isModemListener();

	DLPVersion getDLPVersion();

	DLPStorageInfo getStorageInfo();

	DLPSystemInfo getSystemInfo();

	void setStatus(String message);

	void postToLog(String message);

	void appendToPalmSyncLog(String message);

	/**
	 * The lookup by name may throw DatabaseNotFoundException; the overload without arguments
	 * returns the whole list as a raw Vector.
	 */
	DLPDatabaseInfo getDBInfo(String dbName) throws DatabaseNotFoundException;

	Vector getDBInfo();

	DLPUserInfo getUserInfo();

}
