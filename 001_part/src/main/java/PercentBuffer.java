/**
 * Tracks how far a PacketBuffer has been filled and returns its array once the usable part is
 * full. It also holds static helpers: an alpha blend of 128-pixel rows onto the display surface, a
 * filled-ellipse rasteriser, archive binding, a title-case helper and a checksum call. getCapacity
 * and fetchData share packet and padding, where the usable length is data.length minus padding.
 * Every method wraps any RuntimeException through PacketBuffer.wrapException with a tag naming the
 * method and its arguments, and most also bump a static call counter.
 */
final class PercentBuffer extends ResourceLoader {

	/**
	 * Source of position and array length for getCapacity and fetchData; getCapacity reports a
	 * null packet as 0 percent.
	 */
	PacketBuffer packet;
	int offset;
	/**
	 * Count of bytes at the end of packet.data that are excluded from the usable length.
	 */
	byte padding;
	static int[] weights = new int[]{0, 4, 4, 8, 0, 0, 8, 0, 0};
	static boolean enabled2 = false;
	static String message = " from your friend list first.";
	/**
	 * Counters like this one are only incremented by their matching method, e.g. fetchData for
	 * bufferCalls and readInto for readCalls.
	 */
	static int bufferCalls;
	static int runesCount;
	static int percentCalls;
	static int blendCalls;
	static int tally;
	static int titleCalls;
	static int bindCalls;
	static int stateTag;
	static int drawCalls;
	static int readCalls;

