/*
 * Builds a climbable ice cream attraction: a tall ice cream sprite and five coloured steps, each
 * with a collision rectangle, registered with the main character as climbable. Each frame act
 * moves those rectangles to follow the attraction and zeroes the level's velocity when the
 * character pushes into the sides of the cone. A highlighted candy is placed on top only when the
 * current word is longer than five characters.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class IceCream extends Attraction implements IClimbableAttraction
{
	private Level level;
	/**
	 * Index 0 is the standing area on top of the ice cream; index i + 1 holds the area for steps
	 * index i, which act relies on.
	 */
	private Array<Rectangle> areas;
	private Array<ActorSprite> steps;
	private ActorSprite iceCream;
	private Candy candy;
	
	public IceCream(Level level)
	{
		this.level = level;
		
		areas = new Array<Rectangle>();
		steps = new Array<ActorSprite>();
		
		iceCream = new ActorSprite(atlas.createSprite("ice_cream"));
		this.addActor(iceCream);
		// Only the size is set here; act places it 530 above the attraction's position every
		// frame.
		areas.add(new Rectangle().setSize(iceCream.getWidth(), 50));
		
		ActorSprite step = new ActorSprite(atlas.createSprite("step_brown"));
		step.setPosition(-100, 75);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_yellow"));
		step.setPosition(-250, 175);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_pink"));
		step.setPosition(-300, 325);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_green"));
		step.setPosition(-325, 470);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_brown"));
		step.setPosition(-200, 600);
		steps.add(step);
		
		for (ActorSprite lpStep : steps)
		{
			addActor(lpStep);
			areas.add(new Rectangle().setSize(lpStep.getWidth(), lpStep.getHeight() - 10));
		}
		
		String word = ((PlatformScreen)game.getScreen()).getCurrentWord();
		// A six-letter word gets the candy on top; a five-letter word does not.
		if (word.length() > 5)
		{
			candy = new Candy();
			candy.setPosition(150, 750);
			candy.highlight();
			this.addActor(candy);
		}
		
		mainChar.registerClimbable(this);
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
	
	public Array<ActorSprite> getSteps()
	{
		return steps;
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		areas.get(0).setPosition(globalPos.x, globalPos.y + 530);
		for (int i = 0; i < steps.size; i++)
		{
			areas.get(i + 1).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
		
		// Two height bands, below 200 and below 550, each blocking movement into the cone. Moving
		// right is stopped when the right edge is in the left band, and moving left when the left
		// edge is in the right band. For example, a right edge at globalPos.x + 140 with velocity
		// 3 and Y below globalPos.y + 200 sets the velocity to 0.
		if (mainChar.getY() < globalPos.y + 200)
		{
			if (((mainChar.getX() + mainChar.getWidth() > globalPos.x + 125 && mainChar.getX() + mainChar.getWidth() < globalPos.x + 150) && level.getVelocity() > 0) ||
				((mainChar.getX() < globalPos.x + 300 && mainChar.getX() > globalPos.x + 275) && level.getVelocity() < 0))
			{
				level.setVelocity(0);
			}
		}
		else if (mainChar.getY() < globalPos.y + 550)
		{
			// The upper band is wider: the right edge is blocked from x + 25 to x + 150, and the
			// left edge from 100 to 25 inside the sprite's width.
			if (((mainChar.getX() + mainChar.getWidth() > globalPos.x + 25  && mainChar.getX() + mainChar.getWidth() < globalPos.x + 150) && level.getVelocity() > 0) ||
				((mainChar.getX() < globalPos.x + iceCream.getWidth() - 25 && mainChar.getX() > globalPos.x + iceCream.getWidth() - 100) && level.getVelocity() < 0))
			{
				level.setVelocity(0);
			}
		}
	}
}
