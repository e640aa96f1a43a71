/*
 * A house whose two steps serve as platforms and whose balloons lift the main character into
 * flight when used. Each frame act moves the step rectangles to world positions. When the
 * character's centre is over the balloons, act shows their outline and claims the controls, and
 * use then starts flying unless the character is already in flight. During flight a second balloon
 * sprite follows the character; it is removed once flight ends.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

/**
 * Casetta con due gradini su cui salire e palloncini che, usati, fanno volare il protagonista
 */

public class House extends Attraction implements IClimbableAttraction, IUsableAttraction
{
	private Array<ActorSprite> steps;
	/**
	 * One rectangle per step, in the same order as steps; act depends on the matching indices.
	 */
	private Array<Rectangle> collisionAreas;
	private ActorSprite house;
	private Balloons balloons;
	private Candy candy;

	public House()
	{
		steps = new Array<ActorSprite>();
		collisionAreas = new Array<Rectangle>();

        house = new ActorSprite(atlas.createSprite("house"));
        addActor(house);

        balloons = new Balloons();
        balloons.setPosition(-75, -10);
        addActor(balloons);
        
        ActorSprite step;
        
        step = new ActorSprite(atlas.createSprite("house_step"));
        step.setPosition(90, 200);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("house_step"));
        step.setPosition(house.getWidth()-10, 275);
        steps.add(step);
        
        for(ActorSprite s: steps)
        {
        	// The rectangles start in local coordinates and are moved to globalPos-based positions
        	// on every act.
        	collisionAreas.add(new Rectangle(s.getX(), s.getY(), s.getWidth(), s.getHeight()));
			addActor(s);
        }

        candy = new Candy();
        candy.setPosition(1500, 350);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
	}

    @Override
	public void use()
	{
		if(!mainChar.isFlying())
			balloons.use();
	}

    @Override
    public Array<Rectangle> getAreas()
    {
        return collisionAreas;
    }
    
    @Override
    public Array<Segment> getSegments()
    {
		// Only the step rectangles are offered as surfaces; there are no segments.
		return null;
    }
    
    @Override
    public void act(float delta)
    {
    	super.act(delta);

		int i = 0;
		for(@SuppressWarnings("unused") ActorSprite a: steps)
		{
			collisionAreas.get(i).setPosition(globalPos.x+steps.get(i).getX(), globalPos.y+steps.get(i).getY());
			i++;
		}
		
		// The balloons are in range while the character's centre lies within 10 of either balloon
		// edge. Example: with the group at stage x 1000 and balloons 150 wide at local -75, the
		// range is 915 to 1085.
		if(mainChar.getX()+mainChar.getWidth()/2 > globalPos.x+balloons.getX()-10 &&
		   mainChar.getX()+mainChar.getWidth()/2 < globalPos.x+balloons.getX()+balloons.getWidth()+10)
		{
			balloons.setActive(true);
			controls.setAttraction(this);
		}
		else if(controls.getAttraction() == this)
		{
			balloons.setActive(false);
			controls.clearAttraction();
		}
    }
    
    private class Balloons extends Group
    {
        private ActorSprite balloons;
        private ActorSprite balloonsOutline;
        private ActorSprite flyBalloons;
        
        public Balloons()
        {
        	balloons = new ActorSprite(atlas.createSprite("balloons"));
        	addActor(balloons);
        	
        	balloonsOutline = new ActorSprite(atlas.createSprite("balloons_outline"));
        	balloonsOutline.setVisible(false);
        	addActor(balloonsOutline);

            flyBalloons = new ActorSprite(atlas.createSprite("balloons"));
            
            setSize(balloons.getWidth(), balloons.getHeight());
        }
        
        public void setActive(boolean active)
        {
			balloonsOutline.setVisible(active);
        }
        
        public void use()
        {
			mainChar.fly(true);

			// The flying balloons join the character's parent group, and the character is brought
			// to the front so it is drawn over them.
			mainChar.getParent().addActor(flyBalloons);
            mainChar.toFront();

            Sounds.WHOOSH.play();
        }
        
        @Override
        public void act(float delta)
        {
            super.act(delta);
            
            // remove does nothing when the balloons have no parent, so this can run on every frame
            // without flight.
            if(!mainChar.isFlying())
            	flyBalloons.remove();
            else
            {
	            // Both balloon positions are 30 above the character. They sit 35 to its left with
	            // a -15 tilt when not reversed, and 20 to its right with a +15 tilt when reversed.
	            if(!mainChar.isReverse())
	            {
	            	flyBalloons.setPosition(mainChar.getX()-35, mainChar.getY()+30);
	            	mainChar.setRotation(-15);
	            }
	            else
	            {
	            	flyBalloons.setPosition(mainChar.getX()+20, mainChar.getY()+30);
	            	mainChar.setRotation(+15);
	            }
            }
        }
    }
}
