/*
 * A shop stop in the level that plays a one-time cutscene. The first time the main character
 * passes it, controls, level and menu are locked. A timed overlay then shows the candy man and a
 * distributor and drops one candy per letter of the menu word. Everything is restored afterwards.
 * The overlay lives in candyGroup on the game node, outside this group, so it is not moved with
 * the shop.
 */
package it.jaldator.lunapark.platform;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.LunaPark.Languages;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class CandyShop extends Group {
	private LunaPark game;
	private TextureAtlas atlas;
	
	private Vector2 globalPos;
	
	private boolean hasVisited;
	
	private ActorSprite shop;
	private ActorSprite candyMan;
	private ActorSprite distributor;
	
	/**
	 * Added to gameNode rather than to this group, so the cutscene actors keep fixed positions
	 * while the level scrolls.
	 */
	private Group candyGroup;
	private Candy candy;
	private Candy fallingCandy;
	
	private MainChar mainChar;
	private Level level;
	
	private String word;
	private Label wordLabel;
	
	private Array<String> wordArray;
	
	public CandyShop(Level level) { 
		this.level = level;
		this.game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		
		globalPos = new Vector2();
		
		candyGroup = new Group();
		game.gameNode.addActor(candyGroup);
		
		shop = new ActorSprite(atlas.createSprite("shop"));
		addActor(shop);
		
		candyMan = new ActorSprite(atlas.createSprite("candyman"));
		candyMan.setPosition(512 - candyMan.getWidth() / 2, 308 - candyMan.getHeight() / 2);
		candyMan.setVisible(false);
		candyMan.setScale(0);
		candyGroup.addActor(candyMan);
		
		distributor = new ActorSprite(atlas.createSprite("distributor"));
		distributor.setVisible(false);
		// Starts 500 px below the bottom and slides up to BG_OFFSET during the cutscene.
		distributor.setPosition(512 - distributor.getWidth() / 2 - 10, - 500);
		candyGroup.addActor(distributor);
		
		String latinFont = "";
		if (game.language != Languages.DUTCH
				&& game.language != Languages.GREEK
				&& game.language != Languages.POLISH
				&& game.language != Languages.TURKEY) {
			latinFont = "_latin";
		}
		
		word = game.menu.getWord();
		wordLabel = new Label(word, game.skin, "wordBig" + latinFont);
		wordLabel.setPosition(512 - wordLabel.getWidth() / 2 + 15, 350);
		wordLabel.setAlignment(Align.center);
		wordLabel.setVisible(false);
		candyGroup.addActor(wordLabel);
		
		wordArray = new Array<String>();
		for (int i = 0; i < word.length(); i++) {
			wordArray.add(word.substring(i, i + 1));
		}
		// The letters are added in order and then reversed, so pop yields the first letter first.
		// Example: CAT becomes T, A, C, and pop gives C, then A, then T.
		wordArray.reverse();
		
		// Built with the lettered constructor, so these candies count as taken and are never
		// collected by the main character.
		candy = new Candy("");
		candy.setPosition(512 - candy.getWidth() / 2 + 7, 250);
		candy.setVisible(false);
		candyGroup.addActor(candy);
		
		fallingCandy = new Candy("");
		fallingCandy.setPosition(candy.getX(), candy.getY());
		fallingCandy.setVisible(false);
		candyGroup.addActor(fallingCandy);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		globalPos.set(getX(), getY());		
		// Uses stage coordinates, and mainChar.getX() is compared to them directly.
		getParent().localToStageCoordinates(globalPos);
		
		// hasVisited makes the cutscene run only once. It triggers once the character is more than
		// 125 px past the shop's left edge.
		if (!hasVisited && mainChar.getX() > globalPos.x + 125) {
			showCandyMan();
			
			hasVisited = true;
		}
	}
	
	private void showCandyMan() {
		game.controls.setVisible(false);
		level.block();
		game.menu.lockMenu();
		
		// Timeline: after 0.5 s the scene darkens and the candy man bounces in from scale 0. After
		// another 0.5 s the distributor rises over 1 s. After 1 s more the candy man fades, the
		// word and candies appear and falling begins.
		candyGroup.addAction(sequence(
				delay(0.5f),
				run(new Runnable() {
					@Override
					public void run() {
						game.darken(level);
						game.darken(getParent());
						
						candyMan.addAction(sequence(
								show(),
								scaleTo(1.0f, 1.0f, 0.5f, Interpolation.bounceOut)));
						
						Sounds.CANDYMAN_BALLOON.play();
					}
				}),
				delay(0.5f),
				run(new Runnable() {
					@Override
					public void run() {
						distributor.setVisible(true);
						distributor.addAction(moveTo(512 - distributor.getWidth() / 2, LunaPark.BG_OFFSET, 1.0f, Interpolation.pow2Out));
						
						Sounds.CANDYMAN_LAUGH.play();
					}}),
				delay(1.0f),
				run(new Runnable() {
					@Override
					public void run() {
						candyMan.addAction(fadeOut(0.5f));
						
						wordLabel.setVisible(true);
						candy.setVisible(true);
						fallingCandy.setVisible(true);
						
						startFalling();
					}}
				)
			));
	}
	
	/**
	 * Calls itself through the action chain, one letter about every 0.65 s, until the array is
	 * empty. Then endFalling undoes every lock set in showCandyMan. An empty word ends at once.
	 */
	private void startFalling() {
		if (wordArray.size == 0) {
			endFalling();
		}
		else {
			if (wordArray.size == 1) {
				// Hides the resting candy when the last letter drops, so none seems left in the
				// distributor.
				candy.setVisible(false);
			}
			
			fallingCandy.setLetter(wordArray.pop());
			fallingCandy.setPosition(candy.getX(), candy.getY());
			// Restores full alpha because the previous drop ended with fadeOut at alpha 0.
			fallingCandy.getColor().a = 1;
			
			fallingCandy.addAction(sequence(
					Actions.moveBy(0, -100, 0.5f),
					fadeOut(0.15f),
					run(new Runnable() {
						@Override
						public void run() {
							Sounds.CANDY_COUNTER.play();
							startFalling();
						}
					})
				));
		}
	}
	
	private void endFalling() {
		level.unblock();
		// Removes every cutscene actor. candyGroup itself stays empty in gameNode.
		candyGroup.clear();
		game.enlight(game.gameNode);
		
		game.controls.setVisible(true);
		game.menu.unlockMenu();
		game.menu.showWord();
	}
}
