package unnamed;

/**
 * Results screen that drains each score column by up to 10 points per update into the displayed
 * total.
 */
public final class RoundResultsScreen extends BaseScene implements Renderable
{
	public RoundResultsScreen(ScreenManager screenManager_)
	{
		super(screenManager_);		
		tallying = true;
		totalScore = 0;
				
		scoreParts = new int[7];
	}
	
	public final void onEnter()
	{
		// holds result state when this scene starts
		Level level = super.manager.resources.currentLevel();
		
		// populate scores
		int energon = level.stats.energon;
		int destroy = level.stats.destruction;
		// Each enemy is worth 10. Health scales to 0 to 500 with truncation, so 30 of 60 gives
		// 250.
		int kills = level.stats.enemies * 10;
		int health = level.player().health * 500 / level.player().maxHealth;
		
		// calculate time bonus
		int timeBonus = level.timeBonus();
		
		// look up bonus (like virus fight bonus, transformer boss bonus, etc.)
		int bossIndex = level.missionIndex;
		// Indexed by missionIndex. A zero entry hides the boss row below.
		short bossBonus = GameData.bossBonusTable[bossIndex];
		
		// "=== Total ==="
		totalScore = energon + destroy + kills + health + timeBonus + bossBonus;
		
		// right hand column
		int[] descTable = 
		{
			58, 67, 74, 216, 57, 20, 230
		};		
		
		// right hand column gets results descriptions
		Widget resultCol = (Widget)widgets.get("desc col");
		
		// descTable has 7 entries, so "desc col" may hold at most 7 children.
		for (int i = 0; i < resultCol.children.size(); ++i)
		{
			Widget result = (Widget)resultCol.children.elementAt(i);
			result.text = ImageDecoder.decodeText(descTable[i], null);
		}
		
		// topbar text
		Widget widget = (Widget)widgets.get("LEVEL X-X CLEAR");
		widget.text = ImageDecoder.decodeText(83, null);
		
		// right hand column gets numerical data
		String[] names =
		{
			"Enemies PTS", "Health PTS", "Destruction PTS", "Time PTS", "Energon PTS", "Boss PTS", "Total PTS"
		};
		
		// animation counters for results tallies
		int[] counters =
		{
			kills, health, destroy, timeBonus, energon, bossBonus, 0
		};
		
		// Order must match the columns array in onUpdate. Slot 6 (total) starts at 0 and is never
		// drained.
		for (int i = 0; i < 7; ++i)
		{
			// copy current values to score parts
			scoreParts[i] = counters[i];
			
			// convert to string for animation
			String numString = Integer.toString(counters[i]);
			
			widget = (Widget)widgets.get(names[i]);
			widget.text = new TextStyle(numString);
			widget.layout();
		}
		
		// no bonus? hide that entry (doesn't currently relayout the other items or fire off a refresh, so you must anchor used children at top or bottom
		if (bossBonus == 0)
		{
			widget = (Widget)widgets.get("[Boss] Bonus");
			Widget pts = (Widget)widgets.get("Boss PTS");
			
			widget.visible = false;
			pts.visible = false;
		}
		else
		{
			// fetch a number
			int levelNum = super.manager.resources.currentLevel().missionIndex;
		
			// Indexed by missionIndex (14 entries) and read only when bossBonus is non-zero.
			int[] bossStringTable =
			{
				0, 0, 22, 0, 0, 0, 0, 0, 0, 21, 0, 0, 22, 23
			};
			
			widget = (Widget)widgets.get("[Boss] Bonus");
			widget.text = ImageDecoder.decodeText(bossStringTable[levelNum], null);		
		}
		
		setOptions(0, 11); // hide all buttons
		bindKeys("result_done", "none", "result_done");

		if (widgets.containsKey("shop_prompt_text"))
		{
		 	widget = (Widget)widgets.get("shop_prompt_text");		 	
			 	 
			// Decodes into the widget's existing text object.
			ImageDecoder.decodeText(84, widget.text);
			widget.layout();
		}
		
		focused = (Widget)widgets.get("centerbox");
	}

	public final boolean handleKey(KeyEvent keyEvent_) 
	{
		// drop key if not ready for action
		if (mode != 1)
		{
			return false;
		}

		return super.handleKey(keyEvent_);
	}
	
	public final boolean handleAction(Widget widget_, String action_) 
	{
		if (action_.equals("result_done"))
		{
			// skip animation if still tallying
			if (tallying)
			{
				// reset tally, finish in one step
				for (int i = 0; i < scoreParts.length; ++i)
				{
					scoreParts[i] = 0;
				}
			}
			else
			{
				int levelNum = super.manager.resources.currentLevel().missionIndex;
				
				// last level	
				if (levelNum == 13)
				{
					// load level 14
					autoFocus = true;
					super.manager.resources.setLevel(14);
					super.manager.resources.startLevel();
				}
				else
				{					
					// show the prompt
					show("shopprompt");
				
					// hide center box
					hide("centerbox");
					
					// hide stuff prior
					setOptions(0, 1);
					bindKeys("go_shop", "go_hub", "go_hub");
				}
			}
		}
		else if (action_.equals("go_shop"))
		{
			// request return to shop
			manager.pendingState = "returnToShop";
			// Only requests the state change through pendingState; it does not switch here.
			manager.busy = false;
		}
		else if (action_.equals("go_hub"))
		{
			// return to hub
			returnToHub();
		}
		
		// cascade
		return super.handleAction(widget_, action_);
	}

	public final void onUpdate(int deltaTime_) 
	{
		// time to tally up the score?
		if (mode == 1)
		{
			// who needs live updating?
			int i = 0;
		
			// find the current score column we're supposed to be updating
			while (i < 6 && scoreParts[i] == 0)
			{
				++i;
			}
						
			// if we have a total column we need to subtract score from...
			if (i < 6)
			{
				// A column of 25 drains 25, 15, 5, 0 over three updates. The rate is per update
				// call, not per deltaTime_.
				int points = Math.min(10, scoreParts[i]);
				
				// don't take away what you don't have
				scoreParts[i] -= points;
			}
			else
			{
				// finish tally up
				tallying = false;
			}
			
			// update tally scoring boxes
			String[] columns =
			{
				"Enemies PTS", "Health PTS", "Destruction PTS", "Time PTS", "Energon PTS", "Boss PTS"
			};
			
			// re-tally score
			int currentTotal = totalScore;
			
			for (i = 0; i < columns.length; ++i)
			{
				// The total shown is totalScore minus what is still undrained, so 1000 with 300
				// left shows 700.
				currentTotal -= scoreParts[i];
				
				Widget results = (Widget)widgets.get(columns[i]);
				
				// remaining points of this column
				String s = String.valueOf(scoreParts[i]);
				
				results.text = new TextStyle(s);
				results.layout();
			}
			
			// show current total
			Widget widget = (Widget)widgets.get("Total PTS");
			String s = String.valueOf(currentTotal);
		
			widget.text = new TextStyle(s);
			widget.layout();
		}
		
		super.onUpdate(deltaTime_);
	}

	
	// member data:
	private int totalScore;
	private boolean tallying;
	private int[] scoreParts;
}
