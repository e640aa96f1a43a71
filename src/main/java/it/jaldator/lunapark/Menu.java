/*
 * Builds the game's on-screen overlay as one scene2d group: a ticket counter at the top left, a
 * row of letter tiles with a candy icon, and a corner icon that opens a pop-up of balloons, each
 * carrying a button. The icon toggles GameMenu, whose buttons switch screens, toggle sound or open
 * ExitMenu, a confirm dialog that either quits the app or closes both pop-ups. Both pop-ups share
 * the menuShowed flag and, when opened, darken the game node, hide its controls and block its
 * touches. Callers change the ticket count and the word through public methods. act copies the
 * count into the label and keeps three particle effects pinned to the ticket and the candy, and
 * draw renders those effects over the children.
 */
package it.jaldator.lunapark;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.utils.ActorSprite;

public class Menu extends Group {
    /**
     * All assets come from the running application listener cast to LunaPark, so a Menu can only
     * be built once its skin and asset manager exist; the atlas and particle files must already be
     * loaded, or the asset manager's get throws.
     */
    private LunaPark game = (LunaPark) Gdx.app.getApplicationListener();
    private Skin skin = game.skin;
    private TextureAtlas atlas = game.assetManager.get("data/menu/pack.atlas", TextureAtlas.class);
    private ParticleEffect ticketEffect = game.assetManager.get("data/particle/ticket.p", ParticleEffect.class);
    private ParticleEffect lostTicketEffect = game.assetManager.get("data/particle/ticket_lost.p", ParticleEffect.class);
    private ParticleEffect candyEffect = game.assetManager.get("data/particle/candy.p", ParticleEffect.class);
    private ActorSprite ticket;
    private Label ticketsLabel;

    private Word word;
    private ImageButton icon;

    private GameMenu gameMenu;
    private ExitMenu exitMenu;

    /**
     * True while either pop-up is open. Both show methods set it, but only GameMenu.hide clears
     * it, and ExitMenu.hide reaches that through its call to gameMenu.hide. The icon listener
     * reads it to decide whether a press opens or closes the balloon menu.
     */
    private boolean menuShowed;

    private int nTickets;
    /**
     * Moves the top-row widgets (ticket, word and icon) down by the game's vertical gutter.
     */
    private float heightOffset = LunaPark.gutterY;
    /**
     * Suffix added to skin style names. It stays empty for the four languages checked in the
     * constructor and becomes "_latin" for any other, so "letter" becomes "letter_latin".
     */
    private String latinFont = "";

    /**
     * The word as last passed to setWord, kept as a string because Word holds it only as separate
     * letter actors.
     */
    private String wordString;

    /**
     * A one-character label that remembers whether it has been taken, so getLetter skips it and a
     * repeated character highlights its next copy.
     */
    private class Letter extends Label {
        private boolean isHighlighted;

        public Letter(CharSequence text, Skin skin, String styleName) {
            super(text, skin, styleName);
        }

        public void highlight() {
            isHighlighted = true;
            // Switches to the taken-letter style with the same font suffix. The change is one-way,
            // as nothing clears isHighlighted.
            setStyle(skin.get("takenLetter" + latinFont, LabelStyle.class));
        }

    }

    private class Word extends Group {
        private Array<Letter> letters = new Array<Menu.Letter>();
        private ActorSprite candy = new ActorSprite(atlas.createSprite("candy_menu"));

        public Word() {
            // Places the candy 75 units to the left of the first tile, outside the letter row.
            candy.setPosition(-75f, -10f);
            addActor(candy);
        }

