/*
 * Floats a submarine on a bobbing buoy that the character can board. When the character's center
 * is within 50 px of the buoy and the submarine is not taken, an outline shows and controls
 * receive this attraction. use() moves the submarine into the character's parent group. While it
 * is taken, each act calls mainChar.fly and keeps the submarine at a fixed offset from the
 * character. Once the submarine rises above y 900 it returns to the buoy and can be used again.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

public class Submarine extends Attraction implements IUsableAttraction {
    private ActorSprite boa = new ActorSprite(atlas.createSprite("boa"));
    private ActorSprite submarine, submarineOutline;
    private boolean isTaken;

    public Submarine() {
        addActor(boa);
        // The buoy dips 7 and rises 7 over 1.5 s each; the idle submarine follows it through
        // boa.getY() in act.
        boa.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -7, 1.5f),
                Actions.moveBy(0, 7, 1.5f)
        )));

        submarine = new ActorSprite(atlas.createSprite("submarine"));
        submarine.getSprite().flip(true, false);
        addActor(submarine);

        submarineOutline = new ActorSprite(atlas.createSprite("submarine_outline"));
        submarineOutline.setPosition(submarine.getX(), submarine.getY());
        submarineOutline.setVisible(false);
        submarineOutline.getSprite().setFlip(true, false);
        addActor(submarineOutline);
    }

    public void use() {
        isTaken = true;

        // Moving the submarine into the character's parent puts both in one coordinate space, so
        // act can place it relative to mainChar; toFront then draws the character above it.
        submarine.remove();
        mainChar.getParent().addActor(submarine);
        mainChar.toFront();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isTaken &&
                mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x - 50 &&
                mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + boa.getWidth() + 50) {
            submarineOutline.setVisible(true);
            controls.setAttraction(this);
        } else {
            submarineOutline.setVisible(false);
            if (controls.getAttraction() == this) {
                controls.clearAttraction();
            }
        }

        // Once the carried submarine has risen past y 900, it is put back in this group and the
        // next block resets it onto the buoy.
        if (isTaken && submarine.getY() > 900) {
            isTaken = false;

            submarine.remove();
            addActor(submarine);
        }

        if (!isTaken) {
            submarine.setPosition(-45, 85 + boa.getY());
            submarineOutline.setPosition(submarine.getX(), submarine.getY());
        } else {
            mainChar.fly(100, false);
            // The submarine is held 25 left of and 50 above the character's position while taken.
            submarine.setPosition(mainChar.getX() - 25, mainChar.getY() + 50);
        }
    }
}
