/*
 * Builds the rainbow attraction: a pot with a pulsing beam, a curtain animation, a rainbow image
 * that grows upward, five climbable steps, a cloud, and sometimes a candy. The steps, cloud and
 * candy live in a separate group added to the level's middleground, and act keeps that group
 * aligned with this actor. Each step has a matching rectangle, and act moves it to the step's
 * world position for the character's collision. When the character's center comes within 150 of
 * the attraction, activate starts the curtain, grows the hidden steps one per second, starts the
 * rainbow rising and lets the pot particle effect draw.
 */
package it.jaldator.lunapark.platform.fairy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Rainbow extends Attraction implements IClimbableAttraction {

	private Array<ActorSprite> steps = new Array<ActorSprite>();
	private Array<Rectangle> areas = new Array<Rectangle>();
	/**
	 * Lives in another layer so steps and cloud draw at a different depth from the pot. Its
	 * position is copied from this actor in act.
	 */
	private Group foregroundLayer = new Group();

	private ActorSprite pot, beam;
	private ParticleEffect potEffect;
	private TextureRegion rainbowRegion;
	/**
	 * regionY is the region's original y in the atlas. regionH counts down from the full height to
	 * 0 as the rainbow is revealed.
	 */
	private int regionH, regionY;
	/**
	 * isActivated is set once and never cleared. isRising stays set until regionH reaches 0.
	 */
	private boolean isActivated, isRising;
	private float interval;
	
	private AnimatedSprite aniCurtain;
	private ActorSprite curtain;
	
	private ActorSprite bigCloud;
	private Candy candy;
	
	public Rainbow(Level level) {
		level.getMiddleground().addActor(foregroundLayer);
		
		pot = new ActorSprite(atlas.createSprite("pot"));
		addActor(pot);
		
		beam = new ActorSprite(atlas.createSprite("beam"));
		beam.setPosition(33, 140);
		beam.getColor().a = 0.75f;
		// The beam's alpha swings between 0.25 and 0.75, one second each way.
		beam.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0.25f, 1.0f),
				Actions.alpha(0.75f, 1.0f)
		)));
		addActor(beam);
				
		// Obtained from the asset manager, which must already have it loaded. It is drawn only
		// once the rainbow is activated.
		potEffect = game.assetManager.get("data/particle/pot.p", ParticleEffect.class);
		
		rainbowRegion = atlas.findRegion("rainbow");
		regionH = rainbowRegion.getRegionHeight();
		regionY = rainbowRegion.getRegionY();
		// Moving the region's top edge down by its full height leaves a zero-height slice.
		// Lowering regionH later reveals it from the bottom up.
		rainbowRegion.setRegionY(regionH+regionY);
		
		Animation aniCurt = new Animation(0.1f, atlas.findRegions("curtain"));
		// Set to reverse playback, and stopped until activate plays it.
		aniCurt.setPlayMode(Animation.PlayMode.REVERSED);
		aniCurtain = new AnimatedSprite(aniCurt);
		aniCurtain.stop();
		curtain = new ActorSprite(aniCurtain);
		curtain.setPosition(85, 0);
		addActor(curtain);

		bigCloud = new ActorSprite(atlas.createSprite("rainbow_cloud"));
		bigCloud.setPosition(600, 400);
		foregroundLayer.addActor(bigCloud);
		
		// Only the first step is visible from the start. The other four wait for activate.
		ActorSprite step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(350, 70);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(150, 225);
		step.setVisible(false);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(-50, 375);
		step.setVisible(false);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(200, 525);
		step.setVisible(false);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(425, 675);
		step.setVisible(false);
		steps.add(step);
		
		// Each rectangle is 75 high and shares its step's index, which is how act pairs them.
		for(ActorSprite s : steps) {
			foregroundLayer.addActor(s);
			areas.add(new Rectangle().setSize(s.getWidth(), 75));
		}
		
		// The candy exists only when the current word is longer than four characters.
		String s = ((PlatformScreen)game.getScreen()).getCurrentWord();
		if(s.length() > 4) {
			candy = new Candy();
			candy.setPosition(885, 550);
			candy.highlight();
			foregroundLayer.addActor(candy);
		}
		
		mainChar.registerClimbable(this);
	}
	
	@Override
	public Array<Rectangle> getAreas() {
		return areas;
	}

	@Override
	public Array<Segment> getSegments() {
		return null;
	}
	
	public Array<ActorSprite> getSteps() {
		return steps;
	}

	private void activate() {
		isActivated = true;
		isRising = true;
		aniCurtain.play();
		
		// Starts at 1 because the first step is already shown. Step i appears after i seconds and
		// grows over 1 s, so the top step finishes at 5 s.
		for(int i=1; i<steps.size; i++) {
			ActorSprite step = steps.get(i);
			step.setScale(0.0f);
			step.addAction(Actions.sequence(
					Actions.delay(i),
					Actions.show(),
					Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.swingOut)
				)
			);
		}
		
		Sounds.RAINBOW.play();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		foregroundLayer.setPosition(getX(), getY());
		
		// Rectangles exist for hidden steps too. Their positions are updated every frame
		// regardless of visibility.
		for(int i=0; i<areas.size; i++) {
			Rectangle area = areas.get(i);
			area.setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
		}

		// Fires once the character's horizontal center passes globalPos.x minus 150.
		if(!isActivated && mainChar.getX()+mainChar.getWidth()/2.0f > globalPos.x - 150)
			activate();
		
		// After the curtain finishes it waits 1.5 s, then plays again.
		if(isActivated && aniCurtain.isFinished()) {
			interval += delta;
			if(interval > 1.5f) {
				interval = 0.0f;
				aniCurtain.restart();
			}
		}
		
		// Rainbow rising animation 
		if(isRising) {
			// Shrinks by 4 per frame, independent of delta. For example, a 200-high region is
			// fully shown after 50 frames.
			regionH -= 4;
			if(regionH < 0) {
				regionH = 0;
				isRising = false;
			}
			rainbowRegion.setRegionY(regionH+regionY);			
		}
		
		potEffect.setPosition(getX()+75, getY()+160);
	}
		
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Drawn after the children, offset by (70, 125), so it appears over the pot group.
		batch.draw(rainbowRegion, getX()+70, getY()+125);

		// This draw call also advances the effect by the frame delta, so the particles update only
		// while activated.
		if(isActivated)
			potEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