        public void setWord(String word) {
            // Old tiles are removed first, so a second call replaces the word instead of appending
            // to it.
            resetWord();

            for (int i = 0; i < word.length(); i++) {
                Letter letter = new Letter(word.substring(i, i + 1), skin, "letter" + latinFont);
                letter.setAlignment(Align.center);
                letter.setSize(28f, 28f);
                // Tiles are 28 units wide and placed edge to edge from x = 0, so a word of n
                // letters spans 28n units.
                letter.setX(i * 28);
                addActor(letter);
                letters.add(letter);
            }
            // Centres the row on x = 550 by shifting it left by half its width. A 5-letter word
            // spans 140 units, so the group starts at 550 - 70 = 480. This replaces the x that
            // Menu's constructor set.
            setX(550 - letters.size * 14);
        }

        private void resetWord() {
            for (Letter letter : letters) {
                letter.remove();
            }
            letters.clear();
        }

        public ActorSprite getCandyIcon() {
            return candy;
        }

        /**
         * Returns the first tile with matching text that is not yet highlighted, or null when none
         * is left, for example on the third request for a character that appears twice.
         */
        public Letter getLetter(String letter) {
            for (Letter letterActor : letters) {
                if (letterActor.getText().toString().equals(letter) && !letterActor.isHighlighted) {
                    return letterActor;
                }
            }
            return null;
        }
    }

    /**
     * The balloon pop-up. Each balloon is placed relative to the purple one in the middle, and
     * each button is centred over its balloon, 100 units above the balloon's bottom edge.
     */
    private class GameMenu extends Group {
        private ImageButton music;
        private ImageButton play;
        private ImageButton exit;
        private ImageButton menu;
        private ImageButton prize;
        private ImageButton shop;

        private ActorSprite redBalloon;
        private ActorSprite greenBalloon;
        private ActorSprite yellowBalloon;
        private ActorSprite blueBalloon;

