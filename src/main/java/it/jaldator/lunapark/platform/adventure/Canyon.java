/*
 * Canyon is a climbable, usable attraction: three steps lead up to a lever, and pulling it starts
 * three trucks around a belt between two cogs, drops a candy into view and enables a looping
 * rolling sound. Each act call moves the step rectangles to global coordinates, offers the lever
 * to the controls while the character is beside it and high enough, and starts or stops the sound
 * by distance. The constructor registers the canyon with the main character as climbable, and
 * getAreas hands out the step rectangles that act keeps updated.
 */
package it.jaldator.lunapark.platform.adventure;

import com.badlogic.gdx.math.Interpolation;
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
import it.jaldator.utils.ActorSprite;

public class Canyon extends Attraction implements IClimbableAttraction, IUsableAttraction {

	private Array<Truck> trucks = new Array<Truck>();	
	/**
	 * Parallel to steps: rectangle i always tracks step i.
	 */
	private Array<Rectangle> areas = new Array<Rectangle>();	
	private Array<ActorSprite> steps = new Array<ActorSprite>();
	private ActorSprite canyon = new ActorSprite(atlas.createSprite("canyon"));
	private ActorSprite tapis;
	private ActorSprite cog1;
	private ActorSprite cog2;
	private Lever lever;
	/**
	 * Set once the lever is used and never cleared, so from then on only distance decides whether
	 * the loop plays.
	 */
	private boolean playSound;
	private Candy candy;
	
	
	public Canyon() {
		addActor(canyon);
		
		tapis = new ActorSprite(atlas.createSprite("canyon_tapis"));
		tapis.setPosition(0, 205);
		addActor(tapis);
		
		cog1 = new ActorSprite(atlas.createSprite("canyon_cog"));
		cog1.setPosition(11, 211);
		addActor(cog1);
		cog2 = new ActorSprite(atlas.createSprite("canyon_cog"));
		cog2.setPosition(631, 211);
		addActor(cog2);
		
		lever = new Lever();
		lever.setPosition(115, 370);
		addActor(lever);
		
		for(int i=0; i<3; i++) {
			Truck truck = new Truck();
			// Trucks start at x 300, 400 and 500 on the upper run.
			truck.setPosition(100*i+300, 245);
			trucks.add(truck);
			addActor(truck);
			truck.toBack();
		}
		
		ActorSprite step = new ActorSprite(atlas.createSprite("step"));
		// Steps rise from left to right, the first two left of the canyon's origin: (-275,100),
		// (-200,250), (75,350).
		step.setPosition(-275, 100);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(-200, 250);
		steps.add(step);
		
		step = new ActorSprite(atlas.createSprite("step"));
		step.setPosition(75, 350);
		steps.add(step);

		for(ActorSprite s : steps) {
			addActor(s);
			areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
		}
		
		candy = new Candy();
		// Hidden, at scale 0 and not takeable until the sequence queued in use ends.
		candy.setScale(0);
		candy.setPosition(-50, 150);
		candy.canTake(false);
		candy.setVisible(false);
		addActor(candy);
		candy.toBack();
		
		// Called last, so the canyon sprite sits under the candy and the trucks, which were sent
		// back earlier.
		canyon.toBack();
		mainChar.registerClimbable(this);
	}
	
	public Array<ActorSprite> getSteps() {
		return steps;
	}
	
	private class Lever extends Group {
		private boolean isUsed;
		private ActorSprite lever = new ActorSprite(atlas.createSprite("lever"));
		private ActorSprite base;
		private ActorSprite leverOutline;
		private ActorSprite baseOutline;
		
		public Lever() {
			// Pivots at the bottom centre; it starts at -30 degrees and use turns it by 60 to +30.
			lever.getSprite().setOrigin(lever.getWidth()/2, 0);
			lever.setPosition(25, 27);
			lever.setRotation(-30);
			addActor(lever);
			
			base = new ActorSprite(atlas.createSprite("lever_base"));
			addActor(base);
			
			leverOutline = new ActorSprite(atlas.createSprite("lever_outline"));
			leverOutline.setVisible(false);
			leverOutline.setPosition(25, 27);
			leverOutline.getSprite().setOrigin(leverOutline.getWidth()/2, 0);
			leverOutline.setRotation(-30);
			addActor(leverOutline);
			
			baseOutline = new ActorSprite(atlas.createSprite("lever_base_outline"));
			baseOutline.setVisible(false);
			addActor(baseOutline);
			
			// Width from the base and height from the lever; Canyon.act uses this width for the
			// lever's trigger band.
			this.setSize(base.getWidth(), lever.getHeight());
		}
		
