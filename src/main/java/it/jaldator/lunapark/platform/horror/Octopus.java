/*
 * A rotating octopus ride whose eight cages circle a common centre and serve as platforms. act
 * lowers a shared angle alfa by 10 degrees per second, rotates the body sprite, and loops a metal
 * sound while the character is near. Each cage then recomputes its place on the circle, moves its
 * collision strip and carries the character when it stands on that strip. The rectangles in
 * collisionAreas are the cages' own area objects, so cage updates reach getAreas directly.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

/**
 * Giostra a polipo con 8 gabbie rotanti su cui si può salire; in alto c'è una caramella
 */

public class Octopus extends Attraction implements IClimbableAttraction
{
	/**
	 * Rotation in degrees; it only decreases, so the cages turn clockwise.
	 */
	private float alfa;
	private Vector2 center;
	private float radius;
	private Array<Cage> cages;
	private Array<Rectangle> collisionAreas;
	private ActorSprite rod;
	private ActorSprite octopus;
	private ActorSprite head;
	private Candy candy;

	public Octopus()
	{
		center = new Vector2();
		cages = new Array<Cage>();
		collisionAreas = new Array<Rectangle>();

        rod = new ActorSprite(atlas.createSprite("octopus_rod"));
        rod.setX(285);
        addActor(rod);

        octopus = new ActorSprite(atlas.createSprite("octopus"));
        octopus.setY(50);
        addActor(octopus);

        head = new ActorSprite(atlas.createSprite("octopus_head"));
        head.setPosition(245, 345);
        addActor(head);
		
		// The circle centre is at 347, 405 in group coordinates, with radius 348.
		center.set(octopus.getX()+347, octopus.getY()+355);
		radius = 348;
		
		// Phases from 39 to 354 degrees space the cages roughly 45 degrees apart.
		Cage cage1 = new Cage(39);
		cages.add(cage1);
		
		Cage cage2 = new Cage(83);
		cages.add(cage2);
		
		Cage cage3 = new Cage(127);
		cages.add(cage3);
		
		Cage cage4 = new Cage(172);
		cages.add(cage4);
		
		Cage cage5 = new Cage(219);
		cages.add(cage5);
		
		Cage cage6 = new Cage(264);
		cages.add(cage6);
		
		Cage cage7 = new Cage(309);
		cages.add(cage7);
		
		Cage cage8 = new Cage(354);
		cages.add(cage8);

		for(Cage c: cages)
		{
			collisionAreas.add(c.area);
        	addActor(c);
		}

        candy = new Candy();
        candy.setPosition(290, 800);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
	}
	
    @Override
    public Array<Rectangle> getAreas()
    {
        return collisionAreas;
    }
    
    @Override
    public Array<Segment> getSegments()
    {
		return null;
    }
	
	@Override
	public void act(float delta)
	{
		// globalPos is taken relative to the grandparent and set before super.act, so the child
		// cages read this frame's value.
		globalPos.set(getX(), getY());
        getParent().localToAscendantCoordinates(getParent().getParent(), globalPos);
		
		super.act(delta);

		// The body is rotated by the angle from before this frame's decrement.
		octopus.setRotation(alfa);
		alfa -= 10*delta;
		
		if(isNearMainChar(500, 1000))
        {
			if(!Sounds.METAL_ROLLING_LOOP.isPlaying())
				Sounds.METAL_ROLLING_LOOP.play();
        }
        else if(Sounds.METAL_ROLLING_LOOP.isPlaying())
        	Sounds.METAL_ROLLING_LOOP.stop();
	}
	
    private class Cage extends ActorSprite
    {
		private float phase;
		private Rectangle area;

    	public Cage(float phase)
    	{
    		this.phase = phase;
    		area = new Rectangle();
    		
			setSprite(atlas.createSprite("octopus_cage"));
			
			area.setWidth(getWidth());
			area.setHeight(21);
    	}
    	
    	@Override
        public void act(float delta)
		{	
    		super.act(delta);

			// Example: alfa 0 and phase 39 give angle -39, which places the cage at x 347+270.4-54
			// = 563.4 and y 405-219.0-67 = 119.0.
			setPosition(center.x+radius*MathUtils.cosDeg(alfa-phase)-54,
					    center.y+radius*MathUtils.sinDeg(alfa-phase)-67);

			area.setPosition(globalPos.x+getX(), globalPos.y+getY());

            // il protagonista in piedi sulla gabbia viene trascinato con essa
            if(mainChar.isColliding() &&
               mainChar.getCollisionArea() == area)
            {
                // The character's y is held 10 below the top of the 21-high strip.
                mainChar.setY(area.y+area.height-10);

                Level level = ((PlatformScreen) game.getScreen()).getLevel();

                // When the character is idle, the level scrolls at five times the horizontal gap
                // to the cage, keeping the character with it; during a jump the scroll stops.
                // Example: a gap of 20 gives velocity 100.
                if(!mainChar.isMoving())
                {
                	if(!mainChar.isJumping())
                        level.setVelocity((area.x-mainChar.getX())*5);
                    else
                        level.setVelocity(0);
                }
            }
		}
    }
}
