/*
 * Starts the portal server on port 18001 for the class and stops it afterwards. The test opens the
 * login window through Main and submits twice: first with the fields as they are, then with a name
 * and key. It expects the refusal message both times and checks that no main window is showing.
 */
package com.brisavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisavik.ui.AuthPanel;
import com.brisavik.ui.MainWindow;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest {

	private static Process portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		portal = Gui.startPortal(18001);
	}

	@AfterClass
	public static void stopPortal() {
		portal.destroy();
	}

	@Test
	public void thePortalRefusesAnyNameAndKeyAndNothingOpensTheMainWindow() throws Exception {
		Main.main(new String[0]);
		AuthPanel login = Gui.waitFor("the login window", () -> Gui.window(AuthPanel.class));

		Gui.click(login, "Authenthicate");
		assertEquals("The key and/or name you entered are incorrect.", Gui.takeMessage());

		SwingUtilities.invokeAndWait(() -> {
			// The fields are found by their starting placeholder text, so this must run before
			// that text changes.
			Gui.find(login, JTextField.class, f -> f.getText().startsWith("Enter username")).setText("alice");
			Gui.find(login, JTextField.class, f -> f.getText().startsWith("Enter key")).setText("AAAA-BBBB-CCCC");
		});
		Gui.click(login, "Authenthicate");
		assertEquals("The key and/or name you entered are incorrect.", Gui.takeMessage());
		assertNull(Gui.window(MainWindow.class));
	}
}
