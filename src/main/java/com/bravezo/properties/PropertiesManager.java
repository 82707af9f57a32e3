package com.bravezo.properties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Static registry of named property sets shared across the process. Each set is backed by the file
 * directory + name + ".properties". The two stores are only created by loadProperties, so it must
 * run before any other method that reads or changes them.
 */
public class PropertiesManager {

	/** {@link Map} ассоциативный массив {@link Properties} объектов. "Ключ" ассоциативного массива - имя набора свойств (Конфигурации). */
	private static Map<String, Properties> gConfigData = null;

	/** {@link Properties} объект, каждый элемент которого содержит комментарий соответствующей конфигурации. */
	private static Properties gComments = null;

	/** {@link String} значение, обозначающее путь к папке, где хранятся Настроечные файлы конфигурации. */
	private static String gPropertiesDirectory = null;

	/** {@link String} значение, обозначающее расширение файла конфигурации */
	private static final String G_FILE_SUFFIX = ".properties";

	/** Функция загрузки файлов конфигурации из указанной папки
	 * @param pConfigDirectory Путь к папке с файлами конфигурации
	 * @throws Exception Возникает в случае аппаратных или операционных ошибок ввода-вывода при чтении конфигурационного файла */
	public static void loadProperties(final String pConfigDirectory) throws Exception {

		Exception lExceptionOnload = null;
		// This directory is joined to names with no separator in every file path below, so it
		// should end with one. For example, "conf/" + "app" + ".properties" gives
		// "conf/app.properties".
		gPropertiesDirectory = pConfigDirectory;

		final File lConfigDir = new File(pConfigDirectory);
		// listFiles returns null when the path is not a readable directory. In that case the
		// registry is left empty and nothing is thrown.
		final File[] lFilesList = lConfigDir.listFiles();

		// Инициализация переменных для хранения конфигурации
		if (gConfigData != null) {
			gConfigData.clear();
			gConfigData = null;
		}
		if (gComments != null) {
			gComments.clear();
			gComments = null;
		}

		// Both stores are replaced before any file is read, so after a failed load the files that
		// did load are still available.
		gConfigData = new HashMap<String, Properties>();
		gComments = new Properties();

		String lFileKeyName; // Ключ объекта Conf в ассоциативном массиве

		if ((lFilesList != null) && (lFilesList.length > 0)) {
			for (int i = 0; i < lFilesList.length; i++) {
				try {
					//Проверка расширения файла конфигурации
					if (lFilesList[i].getName().endsWith(G_FILE_SUFFIX) == true) {
						// The key is the file name without its suffix, so "db.properties" gives
						// "db". The suffix match is case-sensitive.
						lFileKeyName = lFilesList[i].getName().substring(0, lFilesList[i].getName().length() - G_FILE_SUFFIX.length());
						final Properties lConfigData = ParsedProperties.loadProperties(lFilesList[i]);
						gConfigData.put(lFileKeyName, lConfigData);
						gComments.put(lFileKeyName, ParsedProperties.loadComment(lFilesList[i]));
					}
				}
				catch (final FileNotFoundException excp) {
					// Файл не был найден - обработка и генерация исключения
					lExceptionOnload = excp;
				}
				catch (final IOException excp) {
					// Возникающие ошибки ввода-вывода - обработка и генерация исключения
					lExceptionOnload = excp;
				}
			}
		}
		// A failing file does not stop the loop. Only the last exception is rethrown, and only
		// after every other file has been loaded.
		if (lExceptionOnload != null) {
			throw lExceptionOnload;
		}
	}

