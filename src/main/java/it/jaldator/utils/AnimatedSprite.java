/*
 * A Sprite that advances its own animation each time it is drawn. It is built either with one
 * animation, or empty, with named animations added later and picked by name or as a sequence that
 * moves to the next name once the current one finishes. Flip flags are stored separately and
 * applied at draw time.
 */
package it.jaldator.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class AnimatedSprite extends Sprite
{
	
	// Animation
	
	private Animation<TextureRegion> animation;
	private float time;
	
	// Bundle
	
	private ObjectMap<String, Animation<TextureRegion>> animations;
	
	// States
	
	private boolean playing;
	
			
	public AnimatedSprite(Animation<TextureRegion> animation)
	{
		super(animation.getKeyFrame(0f));
		
		this.animation = animation;
		playing = true;
		time = 0f;
	}
	
	/**
	 * Only this constructor creates the map, so addAnimation, setAnimation(String) and sequences
	 * depend on it.
	 */
	public AnimatedSprite()
	{
		animations = new ObjectMap<String, Animation<TextureRegion>>();

		playing = false;
		time = 0f;
	}
	
	/**
	 * Resets the region and size to the first frame, centers the origin, and plays from time zero.
	 */
	public void setAnimation(Animation<TextureRegion> animation)
	{		
		setRegion(animation.getKeyFrame(0f));
		setSize(animation.getKeyFrame(0f).getRegionWidth(), animation.getKeyFrame(0f).getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		
		stop();
		
		this.animation = animation;
				
		play();
	}
	
	public void setAnimation(String name)
	{		
		setAnimation(animations.get(name));
	}
	
	// Sequence

	private Array<String> animationSequence;
	private boolean sequence;
	
	public void setAnimationSequence(Array<String> animationNames)
	{
		animationSequence = animationNames;
		// Reverses the caller's array in place so that pop() returns names in the given order: a,
		// b, c becomes c, b, a, and a is popped first.
		animationSequence.reverse();
		
		sequence = true;
		
		setAnimation(animationSequence.pop());
	}
	
	public void addAnimation(String name, Animation<TextureRegion> animation)
	{
		animations.put(name, animation);
	}
	
	public Animation<TextureRegion> getAnimation()
	{
		return animation;
	}
	
	public String getAnimationName()
	{
		return animations == null ? null : animations.findKey(animation, true);
	}
	
	/**
	 * Update
	 * 
	 * @param delta
	 */
	
	public void update(float delta)
	{
		if(playing)
		{
			if(sequence && animationSequence.size > 0)
			{
				if(isFinished()) setAnimation(animationSequence.pop());
			}
						
			// The frame is picked before time advances, so each draw shows the frame for the time
			// before this delta is added.
			setRegion(animation.getKeyFrame(time));
			
			time += delta;
		}
	}
	
	public void play()
	{
		playing = true;
	}
	
	public void pause()
	{
		playing = false;
	}
	
	public void stop()
	{
		playing = false;
		time = 0f;
		
		if(animation != null) setRegion(animation.getKeyFrame(time));
	}
	
	public void restart()
	{
		stop();
		
		play();
	}
	
	public boolean isFinished()
	{
		return animation.isAnimationFinished(time);
	}
	
	// Flip
	
	private boolean flipX;
	private boolean flipY;
	
	@Override
	public void setFlip(boolean x, boolean y)
	{
		flipX = x;
		flipY = y;
	}
	
	@Override
	public void draw(Batch spriteBatch, float alphaModulation)
	{
		update(Gdx.graphics.getDeltaTime());
		
		// Sprite.flip toggles an axis, so only the axes whose stored flag differs from the current
		// state get flipped.
		flip(flipX != isFlipX(), flipY != isFlipY());
		
		super.draw(spriteBatch, alphaModulation);
	}
	
}
