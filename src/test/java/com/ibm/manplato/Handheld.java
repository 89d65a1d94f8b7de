package com.ibm.manplato;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Test helper: a socat pty pair in a folder and the handheld stand-in (stubs/HandheldStub.java)
 * on its far end. The PC side is the path pcPort.
 */
public class Handheld implements AutoCloseable {
	public final String pcPort;
	private final Process socat, stub;
	/**
	 * The reader thread appends while the test thread searches, so a synchronized buffer is used.
	 */
	private final StringBuffer printed = new StringBuffer();
	/**
	 * Offset in printed just past the start of the last prompt consumed.
	 */
	private int taken = 0;

	/** dir/home, made the home directory (manplato.home). */
	public static File home(File dir) {
		File home = new File(dir, "home");
		home.mkdirs();
		// A JVM-wide property, so every later reader in this JVM sees this folder.
		System.setProperty("manplato.home", home.getPath());
		return home;
	}

	/** dir/seeds, holding the sample record database "Memo DB" and resource database "Some App". */
	public static File seeds(File dir) throws Exception {
		File seeds = new File(dir, "seeds");
		seeds.mkdirs();
		com.ibm.manplato.Protocol.Util.DatabaseFilesTest.sample("Memo DB", false).exportDatabase(seeds.getPath());
		com.ibm.manplato.Protocol.Util.DatabaseFilesTest.sample("Some App", true).exportDatabase(seeds.getPath());
		return seeds;
	}

	public Handheld(File dir, File seeds, String user, int id, boolean modem) throws Exception {
		this(dir, new File(dir, "pc").getPath(), seeds, user, id, modem);
	}

	/** With the PC's end of the pair at the path pcPort (a /dev path shows in the port lists). */
	public Handheld(File dir, String pcPort, File seeds, String user, int id, boolean modem) throws Exception {
		this.pcPort = pcPort;
		String far = new File(dir, "handheld").getPath();
		// Two linked raw ptys with echo off, with symlinks at pcPort and far.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pcPort, "pty,raw,echo=0,link=" + far)
			.redirectErrorStream(true).start();
		// socat makes the links after it starts. This waits up to 5 s for both before the stub
		// opens far.
		for (int i = 0; i < 50 && !(new File(pcPort).exists() && new File(far).exists()); i++) Thread.sleep(100);
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Launches the stub as a source file, with target/classes resolved against the working
		// directory. Without a modem an empty argument is passed.
		stub = new ProcessBuilder(java, "-cp", "target/classes", "stubs/HandheldStub.java", far, seeds.getPath(),
			user, Integer.toString(id), modem ? "--modem" : "").redirectErrorStream(true).start();
		// Drains the stub's output so it cannot block on a full pipe.
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(stub.getInputStream()))) {
				for (String line; (line = r.readLine()) != null; ) printed.append(line).append('\n');
			} catch (Exception e) {
			}
		});
		// A daemon thread, so it does not keep the JVM alive after the tests.
		reader.setDaemon(true);
		reader.start();
		// Allows up to 30 s for the stub's first prompt, so it is ready for sync().
		waitForPrompt(30000);
	}

	/** Waits for the stand-in's next "Enter starts a sync." and returns what it printed before it. */
	private String waitForPrompt(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		int at;
		while ((at = printed.indexOf("Enter starts a sync.", taken)) < 0) {
			if (System.currentTimeMillis() > end) throw new AssertionError("stand-in did not finish: " + printed);
			Thread.sleep(100);
		}
		String text = printed.substring(taken, at);
		// Moving one past the match makes the next search find the next prompt rather than this
		// one. The returned text excludes the prompt.
		taken = at + 1;
		return text;
	}

	/** Presses the sync button and returns what the stand-in printed for that sync. */
	public String sync() throws Exception {
		OutputStream in = stub.getOutputStream();
		in.write('\n');
		in.flush();
		return waitForPrompt(60000);
	}

	public void close() {
		stub.destroy();
		socat.destroy();
	}
}
