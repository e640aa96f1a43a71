/*
 * Shows a loading animation while the ending's atlas and music load, then switches to
 * EndingScreen. Show queues both assets on the game's shared AssetManager and centres a looping
 * animation from the already loaded game atlas at (512, 308). Render steps the loader every frame,
 * even on skipped frames. It changes screen once loading has finished and at least half a second
 * has passed, so the animation is never just a flash.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class LoadingEnding implements Screen {
	
	/**
	 * Seconds since show; only used for the minimum 0.5 second display.
	 */
	public float interval;
	private LunaPark game;
	private Stage stage;
	private Group gameNode;
	private TextureAtlas atlas;
	private ActorSprite loading;
	private AssetManager assetManager;
	private boolean loadEnded;
	
	@Override
	public void render(float delta) {
		if (delta < 0.1f) {
			Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			stage.act(delta);
			stage.draw();
		}
		
		// update runs before the interval test, so loading keeps progressing during the first half
		// second; loadEnded ensures changeScreen is called only once.
		if (! loadEnded && assetManager.update()
				&& interval > 0.5f) {
			loadEnded = true;
			game.changeScreen(new EndingScreen());
		}
		interval += delta;
	}
	
	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		
		stage = game.stage;
		gameNode = game.gameNode;
		
		assetManager = game.assetManager;
		// The game atlas must already be loaded, since AssetManager.get fails for assets not yet
		// loaded.
		atlas = assetManager.get("data/game/pack.atlas", TextureAtlas.class);
					
		loadEnded = false;
		interval = 0f;
		
		assetManager.load("data/final/pack.atlas", TextureAtlas.class);
		assetManager.load("data/music/ghost_loop5.ogg", Music.class);

		Animation aniLoading = new Animation(0.15f, atlas.findRegions("loading"));
		aniLoading.setPlayMode(PlayMode.LOOP);
		loading = new ActorSprite(new AnimatedSprite(aniLoading));
		loading.setPosition(512f - loading.getWidth()/2f, 308f - loading.getHeight()/2f);
		gameNode.addActor(loading);
	}
	
	@Override
	public void hide() {
		// Only removes the loading actor; the queued assets stay loaded for EndingScreen, whose
		// dispose unloads them.
		gameNode.clear();
		dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}

}
