package ie.rennotec.variabledata;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDSeparation;

public class ColourParser implements SharedVariableInterface {

	
	/**
	 * Identify spot colors in PDF <br>
	 * @param sourcePath pdf file path. Input file location
	 * @return map of colorant name to colour, or null if no path is given
	 */
	public static Map<String, PDColor> getSpotColor(String sourcePath) {
		
		if (sourcePath == null) {
			return null;
		}

		// Keys are colorant names, so a separation seen on several pages keeps only the last
		// PDColor found for that name.
		Map<String, PDColor> colors = new HashMap<>();// map to store colorname & PDColor
		ArrayList<PDColor> pdcolors = new ArrayList<>();// list to store PDColors
		ArrayList<PDSeparation> sepcolors = new ArrayList<>(); // list to store PDSeparation
		PDColor color = null;// Color
		PDSeparation cs = null;// Separation colour space
		// Never read after being filled.
		COSArray arr = new COSArray();// Array of colours
		arr.add(new COSFloat(0)); // add a C value
		arr.add(new COSFloat(0)); // add a M value
		arr.add(new COSFloat(0)); // add a Y value
		PDDocument spotColorFile = null;
		
		try {
			// get the spot file
			spotColorFile = PDDocument.load(new File(sourcePath));

			Iterator<?> it;

			Iterator<PDPage> pageIter = spotColorFile.getPages().iterator();
			while (pageIter.hasNext()) {
				COSName name;// Name
				PDPage page; // Page
				page = pageIter.next(); // Get next page
				// Throws NullPointerException if a page has no resources dictionary; only
				// IOException is caught below.
				Iterator<COSName> iterCS = page.getResources().getColorSpaceNames().iterator();
				while (iterCS
						.hasNext()) {// iterate through color space names for next page
					name = iterCS.next();// get color space name
					color = page.getResources().getColorSpace(name).getInitialColor();
					// Only Separation spaces are kept; DeviceN, ICC and other spaces are skipped.
					if (!(color.getColorSpace() instanceof PDSeparation)) {
						continue;// Skip colour spaces which are not separations.
					}
					cs = (PDSeparation) color.getColorSpace();

					sepcolors.add(cs);
					colors.put(cs.getColorantName(), color);
				}
			}
			
			// iterate through the map and add spot color with color name as key to results
			// if color is pantone
			it = colors.entrySet().iterator();
			Map.Entry<?, ?> pair;
			int c = 0;
			float rgb[];
			while (it.hasNext()) {
				// c indexes pdcolors, which only grows for PANTONE entries, so pdcolors.get(c) is
				// always the colour just added.
				pair = (Map.Entry) it.next();
				// Match is case-sensitive on the colorant name.
				if (pair.getKey().toString().contains("PANTONE")) {
					pdcolors.add((PDColor)pair.getValue());
					rgb = getRGBValues(pdcolors.get(c));
					// get useful colour data from the pdcolors object
					if (rgb != null) {
						addColourToVarDataUI(rgb, pdcolors.get(c)); //send the colourArray
					} //end if rgb != null
					
					c++;
				} else {
					// Only the PANTONE entries stay in the returned map.
					it.remove();
				} //end contains pantone
				
			} // end while loop iterator

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (spotColorFile != null) {
				try {
					spotColorFile.close();
					spotColorFile = null;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					spotColorFile = null;
				}
			}
		}

		// Returns an empty map, not null, when loading fails or no separations exist.
		return colors;// Return the output colors

	}
	
/**
 * The UI receives CMYK percentages (0-100) as a "[c, m, y, k]" string, the format
 * convertValueToCMYKArrayForPrint scales back to 0-255.
 */
private static void addColourToVarDataUI(float[] rgb, PDColor pdcolor) {

	/*
	 *  Only display CMYK colours on the Variable Data UI.
	 */
	
	cmykObject cmyk = new cmykObject(makeCMYK(rgb));
	
	String newColour = Arrays.toString(cmyk.getCmyk());

	PyxisVariableDataUI.pVdUI.addColour(newColour, true, pdcolor);
	
}

	/**
	 * Get the RGB values from the spot colour
	 * 
	 * @param colour
	 * @return rgb values, or null if they cannot be determined
	 */
	private static float[] getRGBValues(Object colour) {
		// Returns null for anything that is not a PDColor, a colour with no colour space, or a
		// failed conversion; callers must test for null.
		if (colour instanceof PDColor) {
			PDColor color = (PDColor) colour;
			float[] components = color.getComponents();
			PDColorSpace pdColorSpace = color.getColorSpace();
			if (pdColorSpace != null) {
				try {
					float[] rgb = pdColorSpace.toRGB(components);
					return rgb;
				} catch (IOException e) {
					return null;
				}
			}
		}
		return null;
	}
	
