/*
 * Runs a rabbit attraction where a carrot pops out of one of eight holes every three seconds and a
 * candy every five, each animated up and back down with scene2d actions. act accumulates the two
 * timers and triggers the pop-ups. When each item is placed, its hole differs from the hole last
 * used by the other.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;

public class Rabbit extends Attraction
{
	/**
	 * Seconds between pop-ups; a pop-up fires on the first frame the accumulated time exceeds the
	 * limit.
	 */
	private final float CARROT_MAX_INTERVAL = 3;
	private final float CANDY_MAX_INTERVAL = 5;

	private float carrotInterval;
	private float candyInterval;
	
	private int carrotIndex;
	private int candyIndex;
	
	/**
	 * Two rows of four hole positions: the upper row at y 158, the lower at y 118.
	 */
	private Array<Vector2> spawnPoints;
	
	private ActorSprite rabbit;
	private ActorSprite carrot;
	private Candy candy;
	
	public Rabbit()
	{
		spawnPoints = new Array<Vector2>();
		
		spawnPoints.add(new Vector2(100, 158));
		spawnPoints.add(new Vector2(180, 158));
		spawnPoints.add(new Vector2(258, 158));
		spawnPoints.add(new Vector2(338, 158));

		spawnPoints.add(new Vector2(80, 118));
		spawnPoints.add(new Vector2(174, 118));
		spawnPoints.add(new Vector2(264, 118));
		spawnPoints.add(new Vector2(357, 118));
		
		rabbit = new ActorSprite(atlas.createSprite("rabbit"));
		addActor(rabbit);
		
		carrot = new ActorSprite(atlas.createSprite("carrot"));
		// Hidden and scaled to zero until a pop-up grows it to full size.
		carrot.setVisible(false);
		carrot.setScale(0);
		addActor(carrot);
		
		candy = new Candy();
		candy.setVisible(false);
		// Not takeable until it has fully risen in showCandy.
		candy.canTake(false);
		candy.setScale(0);
		addActor(candy);
	}
	
	public void showCarrot()
	{
		// Both indices start at 0, so the first carrot never uses hole 0. The loop repeats until
		// the carrot's hole differs from the candy's.
		do
		{
			carrotIndex = MathUtils.random(0, 7);
		}
		while(carrotIndex == candyIndex);
		
		carrot.setPosition(spawnPoints.get(carrotIndex).x - 13, spawnPoints.get(carrotIndex).y - 35);
		
		carrot.setVisible(true);
		// The carrot rises 50 and grows over 0.25 s, holds for 0.5 s, then sinks and shrinks over
		// 0.25 s. That is about one second in total, well within the three-second interval.
		carrot.addAction(Actions.sequence
		(
			Actions.run(() -> 
			{ 
				if (isNearMainChar(300, 700)) Sounds.APPEAR.play(); 
			}),
			Actions.parallel
			(
				Actions.moveBy(0, 50, 0.25f, Interpolation.swingOut),
				Actions.scaleTo(1, 1, 0.25f, Interpolation.pow5Out)
			),
			Actions.delay(0.5f),
			Actions.run(() -> 
			{ 
				if (isNearMainChar(300, 700)) Sounds.APPEAR.play(); 
			}),
			Actions.parallel
			(
				Actions.moveBy(0, -50, 0.25f, Interpolation.pow5Out),
				Actions.scaleTo(0, 0, 0.25f, Interpolation.pow5Out)
			),
			Actions.visible(false)
		));
	}
	
	public void showCandy()
	{
		do
		{
			candyIndex = MathUtils.random(0, 7);
		}
		while(candyIndex == carrotIndex);
		
		candy.setPosition(spawnPoints.get(candyIndex).x - 60, spawnPoints.get(candyIndex).y - 35);
		
		candy.setVisible(true);
		candy.addAction(Actions.sequence
		(
			Actions.run(() -> 
			{ 
				if (isNearMainChar(300, 700)) Sounds.APPEAR.play(); 
			}),
			Actions.parallel
			(
				Actions.moveBy(0, 50, 0.25f, Interpolation.swingOut),
				Actions.scaleTo(1, 1, 0.25f, Interpolation.pow5Out)
			),
			Actions.run(() -> 
			{ 
				// The candy can be taken only during the one-second hold between rising and
				// sinking.
				candy.canTake(true);
			}),
			Actions.delay(1),
			Actions.run(() -> 
			{ 
				candy.canTake(false);
				if (isNearMainChar(300, 700)) Sounds.APPEAR.play(); 
			}),
			Actions.parallel
			(
				Actions.moveBy(0, -50, 0.25f, Interpolation.pow5Out),
				Actions.scaleTo(0, 0, 0.25f, Interpolation.pow5Out)
			),
			Actions.visible(false)
		));
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		if (carrotInterval > CARROT_MAX_INTERVAL)
		{
			showCarrot();
			carrotInterval = 0;
		}
		
		if (candyInterval > CANDY_MAX_INTERVAL)
		{
			// A taken candy is never shown again, but its timer still resets.
			if (!candy.isTaken()) showCandy();
			candyInterval = 0;
		}
		
		// The timers are incremented after the checks, so a timer that crosses its limit fires on
		// the following frame.
		carrotInterval += delta;
		candyInterval += delta;
	}
}
