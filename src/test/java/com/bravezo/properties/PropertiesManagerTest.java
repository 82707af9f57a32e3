/*
 * Checks PropertiesManager, which keeps named property sets in static memory backed by one
 * .properties file per set in a folder. Before each test, a fresh temporary folder gets a single
 * set, db, with a comment, and the folder is loaded. Because loading replaces the held sets, this
 * also clears what earlier tests left. Each change is then checked in memory and by reading the
 * file back through ParsedProperties.
 */
package com.bravezo.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesManagerTest {
	@Rule
	public TemporaryFolder gFolder = new TemporaryFolder();

	/**
	 * Ends with a separator because file names are appended to it directly, as in the helpers
	 * below.
	 */
	private String gDirectory;

	@Before
	public void loadFolderWithDbSet() throws Exception {
		gDirectory = gFolder.getRoot().getPath() + File.separator;
		final Properties lDb = new Properties();
		lDb.setProperty("user", "admin");
		lDb.setProperty("password", "secret");
		ParsedProperties.saveProperties(gDirectory + "db.properties", lDb, "Database");
		PropertiesManager.loadProperties(gDirectory);
	}

	/**
	 * Reads a set straight from its file, bypassing the manager's memory, to prove a change was
	 * written.
	 */
	private Properties file(final String pName) throws Exception {
		return ParsedProperties.loadProperties(gDirectory + pName + ".properties");
	}

	private String fileComment(final String pName) throws Exception {
		return ParsedProperties.loadComment(new File(gDirectory + pName + ".properties"));
	}

	@Test
	public void loadPropertiesReadsEachPropertiesFile() throws Exception {
		// A file without the .properties ending must be skipped, while a folder named
		// bad.properties is taken for a set and fails to open.
		gFolder.newFile("notes.txt");
		gFolder.newFolder("bad.properties");
		try {
			PropertiesManager.loadProperties(gDirectory);
			fail("a folder named bad.properties should fail to load");
		}
		catch (final FileNotFoundException excp) {
			// expected, after the other files have loaded
		}
		// Only db is expected here: notes.txt is not a set, and the failure on bad did not lose
		// db.
		assertArrayEquals(new String[] { "db" }, PropertiesManager.getKeys());
		assertEquals("admin", PropertiesManager.getProperties("db").getProperty("user"));
		assertEquals("Database", PropertiesManager.getPropertiesComment("db"));

		// Loading a folder that does not exist clears the sets, so getKeys gives null rather than
		// an empty array.
		PropertiesManager.loadProperties(gDirectory + "missing" + File.separator);
		assertNull(PropertiesManager.getKeys());
	}

	@Test
	public void addPropertiesStoresAndWritesTheSet() throws Exception {
		final Properties lApp = new Properties();
		lApp.setProperty("host", "localhost");

		PropertiesManager.addProperties("app", lApp, "Main settings");
		// An empty name is neither stored nor written, and a null comment becomes empty. The
		// folder therefore ends with three files: db, app and bare.
		PropertiesManager.addProperties("", lApp, "ignored");
		PropertiesManager.addProperties("bare", lApp, null);

		assertEquals(lApp, PropertiesManager.getProperties("app"));
		assertEquals(lApp, file("app"));
		assertEquals("Main settings", fileComment("app"));
		assertEquals("", PropertiesManager.getPropertiesComment("bare"));
		assertEquals("", fileComment("bare"));
		assertEquals(3, PropertiesManager.getKeys().length);
		assertEquals(3, gFolder.getRoot().list().length);
	}

	@Test
	public void addPropertiesElementSetsKeyInMemoryAndFile() throws Exception {
		PropertiesManager.addPropertiesElement("db", "port", "5432");
		// cache was never loaded, so setting a key on it creates neither a set nor a file.
		PropertiesManager.addPropertiesElement("cache", "size", "10");

		assertEquals("5432", PropertiesManager.getProperties("db").getProperty("port"));
		assertEquals("5432", file("db").getProperty("port"));
		assertEquals("Database", fileComment("db"));
		assertNull(PropertiesManager.getProperties("cache"));
		assertFalse(new File(gDirectory + "cache.properties").exists());
	}

	@Test
	public void removePropertiesElementDropsKeyFromMemoryAndFile() throws Exception {
		PropertiesManager.removePropertiesElement("db", "password");

		assertNull(PropertiesManager.getProperties("db").getProperty("password"));
		assertNull(file("db").getProperty("password"));
		// Only the removed key goes, and the file keeps the remaining keys.
		assertEquals("admin", file("db").getProperty("user"));
	}

	@Test
	public void removePropertiesDeletesFileAndSet() throws Exception {
		assertTrue(PropertiesManager.removeProperties("db"));

		assertFalse(new File(gDirectory + "db.properties").exists());
		assertNull(PropertiesManager.getProperties("db"));
		assertFalse(PropertiesManager.removeProperties("db"));
	}

	@Test
	public void pasteIntoPropertiesOverwritesPastedKeys() throws Exception {
		// The text is read in properties format and merged: pasted keys replace or add, other keys
		// such as password stay, and the non-ASCII value must survive the file.
		PropertiesManager.pasteIntoProperties("db", "user=root\nname=Иван");
		PropertiesManager.pasteIntoProperties("cache", "size=10");
		assertFalse(new File(gDirectory + "cache.properties").exists());

		final Properties lExpected = new Properties();
		lExpected.setProperty("user", "root");
		lExpected.setProperty("password", "secret");
		lExpected.setProperty("name", "Иван");
		assertEquals(lExpected, PropertiesManager.getProperties("db"));
		// Reloading from disk must give the same merged set, which shows the paste was saved.
		PropertiesManager.loadProperties(gDirectory);
		assertEquals(lExpected, PropertiesManager.getProperties("db"));
	}

	@Test
	public void duplicatePropertiesMakesIndependentCopy() throws Exception {
		PropertiesManager.duplicateProperties("db", "db2", "Copy");
		// Changing the copy lets the last two assertions show that the original is untouched in
		// memory and in its file.
		PropertiesManager.addPropertiesElement("db2", "user", "guest");
		PropertiesManager.duplicateProperties("db", "db3", null);
		PropertiesManager.duplicateProperties("cache", "cache2", "ignored");

		assertEquals("", fileComment("db3"));
		assertNull(PropertiesManager.getProperties("cache2"));
		assertFalse(new File(gDirectory + "cache2.properties").exists());

		assertEquals("Copy", PropertiesManager.getPropertiesComment("db2"));
		assertEquals("Copy", fileComment("db2"));
		assertEquals("guest", file("db2").getProperty("user"));
		assertEquals("secret", file("db2").getProperty("password"));
		assertEquals("admin", PropertiesManager.getProperties("db").getProperty("user"));
		assertEquals("admin", file("db").getProperty("user"));
	}
}
