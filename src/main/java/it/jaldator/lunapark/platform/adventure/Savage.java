/*
 * A villain whose collision area is 50 narrower, 25 shorter and offset 25.
 */
package it.jaldator.lunapark.platform.adventure;

import it.jaldator.lunapark.platform.Villain;

public class Savage extends Villain {

	public Savage() {
		super("savage");
		
		area.setSize(getWidth()-50, getHeight()-25);
		offsetX = 25;
	}
}
