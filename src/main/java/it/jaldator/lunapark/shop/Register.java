/*
 * The shop's right-hand panel: it shows the large sprite and price of the Box last passed to
 * showItem, a live ticket count, and buy, equip and back-to-menu buttons. Box.select supplies the
 * chosen tile. The cart and equip buttons act on that stored tile and then call showItem again, so
 * the button states follow the tile's new flags. Each frame, act re-reads the ticket count from
 * Menu and right-aligns it.
 */
package it.jaldator.lunapark.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Menu;
import it.jaldator.lunapark.Sounds;
import it.jaldator.utils.ActorSprite;

public class Register extends Group
{
    private ActorSprite item, cash, ticket;
    private Label priceLabel, ticketLabel;
    private ImageButton cart, equip, backToMenu;

    /**
     * Vertical gutter from LunaPark, subtracted from the y of the top-row widgets.
     */
    private float offset;

    /**
     * The tile on display; the cart and equip listeners act on it, so showItem must have run
     * before either button is pressed.
     */
    private Box currentBox;

    private LunaPark game;
    private Menu menu;

    private TextureAtlas atlas, menuAtlas;

    public Register() {
        game = (LunaPark) Gdx.app.getApplicationListener();
        menu = game.menu;

        atlas = game.assetManager.get("data/shop/pack.atlas", TextureAtlas.class);
        menuAtlas = game.assetManager.get("data/menu/pack.atlas", TextureAtlas.class);

        offset = LunaPark.gutterY;

        item = new ActorSprite();
        item.setPosition(290, 125);
        addActor(item);

        cash = new ActorSprite( atlas.createSprite("register") );
        cash.setPosition(725, 125);
        addActor(cash);

        // Same language rule as Box: four languages use the plain style and all others use the
        // _latin style.
        String lang = "";
        if(game.language == LunaPark.Languages.DUTCH || game.language == LunaPark.Languages.GREEK ||
                game.language == LunaPark.Languages.POLISH || game.language == LunaPark.Languages.TURKEY)
        {
            lang = "";
        }
        else
        {
            lang = "_latin";
        }

        // Hidden until showItem displays an item that has not been bought.
        priceLabel = new Label("0", game.skin, "cash" + lang);
        priceLabel.setPosition(800, 327);
        // The _latin style sits two pixels higher.
        if(lang != "")
        {
            priceLabel.setPosition(800, 329);
        }
        priceLabel.setAlignment(Align.center);
        priceLabel.setVisible(false);
        addActor(priceLabel);

        ticket = new ActorSprite( menuAtlas.createSprite("ticket_menu"));
        ticket.setPosition(600, 614 - ticket.getHeight() - offset);
        addActor(ticket);

        ticketLabel = new Label("0", game.skin, "tickets" + lang);
        addActor(ticketLabel);

        cart = new ImageButton(game.skin, "cart");
        cart.setPosition(757, 237);
        addActor(cart);

        equip = new ImageButton(game.skin, "equip");
        equip.setPosition(850, LunaPark.gutterY);
        addActor(equip);

        // Returning false means this listener does not claim the touch and gets no touchUp, so the
        // purchase happens on press.
        cart.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CASH_REGISTER.play();
                currentBox.buy();
                // Refreshes the panel: the tile is now bought, so the cart is greyed and equip is
                // enabled.
                showItem(currentBox);
                return false;
            }
        });

        equip.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.TICKET_TAKE.play();
                currentBox.equip();
                // The tile now reports isEquipped, so showItem greys and disables the equip
                // button.
                showItem(currentBox);
                return false;
            }
        });

        backToMenu = new ImageButton(game.skin, "menu");
        backToMenu.setPosition(1024 - backToMenu.getWidth(), 620 - backToMenu.getHeight() - offset);
        addActor(backToMenu);

        // touchDown returns true so that this listener receives touchUp; the sound plays on press
        // and the screen changes on release.
        backToMenu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CLICK_MENU.play(0.7f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.changeScreen(game.mapScreen);
            }
        });

    }

    /**
     * Sets button colour and touchability from the tile's flags and the ticket count. Example: an
     * unbought tile priced 50 with 30 tickets shows a red 50 and greys both buttons; with 60
     * tickets the price is white and the cart is enabled.
     */
    public void showItem(Box boxSelected) {
        currentBox = boxSelected;
        item.setSprite(boxSelected.getItemBig());

        // The text is updated even when the label stays hidden for a bought item.
        priceLabel.setText(Integer.toString(boxSelected.getPrice()));

        if(boxSelected.isBought()) {
            //Disable Buy button -->> item already bought
            cart.setColor(Color.GRAY);
            cart.setTouchable(Touchable.disabled);

            priceLabel.setVisible(false);

            if(boxSelected.isEquipped()) {
                //Disable Equip button -->> no need to equip again
                equip.setColor(Color.GRAY);
                equip.setTouchable(Touchable.disabled);
            }
            else {
                //Enable Equip button -->> bought but not equipped
                equip.setColor(Color.WHITE);
                equip.setTouchable(Touchable.enabled);
            }
        }
        else {
            //Disable EQUIP button -->> Cannot equip if unbought
            equip.setColor(Color.GRAY);
            equip.setTouchable(Touchable.disabled);

            priceLabel.setVisible(true);

            //Not enough tickets to buy
            if(boxSelected.getPrice() > menu.getNTickets()) {
                //Disable Cart button
                priceLabel.setColor(Color.RED);
                cart.setColor(Color.GRAY);
                cart.setTouchable(Touchable.disabled);
            }
            else {
                //Enable Cart button
                priceLabel.setColor(Color.WHITE);
                cart.setColor(Color.WHITE);
                cart.setTouchable(Touchable.enabled);
            }
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Recomputed every frame because the ticket count changes after purchases.
        ticketLabel.setText(Integer.toString(menu.getNTickets()));
        // Right-aligns the count to x = 600, where the ticket icon starts, using the preferred
        // width, so a label 40 wide starts at 560; it sits 3 pixels below the icon.
        ticketLabel.setPosition(600 - ticketLabel.getPrefWidth(), 614 - ticket.getHeight() - 3 - offset);
    }

}
