package unnamed;

import java.util.Vector;

// the scrolling text panel of the credits screen
public final class InputBar
{
	Vector lines = new Vector();
	private Font[] fonts;
	private boolean active;
	int top;
	private int pending, bottom, pressY = -1;
	
	// loads the lines of the text named name
	public final void setMenu(String name)
	{
		String[] s = ImageDecoder.getText(GameScreens.findResource(name), null).toString().split("\n");
		lines.removeAllElements();
		for (int i = 0; i < s.length; i++)
		{
			lines.addElement(s[i]);
		}
		top = 0;
		resetInput();
		active = true;
	}
	
	// line i is drawn with style i % 5
	public final void setButtons(Object[] styles)
	{
		fonts = new Font[styles.length];
		for (int i = 0; i < styles.length; i++)
		{
			fonts[i] = new Font(styles[i]);
		}
	}
	
	public final void keyPress(int code)
	{
		if (code == 1 || code == 2)
		{
			pending += code == 1 ? -12 : 12;
		}
		else if (code == 64 || code == 524288)
		{
			active = false;
		}
	}
	
	// a press on the bottom-right soft key closes the panel, elsewhere it scrolls while held
	public final void pressAt(int x, int y)
	{
		if (x > 200 && y > 290)
		{
			active = false;
		}
		else
		{
			pressY = y;
		}
	}
	
	// the press is released
	public final void clearInput()
	{
		pressY = -1;
	}
	
	// drops the press and the scroll not yet applied
	public final void resetInput()
	{
		pressY = -1;
		pending = 0;
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final void flush()
	{
		if (pressY >= 0)
		{
			pending += pressY < 150 ? -2 : 2;
		}
		top = Math.max(0, Math.min(top + pending, bottom));
		pending = 0;
	}
	
	public final void draw(Graphics g)
	{
		g.setColor(0x101020);
		g.fillRect(8, 80, 224, 160);
		if (fonts == null)
		{
			return;
		}
		int y = 88 - top;
		for (int i = 0; i < lines.size(); i++)
		{
			Font f = fonts[i % fonts.length];
			Vector wrapped = f.wrap((String)lines.elementAt(i), 208);
			for (int j = 0; j < wrapped.size(); j++, y += f.height())
			{
				String s = (String)wrapped.elementAt(j);
				if (y >= 84 && y + f.height() <= 236)
				{
					f.draw(g, s, 120 - f.width(s) / 2, y);
				}
			}
		}
		bottom = Math.max(0, y + top - 236);
	}
}
