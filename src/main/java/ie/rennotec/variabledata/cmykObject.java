/*
 * Stores a CMYK colour as four ints and converts it to RGB. Each component is scaled by 2.55 and
 * truncated, and the conversion works on those scaled values.
 */
package ie.rennotec.variabledata;

public class cmykObject implements SharedVariableInterface { 

	/**
	 * Component order is c, m, y, k at indexes 0 to 3, which each getter relies on.
	 */
	private int[] cmyk;

	
	public cmykObject(int c, int m, int y, int k){
		
		this.setCmyk(new int[]{c,m,y,k});
		
	}
	
	public cmykObject(int[] cmyk){
		
		// The caller's array is stored as is, so later changes to it show up here.
		this.setCmyk(cmyk);

	}

	public int[] getCmyk() {
		return cmyk;
	}

	public int getC() {
		return cmyk[0];
	}

	public int getM() {
		return cmyk[1];

	}

	public int getY() {
		return cmyk[2];

	}

	public int getK() {
		return cmyk[3];

	}
	
	public int getC255() {
		// The cast truncates the fraction: a value of 10 becomes 25.
		return (int) ( cmyk[0] * 2.55);

	}
	
	public int getM255() {
		return (int) ( cmyk[1] * 2.55);

	}
	
	public int getY255() {
		return (int) ( cmyk[2] * 2.55);

	}
	
	public int getK255() {
		return (int) (cmyk[3] * 2.55);

	}

	public void setCmyk(int[] cmyk) {
		this.cmyk = cmyk;
	}
	
	
	public int[] getRGBfromCMYK(){
		
		if (this.getK255() != 255) {

			// Integer arithmetic: with C and K both 10, each scales to 25, so R = (230 * 230) /
			// 255 = 52900 / 255 = 207.
			int R = ((255 - this.getC255()) * (255 - this.getK255())) / 255;
			int G = ((255 - this.getM255()) * (255 - this.getK255())) / 255;
			int B = ((255 - this.getY255()) * (255 - this.getK255())) / 255;

			// Inputs that scale above 255 make the product negative, for example c 110 scales to
			// 280; such results are set to 0.
			if (R < 0) {
				R = 0;
			}

			if (G < 0) {
				G = 0;
			}

			if (B < 0) {
				B = 0;
			}

			return new int[]{R,G,B};

		} else {

			// When K scales to exactly 255, black is left out and each channel is 255 minus the
			// scaled C, M or Y.
			int R = 255 - this.getC255();
			int G = 255 - this.getM255();
			int B = 255 - this.getY255();

			if (R < 0) {
				R = 0;
			}

			if (G < 0) {
				G = 0;
			}

			if (B < 0) {
				B = 0;
			}

			return new int[]{R,G,B};

		}

	}
	
	
}
