package unnamed;

// level select with high score browser

public final class LevelSelectScreen extends BaseScene implements Renderable
{
	/**
	 * High-score browser over level indexes 0 to 13. Two score groups alternate so a level change
	 * swaps which group is shown.
	 */
	public LevelSelectScreen(ScreenManager screenManager_)
	{
		super(screenManager_);

		autoFocus = true;
		levelIndex = 0; // start on first level
	}
	
	public final boolean handleAction(Widget widget_, String action_) 
	{
		if (action_.equals("next_level")) // swap to next level in score viewer
		{
			boolean changed = false;
			
			// 13 is the last level index. It must agree with updateArrows and with the row count
			// of missionNames and the scores table.
			if (levelIndex < 13)
			{
				++levelIndex;
				changed = true;
			}
						
			if (changed)
			{
				// Forward uses mask frame 7 and backward frame 10. Both groups get it, so the
				// group about to be shown already carries it.
				setLevelMask(7); // mask level name in real time
				refreshScoreGroups();
			}
			
			// Runs even when the index did not move, to reset arrow frames after a press at either
			// end.
			updateArrows();
		}	
		else if (action_.equals("prev_level")) // swap to prev level in score viewer
		{
			boolean changed = false;
			
			if (levelIndex > 0)
			{
				--levelIndex;
				changed = true;
			}
						
			if (changed)
			{
				setLevelMask(10); // mask level name in real time
				refreshScoreGroups();
			}
			
			updateArrows();
		}
		else if (action_.equals("confirm_reset_scores")) // throw away high scores
		{
			manager.resources.progress.clearScores();
			manager.resources.progress.reloadScores();
			
			// score groups
			Widget scoreGroup1 = (Widget)widgets.get("Scores group 1");
			Widget scoreGroup2 = (Widget)widgets.get("Scores group 2");
			
			// refresh the visible group
			if (scoreGroup1.visible)
			{
				showScores(scoreGroup1);
			}
			else
			{
				showScores(scoreGroup2);
			}
			
			setOptions(8, 2); // show primary buttons
		}
		else if (action_.equals("hide reset_scores_prompt")) // cancel reset scores prompt
		{
			setOptions(8, 2); // show primary buttons
			bindKeys("show reset_scores_prompt", "back", "back");
		}
		else if (action_.equals("show reset_scores_prompt")) // prompt to reset scores
		{
			setOptions(0, 1); // hide primary buttons
			bindKeys("confirm_reset_scores,hide reset_scores_prompt", "hide reset_scores_prompt", "hide reset_scores_prompt");
		}
				
		// Every action, including those handled above, also cascades to the base scene.
		return super.handleAction(widget_, action_);
	}
	
	public final void onEnter()
	{
		setOptions(8, 2); // show primary buttons
		bindKeys("show reset_scores_prompt", "back", "back");
		
		// grab arrow widget by name
		focused = (Widget)widgets.get("arrows");	
		focused.highlight();
		
		// "HIGH SCORES"
		Widget widget = (Widget)widgets.get("HIGH SCORES");
		widget.text = ImageDecoder.decodeText(70, null);
		
		// "RESET SCORES?"
		widget = (Widget)widgets.get("RESET SCORES?");
		widget.text = ImageDecoder.decodeText(141, null);
		widget.layout();
		
		// populate high scores
		showScores((Widget)widgets.get("Scores group 1"));
		
		updateArrows();
		
		// super
		super.onEnter();
	}
	
