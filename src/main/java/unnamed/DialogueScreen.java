/*
 * Plays a short scripted dialogue for the current chapter. onEnter builds a list of Command
 * entries chosen by the chapter number in the progress object, and advance shows one entry at a
 * time in the top, bottom or narrator box. A key press or the "update" command first offers the
 * current entry to the progress object's tryCommand, and steps to the next entry only when
 * tryCommand declines and the last entry is not yet showing. The "fastforward" command and two of
 * the key codes pass the current index to fastForward instead. The list and index are shared by
 * advance, draw and every progress call.
 */
package unnamed;

import java.util.Vector;

public final class DialogueScreen extends BaseScene implements Renderable
{
	/**
	 * Entries for the current chapter, rebuilt on each onEnter.
	 */
	private Vector actions;
	/**
	 * The list that advance and the progress calls read; onEnter sets it to the same Vector as
	 * actions.
	 */
	private Vector activeActions;
	/**
	 * Position of the entry on screen: -1 until the first advance, and kept at most size - 1 by
	 * the size checks in the input handlers.
	 */
	private int index;
	
	public DialogueScreen(ScreenManager gm)
	{
		super(gm);
	}
	
	public final void onEnter()
	{
		this.setOptions(4, 10);
		this.registerAction("update", "fastforward", "fastforward");
		// Starts one before the first entry so the advance call below lands on entry 0.
		this.index = -1;
		int chapter = super.manager.resources.getProgress().chapter;
		this.actions = new Vector();
		// advance reads element 0 right after this switch, so onEnter relies on the chapter
		// matching one of these cases; chapters such as 5 or 16 leave the list empty.
		switch (chapter)
		{
			case 0:
				this.actions.addElement(new Command(36));
				this.actions.addElement(new Command(3, 77, 0));
				this.actions.addElement(new Command(0, 110, 1));
				break;
			case 1:
				this.actions.addElement(new Command(0, 156, 1));
				break;
			case 2:
				this.actions.addElement(new Command(3, 78, 0));
				this.actions.addElement(new Command(0, 112, 1));
				this.actions.addElement(new Command(0, 113, 1));
				break;
			case 3:
				this.actions.addElement(new Command(37));
				break;
			case 4:
				this.actions.addElement(new Command(0, 114, 1));
				this.actions.addElement(new Command(6, 165, 0));
				break;
			case 6:
				this.actions.addElement(new Command(94));
				this.actions.addElement(new Command(0, 115, 0));
				this.actions.addElement(new Command(0, 116, 0));
				this.actions.addElement(new Command(1, 24, 1));
				break;
			case 7:
				this.actions.addElement(new Command(96));
				break;
			case 8:
				this.actions.addElement(new Command(0, 117, 1, 3));
				this.actions.addElement(new Command(3, 79, 0));
				this.actions.addElement(new Command(0, 118, 1));
				this.actions.addElement(new Command(95));
				this.actions.addElement(new Command(5, 157, 0));
				this.actions.addElement(new Command(0, 100, 1));
				break;
			case 9:
				this.actions.addElement(new Command(16));
				this.actions.addElement(new Command(2, 147, 0));
				this.actions.addElement(new Command(5, 158, 1));
				this.actions.addElement(new Command(2, 148, 0));
				this.actions.addElement(new Command(1, 24, 1));
				this.actions.addElement(new Command(15));
				break;
			case 10:
				this.actions.addElement(new Command(2, 149, 0));
				break;
			case 11:
				this.actions.addElement(new Command(0, 101, 1));
				this.actions.addElement(new Command(4, 71, 0));
				this.actions.addElement(new Command(17));
				this.actions.addElement(new Command(4, 72, 0));
				this.actions.addElement(new Command(0, 102, 1));
				this.actions.addElement(new Command(5, 159, 0));
				break;
			case 12:
				this.actions.addElement(new Command(54));
				this.actions.addElement(new Command(0, 103, 1));
				this.actions.addElement(new Command(3, 80, 0));
				break;
			case 13:
				this.actions.addElement(new Command(55));
				break;
			case 14:
				this.actions.addElement(new Command(56));
				break;
			case 15:
				this.actions.addElement(new Command(0, 104, 1));
				this.actions.addElement(new Command(5, 160, 0, 1));
				this.actions.addElement(new Command(5, 161, 0, 2));
				break;
			case 17:
				this.actions.addElement(new Command(40));
				this.actions.addElement(new Command(0, 106, 0));
				this.actions.addElement(new Command(2, 150, 1));
				this.actions.addElement(new Command(3, 81, 0));
				this.actions.addElement(new Command(1, 24, 1));
				break;
			case 18:
				this.actions.addElement(new Command(41));
				break;
			case 19:
				this.actions.addElement(new Command(42));
				break;
			case 20:
				this.actions.addElement(new Command(6, 166, 0));
				this.actions.addElement(new Command(0, 107, 1));
				break;
			case 23:
				this.actions.addElement(new Command(43));
				break;
			case 24:
				this.actions.addElement(new Command(0, 109, 1, 1));
				this.actions.addElement(new Command(5, 164, 0, 1));
				break;
			case 25:
				this.actions.addElement(new Command(7, 87, 0, 1));
				break;
			case 28:
				this.actions.addElement(new Command(0, 111, 1));
				this.actions.addElement(new Command(0, 119, 1, 3));
				this.actions.addElement(new Command(215));
				break;
			
		}
		this.activeActions = this.actions;
		this.advance();
		// Runs after advance, so the progress object sees index 0 together with the list it
		// indexes.
		super.manager.resources.getProgress().applyCommand(this.index, this.activeActions);
	}
	
