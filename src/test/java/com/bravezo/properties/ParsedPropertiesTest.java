/*
 * Round-trips properties files through ParsedProperties inside a temporary folder. A saved set
 * must load back equal both by path string and by File, along with its comment. A file with no
 * leading comment must give an empty comment, and a missing file must throw FileNotFoundException.
 */
package com.bravezo.properties;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParsedPropertiesTest {
	@Rule
	public TemporaryFolder gFolder = new TemporaryFolder();

	@Test
	public void savedSetLoadsBackWithItsComment() throws Exception {
		final File lFile = new File(gFolder.getRoot(), "app.properties");
		final Properties lProperties = new Properties();
		lProperties.setProperty("host", "localhost");
		lProperties.setProperty("port", "8080");

		ParsedProperties.saveProperties(lFile.getPath(), lProperties, "Main settings");

		assertEquals(lProperties, ParsedProperties.loadProperties(lFile.getPath()));
		assertEquals(lProperties, ParsedProperties.loadProperties(lFile));
		assertEquals("Main settings", ParsedProperties.loadComment(lFile));
	}

	@Test
	public void fileWithoutCommentGivesEmptyComment() throws Exception {
		final File lFile = gFolder.newFile("plain.properties");
		// The only comment line comes after a property, so it must not be taken as the file's
		// comment.
		Files.write(lFile.toPath(), "host=localhost\n#late\n".getBytes("UTF-8"));

		assertEquals("", ParsedProperties.loadComment(lFile));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileThrows() throws Exception {
		ParsedProperties.loadProperties(new File(gFolder.getRoot(), "missing.properties"));
	}
}
