/*
 * Drives the app through its scenes with key presses and frame runs, then checks visible widgets,
 * texts and stored state. Helpers read widget visibility and text, wait for a scene to reach mode
 * 1, and set up a mission from the menu or the hub. The scene tests go through story, pause, hub,
 * level intro, dialogue, results and shop. The last three tests check the Items, Progress and hub
 * arrow rules. Creating a new Inventory or Progress reads back what a scene stored, so those
 * asserts check saved state rather than live objects.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelFlowTest extends AppTest
{
	private GameScreens r()
	{
		return app.resources;
	}
	
	/**
	 * True only when child i is visible and is the single visible child, so a second visible child
	 * gives false even if i is shown.
	 */
	private boolean only(Widget w, int i)
	{
		return ((Widget)w.childList.get(i)).visible && count(w) == 1;
	}
	
	private boolean shown(String key)
	{
		return widget(key).visible;
	}
	
	/**
	 * Counts visible children; a widget with no children gives 0.
	 */
	private int count(Widget w)
	{
		int n = 0;
		for (Object c : w.childList)
		{
			n += ((Widget)c).visible ? 1 : 0;
		}
		return n;
	}
	
	private String name()
	{
		return text("Mission Name variable");
	}
	
	/**
	 * A text with anything but an integer throws NumberFormatException and fails the test.
	 */
	private int num(String key)
	{
		return Integer.parseInt(text(key));
	}
	
	/**
	 * Sums the six score parts; during the tally, this sum plus Total PTS stays equal to the sum
	 * taken before the tally starts.
	 */
	private int parts()
	{
		int s = 0;
		for (String p : new String[] { "Enemies", "Health", "Destruction", "Time", "Energon", "Boss" })
		{
			s += num(p + " PTS");
		}
		return s;
	}
	
	/**
	 * Asserts the box is shown and, when it has a pictures child, that picture pic is the only one
	 * visible; then returns the text of text/fnt_sml.
	 */
	private String line(String box, int pic)
	{
		Widget b = widget(box), p = (Widget)b.childMap.get("pictures");
		assertTrue(b.visible && (p == null || only(p, pic)));
		return ((Widget)((Widget)b.childMap.get("text")).childMap.get("fnt_sml")).text.toString();
	}
	
	private void arrows(String group, boolean left, boolean right)
	{
		Widget g = widget(group);
		// An arrow counts as present when it is not hidden.
		assertEquals(left, !((Widget)g.childMap.get("arrow_l")).hidden);
		assertEquals(right, !((Widget)g.childMap.get("arrow_r")).hidden);
	}
	
	/**
	 * Waits at most 900 rounds of run(33); a scene counts only once its mode is 1, and any
	 * dialogue met on the way is left with key 64. The message of a failure is the awaited scene
	 * name.
	 */
	private void until(String s)
	{
		for (int t = 0; t < 900; t++)
		{
			BaseScreen c = app.currentScene;
			if (c != null && c.name.equals(s) && c.mode == 1)
			{
				return;
			}
			if (c != null && c.name.equals("dialogue"))
			{
				key(64);
			}
			run(33);
		}
		fail(s);
	}
	
	private void hub(int mission)
	{
		// Set before toMenu so the hub opens on this mission.
		r().progress.currentMission = mission;
		toMenu();
		key(16);
		assertEquals("hub", scene());
	}
	
	private void firstMission(int energon)
	{
		toMenu();
		// The second 16 passes the story_intro that the first 16 opens.
		keys(16, 16);
		assertEquals("levelintro", scene());
		// Set after the intro appears, so the mission starts with this inventory energon.
		r().inventory.energon = energon;
	}
	
	private void win()
	{
		until("ingame");
		// In PlayScreen, 1 adds 10 energon, 8 adds one enemy and 25 destruction, and 16 calls
		// level.win().
		keys(1, 8, 16);
		until("results");
	}
	
	private void item(int i, String name, String desc, String cost, int gauge, String pod)
	{
		// Lets the shop settle before its texts are read.
		run(300);
		assertEquals(name, text("Item name variable"));
		assertEquals(desc, text("Item Description Variable"));
		assertEquals(cost, text("Cost:"));
		assertEquals(gauge, count(widget("jak_gauge")));
		// The dot for the selected item has frame 1.
		assertEquals(1, ((Widget)widget("dots").childList.get(i)).frame);
		Widget a = widget(pod), b = widget("protoform");
		// The pod widget must sit exactly on the protoform.
		assertTrue(a.x == b.x && a.y == b.y);
	}
	
	// 1: speeds up, down, normal; scrolled off: mission 0
	@Test
	public void storyScrollsThenStartsFirstMission()
	{
		toMenu();
		key(16);
		assertEquals("story_intro", scene());
		// Each code is held (action 0) for run(990), then released (action 1); speeds are the
		// pixels the textbox rises meanwhile. The repeated 0 checks that the normal speed returns.
		int[] codes = { 0, 1, 2, 0 }, speeds = { 60, 90, 10, 60 };
		for (int i = 0; i < 4; i++)
		{
			app.onKeyEvent(new KeyEvent(codes[i], 0));
			int y = widget("textbox").y;
			run(990);
			// Delta 2 allows for rounding of the scroll.
			assertEquals(speeds[i], y - widget("textbox").y, 2);
			app.onKeyEvent(new KeyEvent(codes[i], 1));
		}
		until("levelintro");
		assertEquals("FIRST PATROL", text("LEVEL x"));
	}
	
	// 2: over the story: toggles, restart, help
	@Test
	public void pauseOverStoryTogglesRestartsAndHelps()
	{
		toMenu();
		key(16);
		run(2000);
		key(64);
		assertEquals("pause", scene());
		assertEquals("btn_resume", focused());
		assertEquals("SOUND ON", text("Sound"));
		keys(2, 2, 16, 2, 16);
		assertEquals("SOUND OFF", text("Sound"));
		assertEquals("VIBRATION OFF", text("Vibration"));
		keys(1, 1, 16);
		assertEquals("Restart this mission?", text("restart_text"));
		assertTrue(shown("restartprompt"));
		key(32);
		assertEquals("story_intro", scene());
		// The story restarted, so the textbox is back below y 300.
		assertTrue(widget("textbox").y > 300);
		keys(64, 2, 2, 2, 2, 16);
		assertEquals("credits", scene());
		key(64);
		run(1000);
		assertEquals("pause", scene());
	}
	
	// 2: level paused: resume, restart afresh, quit
	@Test
	public void pauseInLevelResumesRestartsQuits()
	{
		firstMission(0);
		until("ingame");
		// 1 adds 10 energon, 64 pauses and 16 resumes with stats kept.
		keys(1, 64, 16);
		assertEquals("ingame", scene());
		assertEquals(10, r().getSession().stats.energon);
		keys(64, 2, 16, 32);
		assertEquals("levelintro", scene());
		// Restarting starts a new session, so energon is back to 0.
		assertEquals(0, r().getSession().stats.energon);
		until("ingame");
		keys(64, 2, 2, 2, 2, 2, 16);
		assertEquals("Quit to the main menu?", text("quit_text"));
		assertTrue(shown("quitprompt"));
		key(32);
		assertEquals("frontend", scene());
		// Quitting clears the session.
		assertNull(r().getSession());
	}
	
	// 3: mission shown, arrows in the opened ones, rollout
	@Test
	public void hubBrowsesOpenedMissionsAndRollsOut()
	{
		hub(4);
		assertEquals("CARGO HUNT", name());
		assertEquals("Find the stolen energon.", text("Mission Description Variable"));
		assertEquals("DOCKS", text("AREA VARIABLE"));
		// The area map and the back picture each show exactly one child.
		assertTrue(only(widget("map"), 4) && only(widget("map-back"), 1));
		assertEquals("higher_arrows", focused());
		arrows("higher_arrows", true, false);
		key(2);
		assertEquals("lower_arrows", focused());
		arrows("lower_arrows", true, false);
		keys(4, 4);
		assertEquals("HARBOR RAID", name());
		arrows("lower_arrows", false, true);
		keys(1, 4);
		assertEquals("CITY", text("AREA VARIABLE"));
		assertEquals("FIRST PATROL", name());
		arrows("higher_arrows", false, true);
		keys(2, 8, 8, 8, 16);
		assertEquals("levelintro", scene());
		assertEquals("BRIDGE BATTLE", text("LEVEL x"));
	}
	
	// 4: name with GET READY!, then COMPLETE!
	@Test
	public void levelIntroShowsGetReadyThenComplete()
	{
		firstMission(0);
		assertEquals("FIRST PATROL", text("LEVEL x"));
		assertEquals("GET READY!", text("GET READY!"));
		assertEquals("", text("COMPLETE!"));
		until("ingame");
		key(16);
		assertEquals("levelintro", scene());
		assertEquals("FIRST PATROL", text("LEVEL x"));
		assertEquals("COMPLETE!", text("COMPLETE!"));
		assertEquals("", text("GET READY!"));
	}
	
	// 5: boxes and pictures, next line, back skips, last line ends
	@Test
	public void dialogueShowsLinesThenLevelGoesOn()
	{
		firstMission(0);
		run(2500);
		assertEquals("dialogue", scene());
		assertEquals("Under the city, a protoform wakes.", line("narrator_box", 0));
		assertFalse(shown("top_box") || shown("bottom_box"));
		key(32);
		assertEquals("Wheeljack, is it ready?", line("top_box", 3));
		assertFalse(shown("narrator_box"));
		key(64);
		assertEquals("ingame", scene());
		key(16);
		run(2500);
		assertEquals("Drones in the streets! Go!", line("bottom_box", 0));
		assertFalse(shown("top_box"));
		key(16);
		assertEquals("results", scene());
	}
	
	// 6: tally, boss bonus, high score, final mission
	@Test
	public void resultsTallyRecordsThenFinalMission()
	{
		hub(13);
		key(16);
		win();
		assertTrue(shown("[Boss] Bonus") && shown("Boss PTS"));
		assertEquals("Tyrant Bonus", text("[Boss] Bonus"));
		assertEquals(5000, num("Boss PTS"));
		int sum = parts();
		// The tally starts with Total PTS at 0.
		assertEquals(0, num("Total PTS"));
		run(1000);
		assertTrue(num("Total PTS") > 0);
		// Midway the points have moved, not changed: parts plus total still equals sum.
		assertEquals(sum, parts() + num("Total PTS"));
		key(16);
		// Key 16 completes the tally at once, emptying every part.
		assertEquals(sum, num("Total PTS"));
		assertEquals(0, parts());
		Progress saved = new Progress(app.resources);
		// The new total is stored as mission 13's best score, and the current mission stays 13.
		assertEquals(sum, saved.scores[13][0]);
		assertEquals(13, saved.currentMission);
		key(32);
		assertEquals("FINAL BATTLE", text("LEVEL x"));
	}
	
	// 7: browse, bought, requires, poor, buy, back
	@Test
	public void shopBrowsesAndBuys()
	{
		firstMission(240);
		win();
		keys(32, 32, 32);
		// 240 set by firstMission plus 10 from key 1 in win() gives 250.
		assertEquals("TOTAL ENERGON: 250", text("TOTAL ENERGON:"));
		item(0, "SHIELD I", "Blocks 10% of damage.", "Cost: 100", 5, "shield");
		assertTrue(widget("arrow_l").hidden);
		key(16);
		assertEquals("Buy for 100", text("buy_text"));
		assertTrue(shown("buy_item_prompt"));
		key(32);
		assertFalse(shown("buy_item_prompt"));
		// 250 minus the cost of 100 leaves 150.
		assertEquals("TOTAL ENERGON: 150", text("TOTAL ENERGON:"));
		assertEquals(1, ((Widget)widget("dots").childList.get(0)).index);
		Inventory saved = new Inventory();
		// The purchase and the new energon total are both read back from a fresh Inventory.
		assertTrue(saved.energon == 150 && saved.items.purchased[0]);
		key(16);
		assertTrue(shown("already_purchased"));
		keys(32, 8, 16);
		assertTrue(shown("not_enough_energon"));
		keys(32, 8, 16);
		assertEquals("Requires SHIELD II", text("req_missing_text"));
		assertTrue(shown("req_missing_prompt"));
		keys(32, 8, 8, 8);
		item(5, "GUN I", "Faster gun fire.", "Cost: 150", 3, "gun");
		// Thirteen presses move from item 5 to item 18, the last one, so the right arrow is
		// hidden.
		keys(8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8);
		item(18, "FORCE II", "Bigger power blast.", "Cost: 1500", 1, "force");
		assertTrue(widget("arrow_r").hidden);
		key(64);
		assertEquals("results", scene());
	}
	
	// 8: a win saves energon, opens the next mission
	@Test
	public void winSavesEnergonAndOpensNextMission()
	{
		firstMission(40);
		win();
		assertFalse(shown("[Boss] Bonus") || shown("Boss PTS"));
		keys(32, 32);
		assertEquals("Visit Wheeljack's shop?", text("shop_prompt_text"));
		assertTrue(shown("shopprompt") && !shown("centerbox"));
		key(64);
		assertEquals("hub", scene());
		assertEquals("STREET CLASH", name());
		// 40 plus the 10 added in win() gives 50.
		assertEquals(50, new Inventory().energon);
		assertEquals(1, new Progress(app.resources).currentMission);
	}
	
	// rule: an upgrade needs the one before it in its pod's group
	@Test
	public void upgradesNeedThePreviousOfTheirGroup()
	{
		// before[i] is the item that item i needs, or -1 if none; for example, item 18 opens only
		// once item 10 is bought.
		int[] before = { -1, 0, 1, 2, 3, -1, 5, 6, -1, 8, -1, -1, 11, 12, 13, 14, -1, 16, 10 };
		for (int i = 0; i < 19; i++)
		{
			Items items = new Items();
			assertEquals(before[i] < 0, items.canAfford(i));
			if (before[i] >= 0)
			{
				items.buy(before[i]);
				assertTrue(items.canAfford(i));
			}
		}
	}
	
	// rule: five best in order, ties after, too low dropped
	@Test
	public void recordKeepsFiveBestInOrder()
	{
		Progress p = r().progress;
		for (int t : new int[] { 3500, 6000, 100, 4000 })
		{
			p.record(2, t);
		}
		// 100 is too low and dropped, and the new 4000 goes after the 4000 already held.
		assertArrayEquals(new int[] { 6000, 5000, 4000, 4000, 3500 }, p.scores[2]);
	}
	
	// rule: hub arrows stop at area ends
	@Test
	public void hubArrowsStopAtAreaBounds()
	{
		hub(13);
		// Four presses of 4 stop at THE GATE, so the lower arrows there offer only the right one.
		keys(2, 4, 4, 4);
		assertEquals("THE GATE", name());
		arrows("lower_arrows", false, true);
		keys(1, 4);
		arrows("higher_arrows", true, true);
		keys(2, 8, 8, 8);
		assertEquals("VIRUS LAIR", name());
		arrows("lower_arrows", true, false);
		keys(1, 8, 8);
		assertEquals("THE GATE", name());
		arrows("higher_arrows", true, false);
	}
}
