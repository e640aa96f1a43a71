/*
 * Builds a climbable obelisk from a sprite and four steps, keeping one Rectangle in areas for each
 * step at the same index. Each act moves those rectangles to globalPos plus the step's local
 * offset. A highlighted candy is added only when the screen's current word is longer than four
 * characters.
 */
package it.jaldator.lunapark.platform.egypt;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Obelisk extends Attraction implements IClimbableAttraction {

	private Array<Rectangle> areas = new Array<Rectangle>();
	private Array<ActorSprite> steps = new Array<ActorSprite>();

	private ActorSprite obelisk;
	
	private Candy candy;
	private boolean hasCandy;

	
	public Obelisk() {		
		obelisk = new ActorSprite(atlas.createSprite("obelisk"));
		addActor(obelisk);
				
		// STEPS
		ActorSprite step;
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(400, 100);
		steps.add(step);
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(125, 265);
		steps.add(step);
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(400, 430);
		steps.add(step);
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(150, 595);
		steps.add(step);

		for (ActorSprite s: steps) {
			addActor(s);
			areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
		}

		// CANDY
		String word = ((PlatformScreen)game.getScreen()).getCurrentWord();
		if (word.length() > 4) {
			hasCandy = true;
			candy = new Candy();
			candy.setPosition(190, 750);
			candy.highlight();
			addActor(candy);
		}
		
		mainChar.registerClimbable(this);
	}
	
	public boolean hasCandy() {
		return hasCandy;
	}
	
	public Array<ActorSprite> getSteps() {
		return steps;
	}

	public Array<Rectangle> getAreas() {
		return areas;
	}
	
	@Override
	public Array<Segment> getSegments() {
		return null;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

        // Relies on areas and steps having the same size and order, which the constructor loop
        // sets up.
        for (int i = 0; i < steps.size; i++) {
            Rectangle area = areas.get(i);
            area.setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
		
	}
	
}
