/*
 * Screen that runs one platform level. show() takes the shared stage, menu and dictionary from the
 * LunaPark listener, falls back to START when setLevel was not called, loads that level's atlas
 * and calls createLevel. createLevel picks the music, a word length range and the Level subclass,
 * then attaches the level, controls and menu to the shared nodes. The word's letters become
 * candies: candiesToFind counts down through takeCandy until isComplete. hide() tears everything
 * down and calls dispose, which unloads the level atlas.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Dictionary;
import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Menu;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.adventure.AdventureLevel;
import it.jaldator.lunapark.platform.arabian.ArabianLevel;
import it.jaldator.lunapark.platform.egypt.EgyptLevel;
import it.jaldator.lunapark.platform.fairy.FairyLevel;
import it.jaldator.lunapark.platform.food.FoodLevel;
import it.jaldator.lunapark.platform.horror.HorrorLevel;
import it.jaldator.lunapark.platform.space.SpaceLevel;
import it.jaldator.lunapark.platform.start.StartLevel;
import it.jaldator.lunapark.platform.water.WaterLevel;

import java.util.Locale;

public class PlatformScreen implements Screen{

	public enum Levels{START, FAIRY, ARABIAN, EGYPT, FOOD, WATER, ADVENTURE, SPACE, HORROR}
	
	private LunaPark game;
	private Stage stage;
	private Stage physicsStage;
	private Menu menu;
	private Level level;
	
	private Group gameNode;
	
	private Levels levelKind;
	private TextureAtlas atlas;

	private Dictionary dictionary;
	private Array<String> words;
	private String ukWord;
	private String currentWord;
	private Array<String> wordArray;
	private int candiesToFind;
	
	private boolean useLights;
	
	public void render (float delta) {
		// Frames with a delta of 0.1 s or more, or NaN, are skipped entirely, so a stall never
		// moves physics by one large step.
		if(!(delta < 0.1f)) return;
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
		// While the menu is shown only the menu node acts, which freezes the level.
		if(!menu.isShowed()){
			stage.act(delta);
		}else{
			game.menuNode.act(delta);
		}
		
		game.stage.getBatch().begin();
		// Both batch calls go to the same object, since stage is game.stage.
		game.gameNode.draw(stage.getBatch(), stage.getRoot().getColor().a);
		game.stage.getBatch().end();
		
		// Lights render over the game node but under the menu, which is drawn after them.
		if(useLights){
			game.rayHandler.setCombinedMatrix((OrthographicCamera) stage.getCamera());
			game.rayHandler.updateAndRender();
			physicsStage.getViewport().update(LunaPark.actualWidth, LunaPark.actualHeight, true);
		}
		
		game.stage.getBatch().begin();
		game.menuNode.draw(stage.getBatch(), stage.getRoot().getColor().a);
		game.stage.getBatch().end();
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	public void setLevel(Levels levelKind){
		this.levelKind = levelKind;
	}

	@Override
	public void show() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		
		stage = game.stage;
		physicsStage = game.physicsStage;
		menu = game.menu;
		gameNode = game.gameNode;
		dictionary = game.dictionary;
		// Copied so that popping words here never empties the dictionary's own list.
		words = new Array<String>(dictionary.getWords());
		wordArray = new Array<String>();
		
		useLights = false;
		
		Sounds.fadeOut();
			
		if(levelKind == null){
			levelKind = Levels.START;
		}
		atlas = game.assetManager.get("data/levels/"+levelKind.toString().toLowerCase(Locale.US)+"/pack.atlas", TextureAtlas.class);
		
		createLevel();
	}
	
	private void createLevel(){
		switch(levelKind){
			case START:
				Sounds.fadeIn(Sounds.LEVEL1);
				currentWord = findCurrentWord(3, 4);
				level = new StartLevel();
				break;
			case FAIRY:
				Sounds.fadeIn(Sounds.LEVEL2);
				currentWord = findCurrentWord(4, 5);
				level = new FairyLevel();
				break;
			case ARABIAN:
				Sounds.fadeIn(Sounds.ARABIAN_MUSIC);
				currentWord = findCurrentWord(4, 5);
				level = new ArabianLevel();
				break;
			case EGYPT:
				Sounds.fadeIn(Sounds.EGYPT_MUSIC);
				currentWord = findCurrentWord(4, 5);
				level = new EgyptLevel();
				useLights = true;
				break;
			case FOOD:
				Sounds.fadeIn(Sounds.LEVEL1);
				currentWord = findCurrentWord(5, 6);
				level = new FoodLevel();
				break;
			case WATER:
				Sounds.fadeIn(Sounds.LEVEL2);
				currentWord = findCurrentWord(5, 6);
				level = new WaterLevel();
				break;
			case ADVENTURE:
				Sounds.fadeIn(Sounds.LEVEL1);
				currentWord = findCurrentWord(5, 6);
				level = new AdventureLevel();
				break;
			case SPACE:
				Sounds.fadeIn(Sounds.EGYPT_MUSIC);
				// Later levels ask for longer words: 3–4 letters for START, up to 7–11 for HORROR.
				currentWord = findCurrentWord(7, 9);
				level = new SpaceLevel();
				break;	
			case HORROR:
				Sounds.fadeIn(Sounds.ARABIAN_MUSIC);
				currentWord = findCurrentWord(7, 11);
				level = new HorrorLevel();
				break;
		}
				
		game.gameNode.addActor(level);
		// Sent behind the other actors in gameNode, such as the character, so they draw over the
		// level.
		level.toBack();
		
		game.controls.setLevel(level);
		game.controls.setY(LunaPark.gutterY);
		game.controls.setVisible(true);
		game.menuNode.addActor(game.controls);	
		
		game.menuNode.addActor(menu);
	}
	
	private String findCurrentWord(int minLetter, int maxLetter){
		// Words are popped after a shuffle until one fits the length range; at least one remaining
		// word must fit, or pop runs past the end of the array.
		words.shuffle();
		String currentWord;
		do{
			currentWord = words.pop();
		}while(currentWord.length() < minLetter || currentWord.length() > maxLetter);
		
		// Looked up with the word as stored, before upper-casing.
		ukWord = dictionary.getGlobalWord(currentWord);
		
		currentWord = currentWord.toUpperCase(Locale.US);		
				
		for(int i=0; i<currentWord.length(); i++){
			wordArray.add(currentWord.substring(i, i+1));
		}
		
		// Letters are stored last to first, so CAT becomes [T, A, C] and the final element is the
		// first letter; candiesToFind starts at the letter count.
		wordArray.reverse();
		candiesToFind = wordArray.size;
		
		game.menu.setWord(currentWord);
				
		return currentWord;
	}
	
	public void takeCandy(){
		candiesToFind--;
	}
	
	public boolean isComplete(){
		return candiesToFind==0;
	}
	
	public boolean isCurrentLevel(){
		// Relies on the Levels enum order matching game.currentLevel, so reordering the enum
		// changes which level counts as current.
		return levelKind.ordinal() == game.currentLevel;
	}
	
	public TextureAtlas getAtlas(){
		return atlas;
	}
	
	public Level getLevel(){
		return level;
	}
		
	public String getCurrentWord(){
		return currentWord;
	}
	
	public String getUkWord(){
		return ukWord;
	}
	
	public Array<String> getWordArray(){
		return wordArray;
	}
	
	@Override 
	public void hide(){ 
		Sounds.fadeOut();
		Sounds.stopLoops();
		
		// Resets the character and clears controls and lights before the nodes are emptied, then
		// unloads the atlas through dispose.
		game.mainChar.reset();
		game.controls.clearAttraction();
		
		game.rayHandler.removeAll();
		
		game.menuNode.clear();
		gameNode.clear();
		dispose();
	}
	
	@Override
	public void pause() {
		if(level != null)level.block();
	}

	@Override
	public void resume() {
		if(level != null)level.unblock();
	}
	
	@Override
	public void dispose(){
		game.assetManager.unload("data/levels/"+levelKind.toString().toLowerCase(Locale.US)+"/pack.atlas");
	}
}
