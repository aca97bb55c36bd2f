package ie.rennotec.variabledata;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;

/**
 * This is the utility class for saving and restoring application data,
 * including VDAT files, logs and files in the prefs directory.
 */
public class FileSaveRestore implements SharedVariableInterface {
	
	GlobalWorker gw = new GlobalWorker();
	
	
	/**
	 * Bring up the file chooser, set a default name
	 * and return the full file name and path, ending in ".vdat", or null on cancel.
	 */
	public static String selectVDATDestination(String chooserTitle, String defaultFileName, JFrame frame) {
		String fullPath = "";
		
		FileDialog fd = new FileDialog(frame, chooserTitle, FileDialog.SAVE);
		FilenameFilter filter = new FilenameFilter() {
	        public boolean accept(File dir, String name) {
	            if (dir.getAbsolutePath() != null) return true;
	            return false;
	        }
	    };
	    fd.setFilenameFilter(filter);
	    fd.setFile(defaultFileName);
	    fd.setLocationRelativeTo(frame);
	    fd.setVisible(true);
	    // If the dialog is cancelled, the file is null.
	    if (fd.getFile() == null) return null;
	    fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if(!fullPath.endsWith(VDAT)) fullPath = fullPath +  VDAT;
		return fullPath;
	}
	
	/**
	 * Same as selectVDATDestination but appends the given extension, which should include its dot.
	 */
	public static String selectDestination(String chooserTitle, String defaultFileName, JFrame frame, String extension) {
		String fullPath = "";
		
		FileDialog fd = new FileDialog(frame, chooserTitle, FileDialog.SAVE);
		FilenameFilter filter = new FilenameFilter() {
	        public boolean accept(File dir, String name) {
	            if (dir.getAbsolutePath() != null) return true;
	            return false;
	        }
	    };
	    fd.setFilenameFilter(filter);
	    fd.setFile(defaultFileName);
	    fd.setLocationRelativeTo(frame);
	    fd.setVisible(true);
	    if (fd.getFile() == null) return null;
	    fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if(!fullPath.endsWith(extension)) fullPath = fullPath +  extension;
		return fullPath;
	}

