/*
 * Group that draws one region from the shared texture atlas, repeated side by side repeat times,
 * and sizes itself to cover the whole strip.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

import it.jaldator.lunapark.LunaPark;

public class TiledBg extends Group{

	private int repeat;
	private LunaPark game;
	private TiledDrawable tiledStreet;
	
	public TiledBg(String name, int repeat) {
		this.repeat = repeat;
		game = (LunaPark) Gdx.app.getApplicationListener();
		
		TextureAtlas atlas = game.assetManager.get("data/tex/pack.atlas", TextureAtlas.class);
		tiledStreet = new TiledDrawable(atlas.findRegion(name));
		
		// Width is the region width times repeat: a 128-wide region repeated 4 times gives 512.
		setSize(tiledStreet.getMinWidth() * repeat, tiledStreet.getMinHeight());
	}
	
	@Override
	public void draw(Batch batch, float alpha) {
		// Children are drawn first, so the tiled strip lands on top of them.
		super.draw(batch, alpha);
		// the region is tiled horizontally "repeat" times
		tiledStreet.draw(batch, getX(), getY(), repeat * tiledStreet.getMinWidth(), tiledStreet.getMinHeight());
	}
}
