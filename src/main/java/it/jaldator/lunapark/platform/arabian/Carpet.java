/*
 * A flying-carpet attraction: the carpet sprite is step 0 and bobs in place, with four fixed steps
 * above it. Every step has a collision rectangle that the character can stand on. Landing on the
 * carpet while it floats launches it into FLYING, where it moves right at 75 and climbs. Past x
 * 300 it enters TRANSITION: it shrinks, snaps back to the origin and regrows, then returns to
 * FLOATING. While the character rides it, act() pins them onto the carpet and drives the level's
 * scroll velocity to follow. A particle trail is drawn only during flight.
 */
package it.jaldator.lunapark.platform.arabian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Carpet extends Attraction implements IClimbableAttraction {
	private enum Status {
	    FLOATING,
	    FLYING,
	    TRANSITION
    }
    
	private Array< Rectangle > areas = new Array< Rectangle >();
	private Array < ActorSprite > steps = new Array < ActorSprite >();
	private Vector2 velocity = new Vector2();
	/**
	 * An angle in degrees that falls by 100 per second. Each frame nudges the carpet by (cos,
	 * sin)/5, so it drifts in a small loop that completes every 3.6 s.
	 */
	private float alfa;
    private ParticleEffect trail = game.assetManager.get("data/particle/carpet.p", ParticleEffect.class);
    private boolean drawTrail;
    private ActorSprite carpet = new ActorSprite(atlas.createSprite("carpet"));
    /**
     * Cycles FLOATING, then FLYING, then TRANSITION, then back to FLOATING. Only the action run at
     * the end of TRANSITION restores FLOATING.
     */
    private Status status;
    private ActorSprite carpetOutline;
    private Candy candy;

	public Carpet() {
		// Because the carpet is steps[0], areas[0] is its rectangle, and act() relies on that
		// index when checking whether the character is riding.
		steps.add(carpet);
		status = Status.FLOATING;
		
		carpetOutline = new ActorSprite(atlas.createSprite("carpet_outline"));
		// The outline is shown only while the carpet floats, marking when it can be boarded.
		carpetOutline.setVisible(false);
		addActor(carpetOutline);
		
		ActorSprite stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(270, 630);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(510, 790);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(750, 670);
		steps.add(stepSprite);
		stepSprite = new ActorSprite(atlas.createSprite("step"));
		stepSprite.setPosition(950, 830);
		steps.add(stepSprite);
		
		for(ActorSprite s : steps) {
			areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));

			addActor(s);
		}
		
		// The candy is placed 100 above the highest step at (950, 830) and is not highlighted.
		candy = new Candy();
		candy.setPosition(955, 930);
		addActor(candy);
		
		mainChar.registerClimbable(this);
	}
	
	public Array< ActorSprite > getSteps() {
		return steps;
	}

	@Override
	public Array < Rectangle > getAreas() {
		return areas;
	}

	@Override
	public Array < Segment > getSegments() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		carpet.setPosition(carpet.getX() + MathUtils.cosDeg(alfa)/5, carpet.getY() + MathUtils.sinDeg(alfa)/5);
		alfa -= 100 * delta;
		
		// Velocity stays zero outside FLYING: it starts at zero and TRANSITION resets it.
		carpet.setPosition(carpet.getX() + velocity.x * delta,
				carpet.getY() + velocity.y * delta);
		carpetOutline.setPosition(carpet.getX(), carpet.getY());

		for(int i = 0; i < steps.size; i++) {
			Rectangle r = areas.get(i);
			r.setPosition(globalPos.x + steps.get(i).getX(), 
					globalPos.y + steps.get(i).getY());
		}
		
	 	switch(status) {
	    	case FLOATING:
				drawTrail = false;
	    		carpetOutline.setVisible(true);
	    		break;
			case FLYING:
				carpetOutline.setVisible(false);
				
				// Below y 300 the climb speeds up by 500/s², and above it slows by 750/s². The
				// clamp below stops velocity from ever pulling the carpet downward.
				if(carpet.getY() < 300)
					velocity.set(75, velocity.y + 500*delta);
				else
					velocity.set(75, velocity.y - 750*delta);
				
				if(velocity.y < 0)
					velocity.y = 0;
				
				// At 75 units per second the carpet crosses x 300 about four seconds after launch.
				if(carpet.getX() > 300) {
					status = Status.TRANSITION;
					
					// moveTo(0, 0) returns the carpet to its starting spot while it is scaled to
					// nothing, so the jump back is not visible.
					carpet.addAction(Actions.sequence(
							Actions.scaleTo(0, 0, 0.1f, Interpolation.swingIn),
							Actions.moveTo(0, 0),
							Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
							Actions.run(new Runnable() {
								@Override
								public void run() {
				                    status = Status.FLOATING;
								}
							})
							));
				}

				break;
			case TRANSITION:
				velocity.set(0, 0);
				break;
	    }
		
		// The identity check means the character is standing on the carpet's own rectangle.
		// TRANSITION is excluded so the rider is not held while the carpet shrinks.
		if(mainChar.isColliding() && 
				mainChar.getCollisionArea() == areas.get(0) && 
				status != Status.TRANSITION) {
			if(status == Status.FLOATING) {
				trail.reset();
				drawTrail = true;
				status = Status.FLYING;
				
				addAction(Actions.sequence(
						Actions.delay(.25f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								Sounds.WHOOSH.play();
							}
						})
						));
			}
			// Setting y 10 below the rectangle's top keeps the character overlapping it, so the
			// contact holds on the next frame.
			mainChar.setY(areas.get(0).y + areas.get(0).height - 10);
			
			Level level = ((PlatformScreen)game.getScreen()).getLevel();

			// The scroll speed is 5 times the gap plus 25. For example, a rectangle 20 right of
			// the character gives (20 + 25) * 5 = 225. A jump halts the scroll.
			if(!mainChar.isMoving()) {
				if(!mainChar.isJumping())
					level.setVelocity((areas.get(0).x - mainChar.getX() + 25) * 5);
				else
					level.setVelocity(0);
			}
		}

		// Uses parent coordinates with a 75 offset, so the trail starts near the carpet's middle.
		trail.setPosition(getX() + carpet.getX() + 75, getY() + carpet.getY());
	}
	
    @Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawn before the children so the trail appears behind the carpet, advancing by the frame
		// time.
		if(drawTrail) {
			trail.draw(batch, Gdx.graphics.getDeltaTime());
		}

		super.draw(batch, parentAlpha);
	}
}
