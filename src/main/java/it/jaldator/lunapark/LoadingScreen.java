/*
 * Runs the startup loading phase on the game's shared stage and asset manager, which it takes from
 * the running LunaPark application in show(). show() first loads the loading atlas synchronously
 * so the logo can be drawn at once, then queues every game asset for loading in the background.
 * Each render() call advances that background loading through AssetManager.update() and draws the
 * stage. Once everything is loaded and more than three seconds have passed, it switches to the
 * splash screen once. hide() then builds the game objects that need the loaded assets and restores
 * saved progress.
 */
package it.jaldator.lunapark;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.Controls;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.lunapark.splash.SplashScreen;
import it.jaldator.utils.ActorSprite;

public class LoadingScreen implements Screen {
	
	private LunaPark game;
	
	private TextureAtlas atlas;
	private AssetManager assetManager;
	
	private Group gameNode;
	
	private ActorSprite loadingLogo;
	
	/**
	 * Seconds accumulated from render() deltas since show() reset it to zero; it keeps the loading
	 * screen up for at least three seconds.
	 */
	private float interval;
	
	private Stage stage;
	
	/**
	 * Set when the switch to the splash screen is requested; it stops render() from requesting it
	 * twice, and it tells hide() whether loading completed.
	 */
	private boolean isEnded;
	
	@Override
	public void render(float delta) {
		// update and draw UI
		if (delta < 0.1f) {
			// Frames whose delta is 0.1 s or more skip clearing and drawing, but the asset update
			// and the timer below still run for them.
			Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    stage.act(delta);
      stage.draw();
		}
    
    // update() is the first operand, so it runs on every frame and loads the next queued asset
    // even while the timer has not yet reached three seconds.
    if (assetManager.update() && interval > 3f && !isEnded) {
    	// Because this flag is set before changeScreen, hide(), which runs inside the screen
    	// switch, already sees it as true.
    	isEnded = true;
    	game.changeScreen(new SplashScreen());
    }
    
    // Added after the check, so the check compares against the total before this frame.
    interval += delta;
	}

	@Override
	public void resize(int width, int height) { }

