package ie.rennotec.variabledata;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * The PDFOptimiser class converts PDF files into an optimised version.
 */
public class PDFOptimiser implements SharedVariableInterface {

	
	GlobalWorker gw;

	
	/**
	 * Only the first page is measured, so every page built from this size takes page one's
	 * bounding box; an empty document has no page 0 and the call throws.
	 */
	private float[] getDocSize(PDDocument doc){
		float pageWidth = doc.getPage(0).getBBox().getWidth();
		float pageHeight = doc.getPage(0).getBBox().getHeight();
		return new float[] {pageWidth, pageHeight};
	}

	
	
	/**
	 * Only a ".pdf" extension, in any case, is replaced: "a.PDF" becomes "a_optimized.pdf", and a
	 * path without it gets "_optimized.pdf" added, so the output never overwrites the input.
	 */
	private String getOptimizedPath(String path){
		
		path = (path.toLowerCase().endsWith(PDF_EXTENSION) ? path.substring(0, path.length() - PDF_EXTENSION.length()) : path) + "_optimized.pdf";
		
		return path;
	}
	
	
	
	/**
	 * Creates a blank placeholder document that can then have pages added to it.  This version writes
	 * the blank document to the given destination.
	 *
	 * @param	source				The PDF file whose page size is copied
	 * @param	destination			The resulting file to create
	 * @param	pagesRequired		The number of blank pages to create
	 * @throws IOException
	 */
	protected String createBlankPDF(String source, String destination, int pagesRequired)
			throws IOException {
		gw = new GlobalWorker();

		// The source is opened and closed before the try block, so a load failure propagates to
		// the caller, while later save errors are only printed; closing it again in the finally
		// block is a second close of the same document.
		PDDocument original = PDDocument.load(new File(source));
		float[] widthHeight = getDocSize(original);
		String finalPath = destination;
		original.close();
		

		// copy original size
		float w = widthHeight[0];
		float h = widthHeight[1];

		
		PDDocument document = null;
		
		PyxisVariableDataUI.pVdUI.setProgressIntValue(0);
		
		try
		{

			document = new PDDocument();

			for (int i = 0; i < pagesRequired; i++)
			{
				PDRectangle pdr = new PDRectangle(w,h);
							
				PDPage page = new PDPage(pdr);
				document.addPage(page);
				
				// An empty content stream is opened and closed at once so each page gets a content
				// entry before save; nothing is drawn.
				PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.OVERWRITE, true, true);
				
				contentStream.close();
				
			}
			
			// Save the newly created document
			document.save(finalPath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (document != null) {
					document.close();
				}
				if (original != null) {
					original.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return finalPath;
	}

	
	
	/**
	 * Builds a blank copy with the source's page count and page-one size, saves it beside the
	 * source as "_optimized", then overlays the source pages onto it; a failed save is thrown to
	 * the caller.
	 */
	protected String createBlankPDF(String path)
			throws IOException {
		gw = new GlobalWorker();

		PDDocument original = PDDocument.load(new File(path));
		float[] widthHeight = getDocSize(original);
		String finalPath = getOptimizedPath(path);
		
		// copy original page set size and pages required
		int pagesRequired = original.getNumberOfPages();
		original.close();
		
		float w = widthHeight[0];
		float h = widthHeight[1];

		PDDocument document = null;
		
		PyxisVariableDataUI.pVdUI.setProgressIntValue(0);
		
		try
		{
        	// The progress range is the page count, so setProgressIntValue(i+1) reaches exactly
        	// the maximum on the last page.
        	PyxisVariableDataUI.pVdUI.setIncrementValue(pagesRequired);
			
			document = new PDDocument();

			for (int i = 0; i < pagesRequired; i++)
			{
				PDRectangle pdr = new PDRectangle(w,h);
							
				PDPage page = new PDPage(pdr);
				document.addPage(page);
				
				PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.OVERWRITE, true, true);
				
				contentStream.close();
				
				PyxisVariableDataUI.pVdUI.setInfoMessage("Optimizing doucment - pass one . " + (i+1));
				PyxisVariableDataUI.pVdUI.showProgress((i+1) + ".");
				PyxisVariableDataUI.pVdUI.setProgressIntValue(i+1);
			}
			
        	PDDocumentInformation docInfo = new PDDocumentInformation();
        	docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);
        	
        	document.setDocumentInformation(docInfo);
			
			// Save the newly created document
			document.save(finalPath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (document != null) {
					document.close();
				}
				if (original != null) {
					original.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The pause runs after the blank file is saved and closed and before it is reopened for
		// pass two.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Any exception here propagates, as a save failure above does.
		addDocPagesToNewDoc(finalPath, path);
		
		return finalPath;
	}

	
	
	/**
	 * Like the single-argument version but with a caller-chosen page count; the blank file is also
	 * opened for display, and the final path comes from FileWorker rather than the optimised path
	 * directly.
	 */
	protected String createBlankPDF(String path, int pagesRequired)
			throws IOException {
		gw = new GlobalWorker();

		PDDocument original = PDDocument.load(new File(path));
		float[] widthHeight = getDocSize(original);
		String finalPath = getOptimizedPath(path);
		original.close();
		

		// copy original size
		float w = widthHeight[0];
		float h = widthHeight[1];
		
		PDDocument document = null;
		
		PyxisVariableDataUI.pVdUI.setProgressIntValue(0);
		PyxisVariableDataUI.pVdUI.setIncrementValue(pagesRequired);
		
		try
		{

			document = new PDDocument();

			for (int i = 0; i < pagesRequired; i++)
			{
				PDRectangle pdr = new PDRectangle(w,h);
							
				PDPage page = new PDPage(pdr);
				document.addPage(page);
				
				PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.OVERWRITE, true, true);
				
				contentStream.close();
				
				PyxisVariableDataUI.pVdUI.setInfoMessage("Optimizing doucment step 1 . " + (i+1));
				PyxisVariableDataUI.pVdUI.showProgress((i+1) + ".");
				PyxisVariableDataUI.pVdUI.setProgressIntValue(i+1);
			}
			
	        PDDocumentInformation docInfo = new PDDocumentInformation();
	        docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);
	        	
	        document.setDocumentInformation(docInfo);
			
			// Save the newly created document
			document.save(finalPath);
			
			GlobalWorker gW = new GlobalWorker();
			gW.displayPDFFile(finalPath);
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (document != null) {
					document.close();
				}
				if (original != null) {
					original.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
				
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Blank pages past the source's page count stay blank.
		addDocPagesToNewDoc(finalPath, path);

		String okPath = new FileWorker().getOptimizedVersion(path, finalPath);
		
		return okPath;
	}
	
	
	/**
	 * Adds the document pages to a newly created blank document so that the bounding boxes are OK
	 *
	 * @param	pathToBlankDoc				The blank PDF file - just built
     * @param	pathToSourceDoc				The source file whose pages are added
	 * @throws IOException
	 */
	protected void addDocPagesToNewDoc(String pathToBlankDoc, String pathToSourceDoc) throws IOException
	{
		PyxisVariableDataUI.pVdUI.setProgressIntValue(0);
		PDDocument  originalPagesDoc = PDDocument.load(new File(pathToSourceDoc));
		PDPage templatePage = originalPagesDoc.getPage(0);
		
		PDRectangle defaultRect = templatePage.getBBox();
		
		// Read into memory, as the blank document is saved back over its own file.
		PDDocument blankDoc = PDDocument.load(Files.readAllBytes(Paths.get(pathToBlankDoc)));
		int noOfSourcePages = Math.min(blankDoc.getNumberOfPages(), originalPagesDoc.getNumberOfPages());
		
		LayerUtility lu = new LayerUtility(blankDoc);
		PDPage page = new PDPage();

		PyxisVariableDataUI.pVdUI.setIncrementValue(noOfSourcePages);
		
		for (int pageCount = 0; pageCount < noOfSourcePages; pageCount++)
		{
			page = blankDoc.getPage(pageCount);		
	        // Every page takes its boxes from source page one, falling back to its bounding box
	        // where a box is absent, so all pages share page one's geometry.
	        page.setTrimBox(templatePage.getTrimBox()!=null?templatePage.getTrimBox():defaultRect);
	        page.setCropBox(templatePage.getCropBox()!=null?templatePage.getCropBox():defaultRect);
	        page.setArtBox(templatePage.getArtBox()!=null?templatePage.getArtBox():defaultRect);
	        page.setBleedBox(templatePage.getBleedBox()!=null?templatePage.getBleedBox():defaultRect);
	        
			// Wrapping the existing content in save/restore keeps any graphics-state change in it
			// from leaking into the appended layer.
			lu.wrapInSaveRestore(page);
			AffineTransform transform = new AffineTransform();
			PDFormXObject form = lu.importPageAsForm(originalPagesDoc, pageCount);
	
	        // A zero translation places the imported page at the origin with no scaling, relying
	        // on both pages having the same size.
	        transform.setToTranslation(0, 0);
			// Layer names include the page index, so each optional-content layer name is distinct
			// within the document.
			lu.appendFormAsLayer(page, form, transform, "layer " + pageCount);
			
			form = null;
						
			PyxisVariableDataUI.pVdUI.setInfoMessage("Optimizing document - pass two: (processing page " + (pageCount+1) + ")");
			PyxisVariableDataUI.pVdUI.showProgress((pageCount+1) + ".");
			PyxisVariableDataUI.pVdUI.setProgressIntValue(pageCount+1);
		}
	
        PDDocumentInformation docInfo = new PDDocumentInformation();
        docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);
        	
        blankDoc.setDocumentInformation(docInfo);
				
        // Once added save and close the documents
		blankDoc.save(pathToBlankDoc);
		blankDoc.close();
		originalPagesDoc.close();
	}
	
	
	
	
	
	/**
	 * Adds the document pages to a newly created blank document so that the bounding boxes are OK
	 *
	 * @param	pathToBlankDoc				The blank PDF file - just built
     * @param	pathToSourceDoc				The source file whose pages are added
	 * @throws IOException
	 */
	protected void optimize(String pathToBlankDoc, String pathToSourceDoc) throws IOException
	{
		PyxisVariableDataUI.pVdUI.setProgressIntValue(0);
		PDDocument  originalPagesDoc = PDDocument.load(new File(pathToSourceDoc));
		PDPage templatePage = originalPagesDoc.getPage(0);
		
		PDRectangle defaultRect = templatePage.getBBox();
		
		// Read into memory, as the blank document is saved back over its own file.
		PDDocument blankDoc = PDDocument.load(Files.readAllBytes(Paths.get(pathToBlankDoc)));
		int noOfSourcePages = Math.min(blankDoc.getNumberOfPages(), originalPagesDoc.getNumberOfPages());
		
		LayerUtility lu = new LayerUtility(blankDoc);
		PDPage page = new PDPage();
		
		for (int pageCount = 0; pageCount < noOfSourcePages; pageCount++)
		{
			page = blankDoc.getPage(pageCount);		
	        
	        page.setTrimBox(templatePage.getTrimBox()!=null?templatePage.getTrimBox():defaultRect);
	        page.setCropBox(templatePage.getCropBox()!=null?templatePage.getCropBox():defaultRect);
	        page.setArtBox(templatePage.getArtBox()!=null?templatePage.getArtBox():defaultRect);
	        page.setBleedBox(templatePage.getBleedBox()!=null?templatePage.getBleedBox():defaultRect);
	        
			lu.wrapInSaveRestore(page);
			AffineTransform transform = new AffineTransform();
			PDFormXObject form = lu.importPageAsForm(originalPagesDoc, pageCount);
	
	        transform.setToTranslation(0, 0);
			lu.appendFormAsLayer(page, form, transform, "layer " + pageCount);
			
			form = null;
						
			PyxisVariableDataUI.pVdUI.setInfoMessage("Optimizing doucment step Three . " + (pageCount+1));
			PyxisVariableDataUI.pVdUI.showProgress((pageCount+1) + ".");
			PyxisVariableDataUI.pVdUI.setProgressIntValue(pageCount+1);
		}
	
        PDDocumentInformation docInfo = new PDDocumentInformation();
        docInfo.setProducer(PyxisVariableDataUI.FILE_CREATOR);
        	
        blankDoc.setDocumentInformation(docInfo);
				
        // Once added save and close the documents
		blankDoc.save(pathToBlankDoc);
		blankDoc.close();
		originalPagesDoc.close();
	}
	
	
}
