/*
 * Sets up a ride of four cups sliding back and forth between x 50 and 700 at 250 per second. Two
 * of the cups start moving right and two start moving left. A candy tracks the last cup
 * horizontally while a forever action raises it and grows it, then sinks it and shrinks it to
 * nothing. act lets the candy be taken only while its scale is above 0.9, which is near the top of
 * each pop.
 */
package it.jaldator.lunapark.platform.fairy;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;

public class Cups extends Attraction {

	private ActorSprite base;
	private ActorSprite cups;
	private ActorSprite cup;
	private Candy candy;
	
	public Cups() {
		base = new ActorSprite(atlas.createSprite("cups_base"));
		addActor(base);
		
		cups = new ActorSprite(atlas.createSprite("cups"));
		cups.setX(275f);
		addActor(cups);
		
		// The cup field is reassigned for each cup, so after the constructor it refers only to the
		// cup created last, at 700.
		cup = new Cup(false);
		cup.setPosition(50, 15);
		addActor(cup);
		
		cup = new Cup(false);
		cup.setPosition(250, 15);
		addActor(cup);
		
		cup = new Cup(true);
		cup.setPosition(500, 15);
		addActor(cup);
		
		cup = new Cup(true);
		cup.setPosition(700, 15);
		addActor(cup);

		candy = new Candy();
		// The candy starts 25 above the last cup. Its height afterwards comes only from the moveBy
		// actions.
		candy.setPosition(cup.getX(), cup.getY()+25);
		addActor(candy);
		// Each 3 s loop rises 100 while scaling to 1 over 0.5 s, holds for 1 s, then sinks and
		// scales to 0 over 0.5 s and waits 1 s. A sound plays at each turn if the player is near.
		candy.addAction(
			Actions.forever(Actions.sequence(
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if(globalPos.x != 0 && isNearMainChar(100, 1000))
								Sounds.APPEAR.play();
						}
					}),
					Actions.parallel(Actions.moveBy(0, 100f, 0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f)),
					Actions.delay(1.0f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if(globalPos.x != 0 && isNearMainChar(100, 1000))
								Sounds.APPEAR.play();
						}
					}),
					Actions.parallel(Actions.moveBy(0, -100f, 0.5f), Actions.scaleTo(0.0f, 0.0f, 0.5f)),
					Actions.delay(1.0f)
				)
			)						
		);
		
		// Called in this order, so the base is drawn last, over the cup and the candy.
		cup.toFront();
		base.toFront();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!candy.isTaken()) {
			// Only x follows the cup, 10 to the left. y stays under the candy's own actions.
			candy.setX(cup.getX()-10);
			if(candy.getScaleX() > 0.9f)
				candy.canTake(true);
			else
				candy.canTake(false);
		}
	}
	
	/**
	 * Moves itself every frame. Its direction is flipped by position checks rather than by
	 * clamping.
	 */
	private class Cup extends ActorSprite {

		private final float SPEED = 250f;
		private float velocity;
		
		public Cup(boolean reverse) {
			super();
			setSprite(atlas.createSprite("cup"));
			if(reverse)
				velocity = -SPEED;
			else
				velocity = SPEED;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// A cup can overshoot a bound by one frame's step before turning. At 60 fps that is
			// about 4.2, so it turns at, for example, x 703.5.
			setX(getX()+velocity*delta);
			if(getX() < 50)
				velocity = SPEED;
			else if(getX() > 700)
				velocity = -SPEED;
		}
	}
}
