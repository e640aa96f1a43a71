/*
 * Abstract scrolling track: the character walks on its own until it reaches the horizontal centre,
 * then stays there while the background scrolls the opposite way. Input methods only set an
 * acceleration of ±300. act integrates that acceleration into a velocity, clamps it to the
 * character's max speed and snaps it to zero below 30 when stopped. Middleground and foreground
 * copy the background offset every frame. The group shifts vertically to keep a climbing
 * character's centre at y 308. block and endPath lock input and release the edge and centre limits
 * at the end of a track.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.utils.ActorSprite;

/**
 * Classe astratta
 * Definisce una "pista" con MainChar e il TiledBg di sfondo
 * Viene utilizzato dallo screen dell'omino.
 */

public abstract class Level extends Group {

	private enum Scrolling {
		LEFT, RIGHT, STOP
	}

	protected PlatformScreen.Levels level;
	protected LunaPark game;
	protected TextureAtlas atlas;

	/**
	 * When true, act lets the character move on its own while it is right of centre, instead of
	 * scrolling the background.
	 */
	protected boolean endPath;
	protected boolean isEnded;
	protected boolean isMoving;
	protected boolean blocked;
	/**
	 * While set, act skips positioning and scrolling but still integrates and clamps velocity.
	 */
	protected boolean cutScene;

	protected MainChar mainChar;

	protected Group foreground;
	protected Group middleground;
	protected Background background;

	protected TiledBg tiledStreet;
	protected ActorSprite street;

	protected float velocity;
	protected float acceleration;
	/**
	 * Refreshed from the character's max speed each frame and used as the symmetric velocity
	 * limit.
	 */
	protected float speed;

	protected Controls controls;
	protected Scrolling scroll;
	protected boolean limitVelocity;

	public Level(PlatformScreen.Levels level) {

		this.level = level;
		
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = ((PlatformScreen) game.getScreen()).getAtlas();

		// other group
		foreground = new Group();
		middleground = new Group();

		background = new Background(this, atlas);
		addActor(background);

		// other objects
		CandyShop candyShop = new CandyShop(this);
		candyShop.setPosition(700, 50);
		background.addActor(candyShop);

		// street
		Texture streetTex = game.assetManager.get("data/tex/street.png", Texture.class);
		// Repeating horizontally lets setU2(25) tile the texture 25 times across the 1800-wide
		// sprite, which is 72 units per copy.
		streetTex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		streetTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Sprite sprite = new Sprite(streetTex);
		sprite.setSize(1800, 142);
		sprite.setU2(25);

		street = new ActorSprite(sprite);
		street.setPosition(0, LunaPark.BG_OFFSET);
		addActor(street);

		addActor(middleground);

		// Riutilizza il MainChar del gioco
		mainChar = game.mainChar;
		// addActor detaches the shared character from any previous parent before adding it here.
		mainChar.setPosition(300, 30);
		mainChar.setVisible(true);
		addActor(mainChar);

		scroll = Scrolling.STOP;
		limitVelocity = true;

		// Altri elementi nella foreground
		addActor(foreground);
	}
	
	/**
	 * Variant for the final track: it uses the final atlas, adds no CandyShop and leaves level
	 * null.
	 */
	public Level() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/final/pack.atlas", TextureAtlas.class);

		// other group
		foreground = new Group();
		middleground = new Group();

		background = new Background(this, atlas);
		addActor(background);

		// street
		Texture streetTex = game.assetManager.get("data/tex/street.png", Texture.class);
		streetTex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		streetTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Sprite sprite = new Sprite(streetTex);
		sprite.setSize(1800, 142);
		sprite.setU2(25);

		street = new ActorSprite(sprite);
		street.setPosition(0, LunaPark.BG_OFFSET);
		addActor(street);

		addActor(middleground);

		// Riutilizza il MainChar del gioco
		mainChar = game.mainChar;
		mainChar.setPosition(300, 30);
		mainChar.setVisible(true);
		addActor(mainChar);

		scroll = Scrolling.STOP;
		limitVelocity = true;

		// Altri elementi nella foreground
		addActor(foreground);
	}

	public void goLeft() {
		if (blocked) return;
		scroll = Scrolling.LEFT;
		this.acceleration = -300;
		mainChar.lookLeft();
	}

	public void goRight() {
		if (blocked) return;
		scroll = Scrolling.RIGHT;
		this.acceleration = 300;
		mainChar.lookRight();
	}

	/**
	 * Acceleration opposes the current velocity; at exactly 0 it is left unchanged, but act's snap
	 * then holds velocity at zero.
	 */
	public void stop() {
		if (this.velocity < 0) this.acceleration = 300;
		if (this.velocity > 0) this.acceleration = -300;
		scroll = Scrolling.STOP;
	}

	/**
	 * Stops first so the character still decelerates, then goLeft and goRight are ignored until
	 * unblock.
	 */
	public void block() {
		stop();
		this.blocked = true;
	}
	
	public void unblock() {
		this.blocked = false;
	}
	
	public Background getBackground() {
		return background;
	}

	public Group getMiddleground() {
		return middleground;
	}

	public Group getForeground() {
		return foreground;
	}
	
	public boolean isMoving() {
		return isMoving;
	}

	// Muovere MainChar nel Livello
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (!cutScene) {
			// Holds the character's centre at y 308; for example with height 100 and y 400, the
			// group moves to y -142.
			if (mainChar.getY() > 308 - mainChar.getHeight() / 2) {
				setY(308 - mainChar.getY() - mainChar.getHeight() / 2);
			} else {
				setY(0);
			}
	
			isMoving = false;
			// While left of centre, the character moves itself; when endPath is set, it moves
			// itself while right of centre. Otherwise it is pinned at 512 - width/2 and the
			// background scrolls.
			if (mainChar.getX() < 512 - mainChar.getWidth() / 2 && !endPath
					|| mainChar.getX() > 512 - mainChar.getWidth() / 2 && endPath) {
				mainChar.setX(mainChar.getX() + (velocity * delta));
			} else {
				if (!isEnded) mainChar.setX(512 - mainChar.getWidth() / 2);
				background.setX(background.getX() - (velocity * delta));
				isMoving = true;
			}
		}
		// Integrated after moving, so this frame's displacement uses the previous frame's
		// velocity.
		velocity = velocity + (acceleration * delta);

		speed = mainChar.getMaxSpeed();

		if (limitVelocity) {
			if (velocity > speed) {
				velocity = speed;
			} else if (velocity < -speed) {
				velocity = -speed;
			}
		}

		// Snap example: stopping from 20 units per second is zeroed at once, since it is under 30.
		if (scroll == Scrolling.STOP && velocity < 30 && velocity > -30) {
			velocity = 0;
			mainChar.stop();
		}

		if (mainChar.getX() < 0) {
			mainChar.setX(0);
		} else if (!isEnded && mainChar.getX() + mainChar.getWidth() > 1024) {
			mainChar.setX(1024 - mainChar.getWidth());
		}

		if (background.getX() > 0) {
			background.setX(0);
			// Stepping one unit left of centre puts the character into the self-moving branch on
			// the next frame.
			mainChar.setX(mainChar.getX() - 1);
		}

		middleground.setPosition(background.getX(), background.getY());
		foreground.setPosition(background.getX(), background.getY());
		// Keeps the foreground as the last child, so it is drawn above the character.
		foreground.toFront();
	}
	
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	public float getVelocity() {
		return velocity;
	}

	public boolean isEnded() {
		return isEnded;
	}

	public void endPath() {
		isEnded = true;
		
	}
}
