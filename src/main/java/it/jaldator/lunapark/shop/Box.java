/*
 * A tappable shop tile for one Equip value. It builds a small car sprite, a price plaque and
 * label, and an equipped badge from the shop atlas, and keeps a large sprite for the register. Its
 * bought and equipped flags start from MainChar, so the shop atlas must be loaded before
 * construction. A tap calls select, which hands this tile to the Register. The Register's buttons
 * later call buy or equip on that same tile.
 */
package it.jaldator.lunapark.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.lunapark.platform.MainChar.Equip;
import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class Box extends Group
{
    private Equip equip;

    /**
     * Ticket cost set by setPrice from the equip; it stays zero for BLUE and for any equip the
     * switch does not list.
     */
    private int price;
    /**
     * These copy MainChar's state at construction; after that, only buy, equip and unequip change
     * them, and each change also toggles the matching sprites.
     */
    private boolean isBought, isEquipped;

    private ActorSprite box, itemSmall, pricePlaque, equipped;
    private Sprite itemBig;
    private Label priceLabel;

    /**
     * The owning shelf, used to reset scale and equipped badges on every sibling tile.
     */
    private Shelf shelf;
    private Register register;

    private LunaPark game;
    private MainChar mainChar;
    private TextureAtlas atlas;

    public Box(Shelf shelf, Register register, Equip equip) {
        this.shelf = shelf;
        this.register = register;
        this.equip = equip;

        game = (LunaPark) Gdx.app.getApplicationListener();
        mainChar = game.mainChar;

        atlas = game.assetManager.get("data/shop/pack.atlas", TextureAtlas.class);

        isBought = mainChar.hasBought(equip);
        // Only ever set to true here; a tile for any other equip keeps the default false.
        if(equip == mainChar.getEquip()) isEquipped = true;

        box = new ActorSprite( atlas.createSprite("box") );
        addActor(box);

        // Sprite names come from the enum name lowercased with Locale.US, so GREEN maps to
        // cars/green_s here and cars/green_l below, whatever the device's default locale.
        itemSmall = new ActorSprite( atlas.createSprite("cars/" + equip.toString().toLowerCase(Locale.US) + "_s") );
        itemSmall.setPosition(105, 10);
        addActor(itemSmall);

        // The large sprite is not added as a child; the Register displays it through getItemBig.
        itemBig = atlas.createSprite("cars/" + equip.toString().toLowerCase(Locale.US) + "_l");

        pricePlaque = new ActorSprite( atlas.createSprite("price") );
        pricePlaque.setY(10);
        pricePlaque.setVisible(!isBought);
        addActor(pricePlaque);

        // This must run before the label is built so the label shows the price.
        setPrice();
        String lang = "";
        // Dutch, Greek, Polish and Turkish use the plain price style; every other language uses
        // the _latin style, which also gets y = 1 below.
        if(game.language == LunaPark.Languages.DUTCH || game.language == LunaPark.Languages.GREEK ||
            game.language == LunaPark.Languages.POLISH || game.language == LunaPark.Languages.TURKEY)
        {
            lang = "";
        }
        else
        {
            lang = "_latin";
        }

        priceLabel = new Label(Integer.toString(price), game.skin, "price" + lang);
        priceLabel.setFontScale(0.75f);
        priceLabel.setX(50);
        if(lang != "")
        {
            priceLabel.setY(1);
        }
        priceLabel.setVisible(!isBought);
        addActor(priceLabel);

        equipped = new ActorSprite( atlas.createSprite("equipped") );
        equipped.setPosition(30, 10);
        equipped.setVisible(isEquipped);
        addActor(equipped);

        // Two pixels smaller than the box sprite on each axis; Shelf stacks tiles by this height,
        // so it sets both the spacing and the tap area.
        setSize(box.getWidth() - 2, box.getHeight() - 2);
        addListener(new ActorGestureListener()
        {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                Sounds.CLICK_MENU.play(0.7f);
                select();
            }
        });
    }

    private void setPrice() {
        switch(equip) {
            case BLUE : {
                price = 0;
                break;
            }
            case GREEN : {
                price = 25;
                break;
            }
            case RED : {
                price = 50;
                break;
            }
            case YELLOW : {
                price = 75;
                break;
            }
            case PURPLE : {
                price = 100;
                break;
            }
            case BLACK : {
                price = 150;
                break;
            }
            case SPECIAL1 : {
                price = 200;
                break;
            }
            case SPECIAL2 : {
                price = 250;
                break;
            }
            default : break;
        }
    }

    /**
     * resetScale returns every tile on the shelf, including this one, to scale 1 before this tile
     * goes to 1.1, so only this tile stays enlarged.
     */
    public void select() {
        shelf.resetScale();
        setScale(1.1f);
        register.showItem(this);
    }

    /**
     * Records the purchase in MainChar and takes price tickets from the menu. The Register enables
     * its cart only when the price fits the ticket count.
     */
    public void buy() {
        isBought = true;
        mainChar.buy(equip);
        game.menu.spendTickets(price);
        pricePlaque.setVisible(false);
        priceLabel.setVisible(false);
    }

    /**
     * Stores the choice on the active ShopScreen, which passes it to MainChar when it hides.
     * resetEquipped clears every badge first, this one included, so only this badge shows.
     */
    public void equip() {
        ((ShopScreen) game.getScreen()).setCurrentEquip(equip);
        shelf.resetEquipped();
        isEquipped = true;
        equipped.setVisible(true);
    }

    /**
     * Only the flag and the badge change; MainChar is not touched.
     */
    public void unequip() {
        isEquipped = false;
        equipped.setVisible(false);
    }

    public Equip getEquip() {
        return equip;
    }

    public Sprite getItemBig() {
        return itemBig;
    }

    public boolean isEquipped() {
        return isEquipped;
    }

    public boolean isBought() {
        return isBought;
    }

    public int getPrice() {
        return price;
    }
}
