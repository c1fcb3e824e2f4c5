/*
 * Intro scene that counts elapsed milliseconds and, while in mode 1, moves on once more than 12000
 * ms have passed and the resources report phase 1: it clears the current scene and switches the
 * manager to the "soundprompt" state. On entry it picks a language index from the settings, which
 * a Force-Locale launcher property can override. That index chooses the subtitle frame and whether
 * the "three" widget is shown. addIntroBackgrounds loads one image and caches it with three
 * mirrored copies.
 */
package unnamed;

// intro screen; moves on to the sound prompt after a timeout
public final class IntroScreen extends BaseScene implements Renderable
{
  // in ms
  private int elapsedTime;
  private int introTimeout;
  
  public IntroScreen(ScreenManager manager)
  {
    super(manager);
    // -1 marks "not started yet", so the first update does not add any time.
    this.elapsedTime = -1;
    this.introTimeout = 12000;
  }

  public final void update(int elapsed)
  {
    super.update(elapsed);
    
    // The first update only sets the counter to 0, so the time passed into the first frame is not
    // counted.
    if(this.elapsedTime < 0)
      this.elapsedTime = 0;
    else
      this.elapsedTime += elapsed;
    
    // The test is strict, so with a 12000 ms timeout the switch happens on the first update after
    // the counter passes 12000. If the phase is not 1 yet, the check repeats on every later
    // update.
    if(this.mode == 1 && this.elapsedTime > this.introTimeout)
    {
      if(super.manager.resources.getPhase() == 1)
      {
        super.manager.currentScene = null;
        super.manager.setState("soundprompt");
      }
    }
  }
  
  public final boolean onKeyEvent(KeyEvent evt)
  {
	  return false;
  }
  
  public final void onEnter()
  {
    // select language
    int language = super.manager.resources.settings.language;
    final String alternate = Launcher.getProperty("Force-Locale");
    
    // A non-null property replaces the stored language only when it matches one of the five codes.
    // Any other value keeps the settings language.
    if(alternate != null)
    {
      // Codes map to indices en 0, fr 1, it 2, de 3, es 4. The subtitle then uses frame language +
      // 1, so "de" gives 3 and frame 4.
      if(alternate.equals("en"))
        language = 0;
      else if(alternate.equals("fr"))
        language = 1;
      else if(alternate.equals("it"))
        language = 2;
      else if(alternate.equals("de"))
        language = 3;
      else if(alternate.equals("es"))
        language = 4;
    }
    
    // update localized versions of backgrounds, logos, phrases, etc
    if(widgets.containsKey("t3subtitle"))
      ((Widget)widgets.get("t3subtitle")).frame = (short)(language + 1);
    
    // hide the three for English, French and Spanish
    if(widgets.containsKey("three"))
      ((Widget)widgets.get("three")).visible = !(language == 0 || language == 1 || language == 4);
    
    // show the logo only when a session exists
    if(widgets.containsKey("teeem"))
    {
      Widget logo = ((Widget)widgets.get("teeem"));
      logo.frame = 1;
      logo.visible = super.manager.resources.hasSession;
    }
  }

  
  // loads backgrounds for intro screen and caches them
  public final void addIntroBackgrounds()
  {
    int index = GameScreens.findResource("bg_intro.png");
    if(index >= 0)
    {
      FontInfo bg_intro = FileBuffer.loadImage(index);
      super.cache.put("bg_intro", new CacheEntry(bg_intro));
      super.cache.put("bg_intro_tr", new CacheEntry(GameApp.flipHorizontal(bg_intro)));
      super.cache.put("bg_intro_bl", new CacheEntry(GameApp.flipVertical(bg_intro)));
      // bg_intro is replaced by its vertical flip, so the horizontal flip on the next line yields
      // a copy mirrored on both axes.
      bg_intro = GameApp.flipVertical(bg_intro);
      super.cache.put("bg_intro_br", new CacheEntry(GameApp.flipHorizontal(bg_intro)));
    }
  }
}
