/*
 * A map tile type that pairs one collision shape with a colour and a texture; render moves that
 * shape onto a grid cell before drawing it.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Shape;

public class Chunk
{
	public Shape collision;
	private Color color;
	private String type;
	
	public Chunk(Shape colli, Color color, String type)
	{
		this.collision = colli;
		this.color=color;
		this.type=type;
	}//constructor
	/**
	 * Moves the shape to cell (x, y) in pixels, e.g. cell (2, 3) with 80 px cells goes to (160,
	 * 240), then fills it with the texture scaled to fit and leaves the colour red; each call
	 * moves the stored shape, so its position is that of the last cell drawn.
	 */
	public void render(Graphics g, int x, int y,Image texture) throws SlickException
	{
		collision.setX(x*ChunksList.CHUNK_LENGTH);
		collision.setY(y*ChunksList.CHUNK_LENGTH);
		g.setColor(color);
		g.texture(collision,texture,true);
		g.setColor(Color.red);
	}//sert a dessiner le chunk dans le jeu
	
	public Shape collision()
	{
		return collision;
	}
	
	public Color color()
	{
		return color;
	}
	
}
