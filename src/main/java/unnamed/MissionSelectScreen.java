package unnamed;

/**
 * Mission browser over missions 0 to 13 grouped into 5 areas. Nothing past maxMission, the current
 * mission, can be selected.
 */
public final class MissionSelectScreen extends BaseScene implements Renderable
{
	public MissionSelectScreen(ScreenManager screenManager_)
	{
		super(screenManager_);
	}
	
	/**
	 * Clearing focus makes the next onEnter refocus "higher_arrows".
	 */
	public final void release()
	{
		if (focused != null)
		{
			// unhighlight current selection
			focused.unhighlight();
			focused = null;
		}
	}
	
	public final void onEnter()
	{
		if (focused == null)
		{
			focused = (Widget)widgets.get("higher_arrows");
			focused.highlight();
		}
		
		// menu title ("WHEELJACK'S")
		Widget widget = (Widget)widgets.get("WHEELJACK'S");
		widget.text = ImageDecoder.decodeText(239, null);
		
		// text ("Select a Mission and roll out.")
		widget = (Widget)widgets.get("Select a Mission and roll out.");
		widget.text = ImageDecoder.decodeText(155, null);
		widget.layout();
		
		// mission hub menu  ("MISSION HUB")
		widget = (Widget)widgets.get("MISSION HUB");
		widget.text = ImageDecoder.decodeText(88, null);
		widget.layout();
		
		setOptions(0, 2);
		bindKeys("rollout", "back", "back");
		
		// start off at current mission
		missionIndex = manager.resources.progress.currentMission;
		
		// first time around? set to mission 1
		if (missionIndex == -1)
		{
			missionIndex = 0;
		}
		
		// track high water mark for current save
		maxMission = missionIndex;
		areaIndex = GameData.areaOf[missionIndex];
		
		// populate text
		refreshMission();
		
		// need to refresh arrow state
		updateArrows();

		// Arrows are recomputed again on the next update, after super.onEnter has run.
		needsRefresh = true;
		autoFocus = true;
		super.onEnter();
	}
	
	public final void onUpdate(int delta_)
	{
		if (needsRefresh)
		{
			updateArrows();
			needsRefresh = false;
		}
		
		super.onUpdate(delta_);
	}
	
	public final boolean handleAction(Widget widget_, String action_) 
	{
		// The base scene handles the action first. refreshMission then runs after every action,
		// including unrelated ones.
		boolean result = super.handleAction(widget_, action_);
		
		if (action_.equals("rollout"))
		{
			// load this level
			manager.resources.setLevel(missionIndex);
			manager.resources.startLevel();
		}
		else if (action_.equals("next_level"))
		{
			// Last selectable mission in this area is one before the next area's start, capped at
			// maxMission. If areaStart[areaIndex + 1] is 6 and maxMission is 4, last is 4.
			// areaStart needs an entry past the final area.
			int last = Math.min(GameData.areaStart[areaIndex + 1] - 1, maxMission);
			
			if (missionIndex < last)
			{
				++missionIndex;
			}
		}
		else if (action_.equals("prev_level"))
		{
			if (missionIndex > GameData.areaStart[areaIndex])
			{
				--missionIndex;
			}
		}
		else if (action_.equals("next_area"))
		{
			// Areas open up to the one holding maxMission. Changing area jumps to that area's
			// first mission.
			if (areaIndex < GameData.areaOf[maxMission])
			{
				++areaIndex;
				missionIndex = GameData.areaStart[areaIndex];
			}
		}
		else if (action_.equals("prev_area"))
		{
			if (areaIndex > 0)
			{
				--areaIndex;
				missionIndex = GameData.areaStart[areaIndex];
			}
		}
		
		refreshMission();
		needsRefresh = true;
		
		return result;
	}
	
