package unnamed;

// performs the scrolling text intro
public final class StoryIntroMenu extends BaseScene implements Renderable
{
  /**
   * Fixed-point y of the text box; it only decreases while scrolling.
   */
  private int scrollOffset;
  private int scrollSpeed;
  /**
   * Scroll speeds in fixed-point units per millisecond, scaled for the screen.
   */
  private static final int SPEED_UP = GameScreens.scale(90);
  private static final int SPEED_NORMAL = GameScreens.scale(60);
  private static final int SPEED_SLOW = GameScreens.scale(10);
  
  private Widget textBox;
  private boolean finished;
  
  public StoryIntroMenu(ScreenManager manager)
  {
    super(manager);
    super.needsRefresh = true;
    this.finished = false;
    // Scrolling starts from the intro's configured y.
    this.scrollOffset = GameScreens.toFixed(manager.resources.introY);
  }
  
  public final void onEnter()
  {
    // A restart from the pause menu rewinds to the start and clears the flag. Otherwise scrolling
    // resumes from where it paused.
    if(((GameApp)super.manager).restartRequested)
    {
      this.scrollOffset = GameScreens.toFixed(super.manager.resources.introY);
      ((GameApp)super.manager).restartRequested = false;
    }
    
    Widget storyText = ((Widget)super.widgets.get("storyintro_text"));
    storyText.text = ImageDecoder.getText(153, null);
    storyText.refresh();
    
    // Pausing sets the speed to 0, so every entry restores the normal speed.
    this.scrollSpeed = SPEED_NORMAL;
    this.textBox = (Widget)super.widgets.get("textbox");
    this.textBox.y = (short)GameScreens.toPixels(this.scrollOffset);

    super.setOptions(0, 9);
    super.setNavigation("start", "pause", "pause");
    
    super.onEnter();
  }
  
  // back to the normal scroll speed
  public final void resetScrollSpeed()
  {
    this.scrollSpeed = SPEED_NORMAL;
  }

  public final void update(int elapsed)
  {
    // scroll the text box
    this.scrollOffset -= elapsed * this.scrollSpeed;
    // For example, a 16 ms frame moves the text up by 16 × scrollSpeed fixed units.
    this.textBox.y = (short)GameScreens.toPixels(this.scrollOffset);
    
    // The game starts once the whole box has scrolled above the top; finished makes this happen
    // only once.
    if(this.textBox.y < -this.textBox.height() && !this.finished)
    {
      this.finished = true;
      super.manager.resources.setPhase(0);
      super.manager.resources.startGame();
    }
    
    super.update(elapsed);
  }

  public final boolean onKeyEvent(KeyEvent evt)
  {
    if(this.mode != 1)
      return false;
    
    // While key 2 is pressed the text slows, and key 1 speeds it up; action 1 on either key
    // restores normal speed.
    if(evt.action == 0 && evt.keyCode == 2)
      this.scrollSpeed = SPEED_SLOW;
    else if(evt.action == 0 && evt.keyCode == 1)
      this.scrollSpeed = SPEED_UP;
    else if(evt.action == 1 && (evt.keyCode == 1 || evt.keyCode == 2))
      this.scrollSpeed = SPEED_NORMAL;
    else if(evt.action == 1 && (evt.keyCode == 32 || evt.keyCode == 16))
    {
      // advance to the game
      this.textBox.visible = false;
      // Setting finished stops update from starting the game a second time.
      this.finished = true;
      super.manager.resources.setPhase(0);
      super.manager.resources.startGame();
    }
    else if(evt.action == 1 && (evt.keyCode == 64 || evt.keyCode == 524288))
    {
      // The speed drops to 0 so the text does not move while paused; onEnter restores it.
      this.scrollSpeed = 0;
      
      // The key path pauses music only when sound is on; the pause command always pauses it.
      if(super.manager.resources.settings.sound)
        super.manager.resources.pauseMusic();
      
      super.manager.setState("pause");
    }
    return super.onKeyEvent(evt);
  }
  
  public final boolean onCommand(Widget w, String cmd)
  {
    if(cmd.equals("start"))
    {
      // advance to the game
      this.textBox.visible = false;
      this.finished = true;
      super.manager.resources.setPhase(0);
      super.manager.resources.startGame();
    }
    else if(cmd.equals("pause"))
    {
      this.scrollSpeed = 0;
      super.manager.resources.pauseMusic();
      super.manager.setState("pause");
    }
    return super.onCommand(w, cmd);
  }
}
