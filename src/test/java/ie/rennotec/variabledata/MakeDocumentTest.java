/*
 * Makes a document through the main window from a two-page base PDF, then checks its page count,
 * text, boxes, producer and layers. A second test expects a copy count of "0" or "abc" to bring a
 * warning and write no file. The PDF is opened first because the page count of the document is
 * copies times Thumbnailer.totalPages.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MakeDocumentTest {

	@TempDir
	File folder;

	@Test
	void copiesOfTheBasePagesCarryTheirContentInsideTheBleed() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File source = UITestSupport.writePDF(new File(folder, "base.pdf"), 9, "page 1", "page 2");
		File destination = new File(folder, "made.pdf");
		SwingUtilities.invokeAndWait(() -> window.openPDF(source.getPath()));

		String message = UITestSupport.finishJob(() -> window.makeDocument(source.getPath(), 3, destination.getPath()));

		assertTrue(message.contains(destination.getPath()));
		try (PDDocument document = PDDocument.load(destination)) {
			// 3 copies × 2 source pages = 6 pages. Page i holds "page " + (i % 2 + 1), so the
			// source pages alternate 1, 2, 1, 2.
			assertEquals(6, document.getNumberOfPages());
			for (int i = 0; i < 6; i++) {
				assertEquals("page " + (i % 2 + 1), UITestSupport.pageText(document, i + 1));
				PDPage page = document.getPage(i);
				// The trim box runs from 9 to 209 inside a media box 218 wide, which leaves 9 on
				// each side: 218 − 200 = 18.
				assertEquals(218, page.getMediaBox().getWidth());
				PDRectangle trimBox = page.getTrimBox();
				assertArrayEquals(new float[] {9, 9, 209, 309},
						new float[] {trimBox.getLowerLeftX(), trimBox.getLowerLeftY(), trimBox.getUpperRightX(), trimBox.getUpperRightY()});
			}
			assertEquals(PyxisVariableDataUI.FILE_CREATOR, document.getDocumentInformation().getProducer());
			PDOptionalContentProperties layers = document.getDocumentCatalog().getOCProperties();
			// Both named layer groups must be present in the document's optional content.
			assertTrue(layers != null && layers.hasGroup("layer 0_0") && layers.hasGroup("layer 1_4"));
		}
	}

	@Test
	void aNumberOfCopiesThatIsNotAWholeNumberAboveZeroIsWarnedOfAndMakesNothing() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File source = UITestSupport.writePDF(new File(folder, "base.pdf"), 0, "page 1");
		SwingUtilities.invokeAndWait(() -> window.openPDF(source.getPath()));

		// Each pass answers the copies prompt, then dismisses the warning, and the folder must
		// still hold only base.pdf.
		for (String copies : new String[] {"0", "abc"}) {
			UITestSupport.clickMenu("Make Document...");
			UITestSupport.answer(UITestSupport.awaitOptionPane(), copies);
			JOptionPane warning = UITestSupport.awaitOptionPane();
			UITestSupport.answer(warning, null);

			assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
			assertArrayEquals(new String[] {"base.pdf"}, folder.list());
		}
	}
}
