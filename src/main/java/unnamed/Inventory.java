/*
 * Keeps the player's energon and the Items purchase flags, read from the inventory store when
 * built and written back by save in the same order: one int, then one boolean per upgrade.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// energon and bought upgrades, saved in the store "inventory"
public final class Inventory
{
	public int energon;
	public Items items = new Items();
	
	public Inventory()
	{
		try
		{
			DataInputStream in = GameScreens.load("inventory");
			// With no store the fields keep their initial values: 0 energon and nothing bought.
			if (in != null)
			{
				energon = in.readInt();
				for (int i = 0; i < items.purchased.length; i++)
				{
					items.purchased[i] = in.readBoolean();
				}
				in.close();
			}
		}
		catch (IOException e)
		{
			// A short or unreadable store discards whatever was read before the failure.
			reset();
			clearItems();
		}
	}
	
	public final void reset()
	{
		energon = 0;
	}
	
	public final void clearItems()
	{
		items = new Items();
	}
	
	public final void save()
	{
		try
		{
			DataOutputStream out = GameScreens.store("inventory");
			out.writeInt(energon);
			for (int i = 0; i < items.purchased.length; i++)
			{
				out.writeBoolean(items.purchased[i]);
			}
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("cannot save inventory");
		}
	}
}
