package unnamed;

// a pointer event: kind 0 pressed, 1 released, 2 dragged; first, second = x, y
public final class CommandEvent
{
	public int kind;
	public int first, second;
	
	public CommandEvent(int kind, int first, int second)
	{
		this.kind = kind;
		this.first = first;
		this.second = second;
	}
}
