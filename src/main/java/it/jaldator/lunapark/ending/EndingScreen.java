/*
 * Runs the final level on the game's shared stage. On show it takes the stage, nodes and menu from
 * the application, starts the looping music, and attaches the menu, a new FinalLevel and the
 * controls. Render advances either the game or the menu. Hide clears the shared nodes and unloads
 * the atlas and music that LoadingEnding queued.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Menu;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Level;

public class EndingScreen implements Screen {

	private LunaPark game;
	private Stage stage;
	private Group gameNode;
	private Level level;
	private Menu menu;

	@Override
	public void render(float delta) {
		// Frames of 0.1 seconds or longer are skipped entirely, so a stall never makes actors
		// jump.
		if (delta < 0.1f) {
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// While the menu is shown only the menu node acts, which freezes the level.
			if (! menu.isShowed()) {
				stage.act(delta);
			} else {
				game.menuNode.act(delta);
			}
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		stage = game.stage;
		gameNode = game.gameNode;
		menu = game.menu;
		
		Music bkgMusic = game.assetManager.get(
				"data/music/ghost_loop5.ogg", Music.class);
		bkgMusic.setLooping(true);
		Sounds.fadeIn(bkgMusic);

		game.menuNode.addActor(menu);
		
		level = new FinalLevel();
		game.gameNode.addActor(level);
		level.toBack();
		
		game.controls.setLevel(level);
		game.controls.setVisible(true);
		game.menuNode.addActor(game.controls);
	}
	
	@Override
	public void hide() {
		game.mainChar.reset();
		game.controls.clearAttraction();
		game.menuNode.clear();
		// FinalLevel.end moves gameNode to (-300, 350), so the next screen needs the position
		// reset.
		gameNode.setPosition(0f, 0f);
		gameNode.clear();
		dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		game.assetManager.unload("data/final/pack.atlas");
		game.assetManager.unload("data/music/ghost_loop5.ogg");
	}
	
}
