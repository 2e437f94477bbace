/*
 * Models the player's shape: its stats, position, the table of body-part shapes drawn around it,
 * and the projectiles it has fired. Each update first applies poison and level-up bookkeeping. It
 * then runs the element menu at level 10 and the stat menu after a level-up, and both keep paused
 * set. Only when not paused does it regenerate fatigue, move with collision tests against the map
 * given to init, fire and advance projectiles, time the melee swing and reposition every body
 * part. render draws those parts and projectiles, and getTouche reports which part of the player
 * touches a given shape.
 */
package main;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

public class Player implements Serializable {
	
	private Input input;
	private Map map;
	
	public float x;
	public float y;
	
	private int HP = 100;
	private int Fatigue = 100;
	private int dir;
	private int Defense;
	private int Attack;
	
	private int Xp;
	private int nextXp; //l'exp nécessaire pour le niveau suivant
	
	public Circle forme;
	/**
	 * Maps each drawn shape to the name of the body part it is; update uses that name to decide
	 * where the shape goes.
	 */
	private Hashtable<Shape, String> body;
	
	/**
	 * Facing codes, assigned in the constructor: 0 up, 1 right, 2 down, 3 left. The switch
	 * statements on getDir() use these literal values.
	 */
	public static int UP;
	public static int LEFT;
	public static int DOWN;
	public static int RIGHT;
	
	private LinkedList<Projectile> projectile;
	private int radius;
	
	public boolean attack;
	private boolean exhaust;
	/**
	 * Both timers hold absolute System.currentTimeMillis deadlines, not durations.
	 */
	private long attackTimer;
	private long FatigueTimer;
	
	/**
	 * Pixels moved per millisecond of delta. It is halved while exhausted and doubled back
	 * afterwards.
	 */
	private float speed;
	
	private Sound frappe;
	private Sound fatiguer;
	Sound death;
	private Sound hurt;
	private Sound bip;
	private Sound levelUP;
	
	public boolean paused;
	public boolean levelup;
	public int choiceLVL;
	public int LVL;
	public boolean mort;
	public boolean evolution;
	public String element;
	/**
	 * Stays 0 until an element is chosen and becomes 1 afterwards, so the level-10 element menu is
	 * shown only once.
	 */
	public int evolve;
	
	public long poisonTimer;
	public boolean poison;
	
	public long timer = System.currentTimeMillis(); 
	
	public Player(Input input, String type) throws SlickException{
		
		projectile = new LinkedList<Projectile>();
		LVL = 0;
		choiceLVL = 0;
		
		frappe = new Sound("sfx/frappe.wav");
		fatiguer = new Sound("sfx/exhaust.wav");
		death = new Sound("sfx/death.wav");
		hurt = new Sound("sfx/hurt.wav");
		bip = new Sound("sfx/select.wav");
		levelUP = new Sound("sfx/levelup.wav");
		nextXp = 50;
		attack = false;
		exhaust = false;
		radius = 10;
		
		body = new Hashtable<Shape, String>();
		
		
		
		
		this.input = input;
		x = 100f;
		y = 100f;
		forme = new Circle(x,y,radius);
		
		// The type picks the base stats: circle has 8 attack, 7 defense and speed 0.1; rectangle
		// has 9, 6 and 0.15; triangle has 15, 1 and 0.2. Any other string leaves speed at 0 and
		// adds no main body shape.
		if(type == "circle"){
			speed = 0.1f;
			setAttack(8);
			setDefense(7);
			body.put(new Circle(x,y, radius), "circle");
		}
		if(type == "rectangle"){
			setAttack(9);
			setDefense(6);
			speed = 0.15f;
			body.put(new Rectangle(x,y, radius*2, radius*2), "rect");
		}
			
		if(type == "triangle"){
			setAttack(15);
			setDefense(1);
			speed = 0.2f;
			body.put(new Polygon(new float[]{x, y + radius*2, x + radius, y,
					x+ radius*2, y + radius*2}), "tri");
		}
		
		// The head and both limbs start at x,y and are moved to their real places by the first
		// unpaused update.
		body.put(new Circle(x,y,6),"tete");
		body.put(new Circle(x,y,6),"membre1");
		body.put(new Circle(x,y,6),"membre2");
		
			
		
		
		setDir(0);
		
		UP = 0;
		RIGHT = 1;
		DOWN = 2;
		LEFT = 3;
		
		// Fatigue regeneration can start 300 ms after creation.
		FatigueTimer = System.currentTimeMillis() + 300;
		
	}
	
