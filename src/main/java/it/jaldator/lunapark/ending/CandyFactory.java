/*
 * The final level's candy factory: a climbable step, two switches the main character can use, a
 * candy that drops and freezes, and a bouncy morositas. Each switch works out its own focus from
 * the character's position in act. The factory's act hands itself to the controls while either
 * switch is focused, and use then acts on whichever switch is focused. The factory switch drops
 * the candy and raises the morositas, whose top strip joins the climbable areas. The fan switch
 * freezes the candy and ends the level, and when the candy's animation finishes the candy man is
 * frozen.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import it.jaldator.utils.AnimatedSprite;

public class CandyFactory extends Attraction implements IUsableAttraction,
		IClimbableAttraction {
	private FinalLevel level;
	private CandyMan candyMan;
	
	private ParticleEffect iceEffect;
	private ParticleEffect frozenEffect;
	
	/**
	 * Climbable world-space rectangles reported through getAreas. They are refreshed in act, and
	 * the list gains the morositas strip once the factory switch is used.
	 */
	private Array<Rectangle> areas;
	
	private Switch factorySwitch;
	private ActorSprite factory;
	
	private ActorSprite tapisRoulant;
	private Switch fanSwitch;
	private FreezingCandy candy;
		
	private ActorSprite step;
	private Rectangle stepArea;
	
	private Morositas morositas;
	
	public CandyFactory(FinalLevel level, CandyMan candyMan) {
		super(true);
		
		this.level = level;
		this.candyMan = candyMan;
		
		areas = new Array<Rectangle>();
		
		iceEffect = game.assetManager.get("data/particle/ice.p", ParticleEffect.class);
		frozenEffect = game.assetManager.get("data/particle/frozen.p", ParticleEffect.class);
	
		//Fabbrica
		factorySwitch = new Switch();
		addActor(factorySwitch);
		
		factory = new ActorSprite(atlas.createSprite("candy_factory"));
		factory.setPosition(150, 250);
		addActor(factory);

		//Tapeto
		tapisRoulant = new ActorSprite(atlas.createSprite("candy_fan"));
		tapisRoulant.setPosition(190, 100);
		addActor(tapisRoulant);
		
		fanSwitch = new Switch();
		fanSwitch.setPosition(175, 330);
		addActor(fanSwitch);
		
		candy = new FreezingCandy();
		candy.setPosition(260, 230);
		candy.setVisible(false);
		addActor(candy);
		// Moved behind the other children so they are drawn over it.
		candy.toBack();
		
		//Scaletta
		step = new ActorSprite(atlas.createSprite("step_long"));
		step.setPosition(-190, 210);
		addActor(step);
		// Only the size is set here; act moves the rectangle to the step's world position every
		// frame.
		stepArea = new Rectangle().setSize(step.getWidth(), step.getHeight());
		areas.add(stepArea);		
		
		morositas = new Morositas();
		morositas.setPosition(-530, 30);
		morositas.setVisible(false);
		morositas.setScale(0);
		addActor(morositas);
		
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

	@Override
	public void use() {
		// A used switch never regains focus (see Switch.act), so each branch runs at most once and
		// the morositas rectangle is added only once.
		if (factorySwitch.isFocused) {
			factorySwitch.use();
			candy.create();			
			
			morositas.setVisible(true);
			morositas.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
			// The same Rectangle instance is kept, so Morositas can recognise it by identity as
			// the collision area.
			areas.add(morositas.getRectangle());
			
			Sounds.POP.play();
		}
		
		if (fanSwitch.isFocused) {
			fanSwitch.use();
			
			iceEffect.start();			
			candy.freeze();
			level.end();
			
			Sounds.ICE_AIR.play();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		stepArea.setPosition(
				globalPos.x + step.getX(),
				globalPos.y + step.getY());

		//MainChar è vicino a un elemento attivabile?
		if (factorySwitch.isFocused || fanSwitch.isFocused) {
			controls.setAttraction(this);
		}
		else {
			// Clears only its own claim, so it does not drop an attraction set by another object.
			if (controls.getAttraction() == this) {
				controls.clearAttraction();
			}
		}
						
		// The ice effect follows the factory at 227 right and 187 up from its position.
		iceEffect.setPosition(getX() + 227, getY() + 187);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		iceEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	private class Switch extends Group {
		private Sprite switchOn;
		private Sprite switchOff;
		private ActorSprite sw;
		private ActorSprite outline;
		private boolean isFocused, isUsed;
		
		public Switch() {
			switchOn = atlas.createSprite("switch_on");
			switchOff = atlas.createSprite("switch_off");
			sw = new ActorSprite(switchOff);
			addActor(sw);
						
			outline = new ActorSprite(atlas.createSprite("switch_outline"));
			outline.setVisible(false);
			addActor(outline);
		}
		
		public void use() {
			isUsed = true;
			sw.setSprite(switchOn);
			Sounds.SWITCH.play();
		}
		
		public void act(float delta) {
			super.act(delta);
			
			// Focus window example: for a switch at world (400, 300) that is 40 wide, the
			// character's y must lie between 200 and 350 and its horizontal center between 375 and
			// 465.
			if (!isUsed &&
					mainChar.getY() > globalPos.y + getY() - 100 && 
					mainChar.getY() < globalPos.y + getY() + 50 &&
					mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 25&&
					mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + sw.getWidth() + 25) {				
				isFocused = true;	
				outline.setVisible(true);
			}
			else {
				isFocused = false;
				outline.setVisible(false);
			}
		}
	}
	
	private class FreezingCandy extends ActorSprite {
		private Sprite base;
		private Sprite freezing;
		private Sprite frozen;
		private boolean drawEffect;
		
		public FreezingCandy() {
			base = atlas.createSprite("candy_base");
			freezing = atlas.createSprite("candy_freezing");
			frozen = atlas.createSprite("candy_freeze");
			
			setSprite(base);
		}
		
		public void create() {
			setVisible(true);
			// Drops 75 units with a bounce over 1.5 s.
			addAction(Actions.moveBy(0, -75, 1.5f, Interpolation.bounceOut));
		}
		
		public void freeze() {
			setSprite(freezing);
			
			// Timeline: the freezing sprite shows at once. After 2.5 s the frozen sprite and
			// particles appear, then comes a 1 s pause, a 3 s slide right by 140 and a 1.5 s fall
			// by 300. Finally the candy is hidden and the candy man frozen, about 8 s after the
			// call.
			addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable() {				
				@Override
				public void run() {
					setSprite(frozen);
					frozenEffect.start();
					drawEffect = true;
				}
			}), Actions.delay(1), Actions.moveBy(140, 0, 3, Interpolation.pow2), Actions.moveBy(0, -300, 1.5f, Interpolation.pow2In), Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						candyMan.freeze();
					}
				}))
			);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			
			frozenEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);

			if (drawEffect) {
				frozenEffect.draw(batch, Gdx.graphics.getDeltaTime());
			}
		}
	}

	private class Morositas extends ActorSprite {
		private Rectangle area;
		private AnimatedSprite aniSprite;
		
		public Morositas() {
			Animation ani = new Animation(0.1f, atlas.findRegions("morositas"));
			aniSprite = new AnimatedSprite(ani);
			aniSprite.stop();
			setSprite(aniSprite);
			
			area = new Rectangle().setSize(getWidth(), 30);
		}		
		
		public Rectangle getRectangle() {
			return area;
		}
		
		private void bounce() {
			mainChar.jump(750);
			aniSprite.restart();
			Sounds.BOUNCE.play(0.5f);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);

			// The strip spans from 50 to 20 units below the sprite's top edge in world space.
			area.setPosition(globalPos.x + getX(), globalPos.y + getY() + getHeight() - 50);

			// Identity comparison: the character bounces only when its recorded collision area is
			// this very rectangle.
			if (mainChar.isColliding() && mainChar.getCollisionArea() == area) {
				bounce();
			}
		}
	}
}
