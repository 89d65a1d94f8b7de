package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.Util.StdApps.AddressAppBlock;
import com.ibm.manplato.Protocol.Util.StdApps.AddressRecord;
import com.ibm.manplato.Protocol.Util.StdApps.DateBookAppBlock;
import com.ibm.manplato.Protocol.Util.StdApps.DateBookRecord;
import com.ibm.manplato.Protocol.Util.StdApps.ExpenseAppBlock;
import com.ibm.manplato.Protocol.Util.StdApps.ExpenseRecord;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.*;

/** Backup sets, database files and the record codecs of the standard applications. */
public class DatabaseFilesTest {

	/** A record database (two records, app and sort blocks) or a resource database (two resources). */
	public static DLPDatabase sample(String name, boolean resources) throws Exception {
		DLPDatabaseInfo info = new DLPDatabaseInfo();
		info.setName(name);
		info.setDatabaseFlags(resources ? '\u0001' : '\u0008');
		info.setType(resources ? 0x6170706c : 0x44415441);
		info.setCreator(0x74657374);
		info.setVersion(3);
		info.setModificationNumber(7);
		info.setCreationTime(new DLP_Date(new GregorianCalendar(2001, 4, 6, 7, 8, 9)));
		info.setModificationTime(new DLP_Date(new GregorianCalendar(2002, 4, 6, 7, 8, 9)));
		info.setBackupTime(new DLP_Date(new byte[8]));
		DLPDatabase db = new DLPDatabase(resources, info);
		for (int i = 0; i < 2; i++) {
			if (resources) {
				DLPResource r = new DLPResource();
				r.setResourceType(0x636f6465);
				r.setResourceID((char) i);
				r.setIndex((char) i);
				r.setData(("code " + i).getBytes());
				r.setResourceSize((char) r.getData().length);
				db.addElement(r);
			} else {
				db.addElement(new DLPRecord(new byte[] {0, 0, 0x10, (byte) i, 0, (byte) i, 0, 3, 0x40, 2, 'r', 'e', (byte) ('0' + i)}));
			}
		}
		if (!resources) {
			db.setApplicationBlock(new DLPBlock(0, "app block".getBytes()));
			db.setSortBlock(new DLPBlock(0, "sort".getBytes()));
		}
		return db;
	}

	public static void assertSameDatabase(DLPDatabase expected, DLPDatabase actual) throws Exception {
		DLPDatabaseInfo e = expected.getDatabaseInfo(), a = actual.getDatabaseInfo();
		assertEquals(e.getName(), a.getName());
		assertEquals(e.getDatabaseFlags(), a.getDatabaseFlags());
		assertEquals(e.getType(), a.getType());
		assertEquals(e.getCreator(), a.getCreator());
		assertEquals(e.getVersion(), a.getVersion());
		assertEquals(e.getModificationNumber(), a.getModificationNumber());
		assertArrayEquals(e.getCreationTime().convertToBytes(), a.getCreationTime().convertToBytes());
		assertArrayEquals(e.getBackupTime().convertToBytes(), a.getBackupTime().convertToBytes());
		assertEquals(expected.getElements(), actual.getElements());
		for (int i = 0; i < expected.getElements(); i++) {
			Object x = expected.getElement(i), y = actual.getElement(i);
			if (x instanceof DLPRecord) {
				DLPRecord r = (DLPRecord) x, s = (DLPRecord) y;
				assertEquals(r.getRecordID(), s.getRecordID());
				assertEquals(r.getAttributes(), s.getAttributes());
				assertEquals(r.getCategory(), s.getCategory());
				assertArrayEquals(r.getData(), s.getData());
			} else {
				DLPResource r = (DLPResource) x, s = (DLPResource) y;
				assertEquals(r.getResourceType(), s.getResourceType());
				assertEquals(r.getResourceID(), s.getResourceID());
				assertArrayEquals(r.getData(), s.getData());
			}
		}
		assertEquals(expected.getApplicationBlock() == null, actual.getApplicationBlock() == null);
		if (expected.getApplicationBlock() != null) {
			assertArrayEquals(expected.getApplicationBlock().getData(), actual.getApplicationBlock().getData());
			assertArrayEquals(expected.getSortBlock().getData(), actual.getSortBlock().getData());
		}
	}

	@Test
	public void truncatedOrForeignFileIsRefused(@TempDir File dir) throws Exception {
		sample("Cut", false).exportDatabase(dir.getPath());
		byte[] whole = Files.readAllBytes(new File(dir, "Cut.pdb").toPath());
		File cut = new File(dir, "cut.pdb");
		Files.write(cut.toPath(), java.util.Arrays.copyOf(whole, 90));
		assertThrows(DatabaseFormatException.class, () -> new DLPDatabase(cut.getPath()));
		Files.write(cut.toPath(), java.util.Arrays.copyOf(whole, 40));
		assertThrows(DatabaseFormatException.class, () -> new DLPDatabase(cut.getPath()));
	}

	private static DLPRecord record(byte[] data) throws Exception {
		byte[] raw = new byte[10 + data.length];
		raw[6] = (byte) (data.length / 256);
		raw[7] = (byte) data.length;
		System.arraycopy(data, 0, raw, 10, data.length);
		return new DLPRecord(raw);
	}

