/*
 * Entry point: shows the login window and does nothing else.
 */
package com.brisavik;

import com.brisavik.ui.AuthPanel;

public class Main {

	public static void main(String[] args) {
		new AuthPanel().setVisible(true);
	}
}
