/*
 * The shop screen. show builds the background, the Register, the Shelf tied to it and two plaques
 * in the shared game node, and records MainChar's current equip. Equipping a tile updates
 * currentEquip through setCurrentEquip. hide writes that value back to MainChar, clears the node
 * and unloads the shop atlas, so ShopLoading must load it again before the next show.
 */
package it.jaldator.lunapark.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.utils.ActorSprite;

public class ShopScreen implements Screen
{
    private MainChar.Equip currentEquip;

    private Shelf shelf;
    private Register register;

    private ActorSprite bg;

    private LunaPark game;
    private Stage stage;
    private Group gameNode;

    private TextureAtlas atlas;

    @Override
    public void show() {
        game = (LunaPark) Gdx.app.getApplicationListener();

        stage = game.stage;
        gameNode = game.gameNode;
        atlas = game.assetManager.get("data/shop/pack.atlas", TextureAtlas.class);

        bg = new ActorSprite( atlas.createSprite("bg/bg") );
        bg.setPosition(0, LunaPark.BG_OFFSET);
        gameNode.addActor(bg);

        // The register is built first because the Shelf constructor selects a tile, which calls
        // showItem on it.
        register = new Register();
        gameNode.addActor(register);

        shelf = new Shelf(register);
        if(LunaPark.gutterY > 10){
            shelf.setPosition(0, -10);
        }
        gameNode.addActor(shelf);
        // The shelf was added after the register, so this brings the register back on top for
        // drawing and touches.
        register.toFront();

        ActorSprite plaque = new ActorSprite( atlas.createSprite("plaque"));
        plaque.setPosition(-3, 692 - plaque.getHeight() + 5);
        gameNode.addActor(plaque);

        plaque = new ActorSprite( atlas.createSprite("plaque"));
        plaque.setPosition(-3, -79);
        gameNode.addActor(plaque);

        currentEquip = game.mainChar.getEquip();
    }

    @Override
    public void render (float delta) {
        // Same frame skip as the loading screen for deltas of 0.1 seconds or more.
        if(delta < 0.1f) {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            stage.act(delta);
            stage.draw();
        }
    }

    public void setCurrentEquip(MainChar.Equip currentEquip) {
        this.currentEquip = currentEquip;
    }

    @Override
    public void resize (int width, int height) {

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // The equip choice reaches MainChar only here, when the shop is left.
        game.mainChar.setEquip(currentEquip);
        gameNode.clear();
        dispose();
    }

    @Override
    public void dispose() {
        // Called from hide, so every exit from the shop unloads its atlas.
        game.assetManager.unload("data/shop/pack.atlas");
    }
}
