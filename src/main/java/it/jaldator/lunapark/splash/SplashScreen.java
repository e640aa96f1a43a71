/*
 * Builds and runs the splash menu. show() takes the shared stage and node from the game, adds the
 * background, the title, lamps placed from the map's object layer, the animated play prompt and
 * the exit and music buttons, and starts the music. render() draws the stage and, in fixed steps,
 * moves a group of lit lamps along the chain. After one or two full sweeps, chosen at random, the
 * group reverses direction. hide() clears the shared node and unloads the splash atlas, and the
 * next show() rebuilds every field from scratch.
 */
package it.jaldator.lunapark.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

import java.util.Locale;

public class SplashScreen implements Screen
{

	// Const
	
	private final float LAMP_INTERVAL = 0.05f;
	
	// Game
	
	private LunaPark game;
	
	// 2D
	
	private Stage stage;
	private Group gameNode;
	private TextureAtlas atlas;
	private TiledMap map;
	
	private Array<Lamp> lamps;
	private ActorSprite bg;
	private ActorSprite title;
	private ActorSprite girl;
	private ActorSprite play;
	private ImageButton exit;
	private ImageButton sound;
	

	/**
	 * currentRoutes counts the sweeps done in the current direction and starts at 1; lampRoutes is
	 * the target, either 1 or 2.
	 */
	private int currentRoutes;
	private int lampRoutes;
	
	/**
	 * Index of the dim lamp at the tail of the lit group; the two lamps ahead of it in the
	 * direction of travel are lit.
	 */
	private int lampIndex;
	private boolean lampReverse;
	
	
	private float interval;
	
	public void render(float delta)
	{
		// Frames with a delta of 0.1 s or more are neither acted nor drawn, but the lamp logic
		// below still runs and still adds that delta.
		if (delta < 0.1f)
		{
    		// Clears the screen
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            
    		// 2D
            stage.act(delta);
            stage.draw();		
		}
		
		// Lamps
		
		if(interval > LAMP_INTERVAL)
		{
			interval = 0f;
			
			// All lamps are reset first, so only the current group of three shows a sprite other
			// than off.
			for(Lamp lamp : lamps) lamp.switchOff();
			
			if(!lampReverse)
			{
				lamps.get(lampIndex).switchTrasp();
				lamps.get(lampIndex + 1).switchOn();
				lamps.get(lampIndex + 2).switchOn();
				
				lampIndex ++;
				
				// Needs at least three lamps. With 10 lamps the tail runs from 0 to 7 and lights
				// up to index 9; after 7 the index becomes 8, which is greater than 7, so a sweep
				// is counted and the index wraps to 0.
				if(lampIndex > lamps.size - 3)
				{
					currentRoutes ++;
					
					lampIndex = 0;
				}
			}
			else
			{
				lamps.get(lampIndex).switchTrasp();
				lamps.get(lampIndex - 1).switchOn();
				lamps.get(lampIndex - 2).switchOn();
				
				lampIndex --;
				
				// Mirror of the forward case: with 10 lamps the tail runs from 9 down to 2, then 1
				// is less than 2 and the index wraps back to 9.
				if(lampIndex < 2)
				{
					currentRoutes ++;
					
					lampIndex = lamps.size - 1;
				}
			}
		}
		
		// Random Reverse
		
		if(currentRoutes > lampRoutes)
		{
			currentRoutes = 1;
			lampRoutes = MathUtils.random(1, 2);
			lampReverse = !lampReverse;
			
			if(lampReverse)
			{
				lampIndex = lamps.size - 1;
			}
			else
			{
				lampIndex = 0;
			}
		}
		
		interval += delta;
		
	}
	
	
	public void resize(int width, int height) {}

