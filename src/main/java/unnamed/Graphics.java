package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

// drawing surface of the scenes, over an AWT Graphics2D
public final class Graphics
{
	public Graphics2D g;
	
	public Graphics(Graphics2D g)
	{
		this.g = g;
	}
	
	public final void setColor(int rgb)
	{
		g.setColor(new Color(rgb));
	}
	
	public final void fillRect(int x, int y, int w, int h)
	{
		g.fillRect(x, y, w, h);
	}
	
	// focus outline
	public final void drawRect(int x, int y, int w, int h)
	{
		g.drawRect(x, y, w, h);
	}
	
	public final void drawImage(FontInfo img, int x, int y, int w, int h)
	{
		if (img != null)
		{
			drawRegion(img, 0, 0, img.image.getWidth(), img.image.getHeight(), x, y, w, h, 0);
		}
	}
	
	// draws a part of an image into (dx, dy, dw, dh); transform 2 mirrors it
	public final void drawRegion(FontInfo img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int transform)
	{
		if (dw <= 0 || dh <= 0)
		{
			dw = sw;
			dh = sh;
		}
		if (transform == 2)
		{
			g.drawImage(img.image, dx + dw, dy, dx, dy + dh, sx, sy, sx + sw, sy + sh, null);
		}
		else
		{
			g.drawImage(img.image, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, null);
		}
	}
}