	/**
	 * Must be called before update moves the player, because movement asks this map for
	 * collisions. Resetting evolve lets the element menu appear at level 10.
	 */
	public void init(Map map){
		this.map = map;
		evolve = 0;
	}
	
	public void update(GameContainer container, int delta) throws SlickException{
		if(poison && !paused){
			// Compound assignment casts back to int, so 100 - 0.01f gives 99. That is one HP lost
			// per unpaused update while poisoned, whatever delta is. At 0, setHp marks the death.
			HP -= 0.01f;
			if(HP <= 0)
				setHp(HP);
			if(poisonTimer < System.currentTimeMillis())
				poison = false;
		}
		input = container.getInput();
		// Surplus experience carries over to the next level once the menus close. nextXp grows by
		// 1.5 with truncation: 50, 75, 112, 168.
		if(Xp >= nextXp && !paused){
			paused = true;
			levelup = true;
			Xp -= nextXp;
			nextXp *= 1.5f;
			LVL ++;
			// Fatigue can go above 100 here; regeneration below only runs while it is under 100.
			Fatigue += 30;
			levelUP.play();
			// HP is raised to at least the new level's cap of 100 plus 10 per level. At LVL 1 a
			// player with 80 HP gets 110, and one above 110 keeps its value.
			if(HP < 100+LVL*10)
				HP = 100+LVL*10;
			
			
		}
		// At level 10, until an element is chosen, this menu overrides the stat menu by clearing
		// levelup each frame. LEFT and RIGHT wrap choiceLVL through 0..2. ENTER adds the element
		// orb to the body, then sets levelup so the stat menu for this level follows.
		if(LVL == 10 && evolve < 1){
			paused = true;
			levelup = false;
			evolution = true;
			if (input.isKeyPressed(Input.KEY_LEFT)){
				bip.play();
				choiceLVL --;
				if (choiceLVL < 0)
					choiceLVL = 2;
			}
			if (input.isKeyPressed(Input.KEY_RIGHT)){
				bip.play();
				choiceLVL ++;
				if (choiceLVL > 2)
					choiceLVL = 0;
			}
			if(input.isKeyPressed(Input.KEY_ENTER)){
				bip.play();
				switch(choiceLVL){
					
				case 0: 
					
					body.put(new Circle(x,y, 6), "water");
					
					 element = "water";
					
					break;
					
				case 1:
		
					body.put(new Circle(x,y, 6), "earth");
					 element = "earth";
					
					break;
					
				case 2:
					body.put(new Circle(x,y, 6), "fire");
					 element = "fire";
					
					break;
					
					
				}
				evolution = false;
				levelup = true;
				
				evolve = 1;
			}
		}
		// choiceLVL is shared with the element menu and keeps its last value. ENTER gives +1
		// attack, +1 defense or +0.1 speed and unpauses the game.
		if(levelup){
			if (input.isKeyPressed(Input.KEY_LEFT)){
				bip.play();
				choiceLVL --;
				if (choiceLVL < 0)
					choiceLVL = 2;
			}
			if (input.isKeyPressed(Input.KEY_RIGHT)){
				bip.play();
				choiceLVL ++;
				if (choiceLVL > 2)
					choiceLVL = 0;
			}
			if(input.isKeyPressed(Input.KEY_ENTER)){
				bip.play();
				switch(choiceLVL){
					
				case 0: Attack ++;
					
					break;
				case 1: Defense ++;
					
					break;
				case 2: speed += 0.1f;
					
					break;
					
				}
				paused = false;
				levelup = false;
			}
		}
		if(!paused){
			// Fatigue regains 1 point every 300 ms while strictly between 0 and 100. Reaching 0
			// starts a one-second exhaustion that halves speed, and setting exhaust stops that
			// branch from repeating.
			if(FatigueTimer< System.currentTimeMillis() && Fatigue > 0 && Fatigue < 100){
				FatigueTimer = System.currentTimeMillis() + 300;
				Fatigue++;
			}
				else if(Fatigue <= 0 && !exhaust){
					fatiguer.play();
					Fatigue = 0;
					FatigueTimer = System.currentTimeMillis() + 1000;
					exhaust = true;
					speed /= 2f;
				}
			// When the exhaustion deadline passes, speed is doubled back and fatigue restarts at
			// 1, which lets the regeneration branch run again.
			if(FatigueTimer < System.currentTimeMillis() && exhaust){
				exhaust = false;
				FatigueTimer = System.currentTimeMillis() + 300;
				Fatigue++;
				speed *= 2f;
			}
			// Each axis is tried separately. The collision shape is moved to the candidate spot
			// and put back if the map reports a collision, so x and y only take collision-free
			// positions. The step is delta times speed: 16 ms at 0.1 gives 1.6 pixels. Left and up
			// are refused once x or y is not positive; right and down have no bound here.
			float newx = x;
			float newy = y;
			if(input.isKeyDown(Input.KEY_LEFT) && x > 0){
				setDir(LEFT);
				newx = x - delta*(speed);
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme)){
					this.x = newx;
					this.y = newy;
				}
				else{
					forme.setX(x);
					forme.setY(y);
				}
			}
			else if(input.isKeyDown(Input.KEY_RIGHT)){
				setDir(RIGHT);
				newx = x + delta*speed;
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme)){
					this.x = newx;
					this.y = newy;
				}
				else{
					forme.setX(x);
					forme.setY(y);
				}
			}
			if(input.isKeyDown(Input.KEY_UP) && y > 0){
				setDir(UP);
				newy = y - delta*speed;
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme)){
					this.x = newx;
					this.y = newy;
				}
				else{
					forme.setX(x);
					forme.setY(y);
				}
			}
			else if(input.isKeyDown(Input.KEY_DOWN)){
				setDir(DOWN);
				newy = y + delta*speed;
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme)){
					this.x = newx;
					this.y = newy;
				}
				else{
					forme.setX(x);
					forme.setY(y);
				}
				
					
			}
			// Projectiles need level 10, and each shot lowers fatigue by its element's cost: water
			// 3, fire 1, earth 5.
			if(input.isKeyPressed(Input.KEY_G) && LVL >= 10){
				projectile.add(new Projectile(x, y, element, dir));
				if(element == "water") Fatigue -= 3;
				if(element == "fire") Fatigue --;
				if(element == "earth") Fatigue -= 5;
				
			}
			// Projectiles flagged destroy are removed; i-- keeps the index on the element that
			// slides into the freed slot.
			for(int i = 0; i < projectile.size(); i++){
				projectile.get(i).update(delta);
				if(projectile.get(i).destroy)
						projectile.remove(i--);
					
			}
			
			
			// A melee swing costs 3 fatigue and lasts 100 ms. During that window attack is true,
			// which pushes the limbs forward and lets getTouche report limb hits.
			if(input.isKeyPressed(Input.KEY_F) && attack == false && Fatigue > 0){
				attack = true;
				Fatigue -= 3;
				attackTimer = System.currentTimeMillis() + 100;
				frappe.play();
			}
			else if(attack == true && attackTimer < System.currentTimeMillis()){
				attack = false;
			}
				
			// Each part is taken out of the table, placed around x,y by its name and the facing,
			// and put back under the same name. The two enumerations are advanced together so that
			// each shape is paired with its name.
			Enumeration<Shape> shape = body.keys();
			Enumeration<String> type = body.elements();
			while(shape.hasMoreElements()){
				String part = type.nextElement();
				if(part == "rect"){
					Rectangle rect = (Rectangle)shape.nextElement();
					body.remove(rect);
					rect.setX(x);
					rect.setY(y);
					body.put(rect, "rect");
				}
				if(part == "circle"){
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					cir.setX(x);
					cir.setY(y);
					body.put(cir, "circle");
				}
				// The triangle is rebuilt each frame so that its apex points in the facing
				// direction. With radius 10, facing up gives the vertices (x, y+20), (x+10, y) and
				// (x+20, y+20).
				if(part == "tri"){
					Polygon tri = (Polygon)shape.nextElement();
					body.remove(tri);
					switch(getDir()){
					case 0: 
						tri = new Polygon(new float[]{ x, y+radius*2, x+ radius, y,
						x + radius*2, y+radius*2});
						break;
					case 1: 
						tri = new Polygon(new float[]{ x, y, x+ radius*2, y+radius,
						x, y + radius*2});
						break;
					case 2: 
						tri = new Polygon(new float[]{ x, y, x+ radius, y+radius*2,
						x + radius*2, y});
						break;
					case 3: 
						tri = new Polygon(new float[]{ x+radius*2, y, x, y+radius,
						x + radius*2, y + radius*2});
						break;	
					
					}
					tri.setX(x);
					tri.setY(y);
					body.put(tri, "tri");
				}
				// Limb names end in their number, so substring(6) of "membre1" yields "1". With
				// radius 10 and facing up, limb 1 sits at (x-10, y-10) and limb 2 at (x+20, y-10).
				if(part.contains("membre")){
					String number = part.substring(6);
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					if(number.contains("1")){
						switch(getDir()){
						case 0: cir.setX(x - radius);
								cir.setY(y - radius);
							break;
						case 1: cir.setX(x + radius*2);
								cir.setY(y - radius);
							break;
						case 2: cir.setX(x + radius + radius);
								cir.setY(y + radius*2);
							break;
						case 3: cir.setX(x - radius);
								cir.setY(y + radius +radius);
							break;	
						
						}
					}
					else if(number.contains("2")){
						switch(getDir()){
						case 0: cir.setX(x + radius + radius);
								cir.setY(y - radius);
							break;
						case 1: cir.setX(x + radius*2);
								cir.setY(y + radius+ radius);
							break;
						case 2: cir.setX(x - radius);
								cir.setY(y + radius*2);
							break;
						case 3: cir.setX(x - radius );
								cir.setY(y - radius);
							break;	
						
						}
					}
					
					// During a swing both limbs move 10 more pixels in the facing direction.
					if(attack){
						switch(getDir()){
						case 0: cir.setY(cir.getY() - 10);
							break;
						case 1: cir.setX(cir.getX() + 10);
							break;
						case 2: cir.setY(cir.getY() + 10);
							break;
						case 3: cir.setX(cir.getX() - 10);
							break;	
						
						}
					}
					
					body.put(cir, "membre" + number);
					System.out.println(number);
					
				}
				// The head goes on the facing side, for example (x+5, y-10) when facing up.
				if(part == "tete"){
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					switch(getDir()){
					case 0: cir.setX(x + radius/2);
							cir.setY(y - radius);
						break;
					case 1: cir.setX(x + radius*2);
					cir.setY(y + radius/2);
						break;
					case 2: cir.setX(x + radius/2);
					cir.setY(y + radius*2);
						break;
					case 3: cir.setX(x - radius);
					cir.setY(y + radius/2);
						break;	
					
					}
					body.put(cir, "tete");
				}
				// The element orb goes on the side opposite the head, for example (x+5, y+20) when
				// facing up. Earth and fire below use the same offsets.
				if(part == "water"){
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					switch(getDir()){
					case 0:
						cir.setX(x + radius/2);
						cir.setY(y + radius*2);
						break;
					case 1:
						cir.setX(x - radius);
						cir.setY(y + radius/2);
						break;
					case 2:
						cir.setX(x + radius/2);
						cir.setY(y - radius);
						break;
					case 3:
						cir.setX(x + radius*2);
						cir.setY(y + radius/2);
						break;
					}
					
					body.put(cir, "water");
				}
				if(part == "earth"){
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					switch(getDir()){
					case 0:
						cir.setX(x + radius/2);
						cir.setY(y + radius*2);
						break;
					case 1:
						cir.setX(x - radius);
						cir.setY(y + radius/2);
						break;
					case 2:
						cir.setX(x + radius/2);
						cir.setY(y - radius);
						break;
					case 3:
						cir.setX(x + radius*2);
						cir.setY(y + radius/2);
						break;
					}
					body.put(cir, "earth");
				}
				if(part == "fire"){
					Circle cir = (Circle)shape.nextElement();
					body.remove(cir);
					switch(getDir()){
					case 0: 
						cir.setX(x + radius/2);
						cir.setY(y + radius*2);
						break;
					case 1: 
						cir.setX(x - radius);
						cir.setY(y + radius/2);
						break;
					case 2: 
						cir.setX(x + radius/2);
						cir.setY(y - radius);
						break;
					case 3: 
						cir.setX(x + radius*2);
						cir.setY(y + radius/2);
						break;
					}
					body.put(cir, "fire");
				}
				
				
			}
		}
	}
	
	/**
	 * Every body part is filled in cyan, and each projectile then sets its own color in its
	 * render.
	 */
	public void render(Graphics g){
		g.setColor(Color.cyan);
		
		Enumeration<Shape> shape = body.keys();
		while(shape.hasMoreElements()){
			g.fill(shape.nextElement());
		}
		
		for(int i = 0; i < projectile.size(); i++){
			projectile.get(i).render(g);
			
		}
		
	}
	
	public float X(){
		return x;
	}
	public float Y(){
		return y;
	}
	
	/**
	 * The hurt sound plays only when the value is lower than the current HP. Any value at or below
	 * 0 stores 0, sets mort and plays the death sound. The poison path lowers HP before calling
	 * this, so a death by poison plays no hurt sound.
	 */
	public void setHp(int hP) {
		if(hP < HP)
			hurt.play();
		if(hP <= 0){
			death.play();
			mort = true;
			HP = 0;
		}
		else
			HP = hP;
	}
	public int HP() {
		return HP;
	}
	public void setFatigue(int fatigue) {
		Fatigue = fatigue;
	}
	public int Fatigue() {
		return Fatigue;
	}
	public Shape getForme() {
		
		return forme;
	}
	public void setAttack(int attack) {
		Attack = attack;
	}
	public int getAttack(){
		return Attack;
	}
	public void setDefense(int defense) {
		Defense = defense;
	}
	public int getDefense() {
		return Defense;
	}
	public void setDir(int dir) {
		this.dir = dir;
	}
	public int getDir() {
		return dir;
	}
	/**
	 * Returns "yes" if any limb touches formeE during a swing, otherwise the element name of the
	 * first projectile touching it, otherwise "no". Limbs are checked first, so a limb and a
	 * projectile hitting at once report "yes".
	 */
	public String getTouche(Shape formeE) {
		Enumeration<Shape> shape = body.keys();
		Enumeration<String> type = body.elements();
		
		while(shape.hasMoreElements()){
			String part = type.nextElement();
			if(part.contains("membre")){
				Circle cir = (Circle)shape.nextElement();
				if(cir.intersects(formeE) && attack)
					return "yes";
			}
			else{
				// keep the key enumeration in step with the values
				shape.nextElement();
			}
		}
		for(int i = 0; i < projectile.size(); i++){
			Projectile proTemp = projectile.get(i);
			System.out.print(proTemp.getType());
			if(proTemp.getForme().intersects(formeE)){
				return proTemp.getType();
			}
		}
			
		return "no";
		
	}
	public float speed(){
		return speed;
	}
	/**
	 * Only adds to the total; the level-up check runs on the next unpaused update.
	 */
	public void addXP(int xp){
		Xp += xp;
	}
	public int NextXP(){
		return nextXp;
	}
	public int XP(){
		return Xp;
	}

}
