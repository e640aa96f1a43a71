/*
 * Builds a climbable pyramid from a backdrop sprite and eight step sprites laid out in mirrored
 * tiers, and gives each step a collision rectangle. The constructor registers the pyramid with the
 * main character as a climbable, so the character can query getAreas(). Each frame act() moves
 * each rectangle to its step's position plus globalPos, pairing them by index. A highlighted candy
 * goes on the top step only when the screen's current word is longer than five characters.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Pyramid extends Attraction implements IClimbableAttraction {
	private Array < ActorSprite > steps = new Array < ActorSprite >();
	private Array < Rectangle > collisionAreas = new Array < Rectangle >();
	private ActorSprite pyramid = new ActorSprite(atlas.createSprite("pyramid"));
	private boolean hasCandy;
	private Candy candy;

	public Pyramid() {
		addActor(pyramid);

		ActorSprite stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(0, 100);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(800, 100);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(100, 250);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(700, 250);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(200, 400);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(600, 400);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(400, 550);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(400, 700);
		steps.add(stepSprite);

		for(ActorSprite s : steps) {
			addActor(s);
			// Rectangles are added in the same order as the steps, which act() relies on to pair
			// them by index. Only the width comes from the sprite; the height is fixed at 30.
			collisionAreas.add(new Rectangle().setSize(s.getWidth(), 30));
		}
		
		String currentWord = ((PlatformScreen)game.getScreen()).getCurrentWord();
		// A six-letter word gets the candy; a five-letter word does not.
		if (currentWord.length() > 5) {
			hasCandy = true;
			
			candy = new Candy();
			// The candy sits at (415, 775), just above the top step at (400, 700).
			candy.setPosition(415, 775);
			candy.highlight();
			addActor(candy);
		}
		
		mainChar.registerClimbable(this);
	}
	
	public boolean hasCandy() {
		return hasCandy;
	}

	public Array < ActorSprite > getSteps() {
		return steps;
	}

	@Override
	public Array < Rectangle > getAreas() {
		return collisionAreas;
	}

	@Override
	public Array < Segment > getSegments() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Step coordinates are relative to this group, so adding globalPos turns each rectangle
		// into world coordinates every frame.
		for(int i = 0; i < steps.size; i++) {
			Rectangle r = collisionAreas.get(i);
			r.setPosition(globalPos.x + steps.get(i).getX(), 
					globalPos.y + steps.get(i).getY());
		}
	}
}
