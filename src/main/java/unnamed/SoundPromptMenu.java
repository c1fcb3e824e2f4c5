/*
 * Shows the sound question with confirm mapped to enable_sound and both other actions mapped to
 * disable_sound. Each command sets settings.sound, saves the resources, clears the current scene
 * and switches to the "frontend" state. Keys with action 1 also write the flag before the base
 * handler runs: 32 or 16 enable it, and 64 disables it.
 */
package unnamed;

// asks the user if s/he wants to enable sound
public final class SoundPromptMenu extends BaseScene implements Renderable
{
  public SoundPromptMenu(ScreenManager manager)
  {
    super(manager);
    super.needsRefresh = true;
  }
  
  public final void onEnter()
  {
    Widget promptText = (Widget)super.widgets.get("soundprompt_text");
    promptText.text = ImageDecoder.getText(214, null);
    promptText.refresh();
    ((Widget)super.widgets.get("SOUND")).text = ImageDecoder.getText(211, null);
    
    super.setOptions(0, 1);
    super.setNavigation("enable_sound", "disable_sound", "disable_sound");
    super.onEnter();
  }
  
  public final boolean blocksInput()
  {
    return false;
  }
  
  public final boolean onKeyEvent(KeyEvent evt)
  {
    if(this.mode != 1)
      return false;
    
    // The flag is saved here before the base handler runs, whether or not that handler then issues
    // a command.
    if(evt.action == 1)
    {
      if(evt.keyCode == 32 || evt.keyCode == 16)
      {
        super.manager.resources.settings.sound = true;
        super.manager.resources.save();
      }
      else if(evt.keyCode == 64)
      {
        super.manager.resources.settings.sound = false;
        super.manager.resources.save();
      }
    }
    return super.onKeyEvent(evt);
  }
  
  public final boolean onCommand(Widget widget, String cmd)
  {
    if(cmd.equals("enable_sound"))
    {
      super.manager.resources.settings.sound = true;
      super.manager.resources.save();
      // As in IntroScreen, the current scene is cleared before the state changes.
      super.manager.currentScene = null;
      super.manager.setState("frontend");
    }
    else if(cmd.equals("disable_sound"))
    {
      super.manager.resources.settings.sound = false;
      super.manager.resources.save();
      super.manager.currentScene = null;
      super.manager.setState("frontend");
    }
    
    return super.onCommand(widget, cmd);
  }
  
  public final void render(Graphics g, int x, int y, int alpha)
  {
    super.render(g, x, y, alpha);
  }
}
