/*
 * Shows the map screen: each instance builds its own Background, adds it and the shared menu to
 * the game's shared nodes on show, and clears both nodes on hide. The unlockPath flag, set before
 * show, decides whether the newest level's path is animated, and show resets it.
 */
package it.jaldator.lunapark.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Menu;
import it.jaldator.lunapark.Sounds;

public class MapScreen implements Screen {
	
	private LunaPark game;
	private Stage stage;
	private Group gameNode, menuNode;
	private Menu menu;
	private Background background;
	private boolean unlockPath;

	public MapScreen() {
		this.game = (LunaPark) Gdx.app.getApplicationListener();
		this.stage = this.game.stage;
		this.gameNode = this.game.gameNode;
		this.menuNode = this.game.menuNode;
		background = new Background();
		// Starts at the upper scroll bound that Background.act clamps to.
		background.setPosition(0, LunaPark.BG_OFFSET + LunaPark.gutterY);
	}
	
	/**
	 * Must be set before show, which reads and then clears it.
	 */
	public void unlockPath(boolean unlock) {
		unlockPath = unlock;
	}

	@Override
	public void render(float delta) {
		// A frame longer than 0.1 s is neither acted nor drawn, so a stall doesn't jump animations
		// or scrolling.
		if(delta < 0.1f) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// While the menu is shown only the menu node acts, freezing map animations; menu is
			// first set in show, so render expects show to have run.
			if(!menu.isShowed()) {
				stage.act(delta);
			} else {
				game.menuNode.act(delta);
			}
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		Gdx.input.setCatchBackKey(true);
		if(!game.isMuted && !Sounds.SPLASH_MUSIC.isPlaying())
			Sounds.fadeIn(Sounds.SPLASH_MUSIC);
		gameNode.addActor(background);
		// For example currentLevel 3 with unlocking shows the path through level 2, then animates
		// path 2 and level 3; level 0 never animates because no path leads to it.
		if(game.currentLevel != 0 && unlockPath) {
			background.showPath(game.currentLevel - 1);
			background.updatePath(game.currentLevel);
		} else {
			background.showPath(game.currentLevel);
		}
		menu = game.menu;
		menu.hideWord();
		menuNode.addActor(menu);
		unlockPath = false;
	}

	@Override
	public void hide() {
		// Removes the background and menu from the shared nodes so the next screen starts empty.
		gameNode.clear();
		menuNode.clear();
		dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

}
