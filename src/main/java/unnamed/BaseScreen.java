/*
 * Holds one scene's widget tree, runs its entering/steady/leaving timer and turns key and pointer
 * input into widget commands. update moves mode to steady once 150 ms have passed outside it.
 * moveFocus and onPointerEvent both work over the same depth-first list of visible widgets built
 * by shownWidgets. Commands found on widgets go to the manager's runCommand. Focus is kept in
 * focused, and every change unfocuses the old widget before focusing the new one.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// a scene loaded by the ScreenManager: its widgets, focus and transitions
public class BaseScreen implements Renderable
{
	public ScreenManager manager;
	public String name;
	public int width, height, screenWidth, screenHeight;
	public Widget[] widgets = new Widget[0];
	/**
	 * Emptied by init.
	 */
	public Hashtable widgetMap = new Hashtable();
	public Hashtable localImages = new Hashtable();
	public Widget focused;
	/**
	 * pause sets drawBehind and leave clears it.
	 */
	public boolean drawBehind, active;
	// 0 entering, 1 steady, 2 leaving
	public int mode;
	/**
	 * Milliseconds spent in the current non-steady mode, restarted at 0 when steady is reached.
	 */
	private int transition;
	
	public BaseScreen(ScreenManager manager)
	{
		this.manager = manager;
	}
	
	public void init()
	{
		widgetMap.clear();
		focused = null;
	}
	
	public void finishLoad()
	{
		mode = 0;
		transition = 0;
	}
	
	public void onEnter()
	{
		if (focused != null)
		{
			focused.focus();
		}
	}
	
	public void resume()
	{
		active = true;
		mode = 0;
	}
	
	public void pause()
	{
		active = false;
		mode = 2;
		drawBehind = true;
	}
	
	public void leave()
	{
		active = false;
		drawBehind = false;
	}
	
	public void update(int elapsed)
	{
		// Because of &&, time is only added while not steady; e.g. 100 ms then 60 ms gives 160,
		// which passes 150, so mode becomes 1 and the count restarts.
		if (mode != 1 && (transition += elapsed) >= 150)
		{
			transition = 0;
			mode = 1;
		}
		for (int i = 0; i < widgets.length; i++)
		{
			widgets[i].update(elapsed);
		}
	}
	
	/**
	 * Draws each top-level widget at offset (x, y).
	 */
	public void draw(Graphics g, int x, int y, int alpha)
	{
		for (int i = 0; i < widgets.length; i++)
		{
			widgets[i].draw(g, x, y);
		}
	}
	
	public void render(Graphics g)
	{
		draw(g, 0, 0, 0xFF);
	}
	
	// the shown widgets in drawing order
	private void collect(Widget w, Vector into)
	{
		if (w.visible)
		{
			into.addElement(w);
			for (int i = 0; i < w.childList.size(); i++)
			{
				collect((Widget)w.childList.elementAt(i), into);
			}
		}
	}
	
	private Vector shownWidgets()
	{
		Vector all = new Vector();
		for (int i = 0; i < widgets.length; i++)
		{
			collect(widgets[i], all);
		}
		return all;
	}
	
	// moves the focus by step among the shown selectable widgets
	public boolean moveFocus(int step)
	{
		Vector all = shownWidgets();
		Vector selectable = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			if (((Widget)all.elementAt(i)).type == 5)
			{
				selectable.addElement(all.elementAt(i));
			}
		}
		if (selectable.size() == 0)
		{
			return false;
		}
		// indexOf gives -1 when nothing or a non-selectable widget is focused, so step 1 picks the
		// first entry and step -1 clamps to it; the clamp stops at the ends without wrapping, e.g.
		// index 3 of 4 plus 1 stays 3.
		int i = Math.max(0, Math.min(selectable.indexOf(focused) + step, selectable.size() - 1));
		if (focused != null)
		{
			focused.unfocus();
		}
		focused = (Widget)selectable.elementAt(i);
		focused.focus();
		return true;
	}
	
	// navigation on release: up/down move the focus, left/right the arrows, fire the focused command
	public boolean onKeyEvent(KeyEvent evt)
	{
		// Only releases (action 1) are handled; presses are ignored.
		if (evt.action != 1)
		{
			return false;
		}
		int code = evt.keyCode;
		// Codes 1 and 2 are what Launcher gives for the up and down arrows.
		if (code == 1 || code == 2)
		{
			return moveFocus(code == 1 ? -1 : 1);
		}
		if (focused == null)
		{
			return false;
		}
		Widget target = focused;
		// Left (4) and right (8) act on the focused widget's child named arrow_l or arrow_r; a
		// missing or hidden arrow leaves the event unused.
		if (code == 4 || code == 8)
		{
			target = (Widget)focused.childMap.get(code == 4 ? "arrow_l" : "arrow_r");
			if (target == null || target.hidden)
			{
				return false;
			}
		}
		else if (code != 16)
		{
			// Any code other than 16, which Launcher gives for Enter and Space, is ignored; 16
			// fires the focused widget itself.
			return false;
		}
		// A widget with an empty command runs nothing and the event stays unused.
		if (target.command.length() == 0)
		{
			return false;
		}
		manager.runCommand(this, target, target.command);
		return true;
	}
	
	// focuses and runs the widget pressed
	public boolean onPointerEvent(CommandEvent evt)
	{
		// Only presses (kind 0) are handled.
		if (evt.kind != 0)
		{
			return false;
		}
		Vector all = shownWidgets();
		for (int i = all.size() - 1; i >= 0; i--)
		{
			Widget w = (Widget)all.elementAt(i);
			// The absolute position is the sum of x + dx and y + dy over the widget and every
			// parent.
			int ax = 0, ay = 0;
			for (Widget p = w; p != null; p = p.parent)
			{
				ax += p.x + p.dx;
				ay += p.y + p.dy;
			}
			// The list is walked from its end, so the last-listed widget under the point wins; the
			// box is half-open, so x == ax + w misses.
			if (w.command.length() > 0 && evt.first >= ax && evt.first < ax + w.w && evt.second >= ay && evt.second < ay + w.h)
			{
				// Type 5 is the selectable type moveFocus uses; other widgets run their command
				// without taking focus.
				if (w.type == 5)
				{
					if (focused != null)
					{
						focused.unfocus();
					}
					focused = w;
					w.focus();
				}
				manager.runCommand(this, w, w.command);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Handles no command and returns false.
	 */
	public boolean onCommand(Widget w, String command)
	{
		return false;
	}
	
	// shows w and its hidden parents
	public void ensureVisible(Widget w)
	{
		for (; w != null; w = w.parent)
		{
			w.show();
		}
	}
}
