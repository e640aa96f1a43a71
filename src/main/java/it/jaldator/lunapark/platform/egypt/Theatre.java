/*
 * Runs a looping reveal of the Anubis figure in the theatre, with a candy that drifts across the
 * stage. Each frame, act sets the visible slice of the shared texture region from offset and
 * width. First offset falls until it reaches regionX, which reveals the figure. Then width shrinks
 * to zero, the game waits more than a second, and initAnubis starts the cycle again. The candy is
 * shown and can be taken only while showCandy is set, and a pop sound plays when it appears or
 * disappears near the player.
 */
package it.jaldator.lunapark.platform.egypt;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.utils.ActorSprite;

public class Theatre extends Attraction {

	/**
	 * Rate in units per second. It drives offset, width and the candy's rightward drift alike.
	 */
	private final float SPEED = 125.0f;
	
	private ActorSprite theatre;
	private Candy candy;
	private TextureRegion anubis;
	/**
	 * maxWidth and regionX are read once from the atlas region, because act overwrites the
	 * region's x and width every frame.
	 */
	private float maxWidth;
	private float regionX;
	/**
	 * Seconds spent fully hidden. Once this passes 1.0, initAnubis restarts the cycle.
	 */
	private float interval;
	private boolean isAppearing;
	private float width, offset;
	/**
	 * Set during the reveal once offset is within 160 of regionX, and cleared when width drops
	 * below 190. Each pop sound is tied to one flip of this flag.
	 */
	private boolean showCandy;
		
	public Theatre(Level level) {
		theatre = new ActorSprite(atlas.createSprite("theatre"));
		addActor(theatre);
		
		candy = new Candy();
		candy.canTake(false);
		candy.highlight();
		addActor(candy);
				
		anubis = atlas.findRegion("theatre_anubi");
		maxWidth = anubis.getRegionWidth();
		regionX = anubis.getRegionX();
		isAppearing = true;
		
		// The candy must exist before this call, because initAnubis positions it and fades it in.
		initAnubis();

		candy.toFront();
	}

	/**
	 * Resets the cycle. The candy becomes fully transparent at (-308, 156) and then fades in over
	 * 0.5 s.
	 */
	private void initAnubis() {
		isAppearing = true;
		interval = 0.0f;

		width = maxWidth;
		offset = maxWidth;
		candy.getColor().a = 0.0f;
		candy.setPosition(-218-90, 156);
		candy.addAction(Actions.fadeIn(0.5f));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Uses the values from the previous frame, so the slice drawn this frame lags the update
		// below by one step.
		anubis.setRegionX((int)offset);
		anubis.setRegionWidth((int) (width-offset));
		
		if(isAppearing) {
			// At 125 units per second and 60 fps, offset falls by about 2.08 each frame.
			offset -= SPEED*delta;
			// The candy shows once offset is within 160 of regionX; the !showCandy test limits the pop
			// to the first such frame.
			if(offset < regionX+160) {
				if(!candy.isTaken() && isNearMainChar(300, 500) && !showCandy) {
					Sounds.POP.play(0.5f);
				}
				showCandy = true;
			}

			if(offset <= regionX) {	
				offset = regionX;
				isAppearing = false;
			}
		}
		else {
			width -= SPEED*delta;
			// The showCandy test means the pop plays only on the frame the candy goes from shown
			// to hidden.
			if(width < 190) {
				if(!candy.isTaken() && isNearMainChar(300, 900) && showCandy) {
					Sounds.POP.play(0.5f);
				}
				showCandy = false;
			}
			
			// Width is clamped at zero while the pause builds up, so draw never gets a negative
			// width.
			if(width <= 0) {
				width = 0; 
				interval += delta;
				if(interval > 1.0f)
					initAnubis();
			}
		}
		
		// Takeability is updated every frame. Visibility and drift are frozen once the candy has
		// been taken.
		candy.canTake(showCandy);
		if(!candy.isTaken()) {
			candy.setVisible(showCandy);
			candy.setX(candy.getX()+SPEED*delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The x offset grows as width shrinks, so if width loses 50 the figure shifts 50 to the
		// right.
		batch.draw(anubis, getX() + 100 + maxWidth-width, getY() + 70);
	}
}
