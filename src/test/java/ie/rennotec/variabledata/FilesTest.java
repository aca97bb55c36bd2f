/*
 * Checks the file helpers of FileSaveRestore, FileWorker and GlobalWorker. These cover log files
 * in the preferences directory, the fields CSV and preferences, free file names, and choosing the
 * smaller of a PDF and its optimised copy. They also cover copying, moving and deleting,
 * millimetre and point conversion, and cancelled dialogs giving null. The application directories
 * are created once before all tests, because several helpers write into those fixed folders rather
 * than the temporary one.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest implements SharedVariableInterface {

	@TempDir
	File folder;

	@BeforeAll
	static void folders() {
		new GlobalWorker().createDirectories();
	}

	@Test
	void logsAreWrittenAppendedReadAndDeleted() throws Exception {
		FileSaveRestore fileSaveRestore = new FileSaveRestore();
		// Removes any job.log left by an earlier run, so the appended text starts from nothing.
		fileSaveRestore.deleteLog("job.log", null);

		fileSaveRestore.saveOrAppend("first", "job.log");
		fileSaveRestore.saveOrAppend("second", "job.log");

		// Two saveOrAppend calls write "firstsecond" with no separator between them and a single
		// NEWLINE at the end.
		assertEquals("firstsecond" + NEWLINE, new String(Files.readAllBytes(new File(FULL_PATH_TO_PREFS_DIRECTORY + "job.log").toPath())));
		// readLog is expected to return "null" followed by the lines joined without line ends.
		// After the delete it returns "null" alone, and readClassified gives "NOFILE" for a
		// missing file.
		assertEquals("nullfirstsecond", fileSaveRestore.readLog("job.log"));
		fileSaveRestore.deleteLog("job.log", null);
		assertEquals("null", fileSaveRestore.readLog("job.log"));
		assertEquals("NOFILE", fileSaveRestore.readClassified("missing.txt", folder.getPath()));
	}

	@Test
	void csvFilesAndPreferencesAreSavedAndReadBack() throws Exception {
		FileWorker fileWorker = new FileWorker();

		fileWorker.saveCSVFile("Name,Town" + NEWLINE + "Ann,Cork");
		// The saved CSV text comes back as its lines, and the fields file is written in the
		// working directory.
		assertEquals(Arrays.asList("Name,Town", "Ann,Cork"), fileWorker.getCSVFile());
		assertTrue(new File(FULL_PATH_TO_WORKING_DIRECTORY + FIELDS_CSV_FILE).isFile());

		fileWorker.savePreferences("Tester", "a=1" + NEWLINE + "b=2");
		// getPreferences joins the saved lines without line ends, "a=1b=2". For a name never saved
		// it gives "No CSV File exists.".
		assertEquals("a=1b=2", fileWorker.getPreferences("Tester"));
		assertEquals("No CSV File exists.", fileWorker.getPreferences("Nobody"));

		String csv = FileWorker.reSaveFileAsCSV(APP_NAME, new File(folder, "form.txt").getPath(), "x;y");
		// The .txt extension becomes .csv in the same folder, and the text is written unchanged.
		assertEquals(new File(folder, "form.csv").getPath(), csv);
		assertEquals("x;y", new String(Files.readAllBytes(new File(csv).toPath())));
	}

	@Test
	void freeNamesAndTheSmallerOptimisedFileAreChosen() throws Exception {
		String dir = folder.getPath();
		File source = new File(folder, "doc.pdf");

		// While no file has the name, the name is kept with a leading separator. Each existing
		// file bumps the suffix: doc.pdf, then doc_1.pdf, then doc_2.pdf.
		assertEquals(FILE_SEPARATOR + "doc.pdf", FileWorker.getAvailableFileName(dir, source.getPath()));
		Files.write(source.toPath(), new byte[10]);
		assertEquals(FILE_SEPARATOR + "doc_1.pdf", FileWorker.getAvailableFileName(dir, source.getPath()));
		Files.write(new File(folder, "doc_1.pdf").toPath(), new byte[10]);
		assertEquals(FILE_SEPARATOR + "doc_2.pdf", FileWorker.getAvailableFileName(dir, source.getPath()));
		// Given a bare name with no folder, the result has no leading separator.
		assertEquals("doc_2.pdf", FileWorker.getAvailableFileName(dir, "doc.pdf"));

		File optimised = new File(folder, "doc_optimized.pdf");
		Files.write(optimised.toPath(), new byte[4]);
		FileWorker fileWorker = new FileWorker();
		// The 4-byte optimised file is smaller than the 10-byte source, so its path is chosen. At
		// equal sizes of 10 bytes, the source path is kept.
		assertEquals(optimised.getPath(), fileWorker.getOptimizedVersion(source.getPath(), optimised.getPath()));
		Files.write(optimised.toPath(), new byte[10]);
		assertEquals(source.getPath(), fileWorker.getOptimizedVersion(source.getPath(), optimised.getPath()));
	}

	@Test
	void nextFileNamesCountUpBesideTheFile() throws Exception {
		GlobalWorker globalWorker = new GlobalWorker();
		File report = new File(folder, "report.pdf");

		// A free path comes back unchanged. For an existing file, the number after the last hyphen
		// counts up (report-1 gives report-2), while a name with no number gets -1 (my-report
		// gives my-report-1).
		assertEquals(report.getPath(), globalWorker.getNextAvailableFileName(report.getPath()));
		for (String[] names : new String[][] {{"report.pdf", "report-1.pdf"}, {"report-1.pdf", "report-2.pdf"}, {"my-report.pdf", "my-report-1.pdf"}}) {
			File file = new File(folder, names[0]);
			Files.write(file.toPath(), new byte[1]);
			assertEquals(new File(folder, names[1]).getPath(), globalWorker.getNextAvailableFileName(file.getPath()));
		}
	}

	@Test
	void cancelledFolderAndSaveDialogsGiveNull() throws Exception {
		// The window is made before the dialogs are opened, and Escape cancels each dialog, which
		// must then return null.
		UITestSupport.window();

		assertNull(UITestSupport.pressInFileDialog(KeyEvent.VK_ESCAPE, () -> GlobalWorker.selectDirectoryOnlyWinMac("Folder", null, "")));
		assertNull(UITestSupport.pressInFileDialog(KeyEvent.VK_ESCAPE, () -> GlobalWorker.selectSourceDirectoryOnlyWinMac("Folder", null)));
		assertNull(UITestSupport.pressInFileDialog(KeyEvent.VK_ESCAPE, () -> FileSaveRestore.selectVDATDestination("Save", "job", null)));
	}

	@Test
	void filesAreCopiedMovedAndDeleted() throws Exception {
		GlobalWorker globalWorker = new GlobalWorker();
		File source = new File(folder, "a.txt");
		File copy = new File(folder, "b.txt");
		File moved = new File(folder, "c.txt");
		Files.write(source.toPath(), "text".getBytes());

		assertTrue(globalWorker.copyFile(source.getPath(), copy.getPath(), true, null));
		assertEquals("text", new String(Files.readAllBytes(copy.toPath())));
		assertTrue(globalWorker.moveFile(copy.getPath(), moved.getPath(), false, null));
		assertFalse(copy.exists());
		assertEquals("text", new String(Files.readAllBytes(moved.toPath())));
		// b.txt was moved away, so copying or moving it now returns false.
		assertFalse(globalWorker.copyFile(copy.getPath(), source.getPath(), true, null));
		assertFalse(globalWorker.moveFile(copy.getPath(), source.getPath(), false, null));

		assertTrue(globalWorker.deleteFile(folder.getPath(), "c.txt"));
		assertFalse(moved.exists());
		// A second delete of the same name returns false.
		assertFalse(globalWorker.deleteFile(folder.getPath(), "c.txt"));
	}

	@Test
	void millimetresAndPointsConvertBothWays() {
		GlobalWorker globalWorker = new GlobalWorker();

		// 25.4 mm is one inch, or 72 points, so 210 mm gives 595.28 to within 0.01.
		assertEquals(72f, globalWorker.getPointsFromMM(25.4f), 0.001f);
		assertEquals(595.28f, globalWorker.getPointsFromMM(210f), 0.01f);
		assertEquals(25.4f, globalWorker.getMMfromPOINTS(72f), 0.001f);
	}
}
