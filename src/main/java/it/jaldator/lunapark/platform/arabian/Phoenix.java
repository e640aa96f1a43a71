/*
 * A wheel turning at 25 degrees per second, with six steps placed around a circle that the
 * character can stand on. The steps and the phoenix sprite sit in a front layer in the level
 * foreground, which copies this attraction's position each frame. Each step moves its rectangle
 * every frame, and those same rectangles are returned by getAreas. When the character collides
 * with a step, it is snapped onto the step and the level velocity is set to follow it. A rolling
 * sound loops while the character is near.
 */
package it.jaldator.lunapark.platform.arabian;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Phoenix extends Attraction implements IClimbableAttraction {
	
	private float radius;
	/**
	 * Angle in degrees shared by the wheel rotation and every step's placement.
	 */
	private float alfa;
	private Vector2 center = new Vector2();

	private Array<Rectangle> areas = new Array<Rectangle>();
	
	private ActorSprite base, wheel, phoenix;
	private Group frontLayer = new Group();
	private Candy candy;

	public Phoenix(Level level) {
		// The front layer belongs to the level foreground rather than this group, so its position
		// is synced manually in act.
		level.getForeground().addActor(frontLayer);
		base = new ActorSprite(atlas.createSprite("phoenix_base"));
		addActor(base);

		wheel = new ActorSprite(atlas.createSprite("phoenix_wheel"));
		wheel.setPosition(-225, 50);
		addActor(wheel);
		
		// Phases in degrees spread the six steps around the circle.
		Step step1 = new Step(35);
		frontLayer.addActor(step1);
		areas.add(step1.area);
		Step step2 = new Step(91);
		frontLayer.addActor(step2);
		areas.add(step2.area);
		Step step3 = new Step(145);
		frontLayer.addActor(step3);
		areas.add(step3.area);
		Step step4 = new Step(216);
		frontLayer.addActor(step4);
		areas.add(step4.area);
		Step step5 = new Step(270);
		frontLayer.addActor(step5);
		areas.add(step5.area);
		Step step6 = new Step(324);
		frontLayer.addActor(step6);
		areas.add(step6.area);
		
		phoenix = new ActorSprite(atlas.createSprite("phoenix"));
		phoenix.setPosition(-110, 260);
		frontLayer.addActor(phoenix);
		
		candy = new Candy();
		candy.setPosition(-35, 800);
		candy.highlight();
		addActor(candy);
		
		// The rotation centre is an offset inside the wheel sprite. The radius is half the wheel
		// height minus 15.
		center.set(wheel.getX() + 252, wheel.getY() + 303);
		radius = wheel.getHeight() / 2f - 15;
		
		mainChar.registerClimbable(this);
	}
	
	private class Step extends ActorSprite {
		
		private float phase;
		private Rectangle area;
		
		public Step(float phase) {
			this.phase = phase;
			area = new Rectangle();
			setSprite(atlas.createSprite("phoenix_step"));
			area.setWidth(getWidth());
			area.setHeight(20f);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Example: with alfa 0 and phase 90, cos is 0 and sin is -1, so the step sits at the
			// bottom of the wheel, 68 px left of the centre and radius plus 10 below it. As alfa
			// decreases, the steps move clockwise.
			setPosition(center.x + radius * MathUtils.cosDeg(alfa - phase) - 68, center.y + radius * MathUtils.sinDeg(alfa - phase) - 10);
			// The collision rectangle is kept in stage coordinates and keeps its fixed 20 px
			// height.
			area.setPosition(globalPos.x + getX(), globalPos.y + getY());
			
			// This is a reference comparison, so only the step whose own rectangle the character
			// hit reacts.
			if (mainChar.isColliding() && mainChar.getCollisionArea() == area) {
				// The character is placed 10 px below the top edge of the rectangle.
				mainChar.setY(area.y + area.height - 10);
				Level level = ((PlatformScreen) game.getScreen()).getLevel();
				if (!mainChar.isMoving()) {
					if (!mainChar.isJumping()) {
						// The velocity is proportional to the horizontal gap, so the level scrolls
						// with the step. Example: a 20 px gap gives 120. While jumping, the level
						// is held still.
						level.setVelocity((area.x - mainChar.getX()) * 6f);
					} else {
						level.setVelocity(0f);
					}
				}
			}
		}
	}

	@Override
	public Array<Rectangle> getAreas() {
		return areas;
	}

	@Override
	public Array<Segment> getSegments() {
		return null;
	}
	
	@Override
	public void act(float delta) {
		frontLayer.setPosition(getX(), getY());
		super.act(delta);
		
		wheel.setRotation(alfa);
		alfa -= 25f * delta;
		
		// The isPlaying checks start the loop once on approach and stop it once on leaving,
		// instead of restarting it each frame.
		if (isNearMainChar(700, 700)) {
			if (!Sounds.METAL_ROLLING_LOOP.isPlaying()) Sounds.METAL_ROLLING_LOOP.play();
		} else {
			if (Sounds.METAL_ROLLING_LOOP.isPlaying()) Sounds.METAL_ROLLING_LOOP.stop();
		}
	}
}
