/*
 * Villain is an animated enemy that starts patrolling once the main character comes within 1000
 * units of it, walks back and forth, pauses now and then to play a stop animation, and punishes
 * contact with the character. Each act call works out its position in grandparent coordinates,
 * moves the walk/stop cycle along, moves the sprite and tests its collision rectangle against the
 * character's area. On a hit, collide takes tickets, blinks the sprite red, knocks the level and
 * the character back, and blocks further hits for one second.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Villain extends ActorSprite {
	
	/**
	 * Taken from the application listener when the villain is built; the constructor also casts
	 * the current screen to PlatformScreen, so a villain can only be built while that screen is
	 * active.
	 */
	private LunaPark game = ((LunaPark)Gdx.app.getApplicationListener());
	private TextureAtlas atlas;
	private MainChar mainChar;
	/**
	 * Refreshed on every act and used for the start distance, for the collision rectangle and by
	 * collide to pick the knockback direction.
	 */
	private Vector2 globalPos = new Vector2();

	private AnimatedSprite aniSprite = new AnimatedSprite();
	/**
	 * Added to the global x when area is placed; it stays 0 unless something sets it.
	 */
	protected float offsetX;
	protected Rectangle area;
	/**
	 * Distance walked since the last turn; it resets and the direction flips once it passes 1500.
	 */
	private float path;
	private boolean reverse;
	private boolean started;
	/**
	 * Seconds spent walking since the last pause; it does not grow while the stop animation plays.
	 */
	private float stopInterval;
	private boolean isWalking;
	/**
	 * Set for the one-second cooldown after a hit so act does not call collide on every frame of
	 * contact.
	 */
	private boolean isCollided;
	
	public Villain(String type) {
		this.atlas = ((PlatformScreen)game.getScreen()).getAtlas();
		this.mainChar = game.mainChar;
		
		// Region names are built from type; walk loops, while stop plays once so isFinished can
		// end the pause.
		Animation ani = new Animation(0.1f, atlas.findRegions(type+"_walk"));
		ani.setPlayMode(Animation.PlayMode.LOOP);
		aniSprite.addAnimation("walk", ani);
		ani = new Animation(0.15f, atlas.findRegions(type+"_stop"));
		ani.setPlayMode(Animation.PlayMode.NORMAL);
		aniSprite.addAnimation("stop", ani);
		isWalking = true;
		aniSprite.setAnimation("walk");
		setSprite(aniSprite);
		
		area = new Rectangle();
		// Sized after setSprite so the sprite's size is known, 25 units smaller in each dimension;
		// its position is only set in act.
		area.setSize(this.getWidth()-25, this.getHeight()-25);
	}
	
	public void collide() {
		isCollided = true;
		clearActions();
		// Two red/white cycles of 0.5 s each, so the blink lasts as long as the one-second
		// cooldown below.
		addAction(Actions.repeat(2, Actions.sequence(Actions.color(Color.RED, 0.25f), Actions.color(Color.WHITE, 0.25f)))); //blink
		
		game.menu.loseTickets();
		this.addAction(Actions.delay(1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				isCollided = false;
			}
		})));
		
		Level level = ((PlatformScreen)game.getScreen()).getLevel();
		float vel = level.getVelocity();
		
		// A moving level is reversed and scaled tenfold, e.g. velocity 60 becomes -600; a still
		// level gets a fixed 750 pushed away from the villain, negative when the villain is right
		// of the character.
		if(vel != 0) {
			level.setVelocity(-vel*10);
		}
		else {
			if(globalPos.x > mainChar.getX())
				level.setVelocity(-750);
			else
				level.setVelocity(750);
		}
		mainChar.jump(250);
		level.stop();
		
		Sounds.VILLAIN.play();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		globalPos.set(this.getX(), this.getY());
		// Needs both a parent and a grandparent; it runs before the start check so the distance
		// test uses the current position.
		this.getParent().localToAscendantCoordinates(this.getParent().getParent(), globalPos); //get global position
		if(!started) {
			// Example: a villain at global x 3000 starts once the character passes x 2000; started
			// is never cleared again.
			if(mainChar.getX()>globalPos.x-1000)
				started = true;
			else
				return;
		}
		
		// After more than 10 s of walking the villain stops until the stop animation ends, then
		// the checks below switch it back to walking.
		if(stopInterval>10f) {
			stopInterval = 0;
			isWalking = false;
			aniSprite.setAnimation("stop");
		}
		else {
			if(isWalking)
				stopInterval+=delta;
		}
		
		if(aniSprite.getAnimationName().equals("stop") && aniSprite.isFinished()) {
			isWalking = true;
			aniSprite.setAnimation("walk");
		}
		
		// Walking speed is 50 units per second; while stopped neither the position nor path
		// changes.
		float deltaX = delta*50;
		if(isWalking) {
			path += deltaX;
			if(!reverse)
				this.setX(this.getX()-deltaX);
			else
				this.setX(this.getX()+deltaX);
		}
		
		// At 50 units per second, 1500 units is 30 s of walking per leg, not counting pauses.
		if(path>1500) {
			path = 0;
			reverse = (reverse) ? false : true;
			aniSprite.setFlip(reverse, false);
		}
		area.setPosition(globalPos.x+offsetX, globalPos.y);
		// Checked only after the villain has started, because the early return above skips it.
		if(!isCollided && mainChar.getCharArea().overlaps(area))
			collide();
	}
	
}
