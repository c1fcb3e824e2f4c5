/*
 * Pause overlay that puts localized text on its buttons and prompts on entry, then handles resume,
 * restart, exit, sound and vibration. Its behaviour depends on the resources phase. In phase 3,
 * resume and restart go to the session object. Otherwise the menu pops itself, and restart first
 * sets restartRequested on GameApp. The restart and quit prompts switch options to (0, 1) with
 * confirm sending restart or exit. Hiding a prompt restores (11, 1), clears the focus and sets
 * none/resume/resume.
 */
package unnamed;

public final class PauseMenu extends BaseScene implements Renderable
{
  public PauseMenu(ScreenManager manager)
  {
    super(manager);
  }
  
  public final void clearSelection()
  {
    // With focus cleared, the next onEnter selects btn_resume again.
    super.focused = null;
  }
  
  public final void onEnter()
  {
    if(super.focused == null)
    {
      super.focused = (Widget)super.widgets.get("btn_resume");
      super.focused.select();
    }
    
    // Outside phase 3 this forces needsRefresh to true, which hides bg_scroller below. In phase 3
    // the flag keeps its earlier value.
    if(super.manager.resources.getPhase() != 3)
      super.needsRefresh = true;
    
    // text
    this.setButtonText("btn_resume", 145);
    this.setButtonText("btn_restart", 143);
    this.setButtonText("btn_sound", 211);
    this.setButtonText("btn_vibration", 232);
    this.setButtonText("btn_help", 69);
    this.setButtonText("btn_exit", 138);
    
    ((Widget)super.widgets.get("PAUSED")).text = ImageDecoder.getText(121, null);
    
    Widget restart_text = ((Widget)super.widgets.get("restart_text"));
    restart_text.text = ImageDecoder.getText(144, null);
    restart_text.refresh();
    
    ((Widget)super.widgets.get("RESTART?")).text = ImageDecoder.getText(143, null);
    ((Widget)super.widgets.get("QUIT")).text = ImageDecoder.getText(138, null);
    
    Widget quit_text = ((Widget)super.widgets.get("quit_text"));
    quit_text.text = ImageDecoder.getText(139, null);
    quit_text.refresh();
    
    if(super.widgets.containsKey("bg_scroller"))
      ((Widget)super.widgets.get("bg_scroller")).visible = !super.needsRefresh;
    
    this.updateSoundLabels();
    
    this.setOptions(11, 1);
    this.setNavigation("none", "resume", "resume");
    
    super.onEnter();
  }
  
  // set text for button's child widget
  private void setButtonText(String id, int textId)
  {
    // Button text goes on the button's first child; missing buttons are skipped.
    if(super.widgets.containsKey(id))
      ((Widget)((Widget)super.widgets.get(id)).children.elementAt(0)).text = ImageDecoder.getText(textId, null);
  }
  
  public final boolean onKeyEvent(KeyEvent evt)
  {
    if(this.mode != 1)
      return false;
    
    boolean res = super.onKeyEvent(evt);
    // Back is handled for key 64 or 524288 with action 1, only when the base handler did not
    // consume it. On this path the sound plays only when sound is enabled.
    if(!res && (evt.keyCode == 64 || evt.keyCode == 524288) && evt.action == 1)
    {
      if(this.manager.resources.getPhase() == 3)
      {
        this.manager.resources.getSession().resume();
        res = true;
      }
      else
      {
        if(this.manager.resources.settings.sound)
          this.manager.resources.playSound(386);
        
        this.manager.popScene();
        res = true;
      }
    }
    return res;
  }
  
  public final boolean blocksInput()
  {
    return false;
  }
  
  public final boolean onCommand(Widget w, String cmd)
  {
    if(cmd.equals("exit"))
    {
      // Exit then calls goTo(2) and exit on the manager, which must be a GameApp for the cast.
      if(this.manager.resources.getPhase() != 3)
        this.manager.resources.playSound(386);
      
      this.manager.resources.goTo(2);
      ((GameApp)this.manager).exit();
      return true;
    }
    
    else if(cmd.equals("resume"))
    {
      if(this.manager.resources.getPhase() == 3)
        this.manager.resources.getSession().resume();
      else
      {
        this.manager.resources.playSound(386);
        this.manager.popScene();
      }
      return true;
    }
    else if(cmd.equals("restart"))
    {
      // Restart has no return and falls through to the base onCommand.
      if(this.manager.resources.getPhase() == 3)
        this.manager.resources.getSession().restart();
      else
      {
        ((GameApp)this.manager).restartRequested = true;
        this.manager.popScene();
      }
    }
    else if(cmd.equals("toggle sound"))
    {
      this.manager.resources.settings.toggleSound();
      // Sound 389 is played after the toggle, whatever the new sound state is.
      this.manager.resources.playSound(389);
      this.updateSoundLabels();
      return true;
    }
    else if(cmd.equals("toggle vibration"))
    {
      this.manager.resources.settings.toggleVibration();
      
      if(this.manager.resources.settings.vibration)
        this.manager.resources.vibrate();
      
      this.updateSoundLabels();
      return true;
    }
    else if(cmd.equals("show restartprompt"))
    {
      super.setOptions(0, 1);
      super.setNavigation("restart", "hide restartprompt",
          "hide restartprompt");
    }
    else if(cmd.equals("show quitprompt"))
    {
      super.setOptions(0, 1);
      super.setNavigation("exit", "hide quitprompt", "hide quitprompt");
    }
    else if(cmd.equals("hide restartprompt") || cmd.equals("hide quitprompt"))
    {
      super.setOptions(11, 1);
      // Requires a focused widget, since it is deselected before focus is cleared.
      super.focused.deselect();
      super.focused = null;
      super.setNavigation("none", "resume", "resume");
    }
    return super.onCommand(w, cmd);
  }
  
  // updates the labels on sound and vibration
  private void updateSoundLabels()
  {
    Settings settings = super.manager.resources.settings;
    // Unlike OptionsMenu, these labels are looked up as "Sound" and "Vibration", and a missing one
    // is skipped.
    Widget btn_sound = (Widget)super.widgets.get("Sound");
    if(btn_sound != null)
      btn_sound.text = ImageDecoder.getText(settings.sound ? 213 : 212, null);
    
    Widget btn_vibration = (Widget)super.widgets.get("Vibration");
    if(btn_vibration != null)
      btn_vibration.text = ImageDecoder.getText(settings.vibration ? 234 : 233, null);
  }
  
  public final void update(int elapsed)
  {
    super.update(elapsed);
  }
}
