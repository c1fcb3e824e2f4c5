package unnamed;

/**
 * Pairs an image with an optional Font; the one-argument constructor leaves font null.
 */
public final class CacheEntry
{
	public FontInfo image;
	public Font font;
	
	public CacheEntry(FontInfo image)
	{
		this.image = image;
	}
	
	public CacheEntry(Font font, FontInfo image)
	{
		this.font = font;
		this.image = image;
	}
}
