/*
 * Options scene that fills its localized labels on entry and handles sound, vibration, language
 * and reset commands. The sound and vibration toggles change settings, give feedback at once (play
 * or stop a sound, or vibrate), then refresh the button labels. The reset confirmation works only
 * by swapping options and navigation: "show resetprompt" sets (0, 1) with confirm sending
 * "reset,hide resetprompt", and hiding restores (11, 2) with none/back/back.
 */
package unnamed;

public final class OptionsMenu extends BaseScene implements Renderable
{   
  public OptionsMenu(ScreenManager manager)
  {
    super(manager);
  }
  
  public final void onEnter()
  {
    ((Widget)super.widgets.get("OPTIONS")).text = ImageDecoder.getText(120, null);
    
    // sound & vibration
    this.updateSoundLabels();
    
    // reset game
    ((Widget)super.widgets.get("RESET GAME")).text = ImageDecoder.getText(140, null);
    ((Widget)super.widgets.get("RESET GAME?")).text = ImageDecoder.getText(140, null);
    Widget resetPromptText = (Widget)super.widgets.get("reset_prompt_text");
    resetPromptText.text = ImageDecoder.getText(142, null);
    resetPromptText.refresh();
    
    // language
    Widget language = (Widget)super.widgets.get("LANGUAGE");
    // The LANGUAGE label is optional; the other widgets here are expected to exist.
    if(language != null)
      language.text = ImageDecoder.getText(75, null);
    
    this.setOptions(11, 2);
    this.setNavigation("none", "back", "back");
    
    // A default focus is set only when none exists, so coming back to the scene keeps the previous
    // selection.
    if(super.focused == null)
    {
      super.focused = (Widget)super.widgets.get("sound_btn");
      super.focused.select();
    }
    
    super.needsRefresh = true;
    super.onEnter();
  }
  
  public final void update(int elapsed)
  {
    super.update(elapsed);
  }
  
  public final boolean onKeyEvent(KeyEvent evt)
  {
    if(this.mode != 1)
      return false;
    
    boolean res = super.onKeyEvent(evt);
    if(!res)
    {
      // Key 64 with action 1 pops the scene, but only when the base handler did not consume the
      // key.
      if(evt.keyCode == 64 && evt.action == 1)
      {
        this.manager.popScene();
        res = true;
      }
    }
    return res;
  }

  public final boolean onCommand(Widget widget, String cmd)
  {
    if(cmd.equals("toggle sound"))
    {
      this.manager.resources.settings.toggleSound();
      
      if(this.manager.resources.settings.sound)
        this.manager.resources.playSound(386);
      else
        this.manager.resources.stopSound();
      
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
    else if(cmd.equals("show language"))
    {
      // There is no return, so the command also reaches the base onCommand.
      this.manager.setState("language");
    }
    else if(cmd.equals("show resetprompt"))
    {
      this.setOptions(0, 1);
      this.setNavigation("reset,hide resetprompt", "hide resetprompt", "hide resetprompt");
    }
    else if(cmd.equals("hide resetprompt"))
    {
      this.setOptions(11, 2);
      this.setNavigation("none", "back", "back");
    }
    else if(cmd.equals("reset"))
    {
      // Clears the inventory and items and saves them. Settings are then reset and applied, and
      // the restored sound flag decides whether to play or stop the sound.
      this.manager.resources.inventory.reset();
      this.manager.resources.inventory.clearItems();
      this.manager.resources.inventory.save();
      
      this.manager.resources.settings.reset();
      this.manager.resources.settings.apply();
      
      if(this.manager.resources.settings.sound)
        this.manager.resources.playSound(386);
      else
        this.manager.resources.stopSound();
      
      this.updateSoundLabels();
      this.setNavigation("none", "back", "back");
    }
    return super.onCommand(widget, cmd);
  }
  
  // update sound and vibration text on buttons
  private void updateSoundLabels()
  {
    Settings settings = super.manager.resources.settings;
    Widget btn_sound = (Widget)super.widgets.get("SOUND");
    Widget btn_vibration = (Widget)super.widgets.get("VIBRATION");
    // Labels show text 213 or 212 for sound, and 234 or 233 for vibration, chosen by the current
    // flags.
    btn_sound.text = ImageDecoder.getText(settings.sound ? 213 : 212, null);
    btn_vibration.text = ImageDecoder.getText(settings.vibration ? 234 : 233, null);
  }
}