        public GameMenu() {
            ActorSprite purpleBalloon = new ActorSprite(atlas.createSprite("balloon_purple"));
            // Centres the purple balloon on (512, 308).
            purpleBalloon.setPosition(512f - purpleBalloon.getWidth() / 2f, 308f - purpleBalloon.getHeight() / 2f);
            addActor(purpleBalloon);

            prize = new ImageButton(game.skin, "prize");
            prize.setPosition(purpleBalloon.getX() + purpleBalloon.getWidth() / 2f - prize.getWidth() / 2f, purpleBalloon.getY() + 100f);
            addActor(prize);
            prize.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Closes the pop-up and gives the game node its light and touches back before
                    // the screen changes to the loading screen.
                    hide();
                    game.setScreen(game.bedroomLoading);
                }
            });

            greenBalloon = new ActorSprite(atlas.createSprite("balloon_green"));
            greenBalloon.setPosition(purpleBalloon.getX() - greenBalloon.getWidth() + 10f, purpleBalloon.getY() + 25f);
            addActor(greenBalloon);

            menu = new ImageButton(skin, "menu");
            menu.setPosition(greenBalloon.getX() + greenBalloon.getWidth() / 2f - menu.getWidth() / 2f, greenBalloon.getY() + 100f);
            addActor(menu);
            menu.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    hide();
                    // Switches to the map only from another screen. On the map itself the press
                    // just closes the pop-up.
                    if (!(game.getScreen() instanceof MapScreen)) {
                        game.changeScreen(game.mapScreen);
                    }
                }
            });

            blueBalloon = new ActorSprite(atlas.createSprite("balloon_blue"));
            blueBalloon.setPosition(purpleBalloon.getX() + purpleBalloon.getWidth() - 10f, purpleBalloon.getY() + 25f);
            addActor(blueBalloon);

            play = new ImageButton(skin, "play");
            play.setPosition(blueBalloon.getX() + blueBalloon.getWidth() / 2f - play.getWidth() / 2f, blueBalloon.getY() + 100f);
            addActor(play);
            play.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    hide();
                }
            });

            exit = new ImageButton(skin, "exit");
            // Exit sits at the same spot as play. show makes exactly one of the two visible,
            // depending on whether the map screen is current.
            exit.setPosition(blueBalloon.getX() + blueBalloon.getWidth() / 2f - exit.getWidth() / 2f, blueBalloon.getY() + 100f);
            addActor(exit);
            exit.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Opens the confirm dialog on top without hiding this pop-up. ExitMenu.hide
                    // closes both later.
                    exitMenu.show();
                }
            });

            yellowBalloon = new ActorSprite(atlas.createSprite("balloon_yellow"));
            yellowBalloon.setPosition(purpleBalloon.getX() - yellowBalloon.getWidth() / 2f, purpleBalloon.getY() - purpleBalloon.getHeight() / 2f);
            addActor(yellowBalloon);

            shop = new ImageButton(skin, "shop");
            shop.setPosition(yellowBalloon.getX() + yellowBalloon.getWidth() / 2f - shop.getWidth() / 2f, yellowBalloon.getY() + 100f);
            addActor(shop);
            shop.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    hide();
                    game.setScreen(game.shopLoading);
                }
            });

            redBalloon = new ActorSprite(atlas.createSprite("balloon_red"));
            redBalloon.setPosition(purpleBalloon.getX() + redBalloon.getWidth() / 2f, purpleBalloon.getY() - purpleBalloon.getHeight() / 2f);
            addActor(redBalloon);

            music = new ImageButton(skin, "music");
            // Starts checked when the game is muted, so the button's look matches the current
            // sound setting.
            music.setChecked(game.isMuted);
            music.setPosition(redBalloon.getX() + redBalloon.getWidth() / 2f - music.getWidth() / 2f, redBalloon.getY() + 100f);
            addActor(music);
            music.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Acts only if the touch is released inside the button's preferred bounds, so
                    // sliding off the button before lifting skips the toggle.
                    if (x > 0f && x < music.getPrefWidth() && y > 0f && y < music.getPrefHeight()) {
                        game.isMuted = !game.isMuted;
                        if (game.isMuted) {
                            Sounds.fadeOut();
                        } else {
                            Sounds.fadeIn();
                        }
                    }
                }
            });

            // Reads Menu's icon, so the icon must be created before GameMenu. The origin is the
            // icon's centre, so the scale-up in show and the reset to zero in hide are centred on
            // the icon.
            setOrigin(icon.getX() + icon.getWidth() / 2f, icon.getY() + icon.getHeight() / 2f);

            float duration = 0f;
            for (Actor actor : getChildren()) {
                if(actor == greenBalloon || actor == menu) {
                    duration = 2f;
                } else if(actor == blueBalloon || actor == play || actor == exit) {
                    duration = 3f;
                } else if(actor == yellowBalloon || actor == shop) {
                    duration = 2.5f;
                } else if(actor == redBalloon || actor == music) {
                    duration = 3.5f;
                } else if(actor == purpleBalloon || actor == prize) {
                    duration = 4.5f;
                }
                // The duration is the length of each half of the bob. A balloon and its button
                // share a value so they move together. For example, 2f gives a 15-unit rise over
                // 2 s and a fall over 2 s, a 4 s cycle.
                // Every child matches one branch, so none keeps a stale value.
                actor.addAction(Actions.delay(0f, Actions.forever(Actions.sequence(Actions.moveBy(0f, 15f, duration), Actions.moveBy(0f, -15f, duration)))));
            }
        }

        /**
         * Scale zero makes the next show grow from nothing. Menu's constructor calls this once, so
         * game.gameNode and game.controls must already exist when a Menu is built.
         */
        public void hide() {
            menuShowed = false;
            setVisible(false);
            setScale(0f);
            game.enlight(game.gameNode);
            game.controls.setVisible(true);
            game.gameNode.setTouchable(Touchable.enabled);
        }

        public void show() {
            // Set first so the icon's next press closes the pop-up instead of opening it again.
            menuShowed = true;
            setVisible(true);
            // Grows from the zero scale left by hide to full size over a quarter second, with
            // exp5Out easing.
            addAction(Actions.scaleTo(1f, 1f,.25f, Interpolation.exp5Out));
            game.darken(game.gameNode);
            game.controls.setVisible(false);
            game.gameNode.setTouchable(Touchable.disabled);
            if (game.getScreen() instanceof MapScreen) {
                play.setVisible(false);
                exit.setVisible(true);
            } else {
                play.setVisible(true);
                exit.setVisible(false);
            }
        }
    }

    /**
     * Confirm dialog: the X button closes it together with the balloon pop-up, and the V button
     * ends the application.
     */
    private class ExitMenu extends Group {
        private ActorSprite bgExit;
        private ImageButton exitX, exitV;

        public ExitMenu() {
            bgExit = new ActorSprite(atlas.createSprite("exit_bg"));
            addActor(bgExit);

            exitX = new ImageButton(game.skin, "exit_x");
            exitX.setPosition(110f, 23f);
            addActor(exitX);
            exitX.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    hide();
                }
            });

            exitV = new ImageButton(game.skin, "exit_v");
            exitV.setPosition(210f, 25f);
            addActor(exitV);
            exitV.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Sounds.CLICK_MENU.play(.7f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    Gdx.app.exit();
                }
            });

            // The size comes from the background, so Menu can centre the dialog on (512, 307) and
            // the origin keeps its scale animation centred.
            setSize(bgExit.getWidth(), bgExit.getHeight());
            setOrigin(bgExit.getWidth() / 2f, bgExit.getHeight() / 2f);

            // Starts untouchable; only show turns touches on.
            setTouchable(Touchable.disabled);
        }

        public void hide() {
            // Stops any scale-up still running so it cannot undo the reset to zero.
            clearActions();
            setVisible(false);
            setScale(0f);
            setTouchable(Touchable.disabled);
            // Re-enables the icon that show disabled, then closes the balloon menu, which clears
            // menuShowed and restores the game node.
            icon.setTouchable(Touchable.enabled);
            gameMenu.hide();
        }

        /**
         * showExit opens this directly, so it repeats the darkening and touch blocking itself
         * rather than relying on the balloon menu being open.
         */
        public void show() {
            menuShowed = true;
            game.darken(game.gameNode);
            game.gameNode.setTouchable(Touchable.disabled);
            // Blocks the icon so the balloon menu cannot be toggled while the dialog is up.
            icon.setTouchable(Touchable.disabled);
            game.controls.setVisible(false);
            setVisible(true);
            setTouchable(Touchable.enabled);
            addAction(Actions.scaleTo(1f, 1f,.25f, Interpolation.exp5Out));
        }
    }

    public Menu() {
        // These four languages keep the plain styles; every other language uses the "_latin"
        // variants.
        if (!(game.language == LunaPark.Languages.DUTCH || game.language == LunaPark.Languages.GREEK || game.language == LunaPark.Languages.POLISH || game.language == LunaPark.Languages.TURKEY)) {
            latinFont = "_latin";
        }

        ticket = new ActorSprite(atlas.createSprite("ticket_menu"));
        // Puts the ticket's top edge at y = 610 minus the gutter.
        ticket.setPosition(0f, 610f - ticket.getHeight() - heightOffset);
        addActor(ticket);

        ticketsLabel = new Label("0", skin, "tickets" + latinFont);
        ticketsLabel.setPosition(ticket.getX() + 90f, ticket.getY() + 3f);
        addActor(ticketsLabel);

        word = new Word();
        word.setPosition(550f, 550f - heightOffset);
        word.setVisible(false);
        addActor(word);

        icon = new ImageButton(skin, "icon");
        // Puts the icon flush with the right edge of a 1024-wide layout, with its top edge at 614
        // minus the gutter.
        icon.setPosition(1024f - icon.getWidth(), 614f - icon.getHeight() - heightOffset);
        addActor(icon);

        // Created after the icon because GameMenu's constructor reads the icon's bounds. Calling
        // hide right away leaves the pop-up closed and at scale zero.
        gameMenu = new GameMenu();
        gameMenu.hide();
        addActor(gameMenu);

        exitMenu = new ExitMenu();
        exitMenu.setPosition(512f - exitMenu.getWidth() / 2f, 307f - exitMenu.getHeight() / 2f);
        exitMenu.hide();
        // Added last so it draws above the balloon menu and the other children.
        addActor(exitMenu);

        icon.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CLICK_MENU.play(.7f);
                if(menuShowed) {
                    gameMenu.hide();
                } else {
                    gameMenu.show();
                }
                // Returning false means no later events of this touch are handled, so the toggle
                // happens on press.
                return false;
            }
        });
    }

    public boolean isShowed() {
        return menuShowed;
    }

    public void setMuted(boolean b) {
        // Only changes the music button's checked look. game.isMuted and the sound stay as they
        // are.
        gameMenu.music.setChecked(b);
    }

    public void setNTickets(int tickets) {
        nTickets = tickets;
    }

    public void addTickets(int tickets) {
        nTickets += tickets;
    }

    public int getNTickets() {
        return nTickets;
    }

    public void spendTickets(int tickets) {
        // Subtracts without clamping, unlike loseTickets.
        nTickets -= tickets;
    }

    /**
     * Caps the count at 1000: at 999 a ticket makes 1000, and at 1000 the count stays. The ticket
     * burst restarts either way.
     */
    public void takeTicket() {
        if (nTickets < 1000) {
            nTickets++;
        }
        ticketEffect.reset();
    }

    /**
     * Takes 5, floored at zero, so 3 tickets become 0 and 12 become 7. The label turns red at once
     * and switches back to white after a one-second delay.
     */
    public void loseTickets() {
        ticketsLabel.setColor(Color.RED);
        nTickets -= 5;
        if (nTickets < 0) {
            nTickets = 0;
        }
        ticketsLabel.addAction(Actions.delay(1f, Actions.color(Color.WHITE)));
        lostTicketEffect.start();
    }

    public void setWord(String word) {
        wordString = word;
        this.word.setWord(word);
    }

    public String getWord() {
        return wordString;
    }

    /**
     * The row's left x after setWord centred it.
     */
    public float getWordPos() {
        return word.getX();
    }

    public void highlightLetter(String letter) {
        // getLetter returns null once every copy of the letter is taken, so callers must pass a
        // letter that is still open in the word.
        word.getLetter(letter).highlight();
        candyEffect.start();
    }

    public void hideWord() {
        word.setVisible(false);
    }

    public void showWord() {
        word.setVisible(true);
    }

    public void lockMenu() {
        // Blocks only the icon; a pop-up that is already open stays usable, and ExitMenu.hide
        // turns the icon back on.
        icon.setTouchable(Touchable.disabled);
    }

    public void unlockMenu() {
        icon.setTouchable(Touchable.enabled);
    }

    public void showExit() {
        exitMenu.show();
    }

    @Override
    public void act(float delta) {
        // Child actions run first. The label is then refreshed every frame, so any change to the
        // count shows on the next frame.
        super.act(delta);

        ticketsLabel.setText(Integer.toString(nTickets));
        ticketEffect.setPosition(ticket.getX() + ticket.getWidth() / 2f, ticket.getY() + ticket.getHeight() / 2f);
        lostTicketEffect.setPosition(ticket.getX() + ticket.getWidth() / 2f, ticket.getY() + ticket.getHeight() / 2f);
        // The candy's centre is in Word's space, so Word's position is added to place the effect
        // in Menu's space.
        candyEffect.setPosition(word.getX() + word.getCandyIcon().getX() + word.getCandyIcon().getWidth() / 2f, word.getY() + word.getCandyIcon().getY()
                + word.getCandyIcon().getHeight() / 2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Effects draw after the children so they appear over them, and each draw call also
        // advances them by the frame delta.
        ticketEffect.draw(batch, Gdx.graphics.getDeltaTime());
        lostTicketEffect.draw(batch, Gdx.graphics.getDeltaTime());
        candyEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