	public final boolean onKeyEvent(KeyEvent event)
	{
		if (!this.active)
		{
			return false;
		}
		// Only these four key codes drive the dialogue, and only when action is 1; every other
		// event goes straight to the base class.
		if (event.keyCode == 32 || event.keyCode == 16 || event.keyCode == 64 || event.keyCode == 524288)
		{
			if (event.action == 1)
			{
				if (event.keyCode == 64 || event.keyCode == 524288)
				{
					super.manager.resources.getProgress().fastForward(this.index);
					return true;
				}
				else if (super.manager.resources.getProgress().tryCommand(this.index, this.activeActions))
				{
					return true;
				}
				else
				{
					// On the last entry nothing advances and the event falls through to
					// super.onKeyEvent, so the base class decides what happens at the end.
					if (this.index != this.activeActions.size() - 1)
					{
						this.advance();
					}
				}
			}
		}
		return super.onKeyEvent(event);
	}
	
	public final boolean onCommand(Widget w, String command)
	{
		if (command.equals("update"))
		{
			// Same rule as a key press: the progress object may consume the step; otherwise the
			// index moves on unless the last entry is showing.
			if (super.manager.resources.getProgress().tryCommand(this.index, this.activeActions))
			{
				return true;
			}
			else
			{
				// With 3 entries this stops once index is 2, so advance never reads past the end.
				if (this.index < this.activeActions.size() - 1)
				{
					this.advance();
				}
			}
		}
		else if (command.equals("fastforward"))
		{
			// fastForward gets only the index, not the list.
			super.manager.resources.getProgress().fastForward(this.index);
			return true;
		}
		return super.onCommand(w, command);
	}
	
	// Moves to the next entry and shows its text in the top, bottom or narrator box
	private void advance()
	{
		this.index++;
		Command c = (Command)this.activeActions.elementAt(this.index);
		Widget bottomBox = (Widget)this.widgetMap.get("bottom_box");
		Widget topBox = (Widget)this.widgetMap.get("top_box");
		Widget narratorBox = (Widget)this.widgetMap.get("narrator_box");
		Widget box = null;
		// box 0 selects the top box, 1 the bottom box and any other value the narrator box; only
		// the top and bottom boxes get a picture.
		if (c.box == 0)
		{
			// Visibility changes only when it differs, so show and hide run just on a real change.
			if (!topBox.visible)
			{
				topBox.show();
			}
			if (bottomBox.visible)
			{
				bottomBox.hide();
			}
			if (narratorBox.visible)
			{
				narratorBox.hide();
			}
			box = topBox;
			showPicture(topBox, c.picture);
		}
		else if (c.box == 1)
		{
			if (topBox.visible)
			{
				topBox.hide();
			}
			if (!bottomBox.visible)
			{
				bottomBox.show();
			}
			if (narratorBox.visible)
			{
				narratorBox.hide();
			}
			box = bottomBox;
			showPicture(bottomBox, c.picture);
		}
		else
		{
			if (topBox.visible)
			{
				topBox.hide();
			}
			if (bottomBox.visible)
			{
				bottomBox.hide();
			}
			if (!narratorBox.visible)
			{
				narratorBox.show();
			}
			box = narratorBox;
		}
		// Every box needs a child keyed "text" that holds a "fnt_sml" child; refresh is called
		// after the new text is set.
		Widget scroll = (Widget)box.childMap.get("text");
		Widget fnt = (Widget)scroll.childMap.get("fnt_sml");
		fnt.text = ImageDecoder.decodeText(c.text, null);
		fnt.refresh();
	}
	
	public final void update(int delta)
	{
		super.update(delta);
	}
	
	/**
	 * Makes visible only the picture whose position in the "pictures" list equals num. A num
	 * outside 0..size-1 hides them all, and a box without a "pictures" child is left alone.
	 */
	private static void showPicture(Widget box, int num)
	{
		if (box.childMap.containsKey("pictures"))
		{
			Widget pics = (Widget)box.childMap.get("pictures");
			Vector nodes = pics.childList;
			for (int i = 0; i < nodes.size(); i++)
			{
				Widget m = (Widget)nodes.elementAt(i);
				m.visible = i == num;
			}
		}
	}
	
	public final void init()
	{
		this.setupWidgets();
	}
	
	public final void draw(Graphics g, int ax, int ay, int alpha)
	{
		// For all of chapter 11, and in chapter 8 from the fourth entry (index 3) on, the whole
		// screen is filled black before the dialogue is drawn over it.
		if (super.manager.resources.getProgress().chapter == 11 || (super.manager.resources.getProgress().chapter == 8 && this.index >= 3))
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, super.manager.screenWidth, super.manager.screenHeight);
		}
		super.draw(g, ax, ay, alpha);
	}
}
