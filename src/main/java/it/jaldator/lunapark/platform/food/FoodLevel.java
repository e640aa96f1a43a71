/*
 * Builds the food level by placing attractions, a villain and an end marker at fixed x positions
 * across the background, middleground and foreground layers. Tickets go 50 above selected
 * attraction steps. Each ticket position is the attraction's position plus the step's local
 * position, computed once at construction.
 */
package it.jaldator.lunapark.platform.food;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;

public class FoodLevel extends Level {

    public FoodLevel() {
        super(PlatformScreen.Levels.FOOD);

        Rabbit rabbit = new Rabbit();
        rabbit.setPosition(1700, 66);
        background.addActor(rabbit);

        Hamburger hamburger = new Hamburger();
        hamburger.setPosition(3000, 55);
        middleground.addActor(hamburger);
        // size - 1 skips the last step, which carries the hamburger's candy, so its six steps
        // yield five tickets.
        for (int i = 0; i < hamburger.getSteps().size - 1; i++) {
            Ticket ticket = new Ticket();
            ticket.setPosition(hamburger.getX() + hamburger.getSteps().get(i).getX(),
                    hamburger.getY() + hamburger.getSteps().get(i).getY() + 50);
            foreground.addActor(ticket);
        }

        Apple apple = new Apple();
        apple.setPosition(3500, 30);
        middleground.addActor(apple);

        Pool pool = new Pool(this);
        pool.setPosition(4300, -80);
        foreground.addActor(pool);
        // Starts at index 2, so the first two pool steps get no ticket.
        for (int i = 2; i < pool.getSteps().size; i++) {
            Ticket ticket = new Ticket();
            ticket.setPosition(pool.getX() + pool.getSteps().get(i).getX(),
                    pool.getY() + pool.getSteps().get(i).getY() + 50);
            foreground.addActor(ticket);
        }

        IceCream iceCream = new IceCream(this);
        iceCream.setPosition(5900, 50);
        middleground.addActor(iceCream);
        for (int i = 0; i < iceCream.getSteps().size; i++) {
            Ticket ticket = new Ticket();
            ticket.setPosition(iceCream.getX() + iceCream.getSteps().get(i).getX(),
                    iceCream.getY() + iceCream.getSteps().get(i).getY() + 50);
            foreground.addActor(ticket);
        }

        Tank tank = new Tank(this);
        tank.setPosition(6900, 65);
        background.addActor(tank);

        Coke coke = new Coke();
        coke.setPosition(7700, 65);
        middleground.addActor(coke);

        EndLevel end = new EndLevel(this);
        end.setPosition(8700, 65);
        background.addActor(end);
    }
}
