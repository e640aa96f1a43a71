/*
 * A tappable level icon on the map, whose sprite is named after the lowercased level constant and
 * whose position is fixed per level. It starts gray and untouchable until Background enables it. A
 * tap opens the story screen for START when the game isn't ended, and the loading screen for that
 * level otherwise; if the parent group moved between touch down and up, the touch counts as a
 * scroll and is ignored.
 */
package it.jaldator.lunapark.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.balloons.Story1Screen;
import it.jaldator.lunapark.platform.PlatformScreen.Levels;
import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class LevelIcon extends ActorSprite {

	private Levels level;
	private TextureAtlas atlas;
	private LunaPark game;
	
	public LevelIcon(Levels level) {
		this.level = level;
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/map/pack.atlas", TextureAtlas.class);
		// Locale.US keeps the lowercased sprite name independent of the device locale.
		setSprite(atlas.createSprite(level.toString().toLowerCase(Locale.US)));
		this.setColor(Color.GRAY);
		this.setTouchable(Touchable.disabled);
		selectPosition();
		addListener(new InputListener() {

			// parent Y at touch down, to tell a tap from a scroll
			private float posY;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				posY = getParent().getY();
				// Returning true claims the touch so touchUp is delivered to this listener.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Exact equality: any movement of the map, including fling inertia, between down
				// and up cancels the tap.
				if(getParent().getY() == posY) {
					Sounds.CLICK_LEVEL.play(0.5f);
					if(LevelIcon.this.level == Levels.START && !game.isEnded) {
						game.changeScreen(new Story1Screen());
					} else {
						// The shared loading screen is told the level before being shown.
						game.loading.setLoading(LevelIcon.this.level);
						game.setScreen(game.loading);
					}
				}
			}
		});
	}
	
	/**
	 * Coordinates are in the map group's space; a constant with no case stays at 0,0.
	 */
	private void selectPosition() {
		switch(level) {
		case ADVENTURE:
			setPosition(700, 1050);
			break;
		case ARABIAN:
			setPosition(725, 300);
			break;
		case FAIRY:
			setPosition(385, 290);
			break;
		case FOOD:
			setPosition(210, 685);
			break;
		case EGYPT:
			setPosition(575, 575);
			break;
		case HORROR:
			setPosition(60, 1220);
			break;
		case SPACE:
			setPosition(405, 1225);
			break;
		case START:
			setPosition(45, 115);
			break;
		case WATER:
			setPosition(155, 950);
			break;
		default:
			break;
		}
	}
}