	@Test
	public void standardRecordsEncodeBackToTheSameBytes() throws Exception {
		AddressRecord address = new AddressRecord();
		address.setLastName("Smith");
		address.setFirstName("Ann");
		address.setCompany("Acme");
		address.setPhones("555 1234", 0);
		address.setNote("a note");
		byte[] bytes = address.getData().clone();
		AddressRecord decoded = new AddressRecord(record(bytes));
		assertEquals("Smith", decoded.getLastName());
		assertEquals("Acme", decoded.getCompany());
		assertArrayEquals(bytes, decoded.getData());

		DateBookRecord date = new DateBookRecord();
		date.setStartDate(new GregorianCalendar(2003, 1, 2, 10, 30));
		date.setEndDate(new GregorianCalendar(2003, 1, 2, 11, 0));
		date.setDescription("Meeting");
		date.setNote("room 4");
		bytes = date.getData().clone();
		assertArrayEquals(bytes, new DateBookRecord(record(bytes)).getData());

		ExpenseRecord expense = new ExpenseRecord();
		expense.setDate(new GregorianCalendar(2003, 1, 2));
		expense.setAmount("12.50");
		expense.setVendor("Cafe");
		expense.setCity("Bern");
		bytes = expense.getData().clone();
		ExpenseRecord expenseBack = new ExpenseRecord(record(bytes));
		assertEquals("Cafe", expenseBack.getVendor());
		assertArrayEquals(bytes, expenseBack.getData());

		DLPBlock addressBlock = appBlock(4 + 22 * 16 + 4, 4, 16, "Name");
		AddressAppBlock addressApp = new AddressAppBlock(addressBlock);
		assertEquals("Name 1", addressApp.getFieldLabel(1));
		assertEquals("Cat 2", addressApp.getCategoryInfo(2).getCategoryName());
		assertArrayEquals(addressBlock.getData(), addressApp.getData());
		DLPBlock dateBlock = appBlock(2, 0, 16, null);
		dateBlock.getData()[278] = 1;
		assertArrayEquals(dateBlock.getData(), new DateBookAppBlock(dateBlock).getData());
		DLPBlock expenseBlock = appBlock(114, 2, 28, "Land");
		assertArrayEquals(expenseBlock.getData(), new ExpenseAppBlock(expenseBlock).getData());

		// text of more bytes than characters, and blocks built from scratch
		address.setCity("Z\u00fcrich");
		assertEquals("Z\u00fcrich", new AddressRecord(record(address.getData().clone())).getCity());
		expense.setNote("Caf\u00e9");
		assertEquals("Caf\u00e9", new ExpenseRecord(record(expense.getData().clone())).getNote());
		AddressAppBlock newAddressApp = new AddressAppBlock();
		newAddressApp.setFieldLabel("A label of twenty bytes", 0);
		assertEquals("A label of twent", new AddressAppBlock(new DLPBlock(0, newAddressApp.getData())).getFieldLabel(0));
		ExpenseAppBlock newExpenseApp = new ExpenseAppBlock();
		newExpenseApp.setCurrencyInfo(ExpenseAppBlock.SYMBOL, 0, "EUR");
		assertEquals("EUR", new ExpenseAppBlock(new DLPBlock(0, newExpenseApp.getData())).getCurrencyInfo(ExpenseAppBlock.SYMBOL, 0));
	}

	@Test
	public void aSetReadFromItsFolderIsCopiedWholeAndListsOnlyWhatItWrote(@TempDir File dir) throws Exception {
		DLPDatabaseSet memory = new DLPDatabaseSet();
		memory.addDatabase(sample("Memo DB", false));
		File a = new File(dir, "a.backup"), b = new File(dir, "b.backup");
		memory.writeToFile(a.getPath());
		DLPDatabaseSet folder = new DLPDatabaseSet(a.getPath());
		folder.writeToFile(b.getPath());
		assertSameDatabase(sample("Memo DB", false), new DLPDatabaseSet(b.getPath()).getDatabase("Memo DB"));
		// a database whose file cannot be written
		new File(a, "Some_App").mkdir();
		folder.addDatabase(sample("Some App", true));
		assertFalse(folder.hasDatabase("Some App"));
	}

	/** A category block (16 names "Cat i", IDs i) followed by appLength bytes of application data
	 *  in which labels ("label i") start each slot of stride bytes from offset labelStart on. */
	private static DLPBlock appBlock(int appLength, int labelStart, int stride, String label) {
		byte[] b = new byte[278 + appLength];
		for (int i = 0; i < 16; i++) {
			byte[] name = ("Cat " + i).getBytes();
			System.arraycopy(name, 0, b, 2 + 16 * i, name.length);
			b[258 + i] = (byte) i;
		}
		b[274] = 15;
		for (int at = 278 + labelStart, i = 0; label != null && at + stride <= b.length - 2; at += stride, i++) {
			byte[] name = (label + " " + i).getBytes();
			System.arraycopy(name, 0, b, at, name.length);
		}
		return new DLPBlock(0, b);
	}
}