	/** Функция добавления новой конфигурации к набору конфигурационных файлов
	 * @param pPropertiesName Имя конфигурации
	 * @param pProperties Содержимое конфигурации
	 * @param pComment Комментарий к новой конфигурации.
	 * @throws IOException Генерируется в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла на диск */
	public static void addProperties(final String pPropertiesName, final Properties pProperties, final String pComment) throws IOException {
		// A null or empty name is ignored silently, and nothing is stored or written.
		if ((pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return;
		}

		// The caller's object itself is stored, so later changes the caller makes to it show up
		// here. Memory is updated before the file is written, so a failed write leaves memory and
		// disk different. A null comment is kept and written as "", as a loaded file without one.
		final String lComment = (pComment != null) ? pComment : "";
		gConfigData.put(pPropertiesName, pProperties);
		gComments.put(pPropertiesName, lComment);
		ParsedProperties.saveProperties(gPropertiesDirectory + pPropertiesName + G_FILE_SUFFIX, pProperties, lComment);
	}

	/** Функция добавления нового параметра к уже существующей конфигурации
	 * @param pPropertiesName Имя конфигурации
	 * @param pPropertyName Имя добавляемого параметра
	 * @param pPropertyValue Значение добавляемого параметра
	 * @throws IOException Генерируется в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла на диск */
	public static void addPropertiesElement(final String pPropertiesName, final String pPropertyName, final String pPropertyValue) throws IOException {
		if ((pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return;
		}

		final Properties lCurrentProperties = gConfigData.get(pPropertiesName);
		// An unknown name is ignored rather than creating a new set.
		if (lCurrentProperties == null) {
			return;
		}

		// Every change rewrites the whole file, using the comment recorded when the set was loaded
		// or added.
		lCurrentProperties.setProperty(pPropertyName, pPropertyValue);

		ParsedProperties.saveProperties(gPropertiesDirectory + pPropertiesName + G_FILE_SUFFIX, lCurrentProperties, gComments.getProperty(pPropertiesName));
	}

	/** Функция удаления конфигурации из памяти и из системы
	 * @param pPropertiesName Имя удаляемой конфигурации
	 * @return {@link Boolean} Значение <b>true</b> в случае, если удаление прошло успешно, и значение <b>false</b> - если операция не удалась
	 * @throws Exception Генерируется при отсутствии разрешений на выполнение этой операции */
	public static boolean removeProperties(final String pPropertiesName) throws Exception {
		if ((pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return true; // Возврат значения true, как будто удаление прошло успешно
		}

		final File toDeleteFile = new File(gPropertiesDirectory + pPropertiesName + G_FILE_SUFFIX);
		boolean lDeleteSuccess;
		try {
			lDeleteSuccess = toDeleteFile.delete();
			// The set is dropped from memory only after the file has actually been deleted. A
			// failed delete leaves both unchanged and returns false.
			if (lDeleteSuccess == false) {
				return false;
			}
			gComments.remove(pPropertiesName);
			gConfigData.remove(pPropertiesName);
		}
		catch (final SecurityException excp) {
			throw excp;
		}
		return true;
	}

	/** Функция удаления параметра из конфигурации
	 * @param pPropertiesName Имя конфигурации
	 * @param pPropertyName Имя удаляемого параметра
	 * @throws IOException Генерируется в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла на диск */
	public static void removePropertiesElement(final String pPropertiesName, final String pPropertyName) throws IOException {
		if ((pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return;
		}

		final Properties lCurrentProperties = gConfigData.get(pPropertiesName);
		// An empty set returns early, so its file is not rewritten.
		if ((lCurrentProperties == null) || (lCurrentProperties.size() == 0)) {
			return;
		}

		lCurrentProperties.remove(pPropertyName);
		ParsedProperties.saveProperties(gPropertiesDirectory + pPropertiesName + G_FILE_SUFFIX, lCurrentProperties, gComments.getProperty(pPropertiesName));
	}

	/** Функция получения списка ключей (всех имеющихся конфигураций) в ассоциативном списке.
	 * @return Массив, содержащий имена всех имеющихся конфигураций, или <b>null</b>, если конфигураций нет */
	public static String[] getKeys() {
		if ((gConfigData != null) && (gConfigData.size() > 0)) {
			// This returns a new array each time, and its order follows the HashMap, so it is not
			// fixed.
			return gConfigData.keySet().toArray(new String[0]);
		}
		else {
			// Callers get null, not an empty array, when no sets are loaded.
			return null;
		}
	}

	/** Функция получения комментария конфигурации
	 * @param pPropertiesName Имя файла конфигурации
	 * @return {@link String} Комментарий конфигурационного файла */
	public static String getPropertiesComment(final String pPropertiesName) {
		if ((pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return null; // Возвращается значение <b>null</b>
		}
		else {
			// An unknown name gives null.
			return gComments.getProperty(pPropertiesName);
		}
	}

	/** Функция получения конфигурации
	 * @param pPropertiesName Имя файла конфигурации
	 * @return {@link Properties} Свойства конфигурации */
	public static Properties getProperties(final String pPropertiesName) {
		if ((gConfigData == null) || (pPropertiesName == null) || (pPropertiesName.length() == 0)) {
			return null;
		}
		else {
			return gConfigData.get(pPropertiesName);
		}
	}

	/** Функция вставки данных в конфигурационный файл
	 * @param pPropertiesName Имя файла конфигурации
	 * @param pPasteString Вставляемые данные
	 * @throws IOException Генерируется в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла на диск */
	public static void pasteIntoProperties(final String pPropertiesName, final String pPasteString) throws IOException {
		final ByteArrayInputStream lStringInputStream = new ByteArrayInputStream(pPasteString.getBytes("UTF-8"));
		final Properties lCurrentProperties = gConfigData.get(pPropertiesName);
		// An unknown name is ignored, as in addPropertiesElement.
		if (lCurrentProperties == null) {
			return;
		}
		// The pasted text uses properties syntax. Keys it contains overwrite existing values, and
		// all other keys are kept.
		lCurrentProperties.load(new InputStreamReader(lStringInputStream, "UTF-8")); // Загрузка вставляемого текста в {@link Properties} объект

		ParsedProperties.saveProperties(gPropertiesDirectory + pPropertiesName + G_FILE_SUFFIX, lCurrentProperties, gComments.getProperty(pPropertiesName));
	}

	/** Функция дублирования конфигурации в новую конфигурацию
	 * @param pPropertiesName Имя копируемой конфигурации
	 * @param pNewPropertiesName Имя нового набора
	 * @param pNewPropertiesComment Комментарий создаваемого набора
	 * @throws IOException Генерируется в случае аппаратных или операционных ошибок ввода-вывода при записи конфигурационного файла на диск */
	public static void duplicateProperties(final String pPropertiesName, final String pNewPropertiesName, final String pNewPropertiesComment) throws IOException {

		final Properties lCurrentProperties = gConfigData.get(pPropertiesName);
		// An unknown name is ignored, as in addPropertiesElement.
		if (lCurrentProperties == null) {
			return;
		}
		// clone copies the table but shares its keys and values. With string entries, later edits
		// to either set do not affect the other.
		final Properties lNewProperties = (Properties) lCurrentProperties.clone();

		// An existing set with the new name is replaced, and its file is overwritten. A null comment
		// is kept and written as "".
		final String lComment = (pNewPropertiesComment != null) ? pNewPropertiesComment : "";
		gConfigData.put(pNewPropertiesName, lNewProperties);
		gComments.put(pNewPropertiesName, lComment);
		ParsedProperties.saveProperties(gPropertiesDirectory + pNewPropertiesName + G_FILE_SUFFIX, lNewProperties, lComment);
	}
}
