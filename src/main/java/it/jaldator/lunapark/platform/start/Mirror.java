/*
 * Builds a mirror wall with seven glare sprites, a hidden broken-mirror animation and a hidden
 * candy that cannot be taken. Each glare fades in once when the character's centre enters it and
 * fades out after the character leaves. Before use, standing over the broken-mirror spot shows a
 * faint candy and claims the controls. use() breaks the mirror, restarts the shard particles and,
 * after one second, pops the candy up and makes it takable. The particle effect is positioned in
 * act and drawn over the group in draw.
 */
package it.jaldator.lunapark.platform.start;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Mirror extends Attraction implements IUsableAttraction {
	
	private LunaPark game = (LunaPark)Gdx.app.getApplicationListener();
	private ParticleEffect fragments;
	private ActorSprite mirror, candyMirror;
	private AnimatedSprite aniMirror;
	private Candy candy;
	/**
	 * Set by use(); once true, act stops showing the candy preview and releases the controls.
	 */
	private boolean isUsed;
	
	public Mirror() {
		super();
		
		fragments = game.assetManager.get("data/particle/fragments.p", ParticleEffect.class);
		
		mirror = new ActorSprite(atlas.createSprite("mirror"));
		addActor(mirror);

		Glare glare1 = new Glare("mirror_glare1");
		glare1.setPosition(80, 1);
		addActor(glare1);
		Glare glare2 = new Glare("mirror_glare2");
		glare2.setPosition(132, 1);
		addActor(glare2);
		Glare glare3 = new Glare("mirror_glare3");
		glare3.setPosition(232, 1);
		addActor(glare3);
		Glare glare4 = new Glare("mirror_glare4");
		glare4.setPosition(318, 1);
		addActor(glare4);
		Glare glare5 = new Glare("mirror_glare5");
		glare5.setPosition(356, 1);
		addActor(glare5);
		Glare glare6 = new Glare("mirror_glare6");
		glare6.setPosition(720, 1);
		addActor(glare6);
		Glare glare7 = new Glare("mirror_glare7");
		glare7.setPosition(858, 1);
		addActor(glare7);
		
		aniMirror = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("mirror_broken")));
		// Stopped and hidden until use() shows and plays it.
		aniMirror.stop();
		candyMirror = new ActorSprite(aniMirror);
		candyMirror.setPosition(589, 1);
		candyMirror.setVisible(false);
		addActor(candyMirror);
		
		candy = new Candy();
		candy.setPosition(625, 115);
		candy.setVisible(false);
		// The candy is present but cannot be taken until use()'s sequence allows it.
		candy.canTake(false);
		addActor(candy);
	}
	
	@Override
	public void use() {
		isUsed = true;
		// Brought to front so the breaking animation draws over the mirror and glares.
		candyMirror.toFront();
		candyMirror.setVisible(true);
		aniMirror.play();
		// Restarts the shard effect from its beginning.
		fragments.reset();
		
		// After 1s the candy is set to scale 0 and full alpha, replacing the 0.3 preview, and
		// becomes takable. It then grows to full size while rising 50 over 0.25s, and is finally
		// highlighted.
		candy.addAction(sequence(
			delay(1.0f),
			scaleTo(0, 0),
			alpha(1),
			run(new Runnable() {
				public void run() {
					candy.toFront();
					candy.canTake(true);
					Sounds.APPEAR.play();
				}
			}),
			parallel(scaleTo(1, 1, 0.25f), Actions.moveBy(0, 50, 0.25f)),
			run(new Runnable() {
				public void run() {
					candy.highlight();
				}
			}))
		);
		
		Sounds.GLASS_BROKEN.play();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(!isUsed) {
			// The character's centre must be more than 5 units inside either edge of the
			// broken-mirror sprite, in global coordinates.
			if ((mainChar.getX() + mainChar.getWidth() / 2) > globalPos.x + candyMirror.getX() + 5 && (mainChar.getX() + mainChar.getWidth() / 2) < globalPos.x + candyMirror.getX() + candyMirror.getWidth() - 5) {
				showCandyGlare(true);
				controls.setAttraction(this);
			} else {
				showCandyGlare(false);
				if(controls.getAttraction() == this) controls.clearAttraction();
			}
		} else {
			if(controls.getAttraction() == this) controls.clearAttraction();
		}

		// Uses local getX/getY plus (690, 160), not globalPos, because the effect is drawn with
		// the group's batch.
		fragments.setPosition(getX() + 690, getY() + 160);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Passes the frame delta so the effect advances as it is drawn.
		fragments.draw(batch, Gdx.graphics.getDeltaTime());
	}
	
	private void showCandyGlare(boolean show) {
		// Resets alpha to 0.3 on every call, so the candy shows as a faint preview before use.
		candy.getColor().a = 0.3f;
		candy.setVisible(show);
	}
	
	private class Glare extends ActorSprite {
		
		public Glare(String name) {
			super();
			
			setSprite(atlas.createSprite(name));
			setVisible(false);
			// Starts hidden at alpha 0, so the first fade goes from 0 to 0.75 over 0.15s.
			getColor().a = 0;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			if((mainChar.getX() + mainChar.getWidth() / 2) > globalPos.x + getX() + 5 && (mainChar.getX() + mainChar.getWidth() / 2) < globalPos.x + getX() + getWidth() - 5) {
				// The isVisible check makes the fade-in and the quiet click fire once per entry.
				if(!isVisible()) {
					setVisible(true);
					addAction(alpha(0.75f, 0.15f));
					Sounds.CLICK_LEVEL.play(0.1f);
				}
			} else {
				// The fade-out starts only when no action runs, so it does not cut a fade-in or
				// stack up. hide() then makes the next entry fade in again.
				if(isVisible() && getActions().size == 0) {
					addAction(sequence(
						fadeOut(0.15f),
						hide())
					);
				}
			}
		}
	}
}
