/*
 * Tables indexed by mission, 15 entries each apart from areaStart; Level.win adds the mission's
 * bossBonusTable entry to its total.
 */
package unnamed;

// mission tables
public final class GameData
{
	public static short[] missionNames = { 44, 46, 48, 89, 91, 11, 13, 1, 2, 3, 27, 29, 31, 33, 4 };
	public static byte[] areaOf = { 0, 0, 0, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4 };
	public static int[] areaStart = { 0, 3, 5, 7, 10, 14 };
	public static short[] bossBonusTable = { 0, 0, 2000, 0, 0, 0, 0, 0, 0, 3000, 0, 0, 4000, 5000, 0 };
}
