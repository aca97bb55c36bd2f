package ie.rennotec.variabledata;

import javax.swing.table.DefaultTableModel;

/**
 * The single model of the main window's colour table. Column 0 is the swatch, painted by
 * ColourTableCellRenderer from the value in column 1, a defaultColourSet name or a "[c, m, y, k]"
 * mix; column 2 holds the colorant name of a PDF's spot colour.
 */
public class ColourTableModel extends DefaultTableModel implements SharedVariableInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * Created by the first getInstance call; after that getInstance always returns this same
	 * model.
	 */
	static ColourTableModel unique;

	private ColourTableModel() {
		super(new Object[] {"Swatch", "Colour", "Spot Colour"}, 0);
		for (String colour : defaultColourSet) {
			// The default colours come first, in defaultColourSet order, and have no spot colour
			// name.
			addColourRow(colour, "");
		}
	}

	public static ColourTableModel getInstance() {
		if (unique == null)
			unique = new ColourTableModel();
		return unique;
	}

	/**
	 * The swatch cell holds the literal "", which is what the renderer compares its text to.
	 */
	protected void addColourRow(String colour, String spotColourName) {
		addRow(new Object[] {"", colour, spotColourName});
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The table never edits a cell; rows are added only through addColourRow.
		return false;
	}
}
