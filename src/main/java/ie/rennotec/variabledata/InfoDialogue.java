/*
 * Shows a single always-on-top progress dialog with a message label and a bar. getInstance builds
 * the one instance on its first call, and that construction fills the static label and bar that
 * updateProgressValue and closeDialog then change; both do nothing until getInstance has run. The
 * dialog is only shown when a parent frame is passed in.
 */
package ie.rennotec.variabledata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class InfoDialogue extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private static JProgressBar progressBar;
	static InfoDialogue unique;
	JFrame parentWindow;
	private static JLabel infoLbl;
	/**
	 * Held only here; setting it does not move progressBar.
	 */
	private int progressValue = 0;


	private InfoDialogue() {
		buildInfoDialogue();
	}

	/**
	 * Guaranteed to return a reference to this singleton class
	 * @param parent frame to centre on; the dialog is only shown when this is not null
	 * @param initialInformation text shown in the information label
	 */
	public static InfoDialogue getInstance(JFrame parent, String initialInformation) {
		if (unique == null)
			unique = new InfoDialogue();
		infoLbl.setText(initialInformation);
		// A null parent centres the dialog on the screen, but it then stays hidden.
		unique.setLocationRelativeTo(parent);
		if (parent != null) {
			unique.setVisible(true);
		}
		unique.setAlwaysOnTop(true);
		return unique;  
	}

	/**
	 * Generate initial window
	 */
	private void buildInfoDialogue() {
		setBounds(100, 100, 556, 151);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Fixed 25px side margins around two content columns, the second growing; rows are a 15px
		// gap, a label row of at least 30px, a 10px spacer and the bar row.
		contentPanel.setLayout(new MigLayout("", "[25px:n:25px][][grow][25px:n:25px]", "[15px:n:15px][30px:n][10px:n:10px][]"));

		infoLbl = new JLabel("Something is happening Information message");
		infoLbl.setForeground(new Color(128, 128, 128));
		infoLbl.setHorizontalAlignment(SwingConstants.CENTER);
		infoLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		contentPanel.add(infoLbl, "cell 1 1 2 1,alignx center");

		progressBar = new JProgressBar();
		progressBar.setMaximumSize(new Dimension(32767, 10));
		progressBar.setMinimumSize(new Dimension(10, 10));
		contentPanel.add(progressBar, "cell 1 3 2 1,growx");
	}

	public static void closeDialog() {
		if (unique != null) {
			// Hides without disposing, so the next getInstance reuses and shows the same dialog.
			unique.setVisible(false);
		}
	}
	public static void updateProgressValue(int value, String info) {
		if (unique != null) {
			// Read against the bar's default range of 0 to 100, so 50 fills half.
			progressBar.setValue(value);
			infoLbl.setText(info);
		}
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}
	public JLabel getInfoLbl() {
		return infoLbl;
	}
	public int getProgressValue() {
		return progressValue;
	}
	public void setProgressValue(int progressValue) {
		this.progressValue = progressValue;
	}

}
