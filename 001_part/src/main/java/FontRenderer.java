/*
 * Rasterises a fixed set of characters from a Helvetica font into a compact byte table once, then
 * measures and draws strings from that table into the shared Canvas2 pixel buffer. The constructor
 * draws each character to an off-screen image through renderGlyph, which crops it to its lit
 * pixels and appends a 9-byte header plus one intensity byte per pixel into glyphData.
 * measureString and drawString walk a string through charIndexMap to reach each header, skipping
 * 5-character markup runs. drawGlyphClipped trims a glyph to Canvas2's clip bounds and hands it to
 * an alpha-blending or an opaque writer, chosen by whether any glyph came out anti-aliased.
 * charIndexMap is static and shared by every instance.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;

final class FontRenderer {
	/**
	 * Set by renderGlyph when any cropped pixel has an intensity between 31 and 229; it selects
	 * blending over opaque drawing and turns off shadows.
	 */
	private boolean hasAntialias = false;
	/**
	 * Write position in glyphData for the next pixel byte; pixel data starts after the charCount
	 * 9-byte headers, so after rendering it equals the total used length.
	 */
	private int glyphOffset = 0;
	/**
	 * Holds a 9-byte header per character slot followed by all pixel data; it is sized generously
	 * during rendering and trimmed to glyphOffset at the end of the constructor.
	 */
	private byte[] glyphData = new byte[100000];

	private static int charCount = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄËÏÖÜäëïöüÿßÁÀÉÈÍÌÓÒÚÙáàéèíìóòúùÂÊÎÔÛâêîôûÆæ"
			.length();

	/**
	 * Maps a char code from 0 to 255 to the start of that character's 9-byte header, so lookups
	 * need char codes below 256.
	 */
	private static int[] charIndexMap = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int indexOf = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄËÏÖÜäëïöüÿßÁÀÉÈÍÌÓÒÚÙáàéèíìóòúùÂÊÎÔÛâêîôûÆæ"
					.indexOf(i);

			if (indexOf == -1) {
				// Characters missing from the set fall back to slot 74, the '=' glyph in the
				// string above.
				indexOf = 74;
			}

			// Stores the header offset rather than the slot, so 'B' at index 1 maps to 9.
			charIndexMap[i] = indexOf * 9;
		}
	}

	FontRenderer(final int size, final boolean bold, final Component component) {
		// Pixel data is appended after all headers; each re-render below resets this so the new
		// pass overwrites the previous one.
		this.glyphOffset = charCount * 9;
		this.hasAntialias = false;
		final Font font = new Font("Helvetica", bold ? 1 : 0, size);
		final FontMetrics fontMetrics = component.getFontMetrics(font);
		for (int i = 0; i < charCount; ++i) {
			this.renderGlyph(font, fontMetrics, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄËÏÖÜäëïöüÿßÁÀÉÈÍÌÓÒÚÙáàéèíìóòúùÂÊÎÔÛâêîôûÆæ".charAt(i), i, false);
		}
		// A bold font that renders anti-aliased is replaced by the plain font; if the plain font
		// is not anti-aliased, it is rendered again with each glyph drawn twice one pixel apart to
		// thicken it, and otherwise the plain glyphs are kept.
		if (bold && this.hasAntialias) {
			this.glyphOffset = charCount * 9;
			this.hasAntialias = false;
			final Font font2 = new Font("Helvetica", 0, size);
			final FontMetrics fontMetrics2 = component.getFontMetrics(font2);
			for (int j = 0; j < charCount; ++j) {
				this.renderGlyph(font2, fontMetrics2, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄËÏÖÜäëïöüÿßÁÀÉÈÍÌÓÒÚÙáàéèíìóòúùÂÊÎÔÛâêîôûÆæ".charAt(j), j, false);
			}
			if (!this.hasAntialias) {
				this.glyphOffset = charCount * 9;
				this.hasAntialias = false;
				for (int k = 0; k < charCount; ++k) {
					this.renderGlyph(font2, fontMetrics2, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄËÏÖÜäëïöüÿßÁÀÉÈÍÌÓÒÚÙáàéèíìóòúùÂÊÎÔÛâêîôûÆæ".charAt(k), k, true);
				}
			}
		}
		// Copies only the used bytes so the table does not keep the whole 100000-byte buffer.
		final byte[] glyphData = new byte[this.glyphOffset];
		for (int l = 0; l < this.glyphOffset; ++l) {
			glyphData[l] = this.glyphData[l];
		}
		this.glyphData = glyphData;
	}

	final int getAscent() {
		// Reads header byte 6 of slot 0, the height above the baseline of the first character in
		// the set.
		return this.glyphData[6];
	}

	final int getHeight() {
		// Header byte 8 stores FontMetrics.getHeight(), which is the same for every slot, so slot
		// 0 is read.
		return this.glyphData[8] - 1;
	}

	final int measureString(final String text) {
		int width = 0;
		for (int i = 0; i < text.length(); ++i) {
			// skip "@xxx@" and "~xxx~" markup sequences
			if (text.charAt(i) == '@' && i + 4 < text.length() && text.charAt(i + 4) == '@') {
				i += 4;
			} else if (text.charAt(i) == '~' && i + 4 < text.length() && text.charAt(i + 4) == '~') {
				i += 4;
			} else {
				width += this.glyphData[FontRenderer.charIndexMap[text.charAt(i)] + 7];
			}
		}
		return width;
	}

	private final void drawGlyphClipped(final int glyphIndex, int offsetX, int offsetY, final int rgb, final byte[] glyphs) {
		// Header bytes 5 and 6 move from the pen position to the box's top-left: x moves right by
		// the left bearing and y, the baseline, moves up by the box's height above it.
		offsetX += glyphs[glyphIndex + 5];
		offsetY -= glyphs[glyphIndex + 6];
		int width = glyphs[glyphIndex + 3];
		int height = glyphs[glyphIndex + 4];
		// the first three header bytes hold the start of the glyph's pixel data in 7-bit parts
		int dataIndex = glyphs[glyphIndex] * 16384 + glyphs[glyphIndex + 1] * 128 + glyphs[glyphIndex + 2];
		// Index into Canvas2.pixels of the box's top-left pixel; pixelSkip advances from the end
		// of one drawn row to the start of the next.
		int stride = offsetX + offsetY * Canvas2.stride;
		int pixelSkip = Canvas2.stride - width;
		int dataSkip = 0;
		// Top clipping runs before horizontal clipping because it skips whole data rows of the
		// unclipped width.
		if (offsetY < Canvas2.top) {
			final int clipped = Canvas2.top - offsetY;
			height -= clipped;
			offsetY = Canvas2.top;
			dataIndex += clipped * width;
			stride += clipped * Canvas2.stride;
		}
		if (offsetY + height >= Canvas2.bottom) {
			// Shrinks height so that offsetY + height ends at Canvas2.bottom - 1.
			height -= offsetY + height - Canvas2.bottom + 1;
		}
		if (offsetX < Canvas2.left) {
			// Dropping left columns shifts both start indices and adds the same amount to each
			// row's skips, keeping pixel rows Canvas2.stride apart and data rows the original
			// width apart.
			final int clipped = Canvas2.left - offsetX;
			width -= clipped;
			offsetX = Canvas2.left;
			dataIndex += clipped;
			stride += clipped;
			dataSkip += clipped;
			pixelSkip += clipped;
		}
		if (offsetX + width >= Canvas2.right) {
			// For example a 10-wide glyph at offsetX 95 with right at 100 loses 6 columns, leaving
			// 4, and each row then skips those 6 data bytes.
			final int clipped = offsetX + width - Canvas2.right + 1;
			width -= clipped;
			dataSkip += clipped;
			pixelSkip += clipped;
		}
		// A glyph wholly outside the clip area ends here with nothing drawn.
		if (width <= 0 || height <= 0) {
			return;
		}
		if (this.hasAntialias) {
			this.blendGlyphPixels(Canvas2.pixels, glyphs, rgb, dataIndex, stride, width, height, pixelSkip, dataSkip);
		} else {
			this.drawGlyphOpaque(Canvas2.pixels, glyphs, rgb, dataIndex, stride, width, height, pixelSkip, dataSkip);
		}
	}

	private final void renderGlyph(final Font font, final FontMetrics fontMetrics, final char c, final int slot, final boolean embolden) {
		int width = fontMetrics.charWidth(c);
		// advance keeps the font's width even when width grows below, so emboldening does not
		// change spacing.
		final int advance = width;
		boolean drawTwice = embolden;
		// The slash is not doubled, and the listed letters get one extra column so the copy drawn
		// one pixel to the right is not cut off.
		if (drawTwice) {
			try {
				if (c == '/') {
					drawTwice = false;
				}
				if (c == 'f' || c == 't' || c == 'w' || c == 'v' || c == 'k' || c == 'x' || c == 'y' || c == 'A' || c == 'V' || c == 'W') {
					++width;
				}
			} catch (Exception ex) {
			}
		}
		final int maxAscent = fontMetrics.getMaxAscent();
		// Every cell has the font's full max ascent plus max descent height, with the baseline at
		// row maxAscent.
		final int glyphHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		final int height = fontMetrics.getHeight();
		final Image image = WorldListLoader.gameCanvas.createImage(width, glyphHeight);
		final Graphics graphics = image.getGraphics();
		graphics.setColor(Color.black);
		// White text on black makes each pixel's low byte a coverage value from 0 to 255.
		graphics.fillRect(0, 0, width, glyphHeight);
		graphics.setColor(Color.white);
		graphics.setFont(font);
		graphics.drawString(String.valueOf(c), 0, maxAscent);
		if (drawTwice) {
			graphics.drawString(String.valueOf(c), 1, maxAscent);
		}
		final int[] pixels = new int[width * glyphHeight];
		final PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, glyphHeight, pixels, 0, width);
		try {
			pixelGrabber.grabPixels();
		} catch (Exception ex2) {
		}
		image.flush();
		Object o = null;
		// If no pixel is lit, as for the space, these defaults keep the whole cell, which is
		// stored as zeros.
		int minX = 0;
		int minY = 0;
		int maxX = width;
		int maxY = glyphHeight;
		// find the bounding box of the lit pixels
		top:
		for (int row = 0; row < glyphHeight; ++row) {
			for (int col = 0; col < width; ++col) {
				if ((pixels[col + row * width] & 0xFFFFFF) != 0x0) {
					minY = row;
					break top;
				}
			}
		}
		left:
		for (int col = 0; col < width; ++col) {
			for (int row = 0; row < glyphHeight; ++row) {
				if ((pixels[col + row * width] & 0xFFFFFF) != 0x0) {
					minX = col;
					break left;
				}
			}
		}
		bottom:
		for (int row = glyphHeight - 1; row >= 0; --row) {
			for (int col = 0; col < width; ++col) {
				if ((pixels[col + row * width] & 0xFFFFFF) != 0x0) {
					maxY = row + 1;
					break bottom;
				}
			}
		}
		right:
		for (int col = width - 1; col >= 0; --col) {
			for (int row = 0; row < glyphHeight; ++row) {
				if ((pixels[col + row * width] & 0xFFFFFF) != 0x0) {
					maxX = col + 1;
					break right;
				}
			}
		}
		// For example a glyphOffset of 20000 stores 1, 28 and 32, which drawGlyphClipped
		// recombines as 16384 + 28 * 128 + 32; keeping the last two parts within 7 bits avoids
		// negative byte values.
		this.glyphData[slot * 9 + 0] = (byte) (this.glyphOffset / 16384);
		this.glyphData[slot * 9 + 1] = (byte) (this.glyphOffset / 128 & 0x7F);
		this.glyphData[slot * 9 + 2] = (byte) (this.glyphOffset & 0x7F);
		this.glyphData[slot * 9 + 3] = (byte) (maxX - minX);
		this.glyphData[slot * 9 + 4] = (byte) (maxY - minY);
		this.glyphData[slot * 9 + 5] = (byte) minX;
		// Distance from the baseline up to the box's top, which drawGlyphClipped subtracts from y.
		this.glyphData[slot * 9 + 6] = (byte) (maxAscent - minY);
		this.glyphData[slot * 9 + 7] = (byte) advance;
		this.glyphData[slot * 9 + 8] = (byte) height;
		for (int row = minY; row < maxY; ++row) {
			for (int col = minX; col < maxX; ++col) {
				// Keeps only the low byte; values between 31 and 229 mark partial coverage.
				final int intensity = pixels[col + row * width] & 0xFF;
				if (intensity > 30 && intensity < 230) {
					this.hasAntialias = true;
				}
				this.glyphData[this.glyphOffset++] = (byte) intensity;
			}
		}
	}

	final void drawStringCentered(final String text, final int x, final int y, final int rgb, final boolean shadow) {
		final int halfWidth = this.measureString(text) / 2;
		final int ascent = this.getAscent();
		// Returns early for strings wholly outside the clip bounds; y is the baseline, so the top
		// is y - ascent.
		if (x - halfWidth > Canvas2.right) {
			return;
		}
		if (x + halfWidth < Canvas2.left) {
			return;
		}
		if (y - ascent > Canvas2.bottom) {
			return;
		}
		if (y < 0) {
			return;
		}
		this.drawString(text, x - halfWidth, y, rgb, shadow);
	}

	private final void drawString(final String text, int x, final int y, final int rgb, boolean shadow) {
		// Shadows are drawn only for non-anti-aliased fonts and non-zero colours; each is the
		// glyph in colour 1, offset one pixel right and one pixel down, drawn before the main
		// glyph.
		if (this.hasAntialias) {
			shadow = false;
		}
		if (rgb == 0) {
			shadow = false;
		}
		for (int i = 0; i < text.length(); ++i) {
			// skip "@xxx@" and "~xxx~" markup sequences, as measureString does
			if (text.charAt(i) == '@' && i + 4 < text.length() && text.charAt(i + 4) == '@') {
				i += 4;
				continue;
			}
			if (text.charAt(i) == '~' && i + 4 < text.length() && text.charAt(i + 4) == '~') {
				i += 4;
				continue;
			}
			final int glyphIndex = FontRenderer.charIndexMap[text.charAt(i)];
			if (shadow) {
				this.drawGlyphClipped(glyphIndex, x + 1, y, 1, this.glyphData);
				this.drawGlyphClipped(glyphIndex, x, y + 1, 1, this.glyphData);
			}
			this.drawGlyphClipped(glyphIndex, x, y, rgb, this.glyphData);
			// Advances by header byte 7 whether or not any part of the glyph was drawn.
			x += this.glyphData[glyphIndex + 7];
		}
	}

	/**
	 * The loops count up from negative sizes to zero. Alpha up to 30 leaves the pixel as it is,
	 * 230 and above writes rgb, and values in between mix rgb with the existing pixel.
	 */
	private final void blendGlyphPixels(final int[] pixels, final byte[] glyphs, final int rgb, int dataIndex, int pixelIndex, final int width, final int height, final int pixelSkip, final int dataSkip) {
		for (int j = -height; j < 0; ++j) {
			for (int k = -width; k < 0; ++k) {
				final int alpha = glyphs[dataIndex++] & 0xFF;
				if (alpha > 30) {
					if (alpha >= 230) {
						pixels[pixelIndex++] = rgb;
					} else {
						final int dst = pixels[pixelIndex];
						// Red and blue are scaled together in one multiply and green separately,
						// each masked to its shifted lane, then shifted down by 8; for example
						// alpha 128 of 0xFF0000 over 0x0000FF gives 0x7F007F.
						pixels[pixelIndex++] = ((rgb & 0xff00ff) * alpha + (dst & 0xff00ff) * (256 - alpha) & ~0xff00ff)
								+ ((rgb & 0xff00) * alpha + (dst & 0xff00) * (256 - alpha) & 0xff0000) >> 8;
					}
				} else {
					++pixelIndex;
				}
			}
			pixelIndex += pixelSkip;
			dataIndex += dataSkip;
		}
	}

	private final void drawGlyphOpaque(final int[] pixels, final byte[] glyphs, final int rgb, int dataIndex, int pixelIndex, final int width, final int height, final int pixelSkip, final int dataSkip) {
		// Each row writes four pixels per pass and then the leftover columns, so width 10 gives
		// two passes of four and two single pixels; any non-zero byte draws rgb unblended.
		final int quadCount = -(width >> 2);
		final int remainder = -(width & 0x3);
		for (int j = -height; j < 0; ++j) {
			for (int k = quadCount; k < 0; ++k) {
				if (glyphs[dataIndex++] != 0) {
					pixels[pixelIndex++] = rgb;
				} else {
					++pixelIndex;
				}
				if (glyphs[dataIndex++] != 0) {
					pixels[pixelIndex++] = rgb;
				} else {
					++pixelIndex;
				}
				if (glyphs[dataIndex++] != 0) {
					pixels[pixelIndex++] = rgb;
				} else {
					++pixelIndex;
				}
				if (glyphs[dataIndex++] != 0) {
					pixels[pixelIndex++] = rgb;
				} else {
					++pixelIndex;
				}
			}
			for (int l = remainder; l < 0; ++l) {
				if (glyphs[dataIndex++] != 0) {
					pixels[pixelIndex++] = rgb;
				} else {
					++pixelIndex;
				}
			}
			pixelIndex += pixelSkip;
			dataIndex += dataSkip;
		}
	}

	public static void releaseCharIndex() {
		// After this, measureString and drawString cannot be used, since both index the map.
		FontRenderer.charIndexMap = null;
	}
}
