/*
 * Builds the scrollable level-select map as one scene2d group: two stacked background images,
 * animated rides, path steps and end markers read from the "objects" layer of a Tiled map, one
 * icon per level, a pulsing circle and a character marker. Steps, end markers and icons start
 * gray; showPath whitens everything up to a level at once, while updatePath reveals the newest
 * path in timed stages and blocks input on the game node until the character has moved. A drag
 * moves the group directly, and a fling sets a velocity that act slows to zero while clamping the
 * group's Y between two bounds.
 */
package it.jaldator.lunapark.map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.PlatformScreen.Levels;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Background extends Group {

	private LunaPark game;
	private TextureAtlas atlas;
	private ActorSprite bg1, bg2, wheel, base, carousel, circle, charIcon;
	private TiledMap map;
	/**
	 * One list per path; list i holds the steps leading from level i to level i+1, as showPath and
	 * updatePath index it.
	 */
	private Array<Array<Step>> steps;
	/**
	 * End markers in the order the map layer yields them; showPath and updatePath index this by
	 * level number, so the layer order must match the level order.
	 */
	private Array<LevelStep> levelSteps;
	private Array<LevelIcon> levelIcons;
	
	/**
	 * Fling speed in units per second, added to Y each frame in act and decayed toward zero there.
	 */
	private float scrollVelocity;
	/**
	 * True when the fling speed is positive; picks the direction act decelerates in.
	 */
	private boolean scrollingDown;
	/**
	 * Deceleration per second squared; for example a fling of 1750 stops after 0.5 s.
	 */
	private static final float SCROLL_ACCEL = 3500;

	public Background() {
		this.game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/map/pack.atlas", TextureAtlas.class);
		levelSteps = new Array<LevelStep>();
		levelIcons = new Array<LevelIcon>();
		steps = new Array<Array<Step>>();
		// One list for each type from path1 to path8; objects of any other path type are skipped
		// below.
		for(int i = 0; i < 8; i++) {
			steps.add(new Array<Step>());
		}
		
		bg1 = new ActorSprite(atlas.createSprite("bg/bg1"));
		addActor(bg1);

		bg2 = new ActorSprite(atlas.createSprite("bg/bg2"));
		// Placed one unit below bg1's top so the two images overlap by a row.
		bg2.setPosition(0, bg1.getHeight() - 1);
		addActor(bg2);

		wheel = new ActorSprite(atlas.createSprite("wheel"));
		wheel.setPosition(713, 771);
		// One full turn every 5 seconds; the negative angle turns it clockwise.
		wheel.addAction(forever(Actions.rotateBy(-360, 5)));
		addActor(wheel);

		base = new ActorSprite(atlas.createSprite("wheel_base"));
		base.setPosition(750, 745);
		addActor(base);

		// Shows each region named carousel for 0.15 s, looping.
		Animation animation = new Animation(0.15f, atlas.findRegions("carousel"));
		animation.setPlayMode(Animation.PlayMode.LOOP);
		carousel = new ActorSprite(new AnimatedSprite(animation));
		carousel.setPosition(536 + 4, 1079 + 11);
		addActor(carousel);

		circle = new ActorSprite(atlas.createSprite("circle"));
		addActor(circle);
		// Pulses between half and full size, 0.3 s each way; showPath and updatePath place it on
		// the current end marker.
		circle.addAction(forever(sequence(scaleTo(0.5f, 0.5f, 0.3f), scaleTo(1, 1, 0.3f))));

		map = game.assetManager.get("data/maps/map.tmx", TiledMap.class);
		MapObjects mapObjects = map.getLayers().get("objects").getObjects();
		for (MapObject mo : mapObjects) {
			// Each object is routed by its type property: pathN goes to list N-1, end becomes a
			// LevelStep, anything else is skipped; equals is called on the property value, so an
			// object without a type throws.
			if(mo.getProperties().get("type").equals("path1"))
				steps.get(0).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path2"))
				steps.get(1).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path3"))
				steps.get(2).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path4"))
				steps.get(3).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path5"))
				steps.get(4).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path6"))
				steps.get(5).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path7"))
				steps.get(6).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("path8"))
				steps.get(7).add(new Step(mo));
			else if(mo.getProperties().get("type").equals("end")) {
				levelSteps.add(new LevelStep(mo));
			}
		}
		// Steps are added before end markers, icons and the character so those draw on top of
		// them.
		for(Array<Step> pathSteps: steps)
			for(Step step: pathSteps)
				addActor(step);
		for(LevelStep step: levelSteps)
			addActor(step);
		
		
		// One icon per Levels constant in declaration order, so levelIcons is indexed by ordinal,
		// matching showPath's level numbers.
		Levels[] level = Levels.values();
		for(int i = 0; i < level.length; i++) {
			LevelIcon icon = new LevelIcon(level[i]);
			levelIcons.add(icon);
			addActor(icon);
		}

		charIcon = new ActorSprite(atlas.createSprite("char"));
		// The -18 / +22 offset from an end marker is reused in showPath and updatePath to seat the
		// character on a level.
		charIcon.setPosition((levelSteps.get(0).getX()) - 18, (levelSteps.get(0).getY()) + 22);
		// Disabled so taps on the character reach the level icon underneath.
		charIcon.setTouchable(Touchable.disabled);
		charIcon.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.7f), scaleTo(1.0f, 1.0f, 0.7f))));
		addActor(charIcon);
		
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y,
					float deltaX, float deltaY) {
				// A drag shifts the group by the finger's delta; the bounds are enforced only in
				// the next act.
				setY(getY() + deltaY);
			}
			
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				// A new fling replaces any remaining speed; a speed of zero sets scrollingDown
				// false, and act then just clamps it at zero.
				scrollVelocity = velocityY;
				if(scrollVelocity > 0)
					scrollingDown = true;
				else
					scrollingDown = false;
			}
		});
	}

	/**
	 * For levels 0 to lastLevel, whitens the end marker and enables the icon, and whitens every
	 * path except the one leaving lastLevel. It then presets scroll: lastLevel 5 or more sets Y to
	 * -844, 3 or 4 sets -500, 0 to 2 keeps the current Y.
	 */
	public void showPath(int lastLevel) {
		for(int i = 0; i <= lastLevel; i++) {
			levelIcons.get(i).setColor(Color.WHITE);
			levelIcons.get(i).setTouchable(Touchable.enabled);
			levelSteps.get(i).setColor(Color.WHITE);
			if(i == lastLevel)
				continue;
			for(Step step: steps.get(i)) {
				step.setColor(Color.WHITE);
			}
		}
		charIcon.setPosition((levelSteps.get(lastLevel).getX()) - 18, (levelSteps.get(lastLevel).getY()) + 22);
		circle.setPosition(levelSteps.get(lastLevel).getX() - 25, levelSteps.get(lastLevel).getY() - 17);
		if(lastLevel > 4)
			setY(-844);
		else if(lastLevel > 2)
			setY(-500);
	}

	/**
	 * Needs lastLevel of at least 1, because it reveals path lastLevel-1. With 4 steps: steps turn
	 * white at 1.0, 1.1, 1.2 and 1.3 s, the marker at 1.4 s, the icon starts at 1.9 s, and the
	 * character fades out at 2.4 s. Touch returns after its 0.25 s fade-in, about 2.9 s in.
	 */
	public void updatePath(final int lastLevel) {
		// Blocks all taps on the map until the last action on charIcon turns them back on.
		game.gameNode.setTouchable(Touchable.disabled);
		circle.setPosition(levelSteps.get(lastLevel).getX() - 25, levelSteps.get(lastLevel).getY() - 17);
		Array<Step> stepsToUpdate = steps.get(lastLevel - 1);
		for(int i = 0; i < stepsToUpdate.size; i++) {
			// Color with no duration applies at once, so each step switches instantly after its
			// staggered delay.
			stepsToUpdate.get(i).addAction(sequence(delay((i * 0.1f) + 1.0f), color(Color.WHITE)));
		}
		
		// Jumps to 1.25 scale, then swings back to normal size over 1 s.
		levelSteps.get(lastLevel).addAction(sequence(delay((stepsToUpdate.size * 0.1f) + 1.0f), color(Color.WHITE), 
				scaleTo(1.25f, 1.25f), scaleTo(1.0f, 1.0f, 1, Interpolation.swingOut)));

		// The icon becomes tappable only after its grow-and-fade sequence ends.
		levelIcons.get(lastLevel).addAction(sequence(delay((stepsToUpdate.size * 0.1f) + 1.5f), 
				parallel(sequence(scaleTo(1.1f, 1.1f), scaleTo(1.0f, 1.0f, 1.5f, Interpolation.pow5Out)), 
				color(Color.WHITE, 0.5f)), touchable(Touchable.enabled)));
		
		// moveTo has no duration, so the character jumps to the new level while it is invisible.
		charIcon.addAction(sequence(delay((stepsToUpdate.size * 0.1f) + 2f), fadeOut(0.25f), 
				moveTo((levelSteps.get(lastLevel).getX()) - 18, (levelSteps.get(lastLevel).getY()) + 22),
				run(new Runnable() {
					@Override
					public void run() {
						Sounds.CLICK_LEVEL.play(0.5f);
					}
				}),
				fadeIn(0.25f), run(new Runnable() {
					@Override
					public void run() {
						game.gameNode.setTouchable(Touchable.enabled);
					}
				})));

		// The harp is timed on gameNode to sound at 1 s, as the first step turns white.
		game.gameNode.addAction(sequence(delay(1f), run(new Runnable() {

			@Override
			public void run() {
				Gdx.app.log("play sound", "");
				Sounds.HARP.play();
			}
			
		})));
		
	}

	/**
	 * A gray path dot placed at the rectangle's corner; the object must be a RectangleMapObject or
	 * the cast fails.
	 */
	private class Step extends ActorSprite {
		private Rectangle area;

		public Step(MapObject object) {
			area = ((RectangleMapObject)object).getRectangle();
			setPosition(area.x, area.y);

			setSprite(atlas.createSprite("step"));
			setColor(Color.GRAY);
		}

	}

	private class LevelStep extends ActorSprite {
		private Rectangle area;

		public LevelStep(MapObject object) {
			area = ((RectangleMapObject)object).getRectangle();
			setPosition(area.x, area.y);

			// The sprite name comes from the map object's name, prefixed by step_.
			setSprite(atlas.createSprite("step_" + object.getName()));
			setColor(Color.GRAY);
		}

	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		setY(getY() + scrollVelocity * delta);
		if (scrollingDown) {
			scrollVelocity -= SCROLL_ACCEL * delta;
			if (scrollVelocity < 0)
				scrollVelocity = 0;
		} else {
			scrollVelocity += SCROLL_ACCEL * delta;
			if (scrollVelocity > 0)
				scrollVelocity = 0;
		}
		// Keeps Y within -844 - gutterY and BG_OFFSET + gutterY; this also bounds drags, one frame
		// late.
		if(getY() < -844 - LunaPark.gutterY)
			setY(-844 - LunaPark.gutterY);
		if(getY() > LunaPark.BG_OFFSET + LunaPark.gutterY)
			setY(LunaPark.BG_OFFSET + LunaPark.gutterY);
	}

}
