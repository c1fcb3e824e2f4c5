package unnamed;

import java.util.Hashtable;

// base of the screens: soft keys, hooks and widget helpers
public class BaseScene extends BaseScreen implements Renderable
{
	/**
	 * Bound once, after the base constructor ran. If widgetMap later gets a new table, this field
	 * still holds the old one.
	 */
	public Hashtable widgets = widgetMap;
	public Hashtable cache = localImages;
	public boolean autoFocus, needsRefresh;
	private int leftIcon = 11, rightIcon = 11;
	/**
	 * "none" is the empty command: run() skips it and reports the key or press as not handled.
	 */
	private String leftCommand = "none", rightCommand = "none", backCommand = "none";
	// false: the bindings answer presses on the icons only
	private boolean keysBound;
	private SpriteSheet softkeys;
	
	public BaseScene(ScreenManager manager)
	{
		super(manager);
	}
	
	public void init()
	{
		setupWidgets();
	}
	
	/**
	 * init() reaches the base init only through here, so an override must call
	 * super.setupWidgets(). The soft key sheet is loaded once and then shared through the
	 * manager's image cache.
	 */
	public void setupWidgets()
	{
		super.init();
		softkeys = (SpriteSheet)manager.imageCache.get("softkeys");
		if (softkeys == null)
		{
			softkeys = new SpriteSheet(GameScreens.findResource("softkeys.png"), GameScreens.findResource("softkeys.pck"));
			manager.imageCache.put("softkeys", softkeys);
		}
	}
	
	public void onEnter()
	{
		// Focus moves to the first widget only when nothing is focused yet, and before the base
		// sees the entry.
		if (autoFocus && focused == null)
		{
			moveFocus(1);
		}
		super.onEnter();
	}
	
	// soft key icons: frames of the sprite softkeys, 11 = none
	public void setOptions(int left, int right)
	{
		leftIcon = left;
		rightIcon = right;
	}
	
	// commands of the soft keys (32, 64) and back (524288), for keys and icons
	public void bindKeys(String left, String right, String back)
	{
		// registerAction clears keysBound, so the flag must be set after that call.
		registerAction(left, right, back);
		keysBound = true;
	}
	
	public void setNavigation(String left, String right, String back)
	{
		bindKeys(left, right, back);
	}
	
	// the same, for presses on the icons only
	public void registerAction(String left, String right, String back)
	{
		leftCommand = left;
		rightCommand = right;
		backCommand = back;
		keysBound = false;
	}
	
	private boolean run(String command)
	{
		if (command.equals("none"))
		{
			return false;
		}
		manager.runCommand(this, focused, command);
		return true;
	}
	
	public boolean onKeyEvent(KeyEvent evt)
	{
		return handleKey(evt);
	}
	
	public boolean handleKey(KeyEvent evt)
	{
		// Commands run only on action 1; other actions and other keys go to the base. A bound key
		// whose command is "none" returns false without reaching the base.
		if (keysBound && evt.action == 1)
		{
			String command = evt.keyCode == 32 ? leftCommand : evt.keyCode == 64 ? rightCommand : evt.keyCode == 524288 ? backCommand : null;
			if (command != null)
			{
				return run(command);
			}
		}
		return super.onKeyEvent(evt);
	}
	
	public boolean onCommand(Widget w, String command)
	{
		return handleAction(w, command);
	}
	
	// "show KEY" and "hide KEY" show or hide that widget
	public boolean handleAction(Widget w, String command)
	{
		// "show exitprompt" looks up "exitprompt". A key that is not in widgets falls through to
		// the base.
		if (command.startsWith("show ") && widgets.containsKey(command.substring(5)))
		{
			showWidget(command.substring(5));
			return true;
		}
		if (command.startsWith("hide ") && widgets.containsKey(command.substring(5)))
		{
			hideWidget(command.substring(5));
			return true;
		}
		return super.onCommand(w, command);
	}
	
	public void update(int elapsed)
	{
		onUpdate(elapsed);
	}
	
	public void onUpdate(int elapsed)
	{
		super.update(elapsed);
	}
	
	public void draw(Graphics g, int x, int y, int alpha)
	{
		paint(g, x, y, alpha);
	}
	
	public void render(Graphics g, int x, int y, int alpha)
	{
		draw(g, x, y, alpha);
	}
	
	// an opaque scene clears the screen, then the widgets and the soft key icons are drawn
	public void paint(Graphics g, int x, int y, int alpha)
	{
		// When needsRefresh is set, nothing is cleared first, and blocksInput reports false as
		// well.
		if (isOpaque())
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
		}
		super.draw(g, x, y, alpha);
		// Icons are drawn after the widgets, each 40x20 in a bottom corner. On 240x320 the left
		// one sits at (0,300) and the right one at (200,300).
		if (leftIcon != 11)
		{
			softkeys.draw(g, 0, leftIcon, 0, screenHeight - 20, 40, 20, 0);
		}
		if (rightIcon != 11)
		{
			softkeys.draw(g, 0, rightIcon, screenWidth - 40, screenHeight - 20, 40, 20, 0);
		}
	}
	
	public boolean onPointerEvent(CommandEvent evt)
	{
		return handleCommand(evt);
	}
	
	// a press on a soft key icon runs its command
	public boolean handleCommand(CommandEvent evt)
	{
		// The hit areas match the drawn icons. A press where the icon is 11 goes on to the base.
		if (evt.kind == 0 && evt.second >= screenHeight - 20)
		{
			if (evt.first < 40 && leftIcon != 11)
			{
				return run(leftCommand);
			}
			if (evt.first >= screenWidth - 40 && rightIcon != 11)
			{
				return run(rightCommand);
			}
		}
		return super.onPointerEvent(evt);
	}
	
	/**
	 * The key must be in widgets, since an unknown key gives a null widget.
	 */
	public void showWidget(String key)
	{
		showWidget((Widget)widgets.get(key));
	}
	
	public void show(String key)
	{
		showWidget(key);
	}
	
	public void showWidget(Widget w)
	{
		w.show();
	}
	
	public void hideWidget(String key)
	{
		((Widget)widgets.get(key)).hide();
	}
	
	public void hide(String key)
	{
		hideWidget(key);
	}
	
	public static void setFrame(Widget w, int frame)
	{
		w.frame = (short)frame;
	}
	
	// a disabled widget is hidden
	public static void setEnabled(Widget w, boolean enabled)
	{
		if (enabled)
		{
			w.show();
		}
		else
		{
			w.hide();
		}
	}
	
	// the main menu with the hub over it
	public void returnToHub()
	{
		// The stack and the current scene are cleared before the menu is shown, so nothing older
		// stays below it.
		manager.resources.goTo(1);
		manager.sceneStack.removeAllElements();
		manager.currentScene = null;
		manager.showScene(manager.loadScene("frontend"));
		manager.setState("hub");
	}
	
	public boolean isOpaque()
	{
		return !needsRefresh;
	}
	
	public boolean blocksInput()
	{
		return isOpaque();
	}
}
