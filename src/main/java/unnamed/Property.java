/*
 * Holds one property's name with either a text or an int value; the boolean constructor stores
 * true as 1 and false as 0, and type is set by the caller.
 */
package unnamed;

// a named widget property read from a scene
public final class Property
{
	public String name;
	public String type;
	public String text;
	public int value;
	
	public Property(String name)
	{
		this.name = name;
	}
	
	public Property(String name, String text)
	{
		this.name = name;
		this.text = text;
	}
	
	public Property(String name, int value)
	{
		this.name = name;
		this.value = value;
	}
	
	public Property(String name, boolean value)
	{
		this.name = name;
		this.value = value ? 1 : 0;
	}
}
