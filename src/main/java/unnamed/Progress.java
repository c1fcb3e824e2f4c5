package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// the missions opened, the high scores (saved in the store "progress") and the dialogue's calls
public final class Progress
{
	public int currentMission, chapter;
	public int[][] scores = new int[15][5];
	private GameScreens resources;
	
	public Progress(GameScreens resources)
	{
		this.resources = resources;
		reloadScores();
	}
	
	private void defaults()
	{
		currentMission = -1;
		for (int m = 0; m < 15; m++)
		{
			for (int i = 0; i < 5; i++)
			{
				scores[m][i] = (5 - i) * 1000;
			}
		}
	}
	
	// the default scores, saved
	public final void clearScores()
	{
		int mission = currentMission;
		defaults();
		currentMission = mission;
		save();
	}
	
	// reads the saved progress again (defaults when nothing is saved)
	public final void reloadScores()
	{
		defaults();
		try
		{
			DataInputStream in = GameScreens.load("progress");
			if (in != null)
			{
				currentMission = in.readInt();
				for (int m = 0; m < 15; m++)
				{
					for (int i = 0; i < 5; i++)
					{
						scores[m][i] = in.readInt();
					}
				}
				in.close();
			}
		}
		catch (IOException e)
		{
			defaults();
		}
	}
	
	public final void save()
	{
		try
		{
			DataOutputStream out = GameScreens.store("progress");
			out.writeInt(currentMission);
			for (int m = 0; m < 15; m++)
			{
				for (int i = 0; i < 5; i++)
				{
					out.writeInt(scores[m][i]);
				}
			}
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("cannot save progress");
		}
	}
	
	// puts a total among the mission's five best
	public final void record(int mission, int total)
	{
		int[] s = scores[mission];
		for (int i = 0; i < 5; i++)
		{
			if (total > s[i])
			{
				System.arraycopy(s, i, s, i + 1, 4 - i);
				s[i] = total;
				return;
			}
		}
	}
	
	// plays line i's effect: vibration pulses
	public final void applyCommand(int i, Vector lines)
	{
		for (int n = ((Command)lines.elementAt(i)).effect; n > 0; n--)
		{
			resources.vibrate();
		}
	}
	
	public final boolean tryCommand(int i, Vector lines)
	{
		if (i >= lines.size() - 1)
		{
			fastForward(i);
			return true;
		}
		applyCommand(i + 1, lines);
		return false;
	}
	
	// ends the dialogue
	public final void fastForward(int i)
	{
		if (resources.getSession() != null)
		{
			resources.getSession().dialogueDone();
		}
	}
}
