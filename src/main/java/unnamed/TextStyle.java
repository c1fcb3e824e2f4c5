/*
 * Holds mutable text that set replaces and the append methods extend in place, returning this so
 * calls chain; toString reads the current contents.
 */
package unnamed;

// a piece of text shown by a widget
public final class TextStyle
{
	private StringBuffer chars = new StringBuffer();
	
	public TextStyle(String s)
	{
		chars.append(s);
	}
	
	public TextStyle(char[] s, int length)
	{
		chars.append(s, 0, length);
	}
	
	public final void set(String s)
	{
		chars.setLength(0);
		chars.append(s);
	}
	
	public final TextStyle append(TextStyle t)
	{
		// Copies t's text as it is now, so later changes to t leave this one unchanged.
		chars.append(t.toString());
		return this;
	}
	
	public final TextStyle appendNumber(int n)
	{
		chars.append(n);
		return this;
	}
	
	public final String toString()
	{
		return chars.toString();
	}
}
