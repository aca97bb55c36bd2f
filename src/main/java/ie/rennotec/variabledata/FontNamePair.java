/*
 * Holds an id, a font name and a PDFBox font object, along with validation helpers that record
 * failures instead of throwing. Each failed check sets dataOk to false and appends one line to
 * dataErrors, so a caller can run several checks and then read both fields once. Only setFontName
 * runs a check, and it stores the name even when that check fails.
 */
package ie.rennotec.variabledata;

import org.apache.pdfbox.pdmodel.font.PDFont;

public class FontNamePair implements SharedVariableInterface {
	boolean dataOk = true;
	/**
	 * Starts with a heading and a blank line, and each failed check adds one line below it;
	 * NEWLINE is static, so it is already set here although declared later.
	 */
	String dataErrors = new StringBuilder("Please fix the following errors:")
						.append(NEWLINE).append(NEWLINE).toString();
	static final String NEWLINE = String.format("%n");

	static final String DATABASE_NAME = "Application_Database";

	private int id;
	private String fontName;
	private PDFont pDFontObject;

	protected void setId(int id) {
		this.id = id;
	}

	protected int getId() {
		return id;
	}

	protected void setFontName(String fontname) {
		isStringTooLong(fontname, "FontName", 250);
		fontName = fontname;
	}

	protected String getFontName() {
		return fontName;
	}

	protected void setPDFontObject(PDFont pdfontobject) {
		pDFontObject = pdfontobject;
	}

	protected PDFont getPDFontObject() {
		return pDFontObject;
	}

	/**
	 * Null passes, and length is measured after trimming, so with maxLen 3 the value "  abc "
	 * passes and "abcd" fails.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if(string == null)
			return;
		if(string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors += new StringBuilder("The value for ").append(fieldName).
						  append(" is too long.").append(NEWLINE).toString();
		}
	}

	/**
	 * Null and whitespace-only values fail with the same message.
	 */
	protected void isValueEmpty(String value, String fieldName) {

		if(value == null) {
			dataOk = false;
			dataErrors += new StringBuilder("The field ")
						  .append(fieldName).append(" cannot be blank.")
						  .append(NEWLINE).toString();
			return;
		}
		if(value.trim().length() == 0) {
			dataOk = false;
			dataErrors += new StringBuilder("The field ")
						  .append(fieldName).append(" cannot be blank.")
						  .append(NEWLINE).toString();
		}
	}

	/**
	 * Any value below 1 fails, negatives included, so an id of 0 is reported.
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if(value < 1) {
			dataOk = false;
			dataErrors += new StringBuilder("The field ")
						  .append(fieldName).append(" cannot be zero.")
						  .append(NEWLINE).toString();
		}
	}

	/**
	 * The threshold is 0.001, so zero and negatives fail while 0.001 itself passes.
	 */
	protected void isValueEmpty(float value, String fieldName) {
		if(value < 0.001f) {
			dataOk = false;
			dataErrors += new StringBuilder("The 'float' value for field, ")
						  .append(fieldName).append(", is too small.")
						  .append(NEWLINE).toString();
		}
	}

	protected void isValueEmpty(double value, String fieldName) {
		if(value < 0.001) {
			dataOk = false;
			dataErrors += new StringBuilder("The 'double' value for field, ")
						  .append(fieldName).append(", is too small.")
						  .append(NEWLINE).toString();
		}
	}

	/**
	 * Null gives an empty string, and a value no longer than maxLen is returned unchanged with its
	 * spaces.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if(value == null)
			return "";
		// A value longer than maxLen loses its surrounding spaces before the cut. For "  abc" with
		// maxLen 3, the result is "abc".
		if(value.length() > maxLen) {
			value = value.trim();
			value = value.substring(0, Math.min(maxLen, value.length()));
		}
		return value;
	}

	/**
	 * The bound is inclusive, so a value equal to minValue passes.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if(value < minValue) {
			dataOk = false;
			dataErrors += new StringBuilder("The value for field, ")
						  .append(fieldName)
						  .append(", is less than the minimum value allowed.")
						  .append(NEWLINE).toString();
		}
	}

	/**
	 * The bound is inclusive, so a value equal to maxValue passes.
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if(value > maxValue) {
			dataOk = false;
			dataErrors += new StringBuilder("The value for field, ")
						  .append(fieldName)
						  .append(", is greater than the maximum value allowed.")
						  .append(NEWLINE)
						  .toString();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(new StringBuilder("id value => ").append(id).append(String.format("%n")).toString());
		sb.append(new StringBuilder("fontName value => ").append(fontName).append(String.format("%n")).toString());
		// Shows null if no PDFont has been set.
		sb.append(new StringBuilder("PDFontObject value => ").append(pDFontObject == null ? null : pDFontObject.getName()).append(String.format("%n")).toString());

		return sb.toString();
	}
}
