package unnamed;

import java.awt.image.BufferedImage;

// an image, with the glyph metrics of a font when it is one
public final class FontInfo
{
	public BufferedImage image;
	public byte[] metrics;
	
	public FontInfo(BufferedImage image)
	{
		this.image = image;
	}
}