	/** Get CMYK values from RGB values in the range 0 to 1.
	 * 
	 * @param rgb
	 * @return int[] of 4 colour channels, cmyk. 
	 */
	public static int[] getCMYKfromRGBZeroToOne(float[] rgb){
		
		float cyan = 0;
		float magenta = 0;
		float yellow = 0;
		float black = 0;

		//Set the RGB colours into a 0 to 255 range
		float red = rgb[0]*255;
		float green = rgb[1]*255;
		float blue = rgb[2]*255;
		
		// Black is 255 minus the brightest channel; pure black gives 255 and takes the else branch
		// so the divide below is never by zero.
		black = Math.min(Math.min(255 - red, 255- green), 255-blue);
		
		if (black != 255){
			// Cyan, magenta and yellow are scaled to 0-100. White gives [0, 0, 0, 0].
			cyan = (255-red-black)/(255-black)*100;
			magenta = (255-green-black)/(255-black)*100; 
			yellow = (255-blue-black)/(255-black)*100;
		}else{
			cyan = 255-red;
			magenta = 255 - green;
			yellow = 255 - blue;
		}
		
		return new int []{(int)cyan, (int)magenta, (int)yellow, (int)black};
	}
	
	/**
     * Convert RGB values in the range 0 to 1 to CMYK percentages (0-100).
     * 
     */
    public static int[] makeCMYK(float[] rgb){
    	
    	float red  = rgb[0]*255;
    	float green  = rgb[1]*255;
    	float blue  = rgb[2]*255;
        double r  = ( red / 255 );
        double g  = ( green / 255 );
        double b  = ( blue / 255 );
        // For pure black k is 1 and the divisions below are 0/0, giving NaN; Math.round(NaN)
        // yields 0, so the result is [0, 0, 0, 100].
        double k  = 1 - Math.max( Math.max( r, g ), b );
        double c  = ( 1 - r - k ) / ( 1 - k );
        double m  = ( 1 - g - k ) / ( 1 - k );
        double y  = ( 1 - b - k ) / ( 1 - k );
        // Example: rgb (1, 0.5, 0) gives k 0, c 0, m 0.5, y 1, so [0, 50, 100, 0].
        int [] cmykInt = new int[] { (int)Math.round( c * 100 ),(int)Math.round( m * 100 ),(int)Math.round( y * 100 ),(int)Math.round( k * 100 ) };
        return cmykInt;
    }




private static int[] rgbToCMYK(float[] rgb) {
	
	int computedC = 0;
	int computedM = 0;
	int computedY = 0;
	int computedK = 0;

	// assigning rgb values separately
	float rf = rgb[0]*255; //red
	float gf = rgb[1]*255; //green
	float bf = rgb[2]*255; //blue

	int r = Math.round(rf);
	int g = Math.round(gf);
	int b = Math.round(bf);
	
	if (r==0 && g==0 && b==0) {
	    //black
	    return new int [] {computedC, computedM, computedY, 1};

	}

	// redirect RGB values to CMYK
	computedC = 1 - (r/255);
	computedM = 1 - (g/255);
	computedY = 1 - (b/255);

	int minCMY = Math.min(computedC,
	             Math.min(computedM,computedY));
	int divisor = 1 - minCMY;
	// Keeps the divisor at least 1, so the divisions below cannot divide by zero.
	if (divisor < 1) {
		divisor = 1;
	}
	computedC = (computedC - minCMY) / divisor;
	computedM = (computedM - minCMY) / divisor;
	computedY = (computedY - minCMY) / divisor;
	computedK = minCMY;

	return new int []{computedC,computedM,computedY,computedK};
}

	/**
	 * Get cmyk codes from rgb code
	 * 
	 * @param c
	 *            Color object
	 * @return cmykArr with C at index 0, M at index 1, Y at index 2 and K at index 3
	 */
	public static float[] getCMYKfromRGB(Color c) {
		int red = c.getRed();
		int green = c.getGreen();
		int blue = c.getBlue();
		float cyan = 0;
		float magenta = 0;
		float yellow = 0;
		float black = 0;
		black = Math.min(Math.min(255 - red, 255 - green), 255 - blue);
		// Same formula as getCMYKfromRGBZeroToOne, but with 0-255 input and float results returned
		// without truncation.
		if (black != 255) {
			cyan = (255 - red - black) / (255 - black) * 100;
			magenta = (255 - green - black) / (255 - black) * 100;
			yellow = (255 - blue - black) / (255 - black) * 100;
		} else {
			cyan = 255 - red;
			magenta = 255 - green;
			yellow = 255 - blue;
		}
		return new float[] { cyan, magenta, yellow, black };
	}
	
}
