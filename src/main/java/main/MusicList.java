/*
 * Loads the four music tracks once at construction and exposes them as public fields for game
 * states to play.
 */
package main;

import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;

public class MusicList 
{
	public Music title;
	public Music evo1;
	public Music evo2;
	public Music gameover;
	
	public MusicList() throws SlickException
	{
		title = new Music("music/title.ogg");
		evo1 = new Music("music/evo1.ogg");
		evo2 = new Music("music/evo2.ogg");
		gameover = new Music("music/gameover.ogg");
	}
}
