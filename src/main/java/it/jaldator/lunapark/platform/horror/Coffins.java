/*
 * Three coffins, each with a candle beside it, open when the player uses the attraction while
 * standing near a closed coffin's candle. act finds which coffins are in range each frame, marks
 * them active with a visible candle outline and registers the group with the controls. use then
 * opens every active coffin. Opening a coffin while the group sits far enough left on stage also
 * drops the hidden candy.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

/**
 * Tre bare usabili tramite la candela accanto: aprendole può cadere una caramella
 */

public class Coffins extends Attraction implements IUsableAttraction
{
	/**
	 * Holds the same three coffins as the fields below, so act and use can loop over them.
	 */
	private Array<Coffin> coffins;
	private Candy candy;
	private Coffin coffin1;
	private Coffin coffin2;
	private Coffin coffin3;
	private boolean activeAttraction;

	public Coffins() 
	{
		coffins = new Array<Coffin>();

        coffin1 = new Coffin("coffin_vampire1");
        coffin1.setPosition(0, 50);
        addActor(coffin1);
		coffins.add(coffin1);

        coffin2 = new Coffin("coffin_vampire2");
        coffin2.setPosition(500, 50);
        addActor(coffin2);
        coffins.add(coffin2);
        
        coffin3 = new Coffin("coffin_open");
        coffin3.setPosition(1000, 50);
        addActor(coffin3);
        coffins.add(coffin3);

        candy = new Candy();
        candy.setPosition(1375, 350);
        candy.setVisible(false);
        addActor(candy);

        // Width ends at the third coffin's right edge, so the candle beside that coffin lies
        // outside it.
        setWidth(coffin3.getX()+coffin3.getWidth());
	}

    @Override
	public void use()
	{
		// Only coffins marked active by the latest act are opened; with none active nothing
		// happens.
		for(Coffin c: coffins)
			if(c.isActive)
				c.use();
	}
	
	@Override
    public void act(float delta)
    {
    	super.act(delta);

    	globalPos.set(getX(), getY());
        getParent().localToStageCoordinates(globalPos);
        // Reset every frame; it becomes true again only if some closed coffin is in range.
        activeAttraction = false;
        
        for(Coffin coffin: coffins)
        {	
        	// The character's horizontal centre must lie between 50 before the candle's left edge
        	// and 25 past its right edge, in stage coordinates. Example: with the group at 0, the
        	// coffin at 500 and a candle at local x 300 with width 40, the range is 750 to 865.
        	if(mainChar.getX()+mainChar.getWidth()/2 > globalPos.x+coffin.getX()+coffin.getCandle().getX()-50 &&
        	   mainChar.getX()+mainChar.getWidth()/2 < globalPos.x+coffin.getX()+coffin.getCandle().getX()+coffin.getCandle().getWidth()+25)
        	{
        		if(!coffin.isOpen)
	        	{
	        		activeAttraction = true;
	        		coffin.setActive(true);
	        		controls.setAttraction(this);
        		}
	        }
	        else
	        	coffin.setActive(false);
        }
        
        // Controls are released only if this group still holds them, so a claim by another
        // attraction is left alone.
        if(!activeAttraction && controls.getAttraction() == this)
        	controls.clearAttraction();
    }
	
	private class Coffin extends Group
	{
		private Sprite closed;
		private Sprite opened;
		private ActorSprite coffin;
		private ActorSprite candle;
		private ActorSprite candleOutline;
		private boolean isActive;
		private boolean isOpen;
		
		public Coffin(String img)
		{
			closed = atlas.createSprite("coffin_close");
			opened = atlas.createSprite(img);
			
	        coffin = new ActorSprite();
	        coffin.setSprite(closed);
	        addActor(coffin);
	        
	        // The candle animation runs at 0.09 seconds per frame and stays stopped until its
	        // coffin is opened.
	        AnimatedSprite aniCandle = new AnimatedSprite(new Animation(0.09f, atlas.findRegions("candle")));
	        aniCandle.stop();
	        candle = new ActorSprite(aniCandle);
	        candle.setPosition(coffin.getWidth()+25, 0);
	        addActor(candle);
	        
	        candleOutline = new ActorSprite(atlas.createSprite("candle_outline"));
	        candleOutline.setPosition(candle.getX(), candle.getY());
	        candleOutline.setVisible(false);
	        addActor(candleOutline);

	        setSize(coffin.getWidth(), coffin.getHeight());
		}
		
		public ActorSprite getCandle()
		{
			return candle; 
		}
		
		public void use()
		{
			if(!isOpen)
				open();
			
			// The switch sound plays on every use, even when the coffin is already open.
			Sounds.SWITCH.play();
		}
		
		public void open()
		{
			isOpen = true;
			candleOutline.setVisible(false);
	        ((AnimatedSprite) candle.getSprite()).play();
	        coffin.setSprite(opened);
	        
	        // The candy falls only the first time, and only while the group's stage x is below
	        // -750. It drops 315 over 2.5 seconds with a bounce, from y 350 to 35.
	        if(globalPos.x < -750 && candy != null && !candy.isVisible())
		    {
	        	candy.setVisible(true);
				candy.addAction(Actions.moveBy(0, -315, 2.5f, Interpolation.bounceOut));
				candy.highlight();
		    }
	        
	        Sounds.DOOR_SQUEAK.play();
		}
		
		public void setActive(boolean active)
		{
			isActive = active;
			candleOutline.setVisible(active);
		}
	}
}
