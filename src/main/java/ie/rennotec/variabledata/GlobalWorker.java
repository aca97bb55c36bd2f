package ie.rennotec.variabledata;

import java.awt.Desktop;
import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A general functions class of the Variable Data application.
 */
public final class GlobalWorker implements SharedVariableInterface {

	
	static String osName = System.getProperty("os.name");
	static JFileChooser fc;

	
	
	/**
	 * Deletes all directories that are generated at run time.
	 */
	public void deleteDirectoriesTest() {
		// File.delete removes a directory only when it is empty. Any of these folders that still
		// hold files survive this call.
		deleteSpecificFile(FULL_PATH_TO_PREFS_DIRECTORY);
		deleteSpecificFile(FULL_PATH_TO_WORKING_DIRECTORY);
		deleteSpecificFile(FULL_PATH_TO_SAMPLE_FONTS);
		deleteSpecificFile(FULL_PATH_TO_REMOVED_FONTS);
		deleteSpecificFile(FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER);
	}

	/**
	 * Creates all directories that are generated at run time.
	 */
	public void createDirectories() {
		// createDirectory does nothing for a folder that already exists, so calling this again at
		// each start is harmless.
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		createDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		createDirectory(FULL_PATH_TO_SAMPLE_FONTS);
		createDirectory(FULL_PATH_TO_REMOVED_FONTS);
		createDirectory(FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER);
	}


	/**
	 * A common use Directory selection box.
	 * <p>
	 * Files can not be selected.
	 * 
	 * @param title
	 *            The title of the dialog box.
	 * @param frame
	 *            The parent
	 * @param defaultFile
	 *            The default directory to show.
	 * @return The absolute directory path.
	 */
	public static String selectDirectoryOnlyWinMac(String title, JFrame frame,
			String defaultFile) {

		// This refreshes the cached OS name. The other dialog methods read the static value, which
		// was set when the class loaded or by the last method that refreshed it.
		osName = System.getProperty("os.name");
		// On macOS this makes FileDialog pick folders instead of files. It is a JVM-wide system
		// property, so it stays in force for every later FileDialog until a method sets it to
		// "false".
		System.setProperty("apple.awt.fileDialogForDirectories", "true");
		FileDialog fileDialog = new FileDialog(frame, title);

		if (osName.startsWith("Windows")) {
			fc = new JFileChooser(defaultFile);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int r = fc.showSaveDialog(frame);
			if (r == JFileChooser.APPROVE_OPTION) {
				// A separator is appended so callers can concatenate file names directly onto the
				// returned folder.
				return fc.getSelectedFile() + FILE_SEPARATOR;
			} else if (r == JFileChooser.CANCEL_OPTION) {
				// user canceled out.

			} else {
				return null;
			}

		} else {// MAC and LINUX

			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			fileDialog.setFilenameFilter(new FilenameFilter() {
				// only show .* files
				public boolean accept(File dir, String name) {
					// Only names ending in the literal text ".*" pass this filter. As a result
					// ordinary files are hidden and only folders remain to navigate.
					return name.endsWith(".*");
				}
			});

			fileDialog.setFile(defaultFile);
			fileDialog.setLocationRelativeTo(frame);
			fileDialog.setVisible(true);

			// On this branch the folder name is appended to its parent directory. The result
			// ends with FILE_SEPARATOR, the same as the Windows branch; a cancel gives null.
			if (fileDialog.getFile() == null) {
				return null;
			}
			return fileDialog.getDirectory() + fileDialog.getFile()
					+ FILE_SEPARATOR;
		}

		return null;

	}

