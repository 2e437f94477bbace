package main;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/**
 * Test helper: the start class's game in a real 800x600 window (under Xvfb), stepped one frame at a
 * time instead of the endless loop, with an Input that reports the keys a test presses or holds.
 */
public class Harness extends AppGameContainer 
{
	private static Harness harness;
	public Set<Integer> down = new HashSet<Integer>();
	private Set<Integer> pressed = new HashSet<Integer>();
	public Game game;

	private Harness(Game game) throws SlickException 
	{
		super(game, 800, 600, false);
		this.game = game;
		setup();
		setAlwaysRender(true);
		input = new Input(600)
		{
			public void poll(int width, int height) { }
			public boolean isKeyDown(int code) { return down.contains(code); }
			public boolean isKeyPressed(int code) { return Harness.this.pressed.remove(code); }
		};
	}

	public static Harness get() throws SlickException 
	{
		if(harness == null)
			harness = new Harness(new Game());
		return harness;
	}

	public void step(int frames, int delta) throws SlickException 
	{
		for(int i = 0; i < frames; i++)
			updateAndRender(delta);
	}

	/** Presses each key in turn, one frame apiece. */
	public void press(int... keys) throws SlickException 
	{
		for(int key : keys)
		{
			pressed.add(key);
			step(1, 1);
		}
	}

	/**
	 * A fresh game with the given shape, entered as Title enters it, then emptied of enemies. A map
	 * whose enemy hit the player in the first frame is drawn again.
	 */
	public Player newGame(String shape) throws SlickException 
	{
		((Title)game.getState(1)).type = shape;
		set(game.getState(1), "state", 2);
		down.clear();
		pressed.clear();
		do
		{
			set(game.getState(0), "init", false);
			game.enterState(0);
			step(1, 1);
		}
		while(player().HP() < 100);
		enemies().clear();
		return player();
	}

	public Player player() 
	{
		return (Player)field(game.getState(0), "player");
	}

	public Map map() 
	{
		return (Map)field(game.getState(0), "map");
	}

	public List<Ennemi> enemies() 
	{
		return (List<Ennemi>)field(map(), "ennemis");
	}

	/** Adds a level 0 enemy whose body starts at x,y. */
	public Ennemi enemy(float x, float y) throws SlickException 
	{
		Ennemi ennemi = new Ennemi(x, y, map(), player(), 0);
		enemies().add(ennemi);
		return ennemi;
	}

	public static void place(Player player, float x, float y) 
	{
		player.x = x;
		player.y = y;
		player.forme.setX(x);
		player.forme.setY(y);
	}

	public static Object field(Object object, String name) 
	{
		try
		{
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object object, String name, Object value) 
	{
		try
		{
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

}
