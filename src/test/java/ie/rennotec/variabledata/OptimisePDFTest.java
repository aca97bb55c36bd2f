package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;


import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptimisePDFTest {

	@TempDir
	File folder;

	@Test
	void optimisingRebuildsThePagesBesideTheSource() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File source = UITestSupport.writePDF(new File(folder, "report.pdf"), 0, "first page", "second page");
		File optimised = new File(folder, "report_optimized.pdf");

		String message = UITestSupport.finishJob(() -> window.optimisePDF(source.getPath()));

		assertTrue(message.contains(optimised.getPath()));
		try (PDDocument document = PDDocument.load(optimised)) {
			assertEquals(2, document.getNumberOfPages());
			assertEquals("first page", UITestSupport.pageText(document, 1));
			assertEquals("second page", UITestSupport.pageText(document, 2));
			assertEquals(PyxisVariableDataUI.FILE_CREATOR, document.getDocumentInformation().getProducer());
		}
	}
}
