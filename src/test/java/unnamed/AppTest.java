package unnamed;

import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// drives GameApp as Launcher joins it, headless, with the saved data in a temporary folder
public abstract class AppTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	protected GameApp app;
	private BufferedImage screen = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
	
	@Before
	public void start()
	{
		// This is set before GameApp exists, so saved settings and progress go to the temporary
		// folder.
		System.setProperty("user.home", home.getRoot().getPath());
		Launcher.running = true;
		app = new GameApp(240, 320);
		app.setState("intro");
	}
	
	@After
	public void stop()
	{
		// Some tests force a locale, and it must not carry into the next test.
		System.clearProperty("Force-Locale");
	}
	
	// steps of the loop, each drawn
	protected void run(int ms)
	{
		// The loop moves in 33 ms steps and rounds up: run(100) steps four times, 132 ms.
		for (; ms > 0; ms -= 33)
		{
			app.step(33);
			app.render(new Graphics(screen.createGraphics()));
		}
	}
	
	// a press and a release, then time for the scene to change
	protected void key(int code)
	{
		// Action 0 comes first, then action 1; bound soft key commands run on the 1.
		app.onKeyEvent(new KeyEvent(code, 0));
		run(33);
		app.onKeyEvent(new KeyEvent(code, 1));
		run(400);
	}
	
	protected void keys(int... codes)
	{
		for (int i = 0; i < codes.length; i++)
		{
			key(codes[i]);
		}
	}
	
	// from the start to the main menu, with sound on
	protected void toMenu()
	{
		// The intro and the sound prompt take this long. Key 16 at the prompt leaves sound on.
		run(12500);
		key(16);
	}
	
	protected String scene()
	{
		return app.currentScene.name;
	}
	
	protected Widget widget(String key)
	{
		return (Widget)app.currentScene.widgetMap.get(key);
	}
	
	protected String text(String key)
	{
		return widget(key).text.toString();
	}
	
	protected String focused()
	{
		return app.currentScene.focused.key;
	}
}
