/*
 * Closing story screen: it loads the balloons atlas, fades one centred balloon in from full
 * transparency with the HARP sound and reveals a menu button at 2.5 s, half a second after the
 * fade ends. Pressing the button plays a click; releasing it switches to the game's map screen.
 * hide clears the shared gameNode and unloads the atlas.
 */
package it.jaldator.lunapark.balloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class Story3Screen implements Screen {

    private LunaPark game;

    private ImageButton menu;
    private ActorSprite balloonFinal;

    private Stage stage;
    private Group gameNode;

    private TextureAtlas atlas;

    @Override
    public void render(float delta) {
        // Frames with an unusually long delta are skipped
        if (delta < 100f / 1000f) {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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

        game.assetManager.load("data/balloons/pack.atlas", TextureAtlas.class);
        game.assetManager.finishLoading();
        atlas = game.assetManager.get("data/balloons/pack.atlas", TextureAtlas.class);

        balloonFinal = new ActorSprite(atlas.createSprite("balloon_final"));
        // Centres the sprite on (512, 307); for example a 400-wide sprite starts at x = 312.
        balloonFinal.setPosition(512 - (balloonFinal.getWidth() / 2), 307 - (balloonFinal.getHeight() / 2));
        // With alpha 0 the balloon is invisible until fadeIn raises alpha to 1 over 1.5 s.
        balloonFinal.getColor().a = 0f;
        gameNode.addActor(balloonFinal);
        balloonFinal.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.HARP.play();
                    }
                }),
                Actions.fadeIn(1.5f))
        );

        menu = new ImageButton(game.skin, "menu");
        // Keeps the right edge 25 units inside x = 1024, measured with the button's preferred
        // width.
        menu.setPosition(1024 - menu.getPrefWidth() - 25, LunaPark.gutterY);
        menu.setVisible(false);
        gameNode.addActor(menu);
        menu.addAction(Actions.delay(2.5f, Actions.visible(true)));

        menu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CLICK_MENU.play();
                // Returning true claims the touch so touchUp is delivered here; the switch happens
                // on release, even if the pointer has slid off the button.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.changeScreen(game.mapScreen);
            }
        });

    }

    @Override
    public void hide() {
        // Removes the balloon, the button and their actions before dispose unloads the atlas they
        // draw from.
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
