/*
 * Copies a fixed list of bundled font, licence and specimen files from the classpath folder
 * /ie/rennotec/xd/fonts/ into the sample fonts directory, after GlobalWorker's createDirectories
 * call. A name whose file already exists there is left alone, and a name with no bundled resource
 * is passed over without a message. Each remaining file is streamed across in chunks, and a copy
 * failure shows an error dialog over the calling window before the loop moves on to the next name.
 */
package ie.rennotec.variabledata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;

public class ResourceInstaller implements SharedVariableInterface {
	
	/**
	 * The calling window is used only as the parent for the error dialogs.
	 */
	protected void installSampleFonts(JFrame callingWindow) {
		
		GlobalWorker globalWorker = new GlobalWorker();

		
		globalWorker.createDirectories();
		
		// Non-font entries such as the .txt and .pdf files are copied exactly like the fonts.
		String[] fileNames = {"bakery.ttf","BodoniXT.ttf","CaviarDreams.ttf","CaviarDreams_Bold.ttf","CaviarDreams_BoldItalic.ttf","CaviarDreams_Italic.ttf","Double_Pica_A.ttf","Edmundsbury Serif.ttf","Folks-Bold.ttf","Folks-Heavy.ttf","Folks-Light.ttf","Folks-Normal.ttf","FolksBlack.ttf","FolksShades.ttf","FolksXXHeavy.ttf","FreeBooter.ttf","FreeBooterCaps.ttf","Gabrielle.ttf","GeosansLight-Oblique.ttf","GeosansLight.ttf","LICENCE.txt","LinLibertine_aBL.ttf","LinLibertine_aBS.ttf","LinLibertine_aDRS.ttf","LinLibertine_aRL.ttf","LinLibertine_aS.ttf","LinLibertine_aSI.ttf","LinLibertine_aSZI.ttf","LinLibertine_aZL.ttf","LinLibertine_DR.ttf","LinLibertine_RB.ttf","LinLibertine_RBI.ttf","LinLibertine_RI.ttf","LinLibertine_RZ.ttf","LinLibertine_RZI.ttf","Neuton-Extrabold.ttf","Neuton-Extralight.ttf","Neuton-Italic.ttf","Neuton-Light.ttf","Neuton-Regular.ttf","NeutonCursive-Regular.ttf","NOTICE.txt","OFL.txt","Oldstyle_One.ttf","Oldstyle_Three.ttf","Oldstyle_Two.ttf","Olympic Branding.ttf","Roboto-Black.ttf","Roboto-BlackItalic.ttf","Roboto-Bold.ttf","Roboto-BoldCondensed.ttf","Roboto-BoldCondensedItalic.ttf","Roboto-BoldItalic.ttf","Roboto-Condensed.ttf","Roboto-CondensedItalic.ttf","Roboto-Italic.ttf","Roboto-Light.ttf","Roboto-LightItalic.ttf","Roboto-Medium.ttf","Roboto-MediumItalic.ttf","Roboto-Regular.ttf","Roboto-Thin.ttf","Roboto-ThinItalic.ttf","Roboto_Specimen_Book.pdf","RomanSerif-Oblique.ttf","RomanSerif.ttf","Rounded_Elegance.ttf","SantasSleighFull Bold.ttf","SantasSleighFull Deluxe.ttf","SantasSleighFull.ttf", "Selling = license.txt","TypoSlabserif-Light.ttf","Universal Serif.ttf"};
		
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		File fontFile = null;

		for (String fileName: fileNames) {

			fontFile = new File(FULL_PATH_TO_SAMPLE_FONTS + fileName);
			
			// When the file is already in the sample fonts folder, the entry is skipped.
			if (!fontFile.exists()) {
	
				// The leading slash makes this an absolute classpath lookup rather than one
				// relative to this class's package.
				inputStream = ResourceInstaller.class.getResourceAsStream("/ie/rennotec/xd/fonts/" + fileName);
				
				if (inputStream != null) {
					try{

				        outputStream = new FileOutputStream(FULL_PATH_TO_SAMPLE_FONTS + fileName.toString());
				        int read = 0;
				        byte[] bytes = new byte[1024];
				        // read returns how many bytes it actually filled, so only that many are
				        // written; a final chunk of 300 bytes writes 300, not 1024.
				        while ((read = inputStream.read(bytes)) != -1) {
				            outputStream.write(bytes, 0, read);
				        }
				    } catch (FileNotFoundException e) {
				    	// Both exception branches show the same dialog and then let the loop
				    	// continue with the next file.
				    	globalWorker.showErrorMessage("Error installing font extras." + NEWLINE + "This will not affect the application.", "ERROR INSTALLING TEMPLATES", callingWindow);
				        e.printStackTrace();
				    } catch (IOException e) {
				    	globalWorker.showErrorMessage("Error installing font extras." + NEWLINE + "This will not affect the application.", "ERROR INSTALLING TEMPLATES", callingWindow);
				        e.printStackTrace();
				    } finally {
				        try {
				            // The input stream cannot be null here because this block runs only
				            // inside the null check above.
				            inputStream.close();
				        } catch (IOException e) {
				            e.printStackTrace();
				        }
				        // the output stream is missing if the destination could not be opened
				        if (outputStream != null) {
				            try {
				                outputStream.close();
				            } catch (IOException e) {
				                e.printStackTrace();
				            }
				        }
				    }
				}
			}
		}
	}
}
