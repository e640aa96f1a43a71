/*
 * Runs a ufo tractor beam: when the character's horizontal center passes under the hole, the hole
 * animation starts, and half a second later the beam grows and the particle effect plays. Once the
 * beam reaches full height, mainChar.fly(100, false) is called each frame until the character's y
 * reaches globalPos.y + 350, and then the hole closes; leaving the zone also closes it. isOpened
 * is set first and cleared two seconds after closing begins, isRising covers the growing beam, and
 * isAscending is true only while the beam stays at full height.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Ufo extends Attraction {

    private LunaPark game = (LunaPark) Gdx.app.getApplicationListener();
    /**
     * AssetManager.get returns only loaded assets, so the ufo particle file must be loaded before
     * a Ufo is built.
     */
    private ParticleEffect effect = game.assetManager.get("data/particle/ufo.p", ParticleEffect.class);

    private ActorSprite ufo = new ActorSprite(atlas.createSprite("ship"));
    private AnimatedSprite aniHole;
    private ActorSprite hole;
    private TextureRegion beamRegion;
    private float regionHeight;
    private float regionMaxHeight;

    private boolean isOpened;
    private boolean isRising;
    private boolean isAscending;

    private Candy candy;

    public Ufo() {
        ufo.setPosition(0, 430);
        addActor(ufo);

        aniHole = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("ship_hole")));
        aniHole.stop();
        hole = new ActorSprite(aniHole);
        hole.setPosition(430, 445);
        addActor(hole);

        beamRegion = atlas.findRegion("ship_beam");
        regionMaxHeight = beamRegion.getRegionHeight();
        // regionHeight starts at 0, so the beam begins with zero height.
        beamRegion.setRegionHeight((int)regionHeight);

        candy = new Candy();
        candy.setPosition(430, 330);
        candy.highlight();
        addActor(candy);
    }

    private void openHole() {
        isOpened = true;
        aniHole.restart();

        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        effect.reset();
                        isRising = true;
                    }
                })
        ));
    }

    private void closeHole() {
        isRising = false;

        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        aniHole.restart();
                        aniHole.stop();
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isOpened = false;
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(mainChar.getX() + mainChar.getWidth() / 2  > globalPos.x + 405 &&
                mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + 575) {
            if(!isOpened) openHole();
        } else if (isRising) {
            // Closing runs only while the beam is rising, so it is queued once per exit rather
            // than on every frame the character stays outside.
            closeHole();
        }

        if(isRising) {
            if(!Sounds.DRONE_LOOP.isPlaying())  Sounds.DRONE_LOOP.play();
            // The beam grows and shrinks at 500 pixels per second, so a 250-pixel beam region
            // would fill in half a second.
            regionHeight += 500 * delta;
            if(regionHeight > regionMaxHeight) {
                regionHeight = regionMaxHeight;
                isAscending = true;
            }
        } else {
            if(Sounds.DRONE_LOOP.isPlaying())  Sounds.DRONE_LOOP.stop();
            isAscending = false;
            regionHeight -= 500 * delta;
            if(regionHeight < 0) regionHeight = 0;
        }
        beamRegion.setRegionHeight((int)regionHeight);

        if(isAscending) {
            // Once the character reaches the height limit, closeHole drops isRising, and the next
            // frame's else branch clears isAscending.
            if(mainChar.getY() < globalPos.y + 350) {
                mainChar.fly(100, false);
            } else {
                closeHole();
            }
        }
        effect.setPosition(getX() + 450, getY() + 10);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The beam's top edge stays at y+10+regionMaxHeight while its drawn height regionHeight grows,
        // so it extends downward.
        batch.draw(beamRegion, getX() + 405, getY() + 10 + regionMaxHeight - regionHeight);

        // The particle effect is advanced and drawn only while the beam is rising.
        if(isRising) effect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
