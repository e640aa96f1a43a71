/*
 * Builds a dunk-tank attraction. Before use, two short poles form a platform above the tank. When
 * the character hits the target, use swings the poles open, appends a landing area inside the tank
 * and makes the candy takeable. act then runs four states. While falling, the velocity is held at
 * zero and the water is drawn in front; landing on the added area splashes. Landing on the lowered
 * platform area then pops the extra area and returns the water to this group.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.utils.ActorSprite;

public class Tank extends Attraction implements IClimbableAttraction, IUsableAttraction
{
	private Level level;
	/**
	 * Index 0 is the pole platform and indices 1 and 2 the steps. use appends a landing area at
	 * the end, which the AFTER state pops.
	 */
	private Array<Rectangle> areas;
	private Array<ActorSprite> steps;
	
	/**
	 * Added to the level's foreground and moved to this attraction's position every frame, so
	 * actors placed in it draw in front.
	 */
	private Group frontLayer;
	
	private ActorSprite tank;
	private Target tankTarget;
	private ActorSprite poleSx;
	private ActorSprite poleDx;
	private ActorSprite stepSx;
	private ActorSprite stepDx;
	private Candy candy;
	private ActorSprite water;
	
	private Status status;
	
	public Tank(Level level)
	{
		this.level = level;
		
		areas = new Array<Rectangle>();
		steps = new Array<ActorSprite>();
		
		frontLayer = new Group();
		level.getForeground().addActor(frontLayer);
		
		tank = new ActorSprite(atlas.createSprite("tank"));
		addActor(tank);
		
		tankTarget = new Target();
		tankTarget.setPosition(115, 400);
		addActor(tankTarget);
		
		poleSx = new ActorSprite(atlas.createSprite("tank_pole_long"));
		poleSx.setOrigin(10, 10);
		poleSx.setPivot(true);
		poleSx.setPosition(40, 150);
		addActor(poleSx);
		
		poleDx = new ActorSprite(atlas.createSprite("tank_pole_long"));
		poleDx.setOrigin(10, 10);
		poleDx.setPivot(true);
		poleDx.setPosition(245, 150);
		addActor(poleDx);
		
		stepSx = new ActorSprite(atlas.createSprite("tank_pole_short"));
		stepSx.setOrigin(10, 10);
		stepSx.setPivot(true);
		stepSx.setPosition(40, 290);
		// The short poles are rotated to lie flat as a platform; use rotates each a further 90
		// degrees in the same direction to open it.
		stepSx.rotateBy(-90);
		addActor(stepSx);
		
		stepDx = new ActorSprite(atlas.createSprite("tank_pole_short"));
		stepDx.setOrigin(10, 10);
		stepDx.setPivot(true);
		stepDx.setPosition(245, 287);
		stepDx.rotateBy(90);
		addActor(stepDx);
		
		ActorSprite step = new ActorSprite(atlas.createSprite("step_brown"));
		step.setPosition(290, 50);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_green"));
		step.setPosition(350, 175);
		steps.add(step);
		
		// The width is twice the short pole's height, covering both poles when they lie flat.
		areas.add(new Rectangle().setSize(stepSx.getHeight() * 2, 50));
		
		for (ActorSprite lpStep : steps)
		{
			addActor(lpStep);
			areas.add(new Rectangle().setSize(lpStep.getWidth(), lpStep.getHeight() - 10));
		}
		
		mainChar.registerClimbable(this);
		
		candy = new Candy();
		candy.setPosition(90, 30);
		candy.highlight();
		candy.canTake(false);
		addActor(candy);
		
		water = new ActorSprite(atlas.createSprite("tank_water"));
		addActor(water);
		
		status = Status.BEFORE;
	}
	
	@Override
	public void use()
	{
		// Guarded, so only the first use call has any effect.
		if (!tankTarget.isUsed)
		{
			tankTarget.use();
			candy.canTake(true);
			stepSx.addAction(Actions.rotateBy(-90, 0.5f));
			stepDx.addAction(Actions.rotateBy(90, 0.5f));
			// Landing area of 150 by 45; act places it at x + 80, 20 below the tank's origin, and
			// it is reached through areas.peek().
			areas.add(new Rectangle().setSize(150, 45));
			status = Status.FALLING;
		}
	}
	
	@Override
	public Array<Rectangle> getAreas()
	{
		return areas;
	}
	
	@Override
	public Array<Segment> getSegments()
	{
		return null;
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);

		frontLayer.setPosition(getX(), getY());
		
		for (int i = 0; i < steps.size; i++)
		{
			areas.get(i + 1).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }

		switch (status)
		{
			case BEFORE:
			{
				areas.first().setPosition(globalPos.x + 40, globalPos.y + 250);
				break;
			}
			case FALLING:
			{
				// The platform area is moved 1000 up so the character drops through the opened
				// poles.
				areas.first().setPosition(globalPos.x + 40, globalPos.y + 1000);
				areas.peek().setPosition(globalPos.x + 80, globalPos.y - 20);
				level.setVelocity(0);
				// Adding the water to frontLayer takes it out of this group, so it is drawn over
				// the falling character.
				frontLayer.addActor(water);
				if (mainChar.isColliding() && mainChar.getCollisionArea() == areas.peek())
				{
					level.getBackground().splash(170);
					status = Status.AFTER;
					Sounds.SPLASH.play();
				}
				break;
			}
			case AFTER:
			{
				level.setVelocity(0);
				// The platform is lowered to 110; touching it after the splash removes the landing
				// area and ends the sequence.
				areas.first().setPosition(globalPos.x + 40, globalPos.y + 110);
				if (mainChar.isColliding() && mainChar.getCollisionArea() == areas.first())
				{
					areas.pop();
					status = Status.DONE;
				}
				break;
			}
			case DONE:
			{
				areas.first().setPosition(globalPos.x + 40, globalPos.y + 110);
				// Moves the water back into this group, behind whatever the foreground layer
				// draws.
				addActor(water);
				break;
			}
		}
	}
	
	private class Target extends Group
	{
		private boolean isUsed;
		private Sprite targetOff;
		private Sprite targetOn;
		private ActorSprite target;
		private ActorSprite targetOutline;
		
		public Target()
		{
			targetOff = atlas.createSprite("tank_target");
			targetOn = atlas.createSprite("tank_target_pressed");
			
			target = new ActorSprite(targetOff);
			addActor(target);
			
			targetOutline = new ActorSprite(atlas.createSprite("tank_target_outline"));
			targetOutline.setVisible(false);
			addActor(targetOutline);
			
			setSize(target.getWidth(), target.getHeight());
		}
		
		public void use()
		{
			isUsed = true;
			target.setSprite(targetOn);
			Sounds.SWITCH.play();
		}
		
		@Override
		public void act(float delta)
		{
			super.act(delta);
			
			// The outline shows when the character's horizontal centre is within 10 of the
			// target's sides and its Y is at most 10 below the target's bottom. For example, if
			// the target is 100 wide, centres from globalPos.x + 105 to globalPos.x + 225 count.
			if (!isUsed && (mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 10 && mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() + 10) && mainChar.getY() > globalPos.y + getY() - 10)
			{
				controls.setAttraction(Tank.this);
				targetOutline.setVisible(true);
			}
			else if (controls.getAttraction() == Tank.this)
			{
				targetOutline.setVisible(false);
				controls.clearAttraction();
			}
		}
	}
	
	private enum Status
	{
		BEFORE, FALLING, AFTER, DONE
	}
}
