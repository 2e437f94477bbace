/*
 * Checks the rules under the jobs through the same shared Harness: limb and projectile hit
 * reporting, kill rewards, shot damage and stamina cost by element, level-up rounding, projectile
 * range and expiry, and the level of cloned enemies. Each case sets up a fresh game with newGame,
 * except the projectile case, which builds Projectile objects directly.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Circle;

/**
 * The rules that the jobs rest on, where a fault would hide.
 */
public class RulesTest 
{
	private Harness h;

	public RulesTest() throws SlickException 
	{
		h = Harness.get();
	}

	@Test
	public void getTouche_aLimbHitsOnlyDuringTheAttackAndAProjectileGivesItsElement() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		Harness.place(player, 1000, 100);
		player.LVL = 10;
		// Forcing evolve and element skips the element menu, so G fires at once.
		player.evolve = 1;
		player.element = "fire";
		h.step(1, 1);
		// Facing up, the right limb sits at 1026,96.
		Circle limb = new Circle(1026, 96, 6);
		// Before F the limb overlaps the circle but reports "no", because it hits only while an
		// attack is running.
		assertEquals("no", player.getTouche(limb));
		h.press(Input.KEY_F);
		assertEquals("yes", player.getTouche(limb));
		h.press(Input.KEY_G);
		// The shot spawns near the player's corner at 1004,104 and reports its element instead of
		// "yes".
		assertEquals("fire", player.getTouche(new Circle(1004, 104, 4)));
	}

	@Test
	public void killReward_aKilledEnemyHealsThePlayerAndGivesXp() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		player.setHp(50);
		Ennemi ennemi = JobsTest.strike(player, h);
		// The strike from the F press lands on the next frame; with 1 HP left the enemy dies. The
		// player then gains attack + 2 × defense HP and 2 × attack + 2 × defense XP.
		ennemi.setHp(1);
		h.step(1, 1);
		int attack = (Integer)Harness.field(ennemi, "Attack");
		int defense = (Integer)Harness.field(ennemi, "Defense");
		assertEquals(50 + attack + defense*2, player.HP());
		assertEquals(attack*2 + defense*2, player.XP());
	}

	@Test
	public void projectiles_hurtEnemiesAndCostStaminaByElement() throws SlickException 
	{
		String[] elements = {"earth", "fire"};
		int[] cost = {5, 1};
		for(int e = 0; e < 2; e++)
		{
			Player player = h.newGame("rectangle");
			Harness.place(player, 500, 100);
			player.LVL = 10;
			player.evolve = 1;
			player.element = elements[e];
			Ennemi ennemi = h.enemy(495, 40);
			Harness.set(ennemi, "speed", 0f);
			h.press(Input.KEY_G);
			assertEquals(100 - cost[e], player.Fatigue());
			for(int i = 0; i < 200 && ennemi.HP() == 100; i++)
				h.step(1, 10);
			int defense = (Integer)Harness.field(ennemi, "Defense");
			// Earth costs 5 stamina and deals 9 × 2.5 + 6 − defense, while fire costs 1 and deals
			// 9 − defense. The result is truncated by the int cast.
			float damage = e == 0 ? 9*2.5f + 6 - defense : 9 - defense;
			assertEquals((int)(100 - damage), ennemi.HP());
		}
	}

	@Test
	public void levelUp_keepsAHigherHpAndRoundsTheNextXpDown() throws SlickException 
	{
		Player player = h.newGame("rectangle");
		// HP above the level-up value of 110 is kept. The second threshold is 75 × 1.5 = 112.5,
		// rounded down to 112.
		player.setHp(150);
		player.addXP(50);
		h.step(1, 1);
		h.press(Input.KEY_ENTER);
		player.addXP(75);
		h.step(1, 1);
		assertEquals(2, player.LVL);
		assertEquals(112, player.NextXP());
		assertEquals(150, player.HP());
	}

	@Test
	public void projectile_fliesItsElementsRangeIn2sAndExpiresAfter() 
	{
		String[] types = {"water", "fire", "earth"};
		float[] ranges = {500, 400, 300};
		for(int i = 0; i < 3; i++)
		{
			Projectile projectile = new Projectile(0, 0, types[i], 1);
			// Two seconds of flight cover 500, 400 and 300 px, which means speeds of 0.25, 0.2 and
			// 0.15 per ms. Moving the expiry time into the past destroys the shot on the next
			// update.
			projectile.update(2000);
			assertEquals(ranges[i], projectile.getForme().getX(), 0.01f);
			assertFalse(projectile.destroy);
			Harness.set(projectile, "portee", System.currentTimeMillis() - 1);
			projectile.update(10);
			assertTrue(projectile.destroy);
		}
	}

	@Test
	public void clones_comeAtThePlayersLevelToTwoAboveAndFrom10Evolved() throws SlickException 
	{
		h.newGame("rectangle");
		h.enemy(100, 600);
		for(int i = 0; i < 100000 && h.enemies().size() == 1; i++)
			h.map().update(h, 0, 0, 0, 10);
		Ennemi clone = h.enemies().get(1);
		int level = (Integer)Harness.field(clone, "Level");
		assertTrue(level >= 10 && level <= 12);
		assertNotNull(Harness.field(clone, "element"));
	}

}
