package ie.rennotec.variabledata;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDSeparation;

import net.miginfocom.swing.MigLayout;

/**
 * The main window of the Variable Data application: the preview of the base PDF, the colour table
 * and the status line. The worker classes report their progress back through pVdUI.
 */
public class PyxisVariableDataUI extends JFrame implements SharedVariableInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The window, set when it is built.
	 */
	static PyxisVariableDataUI pVdUI;
	static boolean stopAllProcessing = false;
	/**
	 * The producer written into every PDF the application makes.
	 */
	static final String FILE_CREATOR = APP_NAME + " " + version;
	/**
	 * The pages of the open PDF that Thumbnailer has rendered.
	 */
	static ArrayList<Integer> renderedPageArrayList = new ArrayList<Integer>();

	private final GlobalWorker gw = new GlobalWorker();
	private final JPanel contentPanel = new JPanel();
	private final JLabel previewLbl = new JLabel();
	private final JLabel statusLbl = new JLabel(" ");
	// Built hidden here; each long job shows it through InfoDialogue.getInstance.
	private final InfoDialogue infoDialogue = InfoDialogue.getInstance(null, "");
	private float[] pdfPageSize;
	private float[] globalImageWH;
	// The PDF opened with File > Open PDF...; null until one is open.
	private String sourcePDFPath;

	/**
	 * Creates the run-time directories, then opens the window.
	 */
	public static void main(String[] args) {
		// The run-time folders exist before the window opens, because openPDF writes its preview
		// images into FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER.
		new GlobalWorker().createDirectories();
		// The window is built and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new PyxisVariableDataUI().setVisible(true);
			}
		});
	}

	private PyxisVariableDataUI() {
		// Set before anything else, so pVdUI already refers to this window while it is being
		// built.
		pVdUI = this;
		buildWindow();
	}

	/**
	 * Generate the window
	 */
	private void buildWindow() {
		setTitle(APP_NAME);
		// Closing the window ends the whole JVM, including any job that is still running.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1000, 700);
		setJMenuBar(createMenuBar());

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// The preview takes the spare room, the colour table a fixed column beside it and the
		// status line the row below both.
		contentPanel.setLayout(new MigLayout("", "[grow][320px:n:320px]", "[grow][]"));

		previewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		contentPanel.add(new JScrollPane(previewLbl), "cell 0 0,grow");

		// The renderer reads the model by row index, so the table is never sorted.
		JTable colourTable = new JTable(ColourTableModel.getInstance());
		colourTable.getColumnModel().getColumn(0).setCellRenderer(ColourTableCellRenderer.getInstance());
		contentPanel.add(new JScrollPane(colourTable), "cell 1 0,grow");

		statusLbl.setForeground(Color.GRAY);
		// Spans both columns, so the status line runs under the preview and the colour table.
		contentPanel.add(statusLbl, "cell 0 1 2 1,growx");
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		addMenuItem(fileMenu, "Open PDF...", e -> {
			String path = GlobalWorker.selectSourcePDFFilesWinMac("Open PDF", this);
			if (path != null) {
				openPDF(path);
			}
		});
		addMenuItem(fileMenu, "Make Document...", e -> makeDocument());
		addMenuItem(fileMenu, "Optimise PDF...", e -> {
			String path = GlobalWorker.selectSourcePDFFilesWinMac("Optimise PDF", this);
			if (path != null) {
				optimisePDF(path);
			}
		});
		addMenuItem(fileMenu, "Merge PDFs...", e -> mergePDFs());
		fileMenu.addSeparator();
		addMenuItem(fileMenu, "Install Sample Fonts", e -> {
			new ResourceInstaller().installSampleFonts(this);
			gw.showMessage("The sample fonts were installed in:" + NEWLINE + PATH_TO_SAMPLE_FONTS, APP_NAME, this);
		});
		fileMenu.addSeparator();
		addMenuItem(fileMenu, "Exit", e -> System.exit(0));

		JMenu colourMenu = new JMenu("Colours");
		menuBar.add(colourMenu);
		addMenuItem(colourMenu, "Add CMYK Colour...", e -> PyxisCMYKColorChooser.getInstance(this));

		return menuBar;
	}

	private void addMenuItem(JMenu menu, String text, ActionListener action) {
		JMenuItem menuItem = new JMenuItem(text);
		menuItem.addActionListener(action);
		menu.add(menuItem);
	}

	/**
	 * Previews page 1 of the PDF at its point size and adds its PANTONE spot colours to the colour
	 * table. A file that Thumbnailer can not render leaves the window as it was.
	 */
	protected void openPDF(String path) {
		String fileName = new File(path).getName();
		// Cleared first, so the isEmpty check sees only the pages rendered from this file. A file
		// that can not be rendered leaves the list empty.
		renderedPageArrayList.clear();
		Thumbnailer.getInstance(path, FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER + fileName);
		if (renderedPageArrayList.isEmpty()) {
			return;
		}
		// Thumbnailer writes page 1 as its thumbnail prefix + "1.jpg".
		String imagePath = Thumbnailer.getPathToThumbnail() + "1.jpg";
		try {
			// Scales by the page width over the rendered image width. For example, a 200 pt page
			// rendered 400 pixels wide gives 0.5.
			previewLbl.setIcon(new ImageIcon(Thumbnailer.remoteZoom(imagePath, pdfPageSize[0] / globalImageWH[0])));
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the title, the preview and sourcePDFPath keep the values of the previous
			// PDF.
			return;
		}
		// Set only after the preview succeeds, so Make Document works only on a PDF that was
		// previewed.
		sourcePDFPath = path;
		setTitle(APP_NAME + " - " + fileName);
		ColourParser.getSpotColor(path);
	}

	/**
	 * Asks for the number of copies and the destination of the document made from the open PDF.
	 */
	private void makeDocument() {
		if (sourcePDFPath == null) {
			gw.showWarningMessage("Open a PDF first, with File > Open PDF...", "Make Document", this);
			return;
		}
		String copiesText = JOptionPane.showInputDialog(this, "Number of copies:", "Make Document", JOptionPane.QUESTION_MESSAGE);
		// A null answer means the dialog was cancelled, so nothing is made and no warning is
		// shown.
		if (copiesText == null) {
			return;
		}
		// Stays 0 when parsing fails. Text that is not a number, and zero or a negative number,
		// all reach the same warning.
		int copies = 0;
		try {
			copies = Integer.parseInt(copiesText.trim());
		} catch (NumberFormatException e) {
			// not a whole number: the warning below
		}
		if (copies < 1) {
			gw.showWarningMessage("The number of copies must be a whole number above zero.", "Make Document", this);
			return;
		}
		// getAvailableFileName hands back the name with a leading separator.
		String folder = new File(sourcePDFPath).getParent();
		// If the source name is already taken in its folder, the proposed name gains a number, for
		// example doc.pdf becomes doc_1.pdf.
		String destination = GlobalWorker.selectDestinationWinMac("Save Document", this, folder + FileWorker.getAvailableFileName(folder, sourcePDFPath));
		if (destination != null) {
			makeDocument(sourcePDFPath, copies, destination);
		}
	}

	/**
	 * Makes the document of copies x source pages, each carrying its source page, then opens it.
	 */
	protected void makeDocument(String source, int copies, String destination) {
		runJob("Making the document - Please Wait . . .", () -> {
			DocMaker docMaker = new DocMaker();
			// Reads Thumbnailer.totalPages, so the source must be the PDF opened last. For
			// example, 3 copies of a 2-page PDF give 6 pages, and the bar's maximum is 6.
			setIncrementValue(copies * Thumbnailer.totalPages);
			docMaker.makeDocument(source, copies * Thumbnailer.totalPages, destination);
			// Layers are added only after the pages are written, by reading the destination back.
			docMaker.addLayersToPages(source, destination);
			// The PDF opens from the worker thread before the job returns its message.
			gw.displayPDFFile(destination);
			return "The document was saved as:" + NEWLINE + destination;
		});
	}

	/**
	 * Rebuilds the PDF page by page into "name_optimized.pdf" beside it.
	 */
	protected void optimisePDF(String path) {
		// The message names the path that createBlankPDF returns.
		runJob("Optimising the PDF - Please Wait . . .",
				() -> "The optimised PDF was saved as:" + NEWLINE + new PDFOptimiser().createBlankPDF(path));
	}

	/**
	 * Asks for the PDFs to merge and the destination of the merged PDF.
	 */
	private void mergePDFs() {
		FileDialog fileDialog = new FileDialog(this, "Select the PDFs to merge", FileDialog.LOAD);
		fileDialog.setMultipleMode(true);
		fileDialog.setFilenameFilter((directory, name) -> name.toLowerCase().endsWith(PDF_EXT));
		fileDialog.setVisible(true);
		ArrayList<String> paths = new ArrayList<String>();
		// getFiles gives an empty array when the dialog is closed without a selection.
		for (File file : fileDialog.getFiles()) {
			paths.add(file.getPath());
		}
		if (paths.isEmpty()) {
			return;
		}
		String destination = GlobalWorker.selectDestinationWinMac("Save Merged PDF", this, "Merged_Data.pdf");
		if (destination != null) {
			mergePDFs(paths, destination);
		}
	}

	/**
	 * Merges every page of the PDFs, in order, into the destination.
	 */
	protected void mergePDFs(ArrayList<String> paths, String destination) {
		runJob("Merging the PDFs - Please Wait . . .", () -> {
			new PyxisPDFMerger(destination).mergePDFPages(paths, destination);
			return "The merged PDF was saved as:" + NEWLINE + destination;
		});
	}

	/**
	 * Runs a long job off the event thread with the information dialog showing, then closes the
	 * dialog and shows the message that the job hands back.
	 */
	private void runJob(String information, Callable<String> job) {
		// The bar is reset before the dialog shows, so a new job does not start where the last one
		// stopped.
		setProgressIntValue(0);
		InfoDialogue.getInstance(this, information);
		new SwingWorker<String, Void>() {
			@Override
			protected String doInBackground() throws Exception {
				return job.call();
			}

			@Override
			protected void done() {
				// The dialog closes whether the job succeeded or failed, before any message
				// appears.
				InfoDialogue.closeDialog();
				try {
					// get rethrows an exception from the job inside an ExecutionException, and
					// getCause below is the job's own exception.
					gw.showMessage(get(), APP_NAME, pVdUI);
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
					gw.showErrorMessage("The job failed: " + e.getCause(), APP_NAME, pVdUI);
				}
			}
		}.execute();
	}

	/*******************
	 * Called by the worker classes
	 ******************/
	public void setInfoMessage(String message) {
		infoDialogue.getInfoLbl().setText(message);
	}

	public void setProgressIntValue(int value) {
		infoDialogue.getProgressBar().setValue(value);
	}

	/**
	 * Sets the maximum of the progress bar.
	 */
	public void setIncrementValue(int maximum) {
		infoDialogue.getProgressBar().setMaximum(maximum);
	}

	/**
	 * Shows the text in the window's status line.
	 */
	public void showProgress(String progress) {
		statusLbl.setText(progress);
	}

	public void setPdfPageSize(float[] pdfPageSize) {
		this.pdfPageSize = pdfPageSize;
	}

	public void setGlobalImageWH(float[] globalImageWH) {
		this.globalImageWH = globalImageWH;
	}

	/**
	 * Adds a named or mixed "[c, m, y, k]" colour to the colour table.
	 */
	public void addColour(String colour) {
		addColour(colour, false, null);
	}

	/**
	 * Adds a colour to the colour table; a spot colour's row also shows its colorant name.
	 */
	public void addColour(String colour, boolean spotColour, PDColor pdColor) {
		// When spotColour is true, pdColor must be a colour in a PDSeparation space or the cast
		// throws. When it is false, pdColor is not read and may be null.
		String spotColourName = spotColour ? ((PDSeparation) pdColor.getColorSpace()).getColorantName() : "";
		ColourTableModel.getInstance().addColourRow(colour, spotColourName);
	}
}
