/*
 * Holds a sprite as packed RGB ints in which 0 means transparent. The trimmed width × height area
 * sits at offsetX/offsetY inside a fullWidth × fullHeight frame, all kept in inherited fields.
 * Each draw method adds the offset and clips against Canvas2's clip bounds, moving the source and
 * destination indices and per-row skips as it goes. It then passes the spans to a private static
 * row loop that writes into Canvas2.target. The other methods rewrite the pixel array in place and
 * adjust the offsets so the image keeps its place in the frame, and the getters expose the live
 * array and trimmed size through Sprite.
 */
import com.brisavik.bot.hooks.Sprite;

class PixelSprite extends DefinitionTable implements Sprite {
	/**
	 * Row-major, width*height entries indexed y*width+x. Every draw loop skips 0 except drawSolid
	 * and drawRotatedRowSpans, which write zeros too.
	 */
	int[] pixels;

	/**
	 * Keeps the given array itself, so edits through either reference are shared; the draw loops
	 * index it as width*height, which is not checked here.
	 */
	PixelSprite(int fullWidth, int fullHeight, int offsetX, int offsetY, int width, int height, int[] pixels) {
		super.fullWidth = fullWidth;
		super.fullHeight = fullHeight;
		super.offsetX = offsetX;
		super.offsetY = offsetY;
		super.width = width;
		super.height = height;
		this.pixels = pixels;
	}

	/**
	 * Creates a blank, fully transparent sprite whose trimmed area fills the whole frame, so both
	 * offsets are zero.
	 */
	PixelSprite(int width, int height) {
		pixels = new int[width * height];
		super.fullWidth = width;
		super.width = width;
		super.fullHeight = height;
		super.height = height;
		super.offsetY = 0;
		super.offsetX = 0;
	}

