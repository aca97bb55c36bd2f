package ie.rennotec.variabledata;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColourTableCellRenderer extends DefaultTableCellRenderer implements SharedVariableInterface{

	static ColourTableCellRenderer unique;
	private static final long serialVersionUID = 1L;

	/********************
	 * Constructors
	 ***********************/
	private ColourTableCellRenderer(){}
	
	/**
	 * A new renderer is created on every call, so unique holds only the most recent one.
	 */
	public static ColourTableCellRenderer getInstance() {  
	      
	      unique = new ColourTableCellRenderer();
	      
	        
	      return unique;  
	}


	/*******************
	 * Methods
	 ******************/
	/**
	 * Overrides DefaultTableCellRenderer method
	 */
	@Override
	public synchronized Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		//Tell the UI to display the associated Colour value in the table.
		JLabel cell = (JLabel) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column); 

		
		// Reset on every call because the renderer component is reused across cells and would
		// otherwise keep the last cell's colours.
		cell.setBackground(Color.white);
		cell.setForeground(Color.darkGray);
		
		String val = cell.getText();
		
		boolean colourMatchFound = true; //If none found, we work it out based on cmyk.

		//Based on the value, we need to decide what colour to display
		if (val == ""){
		
			// Column 1 of ColourTableModel holds the colour value; row indexes are used directly,
			// so view sorting would misalign them.
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("MAGENTA")){
				cell.setBackground(Color.magenta);
			} else if (ColourTableModel.getInstance().getValueAt(row, 1).equals("CYAN")){
				cell.setBackground(Color.CYAN);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLACK")){
				cell.setBackground(Color.BLACK);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("RED")){
				cell.setBackground(Color.RED);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("YELLOW")){
				cell.setBackground(Color.YELLOW);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("GREEN")){
				cell.setBackground(Color.GREEN);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLUE")){
				cell.setBackground(Color.BLUE);
			}
			
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("WHITE")){
				cell.setBackground(Color.WHITE);
			}
			
			// Only TRANSPARENT sets colourMatchFound; every other name, even one matched above,
			// falls through to the mix parsing path.
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("TRANSPARENT")){
				cell.setBackground(new Color(255, 255, 255, 0));
			}else{
				colourMatchFound = false;
			}
			
			if (colourMatchFound){
				return cell;
			}
		}
		
        //if none of the above, it's a mash up 
		if (!colourMatchFound){
			String mix = (String) ColourTableModel.getInstance().getValueAt(row, 1);
		
			// Plain names end here, keeping any background already set by the checks above.
			if (!mix.contains(",")){ //If it makes it here, there's a problem, so just return table cell
				return cell;
			}
			
			mix = mix.replace("[", "");
			mix = mix.replace("]", "");
			
			// Catches values reduced to little more than the comma once the brackets are removed.
			if (mix.trim().length() < 2){
				return cell;
			}

			// Needs four integer tokens; fewer or non-numeric ones throw from the renderer.
			String [] colourTokens = mix.split(",");
			int i = 0;
			int c = Integer.parseInt(colourTokens[i].trim()); 
			i++;
			int m = Integer.parseInt(colourTokens[i].trim()); 
			i++;
			int y = Integer.parseInt(colourTokens[i].trim()); 
			i++;
			int k = Integer.parseInt(colourTokens[i].trim()); 
			i++;
			
			cmykObject cmykObj = new cmykObject(c, m, y, k);
			
			int [] rgb = cmykObj.getRGBfromCMYK();
					
			Color mixedColour = new Color(rgb[0], rgb[1], rgb[2]);

			cell.setBackground(mixedColour);
		} //end if mash up

		return cell; 
	}

}
