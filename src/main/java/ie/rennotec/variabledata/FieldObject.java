package ie.rennotec.variabledata;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * This is the base 'Field' class for the application's data fields.
 */
public class FieldObject  implements SharedVariableInterface {

	/**
	 * Starts true and only ever goes false; no method here resets it, so one failed check marks
	 * the object bad for its whole life.
	 */
	boolean dataOk = true;
	/**
	 * Each failed check appends one line to this text, so it keeps growing across calls and
	 * repeats a message if the same check fails twice.
	 */
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	/**
	 * Platform line separator, e.g. "\r\n" on Windows and "\n" elsewhere.
	 */
	static final String NEWLINE = String.format("%n");
	static final String DATABASE_NAME = "Application_Database";

	/**
	 * The field's id; zero unless set.
	 */
	private int id;
	private String name;
	private float x1;
	private float y1;
	private String colour;

	private String font;
	private float fontSize;
	private String fieldText;
	private float x2;
	private float y2;
	private int placementPage;
	private int textRotation = 0;
	private boolean selected = false;
	// other/extra fields
	private CASE caps = CASE.NONE;
	private boolean fieldPlaced = false;
	private TEXT alignment = TEXT.LEFT;
	private int xStart = 0;
	private PDFont pdFont;
	private boolean qr;
	private boolean barcode;
	private boolean locked = false;

	private boolean rotateProcessed = false;
	private boolean imageRotated = false;
	private boolean rotatedOnPDF = false;
	private boolean drawnAlready = false;    // the field has been printed onto the PDF page
	private String path = null; // path to saved barcode image
	private float characterSpacing = 0;
	private boolean datamatrix = false;

	
	public PDFont getPdFont() {
		return pdFont;
	}


	public void setPdFont(PDFont pdFont) {
		this.pdFont = pdFont;
	}
	
