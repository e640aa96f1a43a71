/*
 * Builds the adventure level by placing its attractions at fixed x positions, from the pyramid at
 * 1700 to the end marker at 9300, across the background, middleground and foreground layers. It
 * also puts tickets above the steps of the pyramid and the canyon. Each ticket's position is its
 * attraction's position plus the step's local position, raised by 50 units.
 */
package it.jaldator.lunapark.platform.adventure;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;

public class AdventureLevel extends Level {
	
	public AdventureLevel() {
		super(PlatformScreen.Levels.ADVENTURE);
		
		Pyramid pyramid = new Pyramid();
		pyramid.setPosition(1700, 65);
		background.addActor(pyramid);
		// One ticket for each pyramid step except the last, plus one more when the pyramid has no
		// candy, e.g. 4 steps give 3 tickets with candy and 4 without. Because the loop indexes
		// steps from 0, the last step only gets a ticket when there is no candy.
		int nbTickets = pyramid.getSteps().size-1;
		if(!pyramid.hasCandy())
			nbTickets++;
		for(int i=0; i<nbTickets; i++) {
			Ticket ticket = new Ticket();
			// Read after pyramid.setPosition, so the pyramid's offset is included.
			float ticketX = pyramid.getX()+pyramid.getSteps().get(i).getX();
			float ticketY = pyramid.getY()+pyramid.getSteps().get(i).getY()+50;
			ticket.setPosition(ticketX, ticketY);
			foreground.addActor(ticket);
		}
		
		Savage savage = new Savage();
		savage.setPosition(2700, 30);
		middleground.addActor(savage);
		
		Canyon canyon = new Canyon();
		canyon.setPosition(3500, 65);
		middleground.addActor(canyon);
		// Every canyon step except the last gets a ticket; the Canyon constructor adds three
		// steps, so this places two tickets.
		for(int i=0; i<canyon.getSteps().size-1; i++) {
			Ticket ticket = new Ticket();
			float ticketX = canyon.getX()+canyon.getSteps().get(i).getX();
			float ticketY = canyon.getY()+canyon.getSteps().get(i).getY()+50;
			ticket.setPosition(ticketX, ticketY);
			foreground.addActor(ticket);
		}
		
		Tower tower = new Tower();
		tower.setPosition(5000, 50);
		middleground.addActor(tower);
		
		Galleon galleon = new Galleon();
		galleon.setPosition(6000, 65);
		background.addActor(galleon);
		
		Chests chests = new Chests();
		chests.setPosition(7000, 55);
		middleground.addActor(chests);
		
		Hippo hippo = new Hippo();
		hippo.setPosition(8100, 50);
		middleground.addActor(hippo);
		
		// The end marker is given this level.
		EndLevel end = new EndLevel(this);
		end.setPosition(9300, 65);
		background.addActor(end);
		
	}
}
