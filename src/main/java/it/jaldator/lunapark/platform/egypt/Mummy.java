/*
 * Defines the mummy villain, trimming its area by 25 in width and 50 in height.
 */
package it.jaldator.lunapark.platform.egypt;

import it.jaldator.lunapark.platform.Villain;

public class Mummy extends Villain {
		
	public Mummy() {
		super("mummy");
			
		offsetX = 25;
		area.setSize(area.getWidth()-offsetX, area.getHeight()-50);
	}
	
}
