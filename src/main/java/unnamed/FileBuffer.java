/*
 * Loads packaged resources by numeric id into memory and turns them into images. readBytes copies
 * the whole resource found under /res/ into a byte array; the stream constructor wraps that array
 * so readers such as DataInputStream can parse it, and the image readers decode it into an ARGB
 * BufferedImage, optionally recoloured by a palette resource.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.imageio.ImageIO;

// reads a resource of the index by its id
public final class FileBuffer extends InputStream
{
	private ByteArrayInputStream in;
	
	public FileBuffer(int id)
	{
		in = new ByteArrayInputStream(readBytes(id));
	}
	
	public final int read()
	{
		return in.read();
	}
	
	public static byte[] readBytes(int id)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			// getResourceAsStream returns null for an absent resource, so the read below throws
			// and is caught, and the caller gets an empty or partial array rather than an
			// exception.
			InputStream is = FileBuffer.class.getResourceAsStream("/res/" + GameScreens.resourceFile(id));
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			is.close();
		}
		catch (Exception e)
		{
			System.out.println("missing resource " + id);
		}
		return out.toByteArray();
	}
	
	public static FontInfo readFontInfo(int id)
	{
		try
		{
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(readBytes(id)));
			// Redrawing into TYPE_INT_ARGB gives every image an alpha channel whatever format the
			// file had.
			BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
			argb.getGraphics().drawImage(img, 0, 0, null);
			return new FontInfo(argb);
		}
		catch (Exception e)
		{
			System.out.println("no image " + id);
			return new FontInfo(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}
	}
	
	public static FontInfo loadImage(int id)
	{
		return readFontInfo(id);
	}
	
	// the image with its colours swapped by the palette's lines "RRGGBB RRGGBB"
	public static FontInfo readFontInfo(int id, int paletteId)
	{
		FontInfo info = readFontInfo(id);
		String[] lines = new String(readBytes(paletteId)).trim().split("\n");
		BufferedImage img = info.image;
		for (int i = 0; i < lines.length; i++)
		{
			String[] pair = lines[i].trim().split(" ");
			int from = Integer.parseInt(pair[0], 16);
			int to = Integer.parseInt(pair[1], 16);
			for (int y = 0; y < img.getHeight(); y++)
			{
				for (int x = 0; x < img.getWidth(); x++)
				{
					int c = img.getRGB(x, y);
					// Only the RGB part is compared and the alpha is kept, so with "FFFFFF FF4040"
					// an opaque 0xFFFFFFFF pixel becomes 0xFFFF4040; pairs apply in order, so a
					// later pair can re-map an earlier result.
					if ((c & 0xFFFFFF) == from)
					{
						img.setRGB(x, y, (c & 0xFF000000) | to);
					}
				}
			}
		}
		return info;
	}
}
