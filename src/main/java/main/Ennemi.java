/*
 * An enemy that wanders, tires, can be poisoned, fights the player on contact and, from level 10,
 * shoots element projectiles. The constructor rolls a body type and level-based stats. update runs
 * each frame in this order: poison, fatigue and exhaustion, a random walk checked against map
 * collision, shooting, projectile hits, the contact attack or damage taken with knockback, the aim
 * triangle, and then repositioning every body shape by its tag. render draws the health bar, body
 * shapes and projectiles. Both methods do nothing once HP reaches 0. Calling evolve(1) sets the
 * element that decides projectile damage and fatigue cost.
 */
package main;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Random;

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

public class Ennemi implements Serializable
{
	private Input input;
	private Player player;
	private Map map;
	
	/**
	 * Attack and Defense come from the body type plus one random point per level, and they feed
	 * both damage dealt and the player's death reward.
	 */
	private int Defense;
	private int Attack;
	private float x;
	private float y;
	private int HP = 100;
	/**
	 * Fatigue stays within 0..100 and regains one point every 300 ms while it is above 0; attacks
	 * and shots spend it.
	 */
	private int Fatigue = 100;	
	/**
	 * Current facing, compared against the static UP/RIGHT/DOWN/LEFT values (0..3) and also used
	 * directly as switch cases.
	 */
	private int dir;
	
	private Circle forme;
	private Polygon tirAI;
	/**
	 * Maps each drawn shape to a part tag ("circle", "rect", "tri", "tete", "membre1", "membre2"
	 * or an element); update finds shapes by tag to place them, and render fills every key.
	 */
	private Hashtable<Shape,String> body;
	
	/**
	 * These direction values are assigned in the constructor as up 0, right 1, down 2, left 3;
	 * until the first enemy is built, all four read 0.
	 */
	public static int UP;
	public static int LEFT;
	public static int DOWN;
	public static int RIGHT;
	
	private int radius;
	
	/**
	 * Set for 100 ms after a contact hit, which blocks another hit and pushes the limbs forward.
	 */
	private boolean attack;
	/**
	 * Set when fatigue hits 0; speed is halved for 1 s, and then exhaustion ends.
	 */
	private boolean exhaust;
	private long attackTimer;
	private long FatigueTimer;
	private long moveTimer;
	
	private float speed;
	
	private Sound frappe;
	private Sound fatiguer;
	private Sound death;
	private Sound hurt;
	
	private Rectangle life;
	private int Level;
	
	private long poisonTimer;
	/**
	 * While set, update drains HP until poisonTimer passes.
	 */
	private boolean poison ;
	
