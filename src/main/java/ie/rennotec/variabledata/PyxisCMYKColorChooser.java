/*
 * Shows a modal CMYK colour picker as one shared dialog. Four sliders set cyan, magenta, yellow
 * and black, and each move updates that slider's value label and recolours a preview label using
 * cmykObject's RGB conversion. getInstance builds the dialog on its first call, then re-centres
 * and shows that same instance each time, so slider positions carry over between uses. Save passes
 * the last previewed CMYK values, in Arrays.toString form, to the main UI's colour list and hides
 * the dialog, while Cancel only hides it. The static fullyLoaded flag keeps the slider listeners
 * inert until createChooser has built every label.
 */
package ie.rennotec.variabledata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class PyxisCMYKColorChooser extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	private JSlider cSlider, mSlider, ySlider, kSlider;
	private JLabel cValueLbl, mValueLbl, yValueLbl, kValueLbl, cmykLbl;
	
	/**
	 * Static state shared by all calls: unique is the single dialog, callingWin is the frame last
	 * passed to getInstance, and cmykObj is the colour last shown in the preview, which stays null
	 * until updatePreview first runs.
	 */
	static PyxisCMYKColorChooser unique;
	static JFrame callingWin;
	static cmykObject cmykObj;

	/**
	 * Private, so a dialog is only ever created through getInstance.
	 */
	private PyxisCMYKColorChooser() {
		
		createChooser();
	}
	
	
	/**
     * Singleton pattern. Creates a single instance of the dialog, centres it
     * on the calling frame and shows it.
     * @return The single instance of the colour chooser
     * @param callingFrame
     */
    public static PyxisCMYKColorChooser getInstance(JFrame callingFrame){
        
    	callingWin = callingFrame;
    	
        if(unique == null){
            unique = new PyxisCMYKColorChooser();
        }
        // The dialog is modal, so setVisible(true) blocks until Cancel or Save hides it, and
        // getInstance returns only after the user has finished.
        unique.setLocationRelativeTo(callingWin);
        
        // show the window
        unique.setVisible(true);
        return unique;
    }
    

    
    private void createChooser() {
		
        // set up the dialog
		setModal(true);
		// The 100,100 position is replaced when getInstance centres the dialog on the calling
		// frame; only the 484 by 287 size lasts.
		setBounds(100, 100, 484, 287);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Ten column and six row constraints; each child's "cell col row spanX spanY" places it in
		// this grid.
		contentPanel.setLayout(new MigLayout("", "[][][50px:n][30px:n][][20px:n:20px][25px:n][][][]", "[][35px:n:35px][][][][]"));
		{
			JLabel instructionsLbl = new JLabel("Set Cyan, Magenta, Yellow and Black values below.");
			contentPanel.add(instructionsLbl, "cell 0 0 8 1");
		}
		{
			cmykLbl = new JLabel("<html>\nCMYK<br>\nPREVIEW\n</html>");
			cmykLbl.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
			cmykLbl.setHorizontalAlignment(SwingConstants.CENTER);
			cmykLbl.setOpaque(true);
			cmykLbl.setBackground(Color.WHITE);
			// Spans columns 2 to 4 and rows 2 to 4, beside the C, M and Y slider rows.
			contentPanel.add(cmykLbl, "cell 2 2 3 3,grow");
		}
		{
			JLabel lblC = new JLabel("C");
			contentPanel.add(lblC, "cell 6 2,alignx right");
		}
		{
			cSlider = new JSlider();
			cSlider.setMaximumSize(new Dimension(200, 29));
			cSlider.setMinimumSize(new Dimension(200, 29));
			cSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if(!fullyLoaded) { return; }
					cValueLbl.setText("" + cSlider.getValue());
					updatePreview();
				}
			});
			// Only the cyan slider also reacts to property changes, and it updates the label and
			// preview the same way its change listener does.
			cSlider.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					if(!fullyLoaded) { return; }
					cValueLbl.setText("" + cSlider.getValue());
					updatePreview();
				}
			});
			contentPanel.add(cSlider, "cell 7 2");
		}
		{
			// "50" matches a new JSlider's default value of 50 in a 0 to 100 range, so the labels
			// are correct before any slider moves.
			cValueLbl = new JLabel("50");
			contentPanel.add(cValueLbl, "cell 8 2");
		}
		{
			JLabel lblM = new JLabel("M");
			contentPanel.add(lblM, "cell 6 3,alignx right");
		}
		{
			mSlider = new JSlider();
			mSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if(!fullyLoaded) { return; }
					mValueLbl.setText("" + mSlider.getValue());
					updatePreview();
				}
			});
			mSlider.setMaximumSize(new Dimension(200, 29));
			mSlider.setMinimumSize(new Dimension(200, 29));
			contentPanel.add(mSlider, "cell 7 3");
		}
		{
			mValueLbl = new JLabel("50");
			contentPanel.add(mValueLbl, "cell 8 3");
		}
		{
			JLabel lblY = new JLabel("Y");
			contentPanel.add(lblY, "cell 6 4,alignx right");
		}
		{
			ySlider = new JSlider();
			ySlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if(!fullyLoaded) { return; }
					yValueLbl.setText("" + ySlider.getValue());
					updatePreview();
				}
			});
			ySlider.setMinimumSize(new Dimension(200, 29));
			ySlider.setMaximumSize(new Dimension(200, 29));
			contentPanel.add(ySlider, "cell 7 4");				
		}
		{
			yValueLbl = new JLabel("50");
			contentPanel.add(yValueLbl, "cell 8 4");
		}
		{
			JLabel lblK = new JLabel("K");
			contentPanel.add(lblK, "cell 6 5,alignx right");
		}
		{
			kSlider = new JSlider();
			kSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if(!fullyLoaded) { return; }
					kValueLbl.setText("" + kSlider.getValue());
					updatePreview();
				}
			});
			kSlider.setMaximumSize(new Dimension(200, 29));
			kSlider.setMinimumSize(new Dimension(200, 29));
			contentPanel.add(kSlider, "cell 7 5");
		}
		{
			kValueLbl = new JLabel("50");
			contentPanel.add(kValueLbl, "cell 8 5");
		}

		// create the buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		{
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Hides the dialog without touching cmykObj or the sliders, so the next
					// getInstance call shows the same positions.
					unique.setVisible(false);
				}
			});
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);
		}
		{
			JButton okButton = new JButton("Save");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					addNewColour();
				}
			});
			okButton.setActionCommand("OK");
			buttonPane.add(okButton);
			// Pressing Enter in the dialog triggers Save.
			getRootPane().setDefaultButton(okButton);
		}
		
		// The flag is static and never reset, so it stays true for the rest of the run.
		fullyLoaded = true;
	}
    
    
    /**
     * Adds the new colour to the main window's colour list and hides the chooser
     */
    public void addNewColour() {
		// no slider moved yet: take the colour from the current slider values
		if (cmykObj == null) {
			// Builds cmykObj from the current slider positions; with untouched sliders that is 50,
			// 50, 50, 50.
			updatePreview();
		}
		String newColour = Arrays.toString(cmykObj.getCmyk());
		PyxisVariableDataUI.pVdUI.addColour(newColour);
		unique.setVisible(false);
	}
    
    
    /**
     * Update the preview panel with the mixed colour
     */
    protected void updatePreview() {
    	
    	int c = cSlider.getValue();
		int m = mSlider.getValue();
		int y = ySlider.getValue();
		int k = kSlider.getValue();
		
		cmykObject colObj = new cmykObject(c, m, y, k);
		int[] rgb = colObj.getRGBfromCMYK();
		// Stored so that Save sends exactly the colour the preview shows.
		cmykObj = colObj;
		Color col = new Color(rgb[0], rgb[1], rgb[2]);
		cmykLbl.setBackground(col);
	}
	
    
    static boolean fullyLoaded = false;

     
	/**
	 * These getters return the live components, so calling setValue on a slider fires the
	 * listeners above.
	 */
	public JSlider getCSlider() {
		return cSlider;
	}

	public JSlider getMSlider() {
		return mSlider;
	}

	public JSlider getYSlider() {
		return ySlider;
	}

	public JSlider getKSlider() {
		return kSlider;
	}

	public JLabel getCValueLbl() {
		return cValueLbl;
	}

	public JLabel getMValueLbl() {
		return mValueLbl;
	}

	public JLabel getYValueLbl() {
		return yValueLbl;
	}

	public JLabel getKValueLbl() {
		return kValueLbl;
	}

	public JLabel getCmykLbl() {
		return cmykLbl;
	}
}
