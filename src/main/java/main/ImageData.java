/*
 * Loads the grass, water and rock tile textures from the pics folder when constructed.
 */
package main;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

public class ImageData 
{
	public Image grass;
	public Image rock;
	public Image water;
	
	public ImageData() throws SlickException
	{
		grass = new Image("pics/grass1.png");
		water = new Image("pics/water1.png");
		
		rock = new Image("pics/rock1.png");  
		
		
	}//constructor
}