	public void show()
	{
		
		// Game
		
		game = (LunaPark) Gdx.app.getApplicationListener();
		
		stage = game.stage;
		gameNode = game.gameNode;
		
		atlas = game.assetManager.get("data/splash/pack.atlas", TextureAtlas.class);
		map = game.assetManager.get("data/maps/splash.tmx", TiledMap.class);
		
		// Intro
		
		lamps = new Array<Lamp>();
		
		// These are the same starting values that the reverse logic in render() resets to.
		currentRoutes = 1;
		lampRoutes = MathUtils.random(1, 2);
		
		Sounds.fadeIn(Sounds.SPLASH_MUSIC);
		
		// BG
		
		bg = new ActorSprite(atlas.createSprite("bg/bg"));
		bg.setPosition(0, LunaPark.BG_OFFSET);
		
		gameNode.addActor(bg);
		
		// Title
		
		title = new ActorSprite(atlas.createSprite("title_" + game.language.toString().toLowerCase(Locale.US)));
		// The region used above is "title_" plus the language name lowercased with Locale.US, so
		// the lookup does not depend on the device locale's casing rules.
		title.setPosition(470, 125);
		
		gameNode.addActor(title);
		
		// Lights
		
		MapObjects objects = map.getLayers().get("objects").getObjects();
		
		for(MapObject object : objects) 
		{
			// Each object on the objects layer is cast to RectangleMapObject, so that layer must
			// hold only rectangles; the order the layer lists them in is the order the lamps are
			// swept in.
			Lamp lamp = new Lamp(((RectangleMapObject)object).getRectangle());
			
			lamps.add(lamp);    			
			gameNode.addActor(lamp);
		}
		
		// Girl
		
		girl = new ActorSprite(atlas.createSprite("girl"));
		girl.setPosition(875, -86);
		
		gameNode.addActor(girl);
		
		// Play
		
		Animation playAnimation = new Animation(0.3f, atlas.findRegions("play"));
		// LOOP keeps the 0.3 s frames cycling; AnimatedSprite advances the animation from its own
		// draw.
		playAnimation.setPlayMode(PlayMode.LOOP);

		play = new ActorSprite(new AnimatedSprite(playAnimation));
		play.setPosition(705, 25);

		gameNode.addActor(play);
		
		play.addListener(new InputListener()
			{
				
			    @Override
			    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			    {
			    	
			    	Sounds.CLICK_MENU.play(0.7f);
			    	
			    	game.changeScreen(game.mapScreen);
			    	
				    // Returning false means this listener gets no touchUp for the press, so the
				    // screen changes on touch down.
				    return false;
			    }
			    
			});
		
		// Buttons
		
		float y = LunaPark.gutterY;

		exit = new ImageButton(game.skin, "exit");
		exit.setPosition(0, y);
		
		gameNode.addActor(exit);
		
		exit.addListener(new InputListener()
			{
				
			    @Override
			    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			    {
			    	
			    	Sounds.CLICK_MENU.play(0.7f);
			    	
				    // Returning true lets the touchUp below receive the release, so the app exits
				    // on release rather than on press.
				    return true;
			    }

			    @Override
			    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			    {
			    	Gdx.app.exit();
			    }
			    
			});
		
		sound = new ImageButton(game.skin, "music");
		// Placed directly after the exit button, in the same row.
		sound.setPosition(exit.getWidth(), y);
		
		gameNode.addActor(sound);
		
		sound.addListener(new InputListener()
			{
				
			    @Override
			    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			    {
			    	Sounds.CLICK_MENU.play(0.7f);
			    	
				    return true;
			    }

			    @Override
			    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			    {
			    	// The mute flag lives on the game and is copied to the menu, so the setting
			    	// outlasts this screen.
			    	game.isMuted = !game.isMuted;
			    	
			    	game.menu.setMuted(game.isMuted);
			    	
			    	if(game.isMuted)
			    	{
			    		Sounds.fadeOut();
			    	}
			    	else
			    	{
			    		Sounds.fadeIn();
			    	}
			    }
			    
			});
	}


	public void hide()
	{
		// Removes this screen's actors from the shared node before the atlas they draw from is
		// unloaded.
		gameNode.clear();
		dispose();
	}

	public void pause() {}

	public void resume() {}

	public void dispose()
	{
		// Only the atlas is unloaded here; the splash map stays in the asset manager.
		game.assetManager.unload("data/splash/pack.atlas");
	}

}
