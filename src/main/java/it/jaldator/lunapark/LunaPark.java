/*
 * Acts as the application root and holds all state the screens share: the main and physics stages,
 * the Box2D world with its light handler, the asset manager, the skin, the detected language and
 * the screen instances. Screens reach this object by casting Gdx.app.getApplicationListener().
 * create() builds all of it and hands control to LoadingScreen. Once loading has built the menu
 * and main character, pause() saves progress to Preferences and setPreferences() reads it back.
 * render() adds shared sound updates and Back-key handling. changeScreen() swaps screens with a
 * fade-in.
 */
package it.jaldator.lunapark;

import box2dLight.RayHandler;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import it.jaldator.lunapark.balloons.Story1Screen;
import it.jaldator.lunapark.balloons.Story2Screen;
import it.jaldator.lunapark.balloons.Story3Screen;
import it.jaldator.lunapark.bedroom.BedroomLoading;
import it.jaldator.lunapark.bedroom.BedroomScreen;
import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.Controls;
import it.jaldator.lunapark.platform.Loading;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.shop.ShopLoading;
import it.jaldator.lunapark.shop.ShopScreen;
import it.jaldator.lunapark.splash.SplashScreen;

import java.util.Locale;

public class LunaPark extends Game {
	
	public static enum Languages {
		ITALIAN, ENGLISH, FRENCH, SPANISH, CATALAN, GERMAN, GREEK, DUTCH, PORTUGUESE, POLISH, TURKEY
	}
	
	/**
	 * Scale from stage units to physics units; the physics stage below is 1024 × 0.01 = 10.24 by
	 * 768 × 0.01 = 7.68 units.
	 */
	public final static float WORLD_TO_BOX = 0.01f;
	/**
	 * Vertical camera shift of the main stage; resize() also derives gutterY from it.
	 */
	public final static float BG_OFFSET = -76f;
	
	public int currentLevel;
	
	public Languages language;
	
	public AssetManager assetManager;
	
	public Group gameNode, menuNode;
	
	public Stage stage, physicsStage;
	public World world;
	
	public Loading loading;
	public ShopLoading shopLoading;
	public BedroomLoading bedroomLoading;
	public PlatformScreen platformScreen, platform;
	public ShopScreen shopScreen;
	public BedroomScreen bedroomScreen;
	public MainChar mainChar;
	public Controls controls;
	public Menu menu;
	public MapScreen mapScreen;
	
	public Dictionary dictionary;
	
	public Skin skin;
	public ShapeRenderer sr;
	public RayHandler rayHandler;
	
	public boolean isEnded, isMuted;
	private boolean backPressed;
	
	private Preferences prefs;
	
	/**
	 * Last window size in pixels and the derived bottom edge in stage units, all written by
	 * resize().
	 */
	public static int actualWidth, actualHeight;
	public static float gutterY;
	
	@Override
	public void create() {
		sr = new ShapeRenderer();
		// Stage space is 1024 by 768; fillX scales it to fill the window width, so on other aspect
		// ratios the view is cropped or shows bands at the top and bottom.
		stage = new Stage(new ScalingViewport(Scaling.fillX, 1024, 768));
		stage.getRoot().setTransform(false);
		Gdx.input.setInputProcessor(stage);
		// Moves the camera down 76 units; resize() updates this viewport without recentering, so
		// the shift is kept.
		stage.getCamera().translate(0, BG_OFFSET, 0);
		stage.getCamera().update();

    // Shares the main stage's batch, so both stages draw through a single sprite batch.
    physicsStage = new Stage(new ScalingViewport(Scaling.fillX, stage.getWidth() * WORLD_TO_BOX, stage.getHeight() * WORLD_TO_BOX), stage.getBatch());
    
    prefs = Gdx.app.getPreferences("it.jaldator.lunapark");
    
		// skin
		skin = new Skin(Gdx.files.internal("data/skin/skin.json"), new TextureAtlas("data/skin/pack.atlas"));
		skin.getFont("myriad24").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.getFont("rosemary48").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.getFont("bimbo48").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.getFont("bimbo104").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// This font may span several texture pages, so each region's texture gets the linear
		// filter.
		for (TextureRegion region : skin.getFont("rosemary104").getRegions())
			region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// sub stage
		gameNode = new Group();
		// gameNode is added first, so menuNode and its actors are drawn above it.
		stage.addActor(gameNode);
		
		menuNode = new Group();
		stage.addActor(menuNode);
		
		// create asset manager
		assetManager = new AssetManager();
		
		// create physics world
		world = new World(new Vector2(0, -10), true);
		
		// box2dLight rayhandler
		rayHandler = new RayHandler(world);
		
		// language
		setLanguage();
		
		// loading and game screens
		loading = new Loading();
		shopLoading = new ShopLoading();
		platformScreen = new PlatformScreen();
		shopScreen = new ShopScreen();
		bedroomLoading = new BedroomLoading();
		bedroomScreen = new BedroomScreen();
		
		// start loading
		setScreen(new LoadingScreen());
	}
	
