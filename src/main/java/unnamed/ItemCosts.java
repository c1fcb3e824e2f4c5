package unnamed;

// energon cost of each upgrade
public final class ItemCosts
{
	public static int[] costs = { 100, 200, 400, 700, 1000, 150, 300, 600, 250, 500, 800, 100, 200, 400, 700, 1000, 300, 600, 1500 };
}