		public void setActive(boolean active) {
			leverOutline.setVisible(active);
			baseOutline.setVisible(active);
		}
		
		public void use() {
			isUsed = true;
			leverOutline.setVisible(false);
			baseOutline.setVisible(false);
			lever.addAction(Actions.rotateBy(60, 1f));
			Sounds.LEVER.play();
		}
		
	}
	
	private class Truck extends ActorSprite {
		/**
		 * Used both as horizontal speed in units per second and, through alpha*SPEED, as degrees
		 * of rotation per second.
		 */
		private static final float SPEED = 150f;
		/**
		 * Rotation time so far; alpha*SPEED is the current angle in degrees.
		 */
		private float alpha;
		private boolean isDown;
		private boolean isMoving;
		private boolean isRotating;
		
		public Truck() {
			setSprite(atlas.createSprite("canyon_truck"));
			setPivot(true);
			// The origin sits 17 units below the truck, so turning swings the truck round a point
			// beneath it, around the cog.
			setOrigin(getWidth()/2, -17);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			if(isMoving) {
				// && binds tighter than ||: a truck on top turns once its centre passes left of
				// cog1's centre, and one underneath turns once it passes right of cog2's centre.
				if(!isDown && getX()+getWidth()/2<cog1.getX()+cog1.getWidth()/2 || isDown && getX()+getWidth()/2>cog2.getX()+cog2.getWidth()/2)
					isRotating = true;
				if(!isRotating) {
					if(!isDown)
						this.setX(this.getX()-SPEED*delta);
					else
						this.setX(this.getX()+SPEED*delta);
				}
				else {
					alpha += delta;
					// The top turn ends past 180 degrees and alpha snaps to 1.2, since 1.2*150 is
					// exactly 180; the bottom turn ends past 360 and resets to 0. At 60 fps each
					// frame adds about 2.5 degrees.
					if(!isDown && alpha*SPEED>180) {
						alpha = 1.2f;
						isDown = true;
						isRotating = false;
					}
					else if(isDown && alpha*SPEED>360) {
						alpha = 0;
						isDown = false;
						isRotating = false;
					}
					this.setRotation(alpha*SPEED);
				}
			}
		}
	}
	
	@Override
	public void use() {
		lever.use();
		// Each cog turns a full circle every 2.5 s, endlessly.
		cog1.addAction(Actions.forever(Actions.rotateBy(360, 2.5f)));
		cog2.addAction(Actions.forever(Actions.rotateBy(360, 2.5f)));
		for(Truck t : trucks)
			t.isMoving = true;
		// After 3 s the candy appears and grows to full size in 0.5 s while bouncing 150 units
		// down over 1.5 s, from (-50,150) to (-50,0); it becomes takeable about 4.5 s after use.
		candy.addAction(Actions.sequence(Actions.delay(3f), Actions.show(), Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.moveBy(0, -150, 1.5f, Interpolation.bounceOut)), Actions.run(new Runnable() {
			@Override
			public void run() {
				candy.canTake(true);
				candy.highlight();
			}
		})));
		playSound = true;
	}
	
	@Override
	public Array<Rectangle> getAreas() {
		return areas;
	}
	
	@Override
	public Array<Segment> getSegments() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for(int i=0; i<areas.size; i++) {
			Rectangle r = areas.get(i);
			// Global position of the attraction plus the step's local position.
			r.setPosition(globalPos.x+steps.get(i).getX(), globalPos.y+steps.get(i).getY());
		}
		// The lever's x span widened by 25 units on each side, e.g. lever at 115 with width W
		// gives globalPos.x+90 to globalPos.x+140+W; the y test requires the character above the
		// level of the top step.
		if(!lever.isUsed && mainChar.getX()+mainChar.getWidth()/2>globalPos.x+lever.getX()-25 && mainChar.getX()+mainChar.getWidth()/2<globalPos.x+lever.getX()+lever.getWidth()+25 && mainChar.getY()>globalPos.y+350) {
			controls.setAttraction(this);
			lever.setActive(true);
		}
		else if(controls.getAttraction()==this) {
			controls.clearAttraction();
			lever.setActive(false);
		}
		
		if(playSound && isNearMainChar(500, 1000)) {
			// Checking isPlaying keeps the loop from restarting on every frame.
			if(!Sounds.METAL_ROLLING_LOOP.isPlaying())
				Sounds.METAL_ROLLING_LOOP.play();
		}
		else if(Sounds.METAL_ROLLING_LOOP.isPlaying())
			Sounds.METAL_ROLLING_LOOP.stop();
	}
	
}
