/*
 * Lays out the space level left to right along x, from the bunker at 1900 to the level end at
 * 12500, spreading attractions over the background, middleground and foreground layers. Tickets
 * are placed from the attractions' step positions and all go on the foreground layer.
 */
package it.jaldator.lunapark.platform.space;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class SpaceLevel extends Level {

    public SpaceLevel() {
        super(PlatformScreen.Levels.SPACE);

        Bunker bunker = new Bunker(this);
        bunker.setPosition(1900, 25);
        foreground.addActor(bunker);

        Shuttle shuttle = new Shuttle();
        shuttle.setPosition(3700, 65);
        middleground.addActor(shuttle);
        Ticket ticket;
        for(ActorSprite step : shuttle.getSteps()) {
            ticket = new Ticket();
            // One ticket per shuttle step, 25 pixels left of and 50 above the step; the first
            // lands at (3700, 215).
            ticket.setPosition(shuttle.getX() + step.getX() -25, shuttle.getY() + step.getY() + 50);
            foreground.addActor(ticket);
        }

        Moon moon = new Moon();
        moon.setPosition(4700, 65);
        middleground.addActor(moon);
        // The loop stops before the last step, so the moon's top step gets no ticket; the first
        // ticket lands at (5220, 460).
        for(int i=0;i<moon.getSteps().size - 1 ;i++) {
            ticket = new Ticket();
            ticket.setPosition(moon.getX() + moon.getSteps().get(i).getX() + 70,
                    moon.getY() + moon.getSteps().get(i).getY() + 170);
            foreground.addActor(ticket);
        }

        Ufo ufo = new Ufo();
        ufo.setPosition(6100, 30);
        middleground.addActor(ufo);
        ticket = new Ticket();
        // This ticket sits at x 6525 with a fixed y of 50 instead of one derived from the ufo's y.
        ticket.setPosition(ufo.getX() + 425, 50);
        foreground.addActor(ticket);

        HitAliens hitAliens = new HitAliens();
        hitAliens.setPosition(7300, 65);
        middleground.addActor(hitAliens);

        Canyon canyon = new Canyon();
        canyon.setPosition(9000, 65);
        background.addActor(canyon);
        for(int i=0;i<canyon.getSteps().size - 1; i++) {
            // Besides the last step, the step at index 4 is skipped when the canyon has a candy.
            if((i!=4 || !canyon.hasCandy())) {
                ticket = new Ticket();
                ticket.setPosition(canyon.getX() + canyon.getSteps().get(i).getX() -15,
                        canyon.getY() + canyon.getSteps().get(i).getY() + 30);
                foreground.addActor(ticket);
            }
        }

        Robot robot = new Robot();
        robot.setPosition(10000, 30);
        middleground.addActor(robot);

        Alien alien = new Alien(this);
        alien.setPosition(11000, 65);
        middleground.addActor(alien);

        EndLevel end = new EndLevel(this);
        end.setPosition(12500, 65);
        background.addActor(end);

    }
}
