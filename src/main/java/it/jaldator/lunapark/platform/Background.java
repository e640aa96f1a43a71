/*
 * Draws the two scrolling backdrop strips and a splash particle effect behind the level. The
 * strips scroll at different fractions of the level's speed for parallax, and splash places the
 * effect at a stage height before draw renders it over the strips.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.utils.ActorSprite;

public class Background extends Group {
	private Level level;
	private LunaPark game;
	
	private ActorSprite sky;
	private ActorSprite hills;
	
	/**
	 * Shared instance from the asset manager, so reset and draw act on the same effect wherever
	 * else it is fetched.
	 */
	private ParticleEffect splash;
	private Vector2 localCoords;
	
	public Background(Level level, TextureAtlas atlas) {
		this.level = level;
		this.game = ((LunaPark) Gdx.app.getApplicationListener());

		splash = game.assetManager.get("data/particle/splash.p", ParticleEffect.class);
		
		localCoords = new Vector2();
		
		Sprite skyTile = atlas.createSprite("bg/sky");
		// Wrap is set on the whole atlas page texture the region lives on, not only on this
		// region.
		skyTile.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		skyTile.setSize(skyTile.getWidth() * 10, skyTile.getHeight());
		// With Repeat along U, a U2 of 10 makes the texture repeat along the tenfold-widened
		// sprite instead of stretching once.
		skyTile.setU2(10.0f);
		sky = new ActorSprite(skyTile);
		sky.setScale(2.0f);
		sky.setPivot(true);
		this.addActor(sky);
		
		Sprite hillsTile = atlas.createSprite("bg/hills");
		hillsTile.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		hillsTile.setSize(hillsTile.getWidth() * 10, hillsTile.getHeight());
		hillsTile.setU2(10.0f);
		hills = new ActorSprite(hillsTile);
		hills.setScale(2.0f);
		hills.setPivot(true);
		hills.setY(25);
		this.addActor(hills);
	}
	
	public ActorSprite getHills() {
		return hills;
	}
	
	public ActorSprite getSky() {
		return sky;
	}
	
	/**
	 * Stores stage point (500, y) in this group's local space and restarts the effect; act then
	 * places it relative to the group.
	 */
	public void splash(float y) {
		localCoords.set(500f, y);
		stageToLocalCoordinates(localCoords);
		splash.reset();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (level.isMoving()) {
			// Sky moves at a third and hills at a fifth of level speed. Example: velocity 300 at
			// delta 1/60 shifts the sky 1.67 px and the hills 1 px per frame.
			sky.setX(sky.getX() + level.getVelocity() * delta / 3);
			hills.setX(hills.getX() + level.getVelocity() * delta / 5);
		}
		
		splash.setPosition(getX() + localCoords.x, getY() + localCoords.y);
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The frame delta passed here also advances the effect, so it only animates while this
		// group is drawn.
		splash.draw(batch, Gdx.graphics.getDeltaTime());		
	}
}
