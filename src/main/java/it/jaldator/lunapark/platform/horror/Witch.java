/*
 * A witch attraction with two eyes that track the main character, two climbable steps, and a
 * handle that can be used once to pour potions and raise a candy. Every frame act moves the step
 * rectangles to global positions and offsets each eye from its rest spot toward the character. It
 * also claims the controls when the character is near the unused handle and high enough above the
 * lower step. The inner Handle starts the handle and potion animations and the candy's reveal
 * sequence, and shares the outer fields.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Witch extends Attraction implements IClimbableAttraction, IUsableAttraction {
    
    private ActorSprite witch;
    private Handle handle;
    private Candy candy;
    private ActorSprite leftEye;
    private ActorSprite rightEye;
    private ActorSprite potions;
    
    private ActorSprite step1;
    private ActorSprite step2;
    
    private Array<Rectangle> collisionAreas;
    
    private Vector2 leftEyePos;
    private Vector2 rightEyePos;
    
    /**
     * Scratch value reused by both eye calculations in act; it holds no state between frames.
     */
    private float eyeDistance;
    
    
    public Witch() {
        collisionAreas = new Array<Rectangle>();
        
        leftEyePos  = new Vector2();
        rightEyePos = new Vector2();
        
        witch = new ActorSprite(atlas.createSprite("witch"));
        addActor(witch);
        
        leftEye = new ActorSprite(atlas.createSprite("witch_eye"));
        leftEye.setPosition(375, 500);
        addActor(leftEye);
        
        rightEye = new ActorSprite(atlas.createSprite("witch_eye"));
        rightEye.setPosition(460, 500);
        addActor(rightEye);
        
        Animation animation = new Animation(0.15f, atlas.findRegions("witch_potions"));
        AnimatedSprite aniSprite = new AnimatedSprite(animation);
        // Stopped so the potions stay still until Handle.use restarts them.
        aniSprite.stop();
        
        potions = new ActorSprite(aniSprite);
        potions.setPosition(265, 315);
        addActor(potions);

        handle = new Handle();
        handle.setPosition(565, 393);
        addActor(handle);
        
        candy = new Candy();
        // The candy is centered horizontally on the potions and starts at their bottom edge, so it
        // can rise out of them later.
        candy.setPosition(potions.getX() + potions.getWidth() / 2 - candy.getWidth() / 2, potions.getY());
        // Alpha 0, scale 0 and hidden: the reveal in Handle.use animates from here to alpha 1 and
        // scale 1.
        candy.getColor().a = 0;
        candy.setScale(0);
        candy.setVisible(false);
        addActor(candy);
        
        step1 = new ActorSprite(atlas.createSprite("witch_step"));
        step1.setPosition(575, 250);
        addActor(step1);
        // step1 is index 0 and step2 is index 1; act updates the rectangles by those fixed
        // indexes.
        collisionAreas.add(new Rectangle(step1.getX(), step1.getY(), step1.getWidth(), step1.getHeight()));
        
        step2 = new ActorSprite(atlas.createSprite("witch_step"));
        step2.setPosition(650, 125);
        addActor(step2);
        collisionAreas.add(new Rectangle(step2.getX(), step2.getY(), step2.getWidth(), step2.getHeight()));
        
        mainChar.registerClimbable(this);
    }
    
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        collisionAreas.get(0).setPosition(globalPos.x + step1.getX(), globalPos.y +step1.getY());
        collisionAreas.get(1).setPosition(globalPos.x + step2.getX(), globalPos.y +step2.getY());
        
        // Left eye follows char
        leftEyePos.set(getX() + 375 + leftEye.getWidth() / 2, getY() + 500 + leftEye.getHeight() / 2);
        // Requires the witch to have a parent; act runs only while it is attached.
        getParent().localToStageCoordinates(leftEyePos);
        
        leftEyePos.sub(mainChar.getX() + mainChar.getWidth() / 2, mainChar.getY() + mainChar.getHeight() / 2);
        eyeDistance = leftEyePos.len();
        // After normalizing, the direction times distance/50 is just the eye-to-character vector
        // divided by 50. For example, with the character 500 units to the right, the eye shifts 10
        // units right. At zero distance libGDX nor leaves the zero vector, so the eye stays at
        // rest.
        leftEyePos.nor();
        leftEye.setPosition(375 - (leftEyePos.x * eyeDistance / 50) , 500 - (leftEyePos.y * eyeDistance / 50));
        
        
        // Right eye follows char
        rightEyePos.set(getX() + 460 + rightEye.getWidth() / 2, getY() + 500 + rightEye.getHeight() / 2);
        getParent().localToStageCoordinates(rightEyePos);
        
        rightEyePos.sub(mainChar.getX() + mainChar.getWidth() / 2, mainChar.getY() + mainChar.getHeight() / 2);
        eyeDistance = rightEyePos.len();
        rightEyePos.nor();
        rightEye.setPosition(460 - (rightEyePos.x * eyeDistance / 50) , 500 - (rightEyePos.y * eyeDistance / 50));
        
        
        if (!handle.isUsed() &&
            mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + handle.getX() - 50 &&
            mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + handle.getX() + handle.getWidth() + 50 &&
            mainChar.getY() > globalPos.y + step1.getY() + 10) {
                controls.setAttraction(this);
                handle.setActive(true);
        } else if (controls.getAttraction() == this) {
            controls.clearAttraction();
            handle.setActive(false);
        }
    }
    
    
    @Override
    public Array<Rectangle> getAreas() {
        return collisionAreas;
    }

    @Override
    public Array<Segment> getSegments() {
        // Returns null because the steps use rectangles, not segments.
        return null;
    }

    @Override
    public void use() {
        // The guard keeps later calls from replaying the animations and sounds.
        if (!handle.isUsed()) {
            handle.use();
        }
    }
    
    
    private class Handle extends Group {
        private ActorSprite handle;
        private ActorSprite outline;
        
        private boolean used;

        
        public Handle() {
            Animation animation = new Animation(0.15f, atlas.findRegions("handle"));
            AnimatedSprite aniSprite = new AnimatedSprite(animation);
            // Stopped until use so the handle shows its first frame.
            aniSprite.stop();
            handle = new ActorSprite(aniSprite);
            
            addActor(handle);
            
            outline = new ActorSprite(atlas.createSprite("handle_outline"));
            outline.setVisible(false);
            addActor(outline);
            
            setSize(handle.getWidth(), handle.getHeight());
        }
        
        public void setActive(boolean active) {
            outline.setVisible(active);
        }
        
        public void use() {
            // Hides the outline at once; after this the outer act also releases the controls,
            // because the handle is used.
            setActive(false);
            
            used = true;
            
            ((AnimatedSprite) handle.getSprite()).restart();
            
            ((AnimatedSprite) potions.getSprite()).restart();
            
            candy.setVisible(true);
            // Timeline: 0.5 s pause, the appear sound, then 1.5 s of rising 150 units while fading
            // and scaling in, then the highlight, so about 2 s in all.
            candy.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Sounds.GENIE_APPEAR.play();
                } 
            }), Actions.parallel(
                    Actions.moveBy(0, 150, 1.5f),
                    Actions.alpha(1, 1.5f),
                    Actions.scaleTo(1, 1, 1.5f)
                    ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        candy.highlight();
                    } 
                })
            ));
            
            // Plays at once, before the delayed appear sound in the candy sequence.
            Sounds.GLASS_POUR.play();
        }
        
        public boolean isUsed() {
            return used;
        }
    }
    
}
