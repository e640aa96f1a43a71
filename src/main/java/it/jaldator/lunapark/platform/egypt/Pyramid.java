/*
 * Builds the enterable pyramid from two sprite halves, a rotating door, a candy, an outside step
 * and a button that must be pressed before the character may walk in. Its edges come from
 * polylines in the pyramid map, kept as local segments and as a parallel globalSegments array
 * rebuilt from globalPos on each act. While the main character is within the pyramid's horizontal
 * span, act shows a mask, dims the directional light, plays the torch loop, forbids jumps in some
 * zones and zeroes the level velocity at inner walls. Three torch lights and flames are updated in
 * act and drawn after the children.
 */
package it.jaldator.lunapark.platform.egypt;

import box2dLight.DirectionalLight;
import box2dLight.PointLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.utils.ActorSprite;

public class Pyramid extends Attraction implements IClimbableAttraction, IUsableAttraction {
	
	private boolean rising1, rising2, rising3;

    private Level level;
    
    /**
     * Shifts every segment read from the map down by 23 units.
     */
    private final float MAP_OFFSET = -23;

    private TiledMap map;
    private Array<Segment> segments;
    private Array<Segment> globalSegments;
    private Array<Rectangle> areas;
    private Vector2 stagePos;
    
    /**
     * Current light distances. Each swings between 120 and 130 and is passed to its point light on
     * the next act.
     */
    private float pIntensity1, pIntensity2, pIntensity3;
    private DirectionalLight dirLight;
    private PointLight pLight1, pLight2, pLight3;
    private ParticleEffect flame1, flame2, flame3;
    
    private ActorSprite mask;
    private ActorSprite step;
	private Button pyramidButton;

    private ActorSprite pyramidL, pyramidR, door;
    private Candy candy;

	
	public Pyramid(Level level) {
		this.level = level;

		map = game.assetManager.get("data/maps/pyramid.tmx", TiledMap.class);
    	segments = new Array<Segment>();
    	globalSegments = new Array<Segment>();
    	areas = new Array<Rectangle>(1);
    	stagePos = new Vector2();
        
    	// The different starting values put the torches out of step. With every rising flag false
    	// they all start falling: the first is clamped at 120 at once and turns upward, while the
    	// third starts from the top.
    	pIntensity1 = 120;
    	pIntensity2 = 125;
    	pIntensity3 = 130;
        
        dirLight = new DirectionalLight(game.rayHandler, 50, Color.BLACK,  -90);
        pLight1 = new PointLight(game.rayHandler, 50, Color.ORANGE, pIntensity1, 0, 0);
        pLight2 = new PointLight(game.rayHandler, 50, Color.ORANGE, pIntensity2, 0, 0);
        pLight3 = new PointLight(game.rayHandler, 50, Color.ORANGE, pIntensity3, 0, 0);
        		
        flame1 = game.assetManager.get("data/particle/flame.p", ParticleEffect.class);
        flame2 = new ParticleEffect(flame1);
        flame3 = new ParticleEffect(flame1);
        
        // Added to the game node rather than to the pyramid, so the mask does not move with the
        // pyramid; act only toggles its visibility.
        mask = new ActorSprite(atlas.createSprite("bg/mask"));
        mask.setVisible(false);
        mask.setPosition(0, LunaPark.BG_OFFSET);
		game.gameNode.addActor(mask);

		// stairs
        step = new ActorSprite(atlas.createSprite("step"));
        step.setPosition(-350, 100);
        addActor(step);
        // The only area, tracking the outside step.
        areas.add(new Rectangle().setSize(step.getWidth(), step.getHeight()));

		pyramidButton = new Button();
		pyramidButton.setPosition(-300, 150);
		addActor(pyramidButton);
		
		// pyramid involucro
        pyramidL = new ActorSprite(atlas.createSprite("pyramid_sx"));
        addActor(pyramidL);
        pyramidR = new ActorSprite(atlas.createSprite("pyramid_dx"));
        // Placed one unit short of the left half's width, so the halves overlap by one unit.
        pyramidR.setPosition(pyramidL.getWidth() - 1, 0);
        addActor(pyramidR);

        
        // MAP
		MapObjects objects = map.getLayers().get("objects").getObjects();
		PolylineMapObject obj;
		Polyline polyline;
		float[] vertices;
		// Each object must be a PolylineMapObject or the cast throws. Only the first two points of
		// each are used, giving one segment per polyline.
		for (MapObject mapObj: objects) {
			obj = (PolylineMapObject) mapObj;
			polyline = obj.getPolyline();
			vertices = polyline.getTransformedVertices();
			segments.add(new Segment(vertices[0], vertices[1] + MAP_OFFSET, 0f, vertices[2], vertices[3] + MAP_OFFSET, 0f));
			// Starts equal to the local copy. Act overwrites it every frame from segments, which
			// must stay unchanged so the offset is not added twice.
			globalSegments.add(new Segment(vertices[0], vertices[1] + MAP_OFFSET, 0f, vertices[2], vertices[3] + MAP_OFFSET, 0f));
		}
        
    	// DOOR
        door = new ActorSprite(atlas.createSprite("pyramid_door"));
        door.setPosition(25, -5);
        door.setPivot(true);
        // Sets the origin 10 units in from the door's top-right corner, the point the rotation in
        // use turns around.
        door.setOrigin(door.getWidth()-10, door.getHeight()-10);
        addActor(door);
		
		// CANDY
		candy = new Candy();
		candy.setPosition(840, 640);
		candy.highlight();
		addActor(candy);
                
        mainChar.registerClimbable(this);
	}