	/**
	 * Draws at (x, y) plus the offset, mixing each opaque pixel with the canvas by alpha out of
	 * 256.
	 */
	void drawBlended(int x, int y, int alpha) {
		x += super.offsetX;
		y += super.offsetY;
		int dst = x + y * Canvas2.stride;
		int src = 0;
		int h = super.height;
		int w = super.width;
		// dOff is what the canvas index must skip after a drawn row to reach the next; sOff is the
		// same for the source, zero while whole rows are read.
		int dOff = Canvas2.stride - w;
		int sOff = 0;
		// Top clip drops the first cut rows on both sides: with w 10 and y two rows above clipTop,
		// src starts at 20 and dst two strides down.
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			h -= cut;
			y = Canvas2.clipTop;
			src += cut * w;
			dst += cut * Canvas2.stride;
		}
		// Bottom clip only shortens the row count, because rows are consumed from the top.
		if (y + h > Canvas2.clipBottom) {
			h -= y + h - Canvas2.clipBottom;
		}
		// Example: stride 100, w 10, x three left of clipLeft gives w 7, src and dst +3, sOff 3
		// and dOff 93, so each row still advances 10 in the source and 100 on the canvas.
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			w -= cut;
			x = Canvas2.clipLeft;
			src += cut;
			dst += cut;
			sOff += cut;
			dOff += cut;
		}
		// Right clip keeps the start and only widens both skips by the hidden columns.
		if (x + w > Canvas2.clipRight) {
			int cut = x + w - Canvas2.clipRight;
			w -= cut;
			sOff += cut;
			dOff += cut;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		blendRows(Canvas2.target, pixels, 0, src, dst, w, h, dOff, sOff, alpha);
	}

	/**
	 * Adds a one-pixel shadow: a transparent pixel takes colour when its up-left neighbour is
	 * opaque. Walking backward from the bottom-right corner means each up-left neighbour is read
	 * before it could be written, so new pixels never seed more; row 0 and column 0 never change.
	 */
	final void outline(int colour) {
		for (int y = super.height - 1; y > 0; y--) {
			int rowStart = y * super.width;
			for (int i = super.width - 1; i > 0; i--) {
				if (pixels[i + rowStart] == 0
						&& pixels[i + rowStart - 1 - super.width] != 0) {
					pixels[i + rowStart] = colour;
				}
			}
		}
	}

	/**
	 * Draws rotated and scaled, skipping transparent pixels. x and y are the pivot within the
	 * frame and originX/originY its canvas position, all in sixteenths of a pixel; zoom 4096 is
	 * unscaled.
	 */
	void drawRotated(int x, int y, int originX, int originY, int rotation, int zoom) {
		// A zero zoom draws nothing; zoom is also the divisor of fz below.
		if (zoom == 0) {
			return;
		}
		// Moves the pivot from frame to trimmed coordinates in sixteenths: offsetX 3 becomes 48.
		x -= super.offsetX << 4;
		y -= super.offsetY << 4;
		// Rotation is taken modulo 65536 and scaled to radians, 65536 units making one full turn.
		double rs = (rotation & 0xffff) * 9.587379924285257E-5d;
		// Sine and cosine times zoom; multiplying sixteenth-pixel distances by them at zoom 4096
		// gives units that the shift by 12 later turns back into sixteenths.
		int s1 = (int) Math.floor((Math.sin(rs) * zoom) + 0.5d);
		int c1 = (int) Math.floor((Math.cos(rs) * zoom) + 0.5d);
		// Rotates the four corners of the trimmed area about the pivot; the comparisons below take
		// their bounding box.
		int x0 = -x * c1 + -y * s1;
		int y0 = x * s1 + -y * c1;
		int x1 = ((super.width << 4) - x) * c1 + -y * s1;
		int y1 = -((super.width << 4) - x) * s1 + -y * c1;
		int x2 = -x * c1 + ((super.height << 4) - y) * s1;
		int y2 = x * s1 + ((super.height << 4) - y) * c1;
		int x3 = ((super.width << 4) - x) * c1
				+ ((super.height << 4) - y) * s1;
		int y3 = -((super.width << 4) - x) * s1
				+ ((super.height << 4) - y) * c1;
		int xmin;
		int xmax;
		if (x0 < x1) {
			xmin = x0;
			xmax = x1;
		} else {
			xmin = x1;
			xmax = x0;
		}
		if (x2 < xmin) {
			xmin = x2;
		}
		if (x3 < xmin) {
			xmin = x3;
		}
		if (x2 > xmax) {
			xmax = x2;
		}
		if (x3 > xmax) {
			xmax = x3;
		}
		int ymin;
		int ymax;
		if (y0 < y1) {
			ymin = y0;
			ymax = y1;
		} else {
			ymin = y1;
			ymax = y0;
		}
		if (y2 < ymin) {
			ymin = y2;
		}
		if (y3 < ymin) {
			ymin = y3;
		}
		if (y2 > ymax) {
			ymax = y2;
		}
		if (y3 > ymax) {
			ymax = y3;
		}
		// Rounds the box outward in sixteenths, floor for minima and ceiling via + 4095 for
		// maxima, then moves it to the origin.
		xmin = xmin >> 12;
		xmax = xmax + 4095 >> 12;
		ymin = ymin >> 12;
		ymax = ymax + 4095 >> 12;
		xmin += originX;
		xmax += originX;
		ymin += originY;
		ymax += originY;
		// Converts to whole pixels, again rounding outward, then clamps to the clip rectangle.
		int left = xmin >> 4;
		int right = xmax + 15 >> 4;
		int top = ymin >> 4;
		int bottom = ymax + 15 >> 4;
		if (left < Canvas2.clipLeft) {
			left = Canvas2.clipLeft;
		}
		if (right > Canvas2.clipRight) {
			right = Canvas2.clipRight;
		}
		if (top < Canvas2.clipTop) {
			top = Canvas2.clipTop;
		}
		if (bottom > Canvas2.clipBottom) {
			bottom = Canvas2.clipBottom;
		}
		// spanX and spanY are negative pixel counts that the loops count up to zero; zero or above
		// means the clamped box is empty.
		int spanX = left - right;
		if (spanX >= 0) {
			return;
		}
		int spanY = top - bottom;
		if (spanY >= 0) {
			return;
		}
		int dst = top * Canvas2.stride + left;
		// rdx and rdy are the source step per canvas pixel in 1/4096 texel: at zoom 4096 with no
		// rotation rdy is 16777216/4096 = 4096, one texel per pixel, and rdx is 0. Along a row the
		// sample moves by (rdy, rdx), and each new row moves it by (-rdx, rdy).
		double fz = 16777216.0d / zoom;
		int rdx = (int) Math.floor((Math.sin(rs) * fz) + 0.5d);
		int rdy = (int) Math.floor((Math.cos(rs) * fz) + 0.5d);
		// sx and sy are the centre of the first pixel relative to the origin in sixteenths; dx and
		// dy are the top row's source position before the per-row sx term, x and y widened to
		// 1/4096 by the shift of 8.
		int sx = (left << 4) + 8 - originX;
		int sy = (top << 4) + 8 - originY;
		int dx = (x << 8) - (sy * rdx >> 4);
		int dy = (y << 8) + (sy * rdy >> 4);
		// one specialised loop per sign combination of the source step
		if (rdy == 0) {
			// Both steps round to zero only at a huge zoom: every pixel samples one texel, so the
			// bounds are tested once per row and nothing advances.
			if (rdx == 0) {
				for (int row = spanY; row < 0; row++) {
					int pos = dst;
					int u = dx;
					int v = dy;
					int count = spanX;
					if (u >= 0 && v >= 0
							&& u - (super.width << 12) < 0
							&& v - (super.height << 12) < 0) {
						for (; count < 0; count++) {
							int colour = pixels[(v >> 12) * super.width
									+ (u >> 12)];
							if (colour != 0) {
								Canvas2.target[pos++] = colour;
							} else {
								pos++;
							}
						}
					}
					dst += Canvas2.stride;
				}
				return;
			}
			// Only v moves here, falling along the row; u is fixed per row and tested once.
			if (rdx < 0) {
				for (int row = spanY; row < 0; row++) {
					int pos = dst;
					int u = dx;
					int v = dy + (sx * rdx >> 4);
					int count = spanX;
					if (u >= 0 && u - (super.width << 12) < 0) {
						int overV;
						// Skips leading pixels at or past the bottom edge: rdx -4096 and v exactly
						// height<<12 give skip 1, landing v on the last row.
						if ((overV = v - (super.height << 12)) >= 0) {
							int skip = (rdx - overV) / rdx;
							count += skip;
							v += rdx * skip;
							pos += skip;
						}
						int limitV;
						// Caps count so v stays at or above 0: v 40000 with rdx -4096 gives 44096
						// / -4096 = -10, ten samples, the last at v 3136.
						if ((limitV = (v - rdx) / rdx) > count) {
							count = limitV;
						}
						for (; count < 0; count++) {
							int colour = pixels[(v >> 12) * super.width
									+ (u >> 12)];
							if (colour != 0) {
								Canvas2.target[pos++] = colour;
							} else {
								pos++;
							}
							v += rdx;
						}
					}
					dx -= rdx;
					dst += Canvas2.stride;
				}
				return;
			}
			// Positive rdx: v rises along the row, so the top edge is trimmed from the front and
			// the bottom edge caps the run.
			for (int row = spanY; row < 0; row++) {
				int pos = dst;
				int u = dx;
				int v = dy + (sx * rdx >> 4);
				int count = spanX;
				if (u >= 0 && u - (super.width << 12) < 0) {
					// Skip is the ceiling of -v/rdx: v -5000 with rdx 4096 gives 9095/4096 = 2,
					// leaving v at 3192.
					if (v < 0) {
						int skip = (rdx - 1 - v) / rdx;
						count += skip;
						v += rdx * skip;
						pos += skip;
					}
					int limitV;
					// Caps count so v stays below height<<12: height 10 and v 3192 give
					// -41863/4096 = -10, ten samples up to v 40056.
					if ((limitV = (1 + v - (super.height << 12) - rdx) / rdx) > count) {
						count = limitV;
					}
					for (; count < 0; count++) {
						int colour = pixels[(v >> 12) * super.width
								+ (u >> 12)];
						if (colour != 0) {
							Canvas2.target[pos++] = colour;
						} else {
							pos++;
						}
						v += rdx;
					}
				}
				dx -= rdx;
				dst += Canvas2.stride;
			}
			return;
		}
		// Negative rdy: u falls along a row, so the right edge is trimmed from the front and the
		// left edge caps the count, mirroring the v handling above.
		if (rdy < 0) {
			if (rdx == 0) {
				for (int row = spanY; row < 0; row++) {
					int pos = dst;
					int u = dx + (sx * rdy >> 4);
					int v = dy;
					int count = spanX;
					if (v >= 0 && v - (super.height << 12) < 0) {
						int overU;
						if ((overU = u - (super.width << 12)) >= 0) {
							int skip = (rdy - overU) / rdy;
							count += skip;
							u += rdy * skip;
							pos += skip;
						}
						int limitU;
						if ((limitU = (u - rdy) / rdy) > count) {
							count = limitU;
						}
						for (; count < 0; count++) {
							int colour = pixels[(v >> 12) * super.width
									+ (u >> 12)];
							if (colour != 0) {
								Canvas2.target[pos++] = colour;
							} else {
								pos++;
							}
							u += rdy;
						}
					}
					dy += rdy;
					dst += Canvas2.stride;
				}
				return;
			}
			// With both steps non-zero, u is trimmed first and v second. Each skip moves both
			// coordinates so they stay on the same sample, and each cap can only shorten the run.
			if (rdx < 0) {
				for (int row = spanY; row < 0; row++) {
					int pos = dst;
					int u = dx + (sx * rdy >> 4);
					int v = dy + (sx * rdx >> 4);
					int count = spanX;
					int overU;
					if ((overU = u - (super.width << 12)) >= 0) {
						int skip = (rdy - overU) / rdy;
						count += skip;
						u += rdy * skip;
						v += rdx * skip;
						pos += skip;
					}
					int limitU;
					if ((limitU = (u - rdy) / rdy) > count) {
						count = limitU;
					}
					int overV;
					if ((overV = v - (super.height << 12)) >= 0) {
						int skip = (rdx - overV) / rdx;
						count += skip;
						u += rdy * skip;
						v += rdx * skip;
						pos += skip;
					}
					int limitV;
					if ((limitV = (v - rdx) / rdx) > count) {
						count = limitV;
					}
					for (; count < 0; count++) {
						int colour = pixels[(v >> 12) * super.width
								+ (u >> 12)];
						if (colour != 0) {
							Canvas2.target[pos++] = colour;
						} else {
							pos++;
						}
						u += rdy;
						v += rdx;
					}
					dx -= rdx;
					dy += rdy;
					dst += Canvas2.stride;
				}
				return;
			}
			for (int row = spanY; row < 0; row++) {
				int pos = dst;
				int u = dx + (sx * rdy >> 4);
				int v = dy + (sx * rdx >> 4);
				int count = spanX;
				int overU;
				if ((overU = u - (super.width << 12)) >= 0) {
					int skip = (rdy - overU) / rdy;
					count += skip;
					u += rdy * skip;
					v += rdx * skip;
					pos += skip;
				}
				int limitU;
				if ((limitU = (u - rdy) / rdy) > count) {
					count = limitU;
				}
				if (v < 0) {
					int skip = (rdx - 1 - v) / rdx;
					count += skip;
					u += rdy * skip;
					v += rdx * skip;
					pos += skip;
				}
				int limitV;
				if ((limitV = (1 + v - (super.height << 12) - rdx) / rdx) > count) {
					count = limitV;
				}
				for (; count < 0; count++) {
					int colour = pixels[(v >> 12) * super.width
							+ (u >> 12)];
					if (colour != 0) {
						Canvas2.target[pos++] = colour;
					} else {
						pos++;
					}
					u += rdy;
					v += rdx;
				}
				dx -= rdx;
				dy += rdy;
				dst += Canvas2.stride;
			}
			return;
		}
		// Positive rdy: u rises from the left edge, handled as v was in the positive rdx case.
		if (rdx == 0) {
			for (int row = spanY; row < 0; row++) {
				int pos = dst;
				int u = dx + (sx * rdy >> 4);
				int v = dy;
				int count = spanX;
				if (v >= 0 && v - (super.height << 12) < 0) {
					if (u < 0) {
						int skip = (rdy - 1 - u) / rdy;
						count += skip;
						u += rdy * skip;
						pos += skip;
					}
					int limitU;
					if ((limitU = (1 + u - (super.width << 12) - rdy) / rdy) > count) {
						count = limitU;
					}
					for (; count < 0; count++) {
						int colour = pixels[(v >> 12) * super.width
								+ (u >> 12)];
						if (colour != 0) {
							Canvas2.target[pos++] = colour;
						} else {
							pos++;
						}
						u += rdy;
					}
				}
				dy += rdy;
				dst += Canvas2.stride;
			}
			return;
		}
		if (rdx < 0) {
			for (int row = spanY; row < 0; row++) {
				int pos = dst;
				int u = dx + (sx * rdy >> 4);
				int v = dy + (sx * rdx >> 4);
				int count = spanX;
				if (u < 0) {
					int skip = (rdy - 1 - u) / rdy;
					count += skip;
					u += rdy * skip;
					v += rdx * skip;
					pos += skip;
				}
				int limitU;
				if ((limitU = (1 + u - (super.width << 12) - rdy) / rdy) > count) {
					count = limitU;
				}
				int overV;
				if ((overV = v - (super.height << 12)) >= 0) {
					int skip = (rdx - overV) / rdx;
					count += skip;
					u += rdy * skip;
					v += rdx * skip;
					pos += skip;
				}
				int limitV;
				if ((limitV = (v - rdx) / rdx) > count) {
					count = limitV;
				}
				for (; count < 0; count++) {
					int colour = pixels[(v >> 12) * super.width
							+ (u >> 12)];
					if (colour != 0) {
						Canvas2.target[pos++] = colour;
					} else {
						pos++;
					}
					u += rdy;
					v += rdx;
				}
				dx -= rdx;
				dy += rdy;
				dst += Canvas2.stride;
			}
			return;
		}
		// Both steps positive: both coordinates rise, so both are trimmed from below and capped at
		// the far edges.
		for (int row = spanY; row < 0; row++) {
			int pos = dst;
			int u = dx + (sx * rdy >> 4);
			int v = dy + (sx * rdx >> 4);
			int count = spanX;
			if (u < 0) {
				int skip = (rdy - 1 - u) / rdy;
				count += skip;
				u += rdy * skip;
				v += rdx * skip;
				pos += skip;
			}
			int limitU;
			if ((limitU = (1 + u - (super.width << 12) - rdy) / rdy) > count) {
				count = limitU;
			}
			if (v < 0) {
				int skip = (rdx - 1 - v) / rdx;
				count += skip;
				u += rdy * skip;
				v += rdx * skip;
				pos += skip;
			}
			int limitV;
			if ((limitV = (1 + v - (super.height << 12) - rdx) / rdx) > count) {
				count = limitV;
			}
			for (; count < 0; count++) {
				int colour = pixels[(v >> 12) * super.width
						+ (u >> 12)];
				if (colour != 0) {
					Canvas2.target[pos++] = colour;
				} else {
					pos++;
				}
				u += rdy;
				v += rdx;
			}
			dx -= rdx;
			dy += rdy;
			dst += Canvas2.stride;
		}
	}

	/**
	 * Grows the shape by one pixel: a transparent pixel takes colour when its left, upper, right
	 * or lower neighbour is opaque. Reading only the old array keeps pixels coloured in this pass
	 * from spreading further. The bounds tests stop row ends from reading the adjacent row and the
	 * first and last rows from leaving the array.
	 */
	final void fillEdges(int colour) {
		int[] result = new int[super.width * super.height];
		int index = 0;
		int y = 0;
		while (y < super.height) {
			for (int x = 0; x < super.width; x++) {
				int pixel = pixels[index];
				if (pixel == 0) {
					if (x > 0 && pixels[index - 1] != 0) {
						pixel = colour;
					} else if (y > 0
							&& pixels[index - super.width] != 0) {
						pixel = colour;
					} else if (x < super.width - 1 && pixels[index + 1] != 0) {
						pixel = colour;
					} else if (y < super.height - 1
							&& pixels[index + super.width] != 0) {
						pixel = colour;
					}
				}
				result[index++] = pixel;
			}
			y++;
		}
		pixels = result;
	}

	/**
	 * Same clipping as drawBlended; the block is copied with the canvas left untouched under
	 * transparent pixels.
	 */
	void draw(int x, int y) {
		x += super.offsetX;
		y += super.offsetY;
		int dst = x + y * Canvas2.stride;
		int src = 0;
		int h = super.height;
		int w = super.width;
		int dOff = Canvas2.stride - w;
		int sOff = 0;
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			h -= cut;
			y = Canvas2.clipTop;
			src += cut * w;
			dst += cut * Canvas2.stride;
		}
		if (y + h > Canvas2.clipBottom) {
			h -= y + h - Canvas2.clipBottom;
		}
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			w -= cut;
			x = Canvas2.clipLeft;
			src += cut;
			dst += cut;
			sOff += cut;
			dOff += cut;
		}
		if (x + w > Canvas2.clipRight) {
			int cut = x + w - Canvas2.clipRight;
			w -= cut;
			sOff += cut;
			dOff += cut;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		copyOpaqueRows(Canvas2.target, pixels, 0, src, dst, w, h, dOff, sOff);
	}

	/**
	 * Widens the trimmed area by up to padding transparent pixels per side, never past the frame,
	 * and moves the offsets back so the image stays put. Example: offsetX 2, width 10, fullWidth
	 * 20 and padding 4 give left 2 and right 4, so width 16 and offsetX 0.
	 */
	final void pad(int padding) {
		if (super.width == super.fullWidth
				&& super.height == super.fullHeight) {
			return;
		}
		int left = padding, right = padding, top = padding, bottom = padding;
		if (left > super.offsetX) {
			left = super.offsetX;
		}
		if (right + super.offsetX + super.width > super.fullWidth) {
			right = super.fullWidth - super.offsetX
					- super.width;
		}
		if (top > super.offsetY) {
			top = super.offsetY;
		}
		if (bottom + super.offsetY + super.height > super.fullHeight) {
			bottom = super.fullHeight - super.offsetY
					- super.height;
		}
		int w = super.width + left + right;
		int h = super.height + top + bottom;
		int[] padded = new int[w * h];
		for (int y = 0; y < super.height; y++) {
			for (int x = 0; x < super.width; x++) {
				padded[(y + top) * w + (x + left)] = pixels[y
						* super.width + x];
			}
		}
		pixels = padded;
		super.width = w;
		super.height = h;
		super.offsetX -= left;
		super.offsetY -= top;
	}

	/**
	 * Copies len pixels per row, zeros included. end sits len - 3 past the start, so the unrolled
	 * loop runs while at least four remain and end += 3 lets the rest go singly: len 10 gives two
	 * blocks and two singles.
	 */
	private static final void copyRows(int[] dest, int[] src, int srcOff, int dstOff, int len, int rows, int dStep, int sStep) {
		for (int row = -rows; row < 0; row++) {
			int end = dstOff + len - 3;
			while (dstOff < end) {
				dest[dstOff++] = src[srcOff++];
				dest[dstOff++] = src[srcOff++];
				dest[dstOff++] = src[srcOff++];
				dest[dstOff++] = src[srcOff++];
			}
			end += 3;
			while (dstOff < end) {
				dest[dstOff++] = src[srcOff++];
			}
			dstOff += dStep;
			srcOff += sStep;
		}
	}

	/**
	 * Mixes each opaque pixel with the canvas: red and blue share one multiply under 0xff00ff and
	 * green has its own. Each channel's sum is at most 255*256, so lanes never overlap before the
	 * shift by 8. alpha 256 gives the source colour, 0 leaves the canvas.
	 */
	private static final void blendRows(int[] dest, int[] src, int unused, int srcOff, int dstOff, int len, int rows,
			int dStep, int sStep, int alpha) {
		int aInv = 256 - alpha;
		for (int row = -rows; row < 0; row++) {
			for (int col = -len; col < 0; col++) {
				int colour = src[srcOff++];
				if (colour != 0) {
					int under = dest[dstOff];
					dest[dstOff++] = ((colour & 0xff00ff) * alpha + (under & 0xff00ff)
							* aInv & ~0xff00ff)
							+ ((colour & 0xff00) * alpha + (under & 0xff00)
									* aInv & 0xff0000) >> 8;
				} else {
					dstOff++;
				}
			}
			dstOff += dStep;
			srcOff += sStep;
		}
	}

	/**
	 * Makes the sprite untrimmed: pixels go to their offset inside a zeroed full-frame array, so
	 * the margin is transparent, and the offsets drop to zero. Returns at once when the sizes
	 * already match.
	 */
	final void expandToCanvas() {
		if (super.width == super.fullWidth
				&& super.height == super.fullHeight) {
			return;
		}
		int[] expanded = new int[super.fullWidth * super.fullHeight];
		for (int y = 0; y < super.height; y++) {
			for (int x = 0; x < super.width; x++) {
				expanded[(y + super.offsetY) * super.fullWidth
						+ (x + super.offsetX)] = pixels[y
						* super.width + x];
			}
		}
		pixels = expanded;
		super.width = super.fullWidth;
		super.height = super.fullHeight;
		super.offsetX = 0;
		super.offsetY = 0;
	}

	/**
	 * Shifts each channel of every opaque pixel by r, g and b, clamped to 1..255; the floor of 1
	 * keeps a result from becoming 0, which would read as transparent. The top byte is not kept.
	 */
	final void adjustColor(int r, int g, int b) {
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			if (c != 0) {
				int cr = c >> 16 & 0xff;
				cr += r;
				if (cr < 1) {
					cr = 1;
				} else if (cr > 255) {
					cr = 255;
				}
				int cg = c >> 8 & 0xff;
				cg += g;
				if (cg < 1) {
					cg = 1;
				} else if (cg > 255) {
					cg = 255;
				}
				int cb = c & 0xff;
				cb += b;
				if (cb < 1) {
					cb = 1;
				} else if (cb > 255) {
					cb = 255;
				}
				pixels[i] = (cr << 16) + (cg << 8) + cb;
			}
		}
	}

	/**
	 * Draws the whole frame stretched to width × height. tw and th are 16.16 source steps per
	 * canvas pixel: fullWidth 32 drawn 64 wide gives tw 32768, half a texel per pixel.
	 */
	void drawScaled(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int sW = super.width;
		int sH = super.height;
		int tx = 0;
		int ty = 0;
		int fW = super.fullWidth;
		int fH = super.fullHeight;
		int tw = (fW << 16) / width;
		int th = (fH << 16) / height;
		int ox = super.offsetX;
		// The left margin becomes ix blank canvas pixels, rounded up, and tx is how far into the
		// trimmed area the first drawn pixel samples: offsetX 3 with tw 32768 gives ix
		// 229375/32768 = 6 and tx 0.
		if (ox > 0) {
			int ix = (ox << 16) + tw - 1;
			ix /= tw;
			x += ix;
			tx += ix * tw - (ox << 16);
		}
		int oy = super.offsetY;
		if (oy > 0) {
			int iy = (oy << 16) + th - 1;
			iy /= th;
			y += iy;
			ty += iy * th - (oy << 16);
		}
		// A trimmed sprite spans only as many canvas pixels as sample inside it, rounded up.
		if (sW < fW) {
			width = ((sW << 16) - tx + tw - 1) / tw;
		}
		if (sH < fH) {
			height = ((sH << 16) - ty + th - 1) / th;
		}
		int dst = x + y * Canvas2.stride;
		int dOff = Canvas2.stride - width;
		// Bottom and right clips only shorten; top and left clips also advance ty and tx one step
		// per hidden pixel. A span clipped to nothing leaves a non-positive count, so blitScaled
		// writes nothing.
		if (y + height > Canvas2.clipBottom) {
			height -= y + height - Canvas2.clipBottom;
		}
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			height -= cut;
			dst += cut * Canvas2.stride;
			ty += th * cut;
		}
		if (x + width > Canvas2.clipRight) {
			int cut = x + width - Canvas2.clipRight;
			width -= cut;
			dOff += cut;
		}
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			width -= cut;
			dst += cut;
			tx += tw * cut;
			dOff += cut;
		}
		blitScaled(Canvas2.target, pixels, 0, tx, ty, dst, dOff, width, height, tw, th, sW);
	}

	/**
	 * Draws through a per-row mask: for clip row i, shape[i] is the first visible column and
	 * widths[i] the visible count, both relative to clipLeft. The mask must cover exactly the clip
	 * height, or IllegalStateException is thrown. Here sOff is the canvas row skip and dOff the
	 * source row skip.
	 */
	final void drawMasked(int x, int y, int[] shape, int[] widths) {
		if (Canvas2.clipBottom - Canvas2.clipTop != shape.length) {
			throw new IllegalStateException();
		}
		x += super.offsetX;
		y += super.offsetY;
		int src = 0;
		int h = super.height;
		int w = super.width;
		int sOff = Canvas2.stride - w;
		int dOff = 0;
		int dst = x + y * Canvas2.stride;
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			h -= cut;
			y = Canvas2.clipTop;
			src += cut * w;
			dst += cut * Canvas2.stride;
		}
		if (y + h > Canvas2.clipBottom) {
			h -= y + h - Canvas2.clipBottom;
		}
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			w -= cut;
			x = Canvas2.clipLeft;
			src += cut;
			dst += cut;
			dOff += cut;
			sOff += cut;
		}
		if (x + w > Canvas2.clipRight) {
			int cut = x + w - Canvas2.clipRight;
			w -= cut;
			dOff += cut;
			sOff += cut;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		// Places the clipped block relative to the clip origin, so it can index the mask rows.
		int cutX = x - Canvas2.clipLeft;
		int cutY = y - Canvas2.clipTop;
		for (int i = cutY; i < cutY + h; i++) {
			int lineStart = shape[i];
			int lineWidth = widths[i];

			int length = w;
			// If the block starts right of the span, the span is shortened, and the row is skipped
			// when the span ends before the block. Otherwise drawing starts cut pixels into the
			// block.
			if (cutX > lineStart) {
				int cut = cutX - lineStart;
				if (cut >= lineWidth) {
					src += w + dOff;
					dst += w + sOff;
					continue;
				}
				lineWidth -= cut;
			} else {
				int cut = lineStart - cutX;
				if (cut >= length) {
					src += length + dOff;
					dst += length + sOff;
					continue;
				}
				src += cut;
				length -= cut;
				dst += cut;
			}
			// cut becomes the columns right of the span. Example: cutX 5, w 10, shape 8, width 4
			// skips three, draws four and skips three, ten in all.
			int cut = 0;
			if (length < lineWidth) {
				lineWidth = length;
			} else {
				cut = length - lineWidth;
			}
			for (int x2 = -lineWidth; x2 < 0; x2++) {
				int colour = pixels[src++];
				if (colour != 0) {
					Canvas2.target[dst++] = colour;
				} else {
					dst++;
				}
			}
			src += cut + dOff;
			dst += cut + sOff;
		}
	}

	/**
	 * Builds a full-frame array where opaque pixels get alpha 0xff and everything else, margin
	 * included, stays 0.
	 */
	final int[] toArgb() {
		int[] argb = new int[super.fullWidth * super.fullHeight];
		for (int y = 0; y < super.height; y++) {
			int src = y * super.width;
			int dst = super.offsetX + (y + super.offsetY) * super.fullWidth;
			for (int x = 0; x < super.width; x++) {
				int p = pixels[src++];
				argb[dst++] = p != 0 ? 0xff000000 | p : 0;
			}
		}
		return argb;
	}

	/**
	 * Fills a w × h canvas box at (x, y) from the sprite rotated by radians about source point
	 * (px, py), in 16.16 fixed point; scale 256 is one texel per pixel. The first sample lies half
	 * the box back, so the pivot lands mid-box. Columns step by (co, -si), rows by (si, co).
	 * Nothing clips to Canvas2's bounds, and rows written before an exception stay drawn.
	 */
	void drawRotatedRadians(int x, int y, int w, int h, int px, int py, double radians, int scale) {
		try {
			int halfW = -w / 2;
			int halfH = -h / 2;
			int si = (int) (Math.sin(radians) * 65536d);
			int co = (int) (Math.cos(radians) * 65536d);
			si = si * scale >> 8;
			co = co * scale >> 8;

			px = (px << 16) + (halfH * si + halfW * co);
			py = (py << 16) + (halfH * co - halfW * si);
			int dst = x + y * Canvas2.stride;
			for (int iy = 0; iy < h; iy++) {
				int pos = dst;
				int px2 = px;
				int py2 = py;
				for (int ix = -w; ix < 0; ix++) {
					int colour = pixels[(px2 >> 16) + (py2 >> 16)
							* super.width];
					if (colour != 0) {
						Canvas2.target[pos++] = colour;
					} else {
						pos++;
					}
					px2 += co;
					py2 -= si;
				}
				px += si;
				py += co;
				dst += Canvas2.stride;
			}
		} catch (Exception e) {
			// sampling outside the sprite ends the draw
		}

	}

	/**
	 * Reverses each row in place and mirrors offsetX in the frame: fullWidth 20, width 10 and
	 * offsetX 2 give offsetX 8.
	 */
	final void flipHorizontal() {
		int[] data = pixels;
		for (int y = super.height - 1; y >= 0; y--) {
			int left = y * super.width;
			int right = (y + 1) * super.width;
			while (left < right) {
				right--;
				int tmp = data[left];
				data[left++] = data[right];
				data[right] = tmp;
			}
		}
		super.offsetX = super.fullWidth - super.width
				- super.offsetX;
	}

	/**
	 * Reads each source row backward while writing forward, four per pass and then len & 3 singly,
	 * skipping zeros. sStep must add the read length plus the source width to reach the next row's
	 * read start.
	 */
	private static final void copyRowsMirrored(int[] dest, int[] src, int unused, int srcOff, int dstOff, int len,
			int rows, int dStep, int sStep) {
		int block = -(len >> 2);
		int rest = -(len & 0x3);
		for (int row = -rows; row < 0; row++) {
			for (int col = block; col < 0; col++) {
				int colour = src[srcOff--];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff--];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff--];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff--];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
			}
			for (int col = rest; col < 0; col++) {
				int colour = src[srcOff--];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
			}
			dstOff += dStep;
			srcOff += sStep;
		}
	}

	/**
	 * Forward counterpart of copyRowsMirrored: len 10 runs two blocks of four and two singles,
	 * leaving the canvas untouched under zeros.
	 */
	private static final void copyOpaqueRows(int[] dest, int[] src, int unused, int srcOff, int dstOff, int len,
			int rows, int dStep, int sStep) {
		int block = -(len >> 2);
		int rest = -(len & 0x3);
		for (int row = -rows; row < 0; row++) {
			for (int col = block; col < 0; col++) {
				int colour = src[srcOff++];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff++];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff++];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				colour = src[srcOff++];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
			}
			for (int col = rest; col < 0; col++) {
				int colour = src[srcOff++];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
			}
			dstOff += dStep;
			srcOff += sStep;
		}
	}

	/**
	 * Same clipping as draw, but copyRows writes zeros too, so the whole rectangle replaces the
	 * canvas.
	 */
	void drawSolid(int x, int y) {
		x += super.offsetX;
		y += super.offsetY;
		int dst = x + y * Canvas2.stride;
		int src = 0;
		int h = super.height;
		int w = super.width;
		int dOff = Canvas2.stride - w;
		int sOff = 0;
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			h -= cut;
			y = Canvas2.clipTop;
			src += cut * w;
			dst += cut * Canvas2.stride;
		}
		if (y + h > Canvas2.clipBottom) {
			h -= y + h - Canvas2.clipBottom;
		}
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			w -= cut;
			x = Canvas2.clipLeft;
			src += cut;
			dst += cut;
			sOff += cut;
			dOff += cut;
		}
		if (x + w > Canvas2.clipRight) {
			int cut = x + w - Canvas2.clipRight;
			w -= cut;
			sOff += cut;
			dOff += cut;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		copyRows(Canvas2.target, pixels, src, dst, w, h, dOff, sOff);
	}

	/**
	 * Swaps row y with row height-1-y for the top half only; the middle row of an odd height
	 * stays. offsetY is mirrored in the frame.
	 */
	final void flipVertical() {
		int[] data = pixels;
		for (int y = (super.height >> 1) - 1; y >= 0; y--) {
			int top = y * super.width;
			int bottom = (super.height - y - 1) * super.width;
			for (int x = -super.width; x < 0; x++) {
				int tmp = data[top];
				data[top] = data[bottom];
				data[bottom] = tmp;
				top++;
				bottom++;
			}
		}
		super.offsetY = super.fullHeight - super.height
				- super.offsetY;
	}

	/**
	 * Passes the live pixel array and the trimmed size, not the frame size, to Canvas2.setTarget.
	 */
	final void setAsTarget() {
		Canvas2.setTarget(pixels, super.width, super.height);
	}

	/**
	 * Like drawRotatedRadians, but row y draws yOff[y] pixels starting xOff[y] columns in, with
	 * the sample moved ahead by xOff[y] column steps. The angle is zoom1 / 326.11 radians and
	 * zoom2 the scale over 256; depth and depth2 are the source pivot. Every sample is written,
	 * zero included.
	 */
	void drawRotatedRowSpans(int originX, int originY, int width, int height, int depth, int depth2, int zoom1, int zoom2,
			int[] xOff, int[] yOff) {
		try {
			int halfW = -width / 2;
			int halfH = -height / 2;
			int si = (int) (Math.sin(zoom1 / 326.11) * 65536d);
			int co = (int) (Math.cos(zoom1 / 326.11) * 65536d);
			si = si * zoom2 >> 8;
			co = co * zoom2 >> 8;
			depth = (depth << 16) + (halfH * si + halfW * co);
			depth2 = (depth2 << 16) + (halfH * co - halfW * si);
			int dst = originX + originY * Canvas2.stride;
			for (int y = 0; y < height; y++) {
				int dst2 = dst + xOff[y];
				int depth3 = depth + co * xOff[y];
				int depth4 = depth2 - si * xOff[y];
				for (int nIdx = -yOff[y]; nIdx < 0; nIdx++) {
					Canvas2.target[dst2++] = pixels[(depth3 >> 16)
							+ (depth4 >> 16) * super.width];
					depth3 += co;
					depth4 -= si;
				}
				depth += si;
				depth2 += co;
				dst += Canvas2.stride;
			}
		} catch (Exception e) {
			// sampling outside the sprite ends the draw
		}
	}

	/**
	 * Same walk as drawRotatedRowSpans, but transparent samples leave the canvas pixel unchanged.
	 */
	void drawRotatedSpans(int originX, int originY, int width, int height, int depth, int depth2, int zoom1, int zoom2,
			int[] xOff, int[] yOff) {
		try {
			int halfW = -width / 2;
			int halfH = -height / 2;
			int si = (int) (Math.sin(zoom1 / 326.11) * 65536d);
			int co = (int) (Math.cos(zoom1 / 326.11) * 65536d);
			si = si * zoom2 >> 8;
			co = co * zoom2 >> 8;
			depth = (depth << 16) + (halfH * si + halfW * co);
			depth2 = (depth2 << 16) + (halfH * co - halfW * si);
			int dst = originX + originY * Canvas2.stride;
			for (int y = 0; y < height; y++) {
				int dst2 = dst + xOff[y];
				int depth3 = depth + co * xOff[y];
				int depth4 = depth2 - si * xOff[y];
				for (int nIdx = -yOff[y]; nIdx < 0; nIdx++) {
					int colour = pixels[(depth3 >> 16)
							+ (depth4 >> 16) * super.width];
					if (colour != 0) {
						Canvas2.target[dst2++] = colour;
					} else {
						dst2++;
					}
					depth3 += co;
					depth4 -= si;
				}
				depth += si;
				depth2 += co;
				dst += Canvas2.stride;
			}
		} catch (Exception e) {
			// sampling outside the sprite ends the draw
		}
	}

	/**
	 * drawScaled's sizing and clipping, followed by blendScaled, which mixes each opaque sample
	 * with the canvas by alpha out of 256.
	 */
	void drawScaledAlpha(int x, int y, int width, int height, int alpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int sW = super.width;
		int sH = super.height;
		int tx = 0;
		int ty = 0;
		int fW = super.fullWidth;
		int fH = super.fullHeight;
		int tw = (fW << 16) / width;
		int th = (fH << 16) / height;
		int ox = super.offsetX;
		if (ox > 0) {
			int ix = (ox << 16) + tw - 1;
			ix /= tw;
			x += ix;
			tx += ix * tw - (ox << 16);
		}
		int oy = super.offsetY;
		if (oy > 0) {
			int iy = (oy << 16) + th - 1;
			iy /= th;
			y += iy;
			ty += iy * th - (oy << 16);
		}
		if (sW < fW) {
			width = ((sW << 16) - tx + tw - 1) / tw;
		}
		if (sH < fH) {
			height = ((sH << 16) - ty + th - 1) / th;
		}
		int dst = x + y * Canvas2.stride;
		int dOff = Canvas2.stride - width;
		if (y + height > Canvas2.clipBottom) {
			height -= y + height - Canvas2.clipBottom;
		}
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			height -= cut;
			dst += cut * Canvas2.stride;
			ty += th * cut;
		}
		if (x + width > Canvas2.clipRight) {
			int cut = x + width - Canvas2.clipRight;
			width -= cut;
			dOff += cut;
		}
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			width -= cut;
			dst += cut;
			tx += tw * cut;
			dOff += cut;
		}
		blendScaled(Canvas2.target, pixels, 0, tx, ty, dst, dOff, width, height, tw, th, sW, alpha);
	}

	/**
	 * Draws the sprite flipped left to right without changing pixels: the offset is mirrored,
	 * reading starts at each row's last pixel, and sOff of twice the width carries srcOff from
	 * just before the row start to the next row's end.
	 */
	void drawMirroredRows(int x, int y) {
		x += super.fullWidth - super.width - super.offsetX;
		y += super.offsetY;
		int dst = x + y * Canvas2.stride;
		int src = super.width - 1;
		int h = super.height;
		int w = super.width;
		int dOff = Canvas2.stride - w;
		int sOff = w + w;
		if (y < Canvas2.clipTop) {
			int cut = Canvas2.clipTop - y;
			h -= cut;
			y = Canvas2.clipTop;
			src += cut * w;
			dst += cut * Canvas2.stride;
		}
		if (y + h > Canvas2.clipBottom) {
			h -= y + h - Canvas2.clipBottom;
		}
		// The canvas's left edge meets the source's right end, so a left clip moves the start back
		// and shortens the source skip. With cut 3, reading ends at -1, and -1 + 2*width - 3 is
		// row 1's index width - 4, again three in from its end.
		if (x < Canvas2.clipLeft) {
			int cut = Canvas2.clipLeft - x;
			w -= cut;
			x = Canvas2.clipLeft;
			src -= cut;
			dst += cut;
			sOff -= cut;
			dOff += cut;
		}
		// Right clip keeps the start and shortens the source skip by the unread columns.
		if (x + w > Canvas2.clipRight) {
			int cut = x + w - Canvas2.clipRight;
			w -= cut;
			sOff -= cut;
			dOff += cut;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		copyRowsMirrored(Canvas2.target, pixels, 0, src, dst, w, h, dOff, sOff);
	}

	/**
	 * Samples at 16.16 positions, rebuilding the row offset from srcY each row and resetting srcX
	 * to the first column; srcWidth is the trimmed row length. Mixing matches blendRows.
	 */
	private static final void blendScaled(int[] dest, int[] src, int unused, int srcX, int srcY, int dstOff, int dStep,
			int len, int rows, int stepX, int stepY, int srcWidth, int alpha) {
		int aInv = 256 - alpha;
		int startX = srcX;
		for (int row = -rows; row < 0; row++) {
			int rowOff = (srcY >> 16) * srcWidth;
			for (int col = -len; col < 0; col++) {
				int colour = src[(srcX >> 16) + rowOff];
				if (colour != 0) {
					int under = dest[dstOff];
					dest[dstOff++] = ((colour & 0xff00ff) * alpha + (under & 0xff00ff)
							* aInv & ~0xff00ff)
							+ ((colour & 0xff00) * alpha + (under & 0xff00)
									* aInv & 0xff0000) >> 8;
				} else {
					dstOff++;
				}
				srcX += stepX;
			}
			srcY += stepY;
			srcX = startX;
			dstOff += dStep;
		}
	}

	/**
	 * Same stepping as blendScaled, copying opaque samples straight over the canvas.
	 */
	private static final void blitScaled(int[] dest, int[] src, int unused, int srcX, int srcY, int dstOff, int dStep,
			int len, int rows, int stepX, int stepY, int srcWidth) {
		int startX = srcX;
		for (int row = -rows; row < 0; row++) {
			int rowOff = (srcY >> 16) * srcWidth;
			for (int col = -len; col < 0; col++) {
				int colour = src[(srcX >> 16) + rowOff];
				if (colour != 0) {
					dest[dstOff++] = colour;
				} else {
					dstOff++;
				}
				srcX += stepX;
			}
			srcY += stepY;
			srcX = startX;
			dstOff += dStep;
		}
	}

	/**
	 * Returns the live array, so a caller's edits change this sprite.
	 */
	public final int[] getPixels() {
		return pixels;
	}

	/**
	 * Trimmed width, not fullWidth; getHeight likewise gives the trimmed height.
	 */
	public final int getWidth() {
		return super.width;
	}

	public final int getHeight() {
		return super.height;
	}

}
