package com.bravezo.properties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * Static helpers that read or write a single properties file. Each call opens and closes its own
 * stream.
 */
public class ParsedProperties {
	/** {@link String} объект, обозначающий начало комментария */
	private static final String G_COMMENT_BEGIN = "#";

	/** Загрузка конфигурационного файла
	 * @param pPropertiesFilename Имя конфигурационного файла
	 * @return {@link Properties} объект с загруженными свойствами
	 * @throws IOException Возникает в случае аппаратных или операционных ошибок ввода-вывода при чтении конфигурационного файла
	 * @throws FileNotFoundException Возникает, если конфигурационный файл не существует */
	public static Properties loadProperties(final String pPropertiesFilename) throws IOException, FileNotFoundException {
		return loadProperties(new File(pPropertiesFilename));
	}

	/** Загрузка конфигурационного файла
	 * @param pPropertiesFile {@link File} файл, в котором находятся свойства
	 * @return {@link Properties} объект с загруженными свойствами
	 * @throws IOException Возникает в случае аппаратных или операционных ошибок ввода-вывода при чтении конфигурационного файла
	 * @throws FileNotFoundException Возникает, если конфигурационный файл не существует */
	public static Properties loadProperties(final File pPropertiesFile) throws IOException, FileNotFoundException {

		Properties lProperties = null;
		final FileInputStream lPropertiesInputStream = new FileInputStream(pPropertiesFile);

		//Загрузка данных из конфигурационных файлов
		lProperties = new Properties();
		try {
			lProperties.load(lPropertiesInputStream);
		}
		finally {
			//Закрытия потока ввода данных файла параметров
			try {
				// A failure while closing is ignored, so it never hides the outcome of load.
				lPropertiesInputStream.close();
			}
			catch (final IOException excp) { // NOSONAR Закрытие потока
			}
		}

		return lProperties;
	}

	/** Загрузка комментария из конфигурационного файла
	 * @param pPropertiesFile {@link File} файл, в котором находятся свойства
	 * @return Комментарий из первой строки файла или пустая строка, если комментария нет
	 * @throws IOException Возникает в случае аппаратных или операционных ошибок ввода-вывода при чтении конфигурационного файла
	 * @throws FileNotFoundException Возникает, если конфигурационный файл не существует */
	public static String loadComment(final File pPropertiesFile) throws IOException, FileNotFoundException {
		final FileReader lConfigStream = new FileReader(pPropertiesFile);
		final BufferedReader lDataConfigStream = new BufferedReader(lConfigStream);
		// Only the first line is examined. store writes the comment as "#" followed by its text,
		// so a file saved with comment "main" starts with "#main" and this returns "main". Only
		// the first line of a multi-line comment comes back.
		String lFirstLine;
		try {
			lFirstLine = lDataConfigStream.readLine();
		}
		catch (final IOException excp) {
			lDataConfigStream.close();
			throw excp;
		}
		if ((lFirstLine != null) && lFirstLine.startsWith(G_COMMENT_BEGIN)) {
			lFirstLine = lFirstLine.substring(G_COMMENT_BEGIN.length());
		}
		else {
			// An empty file, or one whose first line does not start with "#", yields "" rather
			// than null.
			lFirstLine = "";
		}

		//Закрытия потока ввода данных конфигурационного файла
		try {
			lDataConfigStream.close();
			lConfigStream.close();
		}
		catch (final IOException excp) { // NOSONAR Закрытие потока
		}

		return lFirstLine;
	}

	/** Сохранение конфигурационного файла
	 * @param pFilename Имя конфигурационного файла
	 * @param pProperties {@link Properties} Свойства, которые надо сохранить
	 * @param pComment Комментарий файла конфигурации
	 * @throws IOException Возникает в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла */
	public static void saveProperties(final String pFilename, final Properties pProperties, final String pComment) throws IOException {

		// Opening the stream creates the file, or empties an existing one, before anything is
		// written.
		final FileOutputStream lPropertiesOutputStream = new FileOutputStream(pFilename);
		try {
			pProperties.store(lPropertiesOutputStream, pComment);
		}
		finally {
			lPropertiesOutputStream.close();
		}
	}
}
