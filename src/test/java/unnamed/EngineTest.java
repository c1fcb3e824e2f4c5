/*
 * Checks pointer handling, text wrapping and palette recolouring against the running app and real
 * resources.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

// the engine rules the screens rest on
public class EngineTest extends AppTest
{
	private void press(int x, int y)
	{
		app.onPointerEvent(new CommandEvent(0, x, y));
		app.onPointerEvent(new CommandEvent(1, x, y));
		run(400);
	}
	
	@Test
	public void pointerRunsButtonsAndSoftKeyIcons()
	{
		toMenu();
		press(120, 10);
		assertEquals("frontend", scene());
		press(120, 124);
		assertEquals("options", scene());
		assertEquals("options_btn", ((BaseScreen)app.sceneStack.peek()).focused.key);
		// The bottom corners of the 320-high screen are soft key icon areas: y from 300, x under
		// 40 on the left, from 200 on the right.
		press(10, 310);
		assertEquals("options", scene());
		press(230, 310);
		assertEquals("frontend", scene());
	}
	
	@Test
	public void fontWrapsAtTheWidthAndLineBreaks()
	{
		Font font = new Font(ImageDecoder.decode(FileBuffer.readFontInfo(381), FileBuffer.readBytes(380)));
		// One pixel under the width of "aaa bbb" forces a break at the space, and the newline
		// breaks again.
		Vector lines = font.wrap("aaa bbb\nccc", font.width("aaa bbb") - 1);
		assertEquals("[aaa, bbb, ccc]", lines.toString());
		assertEquals(1, font.wrap("aaa bbb", font.width("aaa bbb")).size());
	}
	
	@Test
	public void paletteSwapsTheFontColour()
	{
		FontInfo plain = FileBuffer.readFontInfo(381);
		FontInfo red = FileBuffer.readFontInfo(381, 382);
		int swapped = 0;
		for (int y = 0; y < plain.image.getHeight(); y++)
		{
			for (int x = 0; x < plain.image.getWidth(); x++)
			{
				if (plain.image.getRGB(x, y) == 0xFFFFFFFF)
				{
					// Every opaque white pixel of the plain image must come out as 0xFFFF4040 in
					// the recoloured one.
					assertEquals(0xFFFF4040, red.image.getRGB(x, y));
					swapped++;
				}
			}
		}
		assertTrue(swapped > 0);
	}
}
