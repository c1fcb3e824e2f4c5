package unnamed;

import java.io.DataInputStream;

// an image with its frame table: animations of frames (x, y, w, h)
public final class SpriteSheet
{
	public FontInfo image;
	public short[][][] frames;
	
	public SpriteSheet(int imageId, int pckId)
	{
		image = FileBuffer.loadImage(imageId);
		try
		{
			DataInputStream dis = new DataInputStream(new FileBuffer(pckId));
			frames = new short[dis.readByte()][][];
			for (int a = 0; a < frames.length; a++)
			{
				frames[a] = new short[dis.readByte()][4];
				for (int f = 0; f < frames[a].length; f++)
				{
					for (int i = 0; i < 4; i++)
					{
						frames[a][f][i] = dis.readShort();
					}
				}
			}
		}
		catch (Exception e)
		{
			frames = new short[][][] { { { 0, 0, (short)image.image.getWidth(), (short)image.image.getHeight() } } };
		}
	}
	
	// draws frame 'frame' of animation 'index' into (x, y, w, h)
	public final void draw(Graphics g, int index, int frame, int x, int y, int w, int h, int transform)
	{
		short[][] anim = frames[Math.max(0, Math.min(index, frames.length - 1))];
		short[] f = anim[Math.max(0, Math.min(frame, anim.length - 1))];
		g.drawRegion(image, f[0], f[1], f[2], f[3], x, y, w, h, transform);
	}
}
