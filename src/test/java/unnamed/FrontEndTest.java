/*
 * Plays the program from its first frame through the intro, sound prompt and main menu, and checks
 * each front-end screen by scene name, widget text and focus. A new Settings, Inventory or
 * Progress is built to check what was stored rather than what the app holds in memory.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// the start-up and the front end, driven from the program's start
public class FrontEndTest extends AppTest
{
	private String label(String button)
	{
		// A button's label is the text of its first child.
		return ((Widget)widget(button).children.elementAt(0)).text.toString();
	}
	
	@Test
	public void introShowsTheLanguageRulesThenTheSoundPrompt()
	{
		// Set before the first step; stop clears it again after each test.
		System.setProperty("Force-Locale", "de");
		run(100);
		assertEquals("intro", scene());
		assertEquals(4, widget("t3subtitle").frame);
		assertTrue(widget("three").visible);
		assertFalse(widget("teeem").visible);
		run(11500);
		assertEquals("intro", scene());
		// The switch to the sound prompt falls between 11.6 s and 12.6 s after start.
		run(1000);
		assertEquals("soundprompt", scene());
	}
	
	@Test
	public void soundPromptChoiceIsSavedAndTheMenuFollows()
	{
		run(12500);
		key(64);
		assertEquals("frontend", scene());
		assertFalse(new Settings().sound);
	}
	
	@Test
	public void mainMenuButtonsOpenTheirScreens()
	{
		toMenu();
		assertTrue(new Settings().sound);
		assertEquals("MAIN MENU", text("title"));
		assertEquals("PLAY", label("newgame_btn"));
		assertEquals("newgame_btn", focused());
		keys(2, 16);
		assertEquals("options", scene());
		keys(64, 2, 16);
		assertEquals("credits", scene());
		keys(64, 2, 16);
		assertEquals("highscores", scene());
		keys(64, 1, 1, 1);
		assertEquals("newgame_btn", focused());
		// With a mission already reached, the same button leads to the hub instead of the story
		// intro seen in newGameStartsTheStory.
		app.resources.progress.currentMission = 2;
		key(16);
		assertEquals("hub", scene());
	}
	
	@Test
	public void newGameStartsTheStory()
	{
		toMenu();
		key(16);
		assertEquals("story_intro", scene());
		assertEquals(0, app.resources.progress.currentMission);
	}
	
	@Test
	public void exitPromptExitsOrHides()
	{
		toMenu();
		key(64);
		assertTrue(widget("exitprompt").visible);
		key(64);
		assertFalse(widget("exitprompt").visible);
		// Only confirming the prompt clears Launcher.running.
		assertTrue(Launcher.running);
		keys(64, 32);
		assertFalse(Launcher.running);
	}
	
	@Test
	public void optionsToggleSaveAndReset()
	{
		toMenu();
		keys(2, 16, 16);
		assertEquals("SOUND OFF", text("SOUND"));
		assertFalse(new Settings().sound);
		key(16);
		// Device.last records the latest sound or vibration call, so each re-enabling is seen to
		// trigger it.
		assertEquals("play sound 386", Device.last);
		keys(2, 16);
		assertEquals("VIBRATION OFF", text("VIBRATION"));
		assertFalse(new Settings().vibration);
		key(16);
		assertEquals("vibrate 200 ms", Device.last);
		// Money, a bought item and vibration off are set first so the reset can be seen to undo
		// all three.
		app.resources.inventory.energon = 500;
		app.resources.inventory.items.buy(0);
		app.resources.settings.vibration = false;
		keys(2, 2, 16);
		assertTrue(widget("resetprompt").visible);
		key(32);
		assertFalse(widget("resetprompt").visible);
		Inventory saved = new Inventory();
		assertEquals(0, saved.energon);
		assertFalse(saved.items.purchased[0]);
		assertTrue(new Settings().vibration);
		assertEquals("VIBRATION ON", text("VIBRATION"));
		key(64);
		assertEquals("frontend", scene());
	}
	
	@Test
	public void languageIsSetSavedAndShownLater()
	{
		toMenu();
		keys(2, 16, 2, 2, 16);
		assertEquals("language", scene());
		key(64);
		assertEquals("options", scene());
		assertEquals(0, new Settings().language);
		keys(16, 2, 2, 2, 16);
		assertEquals("options", scene());
		// Index 3 turns the texts German, and the menu title follows once back.
		assertEquals(3, new Settings().language);
		assertEquals("OPTIONEN", text("OPTIONS"));
		key(64);
		assertEquals("HAUPTMENÜ", text("title"));
	}
	
	@Test
	public void creditsShowLinesScrollAndGoBack()
	{
		toMenu();
		keys(2, 2, 16);
		InputBar panel = app.resources.input;
		assertEquals("CREDITS", panel.lines.elementAt(0));
		key(2);
		// Scrolling moves top down; the way back is clamped so it ends exactly at 0.
		assertTrue(panel.top > 0);
		key(1);
		assertEquals(0, panel.top);
		key(64);
		assertEquals("frontend", scene());
	}
	
	@Test
	public void highScoresBrowseAndReset()
	{
		// Recorded and saved before the menu so the score screen reads 7777 as the first mission's
		// top entry.
		app.resources.progress.record(0, 7777);
		app.resources.progress.save();
		toMenu();
		keys(2, 2, 2, 16);
		Widget group = widget("Scores group 1");
		Widget first = (Widget)((Widget)group.childMap.get("scores")).children.elementAt(0);
		assertEquals("1. 7777", first.text.toString());
		assertEquals("FIRST PATROL", text("LEVEL NAME"));
		assertTrue(widget("arrow_l").hidden);
		for (int i = 0; i < 14; i++)
		{
			key(8);
		}
		assertTrue(widget("arrow_r").hidden);
		assertFalse(widget("arrow_l").hidden);
		assertEquals("THE TOWER", ((Widget)((Widget)widget("Scores group 2").childMap.get("level mask")).childMap.get("LEVEL NAME")).text.toString());
		for (int i = 0; i < 13; i++)
		{
			key(4);
		}
		keys(32, 64);
		assertEquals("1. 7777", first.text.toString());
		keys(32, 32);
		// The first reset prompt is cancelled, the second confirmed, bringing back the default top
		// score 5000, (5 - 0) * 1000 from Progress.defaults, also in the store.
		assertEquals("1. 5000", first.text.toString());
		assertEquals(5000, new Progress(app.resources).scores[0][0]);
	}
	
	@Test
	public void sceneCommandsOfTheManager()
	{
		toMenu();
		app.runCommand(app.currentScene, null, "set options");
		// A "set" change needs loop steps before the scene name changes, while "back frontend"
		// below takes effect at once.
		run(400);
		assertEquals("options", scene());
		app.runCommand(app.currentScene, null, "toggle resetprompt");
		assertTrue(widget("resetprompt").visible);
		// Commands joined by commas run in order: the focus moves, then the prompt toggles off.
		app.runCommand(app.currentScene, null, "select reset_btn,toggle resetprompt");
		assertEquals("reset_btn", focused());
		assertFalse(widget("resetprompt").visible);
		app.runCommand(app.currentScene, null, "activate");
		assertTrue(widget("resetprompt").visible);
		app.runCommand(app.currentScene, widget("resetprompt"), "scroll_x 12");
		assertEquals(12, widget("resetprompt").scrollX);
		app.runCommand(app.currentScene, null, "set credits");
		run(400);
		app.runCommand(app.currentScene, null, "back");
		run(400);
		assertEquals("options", scene());
		app.runCommand(app.currentScene, null, "set credits");
		run(400);
		app.runCommand(app.currentScene, null, "back frontend");
		assertEquals("frontend", scene());
	}
}
