package unnamed;

// the upgrades of the shop, in groups by pod: 0-4, 5-7, 8-9, 10 and 18, 11-15, 16-17
public final class Items
{
	public boolean[] purchased = new boolean[19];
	
	// the first of its group, or the upgrade before it is bought
	public final boolean canAfford(int i)
	{
		return i == 18 ? purchased[10] : i == 0 || i == 5 || i == 8 || i == 10 || i == 11 || i == 16 || purchased[i - 1];
	}
	
	public final void buy(int i)
	{
		purchased[i] = true;
	}
}
