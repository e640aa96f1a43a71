/*
 * Collectible ticket that bobs 10 units up and down every second. Each act() checks its inset hit
 * box against the character's area and calls take() once on overlap. take() moves the ticket to
 * gameNode at the same stage position, then flies it toward the top left while it shrinks and
 * hides. It also notifies the menu and plays a sound. canTake(false) blocks collection.
 */
package it.jaldator.lunapark.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class Ticket extends ActorSprite{

	private LunaPark game;
	private TextureAtlas atlas;
	private MainChar mainChar;

	private Vector2 globalPos;
	private Vector2 stagePos;
	private Rectangle ticketArea;
	private boolean isTaken;
	
	private boolean canTake;
	
	public Ticket() {
		game = (LunaPark) Gdx.app.getApplicationListener();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		globalPos = new Vector2();
		stagePos = new Vector2();
		ticketArea = new Rectangle();
		
		setSprite(atlas.createSprite("ticket"));
		
		addAction(Actions.forever(
				Actions.sequence(
					Actions.moveBy(0, 10, 1),
					Actions.moveBy(0, -10, 1)
				)
				));
		
		canTake = true;
	}
	
	public boolean isTaken(){
		return isTaken;
	}
	
	public void take(){
		if(!canTake)return;
		
		isTaken = true;
		clearActions();
		
		float x = -25;
		float topY = 550;
		float y = topY - LunaPark.gutterY;
		
		// Converted to stage coordinates before reparenting, so the ticket doesn't jump when it
		// moves under gameNode.
		stagePos.set(getX(), getY());
		getParent().localToStageCoordinates(stagePos);

		setPosition(stagePos.x, stagePos.y);
		game.gameNode.addActor(this);
		
		addAction(Actions.sequence(
			Actions.parallel(
				Actions.moveTo(x, y, 0.5f, Interpolation.pow2Out),
				Actions.scaleTo(0.1f, 0.1f, 0.5f, Interpolation.pow2In)
			),
			Actions.hide()
		 ));
		
		
		game.menu.takeTicket();
		
		Sounds.TICKET_TAKE.play(0.5f);
	}
	
	public void canTake(boolean canTake){
		this.canTake = canTake;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		globalPos.set(getX(), getY());
		getParent().localToAscendantCoordinates(getParent().getParent(), globalPos);
		// The hit box is inset by 45 units on each side and 25 at top and bottom: a 200×100 sprite
		// gives a 110×50 area, placed in the grandparent's coordinates.
		ticketArea.set(globalPos.x + 45, globalPos.y + 25, getWidth() - 90, getHeight() - 50);
		
		// isTaken stops the overlap from calling take() again while the ticket flies away.
		if(!isTaken && mainChar.getCharArea().overlaps(ticketArea)){
			take();
		}
	}
}
