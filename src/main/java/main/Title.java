/*
 * Runs the title screen as game state 1 and steps through an internal screen index: 0 is the title
 * image, 1 the main menu, 2 the shape choice, 3 how to play and 4 about. ENTER moves between
 * screens, and on the shape screen it switches to game state 0. The arrow keys move the
 * highlighted menu entry or shape. type holds the chosen shape as one of the strings Player's
 * constructor accepts.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class Title extends BasicGameState {
	
	private Sound ok;
	private Sound bip;
	private Image title;
	private Image HTP;
	private Image about;
	
	public String type;
	
	private UnicodeFont uFont;
	
	private MusicList music;

	private int state;
	/**
	 * Highlighted main-menu entry: 0 new game, 1 how to play, 2 about.
	 */
	private int choose;
	
	
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		
		music = new MusicList();
		
		HTP = new Image("pics/htp.png");
		about = new Image("pics/about.png");
		
		title = new Image("pics/title.png");
		
		ok = new Sound("sfx/title.wav");
		bip = new Sound("sfx/select.wav");
		
		uFont = new UnicodeFont("font/ARCADEPI.TTF", 15, false, false);
		uFont.addAsciiGlyphs();
		// Code points 400 to 600 are added besides ASCII, and the color effect is in place before
		// loadGlyphs builds them.
		uFont.addGlyphs(400, 600);
		uFont.getEffects().add(new ColorEffect());
		uFont.loadGlyphs();
		
		state = 0;
		choose = 0;
	}
	
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		g.setFont(uFont);
		
		if(state == 0)
			title.draw();
		
		if(state == 1){
			g.setBackground(Color.darkGray);
			g.drawString("MAIN MENU", 300, 200);
			g.drawString("HOW TO PLAY", 300, 300);
			
			g.drawString("NEW GAME", 100, 300);
			
			
			g.drawString("ABOUT", 600, 300);
			
			// Every entry is first drawn in the current color, then the selected one is drawn
			// again in red at the same place, and white is restored.
			switch(choose){
			case 0: 
				g.setColor(Color.red);
				g.drawString("NEW GAME", 100, 300);
				g.setColor(Color.white);
				
				break;
			case 1:
				g.setColor(Color.red);
				g.drawString("HOW TO PLAY", 300, 300);
				g.setColor(Color.white);
				
				break;
			case 2:
				g.setColor(Color.red);
				g.drawString("ABOUT", 600, 300);
				g.setColor(Color.white);
				
				break;
				
			}
			
		}
		
		if(state == 3){
			HTP.draw();
		}
		if(state == 4){
			about.draw();
		}
	
		
		
		// The selected shape and its captions are drawn red and the others blue. The shapes run
		// square, circle, triangle from left to right.
		if(state == 2){
			g.setBackground(Color.darkGray);
			
			
			g.setColor(Color.blue);
			if(type == "rectangle")
				g.setColor(Color.red);
			
			g.fill(new Rectangle(100, 200, 100, 100));
			
			
			g.setColor(Color.blue);
			if(type == "circle")
				g.setColor(Color.red);
			
			g.fill(new Circle(350,250,50));
			
			
			g.setColor(Color.blue);
			if(type == "triangle")
				g.setColor(Color.red);
			
			g.fill(new Polygon(new float[]{500, 200 +100,
					500 + 50, 200, 500 + 100, 200+ 100}));
			
			g.setColor(Color.blue);
			if(type == "rectangle")
				g.setColor(Color.red);
			g.drawString("Square", 50, 400);
			g.drawString("Average in all", 25, 420);
			
			g.setColor(Color.blue);
			if(type == "circle")
				g.setColor(Color.red);
			g.drawString("Circle", 300, 50);
			g.drawString("Good defense, but slow move", 150, 70);
			
			g.setColor(Color.blue);
			if(type == "triangle")
				g.setColor(Color.red);
			g.drawString("Triangle", 490, 400);
			g.drawString("Good Attack and Speed, but reckless defense", 350, 420);
		}
			
	}
	
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		// The title music is started again whenever it is not playing, so it loops.
		if(!music.title.playing()){
			music.title.play();
		}
		// ENTER on the title image opens the main menu and presets type to rectangle. On the
		// how-to-play or about screen it returns to the main menu.
		if(gc.getInput().isKeyPressed(Input.KEY_ENTER) ){
			if(state == 2){
				ok.play();
				sbg.enterState(0);
			}
			else if(state == 0){
				bip.play();
				state = 1;
				type = "rectangle";
			}
			else if(state == 1){
				switch(choose){
				case 0:
					state = 2;
					break;
				case 1:
					state = 3;
					break;
				case 2:
					state = 4;
					break;
				}
			}
			else state = 1;
		}
		if(state == 1){
			if(gc.getInput().isKeyPressed(Input.KEY_LEFT)){
				bip.play();
				choose --;
				if(choose < 0)
					choose = 2;
			}
			else if(gc.getInput().isKeyPressed(Input.KEY_RIGHT)){
				bip.play();
				choose ++;
				if(choose > 2)
					choose = 0;
			}
		}
		// RIGHT cycles rectangle, circle, triangle, matching the left-to-right layout, and LEFT
		// goes the other way.
		if(state == 2){
			if(gc.getInput().isKeyPressed(Input.KEY_LEFT)){
				bip.play();
				if(type == "rectangle")
					type = "triangle";
				else if(type == "triangle")
					type = "circle";
				else if(type == "circle")
					type = "rectangle";
				
			}
			else if(gc.getInput().isKeyPressed(Input.KEY_RIGHT)){
				bip.play();
				if(type == "rectangle")
					type = "circle";
				else if(type == "triangle")
					type = "rectangle";
				else if(type == "circle")
					type = "triangle";
			}
		}
		
	}
	
	public int getID() {
		return  1;
    }

}
