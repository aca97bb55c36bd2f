/*
 * Drives the CMYK colour chooser from the main window's Colours menu and checks the colour table
 * it feeds. A saved mix adds one row whose text and swatch match the slider values, and a
 * cancelled chooser adds none.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CMYKColourTest {

	@Test
	void savingAMixAddsItsRowAndSwatchWhileCancelAddsNothing() throws Exception {
		PyxisVariableDataUI window = UITestSupport.window();
		JTable table = UITestSupport.find(window.getContentPane(), JTable.class);
		// The table shares the singleton model, which already holds the default colours and any
		// rows added by earlier tests, so the new row is expected at index rows.
		int rows = table.getRowCount();

		PyxisCMYKColorChooser chooser = openChooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.getCSlider().setValue(100);
			chooser.getMSlider().setValue(0);
			chooser.getYSlider().setValue(0);
			chooser.getKSlider().setValue(0);
		});
		UITestSupport.press(chooser.getContentPane(), "Save");

		assertEquals(rows + 1, table.getRowCount());
		assertEquals("[100, 0, 0, 0]", table.getValueAt(rows, 1));
		// cmykObject scales 100% to (int) (100 * 2.55) = 254, so the cyan swatch has red 1.
		assertEquals(new Color(1, 255, 255), UITestSupport.swatch(table, rows));

		openChooser();
		SwingUtilities.invokeAndWait(() -> chooser.getKSlider().setValue(60));
		UITestSupport.press(chooser.getContentPane(), "Cancel");

		// The count is still rows + 1, so the 60% black set before Cancel added no row.
		assertEquals(rows + 1, table.getRowCount());
	}

	private static PyxisCMYKColorChooser openChooser() throws InterruptedException {
		UITestSupport.clickMenu("Add CMYK Colour...");
		// Polls every 50 ms, for at most 200 tries, until the chooser opened from the menu exists
		// and is showing. After the last try the instance is returned as it stands, even if it is
		// null or hidden.
		for (int i = 0; i < 200 && (PyxisCMYKColorChooser.unique == null || !PyxisCMYKColorChooser.unique.isShowing()); i++) {
			Thread.sleep(50);
		}
		return PyxisCMYKColorChooser.unique;
	}
}
