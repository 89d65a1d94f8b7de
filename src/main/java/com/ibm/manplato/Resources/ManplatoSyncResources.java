/*
 * Supplies the English user-interface text for the synchronization application as one
 * ListResourceBundle. A static table maps string keys to labels for menus, dialogs, settings,
 * backup, log and security windows and error messages, plus names for categories, payment types
 * and countries. ListResourceBundle reads the table through getContents on the first lookup, and
 * toString reports the language name. The class name has no locale suffix, so
 * ResourceBundle.getBundle treats it as the base bundle for this family name and falls back to it
 * when no locale-specific variant exists.
 */
package com.ibm.manplato.Resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implements Serializable itself because ResourceBundle does not. The strings live in a static
 * field, so they are not written when an instance is serialized. Each inner array of the table
 * must hold exactly a String key followed by its value.
 */
public class ManplatoSyncResources extends ListResourceBundle implements Serializable {
	/**
	 * Keys use several naming styles (camelCase, Prefix_name, dotted), and lookup is
	 * case-sensitive, so a key must be spelled exactly as it appears here. Some texts repeat under
	 * different keys, such as Cancel under both cancelButton and buttonCancel, so a translation
	 * has to cover each key separately. Two values keep a literal %1 marker that lookup returns
	 * unchanged. Add_prefix holds a Java package name ending in a dot rather than prose.
	 * Error_Communications_Body embeds blank lines and escaped quotes. If a key is missing from
	 * this table, getString throws MissingResourceException.
	 */
	static final Object[][] contents = new Object[][] { { "Language", "English" }, { "Translator", "Sam SAMPLE" }, { "Translator E-Mail", "sam.sample@mail.example" }, { "appTitle", "ManplatoSync for Java" }, { "versionString", "Version " }, {
			"jhsAuthorString", "Written by " }, { "languageModuleAuthor", "Language Module by Sam SAMPLE <sam.sample@mail.example>" }, { "setupMenu", "Setup" }, { "serialPortMenuItemString", "Serial Port..." },
			{ "syncMenuItemString", "Synchronization" }, { "optionsMenuItemString", "Options" }, { "quitMenuItemString", "Quit" }, { "infoMenuString", "Info" }, { "disablePopupsMenuItemString", "Disable Popups" },
			{ "manualHideMenuItemString", "Manual Hide Popups" },

			{ "installDatabaseMenuItemString", "Install Database" }, { "syncConnectingString", "Connecting" }, { "syncSynchronizingString", "Synchronizing" }, { "syncFinishingString", "Done!" },
			{ "syncHideBtnString", "Hide" }, { "uinfoPressHSMsgString", "Please press the cradle sync button." }, { "installDBDlgString", "Select Database to Install" },
			{ "transportDlgTitle", "Select Transport Dialog" }, { "transportDlgMsg", "Please Select a Transport and Port to Use:" }, { "jSerialTransport", "JSerial Transport:" },
			{ "commAPITransport", "Comm API Transport:" }, { "SyncWindowConnecting", "Connecting" }, { "WelcomeString", "Welcome to ManplatoSync for Java!" },

			{ "conduitsMenu", "Conduits" }, { "backupMenu", "Backup" }, { "backupMenuItem", "Backup Handheld" }, { "restoreMenuItem", "Restore Handheld..." }, { "dbInfoMenuItem", "Database Info..." },
			{ "timeSyncMenuItem", "Synchronize Time/Date" }, { "installConduit", "Install Conduit..." }, { "removeConduit", "Remove Conduit..." }, { "installLanguage", "Install Language PlugIn..." },
			{ "addConduitDialogTitle", "Conduit Installer..." }, { "addConduitDlgInstructions", "Please enter the name of the Conduit to Install:" }, { "cancelButton", "Cancel" },
			{ "addLanguageDialogTitle", "Language Installer..." }, { "addLanguageDlgInstructions", "Please enter the name of the Language to Install:" },
			{ "removeConduitDlgInstructions", "Please enter the name of the Conduit to Remove:" }, { "highspeedMenuItem", "Synchronization Speed" }, { "restoreDlgTitle", "Verify Restore..." },
			{ "restoreDlgQuery", "Do you want to restore the database entitled:" }, { "restoreDBYesBtn", "Yes" }, { "restoreDlgNoBtn", "No" }, { "restoreDBDlgAllBtn", "Restore All" },
			{ "restoreDBDlgRemoveBtn", "Remove from Backup" }, { "extractDBs", "Expand Database Set..." }, { "Security_title", "Security Settings" },
			{ "Security_enablement", "Allow only the following 4-digit User ID's to synchronize:" }, { "Security_add", "Add ID" }, { "Security_remove", "Remove Selected ID" },
			{ "securityMenuItem", "Security..." }, { "Security_button", "Close" }, { "DeleterMenuString", "Run Delete Conduit during next Synchronization" },
			{ "Deleter_Setup_Title", "Delete Conduit Setup" }, { "Deleter_Selection_Frame", "Select the Databases to be Deleted:" }, { "Delete_SelectedButton", "Delete Selected" },
			{ "Deleter_Selection_Confirm", "Confirm deletion of Databases" }, { "Deleter_Confirm_Msg", "Are you sure you wish to delete the selected databases?" },
			{ "Security_AddLastID", "Add Last ID" }, { "log_title", "Synchronization Log Viewer" }, { "log_clear_button", "Clear" }, { "log_close_button", "Close" }, { "LogMenuLabel", "Log" },
			{ "log_save_menuitem", "Save..." }, { "log_copy_menuitem", "Copy" }, { "log_filedlg_title", "Select Location to Save Log:" }, { "logMenuItem", "Synchronization Log..." },
			{ "Work_Phone", "Work Phone" }, { "Home_Phone", "Home Phone" }, { "Fax", "Fax" }, { "Other", "Other" }, { "E-Mail", "E-Mail" }, { "Main_Phone", "Main Phone" }, { "Pager", "Pager" },
			{ "Mobile_Phone", "Mobile Phone" }, { "Unknown", "Unknown" }, { "Airfare", "Airfare" }, { "Breakfast", "Breakfast" }, { "Bus_Fare", "Bus Fare" }, { "Business_Meal", "Business Meal" },
			{ "Car_Rental", "Car Rental" }, { "Dinner", "Dinner" }, { "Entertainment", "Entertainment" }, { "Gas", "Gas" }, { "Gifts", "Gifts" }, { "Hotel", "Hotel" }, { "Incidentals", "Incidentals" },
			{ "Laundry", "Laundry" }, { "Limo", "Limo" }, { "Lodging", "Lodging" }, { "Lunch", "Lunch" }, { "Milage", "Milage" }, { "Parking", "Parking" }, { "Postage", "Postage" }, { "Snack", "Snack" },
			{ "Subway", "Subway" }, { "Supplies", "Supplies" }, { "Taxi", "Taxi" }, { "Telephone", "Telephone" }, { "Tips", "Tips" }, { "Tolls", "Tolls" }, { "Train", "Train" },
			{ "American_Express", "American Express" }, { "Cash", "Cash" }, { "Cheque", "Cheque" }, { "Credit_Card", "Credit Card" }, { "MasterCard", "MasterCard" }, { "Prepaid", "Prepaid" },
			{ "Visa", "Visa" }, { "Unfiled", "Unfiled" }, { "Australia", "Australia" }, { "Austria", "Austria" }, { "Belgium", "Belgium" }, { "Brazil", "Brazil" }, { "Canada", "Canada" },
			{ "Denmark", "Denmark" }, { "Finland", "Finland" }, { "France", "France" }, { "Germany", "Germany" }, { "Hong_Kong", "Hong Kong" }, { "Iceland", "Iceland" }, { "Ireland", "Ireland" },
			{ "Italy", "Italy" }, { "Japan", "Japan" }, { "Luxembourg", "Luxembourg" }, { "Mexico", "Mexico" }, { "Netherlands", "Netherlands" }, { "New_Zealand", "New Zealand" },
			{ "Norway", "Norway" }, { "Spain", "Spain" }, { "Sweden", "Sweden" }, { "Switzerland", "Switzerland" }, { "United_Kingdom", "United Kingdom" }, { "United_States", "United States" },
			{ "None", "None" }, { "useDockString", "Connect via Docking Station on this Port" }, { "useModem", "Connect via Modem on this Port" }, { "initStringLabel", "Using Initialization String:" },
			{ "UseSyncFrameMenuItem", "Use Frame Controls" }, { "dbLoader_Restore", "Please Select the Database Set to Restore:" }, { "dbLoader_Expand", "Please Select the Database Set to Expand:" },
			{ "dblist_Title", "Database Set Selection" }, { "copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001." }, { "userInfoName", "User Name:" },
			{ "userInfoLastGoodSync", "Last Successful Sync:" }, { "userInfoDlgTitle", "Set User Name..." }, { "userInfoDlgQuery", "Please enter your full name:" },
			{ "userInfoLastSync", "Last Synchronization:" }, { "userInfoNeverSync", "<never>" },

			{ "menuFile", "File" }, { "menuFileUserInfo", "User info..." }, { "menuFileExpandBackup", "Expand backup..." }, { "menuFileSyncLog", "Synchronization log" }, { "menuFileClose", "Close" },
			{ "menuPreferences", "Preferences" }, { "menuPreferencesSecurity", "Security..." }, { "menuPreferencesSettings", "Settings..." },

			{ "menuHelp", "Help" }, { "menuHelpAbout", "About..." },

			{ "buttonAddConduit", "Add conduit" }, { "buttonDetails", "Details" }, { "buttonRemoveThisConduit", "Remove this conduit" },

			{ "buttonOK", "OK" }, { "buttonUndo", "Undo" }, { "buttonCancel", "Cancel" },

			{ "conduitWithNoOptions", "(%1 has no configurable options.)" }, { "Remove_confirmationTitle", "Remove conduit" }, { "Remove_confirmation", "Are you sure?" },
			{ "Add_title", "Add conduit" }, { "Add_fileFilter", "Java classes and jar files" }, { "Add_exceptionAcknowledge", "Selected class is not a conduit." },
			{ "Add_instructions", "Please enter the name of the Conduit to Install:" }, { "Add_prefix", "com.ibm.manplato.Conduit." }, { "Add_load_error_title", "Class load failure" },
			{ "Add_load_error", "Unable to load the class you specified." },

			{ "textIntro", "Press the synchronize button on your cradle to start!" }, { "noComms", "Select a communications port..." }, { "Error_Communications_Title", "Communications error" },
			{ "Error_Communications_Body", "Unable to use specified communications port.\n\nEnsure you have the Java serial communications package \"javax.comm\" installed." },

			{ "Backup_labelAction", "Action to take on next synchronization:" }, { "Backup_radioSync", "Synchronize" }, { "Backup_radioBackup", "Complete handheld system backup" },
			{ "Backup_radioRestore", "Complete handheld system restore from backup:" }, { "Backup_tableColumnName", "Name" }, { "Backup_tableColumnDate", "Date" }, { "Backup_labelBackupPath", "Backup path:" },

			{ "Details_title", "Conduit details" }, { "Details_labelName", "Name:" }, { "Details_labelClass", "Class:" }, { "Details_labelDescription", "Description:" },

			{ "Settings_title", "Settings" }, { "Settings_labelComPort", "Communications port:" }, { "Settings_labelSpeed", "Speed:" }, { "Settings_labelModemInit", "Modem initialization string:" },
			{ "Settings_radioDock", "Connect using a docking station/cradle" }, { "Settings_radioModem", "Connect using a modem" }, { "Settings_radioInfrared", "Connect using Infrared (Win2K only)" },
			{ "Settings_checkDisablePopups", "Disable popups" }, { "Settings_checkHidePopups", "Manually hide popups" }, { "Settings_checkFrameControls", "Use frame controls" },
			{ "Settings_checkSyncDateTime", "Synchronize date and time" },

			{ "uinfoButtonString", "OK" }, { "userNameDlgTitle", "Set User Name..." }, { "userNameDlgQuery", "Please enter your full name:" },

			{ "abort.nouserinfo", "Unable to identify handheld user.  Aborting sync." } };

	/**
	 * Hands back the static array itself rather than a copy, so every instance shares it.
	 * ListResourceBundle copies the pairs into its own lookup map on first use, so an instance
	 * that has already loaded will not see later edits to the array.
	 */
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Overrides Object.toString so that it gives the language name instead of the default
	 * class-and-hash text, which lets a list or combo box holding bundle instances show a readable
	 * label.
	 */
	public String toString() {
		// The returned name is a literal that is independent of the Language entry in the table.
		// Changing one does not change the other, so a new translation has to edit both.
		return "English";
	}
}
