/*
 * Owns the scene on screen, a stack of scenes beneath it and a cache of images, sprite sheets and
 * fonts shared by all scenes. Scenes are built from binary files: loadProperties first reads a
 * table of named, typed default properties, and loadScene then reads widget trees whose nodes
 * override those defaults by table index and load their assets. Switching takes two steps:
 * showScene, applyPendingScene and popScene pause the current scene and record a pendingScene, and
 * update swaps it in once the current scene reports mode 1. Input events go to the current scene,
 * and runCommand interprets comma-separated command strings from widgets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class ScreenManager implements Renderable
{
	/**
	 * Moves from f toward to by the part of the difference that GameScreens.scale returns for t.
	 */
	public static int interpolate(int f, int to, int t)
	{
		return f + GameScreens.scale(to - f, t);
	}
	
	// Reads a variable-length integer stored in 7-bit groups, lowest group first
	private static int readVarInt(DataInputStream dis)
	{
		int val = 0;
		int shift = 0;
		byte b = 0;
		try
		{
			// Each byte with the high bit set adds its low 7 bits and continues: for 0x96 0x01,
			// 0x16 (22) is taken, then 0x01 << 7 adds 128, giving 150.
			while (((b = dis.readByte()) & 0x80) != 0)
			{
				val |= (b & 0x7F) << shift;
				shift += 7;
			}
		}
		catch (IOException ex)
		{
			// Read errors are printed, not thrown, so callers get a value back even from a short
			// stream.
			ex.printStackTrace();
		}
		// The last byte is shifted in whole: the five bytes 0xFF 0xFF 0xFF 0xFF 0x0F give
		// 0x0FFFFFFF | 0xF0000000 = -1, the end marker readElement looks for.
		val |= (b << shift);
		return val;
	}
	
	/**
	 * Keyed by widget name; holds CacheEntry values for images and fonts and SpriteSheet objects
	 * for sprite widgets, and is recreated each time loadProperties runs.
	 */
	public Hashtable imageCache;
	
	public int mode;
	public int offsetX, offsetY;
	/**
	 * currentScene receives input and draws on top; pendingScene waits for update to make it
	 * current.
	 */
	public BaseScreen currentScene, pendingScene;
	/**
	 * Scenes under the current one; render draws those flagged drawBehind.
	 */
	public Stack sceneStack;
	public GameScreens resources;
	/**
	 * Scene name waiting to be loaded by applyPendingScene.
	 */
	public String pendingState;
	public FontInfo theme;
	public boolean busy = false;
	public int screenWidth, screenHeight;
	
	/**
	 * Prototype table from loadProperties: each entry gives a property's name, type and default
	 * value, and its position is the index widget records use to override it.
	 */
	private Property[] properties;
	
	private static Property readProperty(DataInputStream dis, String key, String type)
	{
		Property p = null;
		try
		{
			// The type name decides how many bytes follow, so a wrong type name misaligns
			// everything read after it.
			if (type.compareTo("string") == 0)
			{
				p = new Property(key, dis.readUTF().intern());
			}
			else if (type.compareTo("byte") == 0)
			{
				p = new Property(key, dis.readByte());
			}
			else if (type.compareTo("short") == 0)
			{
				p = new Property(key, dis.readShort());
			}
			else if (type.compareTo("int") == 0)
			{
				p = new Property(key, dis.readInt());
			}
			else if (type.compareTo("long") == 0)
			{
				// long values are skipped
				dis.readLong();
				// Property(key) carries no value, but the 8 bytes are still read so the stream
				// stays aligned.
				p = new Property(key);
			}
			else if (type.compareTo("number") == 0)
			{
				p = new Property(key, readVarInt(dis));
			}
			else if (type.compareTo("boolean") == 0 || type.compareTo("bool") == 0)
			{
				p = new Property(key, dis.readBoolean());
			}
			else
			{
				// An unknown type consumes no bytes and gets an empty string.
				p = new Property(key, "");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		p.type = type;
		return p;
	}
	
	public ScreenManager(GameScreens resources, int screenWidth, int screenHeight)
	{
		this.resources = resources;
		sceneStack = new Stack();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Loading here means the table and cache exist before any loadScene call.
		loadProperties();
	}
	
	public final void loadProperties()
	{
		imageCache = new Hashtable(20);
		try
		{
			// Layout: a varint count of type names, the names, a varint count of properties, then
			// for each property a name, a one-byte index into the type names and a default value
			// of that type.
			FileBuffer bcache = new FileBuffer(192);
			DataInputStream dis = new DataInputStream(bcache);
			int i;
			int numDecl = readVarInt(dis);
			String[] decl = new String[numDecl];
			for (i = 0; i < numDecl; i++)
			{
				decl[i] = dis.readUTF().intern();
			}
			byte typeIndex;
			int numProps = readVarInt(dis);
			this.properties = new Property[numProps];
			for (i = 0; i < numProps; i++)
			{
				String key = dis.readUTF().intern();
				// Read as a signed byte, so only type names 0..127 can be referenced.
				typeIndex = dis.readByte();
				this.properties[i] = readProperty(dis, key, decl[typeIndex]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Subclasses can override this to return a scene class for the name; this version always
	 * returns a plain BaseScreen.
	 */
	public BaseScreen createScene(String name)
	{
		return new BaseScreen(this);
	}
	
	public final BaseScreen loadScene(String name)
	{
		// init runs before any widget is read, and the screen size is copied after it.
		BaseScreen scene = this.createScene(name);
		scene.name = name;
		scene.init();
		scene.screenWidth = this.screenWidth;
		scene.screenHeight = this.screenHeight;
		DataInputStream dis;
		Vector widgets = new Vector();
		// The scene file is name + ".bin": width, height, a count of root widgets, then each root
		// tree.
		int id = GameScreens.findResource(name + ".bin");
		try
		{
			FileBuffer bcache = new FileBuffer(id);
			dis = new DataInputStream(bcache);
			scene.width = readVarInt(dis);
			scene.height = readVarInt(dis);
			int numRoot = readVarInt(dis);
			for (int i = 0; i < numRoot; i++)
			{
				Widget w = readElement(dis, scene, this.properties, null);
				widgets.addElement(w);
			}
			scene.widgets = new Widget[widgets.size()];
			// Widgets are initialized only after the whole file has been read, roots in file
			// order.
			for (int i = 0; i < widgets.size(); i++)
			{
				Widget w = (Widget)widgets.elementAt(i);
				w.initialize();
				scene.widgets[i] = w;
			}
			scene.finishLoad();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (scene.focused != null)
		{
			scene.focused.focus();
		}
		return scene;
	}
	
	private Widget readElement(DataInputStream dis, BaseScreen menu, Property[] properties, Widget container)
	{
		// Every widget starts with all defaults from the table before its own overrides are
		// applied.
		Widget w = new Widget("");
		w.screen = menu;
		w.parent = container;
		for (int i = 0; i < properties.length; i++)
		{
			w.addProperty(properties[i]);
		}
		int index;
		// Overrides are table indexes ended by -1; each value is read with the type of the entry
		// it overrides.
		while ((index = readVarInt(dis)) != -1)
		{
			Property proto = properties[index];
			Property p = readProperty(dis, proto.name, proto.type);
			w.addProperty(p);
		}
		// An unnamed widget gets type -1, so the switch below loads no asset for it.
		if (w.name.length() == 0)
		{
			w.type = -1;
		}
		switch (w.type)
		{
			case 0:
				// Lookup order: the shared cache, then the scene's localImages, then name.png,
				// which is stored in the shared cache only.
				if (this.imageCache.containsKey(w.name))
				{
					w.image = ((CacheEntry)this.imageCache.get(w.name)).image;
				}
				else if (menu.localImages.containsKey(w.name))
				{
					w.image = ((CacheEntry)menu.localImages.get(w.name)).image;
				}
				else
				{
					int imgId = GameScreens.findResource(w.name + ".png");
					System.out.println("loading image : " + w.name + " returned : " + imgId);
					w.image = FileBuffer.loadImage(imgId);
					this.imageCache.put(w.name, new CacheEntry(w.image));
				}
				break;
			case 1:
			case 5:
				// Sprite types 1 and 5 build a sheet from name.png and name.pck and cache the
				// sheet object itself.
				if (this.imageCache.containsKey(w.name))
				{
					w.sprite = (SpriteSheet)this.imageCache.get(w.name);
				}
				else
				{
					int imgId = GameScreens.findResource(w.name + ".png");
					int pckId = GameScreens.findResource(w.name + ".pck");
					System.out.println("loading image : " + w.name);
					System.out.println("PNG : " + imgId + " PCK : " + pckId);
					w.sprite = new SpriteSheet(imgId, pckId);
					this.imageCache.put(w.name, w.sprite);
				}
				break;
			case 2:
			case 3:
			case 4:
				if (this.imageCache.containsKey(w.name))
				{
					w.font = ((CacheEntry)this.imageCache.get(w.name)).font;
				}
				else
				{
					// On failure the widget is left without a font and nothing is cached, so the
					// next widget with that name tries again.
					try
					{
						int imgId = GameScreens.findResource(w.name + ".png");
						int fontId = GameScreens.findResource(w.name + ".rff");
						byte[] rff = FileBuffer.readBytes(fontId);
						w.image = FileBuffer.loadImage(imgId);
						w.font = new Font(ImageDecoder.decode(w.image, rff));
						this.imageCache.put(w.name, new CacheEntry(w.font, w.image));
					}
					catch (Exception ex)
					{
						System.out.println("error in menu " + menu.name);
						System.out.println("with image " + w.name);
					}
				}
				break;
		}
		// The child count follows the widget's own properties, and children are read depth-first
		// in file order.
		int numWidgets = readVarInt(dis);
		for (int i = 0; i < numWidgets; i++)
		{
			Widget w2 = this.readElement(dis, menu, properties, w);
			w.childList.addElement(w2);
			// Both children with a duplicate key stay in childList, but childMap keeps only the
			// later one.
			w.childMap.put(w2.key, w2);
		}
		// Registration runs after the children have returned, so a child is registered before its
		// parent, and the first widget finished with a key keeps it.
		if (!menu.widgetMap.containsKey(w.key))
		{
			menu.widgetMap.put(w.key, w);
		}
		// the first selectable widget whose whole parent chain is visible gets the focus
		if ((w.type == 5) && (menu.focused == null))
		{
			boolean vis = w.visible;
			Widget parent = w.parent;
			while (parent != null)
			{
				if (!parent.visible)
				{
					vis = false;
					break;
				}
				parent = parent.parent;
			}
			if (vis)
			{
				menu.focused = w;
				w.focus();
			}
		}
		return w;
	}
	
	public final void applyPendingScene()
	{
		// The scene is loaded at once, even if an earlier switch is still waiting.
		BaseScreen scene = this.loadScene(this.pendingState);
		// With a scene on screen, the new one waits in pendingScene until update swaps it in;
		// otherwise it is shown at once.
		if (currentScene != null)
		{
			this.sceneStack.push(currentScene);
			this.pendingScene = scene;
			currentScene.pause();
		}
		else
		{
			this.showScene(scene);
		}
		this.pendingState = null;
	}
	
	public final void setState(String name)
	{
		// "ingame" loads right away; any other name only waits in pendingState while the current
		// scene is made inactive and put in mode 2.
		if (name.equals("ingame"))
		{
			this.pendingState = name;
			this.applyPendingScene();
		}
		else
		{
			this.pendingState = name;
			this.busy = false;
			if (currentScene != null)
			{
				currentScene.active = false;
				currentScene.mode = 2;
			}
		}
	}
	
	public final void showScene(BaseScreen menu)
	{
		System.out.println("Setting " + menu.name);
		// Same two-step switch: the current scene is paused and stacked, and update later makes
		// menu current.
		if (currentScene != null)
		{
			this.currentScene.pause();
			this.sceneStack.push(currentScene);
			pendingScene = menu;
			return;
		}
		this.currentScene = menu;
		this.currentScene.onEnter();
		this.currentScene.resume();
	}
	
	public final void popScene()
	{
		// Does nothing on an empty stack; otherwise the popped scene becomes current through
		// update, and the leaving scene is flagged drawBehind.
		if (this.sceneStack.size() > 0)
		{
			this.currentScene.leave();
			pendingScene = (BaseScreen)this.sceneStack.pop();
			this.currentScene.drawBehind = true;
			this.currentScene.pause();
		}
	}
	
	public final void update(int elapsed)
	{
		boolean bActive = true;
		if (this.currentScene != null)
		{
			BaseScreen scene = this.currentScene;
			// The scene is updated first, so a mode change it makes in this update takes effect in
			// the same call.
			scene.update(elapsed);
			// the pending scene takes over once the current one reports mode 1
			if (scene.mode == 1)
				bActive = true;
			else
				bActive = false;
			if ((pendingScene != null) && (bActive))
			{
				// onEnter runs before resume, the same order as the direct path in showScene.
				this.currentScene = pendingScene;
				this.currentScene.onEnter();
				this.currentScene.resume();
				pendingScene = null;
			}
		}
	}
	
	public void render(Graphics g)
	{
		// Index 0 is the oldest scene, so stacked scenes draw bottom to top, with the current
		// scene last and on top.
		for (int i = 0; i < this.sceneStack.size(); i++)
		{
			BaseScreen menu = (BaseScreen)this.sceneStack.elementAt(i);
			if (menu.drawBehind)
			{
				menu.draw(g, 0, 0, 0xFF);
			}
		}
		if (currentScene != null)
		{
			currentScene.draw(g, 0, 0, 0xFF);
		}
	}
	
	
	public final void onKeyEvent(KeyEvent event)
	{
		if (currentScene != null)
		{
			// The scene's return value is ignored.
			currentScene.onKeyEvent(event);
		}
	}
	
	public final void onPointerEvent(CommandEvent event)
	{
		if (currentScene != null)
		{
			currentScene.onPointerEvent(event);
		}
	}
	
	public final boolean runCommand(BaseScreen menu, Widget parent, String command)
	{
		boolean consume = false;
		// count the comma separated commands
		int index = command.indexOf(',');
		int count = 1;
		while (index > 0 && index < command.length() - 1)
		{
			index = command.indexOf(',', index + 1);
			count++;
		}
		String[] commands = new String[count];
		int start = 0;
		int end = command.indexOf(',');
		if (end == -1)
		{
			end = command.length();
		}
		for (int c = 0; c < count; c++)
		{
			commands[c] = command.substring(start, end);
			start = end + 1;
			end = command.indexOf(',', start);
			if (end == -1)
			{
				end = command.length();
			}
		}
		for (int c = 0; c < count; c++)
		{
			String command2 = commands[c];
			// The scene gets first refusal on each command; only commands it does not handle reach
			// the built-ins below.
			if (menu.onCommand(parent, command2))
			{
				consume = true;
			}
			else if (command2.compareTo("play") == 0)
			{
				// play and exit return true at once, skipping any commands after them.
				return true;
			}
			else if (command2.compareTo("exit") == 0)
			{
				return true;
			}
			else if (command2.startsWith("back"))
			{
				// "back NAME" (NAME starts at position 5) unwinds the stack, calling leave on each
				// scene, until the current scene has that name or the stack runs out, then resumes
				// it directly without pendingScene; a bare "back" uses popScene.
				if (command2.length() > 5)
				{
					String name = command2.substring(5);
					while (this.sceneStack.size() > 0 && this.currentScene.name.compareTo(name) != 0)
					{
						this.currentScene.leave();
						this.currentScene = (BaseScreen)this.sceneStack.pop();
					}
					this.currentScene.resume();
				}
				else
				{
					this.popScene();
				}
				consume = true;
			}
			else if (command2.startsWith("set "))
			{
				// Loads the named scene and shows it through the two-step switch.
				this.showScene(this.loadScene(command2.substring(4)));
				consume = true;
			}
			else if (command2.startsWith("toggle "))
			{
				String key = command2.substring(7);
				Widget w = (Widget)menu.widgetMap.get(key);
				if (w != null)
				{
					// Toggling reads the hidden flag, not visible.
					if (w.hidden)
					{
						w.show();
					}
					else
					{
						w.hide();
					}
				}
				consume = true;
			}
			else if (command2.startsWith("select "))
			{
				String key = command2.substring(7);
				Widget w = (Widget)menu.widgetMap.get(key);
				if (w != null)
				{
					// previous records the old focus; menu.focused must be non-null here, and
					// select leaves consume unchanged.
					w.previous = menu.focused;
					menu.focused.unfocus();
					w.focus();
					menu.focused = w;
					if (!w.visible)
					{
						menu.ensureVisible(w);
					}
				}
			}
			else if (command2.compareTo("activate") == 0)
			{
				// Runs the focused widget's own command with that widget as parent; the result is
				// dropped and consume is unchanged.
				runCommand(menu, menu.focused, menu.focused.command);
			}
			else if (command2.startsWith("scroll_x "))
			{
				// parseInt throws NumberFormatException for a non-numeric suffix.
				int num = Integer.parseInt(command2.substring(9));
				parent.scrollX = GameScreens.scroll(num);
			}
			else if (command2.startsWith("scroll_y "))
			{
				parent.scrollY = GameScreens.scroll(Integer.parseInt(command2.substring(9)));
			}
		}
		return consume;
	}
	
	public final void preloadImage(String name)
	{
		int id;
		// Loads only for a non-negative resource id; an entry with the same name is replaced, and
		// type 0 widgets with that name then reuse it from the cache.
		if ((id = GameScreens.findResource(name + ".png")) >= 0)
		{
			this.imageCache.put(name, new CacheEntry(FileBuffer.loadImage(id)));
		}
	}
}
