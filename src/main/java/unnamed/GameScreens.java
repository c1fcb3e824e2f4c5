/*
 * Holds the state the screens share: settings, inventory and progress read from per-user store
 * files, the credits text panel, and the running Level with a phase number. The resource index is
 * read from the classpath on the first lookup and kept in two static tables. Both startGame and
 * Level.restart go through setLevel then startLevel, which empties the app's scene stack before
 * showing the level intro. save writes all three stores in turn. The static helpers do 16.16
 * fixed-point arithmetic.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

// the game's state shared by the screens (manager.resources)
public final class GameScreens
{
	/**
	 * ids maps resource name to Integer id and files maps id to file name; both stay null until
	 * loadIndex runs.
	 */
	private static Hashtable ids, files;
	
	public GameApp app;
	public Settings settings;
	public Inventory inventory;
	public Progress progress;
	public InputBar input;
	public int introY = 320;
	public boolean hasSession = false;
	/**
	 * Starts at 1, the front end.
	 */
	private int phase = 1;
	private Level session;
	
	public GameScreens()
	{
		settings = new Settings();
		inventory = new Inventory();
		progress = new Progress(this);
		input = new InputBar();
	}
	
	// reads res/index.txt once: lines "ID NAME [FILE]"
	private static void loadIndex()
	{
		ids = new Hashtable();
		files = new Hashtable();
		try
		{
			InputStream in = GameScreens.class.getResourceAsStream("/res/index.txt");
			// The whole index is read at once; trimming each line below also drops a trailing \r.
			String[] lines = new String(in.readAllBytes(), "UTF-8").split("\n");
			in.close();
			for (int i = 0; i < lines.length; i++)
			{
				String[] p = lines[i].trim().split("\\s+");
				// Lines with fewer than two fields are skipped; the file is the third field or
				// else the name itself, and a repeated name or id keeps its last line.
				if (p.length > 1)
				{
					Integer id = Integer.valueOf(p[0]);
					ids.put(p[1], id);
					files.put(id, p.length > 2 ? p[2] : p[1]);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing index or a non-numeric id, keeps the entries read so
			// far, so later lookups give -1 or null.
			System.out.println("no resource index");
		}
	}
	
	public static int findResource(String name)
	{
		if (ids == null)
		{
			loadIndex();
		}
		Integer id = (Integer)ids.get(name);
		// -1 for a name not in the index.
		return id == null ? -1 : id.intValue();
	}
	
	public static String resourceFile(int id)
	{
		if (files == null)
		{
			loadIndex();
		}
		return (String)files.get(Integer.valueOf(id));
	}
	
	public static int toFixed(int v)
	{
		// E.g. 3 becomes 196608, that is 3.0.
		return v << 16;
	}
	
	public static int toPixels(int v)
	{
		// The arithmetic shift floors, so fixed -0.5 gives -1.
		return v >> 16;
	}
	
	public static int scale(int a, int b)
	{
		// Multiplies two 16.16 values in a long so the product fits, e.g. 131072 (2.0) times 98304
		// (1.5) shifted right 16 gives 196608 (3.0).
		return (int)(((long)a * b) >> 16);
	}
	
	// v per second as fixed point per ms
	public static int scale(int v)
	{
		// E.g. 100 gives 6553600 / 1000 = 6553, about 0.1 per ms; v must stay below 32768 in size
		// for the shift to fit in an int.
		return (v << 16) / 1000;
	}
	
	public static int scroll(int n)
	{
		return n;
	}
	
	private static File file(String store)
	{
		// Each store is a file in the .unnamed folder under the user's home.
		return new File(System.getProperty("user.home") + "/.unnamed/" + store);
	}
	
	// the saved store, or null when there is none
	static DataInputStream load(String store) throws IOException
	{
		File f = file(store);
		return f.exists() ? new DataInputStream(new FileInputStream(f)) : null;
	}
	
	static DataOutputStream store(String store) throws IOException
	{
		File f = file(store);
		// Creates the folder on the first save; the stream replaces the whole file.
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}
	
	public final int getPhase()
	{
		return phase;
	}
	
	public final void setPhase(int n)
	{
		phase = n;
	}
	
	// 0 starting a game, 1 front end, 2 leaving a level (drops it), 3 in a level
	public final void goTo(int n)
	{
		phase = n;
		if (n == 2)
		{
			session = null;
		}
	}
	
	public final Progress getProgress()
	{
		return progress;
	}
	
	public final Level getSession()
	{
		return session;
	}
	
	public final Level currentLevel()
	{
		return session;
	}
	
	public final void setLevel(int mission)
	{
		// A new Level, so stats, time and wait all start from zero.
		session = new Level(this, mission);
	}
	
	// clears the menus and shows the level's GET READY!
	public final void startLevel()
	{
		phase = 3;
		// Clears the scene stack and the current and pending scenes, so no menu is left to return
		// to.
		app.sceneStack.removeAllElements();
		app.currentScene = null;
		app.pendingScene = null;
		// Level.update counts this 2000 ms down, then opens the mission's opening dialogue chapter
		// if there is one, or else the game.
		session.phase = 1;
		session.wait = 2000;
		app.setState("levelintro");
	}
	
	public final void startGame()
	{
		setLevel(0);
		startLevel();
	}
	
	public final void update(int elapsed)
	{
		if (session != null)
		{
			session.update(elapsed);
		}
	}
	
	public final void save()
	{
		settings.save();
		inventory.save();
		progress.save();
	}
	
	public final int languageCount()
	{
		int n = 0;
		// Counts langN.txt entries from 0 and stops at the first gap, e.g. lang0, lang1 and lang3
		// give 2.
		while (findResource("lang" + n + ".txt") >= 0)
		{
			n++;
		}
		return n;
	}
	
	public final void prepareMenu()
	{
		input.resetInput();
	}
	
	public final void releaseMenu()
	{
		input.clearInput();
	}
	
	public final void playSound(int id)
	{
		if (settings.sound)
		{
			Device.play(id);
		}
	}
	
	public final void stopSound()
	{
		Device.stop();
	}
	
	public final void pauseMusic()
	{
		Device.pause();
	}
	
	public final void vibrate()
	{
		if (settings.vibration)
		{
			Device.vibrate(200);
		}
	}
}
