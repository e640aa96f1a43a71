/*
 * Builds the bedroom scene on the shared game node: a background, one Prize per object in the
 * tiled map's objects layer, a table, and a menu button that returns to the map screen. It expects
 * the bedroom atlas and the bedroom map to be loaded already. hide clears the node and unloads the
 * atlas, so the atlas must be loaded again before the next show.
 */
package it.jaldator.lunapark.bedroom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class BedroomScreen implements Screen {
	private LunaPark game;
	private Stage stage;
	private Group gameNode;
	private TextureAtlas atlas;
	
	private ActorSprite bg;
	private TiledMap map;
	private ActorSprite table;
	
	/**
	 * Prizes keyed by map object name. A duplicate name overwrites the earlier entry, though both
	 * actors stay on the node.
	 */
	private ObjectMap<String, Prize> prizeMap;

	private ImageButton backToMenu;
	
	@Override
	public void render(float delta) {
		if (delta < 0.1f ){
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			//Utilizzo il parametro delta per muovere la logica del gioco
			stage.act(delta);
			stage.draw();
		}
	}	

	@Override
	public void show() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		stage = game.stage;
		gameNode = game.gameNode;
		atlas = game.assetManager.get("data/bedroom/pack.atlas", TextureAtlas.class);
		map = game.assetManager.get("data/maps/bedroom.tmx", TiledMap.class);
		prizeMap = new ObjectMap<String, Prize>();
		
		bg = new ActorSprite(atlas.createSprite("bg/bg"));
		bg.setPosition(0, LunaPark.BG_OFFSET);
		gameNode.addActor(bg);
		
		//Caricamento oggetti dalla mappa
		MapObjects objects = map.getLayers().get("objects").getObjects();
		for (MapObject mapObject : objects) {
			Prize obj = new Prize(mapObject);
			gameNode.addActor(obj);
			prizeMap.put(mapObject.getName(), obj);
		}
		// The table is added after the prizes so it is drawn over them.
		table = new ActorSprite(atlas.createSprite("table"));
		table.setPosition(27, -79);
		gameNode.addActor(table);
		
		//Porto in primo piano gli elementi sul tavolo
		prizeMap.get("icecream").toFront();
		prizeMap.get("octopus").toFront();
		prizeMap.get("hamburger").toFront();
		prizeMap.get("cup").toFront();				
	
		//Top menu
		backToMenu = new ImageButton(game.skin, "menu");
		
		//Omogenizzo le posizioni su top/bottom degli actor fissi
		// Anchored to the top right of the 1024x614 area, lowered by the gutter.
		backToMenu.setPosition(1024f - backToMenu.getWidth(), 614f - backToMenu.getHeight() - LunaPark.gutterY);
		gameNode.addActor(backToMenu);
		
		backToMenu.addListener(new InputListener(){		
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true makes the stage deliver the matching touchUp to this listener.
				Sounds.CLICK_MENU.play(0.7f);
				return true;					
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {			
				//Torno alla mappa
				game.changeScreen(game.mapScreen);				
			}			
		});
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
		// Clearing removes every actor this screen added, including the button and its listener.
		gameNode.clear();
		dispose();
	}

	@Override
	public void dispose() {
		game.assetManager.unload("data/bedroom/pack.atlas");
	}	
}
