/*
 * Renders text from a sheet of equal-size glyph cells using the metrics array of the wrapped
 * FontInfo: cell width and height, cells per row, first character code, glyph count, then one
 * advance width per glyph from index 5. glyph maps characters outside that range to the '?' cell.
 */
package unnamed;

import java.util.Vector;

// draws and measures strings with the glyph cells of its image
public final class Font
{
	public Object image;
	
	public Font(Object image)
	{
		this.image = image;
	}
	
	private byte[] metrics()
	{
		return ((FontInfo)image).metrics;
	}
	
	public final int height()
	{
		// Adds 2 pixels of line spacing to the cell height.
		return metrics()[1] + 2;
	}
	
	private int glyph(char c)
	{
		byte[] m = metrics();
		int i = c - (m[3] & 0xFF);
		return (i >= 0 && i < (m[4] & 0xFF)) ? i : '?' - (m[3] & 0xFF);
	}
	
	public final int width(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
		{
			w += metrics()[5 + glyph(s.charAt(i))];
		}
		return w;
	}
	
	public final void draw(Graphics g, String s, int x, int y)
	{
		byte[] m = metrics();
		for (int i = 0; i < s.length(); i++)
		{
			int c = glyph(s.charAt(i));
			// Glyph c sits at column c % cells-per-row and row c / cells-per-row; e.g. with 10 per
			// row, glyph 23 is column 3, row 2.
			g.drawRegion((FontInfo)image, (c % m[2]) * m[0], (c / m[2]) * m[1], m[0], m[1], x, y, m[0], m[1], 0);
			x += m[5 + c];
		}
	}
	
	// breaks s into lines no wider than width
	public final Vector wrap(String s, int width)
	{
		Vector lines = new Vector();
		// Limit -1 keeps trailing empty strings, so a trailing newline yields an empty last line.
		String[] paragraphs = s.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String[] words = paragraphs[p].split(" ");
			String line = "";
			for (int i = 0; i < words.length; i++)
			{
				String next = line.length() == 0 ? words[i] : line + " " + words[i];
				// A single word wider than width still gets its own line unsplit; width 0 or less
				// turns wrapping off.
				if (width > 0 && line.length() > 0 && width(next) > width)
				{
					lines.addElement(line);
					next = words[i];
				}
				line = next;
			}
			lines.addElement(line);
		}
		return lines;
	}
}
