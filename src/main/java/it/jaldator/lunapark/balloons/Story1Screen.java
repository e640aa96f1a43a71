/*
 * First story screen: on show it borrows the game's shared stage and gameNode, starts fading out
 * the current music, loads the balloons atlas synchronously and schedules three balloon sprites to
 * swing in one after another, each with the APPEAR sound. A looping play button appears at 5 s,
 * when the last balloon has landed (3.5 s delay plus 1.5 s move), and touching it sends the game
 * to the loading screen for the START level. hide clears the shared node and unloads the atlas, so
 * each show pairs with one hide.
 */
package it.jaldator.lunapark.balloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Story1Screen implements Screen {

    private LunaPark game;

    private ActorSprite balloon1;
    private ActorSprite balloon2;
    private ActorSprite balloon3;
    private ActorSprite play;

    private Stage stage;
    private Group gameNode;

    private TextureAtlas atlas;

    @Override
    public void render(float delta) {
        // Frames with an unusually long delta are skipped
        if (delta < 100f / 1000f) {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // act is skipped along with draw, so action timers do not advance on a dropped frame
            // and a hitch delays the balloon timeline instead of jumping it forward.
            stage.act(delta);
            stage.draw();
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        game = (LunaPark)Gdx.app.getApplicationListener();
        stage = game.stage;
        gameNode = game.gameNode;

        Sounds.fadeOut();

        game.assetManager.load("data/balloons/pack.atlas", TextureAtlas.class);
        // finishLoading blocks until the atlas is ready, so the get on the next line finds it; the
        // matching unload is in dispose.
        game.assetManager.finishLoading();
        atlas = game.assetManager.get("data/balloons/pack.atlas", TextureAtlas.class);

        balloon1 = new ActorSprite(atlas.createSprite("balloon1"));
        balloon1.setRotation(-3);
        // Starts off-screen to the left; swingOut overshoots the target and then settles at (190,
        // 275).
        balloon1.setPosition(-500, 500);
        gameNode.addActor(balloon1);
        balloon1.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play();
                    }
                }),
                Actions.moveTo(190, 275, 1.5f, Interpolation.swingOut))
        );

        balloon2 = new ActorSprite(atlas.createSprite("balloon2"));
        balloon2.setRotation(3);
        balloon2.setPosition(-500, -250);
        gameNode.addActor(balloon2);
        balloon2.addAction(Actions.sequence(
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play();
                    }
                }),
                Actions.moveTo(210, 50, 1.5f, Interpolation.swingOut))
        );

        balloon3 = new ActorSprite(atlas.createSprite("balloon3"));
        balloon3.rotateBy(-5);
        balloon3.setPosition(1100, 40);
        gameNode.addActor(balloon3);
        balloon3.addAction(Actions.sequence(
                Actions.delay(3.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play();
                    }
                }),
                Actions.moveTo(490, 40, 1.5f, Interpolation.swingOut))
        );
        // Puts the third balloon lowest in gameNode's draw order, behind the other two although it
        // was added last.
        balloon3.toBack();

        Animation anim = new Animation(0.25f, atlas.findRegions("play"));
        anim.setPlayMode(Animation.PlayMode.LOOP);
        play = new ActorSprite(new AnimatedSprite(anim));
        // Keeps the button's right edge 30 units inside x = 1024, just above LunaPark.gutterY.
        play.setPosition(1024 - play.getWidth() - 30, LunaPark.gutterY + 5);
        play.setVisible(false);
        gameNode.addActor(play);
        play.addAction(Actions.sequence(
                Actions.delay(5f),
                Actions.show())
        );

        play.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CLICK_MENU.play(0.7f);
                game.loading.setLoading(PlatformScreen.Levels.START);
                game.setScreen(game.loading);

                // Returning false leaves the touch unclaimed, so no touchUp reaches this listener;
                // the screen changes on press.
                return false;
            }
        });

    }

    @Override
    public void hide() {
        // Clearing first removes the balloons, the button and their pending actions from the
        // shared node before the atlas textures are released.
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
        game.assetManager.unload("data/balloons/pack.atlas");
    }
}
