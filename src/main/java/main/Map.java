/*
 * Holds a 40 by 30 grid of tile names, the rock collision rectangles and the enemy list. init must
 * run once before use. It rims the grid with water, fills the inside with grass, scatters rock
 * walls with one rectangle per rock placement, and puts enemies on non-rock cells. render and
 * update then work only around the camera. getCollision tests a shape against the rocks, and
 * evolve forwards a stage to every enemy. Tiles are compared with == on string literals, which
 * matches because cells are only ever assigned literals.
 */
package main;

import java.util.LinkedList;
import java.util.Random;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

public class Map
{
	//initialisation des variables globals
	private String ChunkMap[][];
	private ChunksList chunk;
	/**
	 * Pixel rectangles, one CHUNK_LENGTH square per rock placement; the same cell can appear
	 * several times.
	 */
	private LinkedList<Shape> collision;
	private LinkedList<Ennemi> ennemis;
	private ImageData datapic;
	/**
	 * Counts every enemy created; nothing in this class decrements it.
	 */
	public int Monster;
		
	public Map() throws SlickException 
	{
		ennemis = new LinkedList<Ennemi>();
		// Indexed [column][row]: 40 columns by 30 rows.
		ChunkMap = new String[40][30];
		chunk = new ChunksList();
		collision = new LinkedList<Shape>();
		datapic = new ImageData();
		Monster = 0;
	}

	//Appel des différentes fonction d'initialisation
	public void init(Player play) throws SlickException 
	{
		for(int i = 0; i <=39; i++)
		{
			ChunkMap[i][0] = "water";		//haut
			ChunkMap[i][29] = "water";		//bas 
		}
		for(int j = 0; j <=29; j++)
		{
			ChunkMap[0][j] = "water";		//gauche
			ChunkMap[39][j] = "water";		//droite
		}
		
		//remplissage du fond de l'herbe
		for (int i = 1; i<39; i++)
		{
			for (int j = 1; j<29; j++)
			{
				ChunkMap[i][j] = "grass";	
			}
		}
		//génération aléatoire des "murs"
		for (int i = 2; i<28; i++)
		{
			// Each cell in columns 2 to 27 and rows 2 to 17 has a 1 in 20 chance to start a wall 1
			// to 9 cells long. The wall runs both right and down from that cell. At most the
			// column reaches 27 + 8 = 35 and the row 17 + 8 = 25, so walls never touch the water
			// rim.
			for (int j = 2; j<18; j++)
			{
				Random rand = new Random();
				if(rand.nextInt(20)==1)
				{
					int length = rand.nextInt(9)+1;
					for (int alea = 0; alea<length; alea++)
					{
						ChunkMap[i+alea][j] = "rock";
						collision.add(new Rectangle((i+alea)*ChunksList.CHUNK_LENGTH,j*ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH));
						ChunkMap[i][j+alea] = "rock";
						collision.add(new Rectangle(i*ChunksList.CHUNK_LENGTH,(j+alea)*ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH));
						// The start cell is rewritten on every pass, so it gets one rectangle per
						// unit of wall length.
						ChunkMap[i][j] = "rock";
						collision.add(new Rectangle(i*ChunksList.CHUNK_LENGTH,j*ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH,ChunksList.CHUNK_LENGTH));
					}
				}
			}
		}
		
		//génération aléatoire des ennemis
		for (int i = 1; i<39; i++)
		{
			for (int j = 1; j<29; j++)
			{
				// Each non-rock inner cell has a 1 in 5 chance of a level-0 enemy, positioned at
				// 81 pixels per cell index.
				if (ChunkMap[i][j]!="rock")
				{
					Random rand = new Random();
					if (rand.nextInt(5)==2)
					{
						ennemis.add(new Ennemi(i*81,j*81,this, play, 0));
						Monster++;
					}
				}
			}
		}
	}

	//fonction d'affichage global sur la map
	public void render(Graphics g, float CameraX, float CameraY) throws SlickException 
	{
		//affichage de la map dans l'écran uniquement (afin de gagné en ressource)
		int limiteX = (int)((CameraX+880)/ChunksList.CHUNK_LENGTH);
		// Only cells from the camera's cell up to the cell under camera plus 880 by 680 are drawn,
		// capped at 40 and 30 so indexes stay inside the grid.
		int limiteY = (int)((CameraY+680)/ChunksList.CHUNK_LENGTH);
		if(limiteX >= 40)
			limiteX = 40;
		if(limiteY >= 30)
			limiteY = 30;
		for (int i = (int)(CameraX/ChunksList.CHUNK_LENGTH); i<limiteX; i++)
		{
			for (int j = (int)(CameraY/ChunksList.CHUNK_LENGTH); j<limiteY; j++)
			{
				if (ChunkMap[i][j]=="water")
					chunk.water.render(g, i, j, datapic.water);
				else if (ChunkMap[i][j]=="grass")
					chunk.grass.render(g, i, j, datapic.grass);
				else if (ChunkMap[i][j]=="rock")
					chunk.rock.render(g, i, j, datapic.rock);
			}
		}
		//affichage des ennemis dans l'écran uniquement
		for (int i = 0 ; i<ennemis.size(); i++)
		{
			Ennemi tempNemi = ennemis.get(i);
			// An enemy is drawn when it is left of the right edge or above the bottom edge, and
			// also right of the left edge or below the top edge.
			if (tempNemi.X()<CameraX+800 || tempNemi.Y()<CameraY+600)
			{
				if (tempNemi.X()>CameraX || tempNemi.Y()>CameraY)
					tempNemi.render(g);
			}
		}
 	}
	
	//fonction d'update
	public void update(GameContainer container, int delta, float CameraX, float CameraY, int lvl) throws SlickException 
	{
		//update des ennemis
		for(int i = 0; i<ennemis.size(); i++)
		{
			Ennemi tempNemi = ennemis.get(i);
			Random rand = new Random();
			// Each frame every enemy has a 1 in 2000 chance to spawn a copy at its position, at
			// level lvl to lvl + 2, evolved to stage 1 from level 10. New enemies join the end of
			// the list, so this loop reaches them later in the same frame.
			if(rand.nextInt(2000)==5)
			{
				Monster++;
				int lvlchoose = lvl + rand.nextInt(3);
				Ennemi tmpEnnemi = new Ennemi(tempNemi.X(), tempNemi.Y(), this, tempNemi.getPlay(), lvlchoose);
				if(lvlchoose >=10)
					tmpEnnemi.evolve(1);
				ennemis.add(tmpEnnemi);
			}
			// Only enemies strictly inside the 800 by 600 area from the camera are updated.
			if (tempNemi.X()<CameraX+800 && tempNemi.Y()<CameraY+600)
			{
				if (tempNemi.X()>CameraX && tempNemi.Y()>CameraY)
					tempNemi.update(container, delta);
			}
		}
		
	}
	
	//fonction de collision avec un objet shape
	public boolean getCollision(Shape shape)
	{
		// Returns true at the first intersecting rock rectangle, false when none intersects or
		// there are no rocks.
		for (int i =0; i < collision.size(); i++)
		{
			if(collision.get(i).intersects(shape))
			{
				return true;
			}
		}
		return false;
	}
	
	public void evolve(int evo)
	{
		for(int i =0; i < ennemis.size(); i++)
		{
			ennemis.get(i).evolve(evo);
		}
	}
}
