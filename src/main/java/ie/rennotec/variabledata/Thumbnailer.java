/*
 * Renders pages of a PDF file to JPEG images with PDFBox and scales existing images for zooming.
 * All state is static: getInstance stores the source and thumbnail paths and at once renders page
 * 1 through processSinglePageWithPDFBox2. That method also passes the page size, the rendered
 * image size and the page number to PyxisVariableDataUI. Both render methods turn a thumbnail path
 * ending in ".pdf" into a prefix once, and output files are named prefix plus page number plus
 * ".jpg". totalPages records the page count of the last document processed.
 */
package ie.rennotec.variabledata;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

public class Thumbnailer implements SharedVariableInterface {

	/**
	 * The DPI for processFilesWithPDFBox2 rendering, and the DPI written into single-page image
	 * files.
	 */
	static float resolution=200;
	static boolean previewControlsNeeded=false;
	private static String pathToFile;
	private static String pathToThumbnail;
	private static int[] pagesToRasterize;
	/**
	 * Created on the first getInstance call; later calls reuse it but still replace the static
	 * paths.
	 */
	static Thumbnailer unique;
	
	private Thumbnailer(String pathToFile){}
	
	private Thumbnailer(String pathToFile,String thumbnailPath){setPathToFile(pathToFile);pathToThumbnail=thumbnailPath;}
	
	public static Thumbnailer getInstance(String pathToFile, String thumbnailPath){if(unique==null){unique=new Thumbnailer(pathToFile,thumbnailPath);}
		
		// An IOException while rendering page 1 is shown in an error dialog, and the instance is
		// still returned.
		setPathToFile(pathToFile);pathToThumbnail=thumbnailPath;try{processSinglePageWithPDFBox2(getPathToFile(),1);}
			catch(IOException e){showErrMessage("Error processing PDF "+e.getMessage(),"PDF Reading Error",null);e.printStackTrace();}return unique;}
	
	/**
	 * A ".pdf" thumbnail path, in any case, becomes a prefix ending in "_", so page files come out
	 * as name_1.jpg, name_2.jpg and so on.
	 */
	public static void processFilesWithPDFBox2(String path) throws IOException{String ext=".jpg";if(pathToThumbnail.toLowerCase().endsWith(PDF_EXTENSION)){pathToThumbnail=pathToThumbnail.substring(0,pathToThumbnail.length()-PDF_EXTENSION.length())+"_";}
		PDDocument document= PDDocument.load(new File(path));PDFRenderer pdfRenderer= new PDFRenderer(document);
				
			// i counts pages from 1 for file names while PDFBox counts from 0; each page is
			// rendered in RGB at resolution DPI and written with 300 DPI metadata.
			int i=1;System.out.println("VERSION "+version);try{for(PDPage page : document.getPages()){int pageInDoc=i-1;
		BufferedImage bim=pdfRenderer.renderImageWithDPI(pageInDoc, resolution, ImageType.RGB);
			ImageIOUtil.writeImage(bim, pathToThumbnail+ i+ext, 300);
					// previewControlsNeeded is only set true here, once a second page is written,
					// and totalPages ends as the number of pages.
					if(i>1){previewControlsNeeded=true;}
					totalPages=i;
				i=i+1;}}finally{document.close();}}

	public static void processSinglePageWithPDFBox2(String path,int pageNumber) throws IOException{String ext=".jpg";
	if(pathToThumbnail.toLowerCase().endsWith(PDF_EXTENSION)){pathToThumbnail=pathToThumbnail.substring(0,pathToThumbnail.length()-PDF_EXTENSION.length())+"_";}
	// pageNumber is 1-based; it becomes PDFBox's 0-based index below.
	PDDocument document=PDDocument.load(new File(path));PDFRenderer pdfRenderer=new PDFRenderer(document);
	// The page size is taken from the page that is rendered.
	BufferedImage bim2;try{PDPage pdfPage=document.getPage(pageNumber-1);
	
	float pw=pdfPage.getBBox().getWidth();float ph=pdfPage.getBBox().getHeight();
		
	//PASS TO UI
		PyxisVariableDataUI.pVdUI.setPdfPageSize(new float[]{pw,ph});
	totalPages=document.getNumberOfPages();
    
				// PDFBox renders scale 1 at 72 DPI, so 2.0 gives 144 DPI; a page of 595 by 842
				// points becomes about 1190 by 1684 pixels.
				int i=pageNumber;float scaleValue=2.0f;
				PyxisVariableDataUI.renderedPageArrayList.add(pageNumber);
				int pageInDoc=i-1;
				bim2=pdfRenderer.renderImage(pageInDoc,scaleValue);
				// The document is closed after rendering, or when any step above throws.
				}finally{document.close();}
				// bim2 is always assigned here, because any failure in the try block propagates
				// after the document is closed.
				PyxisVariableDataUI.pVdUI.setGlobalImageWH(new float[]{bim2.getWidth(),bim2.getHeight()});
				ImageIOUtil.writeImage(bim2,pathToThumbnail+pageNumber+ext,(int)resolution);}

	public static BufferedImage remoteZoom(String path,float scaleValue) throws IOException{BufferedImage originalImage=ImageIO.read(new File(path));
		// Null when ImageIO has no reader for the file.
		if(originalImage==null){return null;}
		
		float scaledWidth= originalImage.getWidth();
		float scaledHeight= originalImage.getHeight();
		// Sizes are multiplied as floats and truncated when the image is made, so 801 by 601 at
		// 0.5 gives 400 by 300; a scale that truncates a side to zero makes the BufferedImage
		// constructor throw.
		scaledWidth= scaledWidth * scaleValue;       	   
		scaledHeight= scaledHeight * scaleValue;
		boolean preserveAlpha=true;// creates output image
		// preserveAlpha being true picks the ARGB type, so the output keeps the alpha channel.
		int imageType=(preserveAlpha?BufferedImage.TYPE_INT_ARGB:BufferedImage.TYPE_INT_RGB);
		BufferedImage scaledBI=new BufferedImage((int)scaledWidth,(int)scaledHeight,imageType);
		Graphics2D g=scaledBI.createGraphics();
		// The Src composite copies source pixels, alpha included, instead of blending them over
		// the empty transparent canvas.
		if(preserveAlpha){g.setComposite(AlphaComposite.Src);}// scales the original image
		g.drawImage(originalImage,0,0,(int)scaledWidth,(int)scaledHeight,null);
		g.dispose();
		return scaledBI;}
			
	public static int totalPages=0;
	
	public static void setPathToFile(String path){pathToFile= path;}
	
	public static String getPathToFile(){return pathToFile;}
	
	public static String getPathToThumbnail(){return pathToThumbnail;}
	
	public static void setPagesToRasterize(int[] arr){pagesToRasterize= arr;}
	
	public static int[] getPagesToRasterize(){return pagesToRasterize;}
	
	public static void showErrMessage(String message,String title, JFrame callingWindow){
		// The dialog from createDialog is modal, so setVisible blocks until the user closes it.
		JOptionPane pane=new JOptionPane(message,JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION,null,null,TrayIcon.MessageType.ERROR);
		pane.createDialog(callingWindow,title).setVisible(true);}
	
}
