/*
 * A node in a scene tree, configured from named properties, then updated and drawn each frame
 * together with its children. type selects how it draws: 0 an image, 1 and 5 a sprite frame, 2 to
 * 4 text aligned left, centre or right; type 5 also changes frame on focus. Position is x, y plus
 * a temporary offset dx, dy that a running Motion sets, and children are drawn relative to the
 * parent minus its scroll.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// an element of a scene: a group, image, sprite or text, with its children
public final class Widget
{
	public String name = "", key, command = "";
	public int type;
	public short x, y, w, h, dx, dy;
	public boolean visible = true, hidden, animating;
	public TextStyle text = new TextStyle("");
	public short frame, index, frameFrom, frameTo;
	public int animFrame, scrollX, scrollY;
	public FontInfo image;
	public SpriteSheet sprite;
	public Font font;
	public Vector childList = new Vector();
	public Vector children = childList;
	public Hashtable childMap = new Hashtable();
	public Widget parent, previous;
	public BaseScreen screen;
	public Motion motion;
	public long currentTime;
	private Vector lines = new Vector();
	private String laidOut;
	
	public Widget(String key)
	{
		this.key = key;
	}
	
	// sets the field of the property's name
	public final void addProperty(Property p)
	{
		String n = p.name;
		// Numeric values are truncated to short for the geometry and frame fields; type and
		// visible read the full int.
		short v = (short)p.value;
		if (n.equals("name"))
		{
			// A name also becomes the key, so a later "key" property can still override it.
			name = key = p.text;
		}
		else if (n.equals("key"))
		{
			key = p.text;
		}
		else if (n.equals("command"))
		{
			command = p.text;
		}
		else if (n.equals("text"))
		{
			text = new TextStyle(p.text);
		}
		else if (n.equals("visible"))
		{
			visible = p.value != 0;
		}
		else if (n.equals("type"))
		{
			type = p.value;
		}
		else if (n.equals("x"))
		{
			x = v;
		}
		else if (n.equals("y"))
		{
			y = v;
		}
		else if (n.equals("w"))
		{
			w = v;
		}
		else if (n.equals("h"))
		{
			h = v;
		}
		else if (n.equals("frame"))
		{
			frame = v;
		}
		else if (n.equals("index"))
		{
			index = v;
		}
		else if (n.equals("frameFrom"))
		{
			frameFrom = v;
		}
		else if (n.equals("frameTo"))
		{
			frameTo = v;
		}
		else if (n.equals("animFrame"))
		{
			animFrame = v;
		}
	}
	
	public final void initialize()
	{
		// hidden is kept as the opposite of visible, here and in show and hide.
		hidden = !visible;
		refresh();
		for (int i = 0; i < childList.size(); i++)
		{
			((Widget)childList.elementAt(i)).initialize();
		}
	}
	
	public final void focus()
	{
		if (type == 5)
		{
			frame = 1;
		}
	}
	
	public final void select()
	{
		focus();
	}
	
	public final void highlight()
	{
		focus();
	}
	
	public final void unfocus()
	{
		if (type == 5)
		{
			frame = 0;
		}
	}
	
	public final void deselect()
	{
		unfocus();
	}
	
	public final void unhighlight()
	{
		unfocus();
	}
	
	public final void show()
	{
		visible = true;
		hidden = false;
	}
	
	public final void hide()
	{
		visible = false;
		hidden = true;
	}
	
	// wraps the text to the width with the font
	public final void refresh()
	{
		if (font != null)
		{
			// laidOut remembers the text that was wrapped so draw can spot a changed text and wrap
			// again.
			laidOut = text.toString();
			lines = font.wrap(laidOut, w);
		}
	}
	
	public final void layout()
	{
		refresh();
	}
	
	// height with the children
	public final int height()
	{
		// With a font, height is lines times line height, else h; a child reaching further down
		// wins: 3 lines of 10 give 30, but a child at y 20 and 25 high makes it 45.
		int hh = (font != null) ? lines.size() * font.height() : h;
		for (int i = 0; i < childList.size(); i++)
		{
			Widget c = (Widget)childList.elementAt(i);
			hh = Math.max(hh, c.y + c.height());
		}
		return hh;
	}
	
	public final void update(int elapsed)
	{
		currentTime += elapsed;
		if (frameTo > 0)
		{
			// Cycles frameFrom to frameTo every 100 ms: from 2 to 5 at 350 ms gives 2 + 3 % 4 = 5.
			frame = (short)(frameFrom + (currentTime / 100) % (frameTo - frameFrom + 1));
		}
		if (motion != null && motion.active)
		{
			// Elapsed move time is capped at endTime, so the fixed-point position never passes the
			// target; dx, dy hold the offset from x, y until the end, when the target becomes the
			// new x, y.
			long t = Math.min(currentTime, motion.endTime) - motion.startTime;
			dx = (short)(GameScreens.toPixels(motion.x + (int)(motion.stepX * t)) - x);
			dy = (short)(GameScreens.toPixels(motion.y + (int)(motion.stepY * t)) - y);
			if (currentTime >= motion.endTime)
			{
				x = (short)GameScreens.toPixels(motion.targetX);
				y = (short)GameScreens.toPixels(motion.targetY);
				dx = dy = 0;
				motion.active = animating = false;
			}
		}
		for (int i = 0; i < childList.size(); i++)
		{
			((Widget)childList.elementAt(i)).update(elapsed);
		}
	}
	
	public final void draw(Graphics g, int px, int py)
	{
		if (!visible)
		{
			return;
		}
		int ax = px + x + dx;
		int ay = py + y + dy;
		if (type == 0)
		{
			g.drawImage(image, ax, ay, w, h);
		}
		else if ((type == 1 || type == 5) && sprite != null)
		{
			sprite.draw(g, index, frame, ax, ay, w, h, animFrame);
		}
		else if (type >= 2 && type <= 4 && font != null)
		{
			if (!text.toString().equals(laidOut))
			{
				refresh();
			}
			for (int i = 0; i < lines.size(); i++)
			{
				String s = (String)lines.elementAt(i);
				int lx = (type == 2) ? ax : (type == 3) ? ax + (w - font.width(s)) / 2 : ax + w - font.width(s);
				font.draw(g, s, lx, ay + i * font.height());
			}
		}
		if (screen != null && screen.focused == this)
		{
			g.setColor(0xFFFF00);
			g.drawRect(ax - 1, ay - 1, w + 1, h + 1);
		}
		for (int i = 0; i < childList.size(); i++)
		{
			((Widget)childList.elementAt(i)).draw(g, ax - scrollX, ay - scrollY);
		}
	}
}
