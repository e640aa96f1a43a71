/*
 * Shows an animated loading indicator while the asset manager loads the bedroom atlas in the
 * background, then switches to the bedroom screen. show queues that load and builds the indicator
 * from the game atlas, which must already be loaded. render draws the shared stage and polls the
 * asset manager each frame until loading is done and at least half a second has passed.
 */
package it.jaldator.lunapark.bedroom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class BedroomLoading implements Screen {
	private LunaPark game;
	private Stage stage;
	private Group gameNode;
	private AssetManager assetManager;
	private TextureAtlas atlas;
	
	private ActorSprite loading;
	
	private boolean loadEnded;
	public float interval;
	
	@Override
	public void render(float delta) {
		// Frames longer than 0.1 s skip acting and drawing, but the loading poll and the timer
		// below still run.
		if (delta < 0.1f ){
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			stage.act(delta);
			stage.draw();
		}
		
		if (!loadEnded) {
			// update returns true only when every queued asset is loaded. The 0.5 s minimum keeps
			// the indicator on screen even when loading is instant, and loadEnded stops
			// changeScreen being called again on later frames.
			if (assetManager.update() && interval > 0.5f) {
				//Quando carico il texture atlas 
				loadEnded = true;			
				
				game.changeScreen(game.bedroomScreen);
			}
		}
		
		interval += delta;
	}

	@Override
	public void resize(int width, int height) {

	}
	
	@Override
	public void show() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		stage = game.stage;
		gameNode = game.gameNode;
		assetManager = game.assetManager;
		atlas = assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		
		loadEnded = false;
		interval = 0;
		
		//Utilizzo l'AssetManager per caricare il TextureAtlas in maniera asincrona
		assetManager.load("data/bedroom/pack.atlas", TextureAtlas.class);
		
		//Loading
		Animation ani = new Animation(0.15f, atlas.findRegions("loading"));
		ani.setPlayMode(Animation.PlayMode.LOOP);
		loading = new ActorSprite(new AnimatedSprite(ani));
		// Centers the animation on the point (512, 308).
		loading.setPosition(512f - loading.getWidth()/2,
							308f - loading.getHeight()/2);
		gameNode.addActor(loading);
	}

	@Override
	public void hide() {	
		gameNode.clear();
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
