/*
 * Assembles the Arabian level by placing attractions, villains and tickets at fixed x positions
 * from 1900 to 7400 across the background, middleground and foreground layers. Some tickets depend
 * on the layout of other attractions: the carpet's step positions, and whether the cave spawned a
 * candy.
 */
package it.jaldator.lunapark.platform.arabian;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;

public class ArabianLevel extends Level {

	public ArabianLevel() {
		super(PlatformScreen.Levels.ARABIAN);
		
		Phoenix phoenix = new Phoenix(this);
		phoenix.setPosition(1900, 65);
		background.addActor(phoenix);
		
		Carpet carpet = new Carpet();
		carpet.setPosition(2500, 100);
		middleground.addActor(carpet);
		// Index 0 is the carpet itself, and the last step is skipped. With five steps, tickets go
		// 70 above steps 1 to 3.
		for(int i = 1; i < carpet.getSteps().size-1; i++) {
			Ticket t = new Ticket();
			foreground.addActor(t);
			t.setPosition(carpet.getX() + carpet.getSteps().get(i).getX(), 
					carpet.getY() + carpet.getSteps().get(i).getY() + 70);
		}
		
		Camel camel = new Camel();
		camel.setPosition(3150, 30);
		middleground.addActor(camel);
		
		Genie genie = new Genie();
		genie.setPosition(3700, 50);
		middleground.addActor(genie);
		
		Cave cave = new Cave(this);
		cave.setPosition(4500, 65);
		middleground.addActor(cave);
		
		Ticket t = new Ticket();
		t.setPosition(cave.getX() + 130, 150);
		foreground.addActor(t);
		
		t = new Ticket();
		t.setPosition(cave.getX() + 300, 150);
		foreground.addActor(t);

	    // The third slot at +470 is close to where the cave's candy sits (step x 500 minus 13), so
	    // this ticket appears only when there is no candy.
	    if(!cave.hasCandy()) {
			t = new Ticket();
			t.setPosition(cave.getX() + 470, 150);
			foreground.addActor(t);
	    }
		
		Tents tents = new Tents(this);
		tents.setPosition(5600, 65);
		middleground.addActor(tents);

		EndLevel el = new EndLevel(this);
		el.setPosition(7400, 65);
		background.addActor(el);
	}
}
