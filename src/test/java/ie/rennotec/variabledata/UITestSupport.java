package ie.rennotec.variabledata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Starts the program once for all tests and answers its option dialogs.
 */
final class UITestSupport {

	private UITestSupport() {
	}

	/**
	 * Synchronized so that main runs only once; all tests share the one window held in pVdUI.
	 */
	static synchronized PyxisVariableDataUI window() throws InterruptedException {
		if (PyxisVariableDataUI.pVdUI == null) {
			PyxisVariableDataUI.main(new String[0]);
		}
		// Waits up to 200 * 50 ms = 10 s; after that the window is returned even if it is still
		// null or hidden.
		for (int i = 0; i < 200 && (PyxisVariableDataUI.pVdUI == null || !PyxisVariableDataUI.pVdUI.isShowing()); i++) {
			Thread.sleep(50);
		}
		return PyxisVariableDataUI.pVdUI;
	}

	/**
	 * Chooses the window's menu item as a user would, without waiting for what it opens.
	 */
	static void clickMenu(String text) throws InterruptedException {
		for (Component menu : window().getJMenuBar().getComponents()) {
			// Every component of the menu bar is cast to JMenu; submenu items are not searched.
			for (Component item : ((JMenu) menu).getMenuComponents()) {
				if (item instanceof AbstractButton && text.equals(((AbstractButton) item).getText())) {
					// invokeLater, because an item that opens a modal dialog would block
					// invokeAndWait until that dialog closed.
					SwingUtilities.invokeLater(((AbstractButton) item)::doClick);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Presses the button with the text in the container, on the event thread.
	 */
	static void press(Container container, String text) throws Exception {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				// Blocks until the click handler returns, so a handler that shows a modal dialog
				// keeps this call waiting.
				SwingUtilities.invokeAndWait(((AbstractButton) component)::doClick);
				return;
			}
			if (component instanceof Container) {
				// A match in a nested container does not end this loop, so later buttons with the
				// same text are pressed too.
				press((Container) component, text);
			}
		}
	}

	/**
	 * Waits up to a minute for a showing option dialog and returns its pane.
	 */
	static JOptionPane awaitOptionPane() throws InterruptedException {
		// 1200 * 50 ms = 60 s.
		for (int i = 0; i < 1200; i++) {
			for (Window window : Window.getWindows()) {
				// Any showing dialog with an option pane counts, including one left open by an
				// earlier step.
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class);
					if (pane != null) {
						return pane;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog was shown");
	}

	/**
	 * Makes the call, which opens a file dialog, on its own thread and presses the key in the
	 * dialog, for up to a minute, until the call returns; then returns what it gave back.
	 */
	static <T> T pressInFileDialog(int key, Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		// The call blocks while its dialog is open, so it runs on its own thread and the loop
		// checks isDone.
		new Thread(task).start();
		Robot robot = new Robot();
		for (int i = 0; i < 60 && !task.isDone(); i++) {
			Thread.sleep(1000);
			for (Window window : Window.getWindows()) {
				if (window instanceof FileDialog && window.isShowing()) {
					window.toFront();
					// Gives toFront time to take effect before the key reaches the focused window.
					robot.delay(500);
					robot.keyPress(key);
					robot.keyRelease(key);
				}
			}
		}
		// Throws TimeoutException if the call has not returned a second later; the call's own
		// exceptions arrive wrapped in ExecutionException.
		return task.get(1, TimeUnit.SECONDS);
	}

	/**
	 * Starts a window job on the event thread, then dismisses the message it ends with and
	 * returns that message's text.
	 */
	static String finishJob(Runnable job) throws Exception {
		// The job may end its message later, from another thread, so the pane is polled for
		// instead of expected at once.
		SwingUtilities.invokeAndWait(job);
		JOptionPane message = awaitOptionPane();
		answer(message, null);
		return message.getMessage().toString();
	}

	/**
	 * Answers an option dialog as if its first button had been pressed, with the input given.
	 */
	static void answer(JOptionPane pane, Object input) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			pane.setInputValue(input);
			// setValue closes the dialog, so the input must be set before it; 0 is the index of
			// the first option.
			pane.setValue(0);
		});
	}

	/**
	 * The background the table's renderer paints in the row's swatch cell, read on the event thread.
	 */
	static Color swatch(JTable table, int row) throws Exception {
		Color[] background = new Color[1];
		// The one-element array carries the result out of the lambda; the renderer is prepared on
		// the event thread.
		SwingUtilities.invokeAndWait(() -> background[0] = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground());
		return background[0];
	}

	/**
	 * Writes a PDF of 200 x 300 pt trimmed pages, one a text, with the bleed on every side.
	 */
	static File writePDF(File file, float bleed, String... pageTexts) throws IOException {
		try (PDDocument document = new PDDocument()) {
			for (String pageText : pageTexts) {
				// The media box grows by the bleed on each side; a bleed of 3 gives 206 x 306 with
				// the trim box at (3, 3).
				PDPage page = new PDPage(new PDRectangle(200 + 2 * bleed, 300 + 2 * bleed));
				page.setTrimBox(new PDRectangle(bleed, bleed, 200, 300));
				document.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.beginText();
					content.setFont(PDType1Font.HELVETICA, 12);
					content.newLineAtOffset(bleed + 20, bleed + 150);
					content.showText(pageText);
					content.endText();
				}
			}
			document.save(file);
		}
		return file;
	}

	static String pageText(PDDocument document, int page) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		// Trimming removes the stripper's line separators, so a page equals its text and a blank
		// page gives "".
		return stripper.getText(document).trim();
	}

	/**
	 * Depth-first search of the children, returning the first match or null; the container itself
	 * is not tested.
	 */
	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
