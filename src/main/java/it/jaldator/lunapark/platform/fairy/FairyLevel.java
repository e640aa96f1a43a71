/*
 * Assembles the fairy level by placing each attraction at a fixed x along the course, putting most
 * in the middleground and the rainbow and level end in the background. One foreground ticket is
 * placed above each rainbow step. This works out step offsets in level coordinates, so the rainbow
 * must be positioned before that loop runs.
 */
package it.jaldator.lunapark.platform.fairy;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class FairyLevel extends Level {

	public FairyLevel() {
		super(PlatformScreen.Levels.FAIRY);
		
		Shoe shoe = new Shoe();
		shoe.setPosition(1900, 65);
		middleground.addActor(shoe);
		
		Cups cups = new Cups();
		cups.setPosition(3000, 65);
		middleground.addActor(cups);
				
		Castle castle = new Castle();
		castle.setPosition(4500, 65);
		middleground.addActor(castle);
		
		Unicorns unicorns = new Unicorns();
		unicorns.setPosition(5700, 65);
		middleground.addActor(unicorns);
		
		Rainbow rainbow = new Rainbow(this);
		rainbow.setPosition(6700, 65);
		background.addActor(rainbow);
		// Each ticket sits 50 right of and 90 above its step. For the first step at (350, 70),
		// that gives (7100, 225).
		for(ActorSprite step : rainbow.getSteps()) {
			Ticket ticket = new Ticket();
			ticket.setPosition(rainbow.getX()+step.getX()+50, rainbow.getY()+step.getY()+90);
			foreground.addActor(ticket);
		}
		
		TreeMan treeMan = new TreeMan();
		treeMan.setPosition(7700, 30);
		middleground.addActor(treeMan);

		// The course ends at x 8100.
		EndLevel end = new EndLevel(this);
		end.setPosition(8100, 65);
		background.addActor(end);
	}
}
