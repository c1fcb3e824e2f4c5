package unnamed;

// a move in fixed point from (x, y) towards (targetX, targetY), stepX/stepY per ms
public final class Motion
{
	public int x, y, targetX, targetY, stepX, stepY;
	public long startTime, endTime;
	public boolean active;
	
	public Motion(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
