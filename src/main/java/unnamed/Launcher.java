/*
 * Opens a fixed 240x320 AWT window, turns key and mouse input into the game's KeyEvent and
 * CommandEvent objects on a shared queue, and runs the loop. Each pass drains the queue into
 * GameApp, steps it by the real elapsed milliseconds, renders into an off-screen buffer, copies
 * that to the canvas, then sleeps 33 ms. The AWT listeners only add to the queue, while the loop
 * alone removes from it and calls the game. exit only clears the running flag, so the loop ends
 * after its current pass.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

// the start: a 240x320 window running the game's loop
public final class Launcher
{
	/**
	 * Read by the loop at the start of each pass.
	 */
	public static boolean running = true;
	/**
	 * Vector is synchronized, so listener threads can add while the loop removes.
	 */
	private static Vector events = new Vector();
	
	public static String getProperty(String name)
	{
		return System.getProperty(name);
	}
	
	// ends the program's loop
	public static void exit()
	{
		running = false;
	}
	
	private static int keyCode(int awtKey)
	{
		// Parallel with codes: Enter and Space both give 16, Escape and F2 both give 64, and
		// unlisted keys give 0, which key drops.
		int[] awt = { java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.KeyEvent.VK_ENTER, java.awt.event.KeyEvent.VK_SPACE, java.awt.event.KeyEvent.VK_F1, java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.VK_F2, java.awt.event.KeyEvent.VK_BACK_SPACE };
		int[] codes = { 1, 2, 4, 8, 16, 16, 32, 64, 64, 524288 };
		for (int i = 0; i < awt.length; i++)
		{
			if (awt[i] == awtKey)
			{
				return codes[i];
			}
		}
		return 0;
	}
	
	private static void key(java.awt.event.KeyEvent e, int action)
	{
		int code = keyCode(e.getKeyCode());
		if (code != 0)
		{
			events.addElement(new KeyEvent(code, action));
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		final Frame frame = new Frame("unnamed");
		Canvas canvas = new Canvas();
		canvas.setSize(240, 320);
		canvas.setFocusTraversalKeysEnabled(false);
		frame.add(canvas);
		frame.setResizable(false);
		frame.pack();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		canvas.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent e)
			{
				key(e, 0);
			}
			
			public void keyReleased(java.awt.event.KeyEvent e)
			{
				key(e, 1);
			}
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				events.addElement(new CommandEvent(0, e.getX(), e.getY()));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				events.addElement(new CommandEvent(1, e.getX(), e.getY()));
			}
			
			public void mouseDragged(MouseEvent e)
			{
				events.addElement(new CommandEvent(2, e.getX(), e.getY()));
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		frame.setVisible(true);
		// The canvas must have focus to receive key events.
		canvas.requestFocus();
		GameApp app = new GameApp(240, 320);
		// The game opens on the intro state.
		app.setState("intro");
		BufferedImage buffer = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		long last = System.currentTimeMillis();
		while (running)
		{
			while (events.size() > 0)
			{
				// Removing from the front handles events in arrival order; anything that is not a
				// KeyEvent is a CommandEvent.
				Object e = events.remove(0);
				if (e instanceof KeyEvent)
				{
					app.onKeyEvent((KeyEvent)e);
				}
				else
				{
					app.onPointerEvent((CommandEvent)e);
				}
			}
			long now = System.currentTimeMillis();
			// Elapsed is wall-clock time since the previous step, so it includes the sleep and the
			// render.
			app.step((int)(now - last));
			last = now;
			Graphics2D g = buffer.createGraphics();
			g.clearRect(0, 0, 240, 320);
			app.render(new Graphics(g));
			g.dispose();
			// Only the finished frame is drawn to the canvas, in one call.
			java.awt.Graphics cg = canvas.getGraphics();
			cg.drawImage(buffer, 0, 0, null);
			cg.dispose();
			Thread.sleep(33);
		}
		frame.dispose();
		// Ends the JVM, including the AWT threads still running.
		System.exit(0);
	}
}
