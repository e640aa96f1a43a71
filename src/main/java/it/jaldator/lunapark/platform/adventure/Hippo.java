/*
 * A usable attraction: its lever claims the controls while the main character's centre x is within
 * 50 units of it and the lever is unused. Using it plays the lever animation, turns the hippo's
 * head by -45 degrees about its pivot and grows the hidden candy to full size before making it
 * takeable.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Hippo extends Attraction implements IUsableAttraction {

	private ActorSprite hippo = new ActorSprite(atlas.createSprite("hippo"));
	private ActorSprite head;
	private Lever hippoLever;
	private Candy candy;
	
	public Hippo() {
		addActor(hippo);
		
		head = new ActorSprite(atlas.createSprite("hippo_head"));
		head.setPivot(true);
		// The head turns about (215,70) in its own coordinates.
		head.setOrigin(215, 70);
		head.setPosition(-40, 160);
		addActor(head);
		
		hippoLever = new Lever();
		hippoLever.setPosition(300, 15);
		addActor(hippoLever);
		
		candy = new Candy();
		// Placed near the head and kept hidden at scale 0 until use.
		candy.setPosition(-5, 205);
		candy.setVisible(false);
		candy.setScale(0);
		candy.canTake(false);
		addActor(candy);
		
		// Draws the head above the candy and the lever, so the candy appears from behind it.
		head.toFront();
	}

	private class Lever extends Group {
		private boolean isUsed;
		/**
		 * Lever frames stay stopped until use plays them.
		 */
		private AnimatedSprite aniLever = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("hippo_lever")));
		private ActorSprite lever;
		private ActorSprite leverOutline;
		
		public Lever() {
			aniLever.stop();
			lever = new ActorSprite(aniLever);
			addActor(lever);
			
			leverOutline = new ActorSprite(atlas.createSprite("hippo_lever_outline"));
			leverOutline.setVisible(false);
			addActor(leverOutline);
			
			this.setSize(lever.getWidth(), lever.getHeight());
		}
		
		public void use() {
			isUsed = true;
			aniLever.play();
			Sounds.LEVER.play();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Only x is tested, unlike the Canyon lever, which also needs height.
			if(!isUsed && mainChar.getX()+mainChar.getWidth()/2>globalPos.x+this.getX()-50 && mainChar.getX()+mainChar.getWidth()/2<globalPos.x+this.getX()+this.getWidth()+50) {
				// The controls hold the Hippo, not the lever; Hippo.use forwards to the lever, and
				// once isUsed is set the else branch releases the controls on the next frame.
				controls.setAttraction(Hippo.this);
				leverOutline.setVisible(true);
			}
			else if(controls.getAttraction()==Hippo.this) {
				controls.clearAttraction();
				leverOutline.setVisible(false);
			}
		}
	}
	
	@Override
	public void use() {
		hippoLever.use();
		head.addAction(Actions.rotateBy(-45, 1f));
		// The candy stays in place, grows from 0 to full size over 1 s, then becomes takeable and
		// highlighted.
		candy.addAction(Actions.sequence(Actions.show(), Actions.scaleTo(1, 1, 1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				candy.canTake(true);
				candy.highlight();
			}
		})));
	}
	
}