	private void setLanguage() {
		// Compares the full lower-cased locale, language and country together: it_IT becomes it_it
		// and matches Italian, while it_CH gives it_ch, matches nothing and falls back to English.
		if (Locale.getDefault().toString().toLowerCase().equals("it_it"))
			language = Languages.ITALIAN;
		else if (Locale.getDefault().toString().toLowerCase().equals("de_de"))
			language = Languages.GERMAN;
		else if (Locale.getDefault().toString().toLowerCase().equals("fr_fr"))
			language = Languages.FRENCH;
		else if (Locale.getDefault().toString().toLowerCase().equals("es_es"))
			language = Languages.SPANISH;
		else if (Locale.getDefault().toString().toLowerCase().equals("ca_es"))
			language = Languages.CATALAN;
		else if (Locale.getDefault().toString().toLowerCase().equals("nl_nl"))
			language = Languages.DUTCH;
		else if (Locale.getDefault().toString().toLowerCase().equals("pt_pt"))
			language = Languages.PORTUGUESE;
		else if (Locale.getDefault().toString().toLowerCase().equals("pl_pl"))
			language = Languages.POLISH;
		else if (Locale.getDefault().toString().toLowerCase().equals("el_gr"))
			language = Languages.GREEK;
		else if (Locale.getDefault().toString().toLowerCase().equals("tr_tr"))
			language = Languages.TURKEY;
		else
			language = Languages.ENGLISH;
		
		dictionary = new Dictionary();
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// Only the physics camera is recentered; recentering the main camera would discard its
		// BG_OFFSET shift.
		physicsStage.getViewport().update(width, height, true);
		sr.setProjectionMatrix(stage.getCamera().combined);
		
		// h is the stage height that fits the window at full width, and the gutter is converted
		// from pixels into stage units. For 1024x1024 the view is 1024x768 with a 128-pixel band
		// below, h = 1024, gutter = 128 and gutterY = -76 - 128 = -204.
		float ratio = (float)width / height;
		float h = 1024f / ratio;
		int gutter = (int)(stage.getViewport().getBottomGutterHeight() * h / height);
		gutterY = BG_OFFSET - gutter;
		
		actualWidth = width;
		actualHeight = height;
		
		System.out.println("gutter: " + gutter);

		super.resize(width, height);
	}
	
	@Override
	public void pause() {
		super.pause();
		
		// menu and mainChar exist only after LoadingScreen.hide() has built them, so pausing
		// during loading saves nothing.
		if (prefs != null && menu != null && mainChar != null) {
			// Clearing first means the stored data holds only the keys written below.
			prefs.clear();
			prefs.putBoolean("ended", isEnded);
			prefs.putInteger("tickets", menu.getNTickets());
			prefs.putInteger("level", currentLevel);
			prefs.putString("equipped", mainChar.getEquip().toString());
			// Each equipment item and each prize is stored as a boolean under its enum constant
			// name, false included.
			for(MainChar.Equip e : MainChar.Equip.values()) {
				if (mainChar.hasBought(e))
					prefs.putBoolean(e.toString(), true);
				else
					prefs.putBoolean(e.toString(), false);
			}
			for(Prize.Prizes p : Prize.Prizes.values()) {
				if (mainChar.hasPrize(p))
					prefs.putBoolean(p.toString(), true);
				else
					prefs.putBoolean(p.toString(), false);
			}
			prefs.flush();
		}
	}
	
