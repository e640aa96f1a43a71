/*
 * A "sugar" villain whose area is 50 smaller in width and height, with offsetX 25.
 */
package it.jaldator.lunapark.platform.start;

import it.jaldator.lunapark.platform.Villain;

public class SugarMan extends Villain {

	public SugarMan() {
		super("sugar");
		
		area.setSize(getWidth() - 50, getHeight() - 50);
		
		offsetX = 25;
	}
}