	private LinkedList<Projectile> projectile = new LinkedList<Projectile>();
	/**
	 * Stays null until evolve(1) picks water, earth or fire.
	 */
	private String element;
		
	
	public Ennemi(float x,float y,Map map,Player play,int level) throws SlickException
	{
		
		// Triangle in front of the enemy that detects the player for shooting; update rebuilds it
		// for the current facing.
		tirAI = new Polygon(new float[]{ x+radius/2,y,x-radius*10,y-radius*10,x+radius*10,y-radius*10,});
		this.player = play;
		Level = level;
		frappe = new Sound("sfx/frappeE.wav");
		fatiguer = new Sound("sfx/exhaust.wav");
		death = new Sound("sfx/deathE.wav");
		hurt = new Sound("sfx/hurtE.wav");
		speed = 0.15f;
		attack = false;
		exhaust = false;
		radius = 10;
		body = new Hashtable<Shape,String>();
		this.map = map;
		this.x = x;
		this.y = y;
		forme = new Circle(x,y,radius);
        
        Random rand = new Random();
        // Picks one of three body types, from slow and sturdy (0.1 speed, 8 attack, 7 defense) to
        // fast and fragile (0.2 speed, 15 attack, 1 defense).
        int type = rand.nextInt(3);   
        if(type==0)
        {
        	speed=0.1f;
	        Attack=8;
	        Defense=7;
	        body.put(new Circle(x,y,radius),"circle");        
        }
        if(type==1)
        {
        	Attack=9;
	        Defense=6;
	        speed=0.15f;
	        body.put(new Rectangle(x,y,radius*2,radius*2),"rect");
        }
        if(type==2)
        {
        	Attack=15;
	        Defense=1;
	        speed=0.2f;
	        body.put(new Polygon(new float[]{ x,y+(radius*2), x+radius,y,x+(radius*2),y+(radius*2),}),"tri");
        }
        
        // One random stat point per level; a speed roll adds 0.1 only while speed is at most 0.22,
        // so 0.15 can rise once to 0.25, and later speed rolls are lost.
        for(int i=0;i<Level;i++)
        {
        	switch(rand.nextInt(3))
        	{
        		case 0:
        			Attack++;
        			break;
        		case 1:
        			Defense++;
        			break;
        		case 2:
        			if(speed<=0.22f)
        			{
        			  speed+=0.1f;
        			}
        			break;      			
        	}
        }
        
        // Head and limbs are 6 px circles that the first update moves into place around the body.
        body.put(new Circle(x,y,6),"tete");
        body.put(new Circle(x,y,6),"membre1");    
        body.put(new Circle(x,y,6),"membre2");
        dir=0;
        
        UP=0;
        RIGHT=1;
        DOWN=2;
        LEFT=3;
        FatigueTimer = System.currentTimeMillis()+300;
        moveTimer = System.currentTimeMillis()+3000;
        // Health bar; update sets its width to HP/2, so it is 50 px at full health.
        life = new Rectangle(x-20,y-20,10,10);
		
	}
	public void update(GameContainer container,int delta) throws SlickException
	{
		if(HP>0)
		{
			if(poison==true)
			{
				// HP is an int, so the compound subtraction truncates: 100 - 0.1 becomes 99, and
				// poison costs 1 HP per update call.
				HP-=0.1f;
				if(poisonTimer<System.currentTimeMillis())
				{
					poison = false;
				}
			}//poison
				
			// Integer division, e.g. HP 57 gives a 28 px bar.
			life.setWidth(HP/2);
			life.setX(x-10);
			life.setY(y-20);	
			
			// Regeneration only runs when fatigue is strictly between 0 and 100; at 0 or below,
			// the else branch starts exhaustion once, clamps fatigue to 0 and halves speed.
			if(FatigueTimer< System.currentTimeMillis() && Fatigue>0 && Fatigue < 100)
	        {
	    	   FatigueTimer = System.currentTimeMillis()+300;
	    	   Fatigue++;
	        }
	        else
	        {
	        	if(Fatigue<=0 && exhaust == false)
	        	{
	        		fatiguer.play();
	        		Fatigue=0;
	        		FatigueTimer = System.currentTimeMillis()+1000;
	        		exhaust = true;
	        		speed/=2;
	        	}
	        }
	        
	        // Exhaustion ends after 1 s: speed returns to the fixed 0.15, and fatigue goes to 1 so
	        // the regeneration branch applies again.
	        if(FatigueTimer<System.currentTimeMillis() && exhaust ==true)
	        {
	        	exhaust = false;
	        	FatigueTimer = System.currentTimeMillis()+300;
	    	    Fatigue++;
	    	    speed = 0.15f;
	        }//fin de l'epuisement
	        
	        float newx=x;
			float newy=y;
			Random rand = new Random();
			// A new random facing every 3 s; the enemy keeps walking that way until then.
			if(moveTimer<System.currentTimeMillis())
			{
				dir=rand.nextInt(4);
				moveTimer = System.currentTimeMillis()+3000;
			}
			
	        // Each move is trial-placed on forme and kept only if the map reports no collision;
	        // otherwise the shape is put back. Distance is delta*speed, e.g. 16 ms at 0.15 gives
	        // 2.4 px. Position is bounded by 0..3200 in x and 0..2400 in y.
	        if(dir == LEFT && x>0)//MOUVEMENT
			{						
				newx=x-(delta*speed);
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme))
				{
					x=newx;y=newy;
				}
				else
				{
					forme.setX(x);
					forme.setY(y);//collision version
				}
			}
			else if(dir == RIGHT && x<=3200)
			{
				newx=x+(delta*speed);
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme))
				{	
					x=newx;
					y=newy;
				}
				else
				{
					forme.setX(x);
					forme.setY(y);//collision version
				}
					
			}
			if(dir == UP && y>0)
			{
				newy=y-(delta*speed);
				forme.setX(newx);
				forme.setY(newy);//collision version
				if(!map.getCollision(forme))
				{
					x=newx;
					y=newy;
				}
				else
				{
					forme.setX(x);
					forme.setY(y);//collision version
				}
			}
			else if(dir == DOWN && y<=2400)
			{
				newy=y+(delta*speed);
				forme.setX(newx);
				forme.setY(newy);
				if(!map.getCollision(forme))
				{
					x=newx;
					y=newy;
				}
				else
				{
					forme.setX(x);
					forme.setY(y);//collision version
				}
			}
			
			// While the player is inside the aim triangle, each update call fires one projectile
			// in the current facing and costs fatigue by element: water 3, fire 1, earth 5.
			if(Level >= 10 && tirAI.intersects(player.getForme()))
			{
				projectile.add(new Projectile(x,y,element,dir));
				if(element=="water")
				{
					Fatigue -= 3;
				}
				if(element=="fire")
				{
					Fatigue --;
				}
				if(element=="earth")
				{
					Fatigue-=5;
				}
			}//tir de l'IA
			
			// Decrementing i after a removal keeps the element that shifts into slot i from being
			// skipped.
			for(int i=0;i<projectile.size();i++)
			{
				Projectile temp = projectile.get(i);
				temp.update(delta);
				if(temp.getForme().intersects(player.getForme()))
				{					
					temp.destroy=true;
					if (element =="water")
					{
						// Damage by element, e.g. with Attack 10 against player defense 5: water
						// 10 plus 3 s of poison, earth 25 + own Defense - 5, fire 5.
						player.setHp((int)(player.HP()-((this.Attack*1.5f)-player.getDefense())));
						player.poison=true;
						player.poisonTimer=System.currentTimeMillis()+ 3000;
					}
					else if (element =="earth")
					{
						player.setHp((int)(player.HP()-((this.Attack*2.5f)+this.Defense-player.getDefense())));
					}
					else if(element == "fire")
					{
						player.setHp(player.HP()-((this.Attack ) -player.getDefense()));
						
					}
				}
				
				if(temp.destroy==true)
					projectile.remove(i--);
			}
			
       
	        // A contact hit needs no cooldown running and fatigue above 0. It costs 5 fatigue and
	        // deals 2*Attack minus player defense, e.g. 2*9-4 = 14, then starts a 100 ms cooldown.
	        if(this.forme.intersects(player.getForme()) && attack == false && Fatigue>0)//ATTAQUE
	        {
	        		attack=true;//justify invulnérable pendant attack
			        Fatigue -= 5;//done before deplacement
			        player.setHp(player.HP()-((2*Attack)-player.getDefense()));
			        attackTimer = System.currentTimeMillis()+100;
			        frappe.play();
			        
			        //knock back
			        float oldPlayerX = player.x;
					float oldPlayerY = player.y;
					if(player.X()>x)
			        {
						player.x+=2;			        	
			        }
			        else if(player.X()<x)
			        {
			        	player.x-=2;
			        }    
			        if(player.Y()>y)
			        {
			        	player.y+=2;
			        	
			        }
			        else if(player.Y()<y)
			        {
			        	player.y-=2;
			        }
			        
			        player.forme.setX(player.x);
				    player.forme.setY(player.y);
				    
				    if(map.getCollision(player.forme) || player.x<=0 || player.y<=0 || player.x>=3200 || player.y >= 2400)
					{
						player.x=oldPlayerX;
						player.y=oldPlayerY;			
						player.forme.setX(player.x);
						player.forme.setY(player.y);
					}
			        
			        if(map.getCollision(player.forme))
			        {
			        	player.x=oldPlayerX;
						player.y=oldPlayerY;
						player.forme.setX(oldPlayerX);
						player.forme.setY(oldPlayerY);//collision version
			        }
			        
		    }
		    
		    else if(attack==true && attackTimer< System.currentTimeMillis())//rendre attaque impossible pendant un court temps de repos
		    {
			    	attack=false;
		    }
	        
	        else
	        {	
	        	// getTouche reports "no", "yes" for a melee hit, or the element of the player's
	        	// shot.
	        	if(player.getTouche(forme)!="no")
	        	{
	        		String type = player.getTouche(forme);
	        		hurt.play();
	        		if(type=="yes")//si physique
					{
						// Damage from the player, e.g. player attack 12 against Defense 7: melee
						// 17, water 11 plus 5 s of poison, fire 5; earth also adds the player's
						// defense.
						HP -= ((2*player.getAttack())-Defense);
					}
					else if (type =="water")
					{
						HP-= ((player.getAttack()*1.5f)-Defense);
						poison=true;
						poisonTimer=System.currentTimeMillis()+ 5000;
					}
					else if (type =="earth")
					{
						HP-=((player.getAttack()*2.5f)+player.getDefense()-Defense);
					}
					else if(type == "fire")
					{
						HP -= (player.getAttack()-Defense);
						
					}//elements
					
					// Knocked 30 px away from the player per axis, and moved back if that spot
					// collides or is at or past the map edges.
					float oldX = x;
					float oldY = y;
	        		if(player.X()<x)
					{
						x+=30;				
					}
					else if(player.X()>x)
					{
						x-=30;
					}
					if(player.Y()<y)
					{
						y+=30;
						
					}	
					else if(player.Y()>y)
					{
						y-=30;
					}//KNOCK BACK!!!
	        		
	        		forme.setX(x);
					forme.setY(y);
					
					if(map.getCollision(forme) || x<=0 || y<=0 || x>=3200 || y >= 2400)
					{
						x=oldX;
						y=oldY;			
						forme.setX(x);
						forme.setY(y);
					}
					
					// The kill reward, e.g. Attack 9, Defense 6, Level 2: the player heals 9+12 =
					// 21 and gains 18+12+20 = 50 XP.
					if(HP()<=0)
					{
						death.play();
						player.setHp(player.HP()+Attack+Defense*2);
						player.addXP(Attack*2+Defense*2+Level*10);
					}
	        	}
	        	    					     
	        }
	        
	    // Aim triangle with its tip at the enemy, reaching 100 px (radius*10) ahead and 200 px
	    // across.
	    if(dir==UP)
		{
			tirAI = new Polygon(new float[]{ x+radius/2,y,x-radius*10,y-radius*10,x+radius*10,y-radius*10,});
		}
		if(dir==RIGHT)
		{
			tirAI = new Polygon(new float[]{ x+radius*2,y+radius/2,x+radius*10,y-radius*10,x+radius*10,y+radius*10,});
		}
		if(dir==DOWN)
		{
			tirAI = new Polygon(new float[]{ x+radius/2,y+radius*2,x-radius*10,y+radius*10,x+radius*10,y+radius*10,});
		}
		if(dir==LEFT)
		{
			tirAI = new Polygon(new float[]{ x,y+radius/2,x-radius*10,y-radius*10,x-radius*10,y+radius*10,});
		}
		
	        	        
	        // Keys and values are walked in parallel, which relies on both enumerations following
	        // the same order; each branch takes the matching key with nextElement, removes it,
	        // moves it and puts it back with its tag.
	        Enumeration<Shape> shape  = body.keys() ;
	        Enumeration<String> type = body.elements();
	        while(shape.hasMoreElements()== true) 
			{
	        	String part=type.nextElement();//le string release null pointer
	        	
	        	if(part == "rect")
	        	{
	        		Rectangle rect=(Rectangle)shape.nextElement();
	        		body.remove(rect);
	        		rect.setX(x);
			        rect.setY(y);
			        body.put(rect,"rect");
	        	}//rect
	        	
	        	if(part == "circle")
	        	{
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		cir.setX(x);
			        cir.setY(y);
			        body.put(cir,"circle");
	        	}//circle
	        	
	        	// The triangle body is rebuilt to point along dir and then moved to (x, y).
	        	if(part == "tri")
	        	{
	        		Polygon tri=(Polygon)shape.nextElement();
	        		body.remove(tri);
	        		switch(dir)
	        		{
        				case 0:
        					tri=new Polygon(new float[]{ x,y+(radius*2), x+radius,y,x+(radius*2),y+(radius*2),});
        					break;
        				case 1:
        					tri=new Polygon(new float[]{ x,y, x+(radius*2),y+radius,x,y+(radius*2)});
        					break;
        				case 2:
        					tri=new Polygon(new float[]{ x,y, x+radius,y+(radius*2),x+(radius*2),y});
        					break;
        				case 3:
        					tri=new Polygon(new float[]{ x+(radius*2),y, x,y+radius,x+(radius*2),y+(radius*2)});
        					break;
	        		}
	        		tri.setX(x);
			        tri.setY(y);
			        body.put(tri,"tri");
	        	}//tri
	        	
	        	
	        	// substring(6) strips "membre", leaving "1" or "2" to pick the limb's side for the
	        	// current facing.
	        	if((part.contains("membre")))
	        	{
	        		
	        		String number = part.substring(6);
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		
	        		if((number.contains("1")))//Membre 1
	        		{
	        			switch (dir)
	        			{
		        			case 0:
		        				cir.setX(x-radius);
		        				cir.setY(y-radius);
		        				break;
		        			case 1:
		        				cir.setX(x+radius*2);
		        				cir.setY(y-radius);
		        				break;
		        			case 2:
		        				cir.setX(x+radius+radius);
		        				cir.setY(y+radius*2);
		        				break;
		        			case 3:
		        				cir.setX(x-radius);
		        				cir.setY(y+radius+radius);
		        				break;
	        			}
	        			
	        		}
	        		else if((number.contains("2")))//Membre 2
	        		{
	        			switch (dir)
	        			{
		        			case 0:
		        				cir.setX(x+radius+radius);
		        				cir.setY(y-radius);
		        				break;
		        			case 1:
		        				cir.setX(x+radius*2);
		        				cir.setY(y+radius+radius);
		        				break;
		        			case 2:
		        				cir.setX(x-radius);
		        				cir.setY(y+radius*2);
		        				break;
		        			case 3:
		        				cir.setX(x-radius);
		        				cir.setY(y-radius);
		        				break;
	        			}
	        		}
	        		// During the attack cooldown, limbs reach 10 px further in the facing
	        		// direction.
	        		if(attack==true)
	        		{
	        			switch(dir)
	        			{
	        				case 0:
	        					cir.setY( cir.getY()-10);
	        					break;
	        				case 1:
	        					cir.setX( cir.getX()+10);
	        					break;
	        				case 2:
	        					cir.setY( cir.getY()+10);
	        					break;
	        				case 3:
	        					cir.setX( cir.getX()-10);
	        					break;
	        			}
	        		}//BODY MOVEMENT
	        		
	        		 body.put(cir,"membre"+number);
	        		 System.out.println(number);
	        	}//membres
	        	
	        	// The head sits on the facing side of the body.
	        	if(part== "tete")
	        	{
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		switch(dir)
	        		{
	        			case 0:
	        				cir.setX( x+radius/2);
	        				cir.setY( y-radius);
	        				break;
	        			case 1:
	        				cir.setX( x+radius*2);
	        				cir.setY( y+radius/2);
	        				break;
	        			case 2:
	        				cir.setX( x+radius/2);
	        				cir.setY( y+radius*2);
	        				break;
	        			case 3:
	        				cir.setX( x-radius);
	        				cir.setY( y+radius/2);
	        				break;
	        		}//orientation et position
	        		body.put(cir,"tete");
	        	}//tete
	        	
	        	// The element orb sits on the side opposite the facing, e.g. 20 px below when
	        	// facing up.
	        	if(part== "water")
	        	{
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		switch(dir)
	        		{
	        			case 0:
	        				cir.setX( x+radius/2);
	        				cir.setY( y+radius*2);
	        				break;
	        			case 1:
	        				cir.setX( x-radius);
	        				cir.setY( y+radius/2);
	        				break;
	        			case 2:
	        				cir.setX( x+radius/2);
	        				cir.setY( y-radius);
	        				break;
	        			case 3:
	        				cir.setX( x+radius*2);
	        				cir.setY( y+radius/2);
	        				break;
	        		}//orientation et position
	        		body.put(cir,"water");
	        	}//water
	        	
	        	if(part== "earth")
	        	{
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		switch(dir)
	        		{
	        			case 0:
	        				cir.setX( x+radius/2);
	        				cir.setY( y+radius*2);
	        				break;
	        			case 1:
	        				cir.setX( x-radius);
	        				cir.setY( y+radius/2);
	        				break;
	        			case 2:
	        				cir.setX( x+radius/2);
	        				cir.setY( y-radius);
	        				break;
	        			case 3:
	        				cir.setX( x+radius*2);
	        				cir.setY( y+radius/2);
	        				break;
	        		}//orientation et position
	        		body.put(cir,"earth");
	        	}//earth
	        	
	        	if(part=="fire")
	        	{
	        		Circle cir=(Circle)shape.nextElement();
	        		body.remove(cir);
	        		switch(dir)
	        		{
	        			case 0:
	        				cir.setX( x+radius/2);
	        				cir.setY( y+radius*2);
	        				break;
	        			case 1:
	        				cir.setX( x-radius);
	        				cir.setY( y+radius/2);
	        				break;
	        			case 2:
	        				cir.setX( x+radius/2);
	        				cir.setY( y-radius);
	        				break;
	        			case 3:
	        				cir.setX( x+radius*2);
	        				cir.setY( y+radius/2);
	        				break;
	        		}//orientation et position
	        		body.put(cir,"fire");
	        	}//fire
	        	
		      
			}	                 
		}
	}
	/**
	 * The health bar and level number show only once HP is under 100; all body shapes are filled
	 * red, then projectiles are drawn.
	 */
	public void render(Graphics g)
	{
		if(HP>0)
		{
			if(HP<100)
			{
				g.setColor(Color.orange);
				g.fill(life);		
				g.drawString(""+Level, life.getX()+life.getWidth()+5, life.getY());				
			}
			
			g.setColor(Color.red);
			Enumeration<Shape> shape  = body.keys() ;
			while(shape.hasMoreElements()== true) 
			{
				g.fill(shape.nextElement());
			}
			
			for(int i=0;i<projectile.size();i++)
			{
				projectile.get(i).render(g);
			}//tirs AI
		}
	}
	
	//GETTER SETTER
	public float X()
	{
		return x;
	}	
	public float Y()
	{
		return y;
	}
	public void setHp(int hP) 
	{
		HP = hP;
	}
	public int HP() 
	{
		return HP;
	}	
	public void setFatigue(int fatigue) 
	{
		Fatigue = fatigue;
	}
	public int Fatigue() 
	{
		return Fatigue;
	}
	public Player getPlay()
	{
		return player;
	}
	
	//AUTRE
	public void evolve(int evo)
	{
		if(evo==1)
		{
			if(Level<10)
				Level=10;
			Random rand = new Random();
			for(int i=0;i<Level;i++)
	        {
	        	switch(rand.nextInt(3))
	        	{
	        		case 0:
	        			Attack++;
	        			break;
	        		case 1:
	        			Defense++;
	        			break;
	        		case 2:
	        			if(speed<=0.22f)
	        			{
	        			  speed+=0.1f;
	        			}
	        			break;      			
	        	}
	        }	        
	        switch(rand.nextInt(3))
        	{
        		case 0:
        			body.put(new Circle(x,y,6),"water");        			
    				element = "water";
        			break;
        		case 1:
        			body.put(new Circle(x,y,6),"earth");
        			element = "earth";
        			break;
        		case 2:
        			body.put(new Circle(x,y,6),"fire");
        			element = "fire";
        			break;
        	}
	        System.out.print(element);
	        
		}//evolution	
	}
	
}
