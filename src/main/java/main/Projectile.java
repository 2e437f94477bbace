/*
 * Moves a circle of radius 4 in one of four facing directions at a speed set by its element, and
 * flags itself for removal two seconds after creation. Its owner calls update each frame and drops
 * it once destroy is set.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

public class Projectile {
	
	private float x;
	private float y;
	private Circle forme;
	private int dir;
	private String type;
	private long portee;
	private float speed;
	public boolean destroy = false;

	public Projectile(float x, float y, String type, int dir) {
		this.x = x;
		this.y = y;
		forme = new Circle(x,y,4);
		this.type = type;
		portee = System.currentTimeMillis() + 2000;
		this.dir = dir;
		// Speeds are in pixels per millisecond: water 0.25, fire 0.2, earth 0.15. Any other type
		// leaves 0, so the projectile stays in place.
		if(type == "water")	speed = 0.25f;
		else if(type == "fire")
			speed = 0.2f;
		else if(type == "earth")
			speed = 0.15f;
		
	}

	public void update(int delta) {
		
		if(portee < System.currentTimeMillis())
			destroy = true;
		switch(dir){
		case 0: 
			this.y -= speed*delta;
			break;
		case 1: 
			this.x += speed*delta;
			break;
		case 2: 
			this.y += speed*delta;
			break;
		case 3: 
			this.x -= speed*delta;
			break;	
		
		}
		forme.setX(x);
		forme.setY(y);
	}

	public void render(Graphics g) {
		if(type == "earth"){
			g.setColor(new Color(128,64,0));
		}
		else if(type == "water")
			g.setColor(Color.cyan);
		else if(type == "fire")
			g.setColor(Color.orange);
		
		g.fill(forme);
		
	}
	public void setForme(Circle forme) {
		this.forme = forme;
	}
	public Circle getForme() {
		return forme;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
