/*
 * A cave with a door the player opens by using it. Door.act() stops forward scrolling while the
 * closed door is reached. It offers the cave as the current usable attraction when the character's
 * center is 150 to 250 units left of the door. use() opens the door, shows a speech balloon and
 * blocks the level until the balloon fades. A highlighted candy sits on the step only when the
 * current word is longer than four characters.
 */
package it.jaldator.lunapark.platform.arabian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Cave extends Attraction implements IUsableAttraction {
	/**
	 * Kept for block and unblock, for the scroll velocity, and as the parent the balloon is added
	 * to.
	 */
	private Level level;

	private ParticleEffect rocks;
	private ActorSprite cave;
	private ActorSprite step;
	private Door door;
	private ActorSprite balloon;
	private boolean hasCandy;
	private Candy candy;
	
	public Cave(Level level) {
		this.level = level;
		
		rocks = game.assetManager.get("data/particle/rocks.p", ParticleEffect.class);
		
		cave = new ActorSprite(atlas.createSprite("alibaba_cave"));
		addActor(cave);
		
		step = new ActorSprite(atlas.createSprite("alibaba_step"));
		step.setPosition(500, 0);
		addActor(step);

		door = new Door();
		door.setPosition(-30, -30);
		addActor(door);
		
		balloon = new ActorSprite(atlas.createSprite("alibaba_balloon"));
		// The balloon is not a child of the cave; use() adds it to the level next to the
		// character.
		balloon.setVisible(false);
		
		String currentWord = ((PlatformScreen)game.getScreen()).getCurrentWord();
		// A five-letter word gets the candy; a four-letter word does not.
		if (currentWord.length() > 4) {
			hasCandy = true;
			
			candy = new Candy();
			candy.setPosition(step.getX() - 13, step.getY() + 93);
			candy.highlight();
			addActor(candy);
		}
	}

	public boolean hasCandy() {
		return hasCandy;
	}
	
	@Override
	public void use() {
		door.open();
		
		mainChar.lookRight();
		mainChar.stop();
		mainChar.cancelUse();
		// The block lasts for the balloon's 0.25 + 0.5 + 0.25 = 1 s sequence. The level is
		// unblocked before the balloon removes itself.
		level.block();

		level.addActor(balloon);
		balloon.setPosition(mainChar.getX() + 100, mainChar.getY()+90);
		balloon.setVisible(true);
		// Alpha starts at 0 so fadeIn begins fully transparent.
		balloon.getColor().a = 0;
		balloon.addAction(Actions.sequence(
				Actions.fadeIn(.25f),
				Actions.delay(.5f),
				Actions.fadeOut(.25f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						level.unblock();
					}
				}),
				Actions.removeActor()
				));
		
		Sounds.TALK.play();
	}
	
	private class Door extends Group {
		private boolean isOpen;
		private ActorSprite door = new ActorSprite(atlas.createSprite("alibaba_door"));
		private ActorSprite doorOutline;
		
		public Door() {
			addActor(door);

			doorOutline = new ActorSprite(atlas.createSprite("alibaba_door_outline"));
			doorOutline.setVisible(false);
			addActor(doorOutline);
		}
		
		public void open() {
			isOpen = true;
			
			// The rocks effect restarts 2.5 s in, while the door is still sliding up (it moves
			// from 0.5 s to 3.5 s).
			addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
				@Override
				public void run() {
					rocks.reset();
				}
			})));
			
			door.addAction(Actions.sequence(Actions.delay(.5f), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							Sounds.STONE_DRAG_LONG.play();
						}
					}), 
					Actions.moveBy(0, 150, 3, Interpolation.pow2In)));
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);

			// While the door is closed, forward scrolling stops once the character's right edge
			// passes the door's world x. Moving backward is still allowed.
			if(!isOpen && mainChar.getX() + mainChar.getWidth() > globalPos.x + getX() && 
					level.getVelocity() > 0)
				level.setVelocity(0);
			
			// For example, with the door at world x 1000, the cave is offered while the
			// character's center lies between 750 and 850.
			if(!isOpen && 
					mainChar.getX() + mainChar.getWidth()/2 > globalPos.x + getX() - 250 && 
					mainChar.getX() + mainChar.getWidth()/2 < globalPos.x + getX() - 150) {
				doorOutline.setVisible(true);
				controls.setAttraction(Cave.this);
			}
			else if(controls.getAttraction() == Cave.this) {
				doorOutline.setVisible(false);
				controls.clearAttraction();
			}
			
			rocks.setPosition(getX() + door.getX() + 50, getY() + door.getY() + 30);
		}

	    @Override
		public void draw(Batch batch, float parentAlpha) {
			// Drawn before the door sprites so the rocks appear behind them.
			rocks.draw(batch, Gdx.graphics.getDeltaTime());

			super.draw(batch, parentAlpha);
		}
	}
}
