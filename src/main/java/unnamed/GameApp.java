/*
 * Builds each screen by name and drives the game's main loop. createScene maps a scene name to a
 * screen instance, giving intro and frontend their extra setup, and hands unknown names to the
 * parent manager. step applies any pending scene change, then updates the scenes and the shared
 * resources; exit resets to the menu state.
 */
package unnamed;

import java.awt.image.BufferedImage;

// the game's screen manager: creates the screens and runs a step of the loop
public final class GameApp extends ScreenManager
{
	public boolean restartRequested;
	
	public GameApp(int width, int height)
	{
		super(new GameScreens(), width, height);
		resources.app = this;
		resources.settings.apply();
	}
	
	public BaseScreen createScene(String name)
	{
		if (name.equals("intro"))
		{
			IntroScreen intro = new IntroScreen(this);
			intro.addIntroBackgrounds();
			return intro;
		}
		if (name.equals("frontend"))
		{
			MainMenuScreen menu = new MainMenuScreen(this);
			menu.loadFonts();
			return menu;
		}
		// The position in this list picks the case below; indexOf gives -1 for an unlisted name,
		// which matches no case and falls through to the parent.
		String[] names = { "soundprompt", "language", "options", "highscores", "credits", "story_intro", "pause", "hub", "levelintro", "dialogue", "results", "returnToShop", "ingame" };
		switch (java.util.Arrays.asList(names).indexOf(name))
		{
			case 0: return new SoundPromptMenu(this);
			case 1: return new LanguageScreen(this);
			case 2: return new OptionsMenu(this);
			case 3: return new LevelSelectScreen(this);
			case 4: return new CreditsScreen(this);
			case 5: return new StoryIntroMenu(this);
			case 6: return new PauseMenu(this);
			case 7: return new MissionSelectScreen(this);
			case 8: return new LevelIntroScreen(this);
			case 9: return new DialogueScreen(this);
			case 10: return new RoundResultsScreen(this);
			case 11: return new ItemShopMenu(this);
			case 12: return new PlayScreen(this);
		}
		return super.createScene(name);
	}
	
	// one step of the loop: the pending scene, the current scene, the running level
	public final void step(int elapsed)
	{
		// A scene change waits while busy is set and is retried on a later step.
		if (pendingState != null && !busy)
		{
			applyPendingScene();
		}
		update(elapsed);
		resources.update(elapsed);
	}
	
	// leaves the level for the main menu
	public final void exit()
	{
		resources.setPhase(1);
		sceneStack.removeAllElements();
		currentScene = null;
		setState("frontend");
	}
	
	public static FontInfo flipHorizontal(FontInfo image)
	{
		return flip(image, true);
	}
	
	public static FontInfo flipVertical(FontInfo image)
	{
		return flip(image, false);
	}
	
	private static FontInfo flip(FontInfo image, boolean horizontal)
	{
		BufferedImage src = image.image;
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// Each pixel is written to its mirrored spot: with w = 4, x = 0 lands at 3; a
				// vertical flip maps y the same way with h, and the source image is left
				// unchanged.
				img.setRGB(horizontal ? w - 1 - x : x, horizontal ? y : h - 1 - y, src.getRGB(x, y));
			}
		}
		return new FontInfo(img);
	}
}
