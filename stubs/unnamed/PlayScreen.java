// Stand-in for the level's play (the action game is not part of this project): the "ingame" scene.
package unnamed;

public final class PlayScreen extends BaseScene implements Renderable
{
	public PlayScreen(ScreenManager manager)
	{
		super(manager);
	}
	
	public final void onEnter()
	{
		setOptions(11, 9);
		bindKeys("none", "pause", "pause");
		showHud();
		super.onEnter();
	}
	
	private void showHud()
	{
		Level level = manager.resources.getSession();
		if (level == null)
		{
			return;
		}
		Level.Stats s = level.stats;
		Widget hud = (Widget)widgets.get("hud");
		hud.text = new TextStyle("ENERGON " + s.energon + "  ENEMIES " + s.enemies + "  DESTRUCTION " + s.destruction + "  HEALTH " + s.health);
		hud.refresh();
	}
	
	// keys act on release: up energon, left/right an enemy, down a hit, fire wins, back pauses
	public final boolean handleKey(KeyEvent e)
	{
		Level level = manager.resources.getSession();
		if (mode != 1 || e.action != 1 || level == null)
		{
			return false;
		}
		Level.Stats s = level.stats;
		switch (e.keyCode)
		{
			case 1:
				s.energon += 10;
				break;
			case 4:
			case 8:
				s.enemies++;
				s.destruction += 25;
				break;
			case 2:
				s.health = Math.max(1, s.health - 10);
				break;
			case 16:
				level.win();
				return true;
			case 64:
			case 524288:
				manager.setState("pause");
				return true;
			default:
				return false;
		}
		showHud();
		return true;
	}
	
	public final boolean handleAction(Widget w, String action)
	{
		if (action.equals("pause"))
		{
			manager.setState("pause");
			return true;
		}
		return super.handleAction(w, action);
	}
}
