/*
 * A Villain with the frankenstein art, its hit area 50 smaller per axis and offset 25 on x.
 */
package it.jaldator.lunapark.platform.horror;

import it.jaldator.lunapark.platform.Villain;

/**
 * Il cattivo Frankenstein
 */

public class Frankenstein extends Villain
{
	public Frankenstein()
	{
		super("frankenstein");	
		area.setSize(getWidth()-50, getHeight()-50);
        offsetX = 25;
	}
}
