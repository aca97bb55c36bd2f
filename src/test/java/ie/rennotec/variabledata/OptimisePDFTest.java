/*
 * Checks that optimising a PDF writes a rebuilt copy next to the source, named with "_optimized"
 * before a lower-case ".pdf". UITestSupport builds small Helvetica PDFs and reads back each page's
 * text. The first two tests run the job through the window and read the path from its closing
 * message. The third calls PDFOptimiser directly to ask for more pages than the source has.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;


import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptimisePDFTest {

	@TempDir
	File folder;

	@Test
	void optimisingRebuildsThePagesBesideTheSource() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		// A bleed of 0 makes each page's media box the same as its 200 x 300 pt trim box.
		File source = UITestSupport.writePDF(new File(folder, "report.pdf"), 0, "first page", "second page");
		File optimised = new File(folder, "report_optimized.pdf");

		// finishJob runs the job on the event thread, then waits for and dismisses the message the
		// job ends with.
		String message = UITestSupport.finishJob(() -> window.optimisePDF(source.getPath()));

		assertTrue(message.contains(optimised.getPath()));
		try (PDDocument document = PDDocument.load(optimised)) {
			assertEquals(2, document.getNumberOfPages());
			assertEquals("first page", UITestSupport.pageText(document, 1));
			assertEquals("second page", UITestSupport.pageText(document, 2));
			assertEquals(PyxisVariableDataUI.FILE_CREATOR, document.getDocumentInformation().getProducer());
			PDOptionalContentProperties layers = document.getDocumentCatalog().getOCProperties();
			// The test expects one optional content group for each page, numbered from 0.
			assertTrue(layers != null && layers.hasGroup("layer 0") && layers.hasGroup("layer 1"));
		}
	}

	@Test
	void anUpperCaseExtensionIsOptimisedBesideTheSourceAndKeepsIt() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File source = UITestSupport.writePDF(new File(folder, "REPORT.PDF"), 0, "first page");
		// The base name keeps its upper case, but the expected extension is lower case.
		File optimised = new File(folder, "REPORT_optimized.pdf");

		String message = UITestSupport.finishJob(() -> window.optimisePDF(source.getPath()));

		assertTrue(message.contains(optimised.getPath()));
		// Reading the source again shows it is still there and unchanged after optimising.
		for (File file : new File[] {source, optimised}) {
			try (PDDocument document = PDDocument.load(file)) {
				assertEquals("first page", UITestSupport.pageText(document, 1));
			}
		}
	}

	@Test
	void pagesPastTheSourcesPageCountStayBlank() throws Exception {
		UITestSupport.window();
		File source = UITestSupport.writePDF(new File(folder, "one.pdf"), 0, "only page");

		// Asks for three pages from a one-page source, so pages 2 and 3 have no source page.
		new PDFOptimiser().createBlankPDF(source.getPath(), 3);

		try (PDDocument document = PDDocument.load(new File(folder, "one_optimized.pdf"))) {
			assertEquals(3, document.getNumberOfPages());
			assertEquals("only page", UITestSupport.pageText(document, 1));
			// A blank page strips to empty text once trimmed.
			assertEquals("", UITestSupport.pageText(document, 3));
		}
	}
}
