package unnamed;

// a dialogue line: box 0 top, 1 bottom, 2 narrator; effect: vibration pulses
public final class Command
{
	public int picture, text, box, effect;
	
	public Command(int text)
	{
		this(-1, text, 2, 0);
	}
	
	public Command(int picture, int text, int box)
	{
		this(picture, text, box, 0);
	}
	
	public Command(int picture, int text, int box, int effect)
	{
		this.picture = picture;
		this.text = text;
		this.box = box;
		this.effect = effect;
	}
}
