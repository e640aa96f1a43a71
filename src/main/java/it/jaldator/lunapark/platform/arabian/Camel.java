/*
 * A villain whose collision area is 50 narrower and offset 50.
 */
package it.jaldator.lunapark.platform.arabian;

import it.jaldator.lunapark.platform.Villain;

public class Camel extends Villain {

	public Camel() {
		super("camel");
		
		offsetX = 50;
		area.setWidth(area.getWidth() - 50);
	}
}