	@Override
	public void use() {
		pyramidButton.use();
		// Turns the door by -55 degrees over half a second.
		door.addAction(Actions.rotateBy(-55, 0.5f));
	}
	
	public Array<Rectangle> getAreas() {
		return areas;
	}

	public Array<Segment> getSegments() {
		// Returns the global array, whose segments act moves every frame.
		return globalSegments;
	}
	
	@Override
	public void act(float delta) {
        stagePos.set(getX(), getY());
        // The lights take stage coordinates. The flames are drawn in draw after super.draw, in the
        // parent's coordinates, so they get positions from getX and getY instead.
        getParent().localToStageCoordinates(stagePos);
        flame1.setPosition(getX()+480, getY()+525);            
        pLight1.setPosition(stagePos.x+490, stagePos.y+535);     
        pLight1.setDistance(pIntensity1);
        flame2.setPosition(getX()+1275, getY()+365);            
        pLight2.setPosition(stagePos.x+1265, stagePos.y+375);     
        pLight2.setDistance(pIntensity2);
        flame3.setPosition(getX()+1010, getY()+710);            
        pLight3.setPosition(stagePos.x+1000, stagePos.y+720);     
        pLight3.setDistance(pIntensity3);
        // Distances were set before this update, so each light uses the value from the previous
        // frame.
        updateLightIntensity();
  		
		super.act(delta);

		areas.get(0).setPosition(globalPos.x + step.getX(), globalPos.y + step.getY());

        // update into the stage
        for (int i = 0; i < segments.size; i++) {
            // Rebuilt from the unchanged local segments each time. For example, a local point
            // (100, 77) with globalPos (6300, 98) becomes (6400, 175).
            globalSegments.get(i).a.x = globalPos.x + segments.get(i).a.x;
            globalSegments.get(i).a.y = globalPos.y + segments.get(i).a.y;
            globalSegments.get(i).b.x = globalPos.x + segments.get(i).b.x;
            globalSegments.get(i).b.y = globalPos.y + segments.get(i).b.y;
        }
        
        // Defaults for outside the pyramid. The block below overrides them each frame while the
        // character is inside, so leaving restores them.
        mainChar.canJump(true);
    	mask.setVisible(false);
        dirLight.setColor(Color.BLACK);
        
    	// The inside test runs from globalPos.x to twice the left half's width less 50.
    	if (mainChar.getX() > globalPos.x && 
    		mainChar.getX() < globalPos.x + pyramidL.getWidth() * 2 - 50) {
    		
    		mask.setVisible(true);
            dirLight.setColor(0, 0, 0, 0.75f);
            
    		// The loop starts if it is not already playing while the character is inside, and the
    		// else branch stops it once the character leaves.
    		if (!Sounds.TORCH_LOOP.isPlaying()) Sounds.TORCH_LOOP.play();
    		
    		// Height bands relative to globalPos.y: above 450 no jumping at all, above 90 no
    		// jumping between x 510 and 1030, and lower than that no jumping right of x 480.
    		// Velocity is zeroed only when moving toward a wall; in the middle band at x 1200 a
    		// positive velocity stops while a negative one continues.
    		if (mainChar.getY() > globalPos.y + 450) {
    			mainChar.canJump(false);
    			// Since && binds tighter than ||, each wall is paired with its own direction.
    			if (mainChar.getX() > globalPos.x + 900 && level.getVelocity() > 0 ||
    				mainChar.getX() < globalPos.x + 410 && level.getVelocity() < 0)level.setVelocity(0);
    		} else if (mainChar.getY() > globalPos.y + 90) {
    			if (mainChar.getX() > globalPos.x + 510 && mainChar.getX() < globalPos.x + 1030) mainChar.canJump(false);
    			if (mainChar.getX() > globalPos.x + 1170 && level.getVelocity() > 0 ||
    				mainChar.getX() < globalPos.x + 410 && level.getVelocity() < 0) level.setVelocity(0);
    		} else if (mainChar.getX() > globalPos.x + 480) mainChar.canJump(false);

    	} else if (Sounds.TORCH_LOOP.isPlaying()) Sounds.TORCH_LOOP.stop();
    	
    	// Until the button is used, rightward movement stops once the character's right edge
    	// passes 30 units beyond globalPos.x, keeping the character out of the pyramid.
    	if (!pyramidButton.isUsed && mainChar.getX() + mainChar.getWidth() > globalPos.x + 30 && level.getVelocity() > 0) level.setVelocity(0);
	}
	
