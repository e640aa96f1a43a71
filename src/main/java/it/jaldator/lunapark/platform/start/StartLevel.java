/*
 * Lays out the start level by placing props and attractions at fixed x positions across the
 * background, middleground and foreground layers. From left to right they are the hammer at 1900,
 * carousels, the crocodile at 3000, steps at 5500, sugar man and a carousel at 6500, the wheel at
 * 7500, the mirror at 9000, and the end at 10900. Tickets go into the foreground at offsets from
 * the hammer, from each step and from the wheel.
 */
package it.jaldator.lunapark.platform.start;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class StartLevel extends Level {

	public StartLevel() {
		super(PlatformScreen.Levels.START);
		
		// Raises the hills to y 65, the same y used by most props below.
		background.getHills().setY(65);
		
		Hammer hammer = new Hammer();
		hammer.setPosition(1900, 65);
		middleground.addActor(hammer);
		Ticket ticket = new Ticket();
		// Computed once from the hammer's position; moving the hammer later does not move this
		// ticket.
		ticket.setPosition(hammer.getX() + 30, hammer.getY() + 90);
		foreground.addActor(ticket);
		
		ActorSprite carousel1 = new ActorSprite(atlas.createSprite("carousel1"));
		carousel1.setPosition(2200, 65);
		background.addActor(carousel1);
		
		ActorSprite carousel2 = new ActorSprite(atlas.createSprite("carousel2"));
		carousel2.setPosition(2600, 65);
		background.addActor(carousel2);
		
		// Receives this level so it can add its lever to the middleground and change level
		// velocity.
		Crocodile crocodile = new Crocodile(this);
		crocodile.setPosition(3000, 30);
		foreground.addActor(crocodile);
		
		Steps steps = new Steps();
		steps.setPosition(5500, 30);
		background.addActor(steps);
		// One ticket per step, 15 right and 75 above the step; the first step at (0, 100) gives a
		// ticket at (5515, 205).
		for(ActorSprite step : steps.getSteps()) {
			Ticket ticketStep = new Ticket();
			ticketStep.setPosition(steps.getX() + step.getX() + 15, steps.getY() + step.getY() + 75);
			foreground.addActor(ticketStep);
		}		
		
		SugarMan sugarman = new SugarMan();
		sugarman.setPosition(6500, 30);
		middleground.addActor(sugarman);
		
		ActorSprite carousel3 = new ActorSprite(atlas.createSprite("carousel3"));
		carousel3.setPosition(6500, 65);
		background.addActor(carousel3);
		
		// Receives this level, as the crocodile does.
		Wheel wheel = new Wheel(this);
		wheel.setPosition(7500, 65);
		middleground.addActor(wheel);
		Ticket ticketWheel = new Ticket();
		ticketWheel.setPosition(wheel.getX() + 5, wheel.getY() + 317);
		foreground.addActor(ticketWheel);
		
		ActorSprite carousel4 = new ActorSprite(atlas.createSprite("carousel4"));
		carousel4.setPosition(8000, 65);
		background.addActor(carousel4);
		
		Mirror mirror = new Mirror();
		mirror.setPosition(9000, 60);
		background.addActor(mirror);
		
		ActorSprite carousel5 = new ActorSprite(atlas.createSprite("carousel5"));
		carousel5.setPosition(10300, 65);
		background.addActor(carousel5);
		
		EndLevel end = new EndLevel(this);
		end.setPosition(10900, 65);
		background.addActor(end);
	}
}
