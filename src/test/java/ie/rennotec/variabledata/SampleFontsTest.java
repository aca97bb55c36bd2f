/*
 * Runs the "Install Sample Fonts" menu item and dismisses the message it shows. It then checks
 * that the message names the sample fonts folder, and that each bundled font and licence file was
 * copied there byte for byte.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class SampleFontsTest implements SharedVariableInterface {

	@Test
	void theMenuCopiesTheBundledFontsIntoTheSampleFontsFolder() throws Exception {
		UITestSupport.window();

		// clickMenu does not wait for the click, so the message is polled for next.
		UITestSupport.clickMenu("Install Sample Fonts");
		JOptionPane message = UITestSupport.awaitOptionPane();
		UITestSupport.answer(message, null);

		assertTrue(message.getMessage().toString().contains(PATH_TO_SAMPLE_FONTS));
		for (String fileName : new String[] {"Roboto-Regular.ttf", "Roboto-Bold.ttf", "LICENCE.txt"}) {
			try (InputStream bundled = getClass().getResourceAsStream("/ie/rennotec/xd/fonts/" + fileName)) {
				// The file name is appended straight to FULL_PATH_TO_SAMPLE_FONTS, so that path
				// must already end with a separator.
				assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(Paths.get(FULL_PATH_TO_SAMPLE_FONTS + fileName)), fileName);
			}
		}
	}
}
