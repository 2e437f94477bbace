/*
 * Runs each gameplay job against one shared Harness window: a test sets fields by reflection,
 * steps frames or presses keys, and then reads state back from the Title, InGame, Player, Map and
 * Ennemi objects. Because every test shares the same game, each test resets what it depends on,
 * usually through newGame or by setting the Title fields, rather than trusting an earlier test's
 * leftovers. State ID 1 is Title, 0 is InGame and 2 is the game-over screen, as the assertions on
 * getCurrentStateID show.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.openal.SoundStore;

/**
 * One test a job of ../shared/JOBS.md, through the game as Game joins it.
 */
public class JobsTest 
{
	private Harness h;
	private Title title;
	private InGame inGame;

	public JobsTest() throws SlickException 
	{
		// Harness.get hands every test the same singleton, so only one window and one GL context
		// exist for the whole run.
		h = Harness.get();
		title = (Title)h.game.getState(1);
		inGame = (InGame)h.game.getState(0);
	}

	@Test
	public void start_opensAn800x600WindowOnTheTitleAndLoopsItsMusic() throws Exception 
	{
		// The real start class in its own JVM: it must open the window and keep running.
		File log = File.createTempFile("game", ".log");
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=/usr/lib/jni", "-cp", System.getProperty("java.class.path"), "main.Game")
				.redirectErrorStream(true).redirectOutput(log).start();
		// Polls the log every 100 ms, for up to 20 s, until the display mode line appears, then
		// waits 3 s more so that a crash right after startup shows up as a dead process.
		for(int i = 0; i < 200 && !new String(Files.readAllBytes(log.toPath())).contains("TargetDisplayMode"); i++)
			Thread.sleep(100);
		Thread.sleep(3000);
		String out = new String(Files.readAllBytes(log.toPath()));
		boolean alive = game.isAlive();
		game.destroyForcibly().waitFor();
		assertTrue(out, alive && out.contains("TargetDisplayMode: 800 x 600"));
		
		Game fresh = new Game();
		// Passes the harness as the container only to build a state list; the fresh Game is never
		// started, so the first state it added must already be the current one.
		fresh.initStatesList(h);
		assertTrue(fresh.getCurrentState() instanceof Title);
		MusicList music = (MusicList)Harness.field(title, "music");
		h.game.enterState(1);
		h.step(1, 1);
		assertTrue(music.title.playing());
		// Stopping the title music and stepping one frame must start it again, which is how the
		// title screen's looping is checked.
		music.title.stop();
		h.step(1, 1);
		assertTrue(music.title.playing());
	}

	@Test
	public void titleMenu_enterOpensTheMenuArrowsWrapTheRedHighlightAndEnterOpensEachScreen() throws SlickException 
	{
		// Menu codes seen below: state 0 is the splash, 1 is the menu, and entering choice n leads
		// to state n + 2.
		Harness.set(title, "state", 0);
		Harness.set(title, "choose", 0);
		h.game.enterState(1);
		h.press(Input.KEY_ENTER);
		assertEquals(1, Harness.field(title, "state"));
		// Left from choice 0 wraps round to 2, the last of three choices.
		h.press(Input.KEY_LEFT);
		assertEquals(2, Harness.field(title, "choose"));
		assertTrue(red(600, 300, 60, 20));
		assertFalse(red(100, 300, 80, 20));
		// Choice 2 opens state 4; the next Enter returns to the menu with choice 2 kept, so Right
		// wraps it to 0.
		h.press(Input.KEY_ENTER);
		assertEquals(4, Harness.field(title, "state"));
		h.press(Input.KEY_ENTER, Input.KEY_RIGHT);
		assertEquals(0, Harness.field(title, "choose"));
		h.press(Input.KEY_RIGHT, Input.KEY_ENTER);
		assertEquals(3, Harness.field(title, "state"));
		h.press(Input.KEY_ENTER, Input.KEY_LEFT, Input.KEY_ENTER);
		assertEquals(2, Harness.field(title, "state"));
	}

	@Test
	public void shapeChoice_arrowsCycleTheShapesAndEnterStartsAGameWithTheirStats() throws SlickException 
	{
		// Starts straight on the shape choice and clears InGame's init flag so that entering
		// InGame builds a new player.
		Harness.set(title, "state", 2);
		Harness.set(inGame, "init", false);
		title.type = "rectangle";
		h.game.enterState(1);
		// Three Rights from the rectangle land back on it, so the shapes cycle with a period of
		// three.
		h.press(Input.KEY_RIGHT, Input.KEY_RIGHT, Input.KEY_RIGHT);
		assertEquals("rectangle", title.type);
		h.press(Input.KEY_LEFT);
		assertEquals("triangle", title.type);
		h.press(Input.KEY_LEFT, Input.KEY_ENTER);
		// enterState only switches on a later frame, so one more step is needed before InGame is
		// current.
		h.step(1, 1);
		assertEquals(0, h.game.getCurrentStateID());
		Player player = h.player();
		assertEquals(8, player.getAttack());
		assertEquals(7, player.getDefense());
		assertEquals(0.1f, player.speed(), 0.0001f);
	}

