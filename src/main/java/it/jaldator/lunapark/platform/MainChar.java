/*
 * Player character actor with its own vertical physics, animation state and inventory. Each act()
 * moves it by velocity, applies gravity, then searches the registered climbable attractions for a
 * platform rectangle under its centre or a slope segment near its feet to pick the ground height;
 * reaching that height calls land(), which clears the airborne state and chooses the idle, walk or
 * landing animation. jump, fly, lookLeft, lookRight, stop and use only set flags and velocity that
 * act() and land() read on the next frame. setEquip must run before any of these, since it creates
 * the sprites they use, and equip also sets jump intensity and top speed.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

import java.util.Locale;

public class MainChar extends ActorSprite{
	
	public enum Equip{BLUE, GREEN, RED, YELLOW, PURPLE, BLACK, SPECIAL1, SPECIAL2}

	/**
	 * Downward acceleration in units per second squared, subtracted from velocity every act().
	 */
	private static final float GRAVITY = 750;
	/**
	 * Ground height used when no path, platform or water applies.
	 */
	private static final float GROUND = 30;

	private LunaPark game;
	private AnimatedSprite aniMain;
	private Sprite still;
	private TextureAtlas atlas;
	
	private boolean isFlying;
	private boolean isUsing;
	private boolean isJumping;
	private boolean isMoving;
	private boolean isFloating;
	private boolean isImmune;
	private boolean isExulting;
	private boolean isOnPath;
	private boolean isOnWater;
	private boolean isColliding;
	private boolean canJump;
	private boolean reverse;
	
	/**
	 * Vertical speed in units per second, positive upward; land() zeroes it.
	 */
	private float velocity;
	/**
	 * Recomputed on every act() from paths, platforms, water or GROUND.
	 */
	private float ground;

	private Equip equip;
	private Vector2 nearestPoint;
	private Vector2 direction;
	/**
	 * Platform rectangle the character is standing over while falling or still, or null when none
	 * was chosen this frame.
	 */
	private Rectangle collisionArea;
	private Array<Equip> buyedEquip;
	private Array<Prize.Prizes> takenPrizes;
	
	private ParticleEffect dust;
	
	private Array<IClimbableAttraction> climbableAttractions;
	
	/**
	 * Sized in setEquip and moved to the actor position each act(); other actors test it for
	 * overlap, as Ticket does.
	 */
	private Rectangle charArea;
	
	public MainChar() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		nearestPoint = new Vector2();
		direction = new Vector2();
		buyedEquip = new Array<Equip>();
		takenPrizes = new Array<Prize.Prizes>();
		// The constructor owns BLUE but sets no equip, so setEquip must be called before act() or
		// any movement method.
		canJump = true;
		
		dust = game.assetManager.get("data/particle/land.p", ParticleEffect.class);
		
		buy(Equip.BLUE);
		
		climbableAttractions = new Array<IClimbableAttraction>();
		charArea = new Rectangle();
	}
	
	public void setEquip(Equip equip){
		this.equip = equip;
		
		// Region paths are built as mainChar/<lower-case equip>/<name>, so BLUE uses
		// mainChar/blue/still and mainChar/blue/walk; Locale.US keeps the lower-casing the same on
		// every device locale.
		still = atlas.createSprite("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/still");
		setSprite(still);
		
		aniMain = new AnimatedSprite();
		
		Animation walk = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/walk"));
		// Walk, sleep and jump_down_loop loop; the other animations play once, so isFinished() can
		// report when they end.
		walk.setPlayMode(Animation.PlayMode.LOOP);
		aniMain.addAnimation("walk", walk);
		
		Animation positive = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/positive"));
		aniMain.addAnimation("positive", positive);
				
		Animation act = new Animation(0.1f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/act"));
		aniMain.addAnimation("act", act);
		
		Animation sleep = new Animation(0.1f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/sleep"));
		sleep.setPlayMode(Animation.PlayMode.LOOP);
		aniMain.addAnimation("sleep", sleep);
		
		Animation jump_up = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/jump_up"));
		aniMain.addAnimation("jump_up", jump_up);

		Animation jump_down = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/jump_down"));
		aniMain.addAnimation("jump_down", jump_down);
		
		Animation jump_down_loop = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/jump_down_loop"));
		jump_down_loop.setPlayMode(Animation.PlayMode.LOOP);
		aniMain.addAnimation("jump_down_loop", jump_down_loop);
		
		Animation landing = new Animation(0.09f, atlas.findRegions("mainChar/"+equip.toString().toLowerCase(Locale.US)+"/landing"));
		aniMain.addAnimation("landing", landing);
		
		// Takes the actor size at this point, after the still sprite is set, so the hit area
		// follows the current equip.
		charArea.setSize(getWidth(), getHeight());
	}
	
	/**
	 * Clears the movement flags and the attraction list between levels; velocity, equip, immunity,
	 * floating, bought equip and prizes are kept.
	 */
	public void reset(){
		clearActions();
		clearClimbableAttractions();
		isExulting = false;
		isJumping = false;
		isUsing = false;
		isMoving = false;
		isFlying = false;
		isColliding = false;
		isOnPath = false;
		isOnWater = false;
		canJump = true;
	}
	
	public void takePrize(Prize.Prizes prize){
		takenPrizes.add(prize);
	}
	
	public boolean hasPrize(Prize.Prizes prize){
		return takenPrizes.contains(prize, false);
	}
	
	public int getPrizeSize(){
		return takenPrizes.size;
	}
	
	public Equip getEquip(){
		return equip;
	}

	public void buy(Equip equip){
		buyedEquip.add(equip);
	}
		
	public boolean hasBought(Equip equip){
		return buyedEquip.contains(equip, false);
	}
	
	public void registerClimbable(IClimbableAttraction attraction){
		climbableAttractions.add(attraction);
	}
	
	public void clearClimbableAttractions(){
		climbableAttractions.clear();
	}
	
	public void use(){
		isUsing = true;
		aniMain.setAnimation("act");
		setSprite(aniMain);
	}
	
	public void cancelUse(){
		isUsing = false;
		setSprite(still);
	}
	
	public void canJump(boolean canJump){
		this.canJump = canJump;
	}
	
	/**
	 * Intensity grows from 500 for BLUE to 570 for SPECIAL2; every Equip value has a case.
	 */
	public void jump(){
		float intensity = 0;
		switch(equip){
			case BLACK:
				intensity = 550;
				break;
			case BLUE:
				intensity = 500;
				break;
			case GREEN:
				intensity = 510;
				break;
			case PURPLE:
				intensity = 540;
				break;
			case RED:
				intensity = 520;
				break;
			case SPECIAL1:
				intensity = 560;
				break;	
			case SPECIAL2:
				intensity = 570;
				break;	
			case YELLOW:
				intensity = 530;
				break;	
		}
		
		jump(intensity);
	}
	
	public void jump(float intensity){	
		// Ignored while falling or when jumping is disabled. Velocity is set only on the first
		// call, so calling again during a rise neither boosts it nor replays the sound.
		if(velocity<0 || canJump==false)return;
		if(isJumping == false){
			velocity = intensity;
			Sounds.CAR_JUMP.play(0.7f);
		}
		isJumping = true;
	}
	
	public void lookLeft(){
		reverse = true;
		isMoving = true;
		// Restarts the walk animation only when it isn't already running, so holding a direction
		// doesn't reset its frames; in the air the jump animations are left alone.
		if(isJumping == false && isFlying==false && aniMain.getAnimationName() != "walk")aniMain.setAnimation("walk");
		setSprite(aniMain);
	}
	
	public void lookRight(){
		reverse = false;
		isMoving = true;
		if(isJumping == false && isFlying==false && aniMain.getAnimationName() != "walk")aniMain.setAnimation("walk");
		setSprite(aniMain);
	}
	
	public void stop(){
		isMoving = false;
		// Mirrors the idle sprite so the character keeps facing the last direction when land()
		// switches back to it.
		still.setFlip(reverse, false);
	}
		
	public void fly(boolean floating){
		fly(800, floating);
	}
	
	public void fly(float intensity, boolean floating){
		isFlying = true;
		// Floating makes act() add 650 per second whenever velocity is below 50. Net of gravity
		// that is only 100 per second squared, so the descent is slow.
		isFloating = floating;
		velocity = intensity;
	}
	
	public boolean isFlying(){
		return isFlying;
	}
	
	public boolean isReverse(){
		return reverse;
	}
	
	public boolean isColliding(){
		return isColliding;
	}
	
	public boolean isMoving(){
		return isMoving;
	}
	
	public boolean isJumping(){
		return isJumping;
	}
	
	public Rectangle getCollisionArea(){
		return collisionArea;
	}
	
	public Rectangle getCharArea(){
		return charArea;
	}
	
	public void setImmune(boolean immune){
		isImmune = immune;
	}
	
	public boolean getImmune(){
		return isImmune;
	}
	
	public void setOnWater(boolean onWater){
		isOnWater = onWater;
	}
	
	public void positive(){
		isExulting = true;
		aniMain.setAnimation("positive");
	}
	
	public float getMaxSpeed(){
		float speed = 0;
		switch(equip){
			case BLACK:
				speed = 250;
				break;
			case BLUE:
				speed= 200;
				break;
			case GREEN:
				speed = 210;
				break;
			case PURPLE:
				speed = 240;
				break;
			case RED:
				speed = 220;
				break;
			case SPECIAL1:
				speed = 260;
				break;	
			case SPECIAL2:
				speed = 270;
				break;	
			case YELLOW:
				speed = 230;
				break;	
		}
		
		return speed;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Position moves with the previous frame's velocity before gravity is applied.
		setY(getY() + velocity * delta);
		
		velocity -= GRAVITY * delta;
		
		if(isFloating && velocity < 50){
			velocity += 650 * delta;
		}
		
		Rectangle area = null;
		Vector2 nearest = null;
		isOnPath= false;
		for(IClimbableAttraction att:climbableAttractions){
			if(att.getAreas() != null){
				for(Rectangle rect:att.getAreas()){
					
					// Keeps the highest rectangle whose horizontal span holds the character's
					// centre x and whose bottom lies below its feet.
					if(getX() + getWidth()/2 > rect.x && 
					getX() + getWidth()/2 < rect.x + rect.width &&
					getY() > rect.y && (area == null || rect.y > area.y)){
						area = rect;
					}
				}
			}
			
			if(att.getSegments() != null){
				for(Segment segment: att.getSegments()){
					// A segment counts as a path when the point at the centre-bottom is within 25
					// units of it; a later matching segment overrides an earlier one.
					if(Intersector.distanceSegmentPoint(segment.a.x, segment.a.y, segment.b.x, segment.b.y, getX() + getWidth() / 2, getY()) < 25){
						nearest = Intersector.nearestSegmentPoint(segment.a.x, segment.a.y, segment.b.x, segment.b.y, getX() + getWidth() / 2, getY(), nearestPoint);
						direction.set(segment.b.x, segment.b.y);
						direction.sub(segment.a.x, segment.a.y);
						// Tilts the actor to the segment's angle in degrees; Y snaps onto the path
						// only when not jumping, so a jump can leave the slope.
						setRotation(direction.angle());
						if(isJumping==false){
							setY(nearest.y);
						}
					}					
				}
			}
		}
		
		if(nearest != null){
			isOnPath = true;
			ground = nearest.y;
		}else if(area != null && velocity<=0){
			ground = area.y + area.height;
			ground -= 10;
			collisionArea = area;
		}else{
			if(isOnWater){
				// On water the floor drops to -150, below the usual GROUND, so the character can
				// sink.
				ground = -150;
			}else{
				ground = GROUND;
			}
			
			collisionArea = null;
		}
				
		// When standing still, velocity is 0, gravity takes it to about -12.5 at 60 frames per
		// second, Y then sits at the ground, and land() zeroes velocity again before the falling
		// check below. A grounded character therefore never counts as jumping.
		if(getY() <= ground){
			isColliding = true;
			setY(ground);
			land();
		}else{
			isColliding = false;
			setSprite(aniMain);
		}
		
		if(velocity>0 && aniMain.getAnimationName() != "jump_up"){
			aniMain.setAnimation("jump_up");
		}
		
		if(velocity < 0){
			// Walking off a ledge also counts as jumping, which blocks jump() and the walk switch
			// until landing.
			isJumping = true;
			if(aniMain.getAnimationName() != "jump_down" && aniMain.getAnimationName() != "jump_down_loop"){
				aniMain.setAnimation("jump_down");
			}else if(aniMain.getAnimationName() == "jump_down" && aniMain.isFinished()){
				aniMain.setAnimation("jump_down_loop");
			}
		}

		// Clears the using state once the current animation has finished.
		if(isUsing && aniMain.isFinished()){
			isUsing = false;
		}
		
		aniMain.setFlip(reverse, false);
		
		charArea.setPosition(getX(), getY());

		if(isMoving){
			// Checking isPlaying first keeps the loop from restarting on every frame.
			if(!Sounds.CAR_RUN_LOOP.isPlaying()){
				Sounds.CAR_RUN_LOOP.play();
			}
		}else{
			if(Sounds.CAR_RUN_LOOP.isPlaying()){
				Sounds.CAR_RUN_LOOP.stop();
			}
		}
	}
		
	private void land(){
		velocity = 0;
		isJumping = false;
		isFlying = false;
		isFloating = false;
		
		if(!isOnPath){
			// On a path the slope angle is kept; elsewhere the actor is stood upright.
			setRotation(0);
		}
		
		// Only a landing from a fall plays the landing animation, dust and sound; the dust is
		// placed at a fixed offset from the actor position.
		if(aniMain.getAnimationName() == "jump_down" || aniMain.getAnimationName() == "jump_down_loop"){
			aniMain.setAnimation("landing");
			dust.setPosition(getX() + 63, getY() + 7);
			dust.reset();
			Sounds.CAR_LANDING.play();
		}
		
		if(isMoving || isUsing){
			// When moving or using, the character goes back to walking once the landing animation,
			// or a non-use animation, finishes.
			if((aniMain.getAnimationName() == "landing" || !isUsing) && aniMain.isFinished())aniMain.setAnimation("walk");
		}else{
			// When idle, the still sprite returns after the landing animation ends, unless the
			// exulting animation is playing.
			if(!isExulting && (aniMain.getAnimationName() != "landing" || aniMain.isFinished()))setSprite(still);
		}
	}
	
	@Override
	public void draw(Batch batch, float alpha) {
		// The dust advances by the frame delta and is drawn only while grounded, before the
		// character so it appears behind it.
		if(!isJumping)dust.draw(batch, Gdx.graphics.getDeltaTime());
		super.draw(batch, alpha);
	}
}
