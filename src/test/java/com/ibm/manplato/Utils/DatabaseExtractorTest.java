/*
 * Drives DatabaseExtractor.doExtraction on a second thread and finds the FileDialog it shows by
 * polling the open windows. It checks that the dialog opens in the folder named by manplato.home,
 * lets each test pick a file there or nothing, then hides the dialog so extraction goes on. Output
 * on System.out is captured for the error-message test and restored afterwards.
 */
package com.ibm.manplato.Utils;

import com.ibm.manplato.Protocol.Util.DLPDatabase;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DatabaseFilesTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

/** The extractor with its file dialog shown under Xvfb. */
public class DatabaseExtractorTest {

	/** Runs doExtraction; once its dialog shows, checks its folder and lets chooser pick in it (or not) before it closes. */
	private static String extract(File home, java.util.function.Consumer<FileDialog> chooser) throws Exception {
		System.setProperty("manplato.home", home.getPath());
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(printed, true));
		// doExtraction blocks while its dialog is up, so it runs off the test thread.
		Thread t = new Thread(() -> DatabaseExtractor.doExtraction(new Frame()));
		try {
			t.start();
			FileDialog fd = null;
			// Polls up to 100 times at 100 ms, about ten seconds, for the dialog to appear.
			for (int i = 0; i < 100 && fd == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof FileDialog && w.isShowing()) fd = (FileDialog) w;
			}
			assertNotNull(fd, "file dialog shown");
			assertEquals(home.getCanonicalPath(), new File(fd.getDirectory()).getCanonicalPath());
			chooser.accept(fd);
			// Hiding the dialog returns from it with whatever file was set; with none set, the
			// extractor writes nothing, as the cancel case checks.
			fd.setVisible(false);
			t.join(10000);
			assertFalse(t.isAlive(), "dialog closed");
		} finally {
			System.setOut(old);
		}
		return printed.toString();
	}

	@Test
	public void choosingASetExportsEachDatabaseAndCancelDoesNothing(@TempDir File home) throws Exception {
		// writeToFile makes the set a folder: the dialog later picks DBLISTOBJ inside it, and the
		// exports land there.
		File set = new File(home, "Test_User.backup");
		DLPDatabaseSet dbSet = new DLPDatabaseSet();
		dbSet.addDatabase(DatabaseFilesTest.sample("Memo DB", false));
		dbSet.addDatabase(DatabaseFilesTest.sample("Some App", true));
		dbSet.writeToFile(set.getPath());

		extract(home, fd -> {});
		assertFalse(new File(set, "Memo_DB.pdb").exists());

		extract(home, fd -> { fd.setDirectory(set.getPath()); fd.setFile("DBLISTOBJ"); });
		DatabaseFilesTest.assertSameDatabase(DatabaseFilesTest.sample("Memo DB", false),
			new DLPDatabase(new File(set, "Memo_DB.pdb").getPath()));
		DatabaseFilesTest.assertSameDatabase(DatabaseFilesTest.sample("Some App", true),
			new DLPDatabase(new File(set, "Some_App.prc").getPath()));
	}

	@Test
	public void unreadableSetGivesTheMessage(@TempDir File home) throws Exception {
		File notASet = new File(home, "empty");
		notASet.mkdirs();
		new File(notASet, "file").createNewFile();
		String printed = extract(home, fd -> { fd.setDirectory(notASet.getPath()); fd.setFile("file"); });
		assertTrue(printed.contains("Error while opening database set"), printed);
	}
}
