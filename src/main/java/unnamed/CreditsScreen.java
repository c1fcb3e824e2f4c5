/*
 * A transparent overlay scene (isOpaque returns false) that hands control to the input bar in
 * manager.resources.input. onEnter prepares menu resources, decodes one font image with two sets
 * of glyph info and installs five button images, the third using the red variant. While mode is 1,
 * key presses and commands go to the input. onUpdate flushes the input each frame while it is
 * active, and pops the scene once it is not. paint draws the input over the base scene.
 * refreshFonts releases the menu resources and sets all five buttons to the cached "fnt_sml"
 * image.
 */
package unnamed;

public final class CreditsScreen extends BaseScene implements Renderable
{
	public CreditsScreen(ScreenManager screenManager_)
	{
		super(screenManager_);
		autoFocus = true;
	}
	
	public final boolean isOpaque()
	{
		return false;
	}

	public final void onEnter()
	{
		manager.resources.prepareMenu();
		manager.resources.input.setMenu("mnu");
				
		// get default font
		byte[] fontData = FileBuffer.readBytes(380);
		FontInfo fontInfo = FileBuffer.readFontInfo(381);
		Font font = new Font(ImageDecoder.decodeImage(fontInfo, fontData));
		
		// get red override font
		fontInfo = FileBuffer.readFontInfo(381, 382);
		// The same fontData bytes are decoded a second time, with the override glyph info; only
		// the glyph info differs from the default font.
		Font fontRed = new Font(ImageDecoder.decodeImage(fontInfo, fontData));
		
		// make some buttons
		manager.resources.input.setButtons(new Object[] {
			font.image,
			font.image,
			fontRed.image,
			font.image,
			font.image				
		});
	}
	
	public final void refreshFonts()
	{
		manager.resources.releaseMenu();
		// Expects a "fnt_sml" entry to be in imageCache already.
		CacheEntry entry = (CacheEntry)manager.imageCache.get("fnt_sml");
		// get default font
		Font normalfont = entry.font;
		Object font = normalfont.image;
		
		manager.resources.input.setButtons(new Object[] {
			font,
			font,
			font,
			font,
			font				
		});

	}
	
	public final boolean handleKey(KeyEvent keyEvent) 
	{
		// drop key if not ready for action
		if (mode != 1)
		{
			return false;
		}
		
		if (keyEvent.action == 1) // get a press
		{
			manager.resources.input.keyPress(keyEvent.keyCode);
		}
		
		return super.handleKey(keyEvent);
	}
	
	public final boolean handleCommand(CommandEvent commandEvent)
	{
		switch (commandEvent.kind)
		{
		case 0: // INPUT commands
			manager.resources.input.pressAt(commandEvent.first, commandEvent.second);
			break;
		
		case 1:
			manager.resources.input.clearInput();
			break;
			
		case 2:
			manager.resources.input.resetInput();
			break;
		}

		// Every command kind, including ones not listed above, is reported as handled.
		return true;
	}
	
	public final void onUpdate(int delta_)
	{
		super.onUpdate(delta_);
		
		// change out input bar if active
		if (manager.resources.input.isActive())
		{
			manager.resources.input.flush();
		}
		else
		{
			// The input has ended, so the scene leaves, but only while it is in mode 1 and active.
			if (mode == 1 && active)
			{
				manager.popScene();
			}
		}
	}
	
	public final void paint(Graphics g, int x, int y, int alpha_)
	{
		super.paint(g, x, y, alpha_);
		
		// input screen
		if (manager.resources.input.isActive())
		{
			manager.resources.input.draw(g);
		}
	}
}
