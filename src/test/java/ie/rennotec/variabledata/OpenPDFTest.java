/*
 * Opens a PDF through the main window and checks the preview image, the title and the colour rows
 * added. A second test opens a text file named .pdf and expects an error dialog, with the title,
 * preview and colour table left unchanged. The helper methods build Separation colour spaces so
 * the spot-colour scan finds colorants to report.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDSeparation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenPDFTest implements SharedVariableInterface {

	@TempDir
	File folder;

	@Test
	void openingAPDFPreviewsPageOneAndAddsOnlyItsPantoneSeparations() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File pdf = new File(folder, "spot.pdf");
		try (PDDocument document = new PDDocument()) {
			// Two pages, each with one separation in its resources: only the PANTONE one is
			// expected to add a row.
			String[] colorants = {"PANTONE 300 C", "Varnish"};
			for (String colorant : colorants) {
				PDPage page = new PDPage(new PDRectangle(200, 300));
				page.setResources(new PDResources());
				page.getResources().add(separation(colorant));
				document.addPage(page);
			}
			document.save(pdf);
		}
		ColourTableModel model = ColourTableModel.getInstance();
		int rows = model.getRowCount();

		SwingUtilities.invokeAndWait(() -> window.openPDF(pdf.getPath()));

		// The preview of page 1 is expected as spot_1.jpg in the preview images folder.
		assertTrue(new File(FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER + "spot_1.jpg").isFile());
		assertEquals(2, Thumbnailer.totalPages);
		assertTrue(window.getTitle().contains("spot.pdf"));
		Icon preview = UITestSupport.find(window.getContentPane(), JLabel.class).getIcon();
		// The icon is 200 × 300, the page's own size in points.
		assertEquals(200, preview.getIconWidth());
		assertEquals(300, preview.getIconHeight());
		assertEquals(rows + 1, model.getRowCount());
		// The new row holds the CMYK mix of the full tint in column 1 and the colorant name in
		// column 2.
		assertEquals("[100, 50, 0, 20]", model.getValueAt(rows, 1));
		assertEquals("PANTONE 300 C", model.getValueAt(rows, 2));
	}

	@Test
	void aFileThatIsNoPDFShowsAnErrorThenLeavesTheWindowAsItWas() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		File notPDF = new File(folder, "notes.pdf");
		Files.write(notPDF.toPath(), "plain text".getBytes());
		String title = window.getTitle();
		Icon preview = UITestSupport.find(window.getContentPane(), JLabel.class).getIcon();
		int rows = ColourTableModel.getInstance().getRowCount();

		// invokeLater rather than invokeAndWait, because the modal error dialog would block until
		// answered and only the test thread can answer it.
		SwingUtilities.invokeLater(() -> window.openPDF(notPDF.getPath()));
		JOptionPane error = UITestSupport.awaitOptionPane();
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		assertTrue(error.getMessage().toString().startsWith("Error processing PDF"));
		assertEquals("PDF Reading Error", ((JDialog) SwingUtilities.getWindowAncestor(error)).getTitle());
		UITestSupport.answer(error, null);
		// The empty invokeAndWait returns only after openPDF has finished on the event thread, so
		// the checks below see its end state.
		SwingUtilities.invokeAndWait(() -> { });

		assertEquals(title, window.getTitle());
		assertSame(preview, UITestSupport.find(window.getContentPane(), JLabel.class).getIcon());
		assertEquals(rows, ColourTableModel.getInstance().getRowCount());
	}

	/**
	 * A separation whose full tint is RGB (0, 0.4, 0.8), which is CMYK [100, 50, 0, 20].
	 */
	private static PDSeparation separation(String colorant) throws Exception {
		// A type 2 function interpolates from C0 at tint 0 to C1 at tint 1 over the domain 0 to 1.
		// With N = 1 the interpolation is linear, so the full tint gives C1.
		COSDictionary tintTransform = new COSDictionary();
		tintTransform.setInt(COSName.FUNCTION_TYPE, 2);
		tintTransform.setItem(COSName.DOMAIN, numbers(0, 1));
		tintTransform.setItem(COSName.C0, numbers(1, 1, 1));
		tintTransform.setItem(COSName.C1, numbers(0, 0.4f, 0.8f));
		tintTransform.setItem(COSName.N, COSInteger.ONE);
		// The array is laid out as [/Separation colorant /DeviceRGB function], the PDF form of a
		// Separation colour space.
		COSArray separation = new COSArray();
		separation.add(COSName.SEPARATION);
		separation.add(COSName.getPDFName(colorant));
		separation.add(COSName.DEVICERGB);
		separation.add(tintTransform);
		return new PDSeparation(separation);
	}

	/**
	 * Wraps each value as a COSFloat, for the Domain, C0 and C1 entries.
	 */
	private static COSArray numbers(float... values) {
		COSArray array = new COSArray();
		for (float value : values) {
			array.add(new COSFloat(value));
		}
		return array;
	}
}
