/*
 * Second story screen: it borrows the shared stage and gameNode, fades out the current music,
 * loads the balloons atlas synchronously and swings three balloon sprites in at 0.5 s, 2 s and 3.5
 * s, each with the APPEAR sound. No input is handled; a delayed action on gameNode itself replaces
 * this screen with a new Story3Screen at 7 s, two seconds after the last balloon lands at 5 s.
 * hide clears the node and unloads the atlas.
 */
package it.jaldator.lunapark.balloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class Story2Screen implements Screen {

    private LunaPark game;

    private ActorSprite balloon1;
    private ActorSprite balloon2;
    private ActorSprite balloon3;

    private Stage stage;
    private Group gameNode;

    private TextureAtlas atlas;

    @Override
    public void render(float delta) {
        // Frames with an unusually long delta are skipped
        if (delta < 100f / 1000f) {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Because act is skipped on a long frame, the 7 s screen-change timer is held back
            // too.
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
        game.assetManager.finishLoading();
        atlas = game.assetManager.get("data/balloons/pack.atlas", TextureAtlas.class);

        balloon1 = new ActorSprite(atlas.createSprite("balloon4"));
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
                Actions.moveTo(150, 250, 1.5f, Interpolation.swingOut))
        );

        balloon2 = new ActorSprite(atlas.createSprite("balloon5"));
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
                Actions.moveTo(175, 50, 1.5f, Interpolation.swingOut))
        );

        balloon3 = new ActorSprite(atlas.createSprite("balloon6"));
        // Enters from the right at x = 1100 and swings left to (400, 125).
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
                Actions.moveTo(400, 125, 1.5f, Interpolation.swingOut))
        );
        // Lifts the second balloon above both others in gameNode's draw order, although the third
        // was added after it.
        balloon2.toFront();

        // The timer sits on gameNode rather than on a balloon, so it runs alongside the balloon
        // actions and the clear in hide removes it together with them.
        gameNode.addAction(Actions.sequence(
                Actions.delay(7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.changeScreen(new Story3Screen());
                    }
                }))
        );

    }

    @Override
    public void hide() {
        // Clearing before dispose keeps actors from drawing with atlas textures after the unload.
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
