/*
 * Builds the Egypt level in its constructor. It places the sphinx, obelisk, mummy, vases, theatre,
 * pyramid and end marker at fixed x positions in the middleground and background layers. It also
 * puts tickets in the foreground on the steps of the sphinx and obelisk, and at four fixed spots
 * on the pyramid. Attractions constructed with the level receive this instance.
 */
package it.jaldator.lunapark.platform.egypt;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;

public class EgyptLevel extends Level {
	
	public EgyptLevel() {
		super(PlatformScreen.Levels.EGYPT);
		
		// SPHINX
		Sphinx sphinx = new Sphinx();
		sphinx.setPosition( 1700, 65);
		middleground.addActor(sphinx);
        // Skips the last step, so of the sphinx's three steps only the first two get a ticket.
        // Each ticket sits 30 right of and 75 above its step: the first step at (450, 90) gives
        // (1700+450+30, 65+90+75) = (2180, 230).
        for (int i = 0; i < sphinx.getSteps().size-1; i++) {
        	Ticket ticket = new Ticket();
        	foreground.addActor(ticket);
        	ticket.setPosition(sphinx.getX() + sphinx.getSteps().get(i).getX() + 30, sphinx.getY() + sphinx.getSteps().get(i).getY() + 75);
        }
        
		// OBELISK
		Obelisk obelisk = new Obelisk();
		obelisk.setPosition( 2800, 60);
		background.addActor(obelisk);
        // One ticket goes on each step but the last. One more is added when the obelisk has no
        // candy, so a short word puts a ticket on all four steps.
        int ticketNum = obelisk.getSteps().size-1;
    	if (!obelisk.hasCandy()) ticketNum++;
        for (int i = 0; i < ticketNum; i++) {
        	Ticket ticket = new Ticket();
        	foreground.addActor(ticket);
        	ticket.setPosition(obelisk.getX() + obelisk.getSteps().get(i).getX() + 30, obelisk.getY() + obelisk.getSteps().get(i).getY() + 75);
        }
  	
        // MUMMY
		Mummy mummy = new Mummy();
		mummy.setPosition(3700, 30);
		middleground.addActor(mummy);

		// VASES
		Vases vases = new Vases(this);
		vases.setPosition(3800, 65);
		background.addActor(vases);

		// THEATRE
		Theatre theatre = new Theatre(this);
		theatre.setPosition(5000, 65);
		background.addActor(theatre);
				
		// PYRAMID
		Pyramid pyramid = new Pyramid(this);
		pyramid.setPosition(6300, 33);
		middleground.addActor(pyramid);
        
        Ticket ticket = new Ticket();
        ticket.setPosition(pyramid.getX()+500, pyramid.getY()+125);
    	foreground.addActor(ticket);
        ticket = new Ticket();
        ticket.setPosition(pyramid.getX()+750, pyramid.getY()+185);
    	foreground.addActor(ticket);
        ticket = new Ticket();
        ticket.setPosition(pyramid.getX()+870, pyramid.getY()+360);
    	foreground.addActor(ticket);
        ticket = new Ticket();
        ticket.setPosition(pyramid.getX()+600, pyramid.getY()+383);
    	foreground.addActor(ticket);

    	// END
       	EndLevel end = new EndLevel(this);
       	end.setPosition(8300, 65);
       	background.addActor(end);	
	}
	
}
