/*
 * A swinging ship that rocks endlessly between -30 and +30 degrees, 5 s each way with pow2 easing,
 * playing a squeak at the start of each swing while near the main character. A candy on the ship
 * is turned to the ship's angle every frame until taken, so it rides along with the swing.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;

public class Galleon extends Attraction {
	
	private ActorSprite galleon = new ActorSprite(atlas.createSprite("galleon"));
	private ActorSprite base;
	private Candy candy;
	
	public Galleon() {
		galleon.setY(50);
		galleon.setPivot(true);
		// The pivot is at the top centre of the ship, so it hangs and swings from there.
		galleon.setOrigin(galleon.getWidth()/2, galleon.getHeight());
		galleon.setRotation(-30);
		addActor(galleon);
		galleon.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				if(globalPos.x!=0 && isNearMainChar(500, 1000))
					Sounds.RUSTY_SQUEAK.play();
			}
		}),Actions.rotateBy(60, 5, Interpolation.pow2), Actions.run(new Runnable() {
			@Override
			public void run() {
				if(globalPos.x!=0 && isNearMainChar(500, 1000))
					Sounds.RUSTY_SQUEAK.play();
			}
		}), Actions.rotateBy(-60, 5, Interpolation.pow2))));
		
		base = new ActorSprite(atlas.createSprite("galleon_base"));
		addActor(base);
		
		candy = new Candy();
		candy.setPosition(5, 205);
		candy.setRotation(galleon.getRotation());
		// Offset (325,185) from its position (5,205) puts the candy's pivot at (330,390) in the
		// group, so turning it swings it along with the ship.
		candy.setOrigin(325, 185);
		addActor(candy);
		// Drawn behind the ship and the base.
		candy.toBack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Once taken, the candy no longer follows the ship.
		if(!candy.isTaken())
			candy.setRotation(galleon.getRotation());
	}
}
