/*
 * A lamp that the player can use three times. Each use steps the lamp's counter and plays a longer
 * genie animation. The third use marks the lamp used, plays the full animation and then its
 * reverse, and reveals a candy that drops to the ground. Two particle effects are moved to the
 * lamp on each use and drawn behind the children every frame. The lamp's own act claims the
 * controls while the character stands near it.
 */
package it.jaldator.lunapark.platform.arabian;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Genie extends Attraction implements IUsableAttraction {
	
	/**
	 * Both effects are restarted with reset in Lamp.use and advanced in draw by the frame delta.
	 */
	private ParticleEffect lampEffect = game.assetManager.get("data/particle/genie.p", ParticleEffect.class); 
	private ParticleEffect smoke = game.assetManager.get("data/particle/smoke.p", ParticleEffect.class); 
	
	private Lamp lamp;
	private ActorSprite genie;
	private AnimatedSprite aniGenie = new AnimatedSprite();
	private Candy candy;
	
	public Genie() {
		// Frames 1-2-3-2-1 at 0.1 s each last 0.5 s, the same as the delay before the first use
		// hides the genie.
		Animation firstAnimation = new Animation(0.1f,
				atlas.findRegion("genie", 1),
				atlas.findRegion("genie", 2),
				atlas.findRegion("genie", 3),
				atlas.findRegion("genie", 2),
				atlas.findRegion("genie", 1)
		);
		aniGenie.addAnimation("first", firstAnimation);
		// Eleven frames at 0.1 s run 1.1 s on the second use.
		Animation secondAnimation = new Animation(0.1f,
				atlas.findRegion("genie", 1),
				atlas.findRegion("genie", 2),
				atlas.findRegion("genie", 3),
				atlas.findRegion("genie", 4),
				atlas.findRegion("genie", 5),
				atlas.findRegion("genie", 6),
				atlas.findRegion("genie", 5),
				atlas.findRegion("genie", 4),
				atlas.findRegion("genie", 3),
				atlas.findRegion("genie", 2),
				atlas.findRegion("genie", 1)
		);
		aniGenie.addAnimation("second", secondAnimation);
		Animation thirdAnimation = new Animation(0.1f, atlas.findRegions("genie"));
		aniGenie.addAnimation("third", thirdAnimation);
		// The same atlas frames as "third", played backwards so the genie shrinks back before it
		// is hidden.
		Animation finalAnimation = new Animation(0.1f, atlas.findRegions("genie"));
		finalAnimation.setPlayMode(Animation.PlayMode.REVERSED);
		aniGenie.addAnimation("final", finalAnimation);
		
		genie = new ActorSprite(aniGenie); 
		genie.setPosition(0, 73);
		genie.setVisible(false);
		addActor(genie);
		
		lamp = new Lamp();
		lamp.setPosition(73, 0);
		addActor(lamp);
		
		candy = new Candy();
		candy.setPosition(-25, 275);
		candy.setVisible(false);
		addActor(candy);
	}
	
	@Override
	public void use() {
		lamp.use();
		// The counter is incremented inside lamp.use, so this reads the value after the current
		// use, and the candy reveal runs once, on the third call.
		if (lamp.uses == 3) {
			candy.setVisible(true);
			// The candy starts at zero scale, grows with a swing after 1 s and is highlighted.
			// After another second it bounces 290 px down, from y 275 to -15 in this group.
			candy.setScale(0, 0);
			candy.addAction(sequence(
					delay(1f),
					scaleTo(1, 1, 0.25f, Interpolation.swingOut),
					run(new Runnable() {
						@Override
						public void run() {
							candy.highlight();
						}
					}),
					delay(1), Actions.moveBy(0, -290, 1.5f, Interpolation.bounceOut)
			));
		}
		// Stage position of the effects is this attraction's position plus the lamp offset plus
		// (10, 70). It is set after lamp.use has reset them.
		lampEffect.setPosition(getX() + lamp.getX() + 10, getY() + lamp.getY() + 70);
		smoke.setPosition(getX() + lamp.getX() + 10, getY() + lamp.getY() + 70);
	}
	
	private class Lamp extends Group {
		
		private boolean isUsed;
		private int uses;
		
		private ActorSprite lamp = new ActorSprite(atlas.createSprite("lamp"));
		private ActorSprite lampOutline;
		
		public Lamp() {
			addActor(lamp);
			lampOutline = new ActorSprite(atlas.createSprite("lamp_outline"));
			lampOutline.setVisible(false);
			addActor(lampOutline);
			setSize(lamp.getWidth(), lamp.getHeight());
		}
		
		public void use() {
			// The pre-increment makes the first call take case 1. Values above 3 match no case and
			// do nothing.
			switch (++uses) {
			case 1:
				smoke.reset();
				aniGenie.setAnimation("first");
				// The animated sprite is attached only here. Later cases only switch animations on
				// the same object.
				genie.setSprite(aniGenie);
				genie.setVisible(true);
				genie.addAction(delay(0.5f, visible(false)));
				Sounds.SMOKE.play();
				break;
			case 2:
				smoke.reset();
				aniGenie.setAnimation("second");
				genie.setVisible(true);
				genie.addAction(delay(1f, visible(false)));
				Sounds.SMOKE.play();
				break;
			case 3:
				lampEffect.reset();
				aniGenie.setAnimation("third");
				genie.setVisible(true);
				// Setting this stops act from offering the lamp to the controls again.
				isUsed = true;
				genie.addAction(sequence(
						delay(2.5f),
						run(new Runnable() {
							@Override
							public void run() {
								aniGenie.setAnimation("final");
							}
						}),
						delay(1f), visible(false)
				));
				Sounds.GENIE_APPEAR.play();
				break;
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// Focus needs an unused lamp and a hidden genie, so input is blocked while an
			// animation plays. The character's horizontal centre must also be within 50 px of
			// either side of the lamp. Example: with globalPos.x 1000 and the lamp at x 73, the
			// band runs from 1023 to 1123 plus the lamp width.
			if (!isUsed && !genie.isVisible() &&
					mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 50 && 
					mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() + 50) {
				controls.setAttraction(Genie.this);
				lampOutline.setVisible(true);
			} else if (controls.getAttraction() == Genie.this) {
				controls.clearAttraction();
				lampOutline.setVisible(false);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The effects are drawn before the children, so they appear behind the lamp and genie.
		smoke.draw(batch, Gdx.graphics.getDeltaTime());
		lampEffect.draw(batch, Gdx.graphics.getDeltaTime());
		super.draw(batch, parentAlpha);
	}
}