	public final boolean handleKey(KeyEvent keyEvent) 
	{
		// drop key if not ready for action
		if (mode != 1)
		{
			return false;
		}
		
		// get prev/next arrow
		Widget arrowL = (Widget)widgets.get("arrow_l");
		Widget arrowR = (Widget)widgets.get("arrow_r");
		
		// Keys 4 and 8 show pressed frame 1 while action is 0, and frame 0 for any other action.
		if (keyEvent.keyCode == 4)
		{		
			setFrame(arrowL, keyEvent.action == 0 ? 1 : 0);
		}
		
		if (keyEvent.keyCode == 8)
		{			
			setFrame(arrowR, keyEvent.action == 0 ? 1 : 0);
		}
				
		// allow the mother class to have first dibs
		if (super.handleKey(keyEvent))
		{
			return true;
		}
	
		if (keyEvent.keyCode == 64 && keyEvent.action == 1) // key "up" (back button)
		{
			// back to menu
			manager.popScene();
			
			// event handled
			return true;
		}
		
		// Keycodes 32 or 16 open the reset prompt on press unless the prompt already has focus.
		if ((keyEvent.keyCode == 32 || keyEvent.keyCode == 16) && keyEvent.action == 1)
		{
			Widget widget = (Widget)widgets.get("reset_scores_prompt");
			
			if (widget != focused)
			{
				// show the prompt
				show("reset_scores_prompt");
				
				// hide stuff prior
				setOptions(0, 1);
				bindKeys("confirm_reset_scores,hide reset_scores_prompt", "hide reset_scores_prompt", "hide reset_scores_prompt");
				
				// event handled
				return true;
			}
		}

		// cascade event
		return false;
	}
	
	/**
	 * Fills one score group for levelIndex. The level name may sit inside a "level mask" child.
	 * There is one line per child of "scores", numbered from 1, so child 0 shows "1. " plus
	 * scores[levelIndex][0]. The scores row needs at least that many entries.
	 */
	private void showScores(Widget widget_)
	{
		// level name widget
		Widget levelNameWidget = null;
		
		// level mask exists?
		if (widget_.childMap.containsKey("level mask"))
		{
			Widget levelMaskWidget = (Widget)widget_.childMap.get("level mask");
			levelNameWidget = (Widget)levelMaskWidget.childMap.get("LEVEL NAME");
		}
		else
		{
			levelNameWidget = (Widget)widget_.childMap.get("LEVEL NAME");
		}
		
		// "LEVEL: 1"
		levelNameWidget.text = ImageDecoder.decodeText(GameData.missionNames[levelIndex], null);	
		levelNameWidget.layout(); // update alignment
		
		// scores
		Widget scoreGroup = (Widget)widget_.childMap.get("scores");
		
		for (int i = 0; i < scoreGroup.children.size(); ++i)
		{
			Widget scoreText = (Widget)scoreGroup.children.elementAt(i);
			scoreText.text = new TextStyle((i + 1) + ". " + manager.resources.progress.scores[levelIndex][i]);
		}
	}
	
	private void refreshScoreGroups()
	{
		// re-populate scores using new index
		Widget scoreGroup1 = (Widget)widgets.get("Scores group 1");
		Widget scoreGroup2 = (Widget)widgets.get("Scores group 2");
		
		// switch visible score group based on parity of current index
		if ((levelIndex & 1) == 1)
		{
			showScores(scoreGroup2);
			scoreGroup2.show();
			scoreGroup1.hide();			
		}
		else
		{
			showScores(scoreGroup1);
			scoreGroup1.show();
			scoreGroup2.hide();			
		}
	}
	
	private void updateArrows()
	{
		Widget arrowL = (Widget)widgets.get("arrow_l");
		Widget arrowR = (Widget)widgets.get("arrow_r");
		
		// enable arrows within the level range
		setEnabled(arrowL, levelIndex != 0);
		setEnabled(arrowR, levelIndex != 13);
		// Frames go back to unpressed after the enabled state changes.
		setFrame(arrowR, 0);
		setFrame(arrowL, 0);
	}
	
	private void setLevelMask(int levelMaskIndex_)
	{
		// score groups
		Widget scoreGroup1 = (Widget)widgets.get("Scores group 1");
		Widget scoreGroup2 = (Widget)widgets.get("Scores group 2");
		
		Widget levelMaskWidget1 = (Widget)scoreGroup1.childMap.get("level mask");
		// Equal frameFrom and frameTo pin the mask to a single frame.
		levelMaskWidget1.frameFrom = (short)levelMaskIndex_;
		levelMaskWidget1.frameTo = (short)levelMaskIndex_;
		
		Widget levelMaskWidget2 = (Widget)scoreGroup2.childMap.get("level mask");
		levelMaskWidget2.frameFrom = (short)levelMaskIndex_;
		levelMaskWidget2.frameTo = (short)levelMaskIndex_;
	}
		
	// member data:
	private int levelIndex;
}
