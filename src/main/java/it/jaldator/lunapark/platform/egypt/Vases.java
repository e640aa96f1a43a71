/*
 * Builds a row of three vases whose lids pop up and fall on a loop, along with a snake, a candy
 * and a ticket. The vases are added at 0, 1 and 2 seconds, so their loops run out of phase. On
 * each pop, boom bumps the vase body and does two things: the candy vase makes the candy takeable,
 * and the snake vase restarts the snake animation half a second later. The candy becomes
 * untakeable once that lid has landed. The ticket lives in the level's background layer, so act
 * moves it with this group until it is picked up.
 */
package it.jaldator.lunapark.platform.egypt;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Vases extends Attraction {

	private ActorSprite snake;
	/**
	 * This is a field initializer, so it relies on atlas being ready before the constructor body
	 * runs. Each frame lasts 0.09 s.
	 */
	private AnimatedSprite aniSnake = new AnimatedSprite(new Animation(0.09f, atlas.findRegions("snake")));
	private Vase vase1, vase2, vase3;
	private Candy candy;
	private Ticket ticket;
	
	public Vases(Level level) {
		// Held still until the snake vase's boom restarts it.
		aniSnake.stop();
		snake = new ActorSprite(aniSnake);
		snake.setY(-50);
		addActor(snake);
		
		candy = new Candy();
		candy.canTake(false);
		candy.setPosition(290, 200);
		candy.highlight();
		addActor(candy);
		
		ticket = new Ticket();
		ticket.setPosition(0, 200);
		// Placed in another layer rather than in this group, so act must place it in level
		// coordinates each frame.
		level.getBackground().addActor(ticket);
		
		// Only vase1 has the snake and only vase2 has the candy. vase3 just pops.
		vase1 = new Vase("1", false, true);
		addActor(vase1);
		
		vase2 = new Vase("2", true, false);
		vase2.setPosition(250, 0);
		// Adding vase2 late also delays the start of its forever action, which offsets its candy
		// window by one second.
		addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				addActor(vase2);				
			}
		})));
		
		vase3 = new Vase("3", false, false);
		vase3.setPosition(500, 0);
		addAction(Actions.delay(2, Actions.run(new Runnable() {
			@Override
			public void run() {
				addActor(vase3);				
			}
		})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Keeps the ticket 537 to the right of and 200 above the group origin until it is taken.
		if(!ticket.isTaken())
			ticket.setPosition(getX()+537, getY()+200);
	}
	
	/**
	 * Inner class so each vase can reach the outer candy, snake and aniSnake.
	 */
	private class Vase extends Group {
		
		private boolean hasCandy, hasSnake;
		private ActorSprite body, head;
		
		public Vase(String id, boolean hasCandy, boolean hasSnake) {
			this.hasCandy = hasCandy; 
			this.hasSnake = hasSnake;
			
			body = new ActorSprite(atlas.createSprite("vase_bottom"));
			addActor(body);
			
			head = new ActorSprite(atlas.createSprite("vase_head"+id));
			head.setPosition(21f, 185f);
			addActor(head);
			
			// One cycle lasts 4 s: boom, 1.5 s up by 125, 1.5 s down, disable candy, then 1 s
			// wait. The candy is therefore takeable for about 3 s of every 4.
			head.addAction(Actions.forever(Actions.sequence(
					Actions.run(new Runnable() {
						@Override
						public void run() {
							boom();
						}
					}),
					Actions.moveBy(0, 125f, 1.5f, Interpolation.elasticOut),
					Actions.moveBy(0, -125f, 1.5f, Interpolation.elasticIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if(hasCandy)
								candy.canTake(false);
						}
					}),
					Actions.delay(1.0f)
			)));
		}
		
		/**
		 * Runs at the start of every lid cycle. It scales the body to 1.1 and back over 0.2 s.
		 */
		private void boom() {
			body.addAction(Actions.sequence(
					Actions.scaleTo(1.1f, 1.1f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f)
				)
			);
			
			if(hasCandy)
				candy.canTake(true);
			
			if(hasSnake)
				snake.addAction(Actions.sequence(
						Actions.delay(0.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								aniSnake.restart();
							}
						})
				));
			
			if(globalPos.x != 0 && isNearMainChar(500, 900)) {
				// Played at default volume, unlike the 0.5 used for pops elsewhere.
				Sounds.POP.play();
			}
		}
	}
}
