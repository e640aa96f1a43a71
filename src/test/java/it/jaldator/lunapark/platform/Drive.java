/*
 * Plays a platform level the way a player's thumbs would: pointer 0 holds left or right on the
 * controls, and pointer 1 taps the action button. Each helper advances frames until the character
 * reaches its goal, or fails with the character's position. Positions are world x of the
 * character's centre, so they stay valid as the background scrolls. open, walk, jump, leap and
 * finish all build on go, which releases the direction early enough to stop on the target.
 */
package it.jaldator.lunapark.platform;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Test helper for the platform levels and the ending: opens a level from its map icon and drives
 * the character with the Controls' buttons (left/right on pointer 0, the action button on pointer
 * 1).
 */
public class Drive {

	/**
	 * A new game with this level open on the map; its icon tapped, through Loading, and on past the
	 * CandyShop's word; every letter of the word has its candy in the level.
	 */
	public static Level open(PlatformScreen.Levels kind) {
		start();
		// Setting currentLevel to the kind's ordinal makes that level the newest one open, so its
		// icon is lit.
		game.currentLevel = kind.ordinal();
		toMap();
		tap(icons().get(kind.ordinal()));
		until(() -> game.getScreen() == game.platformScreen, 30);
		seconds(0.6f);
		press(1);
		until(() -> !game.controls.isVisible(), 10);
		release();
		until(() -> game.controls.isVisible(), 20);
		assertEquals(game.platformScreen.getCurrentWord().length(), candies(level()));
		return level();
	}

	/** The candies under a group still to be taken (the CandyShop's display candies start taken). */
	public static int candies(Group g) {
		int n = 0;
		// An untaken Candy counts once and is not searched further; other groups are searched.
		for (Actor a : g.getChildren())
			if (a instanceof Candy && !((Candy) a).isTaken())
				n++;
			else if (a instanceof Group)
				n += candies((Group) a);
		return n;
	}

	/** The level on screen: a platform level or the ending's. */
	public static Level level() {
		return find(game.gameNode, Level.class);
	}

	/** World x of the character's centre. */
	public static float x() {
		// Screen x minus the background's x, which shifts as the level scrolls.
		return game.mainChar.getX() + game.mainChar.getWidth() / 2 - level().getBackground().getX();
	}

	public static float y() {
		return game.mainChar.getY();
	}

	private static void touch(boolean down, float x, float y, int pointer) {
		Vector2 p = screen(game.controls, x, y);
		if (down)
			game.stage.touchDown((int) p.x, (int) p.y, pointer, 0);
		else
			game.stage.touchUp((int) p.x, (int) p.y, pointer, 0);
	}

	/** Presses right (dir > 0) or left (dir < 0). */
	public static void press(float dir) {
		// The two points are the right and left spots on the controls. release lifts pointer 0 at
		// the right spot, which ends either press because the stage matches a touch up by pointer.
		if (dir > 0)
			touch(true, 130, 75, 0);
		else
			touch(true, 50, 180, 0);
	}

	public static void release() {
		touch(false, 130, 75, 0);
	}

	/** Taps the action button (JUMP or USE), then one frame. */
	public static void action() {
		// Pointer 1, so the action can be tapped while pointer 0 still holds a direction.
		touch(true, 900, 100, 1);
		touch(false, 900, 100, 1);
		frame();
	}

	/**
	 * Once at rest, walks to world x, jumping over a villain in the way; returns once standing still
	 * there.
	 */
	public static void walk(float tx) {
		go(tx, false);
	}

	/** Jumps, steering to world x, and returns once landed and still there. */
	public static void jump(float tx) {
		go(tx, true);
	}

	/** Runs from world x 'from' and jumps at 'at', landing at 'tx'. */
	public static void leap(float from, float at, float tx) {
		walk(from);
		float dir = Math.signum(tx - from);
		press(dir);
		until(() -> (x() - at) * dir >= 0, 5);
		release();
		jump(tx);
	}

	private static void go(float tx, boolean jump) {
		// A jump starts with the action; a walk first waits until the level is at rest.
		if (jump)
			action();
		else
			until(() -> level().getVelocity() == 0, 5);
		float dir = Math.signum(tx - x());
		boolean held = dir != 0;
		if (held)
			press(dir);
		// Up to 3600 frames, one minute of game time.
		for (int i = 0; i < 60 * 60; i++) {
			float v = level().getVelocity();
			// The direction is released once the distance left is within v² / 600 + 2, a braking
			// distance plus slack; at v = 300 that is 152 units.
			if (held && (tx - x()) * dir <= v * v / 600 + 2) {
				release();
				held = false;
			}
			// Done once released, stopped and on the ground. Within 15 units counts as arrived;
			// anywhere else fails.
			if (!held && v == 0 && !game.mainChar.isJumping()) {
				if (Math.abs(tx - x()) <= 15)
					return;
				break;
			}
			// While walking, a villain close ahead is jumped over.
			if (held && villainAhead(dir))
				action();
			frame();
		}
		throw new AssertionError("not at " + tx + ": at " + x() + ", " + y());
	}

	private static boolean villainAhead(float dir) {
		// Only the first Villain in the middleground is checked. gap is the space from the
		// character's leading edge to the villain's near side, and it counts only between 0 and 60
		// units while the villain's top is above the character's y.
		Villain v = find(level().getMiddleground(), Villain.class);
		if (v == null || game.mainChar.isJumping())
			return false;
		float gap = dir > 0 ? v.area.x - game.mainChar.getX() - game.mainChar.getWidth()
				: game.mainChar.getX() - v.area.x - v.area.width;
		return gap > 0 && gap < 60 && v.area.y + v.area.height > y();
	}

	/** Walks right until the EndLevel fires, then waits for the map. */
	public static void finish() {
		press(1);
		// isEnded marks the EndLevel as reached; the map may take up to ten more seconds.
		until(() -> level().isEnded(), 60);
		release();
		until(() -> game.getScreen() == game.mapScreen, 10);
	}
}
