/*
 * Villain built from the "ent" assets, offsetX 100 and a hit area 100 narrower.
 */
package it.jaldator.lunapark.platform.fairy;

import it.jaldator.lunapark.platform.Villain;

public class TreeMan extends Villain {

    public TreeMan() {
        super("ent");

        offsetX = 100;
        area.setWidth(area.getWidth() - 100);
    }
}
