/*
 * Builds a high-striker attraction from a base, an animated hammer button to its left, a spring,
 * and a candy placed 450 up. The spring's top rectangle is the only climbable area. When the
 * character stands above the spring near the button, act highlights the button and claims the
 * controls. use() swings the button, plays the spring and, if the character is on the spring,
 * calls fly(false), then rewinds the spring. The button cannot be used again until two seconds
 * have passed.
 */
package it.jaldator.lunapark.platform.start;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Hammer extends Attraction implements IClimbableAttraction, IUsableAttraction {

	/**
	 * Holds one rectangle, as wide as the spring and 25 high, that act moves to the spring's
	 * global position each frame.
	 */
	private Array<Rectangle> collisionAreas;
	private ActorSprite base, spring;
	private HammerButton hammerButton;
	private AnimatedSprite aniSpring;
	private Candy candy;
	
	public Hammer() {
		super();
		
		collisionAreas = new Array<Rectangle>();
		
		base = new ActorSprite(atlas.createSprite("hammer_base"));
		addActor(base);
		
		hammerButton = new HammerButton();
		hammerButton.setPosition(-75, -5);
		addActor(hammerButton);
		
		aniSpring = new AnimatedSprite();
		// Both animations use the same regions: "play" runs them forward and "rev" runs them
		// backward.
		Animation playAniSpring = new Animation(0.1f, atlas.findRegions("hammer_spring"));
		aniSpring.addAnimation("play", playAniSpring);
		Animation revAniSpring = new Animation(0.1f, atlas.findRegions("hammer_spring"));
		revAniSpring.setPlayMode(PlayMode.REVERSED);
		aniSpring.addAnimation("rev", revAniSpring);
		// Left on "play" and stopped until use() starts it.
		aniSpring.setAnimation("play");
		aniSpring.stop();
		spring = new ActorSprite(aniSpring);
		spring.setPosition(63, 31);
		addActor(spring);
		// Only the size is set here; act sets the position each frame.
		collisionAreas.add(new Rectangle().setSize(spring.getWidth(), 25));
		
		candy = new Candy();
		candy.setPosition(45, 450);
		addActor(candy);
		
		mainChar.registerClimbable(this);
	}
	
	@Override
	public void use() {
		hammerButton.use();
		
		// Timeline from use(): the spring plays at 0.5s, the launch check runs at 0.6s, the spring
		// switches to "rev" at 1.15s, and it is reset to a stopped "play" at 1.9s.
		addAction(sequence(
			delay(0.5f),
			run(new Runnable() {
				public void run() {
					aniSpring.play();
				}
			}),
			delay(0.1f),
			run(new Runnable() {
				public void run() {
					// Compares by identity, so fly(false) runs only if the character's current
					// area is exactly this spring rectangle.
					if(mainChar.getCollisionArea() == collisionAreas.first())
						mainChar.fly(false);
				}
			}),
			delay(0.55f),
			run(new Runnable() {
				public void run() {
					aniSpring.setAnimation("rev");	
				}
			}),
			delay(0.75f),
			run(new Runnable() {
				public void run() {
					aniSpring.setAnimation("play");
					aniSpring.stop();
				}
			}))
		);
	}

	@Override
	public Array<Rectangle> getAreas() {
		return collisionAreas;
	}

	@Override
	public Array<Segment> getSegments() {
		// No segments; climbing here uses only the rectangle area.
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Converts the spring's local position to global coordinates so the rectangle matches what
		// the character collides with.
		collisionAreas.get(0).setPosition(globalPos.x + spring.getX(), globalPos.y + spring.getY());
		
		// Needs the button ready, the character's centre from button x + 10 to button right edge +
		// 100, and the character's y above spring y + 10. With button x -75 the range starts at
		// globalPos.x - 65.
		if(hammerButton.canUse && mainChar.getX() + mainChar.getWidth()/2 > globalPos.x + hammerButton.getX() + 10 && mainChar.getX() + mainChar.getWidth()/2 < globalPos.x + hammerButton.getX() + hammerButton.getWidth() + 100 && mainChar.getY() > globalPos.y + spring.getY() + 10) {
			hammerButton.setActive(true);
			controls.setAttraction(this);
		} else {
			// Clears only when this attraction owns the controls.
			if(controls.getAttraction() == this) {
				hammerButton.setActive(false);
				controls.clearAttraction();
			}
		}
	}
	
	private class HammerButton extends Group {
	
		/**
		 * False from use() until its sequence ends 2.0s later (0.7 + 0.3 + 1.0), which blocks act
		 * from offering the hammer again.
		 */
		private boolean canUse = true;
		private AnimatedSprite aniButton;
		private ActorSprite button, buttonOutline;
		
		public HammerButton() {
			aniButton = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("hammer")));
			aniButton.stop();
			button = new ActorSprite(aniButton);
			addActor(button);
			
			buttonOutline = new ActorSprite(atlas.createSprite("hammer_outline"));
			buttonOutline.setVisible(false);
			addActor(buttonOutline);
			
			setSize(button.getWidth(), button.getHeight());
		}
		
		public void setActive(boolean active) {
			buttonOutline.setVisible(active);
		}
		
		public void use() {
			setActive(false);
			canUse = false;
			
			aniButton.play();

			// The hit sound plays at 0.7s, the button animation is rewound and stopped at 1.0s,
			// and the button is usable again at 2.0s.
			addAction(sequence(
				delay(0.7f),
				run(new Runnable() {
					public void run() {
						Sounds.HAMMER.play();
					}
				}),
				delay(0.3f),
				run(new Runnable() {
					public void run() {
						aniButton.restart();
						aniButton.stop();	
					}
				}),
				delay(1.0f),
				run(new Runnable() {
					public void run() {
						canUse = true;
					}
				}))
			);
		}
	}
}
