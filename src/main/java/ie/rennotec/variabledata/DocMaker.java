package ie.rennotec.variabledata;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class DocMaker implements SharedVariableInterface {

	boolean bleedValueSet = false;
	private float bleedValue;

	protected void makeDocument(String source, int pageCount, String destination) {

		try {

			/*
			 * Create a reference to the source document so that we can query information
			 * from the document, but we won't change it.
			 */
			PDDocument doc = PDDocument.load(new File(source));

			/*
			 * Basic information about the first page of the document.
			 */
			PDPage page = doc.getPage(0); // get the first page to extract dimensions from
			// Bleed is measured from the first source document only and then reused for later
			// documents made by this instance.
			if (!bleedValueSet) {
				setBleedValue(page);
			} // end if bleedValueSet

			/*
			 * Get the cropBox and if null, go for the artBox and this
			 * should tell us the page size.
			 */
			PDRectangle rect = page.getCropBox() != null ? page.getCropBox() : page.getArtBox();
			float width = rect.getWidth();
			float height = rect.getHeight();

			createDestinationPdfFile(pageCount, width, height, destination);

			// doc is never null here; an exception earlier skips this close and leaves the source
			// open.
			if (doc != null) {
				doc.close();
			}

		} catch (IOException e) {
			if (InfoDialogue.getInstance(null, "") != null)
				InfoDialogue.closeDialog();
			e.printStackTrace();
		}

	}

	/**
	 * Creates a document of blank pages of the given size, with the TrimBox of each
	 * page inset by the bleed value, and saves it to the given file.
	 *
	 * @param imposedPagesRequired
	 * @param printPageWidth
	 * @param printPageHeight
	 * @param fileName
	 */
	protected void createDestinationPdfFile(
			float imposedPagesRequired, float printPageWidth, float printPageHeight, String fileName) {

		PDDocument document = null;

		try {

			document = new PDDocument();

			/*
			 * Add the required pages to the document.
			 */
			for (int i = 0; i < imposedPagesRequired; i++) {

				// Cancelling returns without saving; the finally block still closes the document.
				if (PyxisVariableDataUI.stopAllProcessing) {
					InfoDialogue.closeDialog();
					return;
				}

				PyxisVariableDataUI.pVdUI.setInfoMessage("Creating destination file " + (i + 1) + " - Please Wait . . .");
				PyxisVariableDataUI.pVdUI.setProgressIntValue(i);

				PDRectangle pdr = new PDRectangle(printPageWidth, printPageHeight);

				PDPage page = new PDPage(pdr);

				// Now adjust the trimBox to accommodate the bleed area
				setPageTrimBox(page);

				// Add the page to the document
				document.addPage(page);

				// Opening and closing an empty content stream gives each page a content entry
				// without drawing anything.
				PDPageContentStream contentStream = new PDPageContentStream(document, page);

				contentStream.close();

			} // end for loop

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);

			document.setDocumentInformation(docInfo);

			document.save(fileName);

		} catch (IOException e) {
			if (InfoDialogue.getInstance(null, "") != null)
				InfoDialogue.closeDialog();
			e.printStackTrace();
		} finally {

			try {
				if (document != null) {
					document.close();
				}
			} catch (IOException e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			}
		}

	}

	private PDPage setPageTrimBox(PDPage page) {

		try {

			PDRectangle trimBox = page.getTrimBox();
			PDRectangle cropBox = page.getCropBox();
			PDRectangle viewBox = trimBox != null ? trimBox : cropBox;
			PDRectangle bbox = new PDRectangle();
			// The trim box is inset by the bleed on every side, so a page of width W has trim
			// width W minus twice the bleed.
			bbox.setLowerLeftX(viewBox.getLowerLeftX() + this.getBleedValue());
			bbox.setLowerLeftY(viewBox.getLowerLeftY() + this.getBleedValue());
			bbox.setUpperRightX(viewBox.getUpperRightX() - this.getBleedValue());// If source has bleed, assume all pages
																				 // have the same.
			bbox.setUpperRightY(viewBox.getUpperRightY() - this.getBleedValue()); 
			page.setTrimBox(bbox);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	private float getBleedValue() {
		return this.bleedValue;
	}

	private void setBleedValue(PDPage page) throws IOException {

		// Bleed value is worked out by looking at the page mediabox dimension and
		// trimBox dimensions. Any difference will be the (total) bleed value used
		// to make the page
		PDRectangle pageRect = page.getMediaBox(); // MediaBox holds the PDF all-up dimensions.
		// Only widths are compared, so the same bleed is assumed on the vertical edges.
		float iW = pageRect.getWidth();

		// assume that the trimbox(if exists) is the trim size
		pageRect = page.getTrimBox() != null ? page.getTrimBox() : page.getMediaBox();
		// otherwise assume the mediabox is the trim size
		float w = pageRect.getWidth();

		// Now that we have at least one of these values we can work out what the bleed
		// value is. We assume that this value will be used thereafter.
		float totalBleedValue = iW - w;
		float bleed = totalBleedValue / 2;
		bleedValue = bleed;
		bleedValueSet = true;

	} // end BleedValue

	/**
	 * Overlays every page of the source document as a layer onto each set of
	 * destination pages and saves the destination document.
	 */
	protected void addLayersToPages(String source, String destination) {

		PDDocument sourcePdDoc = null;
		PDDocument destinationPDFDoc = null;

		try {

			sourcePdDoc = PDDocument.load(new File(source));
			destinationPDFDoc = PDDocument.load(new File(destination));

			int sourcePageCount = sourcePdDoc.getNumberOfPages();
			int destinationPageCount = destinationPDFDoc.getNumberOfPages();

			LayerUtility lu = new LayerUtility(destinationPDFDoc);

			PDFormXObject form = null;
			PDPage page = null;

			AffineTransform transform = new AffineTransform();

			int i = 0; // i is the destination page - the page that will get all the layers.
			// The destination count should be a multiple of the source count; otherwise getPage(i
			// + p) runs past the end and throws.
			while (i < destinationPageCount) {

				PyxisVariableDataUI.pVdUI.setInfoMessage("Duplicating original content on each page " + (i + 1) + " - Please Wait . . .");
				PyxisVariableDataUI.pVdUI.setProgressIntValue(i);

				int p = 0; // p is the source page - the page that provides the original content.
				while (p < sourcePageCount) {
					form = lu.importPageAsForm(sourcePdDoc, p); // Source page
					page = destinationPDFDoc.getPage(i + p); // Destination page
					// Wraps existing content in save/restore so its graphics state does not affect
					// the layer appended next.
					lu.wrapInSaveRestore(page);
					transform.setToTranslation(0, 0);
					// Layer names combine the source page and the first page of the destination
					// set, so each is unique in the document.
					lu.appendFormAsLayer(page, form, transform, "layer " + p + "_" + i);
					page = null;
					form = null;
					p++;
				} // end source pages while
				i = i + sourcePageCount; // move on to the next set of destination pages.
			} // end destination pages while

			// Set the producer information
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);
			destinationPDFDoc.setDocumentInformation(docInfo);

			destinationPDFDoc.save(destination);

			// Both documents are closed again in finally; this early close is repeated there.
			destinationPDFDoc.close();
			sourcePdDoc.close();

		} catch (IOException e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();
		} finally {

			if (destinationPDFDoc != null) {
				try {
					destinationPDFDoc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (sourcePdDoc != null) {
				try {
					sourcePdDoc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
