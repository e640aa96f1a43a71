/*
 * The candy man's scene in the final level: a throne, a prison, the candy man and a girl as
 * animated sprites, plus ice-explosion and hearts particle effects. Until freeze is called, the
 * candy man laughs every few seconds when the main character is near. freeze plays a timed
 * sequence that freezes him, switches the girl to her positive animation and releases hearts.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class CandyMan extends Attraction {
	private ParticleEffect iceExplosion;
	private ParticleEffect hearts;
	
	private ActorSprite throne;
	private ActorSprite prison;
	
	private AnimatedSprite aniCandyman;
	private ActorSprite candyMan;
	
	private AnimatedSprite aniGirl;
	private ActorSprite girl;
	
	private boolean canLaugh;
	private float interval;
	
	public CandyMan() {
		super(true);

		iceExplosion = game.assetManager.get("data/particle/ice_explosion.p", ParticleEffect.class);
		hearts = game.assetManager.get("data/particle/hearts.p", ParticleEffect.class);
		
		throne = new ActorSprite(atlas.createSprite("throne"));
		addActor(throne);
		
		prison = new ActorSprite(atlas.createSprite("prison"));
		prison.setPosition(300, 350);
		addActor(prison);
		
		//CandyMan
		aniCandyman = new AnimatedSprite();
		Animation ani = new Animation(0.15f, atlas.findRegions("candyman_loop"));
		ani.setPlayMode(Animation.PlayMode.LOOP);
		aniCandyman.addAnimation("loop", ani);		
		// No play mode is set, so this animation and "positive" below use the default and play
		// once rather than loop.
		ani = new Animation(0.1f, atlas.findRegions("candyman_freezing"));
		aniCandyman.addAnimation("freezing", ani);		
		aniCandyman.setAnimation("loop");		
		candyMan = new ActorSprite(aniCandyman);		
		candyMan.setPosition(50, 343);
		addActor(candyMan);
		
		//Girl
		aniGirl = new AnimatedSprite();
		ani = new Animation(0.1f, atlas.findRegions("girl"));
		ani.setPlayMode(Animation.PlayMode.LOOP);
		aniGirl.addAnimation("loop", ani);		
		ani = new Animation(0.15f, atlas.findRegions("girl_positive"));
		aniGirl.addAnimation("positive", ani);		
		aniGirl.setAnimation("loop");		
		girl = new ActorSprite(aniGirl);		
		girl.setPosition(320, 350);
		addActor(girl);
		
		canLaugh = true;
	}
	
	public void freeze() {
		canLaugh = false;
		iceExplosion.start();
		Sounds.EXPLOSION.play();
		
		// Steps run 1.5 s, 3 s and 3.5 s after the call: the candy man's freezing animation, then
		// the girl's positive animation, then the hearts.
		addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {					
			@Override
			public void run() {
				aniCandyman.setAnimation("freezing");
				Sounds.ICE_FREEZE.play();
			}
		}), Actions.delay(1.5f), Actions.run(new Runnable() {					
			@Override
			public void run() {
				aniGirl.setAnimation("positive");
				Sounds.POSITIVE.play();
			}
		}), Actions.delay(0.5f), Actions.run(new Runnable() {					
			@Override
			public void run() {
				hearts.start();
			}
		})));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// Centered on the candy man, 25 below his middle. Each position combines this group's
		// position with the child's.
		iceExplosion.setPosition(getX() + candyMan.getX() + candyMan.getWidth() / 2, 
				getY() + candyMan.getY() + candyMan.getHeight() / 2 - 25);
		
		hearts.setPosition(getX() + girl.getX() + 10, 
				getY() + girl.getY() + 50);
		
		// Checked about every 3 s: the timer resets whether or not the laugh plays, so at 60 fps a
		// nearby character hears it roughly every 181 frames. Any overshoot past 3 is dropped.
		if (interval > 3) {
			interval = 0;
			if (canLaugh) {			
				if (isNearMainChar(500, 500)) {
					Sounds.CANDYMAN_LAUGH.play();	
				}				
			}
		}
		
		interval += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Drawn after the children so the effects appear on top.
		iceExplosion.draw(batch, Gdx.graphics.getDeltaTime());
		hearts.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
