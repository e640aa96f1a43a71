/*
 * Builds a ball-pool attraction: nine climbable steps, two rim areas, a candy among decorative
 * balls, and a particle effect of bouncing balls. Each frame act moves the step and rim rectangles
 * with the attraction and zeroes the level's velocity when the character presses against the pool
 * walls low down. It also starts the ball effect, with a sound, while the character moves across
 * the pool floor. draw renders the effect before the children, so the pool sprites cover it.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.utils.ActorSprite;

public class Pool extends Attraction implements IClimbableAttraction
{
	private Level level;
	private Array<Rectangle> areas;
	private Array<ActorSprite> steps;
	/**
	 * Fetched from the asset manager, so the particle file must already be loaded when a Pool is
	 * constructed.
	 */
	private ParticleEffect balls;
	private ActorSprite pool;
	private Candy candy;
	
	private Rectangle edge1;
	private Rectangle edge2;
	
	/**
	 * Reused every frame to convert the character's position without allocating a new vector.
	 */
	private Vector2 mainLocal;
	
	/**
	 * True once the effect has started during the current stay in the trigger zone; cleared when
	 * the character leaves the zone or stops.
	 */
	private boolean isStarted;
	
	public Pool(Level level)
	{
		this.level = level;
		
		areas = new Array<Rectangle>();
		steps = new Array<ActorSprite>();
		mainLocal = new Vector2();
		
		balls = game.assetManager.get("data/particle/balls.p", ParticleEffect.class);
		
		ActorSprite step = new ActorSprite(atlas.createSprite("pool_step"));
		step.setPosition(25, 250);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("pool_step"));
		step.setPosition(375, 250);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_brown"));
		step.setPosition(-150, 225);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_pink"));
		step.setPosition(-300, 350);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_yellow"));
		step.setPosition(-100, 490);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_green"));
		step.setPosition(100, 550);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_brown"));
		step.setPosition(450, 400);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_pink"));
		step.setPosition(725, 325);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step_yellow"));
		step.setPosition(850, 200);
		steps.add(step);
		
		// Steps are added to areas before the rim edges, so areas index i matches steps index i
		// and the edges end up at indices 9 and 10.
		for (ActorSprite lpStep : steps)
		{
			addActor(lpStep);
			areas.add(new Rectangle().setSize(lpStep.getWidth(), lpStep.getHeight() - 10));
		}
		
		pool = new ActorSprite(atlas.createSprite("pool"));
		addActor(pool);
		
		candy = new Candy();
		candy.setPosition(110, 125);
		candy.highlight();
		addActor(candy);
		
		ActorSprite ball = new ActorSprite(atlas.createSprite("ball_yellow"));
		ball.setPosition(100, 130);
		addActor(ball);
		
		ball = new ActorSprite(atlas.createSprite("ball_blue"));
		ball.setPosition(120, 175);
		addActor(ball);
		
		ball = new ActorSprite(atlas.createSprite("ball_orange"));
		ball.setPosition(175, 160);
		addActor(ball);
		
		ball = new ActorSprite(atlas.createSprite("ball_violet"));
		ball.setPosition(210, 145);
		addActor(ball);
		
		ball = new ActorSprite(atlas.createSprite("ball_orange"));
		ball.setPosition(220, 105);
		addActor(ball);
		
		ball = new ActorSprite(atlas.createSprite("ball_yellow"));
		ball.setPosition(170, 100);
		addActor(ball);

		// Rim areas, 125 by 30, positioned over the pool's left and right edges in act.
		edge1 = new Rectangle().setSize(125, 30);
		areas.add(edge1);
		
		edge2 = new Rectangle().setSize(125, 30);
		areas.add(edge2);
		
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
		
		for (int i = 0; i < steps.size; i++)
		{
			areas.get(i).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
		
		// The left rim overhangs the pool by 10, and the right rim starts 110 inside its right
		// edge. Both sit 70 below the pool's top.
		edge1.setPosition(globalPos.x - 10, globalPos.y + pool.getHeight() - 70);
		edge2.setPosition(globalPos.x + pool.getWidth() - 110, globalPos.y + pool.getHeight() - 70);
		
		// Four wall checks, two per direction. Moving right is stopped when the right edge is at x
		// + 25..50 or at width - 100..width - 75. Moving left is stopped in the mirrored bands.
		// This height test uses the character's raw Y, not offset by globalPos.
		if (mainChar.getY() < 350)
		{
			if (((mainChar.getX() + mainChar.getWidth() > globalPos.x + 25 && mainChar.getX() + mainChar.getWidth() < globalPos.x + 50) && level.getVelocity() > 0) ||
				((mainChar.getX() + mainChar.getWidth() > globalPos.x + pool.getWidth() - 100 && mainChar.getX() + mainChar.getWidth() < globalPos.x + pool.getWidth() -75) && level.getVelocity() > 0) ||
				((mainChar.getX() < globalPos.x + pool.getWidth() - 50 && mainChar.getX() > globalPos.x + pool.getWidth() - 75) && level.getVelocity() < 0) ||
				((mainChar.getX() < globalPos.x + 75 && mainChar.getX() > globalPos.x + 50) && level.getVelocity() < 0))
			{
				level.setVelocity(0);
			}
		}
		
		// The character position goes from its parent's space, through stage coordinates, into
		// this group's local space. It is then shifted by this group's own position, and the
		// effect is placed 25 right of and 125 above the character.
		mainLocal.set(mainChar.getX(), mainChar.getY());
		mainChar.getParent().localToStageCoordinates(mainLocal);
		stageToLocalCoordinates(mainLocal);
		
		balls.setPosition(mainLocal.x + getX() + 25, mainLocal.y + getY() + 125);
		
		if (mainChar.getY() < 100 && ((mainChar.getX() + mainChar.getWidth() > globalPos.x + 50) && mainChar.getX() + mainChar.getWidth() < globalPos.x + pool.getWidth() - 100) && level.getVelocity() != 0)
		{
			// The effect restarts only on entering the zone or after the previous burst completes,
			// so the sound plays once per burst rather than every frame.
			if (!isStarted || balls.isComplete())
			{
				isStarted = true;
				balls.start();
				
				Sounds.DICE_SHAKE.play();
			}
		}
		else
		{
			// Leaving the zone or stopping lets the effect restart immediately on the next entry.
			isStarted = false;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Drawn first, so the pool and ball sprites appear above the particles. The effect
		// advances by the frame delta here, not in act.
		balls.draw(batch, Gdx.graphics.getDeltaTime());
		super.draw(batch, parentAlpha);
	}
}
