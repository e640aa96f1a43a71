/*
 * Base for scene actors that need the running game's main character and controls. Each frame it
 * stores its own position in its grandparent's coordinate space, so subclasses can test whether
 * the main character stands close by.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.LunaPark;

public abstract class Attraction extends Group {
	protected LunaPark game;
	protected TextureAtlas atlas;
	
	protected MainChar mainChar;
	protected Controls controls;
	
	protected Vector2 globalPos;
	
	public Attraction() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = ((PlatformScreen) game.getScreen()).getAtlas();
		mainChar = game.mainChar;
		controls = game.controls;
		
		globalPos = new Vector2();
	}
	
	/**
	 * The flag's value is never read. This overload only swaps the atlas for the one loaded from
	 * data/final instead of asking the current platform screen.
	 */
	public Attraction(boolean isFinal) {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/final/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		controls = game.controls;
		
		globalPos = new Vector2();
	}
	
	/**
	 * Reads globalPos as left by the latest act, so it trails by a frame. Example: globalPos.x
	 * 300, leftSpace 50, rightSpace 200 is true only if the character's left edge is past 250 and
	 * its right edge is before 500.
	 */
	public boolean isNearMainChar(float leftSpace, float rightSpace) {
		// Attraction x must not be zero
		return (getX() != 0
				// Main Character must be near enough
				&& mainChar.getX() > globalPos.x - leftSpace
				&& mainChar.getX() + mainChar.getWidth() < globalPos.x + rightSpace);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		globalPos.set(getX(), getY());
		
		// Needs both a parent and a grandparent, or this throws a NullPointerException.
		getParent().localToAscendantCoordinates(getParent().getParent(), globalPos);
	}
}