	@Override
	public void show() {
		// Reads the shared objects from the application instead of creating new ones, so assets
		// loaded here stay available in the same manager for later screens.
		game = (LunaPark)Gdx.app.getApplicationListener();
    stage = game.stage;
    gameNode = game.gameNode;
    assetManager = game.assetManager;
		
		// Reset on every show(), so reusing this instance starts the three-second minimum and the
		// one-time switch over again.
		interval = 0;
		isEnded = false;
		
		// load loading data
		assetManager.load("data/loading/pack.atlas", TextureAtlas.class);
		assetManager.load("data/particle/loading_rocket.p", ParticleEffect.class);
		// Blocks until only these two queued loading assets are ready, so the atlas can be read on
		// the next line; the queue after this point loads one step per render() call.
		assetManager.finishLoading();
		atlas = assetManager.get("data/loading/pack.atlas", TextureAtlas.class);
		
		// load assets
		assetManager.load("data/game/pack.atlas", TextureAtlas.class);
		assetManager.load("data/menu/pack.atlas", TextureAtlas.class);
		assetManager.load("data/map/pack.atlas", TextureAtlas.class);
		assetManager.load("data/splash/pack.atlas", TextureAtlas.class);
		
		assetManager.load("data/particle/candy.p", ParticleEffect.class);
		assetManager.load("data/particle/ticket.p", ParticleEffect.class);
		assetManager.load("data/particle/ticket_lost.p", ParticleEffect.class);
		assetManager.load("data/particle/pot.p", ParticleEffect.class);
		assetManager.load("data/particle/flame.p", ParticleEffect.class);
		assetManager.load("data/particle/land.p", ParticleEffect.class);
		assetManager.load("data/particle/balls.p", ParticleEffect.class);
		assetManager.load("data/particle/confetti.p", ParticleEffect.class);
		assetManager.load("data/particle/splash.p", ParticleEffect.class);
		assetManager.load("data/particle/carpet.p", ParticleEffect.class);
		assetManager.load("data/particle/genie.p", ParticleEffect.class);
		assetManager.load("data/particle/smoke.p", ParticleEffect.class);
		assetManager.load("data/particle/fragments.p", ParticleEffect.class);
		assetManager.load("data/particle/rocks.p", ParticleEffect.class);
		assetManager.load("data/particle/ufo.p", ParticleEffect.class);
		assetManager.load("data/particle/ice.p", ParticleEffect.class);
		assetManager.load("data/particle/frozen.p", ParticleEffect.class);
		assetManager.load("data/particle/ice_explosion.p", ParticleEffect.class);
		assetManager.load("data/particle/hearts.p", ParticleEffect.class);
		
		assetManager.load("data/sfx/blinger04.mp3", Sound.class);
		assetManager.load("data/sfx/bounce_boing_35.mp3", Sound.class);
		assetManager.load("data/sfx/cartoon_emote_humanoid_monotone_01.mp3", Sound.class);
		assetManager.load("data/sfx/cartoon_emote_laugh_old_man_01.mp3", Sound.class);
		assetManager.load("data/sfx/cash_register_open_03.mp3", Sound.class);
		assetManager.load("data/sfx/chomp05.mp3", Sound.class);
		assetManager.load("data/sfx/classic_video_game_character_jump_03.mp3", Sound.class);
		assetManager.load("data/sfx/click_organic_nav_06.mp3", Sound.class);
		assetManager.load("data/sfx/dart_hit_04.mp3", Sound.class);
		assetManager.load("data/sfx/dice_shake_in_cup_01.mp3", Sound.class);
		assetManager.load("data/sfx/distant_explosion08.mp3", Sound.class);
		assetManager.load("data/sfx/door_wood_front_door_squeak_11.mp3", Sound.class);
		assetManager.load("data/sfx/dweep04.mp3", Sound.class);
		assetManager.load("data/sfx/footstep_single_snow_boot_land_01_var06.mp3", Sound.class);
		assetManager.load("data/sfx/game_show_lose_06.mp3", Sound.class);
		assetManager.load("data/sfx/genie_flourish_05.mp3", Sound.class);
		assetManager.load("data/sfx/glass_plink12.mp3", Sound.class);
		assetManager.load("data/sfx/harp_flourish_01.mp3", Sound.class);
		assetManager.load("data/sfx/horn_lose_04.mp3", Sound.class);
		assetManager.load("data/sfx/ice_freeze_crack_09.mp3", Sound.class);
		assetManager.load("data/sfx/liquid_fill_pour_thick_glug_01.mp3", Sound.class);
		assetManager.load("data/sfx/magic_alert_10.mp3", Sound.class);
		assetManager.load("data/sfx/minmax06_up.mp3", Sound.class);
		assetManager.load("data/sfx/orchestral_transition_positive_stinger_06.mp3", Sound.class);
		assetManager.load("data/sfx/pop6a.mp3", Sound.class);
		assetManager.load("data/sfx/pour_glass02.mp3", Sound.class);
		assetManager.load("data/sfx/pulley_slide_track_fast_03.mp3", Sound.class);
		assetManager.load("data/sfx/rusty_sputter_squeak_a_08.mp3", Sound.class);
		assetManager.load("data/sfx/score_counter_17.mp3", Sound.class);
		assetManager.load("data/sfx/shed_door04_close.mp3", Sound.class);
		assetManager.load("data/sfx/smoke_whoosh_08.mp3", Sound.class);
		assetManager.load("data/sfx/smooth_flourish_03.mp3", Sound.class);
		assetManager.load("data/sfx/smoothbutton1.mp3", Sound.class);
		assetManager.load("data/sfx/splash_object_14.mp3", Sound.class);
		assetManager.load("data/sfx/stone_drag_gritty15.mp3", Sound.class);
		assetManager.load("data/sfx/stone_drag_gritty16.mp3", Sound.class);
		assetManager.load("data/sfx/success_light_03.mp3", Sound.class);
		assetManager.load("data/sfx/success_light_15.mp3", Sound.class);
		assetManager.load("data/sfx/success_playful_22.mp3", Sound.class);
		assetManager.load("data/sfx/whoosh_air_swoosh_09.mp3", Sound.class);
		assetManager.load("data/sfx/whoosh13.mp3", Sound.class);
		assetManager.load("data/sfx/zipper_suitcase_02.mp3", Sound.class);
		
		assetManager.load("data/music/clowning_loop1.ogg", Music.class);
		assetManager.load("data/music/clowning_loop7.ogg", Music.class);
		assetManager.load("data/music/clowning_loop11.ogg", Music.class);
		assetManager.load("data/music/ghost_loop2.ogg", Music.class);
		assetManager.load("data/music/ghost_loop7.ogg", Music.class);
		
		assetManager.load("data/sfx/staticbuzz04.ogg", Music.class);
		assetManager.load("data/sfx/rolling_metal_squeak_loop_04.ogg", Music.class);
		assetManager.load("data/sfx/torch_dungeon01.ogg", Music.class);
		assetManager.load("data/sfx/lapping_water_10_10_loop.ogg", Music.class);
		assetManager.load("data/sfx/waterfall_10_05_loop.ogg", Music.class);
		assetManager.load("data/sfx/cathodeleak02.ogg", Music.class);
		assetManager.load("data/sfx/drone01.ogg", Music.class);
		
		assetManager.load("data/tex/street.png", Texture.class);
		assetManager.load("data/tex/wave1.png", Texture.class);
		assetManager.load("data/tex/wave2.png", Texture.class);
		assetManager.load("data/tex/tube.png", Texture.class);
		
		// The TiledMap loader has to be registered before the .tmx files below are queued,
		// otherwise AssetManager has no loader for that type.
		assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
		assetManager.load("data/maps/wolf.tmx", TiledMap.class);
		assetManager.load("data/maps/pyramid.tmx", TiledMap.class);
		assetManager.load("data/maps/map.tmx", TiledMap.class);
		assetManager.load("data/maps/splash.tmx", TiledMap.class);
		assetManager.load("data/maps/bedroom.tmx", TiledMap.class);
		
		// logo
		atlas = assetManager.get("data/loading/pack.atlas", TextureAtlas.class);
		// The Italian build uses a different logo image placed lower; both are centered on the
		// 1024-unit stage width, for example a 400-wide sprite goes to x = 512 - 200 = 312.
		if (game.language == LunaPark.Languages.ITALIAN) {
			loadingLogo = new ActorSprite(atlas.createSprite("loading_sapientino"));
			loadingLogo.setPosition(1024f / 2f - loadingLogo.getWidth() / 2f, 25f);
			gameNode.addActor(loadingLogo);
		} else {
			loadingLogo = new ActorSprite(atlas.createSprite("loading"));
			loadingLogo.setPosition(1024f / 2f - loadingLogo.getWidth() / 2f, 125f);
			gameNode.addActor(loadingLogo);
		}
	}

	@Override
	public void hide() {
		// False when the screen is hidden before loading finished (for example on application
		// dispose), so the game objects are then neither built nor restored.
		if (isEnded) {
			game.mapScreen = new MapScreen();
			game.mainChar = new MainChar();
			game.controls = new Controls();
			game.menu = new Menu();
			// Must follow the creation of Menu and MainChar, since setPreferences writes the saved
			// tickets, equipment and prizes into them.
			game.setPreferences();
			// Removes the loading logo from the shared game group before the next screen adds its
			// own actors.
			gameNode.clear();
			Sounds.loadSounds(assetManager);
		}
		
		// Only the loading atlas is unloaded here; the rocket particle effect loaded with it stays
		// in the asset manager.
		dispose();
	}
	
	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose() {
		assetManager.unload("data/loading/pack.atlas");
	}

}
