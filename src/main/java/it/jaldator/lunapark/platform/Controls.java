/*
 * On-screen touch controls. A left and a right button drive the level, and an action button makes
 * the main character jump, or use the current attraction. The group's listener hit-tests touches
 * against the move buttons in group coordinates. The action button has its own listener that stops
 * the event. setLevel must be called before any touch arrives, since the move handlers call level
 * directly.
 */
package it.jaldator.lunapark.platform;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class Controls extends Group {	
	private enum Buttons {
		LEFT,
		RIGHT,
		ACTION
	};
	
	public enum ButtonActions {
		JUMP,
		USE,
		MOVE
	};
	
	private LunaPark game;
	private TextureAtlas atlas;
	private Level level;
	private MainChar mainChar;
	private ControlsListener controlsListener;
	
	/**
	 * Set together with the USE action and cleared together with JUMP, so it is non-null whenever
	 * the action button is in USE mode through these methods.
	 */
	private IUsableAttraction currentAttraction;
	
	private Button leftButton;
	private Button rightButton;
	private Button actionButton;

	
	public Controls() {
		this.game = ((LunaPark) Gdx.app.getApplicationListener());
		this.atlas = game.assetManager.get("data/menu/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		
		leftButton = new Button(Buttons.LEFT);
		leftButton.setPosition(0, 130);
		leftButton.reset();
		this.addActor(leftButton);
		
		rightButton = new Button(Buttons.RIGHT);
		rightButton.setPosition(80, 25);
		rightButton.reset();
		this.addActor(rightButton);
		
		actionButton = new Button(Buttons.ACTION);
		actionButton.setPosition(875, 75);
		actionButton.reset();
		this.addActor(actionButton);
		
		actionButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Stops propagation so the group listener does not also treat this touch as a
					// move press.
					event.stop();
					actionButton.pressed();
					
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					actionButton.reset();
				}
			}
		);
		
		controlsListener = new ControlsListener();
		this.addListener(controlsListener);
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	public void setAttraction(IUsableAttraction attraction) {
		this.currentAttraction = attraction;
		actionButton.setAction(ButtonActions.USE);
	}
	
	public void clearAttraction() {
		this.currentAttraction = null;
		actionButton.setAction(ButtonActions.JUMP);
	}
	
	public IUsableAttraction getAttraction() {
		return currentAttraction;
	}
	
	private class ControlsListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Both areas are tested, so if a touch falls where they overlap the right button wins,
			// since it runs second and resets the left.
			if (leftButton.getArea().contains(x, y)) {
				rightButton.reset();
				leftButton.pressed();
				level.goLeft();
			}
			
			if (rightButton.getArea().contains(x, y)) {
				leftButton.reset();
				rightButton.pressed();
				level.goRight();
			}
			
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Clears both and stops on every drag event, then presses whichever button is now
			// under the finger. Sliding off a button halts movement, and sliding across switches
			// direction.
			leftButton.reset();
			rightButton.reset();
			level.stop();
			
			if (leftButton.getArea().contains(x, y)) {
				rightButton.reset();
				leftButton.pressed();
				level.goLeft();
			}
			
			if (rightButton.getArea().contains(x, y)) {
				leftButton.reset();
				rightButton.pressed();
				level.goRight();
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			rightButton.reset();
			leftButton.reset();
			level.stop();
		}
	}
	
	private class Button extends ActorSprite {
		private Rectangle area;
		private ButtonActions action;
		
		private Sprite jump;
		private Sprite use;
		
		public Button(Buttons button) {
			area = new Rectangle();

			if (button != Buttons.ACTION) {			
				// Locale.US keeps the lowercase sprite names (left, right) independent of the
				// device locale, for example under Turkish rules.
				setSprite(atlas.createSprite(button.toString().toLowerCase(Locale.US)));
				action = ButtonActions.MOVE;
			} 
			else {
				jump = atlas.createSprite("jump");
				use = atlas.createSprite("use");
				
				setSprite(jump);
				
				action = ButtonActions.JUMP;
			}
		}
		
		public void setAction(ButtonActions action) {
			// The pop, scale bounce and alpha flash play only on a real change. The sprite below
			// is set on every call, and MOVE changes no sprite.
			if (this.action != action) {
				if (action == ButtonActions.USE) {
					Sounds.POP.play(0.1f);
				}
				
				this.action = action;
				
				setScale(0.5f);
				addAction(parallel(
						scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut),
						sequence(alpha(0.9f, 0.1f),
								alpha(0.3f, 0.1f))
						));
			}
			
			switch (action) {
				case USE:
					setSprite(use);
					break;
					
				case JUMP:
					setSprite(jump);
					break;
					
				default:
					break;
			}
		}
		
		public void pressed() {
			// 0.9 marks pressed and reset's 0.3 marks idle.
			getColor().a = 0.9f;
			
			switch (action) {
				case JUMP:
					mainChar.jump();
					break;
					
				case USE:
					mainChar.use();
					// Relies on setAttraction having stored an attraction whenever the action is
					// USE.
					currentAttraction.use();
					break;
					
				default:
					break;
			}
		}
		
		public void reset() {
			getColor().a = 0.3f;
		}
		
		public Rectangle getArea() {
			// Recomputed on each call into the same Rectangle, so an earlier returned value
			// changes with the next call. Both sides are multiplied by the X scale.
			area.set(getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleX());
			return area;
		}
	}
}
