/*
 * Builds five step platforms at fixed offsets inside the group and registers them as climbable
 * areas. Each step has a collision rectangle of the same size. act moves each rectangle to its
 * step's global position every frame. getSteps exposes the sprites so the level can place tickets
 * on them.
 */
package it.jaldator.lunapark.platform.start;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;

public class Steps extends Attraction implements IClimbableAttraction {

	private Array<Rectangle> collisionAreas;
	private Array<ActorSprite> steps;
	
	public Steps() {
		super();
		
		collisionAreas = new Array<Rectangle>();
		steps = new Array<ActorSprite>();
		
		ActorSprite step1 = new ActorSprite(atlas.createSprite("step"));
		step1.setPosition(0, 100);
		addActor(step1);
		steps.add(step1);
		
		ActorSprite step2 = new ActorSprite(atlas.createSprite("step"));
		step2.setPosition(250, 250);
		addActor(step2);
		steps.add(step2);
		
		ActorSprite step3 = new ActorSprite(atlas.createSprite("step"));
		step3.setPosition(500, 300);
		addActor(step3);
		steps.add(step3);
		
		ActorSprite step4 = new ActorSprite(atlas.createSprite("step"));
		step4.setPosition(800, 350);
		addActor(step4);
		steps.add(step4);
		
		ActorSprite step5 = new ActorSprite(atlas.createSprite("step"));
		step5.setPosition(1200, 140);
		addActor(step5);
		steps.add(step5);

		for(int i=0; i<steps.size; i++) {
			// Every rectangle takes step5's size, and all steps use the same "step" sprite.
			// Rectangle i pairs with steps.get(i).
			collisionAreas.add(new Rectangle().setSize(step5.getWidth(), step5.getHeight()));
		}
		
		mainChar.registerClimbable(this);
	}
	
	@Override
	public Array<Rectangle> getAreas() {
		return collisionAreas;
	}

	@Override
	public Array<Segment> getSegments() {
		// No segments; climbing here uses only the rectangles.
		return null;
	}

	public Array<ActorSprite> getSteps() {
		return steps;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		for(int i=0; i<steps.size; i++) {
			// Local step position plus globalPos keeps each rectangle on its step as the group
			// moves.
			collisionAreas.get(i).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
		}
	}
}
