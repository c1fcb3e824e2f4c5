/*
 * Build-time program taking a source folder and an output folder. It reads props.txt, one NAME
 * TYPE DEFAULT per line, and writes props.bin as the distinct type names followed by each property
 * with its type index and encoded default. Every other .txt file starts with a WIDTH HEIGHT line,
 * then one line per element whose two-space indent gives its depth and whose NAME=VALUE pairs must
 * name declared properties. The element tree is written depth first as property ids and values, an
 * end mark of -1 and a child count.
 */
package unnamed;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

// build tool: compiles the scene sources (props.txt, NAME.txt) into props.bin and NAME.bin
public final class SceneTool
{
	/**
	 * A property's position in names is the id written into scenes.
	 */
	private static Vector names, types;

	public static void main(String[] args) throws IOException
	{
		File src = new File(args[0]);
		File dst = new File(args[1]);
		dst.mkdirs();
		names = new Vector();
		types = new Vector();
		// Type names in first-seen order; each property's written byte is an index into this list.
		Vector decl = new Vector();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(body);
		Vector lines = read(new File(src, "props.txt"));
		for (int i = 0; i < lines.size(); i++)
		{
			Vector t = split((String)lines.elementAt(i));
			String type = (String)t.elementAt(1);
			if (!decl.contains(type))
				decl.addElement(type);
			names.addElement(t.elementAt(0));
			types.addElement(type);
			o.writeUTF((String)t.elementAt(0));
			o.writeByte(decl.indexOf(type));
			value(o, type, (String)t.elementAt(2));
		}
		// The header goes out after the body so the counts are known; the body is then appended.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		o = new DataOutputStream(out);
		varint(o, decl.size());
		for (int i = 0; i < decl.size(); i++)
			o.writeUTF((String)decl.elementAt(i));
		varint(o, names.size());
		body.writeTo(o);
		Files.write(new File(dst, "props.bin").toPath(), out.toByteArray());
		File[] files = src.listFiles();
		// Files are handled in name order.
		Arrays.sort(files);
		for (int f = 0; f < files.length; f++)
		{
			String name = files[f].getName();
			if (!name.endsWith(".txt") || name.equals("props.txt"))
				continue;
			lines = read(files[f]);
			Vector size = split((String)lines.elementAt(0));
			// Resets the shared buffer; o still writes into it.
			out.reset();
			varint(o, Integer.parseInt((String)size.elementAt(0)));
			varint(o, Integer.parseInt((String)size.elementAt(1)));
			element(o, lines, 0, -1);
			Files.write(new File(dst, name.replace(".txt", ".bin")).toPath(), out.toByteArray());
		}
	}

	/**
	 * Returns the index of the next unread line. It counts direct children as the following lines
	 * at depth d + 1, stopping at the first line not deeper than d, and each recursive call
	 * consumes one child's subtree.
	 */
	private static int element(DataOutputStream o, Vector lines, int i, int d) throws IOException
	{
		if (d >= 0)
		{
			Vector t = split((String)lines.elementAt(i));
			for (int p = 0; p < t.size(); p++)
			{
				String pair = (String)t.elementAt(p);
				int eq = pair.indexOf('=');
				// A pair with no = looks up the empty name and is rejected unless such a property
				// exists.
				int index = names.indexOf(pair.substring(0, Math.max(eq, 0)));
				if (index < 0)
					throw new IOException("unknown property: " + pair);
				varint(o, index);
				value(o, (String)types.elementAt(index), pair.substring(eq + 1));
			}
			// -1 encodes as five bytes: FF FF FF FF 0F.
			varint(o, -1);
		}
		int n = 0;
		for (int j = i + 1; j < lines.size() && depth(lines, j) > d; j++)
			n += depth(lines, j) == d + 1 ? 1 : 0;
		varint(o, n);
		i++;
		while (n-- > 0)
			i = element(o, lines, i, d + 1);
		return i;
	}

	private static int depth(Vector lines, int i)
	{
		String s = (String)lines.elementAt(i);
		// Depth is the leading whitespace count halved, e.g. 4 spaces give 2; a tab counts as one
		// character.
		return s.indexOf(s.trim()) / 2;
	}

	private static void value(DataOutputStream o, String type, String v) throws IOException
	{
		// Unknown types write nothing; any type starting with bool matches, and only the exact
		// text true is true.
		if (type.equals("string"))
			o.writeUTF(v);
		else if (type.equals("byte"))
			o.writeByte(Integer.parseInt(v));
		else if (type.equals("short"))
			o.writeShort(Integer.parseInt(v));
		else if (type.equals("int"))
			o.writeInt(Integer.parseInt(v));
		else if (type.equals("number"))
			varint(o, Integer.parseInt(v));
		else if (type.startsWith("bool"))
			o.writeBoolean(v.equals("true"));
	}

	private static void varint(DataOutputStream o, int v) throws IOException
	{
		// Seven bits per byte, low bits first, with the high bit marking that more follow; e.g.
		// 300 gives AC 02.
		for (; (v & ~0x7F) != 0; v >>>= 7)
			o.writeByte((v & 0x7F) | 0x80);
		o.writeByte(v);
	}

	private static Vector split(String line)
	{
		// Splits on runs of spaces only where an even number of quotes follows, then drops the
		// quotes, e.g. text="Hi there" stays one token, text=Hi there.
		String[] t = line.trim().split(" +(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		Vector v = new Vector();
		for (int i = 0; i < t.length; i++)
			v.addElement(t[i].replace("\"", ""));
		return v;
	}

	private static Vector read(File file) throws IOException
	{
		Vector lines = new Vector();
		Object[] all = Files.readAllLines(file.toPath()).toArray();
		for (int i = 0; i < all.length; i++)
		{
			String s = ((String)all[i]).trim();
			// Blank lines and # lines are skipped; kept lines keep their indent for depth.
			if (s.length() > 0 && !s.startsWith("#"))
				lines.addElement(all[i]);
		}
		return lines;
	}
}
