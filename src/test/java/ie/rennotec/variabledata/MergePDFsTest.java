/*
 * Merges a two-page and a one-page PDF, once through the window's background job and once through
 * PyxisPDFMerger.mergeViaStream. Both times it expects three pages reading A, B, C, in the order
 * the paths are listed.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;


import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergePDFsTest implements SharedVariableInterface {

	@TempDir
	File folder;

	@Test
	void mergingThroughTheWindowKeepsEveryPageInOrder() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File destination = new File(folder, "Merged_Data.pdf");
		ArrayList<String> paths = sources();

		String message = UITestSupport.finishJob(() -> window.mergePDFs(paths, destination.getPath()));

		assertTrue(message.contains(destination.getPath()));
		assertMerged(destination);
	}

	@Test
	void mergingViaStreamWritesTheWorkingFolderTestPDF() throws Exception {
		UITestSupport.window();

		// mergeViaStream takes no destination, so its result is read from test.pdf in the working
		// directory.
		new PyxisPDFMerger().mergeViaStream(sources());

		assertMerged(new File(FULL_PATH_TO_WORKING_DIRECTORY + "test.pdf"));
	}

	private ArrayList<String> sources() throws Exception {
		File two = UITestSupport.writePDF(new File(folder, "two.pdf"), 0, "page A", "page B");
		File one = UITestSupport.writePDF(new File(folder, "one.pdf"), 0, "page C");
		// two.pdf is listed before one.pdf, so its pages A and B must come before C.
		return new ArrayList<String>(Arrays.asList(two.getPath(), one.getPath()));
	}

	private static void assertMerged(File merged) throws Exception {
		try (PDDocument document = PDDocument.load(merged)) {
			assertEquals(3, document.getNumberOfPages());
			assertEquals("page A", UITestSupport.pageText(document, 1));
			assertEquals("page B", UITestSupport.pageText(document, 2));
			assertEquals("page C", UITestSupport.pageText(document, 3));
		}
	}
}
