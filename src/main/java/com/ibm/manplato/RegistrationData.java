package com.ibm.manplato;

import com.ibm.manplato.Conduit.Conduit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.Vector;

/**
 * The client's settings (port, speed, modem, time sync) and its registered conduits, kept in
 * the plain file manplato.properties under the home directory, conduits by class name and, for
 * one that the class path does not hold, the place it was loaded from.
 */
public class RegistrationData {

	private static final String FILE_NAME = "manplato.properties";
	private Properties settings = new Properties();
	private Vector conduits = new Vector();

	/**
	 * Reads the settings file, if there is one, and loads the conduits it names.
	 */
	public RegistrationData() {
		try {
			// A missing file throws here and the defaults of the getters stay in force.
			FileInputStream in = new FileInputStream(getSettingsFile());
			settings.load(in);
			in.close();
		} catch (IOException e) {
			// first start: no settings yet
		}
		// Conduits are numbered from 0 without gaps. The first missing conduit.i ends the list, so
		// entries after a gap are never loaded.
		for (int i = 0; settings.getProperty("conduit." + i) != null; i++) {
			try {
				String path = settings.getProperty("conduit." + i + ".path");
				// With a .path entry the class comes from a new loader over that one URL. Its
				// parent is this class's loader, so classes found there take precedence.
				ClassLoader loader = (path == null) ? getClass().getClassLoader()
					: new URLClassLoader(new URL[] {new URL(path)}, getClass().getClassLoader());
				// A conduit that fails to load is reported and skipped. Because save writes back
				// only the loaded list, the next save drops its entry from the file.
				conduits.addElement(Class.forName(settings.getProperty("conduit." + i), true, loader).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				System.out.println("Unable to load conduit " + settings.getProperty("conduit." + i) + ":\n" + e);
			}
		}
	}

	/**
	 * The manplato.home system property, else the user's home directory.
	 */
	public static String getHomeDir() {
		String home = System.getProperty("manplato.home");
		return (home == null) ? System.getProperty("user.home") : home;
	}

	private static File getSettingsFile() {
		return new File(getHomeDir(), FILE_NAME);
	}

	/**
	 * Writes all settings and the conduit list to the settings file.
	 */
	private void save() {
		// Old numbered entries go first so a shorter list leaves no stale conduit.N behind. Like
		// loading, the removal stops at the first gap.
		for (int i = 0; settings.remove("conduit." + i) != null; i++)
			settings.remove("conduit." + i + ".path");
		for (int i = 0; i < conduits.size(); i++) {
			settings.setProperty("conduit." + i, conduits.elementAt(i).getClass().getName());
			ClassLoader loader = conduits.elementAt(i).getClass().getClassLoader();
			// Only a conduit whose loader is a URLClassLoader gets a .path, and only its first URL
			// is kept. Conduits from the class path are stored by name alone.
			if (loader instanceof URLClassLoader)
				settings.setProperty("conduit." + i + ".path", ((URLClassLoader) loader).getURLs()[0].toString());
		}
		try {
			FileOutputStream out = new FileOutputStream(getSettingsFile());
			settings.store(out, "ManplatoSync settings");
			out.close();
		} catch (IOException e) {
			System.out.println("Unable to save the settings: " + e.toString());
		}
	}

	/**
	 * Every setter rewrites the whole file, conduit list included.
	 */
	private void set(String key, String value) {
		settings.setProperty(key, value);
		save();
	}

	/** The serial port, or null when none is set. */
	public String getSerialPort() {
		return settings.getProperty("serialPort");
	}

	public void setSerialPort(String port) {
		set("serialPort", port);
	}

	public int getSpeed() {
		// Unset means 9600. A stored value that is not a number makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(settings.getProperty("speed", "9600"));
	}

	public void setSpeed(int speed) {
		set("speed", Integer.toString(speed));
	}

	public String getModemInit() {
		return settings.getProperty("modemInit", "ATS0=1");
	}

	public void setModemInit(String init) {
		set("modemInit", init);
	}

	public boolean getModemFlag() {
		// Unset, or any text but "true" in any case, reads as false.
		return Boolean.parseBoolean(settings.getProperty("modem"));
	}

	public void setModemFlag(boolean modem) {
		set("modem", Boolean.toString(modem));
	}

	public boolean getInfraredFlag() {
		return Boolean.parseBoolean(settings.getProperty("infrared"));
	}

	public void setInfraredFlag(boolean infrared) {
		set("infrared", Boolean.toString(infrared));
	}

	public boolean getSyncTimeOption() {
		return Boolean.parseBoolean(settings.getProperty("syncTime"));
	}

	public void setSyncTimeOption(boolean syncTime) {
		set("syncTime", Boolean.toString(syncTime));
	}

	/** Another client setting by its key, or null. */
	public String getOption(String key) {
		return settings.getProperty(key);
	}

	public void setOption(String key, String value) {
		set(key, value);
	}

	/** The number of registered conduits; 0 on the first start. */
	public int getConduitCount() {
		return conduits.size();
	}

	/**
	 * This is the live vector, not a copy. Changes made through it reach the file only on the next
	 * save.
	 */
	public Vector getConduits() {
		return conduits;
	}

	public Conduit getConduit(int index) {
		return (Conduit) conduits.elementAt(index);
	}

	/**
	 * Adds the conduit to the list; false if one of its class is registered already.
	 */
	public boolean registerConduit(Conduit conduit) {
		// Duplicates are found by Class identity. The same class name loaded by a different loader
		// counts as a different class.
		for (int i = 0; i < conduits.size(); i++)
			if (conduits.elementAt(i).getClass() == conduit.getClass())
				return false;
		conduits.addElement(conduit);
		save();
		return true;
	}

	public void removeConduit(int index) {
		// An index out of range throws before anything is saved.
		conduits.removeElementAt(index);
		save();
	}
}
