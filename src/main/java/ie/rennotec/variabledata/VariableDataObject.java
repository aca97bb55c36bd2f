/*
 * Plain holder for one piece of text to be placed: its name, x and y position, font size and
 * colour, target page, maximum width, rotation and the text itself, with no checks on any value.
 */
package ie.rennotec.variabledata;

import java.awt.Color;

public class VariableDataObject {

	private String name;
	private int xPoint;
	private int yPoint;
	private float fontSize;
	/**
	 * Remains null until set, since no constructor assigns it.
	 */
	private Color fontColor;
	private int placementPage;
	private float maxWidth;
	/**
	 * Whole degrees only, because the field is an int.
	 */
	private int rotationDegrees;

	private String text;

	protected String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected int getxPoint() {
		return xPoint;
	}

	protected void setxPoint(int xPoint) {
		this.xPoint = xPoint;
	}

	protected int getyPoint() {
		return yPoint;
	}

	protected void setyPoint(int yPoint) {
		this.yPoint = yPoint;
	}

	protected float getFontSize() {
		return fontSize;
	}

	protected void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	protected Color getFontColor() {
		return fontColor;
	}

	protected void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	protected int getPlacementPage() {
		return placementPage;
	}

	protected void setPlacementPage(int placementPage) {
		this.placementPage = placementPage;
	}

	protected float getMaxWidth() {
		return maxWidth;
	}

	protected void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	protected int getRotationDegrees() {
		return rotationDegrees;
	}

	protected void setRotationDegrees(int rotationDegrees) {
		this.rotationDegrees = rotationDegrees;
	}

	/**
	 * Only the text accessors are public; code outside the package can read and change the text
	 * but none of the placement fields.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
