/*
 * Lays out the horror level from left to right by placing attractions, villains and tickets at
 * fixed x positions on the background, middleground and foreground layers. Every ticket goes on
 * the foreground. Several tickets are positioned from the attraction they sit on, so that
 * attraction must already be positioned when they are computed.
 */
package it.jaldator.lunapark.platform.horror;

import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class HorrorLevel extends Level
{
    @SuppressWarnings("deprecation")
	public HorrorLevel()
    {
        super(PlatformScreen.Levels.HORROR);

        Bats bats = new Bats();
        bats.setX(1500);
        background.addActor(bats);

        Coffins coffins = new Coffins();
        coffins.setX(2500);
        middleground.addActor(coffins);
        
        // The tickets in a row are spaced 175 apart on x.
        Ticket t;
        for(int i = 0; i < 3; i++)
        {
			t = new Ticket();
			t.setPosition(4400 + i*175, 175);
			foreground.addActor(t);
        }
        
        Witch witch = new Witch();
        witch.setPosition(5000, 30);
        middleground.addActor(witch);
        
        t = new Ticket();
		// The two witch tickets are centred at 643 and 718 to the right of the witch, 300 and 175
		// above it.
		t.setPosition(witch.getX()+575 + 68 - t.getWidth() / 2, witch.getY()+250 + 50);
		foreground.addActor(t);
        
        t = new Ticket();
		t.setPosition(witch.getX()+650 + 68 - t.getWidth() / 2, witch.getY()+125 + 50);
		foreground.addActor(t);
		
        for(int i = 0; i < 3; i++)
        {
			t = new Ticket();
			t.setPosition(6000 + i*175, 175);
			foreground.addActor(t);
        }
        
        Tower tower = new Tower();
        tower.setPosition(6700, 50);
        background.addActor(tower);
        
        // un biglietto sopra ogni gradino tranne gli ultimi (e quello della caramella, se presente)
        int j = 0;
        // Example: six steps and a candy give n = 3, so tickets go on the first three steps only.
        int n = tower.getSteps().size-2;
        if(tower.hasCandy())
        	n--;
        
        for(ActorSprite step: tower.getSteps())
        {
        	if(j < n)
        	{
        		t = new Ticket();
	        	// Each tower ticket is centred on its step, 75 above the step's bottom.
	        	t.setPosition(tower.getX()+step.getX()+step.getWidth()/2-t.getWidth()/2, tower.getY()+step.getY()+75);
				foreground.addActor(t);
        	}
        	
        	j++;
        }
        
        House house = new House();
        house.setPosition(8500, 65);
        middleground.addActor(house);
        
        // Three tickets go 200, 400 and 600 past the house's left edge at height 275; on the first
        // two passes a second ticket goes at 1050 or 1250 at height 350.
        for(int i = 0; i < 3; i++)
        {
			t = new Ticket();
			t.setPosition(house.getX()+200 + i*200, house.getY()+275);
			foreground.addActor(t);
			
			if(i < 2)
			{
				t = new Ticket();
				t.setPosition(house.getX()+1050 + i*200, house.getY()+350);
				foreground.addActor(t);
			}
        }
        
        Frankenstein frankenstein = new Frankenstein();
        frankenstein.setPosition(9000, 30);
        middleground.addActor(frankenstein);

        Pumpkin pumpkin = new Pumpkin();
        pumpkin.setPosition(10500, 65);
        background.addActor(pumpkin);

        Wolf wolf = new Wolf(this);
        wolf.setPosition(12000, 30);
        foreground.addActor(wolf);

        Octopus octopus = new Octopus();
        octopus.setPosition(14500, 60);
        middleground.addActor(octopus);
        
        t = new Ticket();
		// Placed at x 285 within the octopus, the same x as its rod.
		t.setPosition(octopus.getX()+285, octopus.getY()+375);
		foreground.addActor(t);
        
        EndLevel end = new EndLevel(this);
        end.setPosition(15500, 65);
        background.addActor(end);
    }
}
