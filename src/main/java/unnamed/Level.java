/*
 * Drives one mission's flow as a phase number plus a millisecond wait: startLevel sets phase 1
 * with 2000 ms and win sets phase 7 with 2000 ms. When the wait runs out, update either opens the
 * dialogue chapter for that point or calls dialogueDone directly, which leads to the game in phase
 * 1 and to the results in phase 7. Play time counts only in phase 1 while the ingame scene is
 * showing.
 */
package unnamed;

// a running mission: GET READY!, its dialogue, the play, COMPLETE!, its dialogue, the results
public final class Level
{
	// chapters that DialogueScreen has lines for
	private static final int CHAPTERS = 0b1_0011_1001_1110_1111_1111_1101_1111;
	
	public static final class Stats
	{
		public int energon, destruction, enemies, health = 100, maxHealth = 100;
	}
	
	public int missionIndex, phase;
	public Stats stats = new Stats();
	/**
	 * wait is the milliseconds left before the intro or completion pause ends; time is the
	 * milliseconds played, used by timeBonus.
	 */
	int wait, time;
	private GameScreens resources;
	
	public Level(GameScreens resources, int mission)
	{
		this.resources = resources;
		missionIndex = mission;
	}
	
	public final Stats player()
	{
		return stats;
	}
	
	public final int timeBonus()
	{
		// One point less per 100 ms, never below 0; e.g. 45000 ms gives 1000 - 450 = 550.
		return Math.max(0, 1000 - time / 100);
	}
	
	public final void update(int elapsed)
	{
		if (wait > 0)
		{
			wait -= elapsed;
			if (wait <= 0)
			{
				// Each mission has two chapters, 2 * mission at its start and the next one at its
				// end; e.g. finishing mission 3 uses chapter 7, played only if bit 7 of CHAPTERS
				// is set.
				int c = 2 * missionIndex + (phase == 7 ? 1 : 0);
				if ((CHAPTERS >> c & 1) != 0)
				{
					resources.progress.chapter = c;
					resources.app.setState("dialogue");
				}
				else
				{
					dialogueDone();
				}
			}
		}
		else if (phase == 1 && resources.app.currentScene != null && "ingame".equals(resources.app.currentScene.name))
		{
			time += elapsed;
		}
	}
	
	public final void dialogueDone()
	{
		resources.app.setState(phase == 7 ? "results" : "ingame");
	}
	
	// back from the pause menu to the play
	public final void resume()
	{
		resources.app.popScene();
	}
	
	public final void restart()
	{
		resources.setLevel(missionIndex);
		resources.startLevel();
	}
	
	public final void win()
	{
		Progress p = resources.progress;
		resources.inventory.energon += stats.energon;
		// The opened mission never goes back and is capped at 13.
		p.currentMission = Math.max(p.currentMission, Math.min(missionIndex + 1, 13));
		// Sums energon, destruction, 10 per enemy, up to 500 for the health share, the time bonus
		// and the boss bonus; e.g. health 50 of 100 adds 250, and maxHealth must not be 0.
		p.record(missionIndex, stats.energon + stats.destruction + stats.enemies * 10 + stats.health * 500 / stats.maxHealth + timeBonus() + GameData.bossBonusTable[missionIndex]);
		resources.save();
		phase = 7;
		wait = 2000;
		resources.app.setState("levelintro");
	}
}
