/*
 * A bedroom item built from a tiled map rectangle object. Its name picks both the sprite and the
 * enum constant, and its rectangle sets the position. Items the main character does not own are
 * tinted dark gray.
 */
package it.jaldator.lunapark.bedroom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class Prize extends ActorSprite {
	private LunaPark game;
	
	private TextureAtlas atlas;	
	private MainChar mainChar;
	
	private String name;
	private Prizes prize;
	
	public Prize(MapObject obj) {
		game = (LunaPark) Gdx.app.getApplicationListener();
		
		atlas = game.assetManager.get("data/bedroom/pack.atlas", TextureAtlas.class);
		mainChar = game.mainChar;
		
		name = obj.getName();
		setSprite(atlas.createSprite(name));
		// The cast throws unless the object is a rectangle object.
		Rectangle rect = ((RectangleMapObject)obj).getRectangle();
		setPosition(rect.x, rect.y + LunaPark.BG_OFFSET);
		
		//Recupero il premio dall'enum usando il nome come chiave
		prize = Prizes.valueOf(name.toUpperCase(Locale.US));
		if (!mainChar.hasPrize(prize)) {
			//Se il personaggio principale non possiede il premio, cambio colore
			setColor(Color.DARK_GRAY);
		}
	}
	
	/**
	 * Each constant's lower-case name must match a map object name and a bedroom atlas region.
	 */
	public enum Prizes {		
		BALL, 
		BALLOON, 
		CAMEL, 
		CAR, 
		CARPET, 
		CARROT, 
		CASTLE, 
		CAT, 
		CUP, 
		DRAGON, 
		FAIRY, 
		FISH, 
		FLAG, 
		GENIE, 
		HAMBURGER, 
		HAMMER,
		ICECREAM, 
		LAMP,  
		MOON,
		MUSHROOM, 
		OCTOPUS,
	 	PHOENIX, 
		PLANET, 
		PUMPKIN, 
		PYRAMID, 
		RABBIT, 
		ROBOT, 
		SAUCEPAN,  
		SEAL, 
		SHUTTLE, 
		SWAN, 
		TREE, 
		UFO, 
		VASE, 
		WITCH, 
		WOLF		
	}
}
