/*
 * Holds the language, sound and vibration options, read from the settings store when built. A
 * missing or unreadable store falls back to reset, which also writes the defaults. Each toggle
 * saves at once, and apply loads the chosen language's text table into ImageDecoder.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// the player's options, saved in the store "settings"
public final class Settings
{
	public int language;
	public boolean sound, vibration;
	
	public Settings()
	{
		try
		{
			DataInputStream in = GameScreens.load("settings");
			if (in == null)
			{
				// Writing the defaults here means the store exists from the first run on.
				reset();
				return;
			}
			language = in.readInt();
			sound = in.readBoolean();
			vibration = in.readBoolean();
			in.close();
		}
		catch (IOException e)
		{
			reset();
		}
	}
	
	// the defaults, saved
	public final void reset()
	{
		language = 0;
		sound = true;
		vibration = true;
		save();
	}
	
	public final void toggleSound()
	{
		sound = !sound;
		save();
	}
	
	public final void toggleVibration()
	{
		vibration = !vibration;
		save();
	}
	
	public final void apply()
	{
		ImageDecoder.setLanguage(language);
	}
	
	public final void save()
	{
		try
		{
			DataOutputStream out = GameScreens.store("settings");
			// The order must match the constructor's reads: one int, then two booleans.
			out.writeInt(language);
			out.writeBoolean(sound);
			out.writeBoolean(vibration);
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("cannot save settings");
		}
	}
}
