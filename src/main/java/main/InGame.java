/*
 * Runs the playing state of a Slick2D state-based game. On the first update after init is false,
 * update builds a fresh Map and Player. After that, each frame update advances the map, the
 * player, the evolution countdown and the music. Each frame render moves the camera toward the
 * player and draws the world and HUD relative to it. The player type comes from the Title state,
 * which has ID 1. On death the score is totalled, init is cleared so the next entry rebuilds
 * everything, and state 2 is entered. The map and player exist only once update has run.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class InGame extends BasicGameState 
{
	private Map map;
	private Player player;
	private float cameraX, cameraY;
	/**
	 * Overwritten on every unpaused update with player speed times delta, so the camera moves that
	 * many pixels per rendered frame.
	 */
	private float cameraSpeed = 2;
	private float i = 0;
	private Title title;
	private boolean init; //test de init, si vrai alors le jeu commence
	private UnicodeFont uFont; //Police d'écriture
	/**
	 * evoltimer is an absolute wall-clock deadline in milliseconds; minTime and secTime hold the
	 * minutes and leftover seconds until it, for display.
	 */
	private long evoltimer, minTime, secTime;
	/**
	 * currentLVL is the level handed to map.update for spawned enemies; evolution counts how many
	 * times the countdown has expired.
	 */
	private int currentLVL, evolution;
	private Image HUD, levelup;
	public int score;
	private MusicList music;
	
	public InGame() { }

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException 
	{
		music = new MusicList();
		// The cast requires state 1 to be a Title; its type field is read when the Player is
		// created.
		title = (Title)game.getState(1);
		cameraX = 0;
		cameraY = 0;
		HUD = new Image("pics/HUD.png");
		levelup = new Image("pics/HUD LEVEL UP.png");
		init = false;
		uFont = new UnicodeFont("font/ARCADEPI.TTF", 15, false, false); //Creation d'une police d'écriture
	    uFont.addAsciiGlyphs();
	    // Adds glyph codes 400 to 600 beyond ASCII; loadGlyphs comes last so it builds every glyph
	    // added above with the colour effect.
	    uFont.addGlyphs(400, 600);
	    uFont.getEffects().add(new ColorEffect()); //add an effect for your font
	    uFont.loadGlyphs();
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException 
	{
		g.setFont(uFont);
		g.setBackground(Color.blue);
		//Camera qui suit le joueur
		g.translate(-cameraX, -cameraY);
		// 400 and 300 are half of the 800 by 600 area Map uses for enemies. The camera chases the
		// player until that centre point is reached, and the > 0 checks keep it from scrolling
		// past the top-left corner.
		if(player.X() < cameraX+400 && cameraX > 0 )
		{
			cameraX -= cameraSpeed;
		}
		if(player.X() > cameraX+400)
		{
			cameraX += cameraSpeed;
		}
		if(player.Y() < cameraY+300 && cameraY > 0)
		{
			cameraY -= cameraSpeed;
		}
		if(player.Y() > cameraY+300)
		{
			cameraY += cameraSpeed;
		}
		//Appelle tout les objets à afficher
		map.render(g, cameraX, cameraY);
		player.render(g);
		// HUD positions add the camera offset because the translate above shifts everything by
		// minus the camera, so these stay fixed on screen.
		HUD.draw(cameraX+5, cameraY+5);
		g.drawString("HP : "+player.HP(), cameraX+10, cameraY+10);
		g.drawString("Stamina : "+ player.Fatigue(), cameraX+10, cameraY+30);
		//Affichage des commandes
		if(player.evolve < 1)
		{
			g.drawString("Push F to attack", cameraX+10, cameraY+50);
		}
		else
		{
			g.drawString("Push F to attack and G to launch a projectile", cameraX+10, cameraY+50);
		}
		g.drawString("XP : "+player.XP()+" / "+player.NextXP(), cameraX+110, cameraY+10);
		g.drawString("Level : "+ player.LVL, cameraX+160, cameraY+30);
		g.drawString("Next evolution in " + minTime + " : " + secTime, cameraX+10, cameraY+80);
		//Test d'animation
		i += .5f;
		if (i>1220)
		{
			i = 0;
		}
		//Affichage de l'interface de level up
		if(player.levelup)
		{
			levelup.draw(cameraX, cameraY);
			g.setColor(Color.pink);
			g.drawString("Push Enter to upgrade : ", cameraX+300, cameraY+400);
			// choiceLVL picks the upgrade label; any value other than 0, 1 or 2 shows only the
			// prompt.
			switch(player.choiceLVL)
			{
				case 0 : 
					g.drawString("Attack", cameraX+550, cameraY+400);
					break;
				case 1 : 
					g.drawString("Defense", cameraX+550, cameraY+400);
					break;
				case 2 : 
					g.drawString("Speed", cameraX+550, cameraY+400);
					break;
			}
		}
		//Interface d'evolution
		if(player.evolution)
		{
			levelup.draw(cameraX, cameraY);
			g.setColor(Color.pink);
			g.drawString("Push Enter to upgrade in : ", cameraX+300, cameraY+400);
			// Same choiceLVL cursor, mapped here to element names instead of stats.
			switch(player.choiceLVL)
			{
				case 0 : 
					g.drawString("Water", cameraX+550, cameraY+400);
					break;
				case 1 : 
					g.drawString("Earth", cameraX+550, cameraY+400);
					break;
				case 2 : 
					g.drawString("Fire", cameraX+550, cameraY+400);
					break;
			}
		}
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException 
	{
		if(evolution < 1)
		{
			// A track is restarted each frame if it is not playing, so it repeats; evo1 is stopped
			// only when evo2 is being (re)started.
			if (!music.evo1.playing())
				music.evo1.play();
		}
		else
		{
			if (!music.evo2.playing()){
				music.evo1.stop();
				music.evo2.play();
			}
		}
		//Initialisation : creation de la map et du joueur
		if(!init)
		{
			score = 0;
			// The first countdown is 3 minutes; every later one is 5 minutes.
			evoltimer = System.currentTimeMillis()+180000;
			evolution = 0;
			cameraX = 0;
			cameraY = 0;
			map = new Map();
			player = new Player(container.getInput(), title.type);
			// map.init hands the player to each enemy and player.init receives the map, so both
			// objects must exist before either call.
			map.init(player);
			player.init(map);
			currentLVL = player.LVL;
			init = true;
		}
		if(!player.paused)
		{
			// Example: player level 4 after one evolution gives currentLVL 14.
			currentLVL = player.LVL + evolution*10;
			cameraSpeed = player.speed()*delta;
			//Update de tout les objet
			map.update(container, delta, cameraX, cameraY, currentLVL);
			//mise a jour du timer
			minTime = evoltimer-System.currentTimeMillis();
			minTime /= 60000;
			secTime = evoltimer-System.currentTimeMillis()-(60000*minTime);
			secTime /= 1000;
		}
		player.update(container, delta);
		if(player.paused)
		{
			// While paused the deadline is pushed forward by the frame's delta, so the countdown
			// does not run.
			evoltimer += delta;
		}
		//Test de l'evolution
		if(evoltimer <= System.currentTimeMillis())
		{
			// On expiry the next deadline is set, evolution rises, and every enemy currently on
			// the map is evolved to the new stage.
			evoltimer = System.currentTimeMillis()+300000;
			evolution++;
			map.evolve(evolution);
		}
		//test de la mort du joueur
		if(player.mort)
		{
			// Score is ten per level, plus current XP, plus one per full ten seconds since
			// player.timer. Example: level 5, 40 XP and 95000 ms elapsed give 50 + 40 + 9 = 99.
			score += player.LVL*10;
			score += player.XP();
			score += (System.currentTimeMillis()-player.timer)/10000;
			init = false;
			game.enterState(2);
		}
	}

	@Override
	public int getID() 
	{
		// Title is state 1 and the death screen is state 2.
		return 0;
	}

}
