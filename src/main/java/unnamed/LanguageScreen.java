package unnamed;

/**
 * Language picker with two exits. With a language count other than 1, back pops the scene and a
 * choice pops it. With exactly 1, back is ignored and a choice switches to the "frontend" state.
 */
public final class LanguageScreen extends BaseScene implements Renderable
{
	public LanguageScreen(ScreenManager screenManager_)
	{
		super(screenManager_);
		autoFocus = true;
	}
	
	public final boolean isOpaque()
	{
		return true;
	}
	
	public final void onEnter()
	{
		// clear previous highlight
		if (focused != null)
		{
			focused.unhighlight();
		}
		
		// "English"
		Widget widget = (Widget)widgets.get("English");
		widget.text = ImageDecoder.decodeText(240, null);
		
		// "Français"
		widget = (Widget)widgets.get("Français");
		widget.text = ImageDecoder.decodeText(62, null);
		
		// "ITALIANO"
		widget = (Widget)widgets.get("ITALIANO");
		widget.text = ImageDecoder.decodeText(73, null);
		
		// "DEUTSCH"
		widget = (Widget)widgets.get("DEUTSCH");
		widget.text = ImageDecoder.decodeText(64, null);		

		// "Español"
		widget = (Widget)widgets.get("Español");
		widget.text = ImageDecoder.decodeText(59, null);

		// "LANGUAGE"
		widget = (Widget)widgets.get("LANGUAGE");
		widget.text = ImageDecoder.decodeText(75, null);

		// default button focus
		widget = (Widget)widgets.get("btn_english");
		focused = widget;
		focused.highlight();
		
		// if we only have one language, hide the dummy button and prevent exit
		if (manager.resources.languageCount() != 1)
		{
			hasMultipleLanguages = true;
			setOptions(11, 2);
			bindKeys("none", "back", "back");
		}
		else
		{
			hasMultipleLanguages = false;
			setOptions(11, 11);
			bindKeys("none", "back", "back");
		}
		
		// standard enter
		super.onEnter();
	}
	
	public final void onUpdate(int delta_)
	{
		super.onUpdate(delta_);
	}
	
	public final boolean handleKey(KeyEvent keyEvent_) 
	{
		// drop key if not ready for action
		if (mode != 1)
		{
			return false;
		}
		
		boolean result = super.handleKey(keyEvent_);
		
		// return to menu if the key wasn't handled
		if (result == false && (keyEvent_.keyCode == 64 || keyEvent_.keyCode == 524288) && keyEvent_.action == 1)
		{
			if (hasMultipleLanguages)
			{
				// back to menu
				manager.popScene();
				
				// event handled
				return true;
			}
		}
		
		return result;
	}
	
	public final boolean handleAction(Widget widget_, String action_) 
	{		
		if (action_.startsWith("setlang"))
		{
			// what language did you click?
			int langNum = 0;
			
			// english setlang "setlang_english"
			if (action_.endsWith("french"))
			{
				langNum = 1;
			}
			else if (action_.endsWith("italian"))
			{
				langNum = 2;
			}
			else if (action_.endsWith("german"))
			{
				langNum = 3;
			}
			else if (action_.endsWith("spanish"))
			{
				langNum = 4;
			}
			
			// update image cache's language id
			ImageDecoder.setLanguage(langNum);
						
			// save to file
			manager.resources.settings.language = langNum;
			manager.resources.settings.save();
			
			// re-populate language selection
			onEnter();
			
			if (focused != null)
			{
				// unhighlight current selection
				focused.unhighlight();
			}
			
			// The flag set by the onEnter just above decides the exit.
			if (hasMultipleLanguages == false) // state was frontend calling language, proceed to menu
			{
				// save our settings file
				manager.resources.settings.save();
			
				// proceed to menu with current language
				manager.currentScene = null;
				manager.setState("frontend");
			}
			else // opened from a menu, go back
			{
				manager.popScene();
			}
			
			return true;
		}
		
		// cascade
		return super.handleAction(widget_, action_);
	}

	// member data:
	private boolean hasMultipleLanguages;
}
