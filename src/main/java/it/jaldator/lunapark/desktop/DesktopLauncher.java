/*
 * Starts LunaPark on the desktop through the LWJGL3 backend in a 1024 by 768 window, the same size
 * the headless tests report.
 */
package it.jaldator.lunapark.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import it.jaldator.lunapark.LunaPark;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("LunaPark");
		config.setWindowedMode(1024, 768);
		new Lwjgl3Application(new LunaPark(), config);
	}
}
