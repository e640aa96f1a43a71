/*
 * A wolf attraction the character walks through on a ground line loaded from a Tiled map polyline,
 * with a mouth that blocks the way until a lever is used. The constructor builds one segment per
 * pair of consecutive polyline points, and act shifts them by globalPos every frame for the main
 * character, which this class registers with. act also claims the controls near the lever and
 * zeroes the level's velocity at the closed mouth. It also turns off jumping inside the wolf's
 * span. use() pulls the lever once and rotates the mouth open.
 */
package it.jaldator.lunapark.platform.horror;

import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Wolf extends Attraction implements IClimbableAttraction, IUsableAttraction {
    
    private ActorSprite wolf1;
    private ActorSprite wolf2;
    private ActorSprite mouth;
    private Lever lever;
    private Candy candy;
    
    private Array<Segment> segments;
    private float[] vertices;
    
    private TiledMap map; 
    
    /**
     * Lowers every polyline y by 60 units, both when segments are built and when they are moved.
     */
    private final float MAP_OFFSET = -60f;
    
    private Level level;
    
    
    public Wolf(Level level) {
        this.level = level;
        
        map = game.assetManager.get("data/maps/wolf.tmx", TiledMap.class);
        
        segments = new Array<Segment>();
        
        String word = ((PlatformScreen) game.getScreen()).getCurrentWord();
        if (word.length() > 8) {
            candy = new Candy();
            candy.setPosition(525, 150);
            candy.highlight();
            addActor(candy);
        }
        
        
        wolf1 = new ActorSprite(atlas.createSprite("wolf1"));
        addActor(wolf1);
        
        wolf2 = new ActorSprite(atlas.createSprite("wolf2"));
        // wolf2 starts 1 unit inside wolf1's right edge, so the two sprites overlap by one unit.
        wolf2.setX(wolf1.getWidth() - 1);
        addActor(wolf2);
        
        mouth = new ActorSprite(atlas.createSprite("wolf_mouth"));
        mouth.setPosition(390, 110);
        // Sets the pivot the mouth rotates around in use().
        mouth.getSprite().setOrigin(330, 72);
        addActor(mouth);

        lever = new Lever();
        // The lever goes into the level's middleground, not this group, so Lever.act must follow
        // this wolf's position itself.
        level.getMiddleground().addActor(lever);
        
        PolylineMapObject obj = (PolylineMapObject) map.getLayers().get("objects").getObjects().get("ground");
        Polyline shape = obj.getPolyline();
        // Read once as a flat x,y array; act reuses it to place the segments each frame.
        vertices = shape.getTransformedVertices();
        
        // n points give n-1 segments with z at 0. For example, 8 floats (4 points) run i through
        // 0, 2 and 4, making 3 segments; fewer than 2 points make none.
        for (int i = 0; i < vertices.length - 2; i += 2) {
            segments.add(new Segment(vertices[i], vertices[i + 1] + MAP_OFFSET, 0, vertices[i + 2], vertices[i + 3] + MAP_OFFSET, 0));
        }
        
        mainChar.registerClimbable(this);
    }
    
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // j counts segments in the same order the constructor built them.
        int j = 0;
        for (int i = 0; i < vertices.length - 2; i += 2) {
            segments.get(j).a.x = globalPos.x + vertices[i];
            segments.get(j).a.y = globalPos.y + vertices[i + 1] + MAP_OFFSET;
            segments.get(j).b.x = globalPos.x + vertices[i + 2];
            segments.get(j).b.y = globalPos.y + vertices[i + 3] + MAP_OFFSET;
            j++;
        }
        
        if (!lever.isUsed &&
            mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + 320 - 50 &&
            mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + 320 + lever.getWidth() + 25) {
                controls.setAttraction(this);
                lever.setActive(true);
        } else if (controls.getAttraction() == this) {
            controls.clearAttraction();
            lever.setActive(false);
        }
        
        if (!lever.isUsed &&
            mainChar.getX() + mainChar.getWidth() > globalPos.x + mouth.getX() + 25 &&
            level.getVelocity() > 0) {
                level.setVelocity(0);
        }
        
        if (mainChar.getX() > globalPos.x + wolf1.getX() &&
            mainChar.getX() + mainChar.getWidth() < globalPos.x + wolf1.getWidth() * 2) {
            mainChar.canJump(false);
        } else {
            mainChar.canJump(true);
        }
    }
    

    @Override
    public Array<Rectangle> getAreas() {
        // Returns null because this attraction collides through segments only.
        return null;
    }

    @Override
    public Array<Segment> getSegments() {
        return segments;
    }
    
    
    @Override
    public void use() {
        if (!lever.isUsed) {
            lever.use();
            // The mouth turns 45 degrees over 1 second around the origin set in the constructor.
            mouth.addAction(Actions.rotateBy(-45, 1));
        }
    }
    
    
    private class Lever extends Group {
        private ActorSprite lever;
        private ActorSprite base;
        private ActorSprite leverOutline;
        private ActorSprite baseOutline;
        
        private boolean isUsed;
        
        
        public Lever() {
            lever = new ActorSprite(atlas.createSprite("lever"));
            // Pivot at bottom center, so the lever swings about its base: from -30 degrees, use()
            // turns it 60 degrees to +30.
            lever.getSprite().setOrigin(lever.getWidth() / 2, 0);
            lever.setPosition(25, 27);
            lever.setRotation(-30);
            addActor(lever);
            
            base = new ActorSprite(atlas.createSprite("lever_base"));
            addActor(base);
            
            leverOutline = new ActorSprite(atlas.createSprite("lever_outline"));
            leverOutline.setVisible(false);
            leverOutline.setPosition(25, 27);
            // The outline gets the same pivot, offset and tilt as the lever, but it is not rotated
            // in use(); it is hidden there.
            leverOutline.getSprite().setOrigin(leverOutline.getWidth() / 2, 0);
            leverOutline.setRotation(-30);
            addActor(leverOutline);
            
            baseOutline = new ActorSprite(atlas.createSprite("lever_base_outline"));
            baseOutline.setVisible(false);
            addActor(baseOutline);
            
            // The group's size comes from the lever sprite; the outer proximity check reads this
            // width.
            setSize(lever.getWidth(), lever.getHeight());
        }
        
        public void setActive(boolean active) {
            leverOutline.setVisible(active);
            baseOutline.setVisible(active);
        }
        
        public void use() {
            isUsed = true;
            
            leverOutline.setVisible(false);
            baseOutline.setVisible(false);
            
            lever.addAction(Actions.rotateBy(60, 1));
            
            Sounds.LEVER.play();
        }
        

        public void act(float delta) {
            super.act(delta);
            
            // Keeps the lever 320 and 137 units from the wolf's position each frame, because the
            // lever lives outside the wolf's group.
            setPosition(320 + Wolf.this.getX(), 137 + Wolf.this.getY());
        }
    }
    
}
