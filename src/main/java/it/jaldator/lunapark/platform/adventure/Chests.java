/*
 * Shows three chests 250 units apart; the first always holds a skeleton, and exactly one of the
 * other two holds the candy, chosen at random. Each unopened chest counts as focused while the
 * main character's centre x is over it; the group claims the controls while any chest is focused,
 * and use opens every focused chest. Opening plays the chest animation and, for the candy chest,
 * lifts the candy out of it.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Chests extends Attraction implements IUsableAttraction {
	
	private boolean haveChestFocused;
	private Array<Chest> chests = new Array<Chest>();
	private Candy candy;
	
	public Chests() {
		chests.add(new Chest(false));
		// true puts the candy in chest 1, false puts it in chest 2.
		boolean hasCandy = MathUtils.randomBoolean();
		chests.add(new Chest(hasCandy));
		chests.add(new Chest(!hasCandy));
		for(int i=0; i<3; i++) {
			// Chests sit at x 0, 250 and 500.
			chests.get(i).setPosition(i*250, 0);
			addActor(chests.get(i));
		}
		// One candy shared by the group; it is only placed when the candy chest opens.
		candy = new Candy();
		candy.setVisible(false);
		candy.setScale(0);
		candy.canTake(false);
		addActor(candy);
	}

	private class Chest extends Group {
		private boolean isFocused;
		private boolean isOpened;
		private boolean hasCandy;
		private AnimatedSprite aniChest;
		private ActorSprite chest;
		private ActorSprite chestOutline;
		
		public Chest(boolean hasCandy) {
			this.hasCandy = hasCandy;
			String name = "";
			if(hasCandy)
				name = "chest";
			else
				name = "chest_skeleton";
			// The candy chest uses the chest regions, the others chest_skeleton; the animation
			// stays stopped until open.
			aniChest = new AnimatedSprite(new Animation(0.1f, atlas.findRegions(name)));
			aniChest.stop();
			chest = new ActorSprite(aniChest);
			addActor(chest);
			
			chestOutline = new ActorSprite(atlas.createSprite("chest_outline"));
			chestOutline.setVisible(false);
			addActor(chestOutline);
			
			this.setSize(chest.getWidth(), chest.getHeight());
		}
		
		public void open() {
			aniChest.play();
			isOpened = true;
			if(hasCandy) {
				// Starts 25 units inside the chest, then rises 150 units while growing to full
				// size over 0.25 s before it can be taken.
				candy.setPosition(this.getX()+25, this.getY()+25);
				candy.addAction(Actions.sequence(Actions.show(), Actions.run(new Runnable() {
					@Override
					public void run() {
						Sounds.APPEAR.play();
					}
				}), Actions.parallel(Actions.moveBy(0, 150, 0.25f), Actions.scaleTo(1, 1, 0.25f)), Actions.run(new Runnable() {
					@Override
					public void run() {
						candy.canTake(true);
						candy.highlight();
					}
				})));
			}
			Sounds.DOOR_SQUEAK.play();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Only x is tested; an opened chest never refocuses, so use cannot open it again, and
			// the controls are released on the next frame.
			if(!isOpened && mainChar.getX()+mainChar.getWidth()/2>globalPos.x+this.getX() && mainChar.getX()+mainChar.getWidth()/2<globalPos.x+this.getX()+this.getWidth()) {
				isFocused = true;
				chestOutline.setVisible(true);
			}
			else {
				isFocused = false;
				chestOutline.setVisible(false);
			}
		}
	}

	@Override
	public void use() {
		for(Chest c : chests) {
			if(c.isFocused) {
				c.open();
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Rebuilt on every frame from the chests' flags.
		haveChestFocused = false;
		for(Chest c : chests) {
			if(c.isFocused)
				haveChestFocused = true;
		}
		if(haveChestFocused)
			controls.setAttraction(this);
		else if(controls.getAttraction()==this)
			controls.clearAttraction();
	}
}
