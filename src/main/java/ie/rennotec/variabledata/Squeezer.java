package ie.rennotec.variabledata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * Merges PDF streams in memory.
 */
public class Squeezer {

	/**
	 * Merges the PDFs of the streams, in list order, and closes the streams.
	 *
	 * @param sources the PDF streams
	 * @return the merged PDF as a ByteArrayInputStream
	 * @throws IOException
	 */
	public InputStream merge(List<InputStream> sources) throws IOException {
		ByteArrayOutputStream mergedOutput = new ByteArrayOutputStream();
		PDFMergerUtility mergePdf = new PDFMergerUtility();
		try {
			mergePdf.addSources(sources);
			mergePdf.setDestinationStream(mergedOutput);
			// The whole merge is kept in memory and no temporary files are used.
			mergePdf.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
		} finally {
			// The streams are closed even when the merge throws.
			for (InputStream source : sources) {
				source.close();
			}
		}
		// The result is a copy of the merged bytes, readable from the start.
		return new ByteArrayInputStream(mergedOutput.toByteArray());
	}
}
