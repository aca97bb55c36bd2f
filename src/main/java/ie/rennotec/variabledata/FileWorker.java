package ie.rennotec.variabledata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileWorker implements SharedVariableInterface {

	/**
	 * Writes content to a .csv file beside path, replacing any existing file, and returns the new
	 * path.
	 */
	protected static String reSaveFileAsCSV(String appName, String path, String content) throws IOException {
		String newPath = createCSVPath(path);

		File fileName = new File(newPath);
		FileWriter writer = new FileWriter(fileName);

		writer.write(content);

		writer.close();

		return newPath;
	}

	/**
	 * Replaces the name's extension, or adds ".csv" to a name with none. For "/a/b/form.pdf" this
	 * returns "/a/b/form.csv".
	 */
	private static String createCSVPath(String path) {
		File f = new File(path);
		String name = f.getName();
		String dirPath = f.getParent();

		int idx = name.lastIndexOf(".");
		if (idx > -1)
			name = name.substring(0, idx);
		name += ".csv";
		return dirPath + FILE_SEPARATOR + name;
	}

	protected void savePreferences(String appName, String textToSave) throws IOException {
		GlobalWorker gw = new GlobalWorker();

		gw.createDirectory(PATH_TO_APP_PREFERENCES_FOLDER + FILE_SEPARATOR + appName);

		// Create the full path
		File fileName = new File(PATH_TO_APP_PREFERENCES_FOLDER + FILE_SEPARATOR + appName + FILE_SEPARATOR
								 + PREFS_FILE);

		FileWriter writer = new FileWriter(fileName);

		writer.write(textToSave);

		writer.close();
	}

	protected void saveCSVFile(String textToSave) throws IOException {
		GlobalWorker gw = new GlobalWorker();

		gw.createDirectory(PATH_TO_WORKING_DIRECTORY);

		// Create the full path
		File fileName = new File(FULL_PATH_TO_WORKING_DIRECTORY + FILE_SEPARATOR + FIELDS_CSV_FILE);

		FileWriter writer = new FileWriter(fileName);

		writer.write(textToSave);

		writer.close();
	}

	protected ArrayList<String> getCSVFile() throws IOException {

		GlobalWorker gw = new GlobalWorker();

		gw.createDirectory(PATH_TO_WORKING_DIRECTORY);

		// Create the full path
		File fileName = new File(FULL_PATH_TO_WORKING_DIRECTORY + FILE_SEPARATOR + FIELDS_CSV_FILE);

		// A null return means the file does not exist; an empty list means the file exists but is
		// empty.
		if(!fileName.exists())
			// No file saved yet
			return null;

		String readLine = "";

		BufferedReader br = new BufferedReader(new FileReader(fileName));

		ArrayList<String> csvLinesAL = new ArrayList<String>();

		while((readLine = br.readLine()) != null) {
			csvLinesAL.add(readLine);
		}

		br.close();

		return csvLinesAL;
	}

	/**
	 * A missing optimized file never wins; equal sizes return stdPath.
	 */
	protected String getOptimizedVersion(String stdPath, String optimizedPath) {
		// File Compare: use whichever file is smaller
		File stdFile = new File(stdPath);
		long stdFileSize = stdFile.length();

		File optFile = new File(optimizedPath);
		long optFileSize = optFile.length();

		if(optFile.exists() && stdFileSize > optFileSize)
			return optimizedPath;
		else
			return stdPath;
	}

	protected String getPreferences(String appName) throws IOException {
		GlobalWorker gw = new GlobalWorker();

		gw.createDirectory(PATH_TO_APP_PREFERENCES_FOLDER + FILE_SEPARATOR + appName);

		String textFromFile = "";

		// Create the full path
		File fileName = new File(PATH_TO_APP_PREFERENCES_FOLDER + FILE_SEPARATOR + appName + FILE_SEPARATOR
								 + PREFS_FILE);

		// This message is returned in place of the preferences text, so callers cannot tell it
		// apart from a saved file with the same content.
		if(!fileName.exists())
			// No preferences saved yet
			return "No CSV File exists.";

		String textRead = "";

		InputStream in = new FileInputStream(fileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		// Line breaks are dropped, so the saved lines are joined into one string.
		while((textRead = reader.readLine()) != null) {
			textFromFile += textRead;
		}
		reader.close();
		return textFromFile;

	}

	/**
	 * Always returns a name that ends in ".pdf".
	 */
	public static String getAvailableFileName(String dir, String original) {

		String nextUntitled = getNextAvailableDocName(dir, original);

		if(!nextUntitled.endsWith(".pdf")) {
			nextUntitled += ".pdf";
		}

		return nextUntitled;
	}

	static String staticUntitled = ".pdf";

	public static String getNextAvailableDocName(String dir, String original) {

		String nextUntitled = getFileName(original);

		// Tries the plain name, then "name_1.pdf" up to "name_1000.pdf"; if every one is taken,
		// the last name built is returned even though it exists.
		for(int i = 0; i < 1000; i++) {
			if(!nextUntitled.endsWith(".pdf")) {
				nextUntitled += ".pdf";
			}

			File folder = new File(dir + nextUntitled);
			File folder2 = new File(dir + FILE_SEPARATOR + nextUntitled);
			// Returns when neither form of the joined path exists, so a name is taken when either
			// form already exists.
			if(!folder.exists() && !folder2.exists()) { return nextUntitled; }
			nextUntitled = getFileName(original);
			nextUntitled += "_" + (i + 1) + ".pdf";
		}
		if(!nextUntitled.endsWith(".pdf")) {
			nextUntitled += ".pdf";
		}
		return nextUntitled;
	}

	private static String getFileName(String original) {
		// Keep the part from the last file separator on and drop any .pdf extension

		int fsIndex = original.lastIndexOf(FILE_SEPARATOR);

		// The index of the separator itself is kept, so a result that has a separator still starts
		// with it; a bare name is kept whole.
		String name = original.substring(Math.max(fsIndex, 0));

		if(name.toLowerCase().endsWith(PDF_EXTENSION)) {
			// Only the extension is removed, in any case.
			name = name.substring(0, name.length() - PDF_EXTENSION.length());
		}
		return name;
	}

}
