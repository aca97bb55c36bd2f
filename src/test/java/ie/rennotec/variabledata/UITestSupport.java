package ie.rennotec.variabledata;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Starts the program once for all tests and answers its option dialogs.
 */
final class UITestSupport {

	private UITestSupport() {
	}

	static synchronized PyxisVariableDataUI window() throws InterruptedException {
		if (PyxisVariableDataUI.pVdUI == null) {
			PyxisVariableDataUI.main(new String[0]);
		}
		for (int i = 0; i < 200 && (PyxisVariableDataUI.pVdUI == null || !PyxisVariableDataUI.pVdUI.isShowing()); i++) {
			Thread.sleep(50);
		}
		return PyxisVariableDataUI.pVdUI;
	}

	/**
	 * Waits up to a minute for a showing option dialog and returns its pane.
	 */
	static JOptionPane awaitOptionPane() throws InterruptedException {
		for (int i = 0; i < 1200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class);
					if (pane != null) {
						return pane;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog was shown");
	}

	/**
	 * Answers an option dialog as if its first button had been pressed, with the input given.
	 */
	static void answer(JOptionPane pane, Object input) {
		pane.setInputValue(input);
		pane.setValue(0);
	}

	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
