/*
 * A splash-scene light that loads its three sprites from the splash atlas once and shows one at a
 * time; callers drive it only through the switch methods, and it starts switched off.
 */
package it.jaldator.lunapark.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.utils.ActorSprite;

public class Lamp extends ActorSprite
{

	private LunaPark game = (LunaPark) Gdx.app.getApplicationListener();
	private TextureAtlas atlas = game.assetManager.get("data/splash/pack.atlas", TextureAtlas.class);

	private Sprite on;
	private Sprite off;
	private Sprite trasp;

	public Lamp(Rectangle r) {
		on = atlas.createSprite("lamp_on");
		off = atlas.createSprite("lamp_off");
		trasp = atlas.createSprite("lamp_trasp");

		// Shifted by the same BG_OFFSET as the background, so the lamps stay lined up with it.
		setPosition(r.x - 10, r.y + LunaPark.BG_OFFSET - 7);

		switchOff();
	}

	public void switchOn() {
		setSprite(on);
	}

	public void switchOff() {
		setSprite(off);
	}

	public void switchTrasp() {
		setSprite(trasp);
	}

}
