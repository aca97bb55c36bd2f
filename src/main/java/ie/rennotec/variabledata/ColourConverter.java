package ie.rennotec.variabledata;

public class ColourConverter implements SharedVariableInterface{

	ColourConverter unique;
	
	private ColourConverter() {};

	public ColourConverter getInstance() {
		
		if (unique == null) 
			unique = new ColourConverter();
		return unique ;
	}	
		
	/** Convert a colour string to a cmyk array */
	public static int[] convertValueToCMYKArray(String fill){
		
		// Every path below reassigns this array, so this initial value is never returned;
		// unmatched strings get a fresh all-zero array from the final else.
		int[] colourArray = 		new int[4]; //default to transparent
		
		/*
		 *  Only the basic named CMYK values and mixed "[c, m, y, k]" strings are handled.
		 */
		
		if (fill.equals("CYAN")){
			colourArray = new int[] {255, 0, 0, 0};
		} else if (fill.equals("MAGENTA")){
			colourArray = new int[] {0, 255, 0, 0};
		} else if (fill.equals("YELLOW")){
			colourArray = new int[] {0, 0, 255, 0};
		} else if (fill.equals("BLACK")){
			colourArray = new int[] {0, 0, 0, 255};
		} else if (fill.equals("RED")){
			// Mixed names combine two full-strength inks, for example RED is magenta plus yellow,
			// each at 255.
			colourArray = new int[] {0, 255, 255, 0};
		} else if (fill.equals("BLUE")){
			colourArray = new int[] {255, 255, 0, 0};
		} else if (fill.equals("GREEN")){
			colourArray = new int[] {255, 0, 255, 0};
		} else if (fill.contains("[")){
			colourArray = getCMYKfromArray(fill);
		}else{
			colourArray = new int[4];
		}
		
		return colourArray;
		
	} //end convert colour method
	
	/** Convert a colour string to a cmyk array */
	public static int[] convertValueToCMYKArrayForPrint(String fill){
		
		int[] colourArray = new int[4]; //default to transparent
		
		/*
		 *  Only the basic named CMYK values and mixed "[c, m, y, k]" strings are handled.
		 */
		
		if (fill.equals("CYAN")){
			colourArray = new int[] {255, 0, 0, 0};
		} else if (fill.equals("MAGENTA")){
			colourArray = new int[] {0, 255, 0, 0};
		} else if (fill.equals("YELLOW")){
			colourArray = new int[] {0, 0, 255, 0};
		} else if (fill.equals("BLACK")){
			colourArray = new int[] {0, 0, 0, 255};
		} else if (fill.equals("RED")){
			colourArray = new int[] {0, 255, 255, 0};
		} else if (fill.equals("BLUE")){
			colourArray = new int[] {255, 255, 0, 0};
		} else if (fill.equals("GREEN")){
			colourArray = new int[] {255, 0, 255, 0};
		} else if (fill.contains("[")){
			// Unlike convertValueToCMYKArray, bracketed values here are treated as 0-100
			// percentages and scaled, while named colours stay at 255.
			colourArray = getCMYKfromArrayForPrint(fill);
		}else{
			colourArray = new int[4];
		}
		
		return colourArray;
		
	} //end convertValueToCMYKArrayForPrint method
	
	/* Get a cmyk array from a mixed Colour */
	private static int[] getCMYKfromArray(String mix){
		
		mix = mix.replace("[", "");
		mix = mix.replace("]", "");
		
		// Needs at least four comma-separated integers; fewer throws
		// ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException. Extra
		// tokens are ignored.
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

		return new int[]{c, m, y, k};
	}
	
	/* Get a cmyk array from a mixed Colour to be used for printing */
	private static int[] getCMYKfromArrayForPrint(String mix){
		
	
		mix = mix.replace("[", "");
		mix = mix.replace("]", "");
		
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

		// scale percentages (0-100) to 0-255
		c = (int) (c*2.55);
		m = (int) (m*2.55);
		y = (int) (y*2.55);
		k = (int) (k*2.55);
		
		return new int[]{c, m, y, k};
	}
	
} //end class ColourConverter
