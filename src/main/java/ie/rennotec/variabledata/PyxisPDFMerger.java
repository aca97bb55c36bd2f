package ie.rennotec.variabledata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.multipdf.PDFMergerUtility;

public class PyxisPDFMerger implements SharedVariableInterface {
	
	/**
	 * Default output location in the prefs directory, used unless the path-taking constructor
	 * replaces it.
	 */
	String pathToDest = (FULL_PATH_TO_PREFS_DIRECTORY + "Merged_Data.pdf"); 

	public PyxisPDFMerger() {
	}

	/**
	 * Constructor
	 * @param pathToFinalDestination - the full path to the final output location for the PDF file.
	 */
	public PyxisPDFMerger(String pathToFinalDestination) {
		this.pathToDest = pathToFinalDestination;
	}
	/**
	 * Merge page PDF's into one master file
	 * 
	 * @param pagePathsAL
	 * @param path
	 */
	public void mergePDFPages(ArrayList<String> pagePathsAL, String path) throws IOException {

		int count = 0;
		/*
		 * Create an instance of the PDF utility class
		 */
		PDFMergerUtility mergePdf = new PDFMergerUtility();

		// The progress maximum is the page count, so the counter reaches it exactly when the last
		// page has been added.
		PyxisVariableDataUI.pVdUI.setIncrementValue(pagePathsAL.size());
		
		try {
			// Pages are added in list order, and the merged document keeps that order.
			for (String pagePath: pagePathsAL) {
				/*
				 * Add each PDF to the merger
				 */
				mergePdf.addSource(pagePath);
				/*
				 * try to allow user to follow the process!
				 */
				count++;
				PyxisVariableDataUI.pVdUI.setInfoMessage("Combining pages into the final document . " + Integer.toString(count));
				PyxisVariableDataUI.pVdUI.showProgress("Combining pages: processing record " + Integer.toString(count) + ".");
				PyxisVariableDataUI.pVdUI.setProgressIntValue(count);


			}
			/*
			 * Create a name to assign to the output PDF
			 */
			mergePdf.setDestinationFileName(path);
			/*
			 * Use all default arguments for method
			 */
			try {
				// Passing null leaves memory handling to the library's default. A merge failure is
				// printed and thrown to the caller.
				mergePdf.mergeDocuments(null);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

		} catch (IOException e) {
			// An IOException from adding a source or merging closes the info dialog and reaches the
			// caller, so no merged file is reported.
			e.printStackTrace();
			InfoDialogue.closeDialog();
			throw e;

		}

	}
	
	public void mergeViaStream(ArrayList<String> pagePathsAL) {
		
		List<InputStream> sources = new ArrayList<InputStream>();
		/*
		 * Get a file to test...
		 */
		FileInputStream fileStream = null;
	    File file = null;
	    ByteArrayInputStream mergedStream = null;
		
		for (String p : pagePathsAL) {
			file = new File(p);
			try {
				fileStream = new FileInputStream(file);
				sources.add(fileStream);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	
		try {
			// The cast requires the merger to hand back a ByteArrayInputStream. If merging throws,
			// nothing is written.
			mergedStream = (ByteArrayInputStream) new Squeezer().merge(sources);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// This output always goes to a fixed name in the working directory, not to pathToDest or a
		// caller-given path.
		String destination = FULL_PATH_TO_WORKING_DIRECTORY + "test.pdf";
		
		writeToFile(mergedStream, destination);
	}

	private void writeToFile(ByteArrayInputStream mergedStream, String destination) {
        try {
            File file = new File(destination);
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                final byte[] buff = new byte[8192];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead;
                // The whole merged stream is gathered in memory first, then written in a single
                // call.
                while ((bytesRead = mergedStream.read(buff)) != -1) {
                    baos.write(buff, 0, bytesRead);
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                fileOut.write(baos.toByteArray());
                fileOut.flush();
                fileOut.close();
            }
        } catch (IOException e) {
        	e.printStackTrace();
        }
	}

}
