/*
 * Stages a one-time scare: three bats and a candy wait hidden above the scene until the main
 * character comes within 300 units of this group's left edge. Then they drop in one after another
 * and keep bobbing. act converts the group position to stage coordinates each frame and sets the
 * showed latch on the first trigger. showBats queues the scene2d actions, and draw paints a black
 * string above each hanging actor once the latch is set.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;

/**
 * Quando il protagonista si avvicina scendono dall'alto tre pipistrelli appesi a un filo e una caramella,
 * che poi continuano a oscillare su e giù
 */

public class Bats extends Attraction
{
	/**
	 * Shape renderer shared from the game object, used for the strings in between sprite batch
	 * drawing.
	 */
	private ShapeRenderer sr;
	private Candy candy;
	private ActorSprite bat1;
	private ActorSprite bat2;
	private ActorSprite bat3;
	/**
	 * Set once the scene has been triggered; it stops showBats from running again and turns on the
	 * string drawing.
	 */
	private boolean showed;

	public Bats()
	{
		sr = game.sr;

        bat1 = new ActorSprite(atlas.createSprite("bat"));
        bat1.setVisible(false);
        // All four actors start at y 800; the 575 drop in showBats brings them to 225, and they
        // then bob between 225 and 375.
        bat1.setPosition(0, 800);
        addActor(bat1);

        bat2 = new ActorSprite(atlas.createSprite("bat"));
        bat2.setVisible(false);
        bat2.setPosition(250, 800);
        addActor(bat2);

        candy = new Candy();
        candy.setVisible(false);
        candy.setPosition(500, 800);
        addActor(candy);

        bat3 = new ActorSprite(atlas.createSprite("bat"));
        bat3.setVisible(false);
        bat3.setPosition(750, 800);
        addActor(bat3);
	}

	@Override
    public void act(float delta)
    {
    	super.act(delta);

		// Stage x of this group; draw reuses it to line the strings up with the actors.
		globalPos.set(getX(), getY());
        getParent().localToStageCoordinates(globalPos);

        // Example: with the group at stage x 1000, the trigger fires once the character's x passes
        // 700.
        if(!showed && mainChar.getX() > globalPos.x-300)
        {
        	showBats();
        	showed = true;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
    	if(showed)
        {
			// The batch is ended before the shape renderer begins and begun again afterwards, so
			// the two renderers are never active together.
			batch.end();

			// fili a cui sono appesi i pipistrelli e la caramella
			Gdx.gl.glLineWidth(3);
			sr.begin(ShapeRenderer.ShapeType.Line);
			sr.setColor(Color.BLACK);
			// Each string runs from y 900 down to 25 above the actor's bottom, at the actor's
			// horizontal centre minus 13 from the group's stage x; bat1 needs no getX term because
			// it sits at local x 0.
			sr.line(globalPos.x+bat1.getWidth()/2-13, 900, globalPos.x+bat1.getWidth()/2-13, bat1.getY() + 25);
        	sr.line(globalPos.x+bat2.getX()+bat2.getWidth()/2-13, 900, globalPos.x+bat2.getX()+bat2.getWidth()/2-13, bat2.getY() + 25);
        	// Once the candy has been taken its string is no longer drawn, while the bats keep
        	// theirs.
        	if(!candy.isTaken())
        		sr.line(globalPos.x+candy.getX()+candy.getWidth()/2, 900, globalPos.x+candy.getX()+candy.getWidth()/2, candy.getY() + 25);
        	sr.line(globalPos.x+bat3.getX()+bat3.getWidth()/2-13, 900, globalPos.x+bat3.getX()+bat3.getWidth()/2-13, bat3.getY() + 25);
			sr.end();
			
			batch.begin();
        }
    	
    	super.draw(batch, parentAlpha);   	
    }
	
	private void showBats()
	{
        // Each actor gets the same sequence: show, play the appear sound, fall 575 in one second,
        // then move up and down 150 forever at one second per leg. The later actors first wait
        // 0.5, 1 and 1.5 seconds, so they arrive from left to right.
        bat1.addAction(Actions.sequence(Actions.show(),
		        						Actions.run(new Runnable()
		        						{
		        							@Override
			        						public void run()
		        							{
		        								Sounds.APPEAR.play();
		        							}
        								}),
		        						Actions.moveBy(0, -575, 1),
		        						Actions.forever(Actions.sequence(Actions.moveBy(0, 150, 1),
	        															 Actions.moveBy(0, -150, 1)))));
        
        bat2.setVisible(true);
        bat2.addAction(Actions.sequence(Actions.delay(0.5f),
        								Actions.show(),
		        						Actions.run(new Runnable()
		        						{
		        							@Override
		        							public void run()
		        							{
		        								Sounds.APPEAR.play();
		        							}
        								}),
		        						Actions.moveBy(0, -575, 1),
		        						Actions.forever(Actions.sequence(Actions.moveBy(0, 150, 1),
	        															 Actions.moveBy(0, -150, 1)))));
        
        candy.setVisible(true);
        candy.addAction(Actions.sequence(Actions.delay(1f),
        								 Actions.show(),
        								 Actions.run(new Runnable()
        								 {
        									 @Override
        									 public void run()
        									 {
        										 candy.highlight();
        										 Sounds.APPEAR.play();
        									 }
        								 }),
        								 Actions.moveBy(0, -575, 1),
        								 Actions.forever(Actions.sequence(Actions.moveBy(0, 150, 1),
        																  Actions.moveBy(0, -150, 1)))));
        
        bat3.setVisible(true);
        bat3.addAction(Actions.sequence(Actions.delay(1.5f),
        								Actions.show(),
		        						Actions.run(new Runnable()
		        						{
		        							@Override
		        							public void run()
		        							{
		        								Sounds.APPEAR.play();
		        							}
        								}),
		        						Actions.moveBy(0, -575, 1),
		        						Actions.forever(Actions.sequence(Actions.moveBy(0, 150, 1),
	        															 Actions.moveBy(0, -150, 1)))));
	}
}
