/*
 * Sets up the final level: candy tubes, steps, a candy man and a candy factory placed relative to
 * the steps. When candy hits the character, collided hides it and drives the background back to
 * SAFE_POINT. Act restores control once that point is passed. end fades the music, blocks input,
 * pans the game node and switches to Story2Screen after 15 seconds.
 */
package it.jaldator.lunapark.ending;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.balloons.Story2Screen;
import it.jaldator.lunapark.platform.Level;

public class FinalLevel extends Level {

	private boolean isColliding;
	private final float SAFE_POINT = -30f;
	
	public FinalLevel() {
		CandyTubes tubes = new CandyTubes(this);
		tubes.setPosition(700f, 0f);
		middleground.addActor(tubes);
		
		Steps steps = new Steps();
		steps.setPosition(2100f, 65f);
		background.addActor(steps);
		
		CandyMan candyMan = new CandyMan();
		candyMan.setPosition(steps.getX() + 1125f, -25f);
		background.addActor(candyMan);
		
		CandyFactory factory = new CandyFactory(this, candyMan);
		factory.setPosition(steps.getX() + 825f, 525f);
		middleground.addActor(factory);
	}
	
	public void end() {
		Sounds.fadeOut();
		
		game.isEnded = true;

		cutScene = true;
		block();
		game.menuNode.clear();
		game.gameNode.addAction(Actions.moveTo(-300f, 350f, 1.5f));
		
		this.addAction(Actions.sequence(
				Actions.delay(15f),
				Actions.run(new Runnable() {
					public void run() {
						game.changeScreen(new Story2Screen());
					}
				})));
	}
	
	public boolean isColliding() {
		return isColliding;
	}
	
	public void collided() {		
		isColliding = true;
		block();
		
		// Controlla la velocità di movimento
		limitVelocity = false;
		
		mainChar.setVisible(false);
		float distance = background.getX() - SAFE_POINT;
		// The rewind is timed to take about 0.75 seconds; with the background at -1030, distance
		// is -1000 and velocity about -1333.
		setVelocity(distance / 0.75f);
	}
	
	private void inSafePoint() {
		isColliding = false;
		background.setX(SAFE_POINT);
		setVelocity(0f);
		
		unblock();
		
		limitVelocity = true;
		mainChar.setVisible(true);
		mainChar.setY(50f);
	}
	
	@Override
	public void act(float delta) {
		// -2700 is the end of the path: the background is clamped there and the character is
		// nudged 1 unit right each frame.
		if (background.getX() < -2700f) {
			background.setX(-2700f);
			mainChar.setX(mainChar.getX() + 1f);
			endPath = true;
		}
		// Once at the end, the character is kept no further left than centred on x 512.
		if (endPath && mainChar.getX() < 512f - mainChar.getWidth()/2f) {
			endPath = false;
			mainChar.setX(512f - mainChar.getWidth()/2f);
		}
		
		super.act(delta);
		
		// Checked after super.act has moved the background, so the rewind ends on the first frame
		// past SAFE_POINT.
		if (isColliding && background.getX() > SAFE_POINT) {
			inSafePoint();
		}
	}
	
}
