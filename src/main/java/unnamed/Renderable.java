/*
 * Lets an object draw itself onto the scene Graphics surface.
 */
package unnamed;

public interface Renderable
{
	public void render(Graphics g);
}
