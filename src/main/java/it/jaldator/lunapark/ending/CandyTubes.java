/*
 * Builds four candy tube obstacles for the final level and exposes their cap rectangles as
 * climbable areas. Each tube is two long repeating tube sprites with caps and a hidden candy
 * animation that bursts about every 3.5 seconds. Every frame a tube moves its rectangle into world
 * coordinates and stops the level's velocity when the character presses against the tube walls. If
 * the character stands on the lower cap during a burst, the tube starts the level's collided
 * handling. All tubes add to one shared areas list, which the constructor registers with the main
 * character once the list is filled.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class CandyTubes extends Attraction implements IClimbableAttraction {

	private class CandyTube extends Group {
		/**
		 * Seconds between two candy bursts of the same tube.
		 */
		private final float CANDIES_INTERVAL = 3.5f;
		private float interval;

		private ActorSprite tube1;
		private ActorSprite cap1;
		private ActorSprite candies;
		private ActorSprite tube2;
		private ActorSprite cap2;
		private Rectangle area;
		private AnimatedSprite aniCandies;

		public CandyTube() {
			Texture texTube = game.assetManager.get(
					"data/tex/tube.png", Texture.class);
			texTube.setWrap(TextureWrap.ClampToEdge, TextureWrap.Repeat);
			texTube.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			Sprite sprTube = new Sprite(texTube);
			// The texture wraps with Repeat on V, so V2 of 25 tiles the image 25 times along the
			// 2475 height instead of stretching it.
			sprTube.setSize(sprTube.getWidth(), 2475);
			sprTube.setV2(25f);
			tube1 = new ActorSprite(sprTube);
			// The lower tube hangs below the group origin with its top at y 0, so cap1 at -3 sits
			// on its upper end.
			tube1.setPosition(-8f, -tube1.getHeight());
			this.addActor(tube1);
			cap1 = new ActorSprite(atlas.createSprite("tube_cap"));
			cap1.setY(-3f);
			this.addActor(cap1);
			// The rectangle is 70 wider than the cap, and act shifts it 35 left so it overhangs 35
			// on each side.
			area = new Rectangle()
					.setSize(cap1.getWidth() + 70f, 25f);
			areas.add(area);
			
			// The upper tube reuses the same sprite setup and starts 210 above, leaving a gap
			// between the two caps.
			tube2 = new ActorSprite(new Sprite(sprTube));
			tube2.setPosition(-8f, 210f);
			this.addActor(tube2);
			cap2 = new ActorSprite(atlas.createSprite("tube_cap"));
			cap2.setY(207f);
			this.addActor(cap2);
			
			aniCandies = new AnimatedSprite(new Animation(
					0.075f, atlas.findRegions("tube_candy")));
			aniCandies.stop();
			candies = new ActorSprite(aniCandies);
			candies.setPosition(3f, -10f);
			this.addActor(candies);
			// Sent behind the tubes so the candies seem to come out of them.
			candies.toBack();
			
			// A random start between -1.5 and 1.5 puts the first burst 2 to 5 seconds in, so the
			// four tubes do not fire together.
			interval = MathUtils.random(-1.5f, 1.5f);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			area.setPosition(
					globalPos.x + getX() + cap1.getX() - 35f,
					globalPos.y + getY() + cap1.getY() - 10f);
			
			// Blocca il personaggio contro le pareti del tubo
			if (!level.isColliding() && mainChar.getY() < globalPos.y + getY()
					&& ((mainChar.getX() + mainChar.getWidth() > globalPos.x +
							getX() + 15f 
							&& mainChar.getX() + mainChar.getWidth() < 
							globalPos.x + getX() + 30f
							&& level.getVelocity() > 0)
							||
						(mainChar.getX() < globalPos.x + getX() + tube1.getWidth() - 15f 
							&& mainChar.getX() > globalPos.x + getX()
							+ tube1.getWidth() - 30f
							&& level.getVelocity() < 0))) {
				// Walls are 15 to 30 units inside each tube edge: with positive velocity the
				// character's right edge is checked against the left wall, with negative velocity
				// its left edge against the right wall, and only below the tube group's y.
				level.setVelocity(0f);
			}
			
			// Reaching the interval resets it to zero and replays the candy animation; the sound
			// plays only when isNearMainChar allows it.
			if (interval > CANDIES_INTERVAL) {
				interval = 0f;
				aniCandies.restart();
				
				if (isNearMainChar(500, 1300)) {
					Sounds.DICE_SHAKE.play();
				}
			} else {
				interval += delta;
			}
			
			// The hit window runs from 0.25 to 1.25 seconds after a burst, and the identity check
			// makes only this tube's rectangle count; isColliding stops a second trigger while the
			// level is already rewinding.
			if (!level.isColliding() && mainChar.getCollisionArea() == area
					&& interval > 0.25f && interval < 1.25f) {
				level.collided();
			}
		}
	}

	private FinalLevel level;
	private Array<Rectangle> areas;

	public CandyTubes(FinalLevel _level) {
		super(true);
		level = _level;

		// Must exist before any CandyTube is built, because each tube constructor adds its
		// rectangle here.
		areas = new Array<Rectangle>();

		CandyTube tube1 = new CandyTube();
		// Tubes sit 300 apart, alternating between heights 90 and 130.
		tube1.setPosition(0f, 90f);
		this.addActor(tube1);
		
		CandyTube tube2 = new CandyTube();
		tube2.setPosition(300f, 130f);
		this.addActor(tube2);
		
		CandyTube tube3 = new CandyTube();
		tube3.setPosition(600f, 90f);
		this.addActor(tube3);
		
		CandyTube tube4 = new CandyTube();
		tube4.setPosition(900f, 130f);
		this.addActor(tube4);

		mainChar.registerClimbable(this);
	}

	public Array<Rectangle> getAreas() {
		return areas;
	}

	public Array<Segment> getSegments() {
		return null;
	}
	
}
