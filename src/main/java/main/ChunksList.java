/*
 * Holds one Chunk per tile kind, each with an 80 px square shape, tint and tag, plus the shared
 * cell size used for grid positions.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.geom.Rectangle;

public class ChunksList
{
	public Chunk water = new Chunk(new Rectangle(0,0,CHUNK_LENGTH,CHUNK_LENGTH),Color.blue,"water");
	
	public Chunk grass = new Chunk(new Rectangle(0,0,CHUNK_LENGTH,CHUNK_LENGTH),Color.green,"grass");
	
	public Chunk rock = new Chunk(new Rectangle(0,0,CHUNK_LENGTH,CHUNK_LENGTH),Color.darkGray,"rock");
	
	/**
	 * beach and grassAndRock are left null here.
	 */
	public Chunk beach;
    
    public Chunk grassAndRock;
	
	
	public static int CHUNK_LENGTH = 80;
	
}