	/**
	 * Returns the width of the text in the same units as fontSize, or fontSize itself if the width
	 * lookup throws.
	 */
	public float getFontWidth(String text) {
		try {
			text = replaceWhiteSpaceChar(text);
			// Width comes back in thousandths of the font size, so a width of 500 at fontSize 12
			// gives 500 / 1000 * 12 = 6. A null pdFont or null text throws here rather than being
			// caught.
			return pdFont.getStringWidth(text) / 1000 * fontSize;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fontSize;
	}
	
	/**
	 * Tabs and line breaks are removed, not replaced, so "a\tb" becomes "ab".
	 */
	public String replaceWhiteSpaceChar(String text) {
		// remove tab and line-break characters
		text = text.replaceAll("[\\t\\n\\r]", "");
		// replace the placeholder glyph with a plain space
		String glyph = "\u4e61";
		String glyph2 = " ";
		if (text.contains(glyph)) {
			// replaceAll treats the glyph as a regex; this works only because a single CJK
			// character has no regex meaning.
			text = text.replaceAll(glyph, glyph2);
		}
		return text;
	}
	
	public void createShapeFromFont() {
	}

	/**
	 * Sets the field ID.
	 *
	 * @param id int to store
	 */
	protected void setId(int id) {
		this.id = id;
	}

	/**
	 * Retrieves the field ID.
	 *
	 * @return the id
	 */
	protected int getId() {
		return this.id;
	}


	/**
	 * Sets the name of the field.
	 *
	 * @param name string
	 */
	protected void setName(String name) {
		// Trims before the blank check, so a null name is stored as "" and is then reported as
		// blank.
		name = autoTrimString(name, 100);
		isValueEmpty(name, "Name");
		this.name = name;
	}

	/**
	 * Retrieves the field name.
	 *
	 * @return The name.
	 */
	protected String getName() {
		return this.name;
	}


	/**
	 * Sets x1 of the field. x1,y1 bottom left and x2,y2 top right corners
	 *
	 * @param x1 float to store
	 */
	protected void setX1(float x1) {
		this.x1 = x1;
	}

	/**
	 * Retrieves the x1 value.
	 *
	 * @return x1 value of field.
	 */
	protected float getX1() {
		return x1;
	}


	/**
	 * Sets y1 of the field. x1,y1 bottom left and x2,y2 top right corners
	 *
	 * @param y1 float to store
	 */
	protected void setY1(float y1) {
		this.y1 = y1;
	}

	/**
	 * Retrieves the y1 value.
	 *
	 * @return float.
	 */
	protected float getY1() {
		return this.y1;
	}


	/**
	 * Sets the colour of the field.
	 *
	 * @param colour string to store
	 */
	protected void setColour(String colour) {
		// A null colour is stored as "" and no error is recorded.
		colour = autoTrimString(colour, 50);
		this.colour = colour;
	}

	/**
	 * Retrieves the field colour.
	 *
	 * @return The colour.
	 */
	protected String getColour() {
		return this.colour;
	}


	/**
	 * Sets the font of the field.
	 *
	 * @param font string to store
	 */
	protected void setFont(String font) {
		// Only records an error; the over-long font is still stored.
		isStringTooLong(font, "Font", 100);
		this.font = font;
	}

	/**
	 * Retrieves the font.
	 *
	 * @return String
	 */
	protected String getFont() {
		return this.font;
	}


	/**
	 * Sets the fontsize of the field.
	 *
	 * @param fontsize float to store
	 */
	protected void setFontSize(float fontsize) {
		this.fontSize = fontsize;
	}

	/**
	 * Retrieves the fontsize.
	 *
	 * @return float
	 */
	protected float getFontSize() {
		return this.fontSize;
	}


	/**
	 * Sets the field text for field.
	 *
	 * @param fieldtext string to store
	 */
	protected void setFieldText(String fieldtext) {
		// The value is stored even when the check fails, so callers must read dataOk before
		// saving.
		isStringTooLong(fieldtext, "FieldText", 200);
		this.fieldText = fieldtext;
	}

	/**
	 * Retrieves the fieldtext.
	 *
	 * @return String
	 */
	protected String getFieldText() {
		return this.fieldText;
	}


	/**
	 * Sets x2 of the field. x1,y1 bottom left and x2,y2 top right corners
	 *
	 * @param x2 float to store
	 */
	protected void setX2(float x2) {
		this.x2 = x2;
	}

	/**
	 * Retrieves the x2 value.
	 *
	 * @return float.
	 */
	protected float getX2() {
		return this.x2;
	}


	/**
	 * Sets y2 of the field. x1,y1 bottom left and x2,y2 top right corners.
	 *
	 * @param y2 float to store
	 */
	protected void setY2(float y2) {
		this.y2 = y2;
	}

	/**
	 * Retrieves the y2 value.
	 *
	 * @return float.
	 */
	protected float getY2() {
		return this.y2;
	}

	/**
	 * Checks a string for excessive length.
	 *
	 * @param string      value to store in database
	 * @param fieldName   column name of database
	 * @param maxLen      maximum length to store
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if (string == null) return;
		if (string.trim().length() > maxLen) {
				dataOk = false;
				dataErrors = dataErrors + "The value for " + fieldName + " is too long." + NEWLINE;
		}
	}

	/**
	 * Checks a string for emptiness.
	 *
	 * @param value       value to store in database
	 * @param fieldName   column name of database
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if (value == null) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;
			return;
		}
		if (value.trim().length() == 0) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;
		}
	}

	/**
	 * Checks an int for emptiness.
	 *
	 * @param value       value to store in database
	 * @param fieldName   column name of database
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if (value < 1) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be zero." + NEWLINE;
		}
	}

	/**
	 * Checks a float for emptiness.
	 *
	 * @param value       value to store in database
	 * @param fieldName   column name of database
	 */
	protected void isValueEmpty(float value, String fieldName) {
		if (value < 0.001f) {
			dataOk = false;
			dataErrors = dataErrors + "The 'float' value for field, " + fieldName + ", is too small." + NEWLINE;
		}
	}

	/**
	 * Checks a double for emptiness.
	 *
	 * @param value       value to store in database
	 * @param fieldName   column name of database
	 */
	protected void isValueEmpty(double value, String fieldName) {
		if (value < 0.001d) {
			dataOk = false;
			dataErrors = dataErrors + "The 'double' value for field, " + fieldName + ", is too small." + NEWLINE;
		}
	}

	/**
	 * Cuts away extra chars in a string.
	 * @param value       value to store in database
	 * @param maxLen      maximum length to store
	 */
	protected String autoTrimString(String value, int maxLen) {
		if (value == null) return "";
		if (value.length() > maxLen) {
			value = value.trim();
			value = value.substring(0, Math.min(maxLen, value.length()));
		}
		return value;
	}

	/**
	 * Checks a double for value too low.
	 *
	 * @param value     to check
	 * @param fieldName column name of database
	 * @param minValue  minimum value allowed
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if (value < minValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is less than the minimum value allowed." + NEWLINE;
		}
	}

	/**
	 * Checks a double for value too high.
	 *
	 * @param value     to check
	 * @param fieldName column name of database
	 * @param maxValue  maximum value allowed
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if (value > maxValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is greater than the maximum value allowed." + NEWLINE;
		}
	}
	
	public int getPlacementPage() {
		return placementPage;
	}

	public void setPlacementPage(int placementPage) {
		this.placementPage = placementPage;
	}
	
	public int getTextRotation() {
		return textRotation;
	}

	public void setTextRotation(int textRotation) {
		this.textRotation = textRotation;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public CASE getCaps() {
		return caps;
	}

	public void setCaps(CASE caps) {
		this.caps = caps;
	}

	public boolean isFieldPlaced() {
		return fieldPlaced;
	}

	public void setFieldPlaced(boolean fieldPlaced) {
		this.fieldPlaced = fieldPlaced;
	}

	public TEXT getAlignment() {
		return alignment;
	}

	public void setAlignment(TEXT alignment) {
		this.alignment = alignment;
	}

	public int getxStart() {
		return xStart;
	}

	public void setxStart(int xStart) {
		this.xStart = xStart;
	}

	public boolean isQr() {
		return qr;
	}

	public void setQr(boolean qr) {
		this.qr = qr;
	}

	public boolean isBarcode() {
		return barcode;
	}

	public void setBarcode(boolean barcode) {
		this.barcode = barcode;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isDrawnAlready() {
		return drawnAlready;
	}

	public void setDrawnAlready(boolean drawnAlready) {
		this.drawnAlready = drawnAlready;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isRotateProcessed() {
		return rotateProcessed;
	}

	public void setRotateProcessed(boolean rotated) {
		this.rotateProcessed = rotated;
	}

	public boolean isImageRotated() {
		return imageRotated;
	}

	public void setImageRotated(boolean imageRotated) {
		this.imageRotated = imageRotated;
	}

	public boolean isRotatedOnPDF() {
		return rotatedOnPDF;
	}

	public void setRotatedOnPDF(boolean rotatedOnPDF) {
		this.rotatedOnPDF = rotatedOnPDF;
	}

	public float getCharacterSpacing() {
		return characterSpacing;
	}

	public void setCharacterSpacing(float characterSpacing) {
		this.characterSpacing = characterSpacing;
	}

	public boolean getDatamatrix() {
		return datamatrix;
	}

	public void setDatamatrix(boolean datamatrix) {
		this.datamatrix = datamatrix;
	}
}