	@Test
	public void newGame_buildsTheMapWithRocksAndEnemiesShowsTheCountdownAndFollowsThePlayer() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		Map map = h.map();
		String[][] cells = (String[][])Harness.field(map, "ChunkMap");
		int free = 0;
		// A 40 by 30 grid of 80 px cells. Each probe is a 20 px square at the middle of a cell, so
		// it collides exactly when that cell is rock.
		for(int i = 0; i < 40; i++)
		{
			for(int j = 0; j < 30; j++)
			{
				boolean border = i == 0 || j == 0 || i == 39 || j == 29;
				assertEquals(border, cells[i][j] == "water");
				assertEquals(cells[i][j] == "rock", map.getCollision(new Rectangle(i*80+30, j*80+30, 20, 20)));
				if(cells[i][j] == "grass")
					free++;
			}
		}
		// The monster count must lie strictly between a tenth and three tenths of the grass cells.
		assertTrue(map.Monster > free/10 && map.Monster < free*3/10);
		assertEquals(2L, Harness.field(inGame, "minTime"));
		// The countdown starts at 2 minutes and at least 58 seconds.
		assertTrue((Long)Harness.field(inGame, "secTime") >= 58);
		
		Harness.place(player, 1200, 900);
		// After 10 s of frames the camera settles on the player minus half the window: 1200 − 400
		// = 800 and 900 − 300 = 600.
		h.step(200, 50);
		assertEquals(800, (Float)Harness.field(inGame, "cameraX"), 8);
		assertEquals(600, (Float)Harness.field(inGame, "cameraY"), 8);
	}

	@Test
	public void move_arrowsMoveThePlayerAtItsSpeedAndRocksBlockIt() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		h.down.add(Input.KEY_RIGHT);
		h.step(10, 10);
		// 10 frames of 10 ms at the rectangle's 0.15 per ms add 15, so the player starts at x 100.
		assertEquals(115, player.X(), 0.01);
		
		String[][] cells = (String[][])Harness.field(h.map(), "ChunkMap");
		int i = 2, j = 2;
		// Scans rows from 2,2 and wraps at column 39 until it finds a rock cell with grass on its
		// left. The map's inner cells must contain such a pair, or the loop runs past the grid.
		while(!(cells[i][j] == "rock" && cells[i-1][j] == "grass"))
		{
			if(++i == 39)
			{
				i = 2;
				j++;
			}
		}
		// Starts 40 px left of the rock cell. An unblocked 400 ms at 0.15 would cover 60 px and
		// reach i*80+20, so stopping between i*80−30 and i*80−18 shows the rock held the player
		// back.
		Harness.place(player, i*80-40, j*80+30);
		h.step(40, 10);
		assertTrue(player.X() > i*80-30 && player.X() < i*80-18);
	}

	@Test
	public void melee_fCostsStaminaAndALimbHurtsAndKnocksBackTheEnemy() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		Ennemi ennemi = strike(player, h);
		// F costs 3 of the 100 stamina.
		assertEquals(97, player.Fatigue());
		h.step(1, 1);
		// The limb lands on the next frame and deals twice the player's attack minus the enemy's
		// defense, then pushes the enemy 30 px from 520 to 550.
		assertEquals(100 - (2*player.getAttack() - (Integer)Harness.field(ennemi, "Defense")), ennemi.HP());
		assertEquals(550, ennemi.X(), 0.01);
	}

	/** Puts an enemy where the raised right limb reaches when the player faces up, and presses F. */
	static Ennemi strike(Player player, Harness h) throws SlickException 
	{
		// With the player at 500,100 facing up, the raised right limb sits at 526,96, the same
		// offset as in RulesTest, and the enemy placed at 520,68 overlaps that point.
		Harness.place(player, 500, 100);
		Ennemi ennemi = h.enemy(520, 68);
		h.step(1, 1);
		assertEquals(100, ennemi.HP());
		h.press(Input.KEY_F);
		return ennemi;
	}

	@Test
	public void enemies_wanderAndHitAndKnockBackThePlayerOnContact() throws SlickException 
	{
		Player player = h.newGame("triangle");
		Ennemi walker = h.enemy(100, 500);
		// A moveTimer of 0 makes the enemy pick a move on the first frame; the new timer is then
		// set more than 2 s ahead.
		Harness.set(walker, "moveTimer", 0L);
		h.step(10, 10);
		assertTrue(walker.X() != 100 || walker.Y() != 500);
		assertTrue((Long)Harness.field(walker, "moveTimer") > System.currentTimeMillis() + 2000);
		
		Harness.place(player, 500, 100);
		// Overlaps the player at once, so one frame both deals the contact damage, 2 × attack −
		// defense, and knocks the player back 2 px on each axis. The shape must move with x and y.
		Ennemi ennemi = h.enemy(510, 110);
		h.step(1, 1);
		assertEquals(100 - (2*(Integer)Harness.field(ennemi, "Attack") - player.getDefense()), player.HP());
		assertEquals(498, player.X(), 0.01);
		assertEquals(98, player.Y(), 0.01);
		assertEquals(player.X(), player.getForme().getX(), 0.01);
		assertEquals(player.Y(), player.getForme().getY(), 0.01);
	}

	@Test
	public void stamina_comesBackAPointPer300msAndAtZeroHalvesTheSpeedFor1s() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		player.setFatigue(50);
		// A timer of 0 makes recovery due at once. The second frame adds nothing because the timer
		// has just been set about 300 ms ahead.
		Harness.set(player, "FatigueTimer", 0L);
		h.step(1, 1);
		assertEquals(51, player.Fatigue());
		h.step(1, 1);
		assertEquals(51, player.Fatigue());
		
		player.setFatigue(0);
		h.step(1, 1);
		// At 0 stamina the rectangle's 0.15 is halved to 0.075 for about a second. Clearing the
		// timer ends the slowdown and also restores one point.
		assertEquals(0.075f, player.speed(), 0.0001f);
		assertTrue((Long)Harness.field(player, "FatigueTimer") > System.currentTimeMillis() + 500);
		Harness.set(player, "FatigueTimer", 0L);
		h.step(1, 1);
		assertEquals(0.15f, player.speed(), 0.0001f);
		assertEquals(1, player.Fatigue());
	}

	@Test
	public void levelUp_pausesAndAppliesTheChosenStatRaisesHpAndNeedsHalfAgainTheXp() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		// 60 XP against a threshold of 50 gives level 1 with 10 XP left over and a new threshold
		// of 75 (50 × 1.5). HP rises to 110 and the stat menu pauses the game.
		player.addXP(60);
		h.step(1, 1);
		assertTrue(player.paused && player.levelup);
		assertEquals(1, player.LVL);
		assertEquals(10, player.XP());
		assertEquals(75, player.NextXP());
		assertEquals(110, player.HP());
		h.press(Input.KEY_RIGHT, Input.KEY_ENTER);
		assertEquals(7, player.getDefense());
		assertFalse(player.paused || player.levelup);
	}

	@Test
	public void playerEvolution_choosesAnElementThenTheStatAndGShootsIt() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		Harness.place(player, 500, 100);
		// Reaching level 10 opens the element menu first. Right then Left returns to the first
		// choice, which is water, and the stat menu follows it.
		player.LVL = 10;
		h.step(1, 1);
		assertTrue(player.evolution && player.paused);
		h.press(Input.KEY_RIGHT, Input.KEY_LEFT, Input.KEY_ENTER);
		assertEquals("water", player.element);
		assertTrue(((java.util.Hashtable<?, ?>)Harness.field(player, "body")).containsValue("water"));
		assertTrue(player.levelup && player.paused);
		h.press(Input.KEY_ENTER);
		assertFalse(player.paused);
		
		Ennemi ennemi = h.enemy(495, 40);
		Harness.set(ennemi, "speed", 0f);
		// A water shot costs 3 stamina. The frozen enemy stands about 60 px above, and up to 2 s
		// of 10 ms frames let the shot arrive and poison it.
		h.press(Input.KEY_G);
		assertEquals(97, player.Fatigue());
		for(int i = 0; i < 200 && ennemi.HP() == 100; i++)
			h.step(1, 10);
		assertTrue(ennemi.HP() < 100);
		assertTrue((Boolean)Harness.field(ennemi, "poison"));
		
		// Experience for two levels at level 9 stops at 10 for the element, then gives the next.
		player = h.newGame("rectangle");
		player.LVL = 9;
		// The XP would cover two levels, but levelling stops at 10 for the element choice. After
		// the element and stat Enters, the next frame applies the remaining level.
		player.addXP(150);
		h.step(2, 1);
		assertEquals(10, player.LVL);
		assertTrue(player.evolution);
		h.press(Input.KEY_ENTER, Input.KEY_ENTER);
		h.step(1, 1);
		assertEquals(11, player.LVL);
	}

	@Test
	public void enemyEvolution_atTheCountdownEnemiesTakeAnElementShootAndTheMusicChanges() throws SlickException 
	{
		Player player = h.newGame("triangle");
		// The cone only sees a body that crosses its edges: this one crosses its far edge.
		Harness.place(player, 500, 110);
		Ennemi ennemi = h.enemy(495, 220);
		// A timer of 0 triggers enemy evolution on this frame, and the next evolution is set about
		// 300 s later.
		Harness.set(inGame, "evoltimer", 0L);
		h.step(1, 1);
		assertTrue((Long)Harness.field(inGame, "evoltimer") > System.currentTimeMillis() + 299000);
		assertTrue((Integer)Harness.field(ennemi, "Level") >= 10);
		String element = (String)Harness.field(ennemi, "element");
		assertTrue(element == "water" || element == "earth" || element == "fire");
		
		Harness.set(ennemi, "speed", 0f);
		// The stationary evolved enemy gets up to 1 s to shoot the player.
		for(int i = 0; i < 100 && player.HP() == 100; i++)
			h.step(1, 10);
		assertTrue(player.HP() < 100);
		// The shot that hit is gone, so that it hurts once.
		for(Object shot : (java.util.List<?>)Harness.field(ennemi, "projectile"))
			assertFalse(((Projectile)shot).getForme().intersects(player.getForme()));
		if(element == "water")
			assertTrue(player.poison);
		assertTrue(((MusicList)Harness.field(inGame, "music")).evo2.playing());
		
		// Poison takes no HP while the level-up menu pauses the game, and kills at 0.
		h.enemies().clear();
		player.poison = true;
		player.poisonTimer = System.currentTimeMillis() + 3000;
		// Giving exactly NextXP forces a level-up, whose menu pauses the game while 5 more frames
		// pass.
		player.addXP(player.NextXP());
		h.step(1, 1);
		int hp = player.HP();
		h.step(5, 1);
		assertEquals(hp, player.HP());
		h.press(Input.KEY_ENTER);
		// Poison is still active, so once the menu closes it takes the last HP and the player
		// dies.
		player.setHp(1);
		h.step(1, 1);
		assertTrue(player.mort);
	}

	@Test
	public void death_showsGameOverWithTheScoreAndEnterStartsAfreshFromTheShapeChoice() throws SlickException 
	{
		Player player = h.newGame("circle");
		player.LVL = 3;
		player.addXP(20);
		// Moving the timer back 100 s and setting level 3 with 20 XP makes an expected score of 30
		// for the level, 20 for the XP and 10 for the time.
		player.timer -= 100000;
		player.setHp(-5);
		h.step(2, 1);
		assertEquals(2, h.game.getCurrentStateID());
		assertEquals(30 + 20 + 10, inGame.score);
		// Enter from game over returns to the title's shape choice, and the next Enter starts a
		// new player at level 0 with a threshold of 50.
		h.press(Input.KEY_ENTER);
		h.step(1, 1);
		assertEquals(1, h.game.getCurrentStateID());
		assertEquals(2, Harness.field(title, "state"));
		h.press(Input.KEY_ENTER);
		h.step(1, 1);
		assertNotSame(player, h.player());
		assertEquals(0, h.player().LVL);
		assertEquals(50, h.player().NextXP());
	}

	@Test
	public void sound_effectsAndMusicPlayThroughOpenAL() throws SlickException 
	{
		assertTrue(SoundStore.get().soundWorks());
		Player player = h.newGame("circle");
		assertTrue(((MusicList)Harness.field(inGame, "music")).evo1.playing());
		// The death sound must start inside setHp itself, before any frame is stepped.
		player.setHp(0);
		assertTrue(player.death.playing());
	}

	/** Whether any pixel of the area drawn last is red. */
	private boolean red(int x, int y, int width, int height) 
	{
		// Reads back the frame last rendered and counts a pixel as red when r > 0.8 and both g and
		// b are < 0.3.
		for(int i = x; i < x + width; i++)
		{
			for(int j = y; j < y + height; j++)
			{
				Color c = h.getGraphics().getPixel(i, j);
				if(c.r > 0.8f && c.g < 0.3f && c.b < 0.3f)
					return true;
			}
		}
		return false;
	}

}
