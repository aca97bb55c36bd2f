/*
 * Starts the program through the shared test window and checks that its working folders exist. It
 * also checks that the colour table lists the default colours in order, each with its expected
 * swatch. The folder paths and defaultColourSet come from SharedVariableInterface.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PyxisVariableDataUITest implements SharedVariableInterface {

	@Test
	void startOpensTheWindowWithTheDefaultColoursAndFolders() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();

		assertTrue(window.isShowing());
		for (String folder : new String[] {FULL_PATH_TO_PREFS_DIRECTORY, FULL_PATH_TO_WORKING_DIRECTORY,
				FULL_PATH_TO_SAMPLE_FONTS, FULL_PATH_TO_REMOVED_FONTS, FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER}) {
			assertTrue(new File(folder).isDirectory(), folder);
		}
		JTable table = UITestSupport.find(window.getContentPane(), JTable.class);
		// The loop runs to defaultColourSet.length, so this array needs at least that many
		// entries, in the same row order.
		Color[] swatches = {Color.WHITE, Color.BLACK, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.RED, Color.GREEN, Color.BLUE};
		for (int row = 0; row < defaultColourSet.length; row++) {
			// Column 1 holds the colour's value, and column 0 is the swatch cell read by
			// UITestSupport.swatch.
			assertEquals(defaultColourSet[row], table.getValueAt(row, 1));
			assertEquals(swatches[row], UITestSupport.swatch(table, row));
		}
	}
}