	public static void reset(int check) {
		try {
			message = null;

			// message is always cleared, but weights is cleared only for this exact check value.
			if (check == -1554864895) {
				weights = null;
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.I(" + check + ')');
		}
	}

	final int getCapacity(byte check) {
		try {
			++percentCalls;
			// Any check other than 113 returns -46. Multiplying by 100 before dividing keeps
			// integer precision: position 250 in a 1000-byte array with padding 0 gives 25. A
			// padding equal to data.length divides by zero and comes out as a wrapped
			// ArithmeticException.
			return check != 113 ? -46 : (this.packet == null ? 0 : 100 * this.packet.position / (-this.padding + this.packet.data.length));
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.D(" + check + ')');
		}
	}

	static final void drawBlended(byte check, int y, int x) {
		boolean debugFlag = client.debugFlag;

		try {
			// ~idleTicks < -1 holds exactly when idleTicks is positive, so pending ticks are
			// passed to the blur once and then cleared.
			if (~Players.idleTicks < -1) {
				BlurEffect.applyBlur(Players.idleTicks, 10);
				Players.idleTicks = 0;
			}

			// Rows 1 to 254 are processed, and each writes 128 output pixels.
			int rows = 256;
			++blendCalls;
			int alphaIndex = 0;
			int source = y * SourceImage.stride;
			int dest = 0;

			for (int row = 1; rows - 1 > row; ++row) {
				// Gives the number of leading alpha entries skipped on this row; row 128 with a
				// table value of 64 gives 128*64/256 = 32. A negative result is clamped to 0
				// below.
				int skip = (-row + rows) * LookupTables.lookupTable[row] / rows;
				if (~skip > -1) {
					skip = 0;
				}

				// The skipped entries are still consumed, so alphaIndex advances by 128 per row
				// and stays aligned with the source pixels.
				alphaIndex += skip;

				// Columns skip..127 are written first, blended or copied where alpha is 0; the
				// skipped count is then copied unblended from the following source pixels.
				for (int column = skip; column < 128; ++column) {
					int alpha = Text.alphas[alphaIndex++];
					int pixel = SourceImage.sourcePixels[x + source++];
					if (alpha != 0) {
						// When neither clamp applies, the two weights sum to 256 (alpha 100 gives
						// 118 and 138), which matches the 8-bit shift below.
						int weight = alpha + 18;
						int inverse = 238 + -alpha;
						int colour = RenderTables.scratchBuffer4[alpha];
						if (inverse > 255) {
							inverse = 255;
						}

						if (~weight < -256) {
							weight = 255;
						}

						// blend green and red/blue channels separately, then drop the 8 fraction bits
						Display.surface.pixels[dest++] = PercentBufferMath.bitAnd(PercentBufferMath.bitAnd(colour, 65280) * weight + inverse * PercentBufferMath.bitAnd(65280, pixel), 16711680)
								+ PercentBufferMath.bitAnd(-16711936, PercentBufferMath.bitAnd(pixel, 16711935) * inverse + weight * PercentBufferMath.bitAnd(16711935, colour))
								>> -785999096;
						if (debugFlag) {
							Display.surface.pixels[dest++] = pixel;
						}
					} else {
						Display.surface.pixels[dest++] = pixel;
					}
				}

				for (int column = 0; column < skip; ++column) {
					Display.surface.pixels[dest++] = SourceImage.sourcePixels[source++ + x];
				}

				// The source has moved 128 pixels along the row, and adding stride - 128 lands on
				// column x of the next row.
				source += SourceImage.stride - 128;
			}

			if (check < 83) {
				drawBlended((byte) -128, -119, 51);
			}

			Display.surface.drawSolid(x, y);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.J(" + check + ',' + y + ',' + x + ')');
		}
	}

	static final void bindSources(ArchiveCache indexArchive, byte check, ArchiveCache definitionArchive, ArchiveCache outputArchive) {
		try {
			if (check >= -127) {
				stateTag = -67;
			}

			bindCalls++;
			// Each archive overwrites its static holder, with no null check.
			OutputHolder.output = outputArchive;
			IndexHolder.indexFile = indexArchive;
			DefinitionHolder.definitions = definitionArchive;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.K(" + (indexArchive != null ? "{...}" : "null") + ',' + check + ',' + (definitionArchive != null ? "{...}" : "null") + ',' + (outputArchive != null ? "{...}" : "null") + ')');
		}
	}

	static final void loadRunes(int check, ArchiveCache archive) {
		try {
			if (8 == check) {
				// The lookup runs only for check 8; the index of the file named runes is stored in
				// GroupIndexes.stateCount.
				GroupIndexes.stateCount = archive.findFileIndex(-24925, "runes");
				runesCount++;
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.F(" + check + ',' + (archive != null ? "{...}" : "null") + ')');
		}
	}

	static final char toTitle(char c, int check) {
		try {
			if (check != 0) {
				message = null;
			}

			++titleCalls;
			// Comparing ~c with -182 and -403 rejects exactly the characters with codes 181 and
			// 402, which are returned unchanged; every other character goes through
			// Character.toTitleCase.
			return ~c != -182 && -403 != ~c ? Character.toTitleCase(c) : c;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.L(" + c + ',' + check + ')');
		}
	}

	static final void drawRow(int colour, int radiusY, int radiusX, int centerX, int centerY, byte check) {
		try {
			// Fills the centre row from centerX - radiusX to centerX + radiusX before the loop
			// adds rows above and below it.
			Rasterizer.fillRow(128, centerX + radiusX, centerX - radiusX, colour, RenderTables.tileGrid[centerY]);
			++drawCalls;
			int dx = 0;
			int dy = radiusY;
			int rx2 = radiusX * radiusX;
			int ry2 = radiusY * radiusY;
			// Java masks int shift distances to their low five bits, so this and the next two
			// lines shift by 1, the two at 164 and 165 by 2, and the two at 167 and 168 by 1.
			int twoRy2 = ry2 << -1118508191;
			int twoRx2 = rx2 << 2128953473;
			int twoRy = radiusY << -1554864895;
			// error and error2 are decision values for the ellipse edge. Their step increments
			// grow by 4*ry2 per x step and shrink by 4*rx2 per y step, so the loop needs no
			// multiplications.
			int error = twoRy2 + rx2 * (-twoRy + 1);
			if (check != 33) {
				weights = null;
			}

			int fourRx2 = rx2 << -648589086;
			int fourRy2 = ry2 << -634356158;
			int error2 = ry2 + -((-1 + twoRy) * twoRx2);
			int stepY = ((radiusY << 1832345153) - 3) * twoRx2;
			int stepX = ((dx << 1187263553) - -3) * twoRy2;
			int stepX2 = (1 + dx) * fourRy2;
			int stepY2 = fourRx2 * (radiusY - 1);

			// Each pass widens dx while the decision values show the edge lies further out, then
			// lowers dy by one. With radiusY 0 the loop never runs and only the centre row is
			// drawn.
			while (dy > 0) {
				if (error < 0) {
					do {
						error += stepX;
						++dx;
						error2 += stepX2;
						stepX += fourRy2;
						stepX2 += fourRy2;
					} while (error < 0);
				}

				if (~error2 > -1) {
					error2 += stepX2;
					error += stepX;
					stepX2 += fourRy2;
					stepX += fourRy2;
					++dx;
				}

				error2 -= stepY;
				--dy;
				error -= stepY2;
				stepY2 -= fourRx2;
				stepY -= fourRx2;
				// Rows centerY - dy and centerY + dy get the same span, so tileGrid must cover
				// centerY ± radiusY or the index throws.
				int topRow = -dy + centerY;
				int left = -dx + centerX;
				int right = dx + centerX;
				// With check 33 the first argument is 128, the same as in the other fillRow calls.
				Rasterizer.fillRow(check + 95, right, left, colour, RenderTables.tileGrid[topRow]);
				Rasterizer.fillRow(128, right, left, colour, RenderTables.tileGrid[dy + centerY]);
			}

		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.G(" + colour + ',' + radiusY + ',' + radiusX + ',' + centerX + ',' + centerY + ',' + check + ')');
		}
	}

	final byte[] fetchData(byte check) {
		try {
			++bufferCalls;
			// throws ArithmeticException for most values of check
			int guard = -115 % ((29 - check) / 57);
			// Returns the backing array itself only when the inherited enabled flag is false and
			// position has reached data.length - padding. For example, a length of 100 with
			// padding 4 needs position 96 or more. Every other case throws, and the exception is
			// wrapped.
			if (!super.enabled && -this.padding + this.packet.data.length <= this.packet.position) {
				return this.packet.data;
			}

			throw new RuntimeException();
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.B(" + check + ')');
		}
	}

	static final int readInto(boolean check, int count, byte[] data) {
		try {
			readCalls++;
			if (check != true) {
				weights = null;
			}
			// The result is whatever Checks.crc gives for data and count; a false check also
			// clears weights.
			return Checks.crc((byte) 120, data, count, 0);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "m.H(" + check + ',' + count + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}
}
