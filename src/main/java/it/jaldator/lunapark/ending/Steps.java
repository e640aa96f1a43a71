/*
 * Builds four lever-operated steps whose platforms the character can climb. Each Step has a lever,
 * a base and a platform that slides between startY and endY, and adds a 25-high rectangle on the
 * platform to a shared areas list. Every frame a step marks itself focused when the character is
 * low and near its base. While any step is focused, Steps sets itself as the controls' attraction,
 * so use toggles every focused step.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

public class Steps extends Attraction implements IClimbableAttraction,
		IUsableAttraction {

	private class Step extends Group {
		private float startY;
		private float endY;
		/**
		 * True means the platform is at endY with the lever at -30 degrees.
		 */
		private boolean active;
		private boolean isFocused;
		/**
		 * True while the platform moves; it blocks focus, so a step cannot be used again mid-move.
		 */
		private boolean transition;
		private ActorSprite base;
		private ActorSprite step;
		private ActorSprite lever;
		private Rectangle area;

		public Step(float _startY, float _endY, boolean _active) {
			active = _active;
			startY = _startY;
			endY = _endY;

			lever = new ActorSprite(atlas.createSprite("step_lever"));
			lever.setPivot(true);
			// Origin at the bottom centre so the lever pivots on its base.
			lever.setOrigin(lever.getWidth() / 2f, 0f);
			lever.setPosition(5f, 17f);
			this.addActor(lever);
			
			base = new ActorSprite(atlas.createSprite("step_lever_base"));
			this.addActor(base);

			step = new ActorSprite(atlas.createSprite("step"));
			step.setX(25f);
			// The starting angles match the ones use rotates to, so the first use turns the lever
			// by 60 degrees.
			if (! active) {
				lever.rotateBy(30f);
				step.setY(startY);
			} else {
				step.setY(endY);
				lever.rotateBy(-30f);
			}
			this.addActor(step);
			area = new Rectangle().setSize(step.getWidth(), 25f);
			areas.add(area);
		}
		
		public void use() {
			transition = true;
			
			active = ! active;
			// Destination follows the new state: an inactive step with -200 and -100 goes to -100
			// with the lever at -30.
			float dest = startY;
			float angle = 30f;
			if (active) {
				dest = endY;
				angle = -30f;
			}
			// The platform takes 1 second and the lever 0.5; transition clears only when the
			// platform move finishes.
			step.addAction(Actions.sequence(
					Actions.moveTo(step.getX(), dest, 1f, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						public void run() {
							transition = false;
						}
					})));
			lever.addAction(Actions.rotateTo(angle, 0.5f));
			
			Sounds.PULLEY.play();
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			
			// The rectangle sits 30 below the platform's top edge and follows it while it moves.
			area.setPosition(
					globalPos.x + getX() + step.getX(),
					globalPos.y + getY() + step.getY() + step.getHeight() - 30f);
			
			// Focus needs the character's centre within 15 units of either side of the base and
			// its y below 100.
			if (! transition && mainChar.getY() < 100f 
					&& mainChar.getX() + mainChar.getWidth()/2f 
					> globalPos.x + getX() - 15f
					&& mainChar.getX() + mainChar.getWidth()/2f 
					< globalPos.x + getX() + base.getWidth() + 15f) {
				isFocused = true;
			} else {
				isFocused = false;
			}
		}
	}

	private Array<Rectangle> areas;
	private Array<Step> movingSteps;

	public Steps() {
		super(true);

		// Both lists must exist before any Step is built, because each constructor adds its
		// rectangle to areas.
		areas = new Array<Rectangle>();
		movingSteps = new Array<Step>();

		// Only the first step starts raised at endY; the other three start at startY.
		Step step = new Step(-300f, 0f, true);
		this.addActor(step);
		movingSteps.add(step);

		Step step2 = new Step(-200f, -100f, false);
		step2.setPosition(250f, 0f);
		this.addActor(step2);
		movingSteps.add(step2);
		
		Step step3 = new Step(-200f, -100f, false);
		step3.setPosition(500f, 0f);
		this.addActor(step3);
		movingSteps.add(step3);
		
		Step step4 = new Step(-300f, 0f, false);
		step4.setPosition(750f, 0f);
		this.addActor(step4);
		movingSteps.add(step4);

		mainChar.registerClimbable(this);
	}

	public void use() {
		for (Step step : movingSteps) {
			// Several steps can be focused at once, and each of them toggles.
			if (step.isFocused) {
				step.use();
			}
		}
	}

	public Array<Rectangle> getAreas() {
		return areas;
	}

	public Array<Segment> getSegments() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		boolean focus = false;
		for (Step step : movingSteps) {
			if (step.isFocused == true) {
				focus = true;
			}
		}

		if (focus) {
			controls.setAttraction(this);
		} else {
			// Clears only its own claim, so an attraction another object has set is left in place.
			if (controls.getAttraction() == this) {
				controls.clearAttraction();
			}
		}
	}

}
