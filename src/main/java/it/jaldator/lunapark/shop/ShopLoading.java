/*
 * A loading screen for the shop. show queues the shop atlas on the shared AssetManager and adds a
 * looping animation from the already loaded game atlas to the shared game node. render advances
 * loading each frame. It switches to the shop screen once loading is done and more than half a
 * second has passed, so the animation shows even when loading is quick. hide clears the game node.
 */
package it.jaldator.lunapark.shop;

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

public class ShopLoading implements Screen
{
    private ActorSprite loading;
    private boolean loadEnded;

    private LunaPark game;
    private Stage stage;
    private Group gameNode;

    private AssetManager assetManager;
    private TextureAtlas atlas;
    public float interval;

    @Override
    public void show() {
        game = (LunaPark) Gdx.app.getApplicationListener();

        stage = game.stage;
        gameNode = game.gameNode;
        assetManager = game.assetManager;

        atlas = assetManager.get("data/game/pack.atlas", TextureAtlas.class);

        loadEnded = false;
        interval = 0f;
        assetManager.load("data/shop/pack.atlas", TextureAtlas.class);

        // 0.15 seconds per frame, looping.
        Animation anim = new Animation(.15f, atlas.findRegions("loading"));
        anim.setPlayMode(Animation.PlayMode.LOOP);
        loading = new ActorSprite(new AnimatedSprite(anim));
        loading.setPosition(512 - loading.getWidth() / 2, 308 - loading.getHeight() / 2);
        gameNode.addActor(loading);
    }

    @Override
    public void render(float delta) {
        // Frames with a delta of 0.1 seconds or more are not drawn, but loading and the timer
        // still advance.
        if(delta < 0.1f) {
            Gdx.gl.glClearColor(1,1,1,1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            stage.act(delta);
            stage.draw();
        }

        // update runs on every frame until the switch, even before half a second has passed, so
        // loading makes progress meanwhile; loadEnded ensures changeScreen is called only once.
        if(!loadEnded && assetManager.update() && interval > .5f) {
            loadEnded = true;
            game.changeScreen(game.shopScreen);
        }

        interval += delta;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        gameNode.clear();
        dispose();
    }

    @Override
    public void dispose() {

    }
}