	@Override
	public void dispose() {
		// Game.dispose() hides the current screen first; for LoadingScreen that unloads its atlas
		// while the asset manager still exists.
		super.dispose();

		sr.dispose();
		stage.dispose();
		physicsStage.dispose();
		skin.dispose();
		assetManager.dispose();
		// The light handler is created on the world, so it is disposed before the world.
		rayHandler.dispose();
		world.dispose();
	}
	
	@Override
	public void render() {
		super.render();
		
		Sounds.update(Gdx.graphics.getDeltaTime());
		
		// backPressed latches the key, so holding Back acts only once until it is released;
		// nothing happens before loading has created the menu.
		if (menu != null && !backPressed && Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			backPressed = true;
			
			// Shop, bedroom and story screens go back to the map screen instead of opening the
			// exit menu.
			if (getScreen() instanceof ShopScreen || getScreen() instanceof BedroomScreen ||
					getScreen() instanceof Story1Screen || getScreen() instanceof Story2Screen ||
					getScreen() instanceof Story3Screen) {
				Gdx.app.log("change screen", getScreen().getClass().toString());
				changeScreen(mapScreen);
			} else if (!(getScreen() instanceof SplashScreen)) {
				menu.showExit();
				Gdx.app.log("show menu", getScreen().getClass().toString());
			}
		} else if (!Gdx.input.isKeyPressed(Input.Keys.BACK))
			backPressed = false;
		
	}
	
	public void setPreferences() {
		// Needs menu and mainChar to exist. With no saved data it starts with 0 tickets, level 0,
		// not ended and BLUE equipment.
		menu.setNTickets(prefs.getInteger("tickets", 0));
		currentLevel = prefs.getInteger("level", 0);
		isEnded = prefs.getBoolean("ended", false);
		// Enum.valueOf throws IllegalArgumentException when the stored name is not an Equip
		// constant.
		mainChar.setEquip(MainChar.Equip.valueOf(prefs.getString("equipped", "BLUE")));
		// Only items stored as true are applied, so items the character already holds are never
		// removed.
		for(MainChar.Equip e : MainChar.Equip.values()) {
			if (prefs.getBoolean(e.toString(), false))
				mainChar.buy(e);
		}
		for(Prize.Prizes p : Prize.Prizes.values()) {
			if (prefs.getBoolean(p.toString(), false))
				mainChar.takePrize(p);
		}
	}
	
	public void darken(Group g) {
		// Recurses into nested groups and recolors only leaf actors tinted exactly white, so
		// actors with other tints keep their color.
		for(Actor a : g.getChildren()) {
			if (a instanceof Group)
				darken((Group)a);
			else {
				if (a.getColor().equals(Color.WHITE))
					a.setColor(Color.DARK_GRAY);
			}
		}
	}
	
	public void enlight(Group g) {
		for(Actor a : g.getChildren()) {
			if (a instanceof Group)
				enlight((Group)a);
			else {
				// Turns any leaf actor tinted exactly dark gray to white, including one that was
				// dark gray before darken().
				if (a.getColor().equals(Color.DARK_GRAY))
					a.setColor(Color.WHITE);
			}
		}
	}
	
	public void changeScreen(Screen screen) {
		// The whole stage is made transparent and untouchable before the switch, so the new
		// screen's show() sets up its actors while they are hidden.
		stage.getRoot().getColor().a = 0;
		stage.getRoot().setTouchable(Touchable.disabled);
		setScreen(screen);
		// Touch input comes back only after the 0.5 s fade has finished, because the actions run
		// in sequence.
		stage.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.touchable(Touchable.enabled)));
	}

}