	private void updateLightIntensity() {
        // Moves 15 units per second using the graphics delta, not act's delta. Clamping at 120 or
        // 130 flips the direction, so one swing of 10 units takes two thirds of a second.
        if (rising1) pIntensity1 += Gdx.graphics.getDeltaTime() * 15;
        else pIntensity1 -= Gdx.graphics.getDeltaTime() * 15;
        if (pIntensity1 < 120) {
            rising1 = true;
            pIntensity1 = 120;
        } else if (pIntensity1 > 130) {
            rising1 = false;
            pIntensity1 = 130;
        }
        
        if (rising2) pIntensity2 += Gdx.graphics.getDeltaTime() * 15;
        else pIntensity2 -= Gdx.graphics.getDeltaTime() * 15;
        if (pIntensity2 < 120) {
            rising2 = true;
            pIntensity2 = 120;
        } else if (pIntensity2 > 130) {
            rising2 = false;
            pIntensity2 = 130;
        }

        if (rising3) pIntensity3 += Gdx.graphics.getDeltaTime() * 15;
        else pIntensity3 -= Gdx.graphics.getDeltaTime() * 15;
        if (pIntensity3 < 120) {
            rising3 = true;
            pIntensity3 = 120;
        } else if (pIntensity3 > 130) {
            rising3 = false;
            pIntensity3 = 130;
        }
        
	}
	
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	super.draw(batch, parentAlpha);

        // ParticleEffect.draw with a delta also advances the effect, so the flames update here
        // rather than in act.
        flame1.draw(batch, Gdx.graphics.getDeltaTime());
        flame2.draw(batch, Gdx.graphics.getDeltaTime());
        flame3.draw(batch, Gdx.graphics.getDeltaTime());
    }
	
	
	/**
	 * Button on the outside step that offers the pyramid to controls while the character stands
	 * near it.
	 */
	private class Button extends Group {
		
		private Sprite on, off;
		private ActorSprite button, outline;
		
		private boolean isUsed;
		
		public Button() {
			on = atlas.createSprite("pyramid_button_on");
			off = atlas.createSprite("pyramid_button_off");
			button = new ActorSprite(off);
			addActor(button);
			
			outline = new ActorSprite(atlas.createSprite("pyramid_button_outline"));
			outline.setVisible(false);
			addActor(outline);
			
			setSize(button.getWidth(),  button.getHeight());
		}
		
		public void use() {
			// isUsed never resets. After one press, act stops offering the pyramid and the entry
			// block in Pyramid.act no longer applies.
			isUsed = true;
			button.setSprite(on);
			Sounds.SWITCH.play();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
	        // Near means the character's horizontal centre is within 50 units of either side of
	        // the button, and its y is more than 100 above globalPos.y. With the button at x -300,
	        // the centre must lie between globalPos.x - 350 and globalPos.x - 250 + width.
	        if (!isUsed && mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 50 && 
	        	mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() + 50 &&
	        	mainChar.getY() > globalPos.y + 100) {
	        	
	        	outline.setVisible(true);
	        	
	        	controls.setAttraction(Pyramid.this);
	        	
	        } else if (controls.getAttraction() == Pyramid.this){
	        	// Clears controls only when they point at this pyramid, so another attraction's
	        	// claim is left alone.
	        	outline.setVisible(false);
	        	controls.clearAttraction();
	        }
		}
		
	}

}
