/*
 * Builds a climbable sphinx with three steps, a movable mouth, a hidden candy and a button near
 * its top. Steps and areas are filled in the same order, and act moves each area to globalPos plus
 * its step's offset. When use is called, the button turns on, the mouth drops and the candy is
 * revealed and dropped. The button offers the sphinx to controls only while it is unused and the
 * character is high enough.
 */
package it.jaldator.lunapark.platform.egypt;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

public class Sphinx extends Attraction implements IClimbableAttraction, IUsableAttraction {

	private Array<Rectangle> areas = new Array<Rectangle>();
	private Array<ActorSprite> steps = new Array<ActorSprite>();

	private ActorSprite sphinx, mouth;
	private Button sphinxButton;
	private Candy candy;
	
	public Sphinx() {
		sphinx = new ActorSprite(atlas.createSprite("sphinx"));
		addActor(sphinx);

		mouth = new ActorSprite(atlas.createSprite("sphinx_mouth"));
		mouth.setPosition(155, 170);
		addActor(mouth);
		
		sphinxButton = new Button();
		sphinxButton.setPosition(410, 450);
		addActor(sphinxButton);
		
		// STEPS
		ActorSprite step;
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(450, 90);
		steps.add(step);
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(600, 250);
		steps.add(step);
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(400, 410);
		steps.add(step);
				
		for (ActorSprite s: steps) {
			addActor(s);
			areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
		}
		
		mainChar.registerClimbable(this);
		
		// CANDY
		candy = new Candy();
		candy.setPosition(135, 250);
		candy.canTake(false);
		// Starts at scale 0 and not takeable, so it stays unseen until use runs.
		candy.setScale(0);
		addActor(candy);
	}

	public void use() {
		sphinxButton.use();
		mouth.addAction(Actions.moveBy(0, -30, 1, Interpolation.pow2Out));
		// The candy becomes takeable at once, before the animation below has scaled it up.
		candy.canTake(true);
		// After 1 s the sound plays and the candy scales to full over 0.5 s. It is then
		// highlighted, waits 1 s and falls 270 with a bounce over 1.5 s, ending at local y 250 -
		// 270 = -20.
		candy.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {public void run() {Sounds.APPEAR.play();}}),
										 Actions.scaleTo(1, 1, 0.5f),
										 Actions.run(new Runnable() {public void run() {candy.highlight();}}), Actions.delay(1),
										 Actions.moveBy(0, -270, 1.5f, Interpolation.bounceOut)
										 )
						);
		Sounds.STONE_DRAG_SHORT.play();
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

        // Relies on areas and steps having the same size and order, as filled by the constructor
        // loop.
        for (int i = 0; i < steps.size; i++) {
            Rectangle area = areas.get(i);
            area.setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
        
	}
	
	
	private class Button extends Group {
		
		private Sprite buttonOff, buttonOn;
		private ActorSprite button, outline;
		
		private boolean isUsed;
		
		public Button() {
			buttonOff = atlas.createSprite("sphinx_button_off");
			buttonOn = atlas.createSprite("sphinx_button_on");
			button = new ActorSprite(buttonOff);
			addActor(button);
			
			outline = new ActorSprite(atlas.createSprite("sphinx_button_outline"));
			outline.setVisible(false);
			addActor(outline);
			
			setSize(button.getWidth(),  button.getHeight());
		}
		
		public void use() {
			// Once set, isUsed stays true, so act stops offering the sphinx after one press.
			isUsed = true;
			button.setSprite(buttonOn);
			Sounds.SWITCH.play();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
	        // The height test is 400 above globalPos.y, so only a character up on the sphinx near
	        // the button at (410, 450) is offered it.
	        if (!isUsed && mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 50 && 
	        	mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() + 50 &&
	        	mainChar.getY() > globalPos.y + 400) {
	        	
	        	outline.setVisible(true);
	        	
	        	controls.setAttraction(Sphinx.this);
	        	
	        } else if (controls.getAttraction() == Sphinx.this){
	        	// Clears controls only if they still point at this sphinx, leaving other
	        	// attractions' claims untouched.
	        	outline.setVisible(false);
	        	controls.clearAttraction();
	        }
		}
		
	}	
	
}
