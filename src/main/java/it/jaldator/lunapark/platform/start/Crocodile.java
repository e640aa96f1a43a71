/*
 * Builds a crocodile attraction from two body sprites, a mouth that can rotate, a lever, and a
 * candy that is added only for longer words. The "ground" polyline from the wolf map becomes a
 * list of segments. The attraction registers with the main character as climbable and exposes
 * those segments. Each act moves the segments with the attraction and offers this attraction to
 * the controls when the character nears the lever. While the lever is unpulled, act also zeroes
 * any positive level velocity past the mouth. use() pulls the lever and rotates the mouth.
 */
package it.jaldator.lunapark.platform.start;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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

public class Crocodile extends Attraction implements IClimbableAttraction, IUsableAttraction {

	/**
	 * Added to every polyline y value, so each ground segment sits 60 units lower than in the map.
	 */
	private final float MAP_OFFSET = -60;
	
	private Level level;
	private TiledMap map;
	private Array<Segment> segments;
	private Candy candy;
	private ActorSprite crocodile1;
	private ActorSprite crocodile2;
	private ActorSprite mouth;
	private Lever lever;
	/**
	 * Flat x,y pairs kept from the map so act can rebuild segment endpoints from fixed values each
	 * frame.
	 */
	private float[] vertices;

	public Crocodile(Level level) {
		super();
		
		this.level = level;
		map = game.assetManager.get("data/maps/wolf.tmx", TiledMap.class);
		
		segments = new Array<Segment>();
		
		String word = ((PlatformScreen)game.getScreen()).getCurrentWord();
		// A word of four or more characters adds a highlighted candy; a three-letter word leaves
		// candy null.
		if(word.length() > 3) {
			candy = new Candy();
			candy.setPosition(525, 150);
			candy.highlight();
			addActor(candy);
		}
		
		crocodile1 = new ActorSprite(atlas.createSprite("crocodile1"));
		addActor(crocodile1);
		crocodile2 = new ActorSprite(atlas.createSprite("crocodile2"));
		// Placed at the first half's width minus one, so the two halves overlap by one unit.
		crocodile2.setX(crocodile1.getWidth()-1);
		addActor(crocodile2);
		
		mouth = new ActorSprite(atlas.createSprite("crocodile_mouth"));
		mouth.setPosition(390, 110);
		// Pivot for the -45 degree rotation applied in use().
		mouth.getSprite().setOrigin(330, 72);
		addActor(mouth);
		
		lever = new Lever();
		// The lever lives in the level's middleground, not in this group, so Lever.act copies this
		// attraction's position into it every frame.
		level.getMiddleground().addActor(lever);
		
		Polyline polyline = ((PolylineMapObject)map.getLayers().get("objects").getObjects().get("ground")).getPolyline();
		vertices = polyline.getTransformedVertices();
		// Each adjacent pair of points gives one segment with z set to 0; for example 8 floats (4
		// points) give 3 segments, from i = 0, 2 and 4.
		for(int i=0; i<vertices.length-2; i+=2) {
			segments.add(new Segment(vertices[i], vertices[i+1] + MAP_OFFSET, 0, vertices[i+2], vertices[i+3] + MAP_OFFSET, 0));
		}
		
		mainChar.registerClimbable(this);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// j counts segments while i steps through vertex pairs, so it matches the constructor's
		// loop and get(j) stays in range.
		int j = 0;
		
		// move the ground segments along with the attraction
		for(int i=0; i<vertices.length-2; i+=2) {
			// Endpoints are rebuilt from the stored map vertices plus globalPos, not shifted from
			// last frame, so nothing drifts.
			segments.get(j).a.x = globalPos.x + vertices[i];
			segments.get(j).a.y = globalPos.y + vertices[i+1] + MAP_OFFSET;
			segments.get(j).b.x = globalPos.x + vertices[i+2];
			segments.get(j).b.y = globalPos.y + vertices[i+3] + MAP_OFFSET;
			j++;
		}
				
		// The range test uses the character's horizontal centre; with a lever width of 40 it runs
		// from globalPos.x + 270 to globalPos.x + 385.
		if(!lever.isUsed && mainChar.getX() + mainChar.getWidth()/2 > globalPos.x + 320 - 50 && mainChar.getX() + mainChar.getWidth()/2 < globalPos.x + 320 + lever.getWidth() + 25) {
			controls.setAttraction(this);
			lever.setActive(true);
		} else {
			// Clears only if this attraction holds the controls, so another attraction's claim is
			// left alone.
			if(controls.getAttraction() == this) {
				controls.clearAttraction();
				lever.setActive(false);
			}
		}
		
		// Until the lever is pulled, a character whose right edge is past mouth x + 25 has any
		// positive level velocity set to 0.
		if(!lever.isUsed && mainChar.getX() + mainChar.getWidth() > globalPos.x + mouth.getX() + 25 && level.getVelocity() > 0) {
			level.setVelocity(0);
		}
		
		// Jumping is off while the character lies fully between crocodile1's x and twice
		// crocodile1's width, measured from globalPos.x.
		if(mainChar.getX() > globalPos.x + crocodile1.getX() && mainChar.getX() + mainChar.getWidth() < globalPos.x + crocodile1.getWidth()*2) {
			mainChar.canJump(false);
		} else {
			mainChar.canJump(true);
		}
	}
	
	@Override
	public Array<Rectangle> getAreas() {
		// No rectangles; climbing here uses only getSegments.
		return null;
	}

	@Override
	public Array<Segment> getSegments() {
		return segments;
	}

	@Override
	public void use() {
		// Guard so a second use() neither replays the lever nor rotates the mouth further.
		if(!lever.isUsed) {
			lever.use();
			mouth.addAction(Actions.rotateBy(-45, 1));
		}
	}
	
	/**
	 * Lever arm and base, each with a hidden outline that setActive shows while the character is
	 * in range.
	 */
	private class Lever extends Group {
	
		/**
		 * Set once by use() and never reset; the outer class reads it directly.
		 */
		private boolean isUsed;
		private ActorSprite lever, base, leverOutline, baseOutline;
		
		public Lever() {
			lever = new ActorSprite(atlas.createSprite("lever"));
			// Bottom-centre origin makes the arm pivot on its base: it starts at -30 and use()
			// turns it by +60 to +30.
			lever.getSprite().setOrigin(lever.getWidth()/2, 0);
			lever.setPosition(25, 27);
			lever.setRotation(-30);
			addActor(lever);
			
			base = new ActorSprite(atlas.createSprite("lever_base"));
			addActor(base);
			
			leverOutline = new ActorSprite(atlas.createSprite("lever_outline"));
			leverOutline.setVisible(false);
			leverOutline.setPosition(25, 27);
			leverOutline.getSprite().setOrigin(leverOutline.getWidth()/2, 0);
			leverOutline.setRotation(-30);
			addActor(leverOutline);
			
			baseOutline = new ActorSprite(atlas.createSprite("lever_base_outline"));
			baseOutline.setVisible(false);
			addActor(baseOutline);
			
			// Size comes from the arm sprite; Crocodile's range check reads its width.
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
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Follows the crocodile's local position at offset (320, 137), not globalPos.
			setPosition(320 + Crocodile.this.getX(), 137 + Crocodile.this.getY());
		}
	}
}
