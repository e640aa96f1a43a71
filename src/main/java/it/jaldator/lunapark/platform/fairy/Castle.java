/*
 * Makes the castle a bounce pad. The animated base has one 25-high collision rectangle, which is
 * registered with the main character as a climbable area. Each frame act moves that rectangle to
 * the base's world position. When the character lands on it, act launches a jump that grows with
 * successive bounces, replays the base animation and plays a bounce sound. The streak resets once
 * the character drops below y 90.
 */
package it.jaldator.lunapark.platform.fairy;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Castle extends Attraction implements IClimbableAttraction {

	private ActorSprite castle;
	private ActorSprite base;
	private AnimatedSprite aniBase;
	private Candy candy;
	private Array<Rectangle> collisionAreas = new Array<Rectangle>();
	/**
	 * Bounce streak, kept between 0 and 3. It multiplies the jump strength.
	 */
	private int nJump;
	
	public Castle() {
		castle = new ActorSprite(atlas.createSprite("castle"));
		addActor(castle);
		
		aniBase = new AnimatedSprite(new Animation(0.05f, atlas.findRegions("castle_base")));
		aniBase.stop();
		base = new ActorSprite(aniBase);
		base.setPosition(115, 27);
		addActor(base);
		// Only the size is set here. act positions the rectangle each frame.
		collisionAreas.add(new Rectangle().setSize(base.getWidth(), 25.0f));
		
		candy = new Candy();
		candy.setPosition(140, 500);
		candy.highlight();
		addActor(candy);
		
		// The character holds this object and reads getAreas, so moving the rectangle inside the
		// same array is enough.
		mainChar.registerClimbable(this);
	}
	
	@Override
	public Array<Rectangle> getAreas() {
		return collisionAreas;
	}

	@Override
	public Array<Segment> getSegments() {
		// The castle offers only rectangles, so null is returned for segments.
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// globalPos plus the base offset gives world coordinates, which is the space the
		// character's collision uses.
		collisionAreas.get(0).setPosition(globalPos.x + base.getX(), globalPos.y + base.getY());
		
		// SALTA!!!
		if(mainChar.isColliding() && mainChar.getCollisionArea() == collisionAreas.get(0)) {
			// The first landing jumps with 290, the second with 580, and the third and any later
			// ones with 870.
			if(++nJump > 3)
				nJump = 3;
			mainChar.jump(nJump*290);
			aniBase.restart();
			Sounds.BOUNCE.play(0.7f);
		}
		
		// Dropping below 90, near the ground, starts the streak at 290 again.
		if(mainChar.getY() < 90)
			nJump = 0;
	}
}
