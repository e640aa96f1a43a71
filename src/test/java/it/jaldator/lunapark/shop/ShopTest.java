/*
 * Drives the shop screen reached from the map menu with a set ticket count. One test selects, buys
 * and equips the green car and checks the price and the character's new sprite. The other pans the
 * shelf by dragging, selects a box it cannot afford, and checks that the cart disables itself and
 * no tickets are spent. Both tests reach the shop through toShop.
 */
package it.jaldator.lunapark.shop;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.MainChar.Equip;

public class ShopTest {

	@Test
	public void buyingACarSpendsItsPriceAndLetsItBeEquipped() {
		Shelf shelf = toShop(60);
		Register register = find(game.gameNode, Register.class);
		Box green = (Box) shelf.getChildren().get(1);
		tap(green);
		// A tapped box is shown as selected by scaling it to 1.1, and equip stays disabled until
		// the box is bought.
		assertEquals(1.1f, green.getScaleX(), 0);
		assertEquals(Touchable.disabled, button(register, "equip").getTouchable());
		tap(button(register, "cart"));
		assertTrue(green.isBought());
		// 60 tickets before and 35 after means the green car costs 25.
		assertEquals(35, game.menu.getNTickets());
		tap(button(register, "equip"));
		tap(button(register, "menu"));
		until(() -> game.getScreen() instanceof MapScreen, 2);
		assertEquals(Equip.GREEN, game.mainChar.getEquip());
		// The equipped sprite must show the same texture region as the atlas's green still frame.
		TextureRegion still = game.assetManager.get("data/game/pack.atlas", TextureAtlas.class).findRegion("mainChar/green/still");
		assertEquals(still.getTexture(), game.mainChar.getSprite().getTexture());
		assertEquals(still.getU(), game.mainChar.getSprite().getU(), 0);
		assertEquals(still.getV(), game.mainChar.getSprite().getV(), 0);
	}

	@Test
	public void shelfPansAndCartStaysDisabledWithTooFewTickets() {
		Shelf shelf = toShop(249);
		Register register = find(game.gameNode, Register.class);
		Vector2 p = screen(shelf.getChildren().get(2), 100, 50);
		game.stage.touchDown((int) p.x, (int) p.y, 0, 0);
		// Ten drags of 30 move the touch 300 up the screen, one frame each, which pans the shelf.
		for (int i = 1; i <= 10; i++) {
			game.stage.touchDragged((int) p.x, (int) p.y - 30 * i, 0);
			frame();
		}
		game.stage.touchUp((int) p.x, (int) p.y - 300, 0, 0);
		// The shelf must end at 8 * 100 - 621 = 179.
		assertEquals(8 * 100 - 621, shelf.getY(), 0);
		Box special2 = (Box) shelf.getChildren().get(7);
		tap(special2);
		assertEquals(1.1f, special2.getScaleX(), 0);
		tap(button(register, "cart"));
		// With only 249 tickets the cart turns disabled, the box is not bought and the count is
		// unchanged.
		assertEquals(Touchable.disabled, button(register, "cart").getTouchable());
		assertFalse(special2.isBought());
		assertEquals(249, game.menu.getNTickets());
	}

	/** The map, the menu's shop button, then the shop with the given tickets held. */
	private static Shelf toShop(int tickets) {
		start();
		toMap();
		// The tickets are set on the map before the shop opens, so the shop starts with that
		// count.
		game.menu.setNTickets(tickets);
		tap(button(game.menu, "icon"));
		// The 0.5 seconds wait lets the menu open before its shop button is tapped, and the 0.6
		// seconds wait after the screen change lets the shop settle before the shelf is looked up.
		seconds(0.5f);
		tap(button(game.menu, "shop"));
		until(() -> game.getScreen() instanceof ShopScreen, 3);
		seconds(0.6f);
		return find(game.gameNode, Shelf.class);
	}
}
