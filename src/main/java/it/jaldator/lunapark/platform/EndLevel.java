/*
 * A scene2d group placed at the end of a track that waits for the main character to pass a point
 * beyond its exit sprite, then runs the level's closing sequence. Each frame, act converts the
 * group's position into its grandparent's coordinates and compares the character's x to it. act
 * also tints the prize stand by whether the screen reports the level complete. On crossing,
 * endLevel hides the controls, blocks the Level and sets its ended flag, so act's isEnded check
 * stops it from firing again. A complete level gets confetti, a prize pop and a screen change
 * after 7 s, while an incomplete one slides the character away and returns to the map after 3 s.
 */
package it.jaldator.lunapark.platform;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.lunapark.ending.LoadingEnding;
import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class EndLevel extends Group {

	private PlatformScreen screen;
	private boolean finalLevel;
	private boolean drawConfetti;
	private Level level;
	private LunaPark game;
	private TextureAtlas atlas;
	private ParticleEffect confetti;
	private ActorSprite exit;
	private ActorSprite stand;
	private ActorSprite winning;
	private ActorSprite pelouche;
	private MainChar mainChar;
	/**
	 * Scratch vector refilled every act with this group's position in the grandparent's space.
	 */
	private Vector2 globalPos;
	private Label wordLabel;

	public EndLevel(Level level) {
		this.level = level;
		game = (LunaPark) Gdx.app.getApplicationListener();
		screen = (PlatformScreen) game.getScreen();
		atlas = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class);
		confetti = game.assetManager.get("data/particle/confetti.p", ParticleEffect.class);
		mainChar = game.mainChar;
		globalPos = new Vector2();

		exit = new ActorSprite(atlas.createSprite("exit"));
		addActor(exit);

		stand = new ActorSprite(atlas.createSprite("pelouche"));
		stand.setPosition(450, 0);
		addActor(stand);

		winning = new ActorSprite(atlas.createSprite("winning"));
		winning.setPosition(440, 50);
		winning.setVisible(false);
		winning.setScale(0);
		addActor(winning);

		// The prize region name comes from the screen's word, lowercased with Locale.US so the
		// case mapping doesn't depend on the device locale.
		pelouche = new ActorSprite(atlas.createSprite("prizes/" + screen.getUkWord().toLowerCase(Locale.US)));
		// Centres the prize on (710, 215); for example a 100-wide sprite gets x 660.
		pelouche.setPosition(710 - pelouche.getWidth() / 2, 215 - pelouche.getHeight() / 2);
		pelouche.setVisible(false);
		pelouche.setScale(0);
		addActor(pelouche);

		String word = game.menu.getWord();
		wordLabel = new Label(word, game.skin, "wordBig");
		// The label's width is measured from its text here, so this centres it on x 710 above the
		// prize.
		wordLabel.setPosition(710 - wordLabel.getWidth() / 2, 270);
		wordLabel.setAlignment(Align.center);
		wordLabel.setVisible(false);
		addActor(wordLabel);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		globalPos.set(getX(), getY());
		// getX/getY are in the parent's space, so converting from parent to grandparent yields
		// this group's position there; both ancestors must exist.
		getParent().localToAscendantCoordinates(getParent().getParent(), globalPos);

		// Fires when the character passes the exit by 225 units; for example with globalPos.x 3000
		// and an exit 100 wide, it fires once x exceeds 3325.
		if (!level.isEnded() &&
				mainChar.getX() > globalPos.x + exit.getWidth() + 225) {
			endLevel();
		}
		
		if (screen.isComplete()) {
			stand.setColor(Color.WHITE);
		} else {
			stand.setColor(Color.GRAY);
		}

		// Keeps the emitter 25 units below the centre of the winning sprite, in the parent's
		// coordinates.
		confetti.setPosition(getX() + winning.getX() + winning.getWidth() / 2, getY() + winning.getY() + winning.getHeight() / 2 -25);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect advances only inside this call, by the frame delta, so it runs only while
		// drawConfetti is set.
		if (drawConfetti) confetti.draw(batch, Gdx.graphics.getDeltaTime());
	}

	private void endLevel() {
		game.controls.setVisible(false);
		game.menuNode.clear();
		level.block();
		level.endPath();

		if (screen.isComplete()) {
			game.menu.hideWord();
			addAction(sequence(
					delay(1),
					run(new Runnable() {
						@Override
						public void run() {
							// reset restarts the emission from scratch each time the level is won.
							confetti.reset();
							drawConfetti = true;
						}
					})));
			mainChar.addAction(
					sequence(
							delay(0.5f),
							run(new Runnable() {
								@Override
								public void run() {
									mainChar.positive();
								}
							})
					)
			);

			// valueOf throws IllegalArgumentException if the word matches no Prizes constant.
			Prize.Prizes prize = Prize.Prizes.valueOf(screen.getUkWord().toUpperCase(Locale.US));
			// Checking first means a replayed win does not add the same prize twice.
			if (!mainChar.hasPrize(prize)) mainChar.takePrize(prize);

			// Only winning the current level below 8 advances progress. At or beyond 8, the
			// first win on the current level schedules the ending after 7 s.
			if (screen.isCurrentLevel() && game.currentLevel < 8) {
				game.mapScreen.unlockPath(true);
				// Incremented after unlocking, so from 7 it becomes 8 and later wins take the else
				// branch.
				game.currentLevel++;
			} else {
				game.mapScreen.unlockPath(false);
				// finalLevel set here suppresses the map change below, so only the ending is
				// queued.
				if (screen.isCurrentLevel() && !game.isEnded) {
					finalLevel = true;
					game.gameNode.addAction(delay(7, run(new Runnable() {
						@Override
						public void run() {
							game.changeScreen(new LoadingEnding());
						}
					})));
				}
			}

			// Timeline: the banner scales from 0 starting at 1 s, and the prize pops with a sound
			// and shows its word at 1.5 s.
			winning.setVisible(true);
			winning.addAction(
					sequence(
							delay(1),
							scaleTo(1, 1, 1, Interpolation.swingOut))
			);

			pelouche.setVisible(true);
			pelouche.addAction(
					sequence(
							delay(1.5f),
							run(new Runnable() {
								public void run() {
									Sounds.POP.play();
								}
							}), scaleTo(1, 1, 1.5f, Interpolation.elasticOut))
			);

			wordLabel.addAction(
					sequence(
							delay(1.5f),
							Actions.show()

					)
			);

			Sounds.fadeOut();
			// Scheduled on gameNode rather than this group, so it runs independently of this
			// group's own actions.
			game.gameNode.addAction(sequence(
					delay(1),
					run(new Runnable() {
						@Override
						public void run() {
							Sounds.POSITIVE.play();
						}
					})));
			if (!finalLevel) {
				game.gameNode.addAction(delay(7, run(new Runnable() {
					@Override
					public void run() {
						game.changeScreen(game.mapScreen);
					}
				})));
			}
		} else {
			Sounds.fadeOut();
			game.gameNode.addAction(
					sequence(
							delay(1),
							run(new Runnable() {
								@Override
								public void run() {
									Sounds.NEGATIVE.play();
								}
							})
					)
			);
			// Level.act stops clamping the right edge once the level has ended, so this slide
			// carries the character off screen in the 3 s before the map returns.
			mainChar.addAction(Actions.moveBy(1000, 0, 3, Interpolation.pow2Out));
			game.gameNode.addAction(delay(3, run(new Runnable() {
				@Override
				public void run() {
					game.changeScreen(game.mapScreen);
				}
			})));
		}
	}
}