	public final boolean handleKey(KeyEvent keyEvent_) 
	{
		// drop key if not ready for action
		if (mode != 1)
		{
			return false;
		}
	
		if (keyEvent_.keyCode == 64 && keyEvent_.action == 1) // key "up" (back button)
		{
			// back to menu
			manager.popScene();
			
			// event handled
			return true;
		}
		
		// get a hold of currently focused thing
		
		if (focused != null)
		{
			if (focused.name.equals("higher_arrows") || focused.name.equals("lower_arrows"))
			{
				// Keys 4 and 8 show pressed frame 2 on the focused arrow row while action is 0.
				if (keyEvent_.keyCode == 4 || keyEvent_.keyCode == 8)
				{
					// get a hold of arrow elements so we can change their frames
					Widget arrowR = (Widget)focused.childMap.get("arrow_r");
					Widget arrowL = (Widget)focused.childMap.get("arrow_l");
			
					if (keyEvent_.keyCode == 8 && keyEvent_.action == 0)
					{
						setFrame(arrowR, 2);
					}
					else if (keyEvent_.keyCode == 4 && keyEvent_.action == 0)
					{
						setFrame(arrowL, 2);
					}
				}
			}
		}
				
		// cascade
		return super.handleKey(keyEvent_);
	}
	
	private void refreshMission()
	{
		// prepare to update picture
		final byte areaTable[] = GameData.areaOf;
		
		if (widgets.containsKey("map"))
		{
			// update mission map
			Widget w = (Widget)widgets.get("map");
			
			// The map needs at least 14 children, one per mission, and exactly the current one is
			// shown. Likewise 5 backgrounds, one per area.
			for (int i = 0; i < 14; ++i)
			{
				Widget wt = (Widget)w.children.elementAt(i);
				wt.visible = (i == missionIndex);
			}

			// update hub map background
			w = (Widget)widgets.get("map-back");
			
			for (int i = 0; i < 5; ++i)
			{
				Widget w1 = (Widget)w.children.elementAt(i);
				w1.visible = (i == areaTable[missionIndex]);
			}
		}
		
		// table to drive text lookups
		final short[] nameTable = GameData.missionNames;
		// Indexed by missionIndex (14 entries). areaNameTable is indexed by area 0 to 4.
		final int[] descTable = 
		{
			45, 47, 49, 90, 92, 12, 14, 51, 52, 53, 28, 30, 32, 34
		};
		final int[] areaNameTable =
		{
			35, 93, 18, 235, 39
		};

		Widget areaWidget = (Widget)widgets.get("AREA VARIABLE");
		areaWidget.text = ImageDecoder.decodeText(areaNameTable[areaTable[missionIndex]], null);
		areaWidget.layout();
		
		Widget descWidget = (Widget)widgets.get("Mission Description Variable");
		
		// not all storyboards have this widget
		if (descWidget != null)
		{
			descWidget.text = ImageDecoder.decodeText(descTable[missionIndex], null);
			descWidget.layout();
		}
			
		Widget titleWidget = (Widget)widgets.get("Mission Name variable");
		titleWidget.text = ImageDecoder.decodeText(nameTable[missionIndex], null);
		titleWidget.layout();
	}
	
	private void updateArrows()
	{
		Widget higherArrows = (Widget)widgets.get("higher_arrows");
		Widget lowerArrows = (Widget)widgets.get("lower_arrows");
		Widget leftArrow;
		Widget rightArrow;
		
		// higher arrows enabled/disabled
		leftArrow = (Widget)higherArrows.childMap.get("arrow_l");
		rightArrow = (Widget)higherArrows.childMap.get("arrow_r");

		// Enable rules mirror the bounds in handleAction and must be kept in step with them.
		if (areaIndex == 0)
		{
			setEnabled(leftArrow, false);
		}
		else
		{
			setEnabled(leftArrow, true);
		}
		
		if (areaIndex == GameData.areaOf[maxMission])
		{
			setEnabled(rightArrow, false);
		}
		else
		{
			setEnabled(rightArrow, true);
		}		
		
		// lower arrows enabled/disabled
		leftArrow = (Widget)lowerArrows.childMap.get("arrow_l");
		rightArrow = (Widget)lowerArrows.childMap.get("arrow_r");
		
		// enable/disable lower prev button
		if (missionIndex == GameData.areaStart[areaIndex])
		{
			setEnabled(leftArrow, false);
		}
		else
		{
			setEnabled(leftArrow, true);
		}
		
		// enable/disable lower next button
		int last = Math.min(GameData.areaStart[areaIndex + 1] - 1, maxMission);
		
		if (missionIndex == last)
		{
			setEnabled(rightArrow, false);
		}
		else
		{
			setEnabled(rightArrow, true);
		}
	}
	
	// member data:
	private int missionIndex;
	private int areaIndex;
	private int maxMission;
	private boolean needsRefresh;
}
