/*
 * A drag-scrolled column of Box tiles, one per MainChar.Equip value in enum order, all tied to the
 * same Register. The tile for MainChar's current equip is selected during construction, so the
 * register opens on it. resetScale and resetEquipped let a tile clear its siblings before marking
 * itself.
 */
package it.jaldator.lunapark.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.platform.MainChar;

public class Shelf extends Group
{
    private LunaPark game;
    private Array<Box> boxes;
    private float maxPos, newPos, offset;

    public Shelf(Register register) {
        game = (LunaPark) Gdx.app.getApplicationListener();
        boxes = new Array<Box>();

        // Gives 10 extra units of scroll room when the gutter exceeds 10, matching the -10 shift
        // that ShopScreen applies.
        if(LunaPark.gutterY > 10){
            offset = 10;
        }
        else{
            offset = 0;
        }

        int i = 1;

        for(MainChar.Equip equip : MainChar.Equip.values()) {
            Box box = new Box(this, register, equip);
            // Tile i, counting from 1, has its bottom at 619 minus i heights, so the first tile's
            // top is at 619 and the rest stack below it.
            box.setPosition(-1, 619 - box.getHeight() * i);
            addActor(box);
            boxes.add(box);
            i++;

            if (game.mainChar.getEquip() == box.getEquip()) {
                box.select();
            }
        }

        // A capture listener, so it sees pans before the tiles' tap listeners.
        addCaptureListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Example: 8 tiles 100 high with offset 0 give maxPos 800 - 621 = 179, and y is
                // clamped to the range from -offset to maxPos.
                maxPos = boxes.get(0).getHeight() * boxes.size - 621 + offset;

                newPos = getY() + deltaY;

                if(newPos < -offset)
                {
                    newPos = -offset;
                }
                else if(newPos > maxPos)
                {
                    newPos = maxPos;
                }
                setY(newPos);
            }
        });
    }

    public void resetScale() {
        for (Box box : boxes) {
            box.setScale(1f);
        }
    }

    public void resetEquipped() {
        for(Box box : boxes) {
            box.unequip();
        }
    }
}
