/*
 * Robot villain whose hit area is 50 pixels narrower and shorter than its sprite.
 */
package it.jaldator.lunapark.platform.space;

import it.jaldator.lunapark.platform.Villain;

public class Robot extends Villain {

    public Robot() {
        super("robot");
        area.setSize(getWidth() - 50, getHeight() - 50);
    }
}
