/*
 * Screen that shows a looping loading animation while the AssetManager loads the chosen level's
 * atlas, then hands that level to the platform screen. setLoading must run before show, which
 * builds the asset path from levelToLoad. render steps the manager and switches screens once,
 * guarded by loadEnded, after loading finishes and at least 0.5 s have passed. hide clears the
 * shared game node.
 */
package it.jaldator.lunapark.platform;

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

import java.util.Locale;

public class Loading implements Screen {

  private PlatformScreen.Levels levelToLoad;
  private LunaPark game;
  private TextureAtlas atlas;
  private ActorSprite loading;

  private boolean loadEnded;
  public float interval;

  private AssetManager assetManager;
  private Stage stage;
  private Group gameNode;

  public Loading() {
  }

  public void setLoading(PlatformScreen.Levels levelToLoad) {
    this.levelToLoad = levelToLoad;
  }

  @Override
  public void render(float delta) {
    // Frames with a delta of 0.1 s or more skip clearing and drawing, but loading still advances
    // below.
    if (delta < 0.1f ) {
      Gdx.gl.glClearColor(1, 1, 1, 1);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      stage.act(delta);
      stage.draw();

    }

    // update() runs every frame until the switch; the interval check comes after it, so loading
    // progresses during the first 0.5 s as well.
    if (!loadEnded && assetManager.update() && interval > 0.5f) {
      loadEnded = true;
      game.platformScreen.setLevel(levelToLoad);
      game.changeScreen(game.platformScreen);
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

    // A level constant is lowercased into its folder, giving data/levels/<name>/pack.atlas.
    assetManager.load("data/levels/" + levelToLoad.toString().toLowerCase(Locale.US) + "/pack.atlas", TextureAtlas.class);

    Animation animation = new Animation(0.15f, atlas.findRegions("loading"));
    animation.setPlayMode(Animation.PlayMode.LOOP);

    loading = new ActorSprite(new AnimatedSprite(animation));
    loading.setPosition(512 - loading.getWidth() / 2, 308 - loading.getHeight() / 2);
    gameNode.addActor(loading);
  }

  @Override
  public void hide() {
    // Clears everything in the shared gameNode, not just the loading sprite.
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
