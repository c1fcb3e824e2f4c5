// Stand-in for the handset's sound and vibration: prints what it is asked.
package unnamed;

public final class Device
{
	public static String last;
	
	public static void play(int id)
	{
		tell("play sound " + id);
	}
	
	public static void stop()
	{
		tell("stop sound");
	}
	
	public static void pause()
	{
		tell("pause music");
	}
	
	public static void vibrate(int ms)
	{
		tell("vibrate " + ms + " ms");
	}
	
	private static void tell(String s)
	{
		last = s;
		System.out.println("Device: " + s);
	}
}
