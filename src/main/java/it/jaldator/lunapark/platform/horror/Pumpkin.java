/*
 * A pumpkin attraction with a switch the player can use once. The attraction claims the controls
 * while the main character is near the unused switch, and shows the switch outline as a cue. Using
 * it lights the pumpkin and pops out one candy, or two if the current word is longer than 7
 * characters. The inner Switch reads the outer pumpkin sprite and candies directly, so it shares
 * their state.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Pumpkin extends Attraction implements IUsableAttraction {
    
    private ActorSprite pumpkin;
    private Switch pumpkinSwitch;
    private Sprite pumpkinOn;
    private Sprite pumpkinOff;
    /**
     * Stays null unless the word check in the constructor passes, so Switch.use tests it for null
     * before animating it.
     */
    private Candy optionalCandy;
    private Candy candy;
    
    public Pumpkin() {
        pumpkinOn  = atlas.createSprite("pumpkin_on");
        pumpkinOff = atlas.createSprite("pumpkin_off");
        pumpkin    = new ActorSprite(pumpkinOff);
        
        addActor(pumpkin);
        
        pumpkinSwitch = new Switch();
        pumpkinSwitch.setPosition(750, 0);
        addActor(pumpkinSwitch);
        
        String word = ((PlatformScreen) game.getScreen()).getCurrentWord();
        // For example, an 8-letter word gives two candies and a 7-letter word gives only the main
        // one.
        if (word.length() > 7) {
            optionalCandy = new Candy();
            optionalCandy.setPosition(290, 160);
            // Candies start hidden and are revealed only by Switch.use.
            optionalCandy.setVisible(false);
            addActor(optionalCandy);
        }
        
        candy = new Candy();
        candy.setPosition(510, 160);
        candy.setVisible(false);
        addActor(candy);
    }
    
    public void use() {
        // The guard makes every call after the first a no-op, so the sounds and animations run
        // once.
        if (!pumpkinSwitch.isUsed) {
            pumpkinSwitch.use();
        }
    }
    
    
    public void act(float delta) {
        super.act(delta);
        
        // The character's horizontal center must lie within 50 units of either switch edge, with
        // the switch's local x shifted by globalPos. For example, with globalPos.x 1000 the window
        // runs from 1700 to 1800 plus the switch width.
        if (!pumpkinSwitch.isUsed &&
            mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + pumpkinSwitch.getX() - 50 &&
            mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + pumpkinSwitch.getX() + pumpkinSwitch.getWidth() + 50) {
                controls.setAttraction(this);
                pumpkinSwitch.setActive(true);
        } else if (controls.getAttraction() == this) {
            controls.clearAttraction();
            pumpkinSwitch.setActive(false);
        }
    }
    
    
    private class Switch extends Group {
        private ActorSprite pumpkinSwitch;
        private Sprite switchOn;
        private Sprite switchOff;
        
        private ActorSprite pumpkinSwitchOutline;
        
        /**
         * Private, but the enclosing Pumpkin reads it directly, which Java allows for inner
         * classes.
         */
        private boolean isUsed;
        
        
        public Switch() {
            switchOn  = atlas.createSprite("switch_on");
            switchOff = atlas.createSprite("switch_off");
            pumpkinSwitch = new ActorSprite(switchOff);
            
            addActor(pumpkinSwitch);
            
            pumpkinSwitchOutline = new ActorSprite(atlas.createSprite("switch_outline"));
            pumpkinSwitchOutline.setVisible(false);
            addActor(pumpkinSwitchOutline);
            
            // The group takes the switch sprite's size so the outer proximity check gets a real
            // width.
            setSize(pumpkinSwitch.getWidth(), pumpkinSwitch.getHeight());
        }
        
        public void setActive(boolean active) {
            pumpkinSwitchOutline.setVisible(active);
        }
        
        
        public void use() {
            isUsed = true;
            pumpkinSwitch.setSprite(switchOn);
            pumpkin.setSprite(pumpkinOn);
            
            // Scale is zeroed before showing the candy so it grows from nothing, not from full
            // size.
            candy.setScale(0);
            candy.setVisible(true);
            // elasticOut overshoots and settles over 1.75 seconds; highlight runs only after the
            // scale finishes.
            candy.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1.75f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    candy.highlight();
                } 
            })));
            if (optionalCandy != null) {
                optionalCandy.setScale(0);
                optionalCandy.setVisible(true);
                optionalCandy.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1.75f, Interpolation.elasticOut), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        optionalCandy.highlight();
                    } 
                })));
            }
            
            Sounds.SWITCH.play();
            Sounds.CLICK_LEVEL.play(0.7f);
        }
    }  
    
}