	/**
	 * Source select folder ONLY. Displays a selection box for choosing a
	 * folder.
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @return The absolute directory path.
	 */
	public static String selectSourceDirectoryOnlyWinMac(String title,
			JFrame frame) {

		System.setProperty("apple.awt.fileDialogForDirectories", "true");
		FileDialog fileDialog = new FileDialog(frame, title);
		if (osName.startsWith("Windows")) {
			fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(frame);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				return fc.getSelectedFile() + FILE_SEPARATOR;
			} else {
				// cancelled
			}
		} else {// MAC and LINUX
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			fileDialog.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".*");
				}
			});

			fileDialog.setFile("");
			fileDialog.setLocationRelativeTo(frame);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() == null) {
				return null;
			}
			return fileDialog.getDirectory() + fileDialog.getFile()
					+ FILE_SEPARATOR;
		}
		return null;
	}

	/**
	 * Creates a save file selection box.
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @param defaultFile
	 *            The default file name
	 * @return The absolute path as string.
	 */
	public static String selectDestinationWinMac(String title, JFrame frame,
			String defaultFile) {

		FileDialog fileDialog = new FileDialog(frame, title);

		if (osName.startsWith("Windows")) {
			fc = new JFileChooser(FileSystemView.getFileSystemView()
					.getDefaultDirectory());
			fc.setSelectedFile(new File(defaultFile));
			int status = fc.showSaveDialog(frame);
			if (status == JFileChooser.APPROVE_OPTION) {
				return fc.getSelectedFile().getAbsolutePath();

			} else if (status == JFileChooser.CANCEL_OPTION) {
				// user canceled out.
			} else {
				return null;
			}
		} else {// MAC and LINUX

			// This switches the global property back so the save dialog picks a file name rather
			// than a folder.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
			File temp = null;
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setTitle(title);
			fileDialog.setFile(defaultFile);
			fileDialog.setVisible(true);

			if (fileDialog.getFile() != null) {
				String directory = fileDialog.getDirectory();
				temp = new File(directory + FILE_SEPARATOR
						+ fileDialog.getFile());
				return temp.getAbsolutePath();
			}

		}

		return null;
	}

	/**
	 * Select source image files of the following list to import into a Canvas.
	 * <ul>
	 * <li>PNG
	 * <li>JPG
	 * <li>PSD
	 * <li>TIF
	 * </ul>
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @return The absolute path as string.
	 */
	public static String selectSourceImageFilesWinMac(String title,
			JFrame frame) {
		osName = System.getProperty("os.name");

		FileDialog fileDialog = new FileDialog(frame, title);
		if (osName.startsWith("Windows")) {

			fc = new JFileChooser();
			int returnVal;
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			// Both cases are listed, although FileNameExtensionFilter already compares extensions
			// without regard to case.
			fc.setFileFilter(new FileNameExtensionFilter("Image files", "png",
					"jpg", "PNG", "JPG", "psd", "PSD", "tif", "TIF"));
			returnVal = fc.showOpenDialog(frame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// A separator is appended even though a single file is returned here.
				return fc.getSelectedFile() + FILE_SEPARATOR;
			} else {
				// cancelled
			}
		} else {// MAC and LINUX

			fileDialog.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// The check is case-insensitive, so "A.JPG" and "a.jpg" both pass.
					if (name.toLowerCase().endsWith(".jpg")
							|| name.toLowerCase().endsWith(".png")
							|| name.toLowerCase().endsWith(".psd")
							|| name.toLowerCase().endsWith(".tif")) {
						return true;
					}
					return false;
				}
			});

			fileDialog.setFile("");
			fileDialog.setLocationRelativeTo(frame);
			fileDialog.setVisible(true);

			if (fileDialog.getFile() != null) {
				// No separator is added here, because FileDialog.getDirectory already ends with
				// one on these platforms.
				return fileDialog.getDirectory() + fileDialog.getFile();
			}
		}
		return null;
	}

	/**
	 * Select a *.vdat source file.
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @return The absolute path as string.
	 */
	public static String selectVDATWinMac(String title, JFrame frame) {
		osName = System.getProperty("os.name");

		FileDialog fileDialog = new FileDialog(frame, title);
		if (osName.startsWith("Windows")) {

			fc = new JFileChooser();
			int returnVal;
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.addChoosableFileFilter(new FileNameExtensionFilter(
					"Variable Data Files", "vdat", "VDAT"));
			fc.setAcceptAllFileFilterUsed(true);
			returnVal = fc.showOpenDialog(frame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				System.out.println("Selected file: " + file.getAbsolutePath());

				return file.getAbsolutePath();
			} else {
				// cancelled
			}
		}

		else {// MAC and LINUX
			fileDialog.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.toLowerCase().endsWith(VDAT)
							|| name.endsWith(VDAT)) {
						return true;
					}
					return false;
				}
			});

			fileDialog.setFile("");
			fileDialog.setLocationRelativeTo(frame);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() != null) {
				return fileDialog.getDirectory() + fileDialog.getFile();
			}
		}
		return null;
	}

	/**
	 * Select source PDF files of the following list to import into a Canvas.
	 * <ul>
	 * <li>PDF
	 * </ul>
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @return The absolute path as string.
	 */
	public static String selectSourcePDFFilesWinMac(String title, JFrame frame) {
		osName = System.getProperty("os.name");

		FileDialog fileDialog = new FileDialog(frame, title);
		if (osName.startsWith("Windows")) {

			fc = new JFileChooser();
			int returnVal;
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setFileFilter(new FileNameExtensionFilter("PDF files", "pdf",
					"PDF"));
			returnVal = fc.showOpenDialog(frame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				return fc.getSelectedFile() + FILE_SEPARATOR;
			} else {
				// cancelled
			}

		} else {// MAC
			fileDialog.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.endsWith(".pdf") || name.endsWith(".PDF")) {
						return true;
					}
					return false;
				}
			});

			fileDialog.setFile("");
			fileDialog.setLocationRelativeTo(frame);
			fileDialog.setVisible(true);

			if (fileDialog.getFile() != null) {
				return fileDialog.getDirectory() + fileDialog.getFile();
			}

		}
		return null;
	}

	/**
	 * Select an xml source file to open.
	 * 
	 * @param title
	 *            The title of the dialog of dialog box.
	 * @param frame
	 *            The parent frame
	 * @param defaultLocation
	 *            The default starting location.
	 * @param extension
	 *            Not used; the list is filtered to xml files.
	 * @return The absolute path as string, or null if nothing was chosen.
	 */
	public static String selectSourceFileOnWinMac(String title, JFrame frame,
			String defaultLocation, String extension) {
		osName = System.getProperty("os.name");
		int status;
		// This method always uses JFileChooser, whatever the OS, and its filter is always "xml".
		// The extension argument has no effect.
		JFileChooser fc1 = new JFileChooser(defaultLocation);
		fc1.setFileFilter(new FileNameExtensionFilter("xml file", "xml"));
		status = fc1.showOpenDialog(frame);

		if (status == JFileChooser.APPROVE_OPTION) {
			return fc1.getSelectedFile().getAbsolutePath();
		} else if (status == JFileChooser.CANCEL_OPTION) {
			// user canceled out.
		} else {
			return null;
		}

		return null;
	}

	/**
	 * Removes all files from a folder
	 * 
	 * @param dir
	 *            The directory to empty.
	 */
	public void emptyDirectory(String dir) {

		File folder = new File(dir);
		if (!folder.exists())
			return;

		if (!folder.isDirectory())
			return;

		// Each entry is removed through deleteFile. File.delete does not recurse, so non-empty
		// subfolders are left in place.
		for (File file : folder.listFiles()) {
			deleteFile(dir, file.getName());
		}
	}

	/**
	 * Shows a load dialog listing files with the given ending.
	 * 
	 * @param frame
	 *            The parent frame.
	 * @param title
	 *            The dialog title.
	 * @param defDir
	 *            The directory to start in.
	 * @param fileTypeLower
	 *            The lower case file ending to filter with.
	 * @return The chosen path, or null if cancelled.
	 */
	protected String loadFile(JFrame frame, String title, String defDir,
			final String fileTypeLower) {
		FileDialog fd = new FileDialog(frame, title, FileDialog.LOAD);

		fd.setFilenameFilter(new FilenameFilter() {
			// Matching is done on the lower-cased name, so fileTypeLower must be lower case to
			// match files such as "A.PDF".
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(fileTypeLower);
			}
		});

		// The ending is pre-filled as the file name, giving the dialog a starting pattern.
		fd.setFile(fileTypeLower);
		fd.setDirectory(defDir);
		fd.setLocationRelativeTo(frame);
		fd.setVisible(true);

		// FileDialog leaves the directory null when the user cancels. This is the only cancel
		// check, so a chosen path is always built from both parts.
		if (fd.getDirectory() == null)
			return null;
		String path = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		return path;
	}

	/**
	 * Move a source file to another location. The source file will be deleted
	 * after the move.
	 * 
	 * @param source
	 *            The source file.
	 * @param target
	 *            The target folder and the new file name.
	 * @param copy
	 *            Not used.
	 * @param callingWin
	 *            The panel or dialog calling this function.
	 * @return false if the source file does not exist, otherwise true.
	 */
	public boolean moveFile(String source, String target, boolean copy,
			JFrame callingWin) {

		File sf = new File(source);
		if (!sf.exists())
			return false;

		Path sourcePath = FileSystems.getDefault().getPath(source);
		Path destPath = FileSystems.getDefault().getPath(target);
		try {
			// REPLACE_EXISTING overwrites a file already at the target. A move can also rename the
			// file, because target holds the full new name.
			Files.move(sourcePath, destPath,
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showWarningMessage("Error moving file: " + source,
					"Move File Error", callingWin);
			e.printStackTrace();
			// Failures are reported only through the warning dialog. The return value is false
			// only when the source is missing.
			return true;
		}
		return true;
	}

	/**
	 * Copies a source file to another location.
	 * 
	 * @param source
	 *            The source file.
	 * @param target
	 *            The target folder and the new file name.
	 * @param copy
	 *            Not used.
	 * @param callingWin
	 *            The panel or dialog calling this function.
	 * @return false if the source file does not exist, otherwise true.
	 */
	public boolean copyFile(String source, String target, boolean copy,
			JFrame callingWin) {

		File sf = new File(source);
		if (!sf.exists())
			return false;

		Path sourcePath = FileSystems.getDefault().getPath(source);
		Path destPath = FileSystems.getDefault().getPath(target);
		try {
			// REPLACE_EXISTING makes an existing target file get overwritten instead of raising
			// FileAlreadyExistsException.
			Files.copy(sourcePath, destPath,
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showWarningMessage("Error copying file: " + source,
					"Copy File Error", callingWin);
			e.printStackTrace();
			return true;
		}
		return true;
	}

	/**
	 * Deletes a file if it exists in a directory.
	 * 
	 * @param directoryPath
	 *            The directory to check.
	 * @param fileName
	 *            The file name in the directory.
	 * @return true if a matching file was found and deleted.
	 */
	public boolean deleteFile(String directoryPath, String fileName) {
		boolean deleted = false;
		File f = new File(directoryPath);
		if (f.exists()) {

			File folder = new File(directoryPath);
			// listFiles returns null when directoryPath exists but is not a directory. The
			// enhanced for loop then throws NullPointerException, so callers must pass a
			// directory.
			for (final File fileTemp : folder.listFiles()) {

				if (fileTemp.getName().equals(fileName)) {
					// The result of delete is not checked. A matching name counts as deleted even
					// if the removal failed, for example for a non-empty subfolder.
					fileTemp.delete();
					deleted = true;
					return deleted;
				}
			}
		}
		return deleted;
	}

	/**
	 * Delete a file.
	 * 
	 * @param pathAndName
	 *            The full path.
	 */
	public void deleteSpecificFile(String pathAndName) {

		File f = new File(pathAndName);
		// A directory is removed here only if it is empty, and a failed delete is ignored.
		if (f.exists())
			f.delete();
	}

	/**
	 * Gets the next available file name by adds a file number to it.
	 * 
	 * @param pathAndFileName
	 *            The path and file name.
	 * @return The next available file name.
	 */
	public String getNextAvailableFileName(String pathAndFileName) {
		File f = new File(pathAndFileName);
		String directoryPath = f.getAbsoluteFile().getParent();
		String fileName = f.getName();
		if (f.exists()) {
			if (fileName.endsWith(PDF_EXTENSION)) {
				// Only names ending in lower case ".pdf" are renamed, with the four extension
				// characters removed first and put back after. For example "report.pdf" becomes
				// "report", then "report-1.pdf". Any other name keeps its text unchanged.
				fileName = fileName.substring(0, fileName.length() - PDF_EXTENSION.length());

				fileName = getNewName(fileName) + PDF_EXTENSION;
			}
		}

		// A path that does not exist is available as it is.
		return directoryPath + FILE_SEPARATOR + fileName;
	}

	/**
	 * Adds -1 to a name without a dash, otherwise tries to raise the number
	 * after the last '-'.
	 * 
	 * @param fileName
	 *            The source file name
	 * @return A new file name.
	 */
	private String getNewName(String fileName) {
		if (!fileName.contains("-")) {
			fileName += "-1";
			return fileName;
		}

		// The counter is taken from the text after the last '-', the dash that the branch above
		// adds. Text there that is not a number counts as no counter, so "my-report" gets "-1".
		String[] parts = fileName.split("-");
		String lastPart = parts[parts.length - 1];
		int resavedTimes = 0;
		try {
			resavedTimes = Integer.parseInt(lastPart);
		} catch (NumberFormatException e) {
			// no counter: "-1" is added below
		}
		String newNamePART = "";

		// Every part except the last is joined again, each followed by its dash.
		for (int start = 0; start < parts.length - 1; start++) {
			newNamePART += parts[start] + "-";

		}

		// This loop only matches counters from 1 to 9999. A counter of 3 returns the joined prefix
		// followed by "4". A counter of 0, a negative one or one of 10000 or more falls through
		// to appending "-1".
		for (int i = 1; i < 10000; i++) {
			if (i == resavedTimes) {
				return newNamePART + (i + 1);
			}
		}
		return fileName += "-1";
	}

	/**
	 * Used when the user wants to create a new directory.
	 * 
	 * @param path
	 *            The directory path to create.
	 * @return The newly created directory.
	 */
	public File createDirectory(String path) {

		File dir = new File(path);
		// Make project directory if it does not exist.
		if (dir.exists())
			return dir;

		// mkdirs also creates any missing parent folders. If it fails, the same File is still
		// returned, so callers cannot tell success from failure by the result.
		if (dir.mkdirs()) {

		}
		return dir;
	}

	/**
	 * Converts mm to points.
	 */
	public float getPointsFromMM(float mm) {
		// 72 points per inch, 25.4 mm per inch. For example 210 mm gives 210 * 72 / 25.4 = 595.28
		// pt.
		float pt = (72 * mm) / 25.4f;
		return pt;
	}

	/**
	 * Converts points to mm (72 points per inch).
	 * 
	 * @param pt
	 *            The value in points.
	 * @return The value in mm.
	 */
	public float getMMfromPOINTS(float pt) {
		// This is the inverse of getPointsFromMM. For example 72 pt gives 25.4 mm, and 595.28 pt
		// gives 210 mm.
		float mm = 25.4f * pt / 72f;
		return mm;
	}

	/**
	 * Debug output hook; does nothing.
	 * 
	 * @param text
	 *            Ignored.
	 */
	public void p(String text) {
	}

	/**
	 * Displays a question dialog with question and title
	 * 
	 * @param question
	 *            The question to ask
	 * @param title
	 *            The dialog title.
	 * @param callingWin
	 *            The calling frame
	 * @return If yes was selected YES/NO dialogue or OK/Cancel
	 */
	public boolean areYouSure(String question, String title, JFrame callingWin) {
		InfoDialogue.closeDialog();
		boolean isThisOk = false;

		Object[] options = { "YES", "CANCEL" };
		int n = JOptionPane.showOptionDialog(callingWin, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		// Index 0 is "YES". "CANCEL", and closing the window (CLOSED_OPTION, -1), both count as a
		// refusal.
		if (n != 0) {
			isThisOk = false;
		} else {
			isThisOk = true;

		}

		return isThisOk;
	}

	/**
	 * Displays a question dialog with question and title
	 * 
	 * @param question
	 *            The question to ask
	 * @param title
	 *            The dialog title.
	 * @param callingWin
	 *            The calling frame
	 * @return If yes was selected YES/NO dialogue
	 */
	public boolean areYouSureYesNO(String question, String title,
			JFrame callingWin) {
		InfoDialogue.closeDialog();
		boolean isThisOk = false;

		Object[] options = { "YES", "NO" };
		int n = JOptionPane.showOptionDialog(callingWin, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		// Closing the window returns -1 and is treated the same as "NO".
		if (n != 0) {
			isThisOk = false;
		} else {
			isThisOk = true;

		}

		return isThisOk;
	}

	/**
	 * 
	 * @param question
	 *            The questions title to display.
	 * @param title
	 *            The dialog title.
	 * @param callingWin
	 *            The calling frame
	 * @return 2 if All, 1 if balance and 0 if cancel
	 */
	public static int areYouSureAllBalanceCancel(String question, String title,
			JFrame callingWin) {
		InfoDialogue.closeDialog();
		Object[] options = { "All", "BALANCE", "CANCEL" };
		int n = JOptionPane.showOptionDialog(callingWin, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		// The result is the index of the chosen button: 0 is "All" and 1 is "BALANCE". Closing the
		// window (-1) or pressing "CANCEL" (2) gives 0.
		if (n == 0) {
			return 2;
		} else if (n == 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * 
	 * @param question
	 *            The questions title to display.
	 * @param title
	 *            The dialog title.
	 * @param callingWin
	 *            The calling frame
	 * @return 2 if All and 0 if cancel
	 */
	public static int areYouSureAllCancel(String question, String title,
			JFrame callingWin) {
		InfoDialogue.closeDialog();
		Object[] options = { "All", "CANCEL" };
		int n = JOptionPane.showOptionDialog(callingWin, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		// Only "All" gives 2. Cancel and closing the window both give 0.
		if (n == 0) {
			return 2;
		}
		return 0;
	}

	/**
	 * Attempts to open a PDF file or display in viewer.
	 * 
	 * @param source
	 *            The PDF file to view.
	 */
	public void displayPDFFile(String source) {
		try {

			File pdfFile = new File(source);
			if (pdfFile.exists()) {

				if (Desktop.isDesktopSupported()) {
					// The file opens in the application the desktop associates with it. A missing
					// file, or a platform without Desktop support, does nothing and shows no
					// message.
					Desktop.getDesktop().open(pdfFile);
				}
			}
		} catch (Exception ex) {
			// IOException and UnsupportedOperationException from open are only printed, never
			// shown to the user.
			ex.printStackTrace();
		}
	}

	/**
	 * Displays a dialog with a message.
	 * 
	 * @param message
	 *            The message to display.
	 * @param title
	 *            The dialog's title.
	 * @param parent
	 *            The parent frame.
	 */
	public void showMessage(String message, String title, JFrame parent) {
		InfoDialogue.closeDialog();
		JOptionPane.showMessageDialog(parent, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays a dialog with a message.
	 * 
	 * @param message
	 *            The message to display.
	 * @param parent
	 *            The parent frame.
	 */
	public void showMessage(String message, JFrame parent) {
		InfoDialogue.closeDialog();
		String title = "";
		JOptionPane.showMessageDialog(parent, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays a dialog with a warning message.
	 * 
	 * @param message
	 *            The message to display.
	 * @param title
	 *            The dialog's title.
	 * @param parent
	 *            The parent frame.
	 */
	public void showWarningMessage(String message, String title, JFrame parent) {
		InfoDialogue.closeDialog();
		JOptionPane.showMessageDialog(parent, message, title,
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Displays a dialog with an error message.
	 * 
	 * @param message
	 *            The message to display.
	 * @param title
	 *            The dialog's title.
	 * @param parent
	 *            The parent frame.
	 */
	public void showErrorMessage(String message, String title, JFrame parent) {
		InfoDialogue.closeDialog();
		JOptionPane.showMessageDialog(parent, message, title,
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Debug stack trace hook; does nothing.
	 */
	public void printStack(String text) {
	}

	/**
	 * Debug output hook; does nothing.
	 * 
	 * @param text
	 *            Ignored.
	 */
	public void p2(String text) {
	}
}
