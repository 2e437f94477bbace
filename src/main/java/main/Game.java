package main;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Start of the program: the three states in one game, opened on the title screen in an 800x600
 * window.
 */
public class Game extends StateBasedGame 
{
	public Game() 
	{
		super("Game");
	}

	@Override
	public void initStatesList(GameContainer container) throws SlickException 
	{
		// The first state added is the one the game opens on.
		addState(new Title());
		addState(new InGame());
		addState(new GameOver());
	}

	public static void main(String[] args) throws SlickException 
	{
		new AppGameContainer(new Game(), 800, 600, false).start();
	}

}
