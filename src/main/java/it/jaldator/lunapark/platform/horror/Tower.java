/*
 * A climbable tower with a swinging head, seven step platforms and one to three candies set by the
 * current word's length. Each step gets a collision rectangle in the constructor, in step order.
 * act moves those same rectangles to global positions every frame, and getAreas hands the live
 * array to the main character, which this class registers with. Segments are not used.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Tower extends Attraction implements IClimbableAttraction {
    
    private ActorSprite tower;
    private ActorSprite head;
    private Candy candy;
    private Candy optionalCandy1;
    private Candy optionalCandy2;
    
    private Array<ActorSprite> steps;
    private Array<Rectangle> collisionAreas;
    
    /**
     * True only when the word is longer than 10, which is exactly when optionalCandy2 exists.
     */
    private boolean hasCandy;

    
    public Tower() {
        steps          = new Array<ActorSprite>();
        collisionAreas = new Array<Rectangle>();
        
        tower = new ActorSprite(atlas.createSprite("tower"));
        addActor(tower);
        
        head = new ActorSprite(atlas.createSprite("tower_head"));
        head.setPosition(-50, 500);
        // The head starts tilted 15 degrees, and the loop turns it down to 0 and back over 3
        // seconds, so it swings between 0 and 15.
        head.setRotation(15);
        addActor(head);
        
        head.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 1.5f), Actions.rotateBy(15, 1.5f))));
        
        ActorSprite step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(-50, 85);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(150, 210);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(-100, 350);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(175, 430);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(475, 500);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(775, 450);
        steps.add(step);
        
        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(1050, 575);
        steps.add(step);
        
        // Steps and rectangles are added in the same order, so index i of each array refers to the
        // same step; act depends on this pairing.
        for (ActorSprite s : steps) {
            addActor(s);
            
            // The rectangle keeps the step's corner and width but is 5 units shorter than the
            // sprite.
            collisionAreas.add(new Rectangle(s.getX(), s.getY(), s.getWidth(), s.getHeight() - 5));
        }
        
        String word = ((PlatformScreen) game.getScreen()).getCurrentWord();
        // An 11-letter word gives three candies, a 10-letter word two (optionalCandy1 and candy),
        // and 9 or fewer only the main candy.
        if (word.length() > 10) {
            hasCandy = true;
            optionalCandy2 = new Candy();
            optionalCandy2.setPosition(525, 575);
            optionalCandy2.highlight();
            addActor(optionalCandy2);
        }
        if (word.length() > 9) {
            optionalCandy1 = new Candy();
            optionalCandy1.setPosition(825, 525);
            optionalCandy1.highlight();
            addActor(optionalCandy1);
        }

        candy = new Candy();
        candy.setPosition(1100, 650);
        candy.highlight();
        addActor(candy);
        
        // Registration comes last so collisionAreas is already filled when the character first
        // reads it.
        mainChar.registerClimbable(this);
    }
    
    public boolean hasCandy() {
        return hasCandy;
    }
    
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        for (int i = 0; i < steps.size; i++) {
            // Only positions change; sizes stay from the constructor, and the rectangles are
            // changed in place, so the array from getAreas always shows current positions.
            collisionAreas.get(i).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
    }


    @Override
    public Array<Rectangle> getAreas() {
        return collisionAreas;
    }
    @Override
    public Array<Segment> getSegments() {
        // Returns null because this attraction collides through rectangles only.
        return null;
    }
    
    /**
     * Returns the live array, not a copy.
     */
    public Array<ActorSprite> getSteps() {
        return steps;
    }
    
}
