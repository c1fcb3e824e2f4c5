/*
 * Attaches glyph metrics to images in place and keeps the current language's text table, a static
 * map from text id to string. decodeText loads language 0 on first use if setLanguage has not run;
 * Settings.apply switches languages.
 */
package unnamed;

import java.util.Hashtable;

// decodes font images and the text tables of the languages
public final class ImageDecoder
{
	private static Hashtable texts;
	
	public static FontInfo decode(FontInfo image, byte[] metrics)
	{
		image.metrics = metrics;
		return image;
	}
	
	public static FontInfo decodeImage(FontInfo image, byte[] metrics)
	{
		return decode(image, metrics);
	}
	
	// loads text table n: lines "ID<tab>text"
	public static void setLanguage(int n)
	{
		texts = new Hashtable();
		String[] lines = new String(FileBuffer.readBytes(GameScreens.findResource("lang" + n + ".txt")), java.nio.charset.StandardCharsets.UTF_8).split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			int tab = lines[i].indexOf('\t');
			// tab > 0 requires a non-empty id before the tab; a non-numeric id throws out of
			// setLanguage, and the two characters \n in the text become a real newline for
			// Font.wrap and InputBar to split on.
			if (tab > 0)
			{
				texts.put(Integer.valueOf(lines[i].substring(0, tab)), lines[i].substring(tab + 1).replace("\\n", "\n"));
			}
		}
	}
	
	public static TextStyle decodeText(int id, TextStyle into)
	{
		if (texts == null)
		{
			setLanguage(0);
		}
		String s = (String)texts.get(Integer.valueOf(id));
		if (s == null)
		{
			// An unknown id shows as # plus the id, e.g. "#57".
			s = "#" + id;
		}
		// When into is given it is set to the text and returned, so the caller's object is reused.
		if (into == null)
		{
			return new TextStyle(s);
		}
		into.set(s);
		return into;
	}
	
	public static TextStyle getText(int id, TextStyle into)
	{
		return decodeText(id, into);
	}
}
