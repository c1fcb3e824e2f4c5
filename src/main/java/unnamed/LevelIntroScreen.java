/*
 * Fills the level intro texts from the current level. The mission name text is always set and
 * relaid out. Phase 1 adds a ready line, and phase 7 adds a completion line. Any other phase
 * leaves those two widgets unchanged.
 */
package unnamed;

// level intro screen

public final class LevelIntroScreen extends BaseScene implements Renderable
{
	public LevelIntroScreen(ScreenManager screenManager_)
	{
		super(screenManager_);
	}

	public final void onEnter()
	{
		short[] nameTable = GameData.missionNames;
		Widget widget;
	
		// get current level
		Level level = manager.resources.currentLevel();
	
		// "LEVEL 1"
		widget = (Widget)widgets.get("LEVEL x");
		// The decoded name goes into the widget's existing text object, so layout() is called
		// afterwards to realign it.
		ImageDecoder.decodeText(nameTable[level.missionIndex], widget.text);
		widget.layout();
		
		if (level.phase == 1)
		{
			  // "GET READY!"
			widget = (Widget)widgets.get("GET READY!");
			widget.text = ImageDecoder.decodeText(65, null);
		}
		else if (level.phase == 7) // level complete
		{
			widget = (Widget)widgets.get("COMPLETE!");
			widget.text = ImageDecoder.decodeText(50, null); 
		}
	}
}
