/*
 * Three tents stand side by side, one per Contains value, each with a hidden door. A door shows,
 * and its tent is focused, when the character's centre is near it. Using the attraction opens
 * every focused tent and reveals its content: the odalisque animation, a candy or a ticket.
 * Tents.act gathers the tents' focus each frame to claim or release the controls. An opened tent
 * is never focused again.
 */
package it.jaldator.lunapark.platform.arabian;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Tents extends Attraction implements IUsableAttraction {
	
	/**
	 * Declaration order sets the tents' order from left to right.
	 */
	private enum Contains {
		OBELISQUE,
		CANDY,
		TICKET
	}
	
	private boolean isActive;
	private Array<Tent> tents = new Array<Tent>();
	
	private AnimatedSprite aniOdalisque;
	private ActorSprite odalisque;
	private Ticket ticket;
	private Candy candy;
	
	public Tents(Level level) {
		// This places OBELISQUE at x 0, CANDY at 525 and TICKET at 1050.
		for (int x = 0; x < Contains.values().length; x++) {
			Tent tent = new Tent(Contains.values()[x]);
			tent.setPosition(x * 525, 0);
			addActor(tent);
			tents.add(tent);
		}
		
		// Two camel sprites at x 350 and 875 sit between the tents.
		for (int x = 0; x < 2; x++) {
			ActorSprite camels = new ActorSprite(atlas.createSprite("tent_camels"));
			camels.setPosition(x * 525 + 350, 0);
			addActor(camels);
		}
		
		aniOdalisque = new AnimatedSprite(new Animation(0.3f, atlas.findRegions("odalisque")));
		aniOdalisque.stop();
		odalisque = new ActorSprite(aniOdalisque);
		odalisque.setVisible(false);
		// Zero alpha lets the later fadeIn bring the sprite up. It is added to a tent only when
		// that tent opens.
		odalisque.getColor().a = 0;
		
		ticket = new Ticket();
		ticket.setScale(0);
		ticket.setVisible(false);
		ticket.canTake(false);
		// The ticket lives in the level foreground, so openDoor adds this group's x and y to place
		// it.
		level.getForeground().addActor(ticket);

		candy = new Candy();
		candy.setScale(0);
		candy.setVisible(false);
		// The items stay untakeable until their grow animation finishes.
		candy.canTake(false);
		addActor(candy);
	}
	
	@Override
	public void use() {
		for (Tent tent : tents) {
			if (tent.isFocused) tent.openDoor();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// The flag is recomputed from scratch each frame, so it is true only while some tent is
		// focused.
		isActive = false;
		for (Tent tent : tents) {
			if (tent.isFocused) isActive = true;
		}
		
		if (isActive) controls.setAttraction(this);
		else if (controls.getAttraction() == this) controls.clearAttraction();
	}
	
	private class Tent extends Group {
		
		private Contains contains;
		
		private boolean isFocused, isUsed;
		
		private ActorSprite tent;
		private AnimatedSprite aniDoor;
		private ActorSprite door;
		
		public Tent(Contains contains) {
			this.contains = contains;
			tent = new ActorSprite(atlas.createSprite("tent"));
			addActor(tent);
			aniDoor = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("tent_door")));
			aniDoor.stop();
			door = new ActorSprite(aniDoor);
			door.setPosition(145, -5);
			door.setVisible(false);
			addActor(door);
		}
		
		public void openDoor() {
			isUsed = true;
			aniDoor.play();
			switch (contains) {
			case OBELISQUE:
				// After 0.5 s the odalisque fades in over 0.5 s. Then the door is removed, the
				// animation plays and a sound sounds. After 1 s the odalisque is removed from the
				// tent.
				addActor(odalisque);
				odalisque.setPosition(door.getX(), door.getY());
				odalisque.setVisible(true);
				odalisque.addAction(sequence(
						delay(0.5f), fadeIn(0.5f),
						run(new Runnable() {
							@Override
							public void run() {
								aniOdalisque.play();
								door.remove();
								Sounds.HAMMER.play();
							}
						}),
						delay(1),
						Actions.removeActor()
				));
				break;
			case CANDY:
				// The candy is a child of this group, so only the tent x is added. It rises 125
				// px, from y 25 to 150, while scaling from 0 to 1 in 0.5 s.
				candy.setPosition(getX() + door.getX() + 10, 25);
				candy.setVisible(true);
				candy.addAction(sequence(
						parallel(
								scaleTo(1, 1, 0.5f),
								Actions.moveBy(0, 125, 0.5f)
						),
						run(new Runnable() {
							@Override
							public void run() {
								candy.highlight();
								candy.canTake(true);
							}
						})
				));
				Sounds.APPEAR.play();
				break;
			case TICKET:
				ticket.setPosition(Tents.this.getX() + getX() + door.getX() + 10, Tents.this.getY() + 25);
				ticket.setVisible(true);
				ticket.addAction(sequence(
						parallel(
								scaleTo(1, 1, 0.5f),
								Actions.moveBy(0, 125, 0.5f)
						),
						run(new Runnable() {
							@Override
							public void run() {
								ticket.canTake(true);
							}
						})
				));
				Sounds.APPEAR.play();
				break;
			}
			Sounds.ZIPPER.play();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// Focus needs the character's centre within 15 px of either side of the door's span.
			// The shown door serves as the hint.
			if (!isUsed && mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() + door.getX() - 15 && 
					mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + door.getX() + door.getWidth() + 15) {
				isFocused = true;
				door.setVisible(true);
			} else if (!isUsed && controls.getAttraction() == Tents.this) {
				door.setVisible(false);
				isFocused = false;
			} else if (isUsed) {
				isFocused = false;
			}
		}
	}
}
