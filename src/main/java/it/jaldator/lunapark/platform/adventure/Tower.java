/*
 * Builds a climbable tower whose head sprite loops forever: it waits 1 s, rises 350 over 7.5 s,
 * then drops back over 1.5 s with a swing. The only collision rectangle follows the head in act(),
 * so the character can ride it up and down. Sounds play only while globalPos.x is nonzero and the
 * main character is within 500 by 500. The highlighted candy is always added.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;

public class Tower extends Attraction implements IClimbableAttraction {
	private Array < Rectangle > areas = new Array < Rectangle >();
	private ActorSprite tower = new ActorSprite(atlas.createSprite("tower"));
	private ActorSprite head;
	private Candy candy;

	public Tower() {
		addActor(tower);
		
		head = new ActorSprite(atlas.createSprite("tower_head"));
		head.setPosition(30, -5);
		addActor(head);
		head.addAction(Actions.forever(Actions.sequence(
				Actions.delay(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// The first squeak plays when the rise begins, and a second one 2.5 s
						// later while the head is still rising.
						if(globalPos.x != 0 && isNearMainChar(500, 500)) {
							Sounds.RUSTY_SQUEAK.play();
							
							head.addAction(Actions.sequence(Actions.delay(2.5f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											Sounds.RUSTY_SQUEAK.play();
										}
									})
									));
						}
					}
				}),
				Actions.moveBy(0, 350, 7.5f, Interpolation.pow2Out),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if(globalPos.x != 0 && isNearMainChar(500, 500))
							Sounds.WHOOSH.play();
					}
				}),
				Actions.moveBy(0, -350, 1.5f, Interpolation.swingOut)
				)));
		
		// The rectangle is 50 shorter than the head, and act() lifts it 40 above the head's y.
		areas.add(new Rectangle().setSize(head.getWidth(),
				head.getHeight()-50));
		
		candy = new Candy();
		candy.setPosition(70, 675);
		candy.highlight();
		addActor(candy);
		
		mainChar.registerClimbable(this);
	}
	
	@Override
	public Array <Rectangle> getAreas() {
		return areas;
	}

	@Override
	public Array<Segment> getSegments() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Index 0 is the only rectangle. It is recomputed every frame because the head moves
		// through actions.
		areas.get(0).setPosition(globalPos.x + head.getX(), 
				globalPos.y + head.getY() + 40);
	}

}