	/**
	 * Save a String to a file in the prefs directory.
	 *
	 * @param autoData        data in file
	 * @param fileNameToSave  name of the file
	 */
	protected void saveFile(String autoData, String fileNameToSave) throws IOException {
			
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);  	// make sure dir exists
		String fileText = autoData;
		File fileName = new File(fileNameToSave);
		// Name is joined to the prefs path with no separator, so FULL_PATH_TO_PREFS_DIRECTORY must
		// end with one.
		FileWriter writer = new FileWriter(FULL_PATH_TO_PREFS_DIRECTORY + fileName);
		writer.write(fileText);						// write entire doc to file
		writer.close();		
	}
	
	/**
	 * Shared by all instances, so a failure in one instance hides the warning for the others until
	 * some save succeeds.
	 */
	static boolean showMessage = true;

	/**
	 * Save the latest data to file. If an IO error occurs, close the info
	 * dialog so the failure dialog is shown on top.
	 *
	 * @param data
	 * @param pathAndName
	 * @param frame
	 */
	public void saveData(String data, String pathAndName, JFrame frame) {
		debugPrint( "saving updated file " + pathAndName);
		// If the prefs directory cannot be created, the save is skipped silently, even though
		// pathAndName may point elsewhere.
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY); 	// make sure dir exists
		
		Path path = Paths.get(FULL_PATH_TO_PREFS_DIRECTORY);
		if (Files.notExists(path)) {
			return;
		}
		
		try {
			File fileName = new File(pathAndName);						// fully qualified file name and path       
			FileWriter writer = new FileWriter(fileName);
			writer.write(data);							// write entire doc to file
			// The writer is not closed when write throws.
			writer.close();	
			showMessage = true;
		} catch (IOException e) {
			// show the error only once until a save succeeds again
			if (showMessage) {
				// Closes the info dialog before showing the warning, so the warning is not hidden
				// behind it.
				InfoDialogue.closeDialog();
				gw.showWarningMessage("Failed to connect with requried folders." + NEWLINE 
						+ pathAndName + NEWLINE + "Ensure any required network is on-line." , "IO Error (55)", frame);
				showMessage = false;
			}
		}	
	}	

	/**
	 * Save a String to 'fileNameOnly.txt' in the destination folder.
	 *
	 * @param data          data in file
	 * @param fileNameOnly  name of the file, without extension
	 * @param destFolder    folder to save into
	 */
	public void saveClassified(String data, String fileNameOnly, String destFolder) throws IOException {
		File fileName = new File(fileNameOnly);
		createDirectory(destFolder);								// make sure dir exists
		// Always adds ".txt", so the name passed in must not already carry it.
		FileWriter writer = new FileWriter(destFolder + FILE_SEPARATOR + fileName + ".txt");
		writer.write(data);												// write entire doc to file
		writer.close();		
	}
	
	/**
	 * If the file exists in the source folder, read the data and
	 * return it. If the file cannot be found, return the character
	 * sequence "NOFILE".
	 *
	 * @param fileNameOnly
	 * @param sourceFolder
	 * @return the file content
	 * @throws IOException
	 */
	public String readClassified(String fileNameOnly, String sourceFolder) throws IOException {
		// create file name and path first
		File fileName = new File(sourceFolder + FILE_SEPARATOR + fileNameOnly); 
		String textRead = "";
		StringBuilder sb  = new StringBuilder();
		sb.append("NOFILE");
		 if (fileName.exists()) {
			 sb  = new StringBuilder(); 
			InputStream in = new FileInputStream(fileName);
	     	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while((textRead = reader.readLine()) != null) {
				debugPrint("Normal Data file " + textRead);
				sb.append(textRead);
			}	
			reader.close();
		 }
		 return sb.toString();
	}	

	/**
	 * Read the text found in a path of a 
	 * file.
	 *
	 * @param fileToRead 
	 * @return the file content, or "NO TEXT FOUND" if the file does not exist
	 * @throws IOException
	 */
	public String readFileFromPath(String fileToRead) throws IOException {
		// create file name and path first
		File fileName = new File(fileToRead); 
		String textRead = "";
		StringBuilder sb  = new StringBuilder();
		sb.append("NO TEXT FOUND");
		 if (fileName.exists()) {
			 sb  = new StringBuilder(); 
			InputStream in = new FileInputStream(fileName);
	     	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while((textRead = reader.readLine()) != null) {
				debugPrint("Normal Data file " + textRead);
				sb.append(textRead);
			}	
			reader.close();
		 }
		 return sb.toString();
	}	
	
	/**
	 * Read content of the 'fileToRead' in the prefs directory.
	 *
	 * @param  fileToRead
	 * @return String
	 * @throws IOException
	 */
	public String readFile(String fileToRead) throws IOException {
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		debugPrint("Reading file " + FULL_PATH_TO_PREFS_DIRECTORY + (fileToRead));
		File fileName = new File(FULL_PATH_TO_PREFS_DIRECTORY + (fileToRead)); 
		String textRead = "";
		StringBuilder sb  = new StringBuilder();
		sb.append("NOFILE");
		 if (fileName.exists()) {
			 sb  = new StringBuilder(); 
			InputStream in = new FileInputStream(fileName);
	     	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while((textRead = reader.readLine()) != null) {
				debugPrint("Normal Data file " + textRead);
				sb.append(textRead);
			}	
			reader.close();
		 }
		 return sb.toString();
	}	
	
	/**
	 * Here we can empty the folder by recursive delete mechanism.
	 * @param folderPath
	 */
	public void emptyFolder(String folderPath) {
		File folder = new File(folderPath);
		if (folder.exists()) {
			deleteDir(folder);
		}
	}

	/**
	 * Empty this folder, but do not delete the actual folder. Leave intact.
	 *
	 * @param folderPath
	 */
	public void emptyFolderOnly(String folderPath) {
		File folder = new File(folderPath);
		File[] listOfFiles = folder.listFiles(); 
		if (listOfFiles == null) return;
		if (listOfFiles.length > 0) { 
			// delete all files within
			for (File f: listOfFiles) {
				// delete each one individually
				f.delete();
			}
		}	    
	}

	/**
	 * Depth first, so children go before their parent. The results of delete are ignored.
	 */
	private void deleteDir(File file) {
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				deleteDir(f);
			}
		}
		file.delete();
	}

	/**
	 * Ensure a directory exists.
	 *
	 * @param path
	 * @return File
	 */
	public File createDirectory(String path) {
		File dir = new File(path);
		if(dir.exists()) return dir; 		// already exists so return, no action needed.
		// The result is the same File whether or not mkdirs succeeds, so callers cannot tell that
		// it failed.
		if (dir.mkdirs()) return dir;		// make all dirs necessary
		return dir;
	}

	
	private void debugPrint(String text) {
	}


	/**
	 * Write a log file with the given name in the prefs dir.
	 *
	 * @param text
	 * @param fileName
	 */
	public void saveLog(String text, String fileName) {
		if (text  == null)  return;
		if (text.trim().length() == 0) return; // if a blank string received, log not saved
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY); 	// make sure dir exists
		try {
			FileWriter writer = new FileWriter(FULL_PATH_TO_PREFS_DIRECTORY + fileName);
			writer.write(text);						// write entire doc to file
			writer.close();		
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Simply checks if the file exists in prefs dir. If it does, append
	 * the new data, if not, create a new file using saveLog()
	 *
	 * @param text
	 * @param fileName
	 */
	public void saveOrAppend(String text, String fileName) {
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		File f = new File(FULL_PATH_TO_PREFS_DIRECTORY + fileName);    // does file exist:
		if (!f.exists()) {
			saveLog(text, fileName); // make a new log
			return;
		}
		// Appending adds a line break after the text, but the first write through saveLog does
		// not.
		appendToLog(text, fileName); // it already exists
	}

	/**
	 * This method appends to the log file indicated by 'fileName'
	 *
	 * @param text
	 * @param fileName
	 */
	public void appendToLog(String text, String fileName) {
		BufferedWriter bw = null;
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		try {
			bw = new BufferedWriter(new FileWriter(FULL_PATH_TO_PREFS_DIRECTORY + fileName, true));
			bw.write(text);
			bw.newLine();
			bw.flush();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {                       // always close the file
			if (bw != null) try {
				bw.close();
			} catch (IOException ioe2) {
				// just ignore it
			}
		}
	}

	/**
	 * Read a log from prefs dir by name.
	 *
	 * @param fileNameStr
	 * @return the log text, prefixed with "null"
	 */
	public String readLog(String fileNameStr) {
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		File fileName = new File(FULL_PATH_TO_PREFS_DIRECTORY + fileNameStr); 
		String textRead = "";
		String text = "null";
		
		if (fileName.exists()) {
			try {
				InputStream in = new FileInputStream(fileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				while((textRead = reader.readLine()) != null) {
					text = text + textRead;
				}	
				reader.close();
				in.close();
				return text;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}

	public void deleteLog(String fileName, JFrame parent) {
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		File f = new File(FULL_PATH_TO_PREFS_DIRECTORY + fileName);    // does file exist:
 
		// delete if file or folder
		try{
			if(f.exists()){
			// Ignores the result of delete, so a failed delete shows no warning; the warning
			// covers only thrown exceptions.
			f.delete();
			}
 
		}catch(Exception e){
			gw.showWarningMessage("Error deleting the Log File.", "Error", parent);
			e.printStackTrace();
		}
	}

	/**
	 * This will invoke a file chooser and, if a ".vdat" file is
	 * selected, read and return its content.
	 *
	 * @param chooserTitle title of the dialog.
	 * @param frame will be the previous frame.
	 * @return the file content, or null if no VDAT file was read.
	 *
	 */
	protected String selectFile(String chooserTitle, JFrame frame) {
	    // This will create a dialog box for choosing a VDAT file
	    FileDialog fileDialog = new FileDialog(frame, chooserTitle);
	    fileDialog.setMultipleMode(false);
	    fileDialog.setVisible(true);
	    String file = fileDialog.getFile();
	    String dir = fileDialog.getDirectory();
		// Only files ending in ".vdat" are read, in any letter case. Cancelling the dialog or a
		// read error returns null.
		if (file != null && file.toLowerCase().endsWith(VDAT)) {
		    try {
				// getDirectory already ends with a separator, so this adds a second one. Most file
				// systems accept the doubled separator.
				return readFileFromPath(dir + FILE_SEPARATOR + file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	

}//end of class
