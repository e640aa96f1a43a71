package it.jaldator.lunapark.platform.food;

import it.jaldator.lunapark.platform.Villain;

public class Apple extends Villain {

    public Apple() {
        super("apple");
        // An offsetX of 25 is half of the 50 trimmed from the width.
        area.setSize(getWidth() - 50 , getHeight() - 50);
        offsetX = 25;
    }
}
