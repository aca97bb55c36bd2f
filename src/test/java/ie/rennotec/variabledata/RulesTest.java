/*
 * Unit checks of the text, colour and date helpers, with no window. The date helpers come from
 * SharedVariableInterface, and their rows are fields joined by ";".
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.time.LocalDate;
import java.util.Date;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;

class RulesTest implements SharedVariableInterface {

	@Test
	void textCaseChanges() {
		assertEquals("mixed case", TextFormatter.convertTextToLowerCase("MiXed Case"));
		assertEquals("MIXED CASE", TextFormatter.capitaliseText("MiXed Case"));
		// Extra spaces are collapsed, each word is capitalised, and a trailing space follows every
		// word.
		assertEquals("The Big Day ", TextFormatter.convertTextToHeading("tHE big  DAY"));
		// A leading space adds no empty word to the result.
		assertEquals("Big Day ", TextFormatter.convertTextToHeading(" big day"));
		assertEquals("First one. Second one. Ok. ", TextFormatter.convertTextToSentences("FIRST one. second ONE. ok."));
		// "I." counts as a sentence of its own, so "went" is capitalised as the next sentence's
		// start.
		assertEquals("I. Went home. ", TextFormatter.convertTextToSentences("I. went home."));
	}

	@Test
	void fieldTextWidthIgnoresTabsAndLineBreaks() {
		FieldObject field = new FieldObject();
		field.setPdFont(PDType1Font.HELVETICA);
		field.setFontSize(10);

		// Helvetica's "a" and "b" are both 556 thousandths wide.
		assertEquals(11.12f, field.getFontWidth("a\tb\r\n"), 0.0001f);
		// The tab, the newline and the non-Latin character together leave only one space in the
		// result.
		assertEquals("ab c", field.replaceWhiteSpaceChar("a\tb\n\u4e61c"));
	}

	@Test
	void coloursConvert() {
		// Named colours come back on a 0–255 scale, with red as full magenta and yellow.
		assertArrayEquals(new int[] {0, 255, 255, 0}, ColourConverter.convertValueToCMYKArray("RED"));
		assertArrayEquals(new int[] {10, 20, 30, 40}, ColourConverter.convertValueToCMYKArray("[10, 20, 30, 40]"));
		// An unknown name gives four zeros.
		assertArrayEquals(new int[4], ColourConverter.convertValueToCMYKArray("PURPLE"));
		// 100 * 2.55 truncates to 254, not 255.
		assertArrayEquals(new int[] {254, 127, 0, 0}, ColourConverter.convertValueToCMYKArrayForPrint("[100, 50, 0, 0]"));
		assertArrayEquals(new int[] {0, 0, 255, 0}, ColourConverter.convertValueToCMYKArrayForPrint("YELLOW"));

		// For (1, 0.5, 0), K = 1 − max = 0, so M = 0.5 → 50 and Y = 1 → 100.
		assertArrayEquals(new int[] {0, 50, 100, 0}, ColourParser.makeCMYK(new float[] {1, 0.5f, 0}));
		// Black gives full K with zero C, M and Y.
		assertArrayEquals(new int[] {0, 0, 0, 100}, ColourParser.makeCMYK(new float[] {0, 0, 0}));
		assertArrayEquals(new int[] {0, 50, 100, 0}, ColourParser.getCMYKfromRGBZeroToOne(new float[] {1, 0.5f, 0}));
		// For G = 128, M = 1 − 128/255 ≈ 0.498, so 49.8 within the 0.1 tolerance.
		assertArrayEquals(new float[] {0, 49.8f, 100, 0}, ColourParser.getCMYKfromRGB(new Color(255, 128, 0)), 0.1f);

		// R = 255 × (1 − 0.5) = 127.5, which is expected to round to 128.
		assertArrayEquals(new int[] {128, 255, 255}, new cmykObject(50, 0, 0, 0).getRGBfromCMYK());
		assertArrayEquals(new int[] {1, 1, 1}, new cmykObject(0, 0, 0, 100).getRGBfromCMYK());
	}

	@Test
	void dateRowsAndWeekends() {
		LocalDate saturday = LocalDate.of(2026, 12, 12);

		assertTrue(isWeekendDate(saturday));
		// Two days after the Saturday is a Monday.
		assertFalse(isWeekendDate(saturday.plusDays(2)));
		// The six trailing empty fields leave room for a second day, which getSatAndSundTogether
		// fills with the Sunday.
		assertEquals("Sat;Saturday;12;12;Dec;December;2026;346;;;;;;", getLocalDateF4(saturday));
		// Taking noon in zone1 keeps the instant on the same calendar day when it is converted
		// back.
		assertEquals("12;Dec;2026;12", getLocalDateF2(Date.from(saturday.atTime(12, 0).atZone(zone1).toInstant())));
		assertEquals("Sat;Saturday;12;12;Dec;December;2026;346;Sun;Sunday;13;12;Dec;December;2026;347",
				getSatAndSundTogether(saturday));
		String weeks = getFullWeekSetMonToSunday(saturday, LocalDate.of(2026, 12, 21));
		assertTrue(weeks.startsWith("Mon;Monday;14;12;Dec;December;2026;348;"));
		assertTrue(weeks.endsWith("Sun;Sunday;20;12;Dec;December;2026;354;" + NEWLINE));
		// Only the one complete Monday-to-Sunday week inside the span is written; the partial days
		// at each end are left out.
		assertEquals(1, weeks.split(NEWLINE).length);
		// A span that holds no full Monday-to-Sunday week gives an empty string.
		assertEquals("", getFullWeekSetMonToSunday(LocalDate.of(2026, 12, 29), LocalDate.of(2026, 12, 30)));
	}
}
