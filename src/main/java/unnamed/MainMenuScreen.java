package unnamed;

// main menu

public final class MainMenuScreen extends BaseScene implements Renderable
{
	public MainMenuScreen(ScreenManager screenManager_)
	{
		super(screenManager_);
	}

	public final void onEnter()
	{					
		// Panels missing from this layout are skipped by setChildText.
		setChildText("newgame_btn", 122);
		setChildText("moregames_btn", 97);
		setChildText("options_btn", 120);
		setChildText("helpabout_btn", 69);
		setChildText("highscore_btn", 70);
		setChildText("exit_btn", 60);

		Widget widget = (Widget)widgets.get("exit_prompt_text");
		widget.text = ImageDecoder.decodeText(61, null);
		widget.layout();
		
		widget = (Widget)widgets.get("EXIT GAME?");
		widget.text = ImageDecoder.decodeText(60, null);
		
		// default button focus
		autoFocus = true;
		// This options and key binding pair is restored by "hide exitprompt", so keep the two in
		// step.
		setOptions(0, 3);
		bindKeys("play", "show exitprompt", "show exitprompt");
		
		// fill startup screen header info
		if (widgets.containsKey("title"))
		{
			widget = (Widget)widgets.get("title");
			
			widget.text = ImageDecoder.decodeText(241, null);
			widget.layout();
		}
		
		// Existing focus is kept, so returning to the menu keeps the last selected button.
		if (focused == null)
		{
			// default button focus
			widget = (Widget)widgets.get("newgame_btn");
			focused = widget;
			focused.highlight();
		}
		
		// hard-coded frame num for subtitle that matches langId
		if (widgets.containsKey("t3subtitle"))
		{
			widget = (Widget)widgets.get("t3subtitle");
			// Frame is the language id plus one, so language 0 shows frame 1.
			widget.frame = (short)(manager.resources.settings.language + 1);
		}
		
		// make "3" disappear on subtitle (hidden for english, french, spanish)
		if (widgets.containsKey("three"))
		{
			widget = (Widget)widgets.get("three");
			
			boolean visible = true;
			
			// Languages 2 and 3, and any other id, keep the "3" visible.
			switch (manager.resources.settings.language)
			{
			case 0: // english
			case 1: // french
			case 4: // spanish
				visible = false;
				break;		
			}
			
			widget.visible = visible;
		}
		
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
	
		// handle widget presses (e.g. soft:left, up, down, etc.)
		boolean keyHandled = false;
		
		// |= keeps the base scene's result. Back (64) below acts only on a press the base scene
		// left unhandled.
		keyHandled |= super.handleKey(keyEvent_);

		if (keyEvent_.keyCode == 64 && keyEvent_.action == 1 && (!keyHandled)) // key "up"
		{
			// exit prompt
			Widget widget = (Widget)widgets.get("exitprompt");
			
			// Back is consumed even when the prompt is already open.
			if (!widget.visible)
			{
				showWidget(widget);
				
				// hide stuff prior
				setOptions(0, 1);
				bindKeys("exit", "hide exitprompt", "hide exitprompt");
			}
		
			// event handled
			keyHandled = true;
		}
		
		// swallow keyevent
		return keyHandled;
	}
	
	public final boolean handleAction(Widget widget_, String action_)
	{
		if (action_.equals("play"))
		{
			// play
			if (manager.resources.progress.currentMission >= 0)
			{
				// return to hub
				manager.setState("hub");
			}
			else
			{
				// go to story intro
				manager.resources.progress.currentMission = 0;				
				manager.setState("story_intro");
			}
		}
		else if (action_.equals("exit"))
		{
			// exit
			Launcher.exit();
		}
		else if (action_.equals("show exitprompt"))
		{
			// hide stuff prior
			setOptions(0, 1);
			bindKeys("exit", "hide exitprompt", "hide exitprompt");			
		}
		else if (action_.equals("hide exitprompt"))
		{
			// hide stuff prior
			setOptions(0, 3);
			bindKeys("play", "show exitprompt", "show exitprompt");			
		}
		 
		return super.handleAction(widget_, action_);
	}
		
	/**
	 * Idempotent: the font is decoded once and then served from imageCache under "fnt_med_green".
	 */
	public final void loadFonts()
	{
		if (manager.imageCache.containsKey("fnt_med_green"))
		{
			return;
		}
	
		// fetch data from filesystem	
		byte[] fontData = FileBuffer.readBytes(375);
		FontInfo fontInfo = FileBuffer.readFontInfo(376, 377);
		
		// decode into image
		Object decodedImg = ImageDecoder.decodeImage(fontInfo, fontData);
		
		// wrap with cache entry
		Font font = new Font(decodedImg);
		manager.imageCache.put("fnt_med_green", new CacheEntry(font, fontInfo));
	}

	// sets the text of a panel's first child
	private void setChildText(String panelKey, int textId)
	{
		Widget icon;
	
		if (widgets.containsKey(panelKey))
		{
			icon = (Widget)widgets.get(panelKey);
			icon = (Widget)icon.children.elementAt(0);
			icon.text = ImageDecoder.decodeText(textId, null);
		}
	}
}
