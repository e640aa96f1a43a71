/*
 * A letter candy that the main character collects by touching it. The no-argument form pops its
 * letter from the platform screen's word array and can be taken. When it is taken, it moves to the
 * game node, flies to the menu's word and tells the menu and screen. The lettered form starts as
 * taken and serves as a display piece.
 */
package it.jaldator.lunapark.platform;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class Candy extends Group {
	private LunaPark game;
	
	private TextureAtlas atlas;
	private MainChar mainChar;
	
	private String latinFont;
	
	private boolean canTake;
	private boolean isTaken;
	private Vector2 globalPos;
	private Vector2 stagePos;
	
	private Rectangle candyArea;
	private ActorSprite candy;
	private Label letterLabel;
	
	public Candy() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		
		globalPos = new Vector2();
		stagePos = new Vector2();
		candyArea = new Rectangle();
		
		candy = new ActorSprite(atlas.createSprite("candy"));
		addActor(candy);
		
		// Every language except the four listed uses the _latin label style, which also moves and
		// centres the letter.
		latinFont = "";
		if (game.language != LunaPark.Languages.DUTCH
				&& game.language != LunaPark.Languages.GREEK
				&& game.language != LunaPark.Languages.POLISH && game.language != LunaPark.Languages.TURKEY) {
			latinFont = "_latin";
		}
		
		// pop removes the letter from the screen's array, so each candy built this way consumes
		// one letter from its end.
		Array<String> word = ((PlatformScreen) game.getScreen()).getWordArray();
		
		letterLabel = new Label(word.pop(), game.skin, "candy" + latinFont);
		
		letterLabel.setPosition(47, 0);
		if (latinFont != "") {
			letterLabel.setPosition(50, 3);
			letterLabel.setAlignment(Align.center);
		}
		
		addActor(letterLabel);
		
		setSize(candy.getWidth(), candy.getHeight());
		// The origin is at the centre, so the scale pulse in highlight and the shrink in take
		// happen around the middle.
		setOrigin(candy.getX() + candy.getWidth() / 2, candy.getY() + candy.getHeight() / 2);
		
		canTake = true;
	}
	
	/**
	 * isTaken starts true, so act never tracks position or calls take. canTake stays false, which
	 * makes take a no-op. stagePos is not allocated here.
	 */
	public Candy(String letter) {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		
		globalPos = new Vector2();
		candyArea = new Rectangle();
		
		isTaken = true;
		
		candy = new ActorSprite(atlas.createSprite("candy"));
		addActor(candy);
		
		latinFont = "";
		if (game.language != LunaPark.Languages.DUTCH
				&& game.language != LunaPark.Languages.GREEK
				&& game.language != LunaPark.Languages.POLISH && game.language != LunaPark.Languages.TURKEY) {
			latinFont = "_latin";
		}
		
		letterLabel = new Label(letter, game.skin, "candy" + latinFont);
		
		letterLabel.setPosition(47, 0);
		if (latinFont != "") {
			letterLabel.setPosition(50, 3);
			letterLabel.setAlignment(Align.center);
		}
		
		addActor(letterLabel);
		
		setSize(candy.getWidth(), candy.getHeight());
		setOrigin(candy.getX() + candy.getWidth() / 2, candy.getY() + candy.getHeight() / 2);
	}
	
	public ActorSprite getCandySprite() {
		return candy;
	}
	
	public void highlight() {
		// Repeats forever: grow to 1.25 over half a second, back to 1 over half a second. Only
		// clearActions in take stops it.
		this.addAction(forever(sequence(
				scaleTo(1.25f, 1.25f, 0.5f),
				scaleTo(1.0f, 1.0f, 0.5f)
			)));
	}
	
	public boolean isTaken() {
		return isTaken;
	}
	
	public void setLetter(String letter) {
		letterLabel.setText(letter);
		
		// Raises the label to y 25, or to (60, 27) with the Latin style, overriding the
		// constructor's placement.
		letterLabel.setY(25);
		if (latinFont != "") {
			letterLabel.setPosition(60, 27);
		}
	}
	
	public void canTake(boolean canTake) {
		this.canTake = canTake;
	}
	
	public void take() {
		if (canTake) {
			isTaken = true;
			// Drops the highlight pulse so it cannot fight the shrink below.
			clearActions();
			
			stagePos.set(getX(), getY());
			// Converts to stage coordinates before reparenting, because addActor removes the candy
			// from its old parent. The stage position is then used directly as the position inside
			// gameNode.
			getParent().localToStageCoordinates(stagePos);
			game.gameNode.addActor(this);
			setPosition(stagePos.x, stagePos.y);
			
			// Over 0.5 s it moves to 90 px left of the menu's word position at height 530 minus
			// gutterY while shrinking to a tenth, then hides.
			addAction(sequence(
					parallel(moveTo(game.menu.getWordPos() - 90, 530 - LunaPark.gutterY, 0.5f, Interpolation.pow2Out),
							scaleTo(0.1f, 0.1f, 0.5f, Interpolation.pow2In)
					),
					hide())
			);
			
			game.menu.highlightLetter(letterLabel.getText().toString());
			
			((PlatformScreen) game.getScreen()).takeCandy();
			
			Sounds.CANDY_TAKE.play();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (!isTaken) {
			globalPos.set(getX(), getY());		
			// Position is taken in the great-grandparent's space, so the nesting must be at least
			// three groups deep. Once taken, globalPos is frozen.
			getParent().localToAscendantCoordinates(getParent().getParent().getParent(), globalPos);
		}
		
		// The hit box is inset 45 px on each side and 25 px top and bottom. Example: a 200x150
		// candy gives a 110x100 area starting 45 px right and 25 px up from globalPos.
		candyArea.set(globalPos.x + 45, globalPos.y + 25, getWidth() - 90, getHeight() - 50);
		
		if (!isTaken && isVisible() && mainChar.getCharArea().overlaps(candyArea)) {
			take();
		}
	}
}
