/*
 * Wraps a Sprite as a scene2d actor. setSprite sizes the actor to match the sprite, and on every
 * draw the actor's color, scale, rotation and position are pushed onto that sprite before it is
 * drawn.
 */
package it.jaldator.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorSprite extends Actor
{
	// Sprite
	
	protected Sprite sprite;
	
	// Properties
	
	private boolean isPivot;
		
	public ActorSprite(Sprite sprite)
	{
		super();
		
		setSprite(sprite);
	}
	
	/**
	 * Leaves sprite null, so draw renders nothing until setSprite is called.
	 */
	public ActorSprite() { }
	
	/**
	 * 
	 * 
	 * Methods
	 * 
	 * 
	 * 
	 */
	
	public void setPivot(boolean isPivot)
	{
		this.isPivot = isPivot;
	}
	
	public void setSprite(Sprite sprite)
	{
		this.sprite = sprite;

		setSize(sprite.getWidth(), sprite.getHeight());
	}
	
	public Sprite getSprite()
	{
		return sprite;
	}
			
	/**
	 * 
	 * 
	 * Overrides
	 * 
	 * 
	 * 
	 */
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(sprite != null)
		{
			sprite.setColor(getColor());
			sprite.setScale(getScaleX(), getScaleY());
			sprite.setRotation(getRotation());
						
			// The origin is copied only when pivoting is on; otherwise the sprite keeps its own
			// origin.
			if(isPivot) sprite.setOrigin(getOriginX(), getOriginY());
			
			sprite.setPosition(getX(), getY());
			sprite.setBounds(getX(), getY(), sprite.getWidth(), sprite.getHeight());
			
			sprite.draw(batch, parentAlpha);
		}
	}
	
}
