package unnamed;

// a key press (action 0) or release (action 1)
public final class KeyEvent
{
	public int keyCode;
	public int action;
	
	public KeyEvent(int keyCode, int action)
	{
		this.keyCode = keyCode;
		this.action = action;
	}
}
