/**
 * Draws one level of an interface component tree and recurses into containers, inside a clip box
 * that each level narrows for its children. drawEntities walks the given component array and keeps
 * only components whose parentId matches the requested parent, or the active component on a pass
 * with the sentinel parent value. It positions each one from the accumulated origin and scroll,
 * runs content-type renderers such as the 3D viewport, minimap and debug overlay, updates hover
 * and menu state, then draws by component type. Top-level calls record each component's bounds in
 * shared static arrays at Bounds.cursor, and that slot index is passed down so a whole subtree
 * shares one set of redraw flags. Raster's clip is global state, so the code reinstates the
 * caller's box after child recursion, viewport, map and tiled-sprite drawing.
 */
final class SceneRenderer4 {
	/**
	 * Fifty-slot scratch array; reset sets it to null.
	 */
	static int[] tempIndices = new int[50];
	/**
	 * Counts completed passes: it is incremented only when the component loop runs past the end of
	 * the array, not on the early mode return or when an exception propagates.
	 */
	static int drawCount = 0;
	static int cycle = 1;
	static int pendingCount = 0;

	/**
	 * Runs only when mode is 10, and every recursive call passes 10 or the caller's own mode.
	 * clipEntityIndex is the parent id to match. mapParentIndex is -1 at top level, otherwise the
	 * bounds slot inherited from the parent. rootX and scrollOffsetY are the origin, already
	 * shifted by parent scroll. The clip box runs from (rightPage, topPage) to (clipLeft,
	 * bottomPage), as the setClip calls and the min/max arithmetic below show.
	 */
	static final void drawEntities(int clipEntityIndex, int clipLeft, int mapParentIndex, int rootX, int bottomPage, int mode, int topPage, InterfaceDefinition[] components, int rightPage, int scrollOffsetY) {
		// Read once per call; when set, most branches below fall through to later ones instead of
		// ending the component with continue.
		boolean debug = client.debugFlag;

		try {
			// reset's call passes mode 100, so it returns here before its null components array is
			// ever read.
			if (mode != 10) {
				return;
			}

			// Installs the caller's clip box before any component at this level draws;
			// Raster3D.syncClip follows it here and again after each container's children have
			// drawn.
			Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
			Raster3D.syncClip();

			// with the debug flag set, the first pass of each loop skips its bounds check
			componentLoop:
			for (int componentIndex = 0; ; ++componentIndex) {
				// Running off the end of the array is the normal finish of a pass.
				if ((!debug || componentIndex != 0) && componentIndex >= components.length) {
					drawCount++;
					return;
				}

				InterfaceDefinition component = components[componentIndex];
				// Skips empty slots and components that belong to another parent. With
				// clipEntityIndex equal to the sentinel -1412584499, only
				// SettingsLoader.activeState passes the parent test, so a call with the sentinel
				// draws just the active component.
				if (component == null || clipEntityIndex != component.parentId && (clipEntityIndex != -1412584499 || component != SettingsLoader.activeState && !debug)) {
					continue;
				}

				int childParentIndex;
				// Top-level call: stores this component's screen rectangle in the four parallel
				// bounds arrays at Bounds.cursor and takes that slot as the index its whole
				// subtree uses for redraw flags. Nested calls reuse the slot they were given.
				if (mapParentIndex == -1) {
					BoundsX.keyBuffer[Bounds.cursor] = component.x + rootX;
					BoundsY.scratch[Bounds.cursor] = component.y + scrollOffsetY;
					BoundsWidth.cacheSlots[Bounds.cursor] = component.lastWidth;
					BoundsHeight.tempBuffer[Bounds.cursor] = component.lastHeight;
					childParentIndex = Bounds.cursor++;

					if (debug) {
						childParentIndex = mapParentIndex;
					}
				} else {
					childParentIndex = mapParentIndex;
				}

				// Set before the hidden check, so hidden components still get the current
				// InputMode.mode and their bounds slot.
				component.lastCycle = InputMode.mode;
				component.selectedIndex = childParentIndex;

				// Only loaded components are filtered here; unloaded containers get their own
				// hidden test further down, which lets the hovered widget through.
				if (component.loaded && client.isComponentHidden(component)) {
					continue;
				}

				if (component.contentType > 0) {
					WidgetHooks.prepare(component, 5);
				}

				// The alpha draws below receive 256 - (alpha & 255): alpha 0 gives 256 and takes
				// the plain draw paths, while alpha 128 gives 128.
				int alpha = component.transparency;
				int y4 = component.y + scrollOffsetY;
				// Stores the origin, not the component's own offset, so the component's screen
				// position is masterX + x and masterY + y.
				component.masterX = rootX;
				int x4 = rootX + component.x;
				component.masterY = scrollOffsetY;

				// While ContextMenu.done is set, flagged components and containers are capped at
				// 127, so the alpha argument never drops below 256 - 127 = 129.
				if (ContextMenu.done && (client.getComponentState(component).flags != 0 || component.type == 0) && alpha > 127) {
					alpha = 127;
				}

				// Under a normal parent pass, an active component that does not render while
				// dragged stores its array and origin in Overlay.models and the OverlayOrigin
				// fields and is skipped in this pass.
				if (component == SettingsLoader.activeState) {
					if (clipEntityIndex != -1412584499 && !component.dragRenders) {
						Overlay.models = components;
						OverlayOriginX.value = rootX;
						OverlayOriginY.counter = scrollOffsetY;

						if (!debug) {
							continue;
						}
					}

					// While dragging, the component follows the mouse. Its x is Mouse.x minus
					// DragOffset.x, clamped into the span starting at DragBounds.unsetIndex with
					// width Errors.cachedEb.lastWidth. Example: unsetIndex 10, span 200, component
					// width 50 and raw x 180: 180 + 50 exceeds 210, so x becomes 210 - 50 = 160.
					if (Settings.muted && DragState.dragging) {
						int offset1 = Mouse.x - DragOffset.x;

						if (DragBounds.unsetIndex > offset1) {
							offset1 = DragBounds.unsetIndex;
						}

						if (DragBounds.unsetIndex + Errors.cachedEb.lastWidth < component.lastWidth + offset1) {
							offset1 = -component.lastWidth + DragBounds.unsetIndex + Errors.cachedEb.lastWidth;
						}

						x4 = offset1;
						// Same clamp vertically: the raw top MouseState.y - Ticks.tickCounter is
						// kept between DragState.minY and minY + Errors.cachedEb.lastHeight -
						// lastHeight.
						offset1 = MouseState.y - Ticks.tickCounter;
						if (DragState.minY > offset1) {
							offset1 = DragState.minY;
						}

						if (Errors.cachedEb.lastHeight + DragState.minY < offset1 - -component.lastHeight) {
							offset1 = -component.lastHeight + (Errors.cachedEb.lastHeight + DragState.minY);
						}

						y4 = offset1;
					}

					// An active component without dragRenders is drawn at alpha 128, which gives
					// the alpha draws an argument of 256 - 128 = 128.
					if (!component.dragRenders) {
						alpha = 128;
					}
				}

				int childMaxX;
				int childMinY;
				int childMaxY;
				int childMinX;
				// Inventory grids (type 2) pass the parent's clip box to their children unchanged;
				// every other type intersects it with its own rectangle.
				if (component.type == 2 && !debug) {
					childMaxX = clipLeft;
					childMinY = topPage;
					childMaxY = bottomPage;
					childMinX = rightPage;
				} else {
					// Example: x4 50, width 100 and a box from 0 to 120 give childMinX max(0, 50)
					// = 50 and childMaxX min(150, 120) = 120.
					int componentRight = x4 + component.lastWidth;
					childMinX = rightPage >= x4 ? rightPage : x4;
					childMinY = y4 > topPage ? y4 : topPage;
					int componentBottom = component.lastHeight + y4;
					// Lines get one extra pixel, so an end point on the right or bottom edge still
					// lies inside a box that is tested with < maxX and < maxY.
					if (component.type == 9) {
						componentRight++;
						componentBottom++;
					}
					childMaxY = componentBottom >= bottomPage ? bottomPage : componentBottom;
					childMaxX = componentRight < clipLeft ? componentRight : clipLeft;
				}

				// Loaded components whose clipped box is empty are dropped completely, with no
				// hover handling, recursion or drawing.
				if (component.loaded && !(childMinX < childMaxX && (childMaxY > childMinY || debug))) {
					continue;
				}

				// Special content types; each handled branch normally ends the component with
				// continue, so type-based drawing below runs only for content types none of these
				// branches handle.
				if (component.contentType != 0) {
					// 3D scene viewport: publishes its origin and widget in SceneX, SceneY and
					// SceneWidget, draws it, marks the bounds slot dirty and reinstates this
					// level's clip afterwards.
					if (component.contentType == 1337 || component.contentType == 1403) {
						SceneY.value = y4;
						SceneX.value = x4;
						SceneWidget.current = component;
						Scene.drawViewport(y4, 127, component.lastHeight, component.contentType == 1403, component.lastWidth, x4);
						Redraw.dirty[childParentIndex] = true;
						Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
						if (!debug) {
							continue;
						}
					}

					if (component.contentType == 1338) {
						// loadBounds receives mode + 30824, which is 30834 in a running pass, the
						// same literal the 1339 branch passes.
						if (!component.loadBounds(mode + 30824)) {
							continue;
						}

						Minimap.draw(component, y4, (byte) 118, childParentIndex, x4);
						Raster.setClip(rightPage, topPage, clipLeft, bottomPage);

						// Click handling continues only when ClickMode.value is 0 or 3, input is
						// not locked and the cursor lies inside the clipped box.
						if (ClickMode.value != 0 && ClickMode.value != 3 || InputLock.locked || Cursor.x < childMinX || childMinY > CursorY.value || childMaxX <= Cursor.x || childMaxY <= CursorY.value) {
							continue;
						}

						// The cursor is made relative to the minimap. Each row has its own start
						// and width in rowStarts and rowWidths, so a click outside the drawn shape
						// on that row is ignored.
						int deltaX = Cursor.x - x4;
						int deltaY = CursorY.value - y4;
						int relX = component.rowStarts[deltaY];
						if (relX > deltaX || deltaX > relX + component.rowWidths[deltaY] && !debug) {
							continue;
						}

						// The offset is recentred on the middle, rotated by the camera yaw plus
						// Camera.yawOffset (masked to 0..2047 to index the trig tables), and
						// scaled by Zoom.level + 256.
						deltaY -= component.lastHeight / 2;
						deltaX -= component.lastWidth / 2;
						int angle = (int) CameraYaw.angle + Camera.yawOffset & 2047;

						int sinAngle = TriangleRasterizer.sinTable[angle] * (Zoom.level - -256) >> 1378749032;
						int cosAngle = TriangleRasterizer.cosTable[angle] * (256 + Zoom.level) >> 346170408;

						int rotatedY = deltaY * cosAngle + -(deltaX * sinAngle) >> -59896949;
						// Both axes are measured from the local player's world position minus 64 *
						// (size - 1), then shifted down to tile units.
						int worldLocalY = ((MovingEntity) AppHost.localPlayer).worldY + -(AppHost.localPlayer.getSize((byte) -74) - 1) * 64;
						int convertedWorldY = (sinAngle * deltaY - -(cosAngle * deltaX) >> -517420085) + worldLocalY >> 1683415463;

						int worldLocalX = ((MovingEntity) AppHost.localPlayer).worldX + -(64 * AppHost.localPlayer.getSize((byte) 83)) - -64;
						int convertedWorldX = -rotatedY + worldLocalX >> -277630585;

						// Without targeting, or when bit 64 of Flags.targetMask is clear, a menu
						// entry with action 7 is added at the clicked tile, preceded by one with
						// action 22 when Debug.level is 1.
						if (!ClientState.targeting || (Flags.targetMask & 64) == 0) {
							if (Debug.level == 1) {
								MenuBuilder.add(convertedWorldY, MenuText.faceLabel, "", (short) 22, -1, 124, 1L, convertedWorldX);
							}

							MenuBuilder.add(convertedWorldY, BoundsX.lastError, "", (short) 7, -1, mode + 60, 1L, convertedWorldX);
							if (!debug) {
								continue;
							}
						}

						// When targeting applies and Lookup.getChild finds an entry for
						// Timing.activePlane, an action-12 entry carrying TargetState.useArg is
						// added instead. Otherwise the selection is cancelled.
						if (Lookup.getChild(Timing.activePlane, (byte) -108, Scene.pendingMode) != null) {
							MenuBuilder.add(convertedWorldY, TargetText.targetVerb, " ->", (short) 12, TargetState.useArg, mode ^ 77, 1L, convertedWorldX);
							if (!debug) {
								continue;
							}
						}

						TargetState.cancelSelection(-101);
						if (!debug) {
							continue;
						}
					}

					if (component.contentType == 1339) {
						if (!component.loadBounds(30834)) {
							continue;
						}

						Compass.draw(x4, 2, y4, childParentIndex, component);
						Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
						if (!debug) {
							continue;
						}
					}

					// The full-region renderers 1400, 1401 and 1402 set both Redraw.dirty and
					// RedrawFull.flags for the slot.
					if (component.contentType == 1400) {
						WorldMap.draw(component.lastWidth, component.lastHeight, x4, 29677, y4);
						Redraw.dirty[childParentIndex] = true;
						RedrawFull.flags[childParentIndex] = true;
						Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
						if (!debug) {
							continue;
						}
					}

					if (component.contentType == 1401) {
						MenuArgs.drawRegion(y4, x4, component.lastWidth, component.lastHeight, -43);
						Redraw.dirty[childParentIndex] = true;
						RedrawFull.flags[childParentIndex] = true;
						Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
						if (!debug) {
							continue;
						}
					}

					if (component.contentType == 1402) {
						Overview.draw((byte) 109, y4, x4);
						Redraw.dirty[childParentIndex] = true;
						RedrawFull.flags[childParentIndex] = true;
						if (!debug) {
							continue;
						}
					}

					if (component.contentType == 1405) {
						if (!DebugOverlay.visible) {
							continue;
						}

						int textX = x4 + component.lastWidth;
						int textY = y4 + 15;
						int memColor = 16776960;

						Fonts.font.drawRight(new StringBuffer("Fps:").append(Frames.fps).toString(), textX, textY, 16776960, -1);

						Runtime runtime = Runtime.getRuntime();
						int cacheMisses = 0;
						int cacheQueued = 0;
						// Heap in use in KB is (totalMemory - freeMemory) / 1024; above 65536 KB
						// (64 MB) the Mem line switches to its second colour.
						int memoryKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
						textY += 15;

						if (memoryKb > 65536) {
							memColor = 16711680;
						}

						Fonts.font.drawRight(new StringBuffer("Mem:").append(memoryKb).append("k").toString(), textX, textY, memColor, -1);

						textY += 15;
						int cacheHits = 0;

						// Sums three counters over the first 29 entries of
						// SceneStateManager.entityCache.
						for (int cacheIndex = 0; cacheIndex < 29; ++cacheIndex) {
							cacheMisses += SceneStateManager.entityCache[cacheIndex].getFileVersion(255);
							cacheHits += SceneStateManager.entityCache[cacheIndex].getDirtyCount(51);
							cacheQueued += SceneStateManager.entityCache[cacheIndex].getCurrentEntry(false);
						}

						int cacheColor = 16776960;
						// Example: cacheHits 950 and cacheMisses 1000 give 9500, which goes to
						// Format.formatDecimal; cacheQueued 300 gives 30 for the bracketed figure.
						int cacheHitRatio = cacheHits * 10000 / cacheMisses;
						int cacheUsageRatio = 100 * cacheQueued / cacheMisses;
						String cacheText = new StringBuffer("Cache:").append(Format.formatDecimal(2, cacheHitRatio, true, 10, 0)).append("% (").append(cacheUsageRatio).append("%)").toString();
						Lookup.smallFont.drawRight(cacheText, textX, textY, cacheColor, -1);
						Redraw.dirty[childParentIndex] = true;
						textY += 12;
						RedrawFull.flags[childParentIndex] = true;
						if (!debug) {
							continue;
						}
					}

					// Only records origin and widget in SpecialX, SpecialY and SpecialWidget;
					// nothing is drawn here.
					if (component.contentType == 1406) {
						SpecialX.value = x4;
						SpecialWidget.widget = component;
						SpecialY.value = y4;

						if (!debug) {
							continue;
						}
					}
				}

				// Menu and hover updates run only while input is not locked.
				if (!InputLock.locked) {
					// A noClickThrough container under the cursor truncates the menu to a single
					// action-1001 entry labelled WaveEffect.cancelLabel, dropping any entries
					// already added beyond index 0.
					if (component.type == 0 && component.noClickThrough && childMinX <= Cursor.x && CursorY.value >= childMinY && childMaxX > Cursor.x && CursorY.value < childMaxY && !ContextMenu.done) {
						Menu.size = 1;
						MenuActions.actions[0] = 1001;
						MenuOptions.options[0] = WaveEffect.cancelLabel;
						MenuArgs.args[0] = SpecialWidget.cancelArg;
						MenuTargets.targets[0] = "";
					}

					// The hover handler receives the cursor relative to the component's unclipped
					// origin, not to the clipped box.
					if (childMinX <= Cursor.x && childMinY <= CursorY.value && childMaxX > Cursor.x && childMaxY > CursorY.value) {
						WidgetInput.handleHover(Cursor.x - x4, CursorY.value - y4, 3, component);
					}
				}

				if (component.type == 0) {
					// Unloaded hidden containers are skipped unless they are the hovered widget.
					if (!component.loaded && client.isComponentHidden(component) && HoverState.widget != component) {
						continue;
					}

					if (!component.loaded) {
						// scrollY is clamped to 0..scrollHeight - lastHeight, upper bound first.
						// Example: scrollHeight 300, lastHeight 100 and scrollY 250 give 200. With
						// scrollHeight 50 the first step gives -50 and the second gives 0.
						if (component.scrollY > component.scrollHeight - component.lastHeight) {
							component.scrollY = component.scrollHeight - component.lastHeight;
						}

						if (component.scrollY < 0) {
							component.scrollY = 0;
						}
					}

					// Children stored in the same flat array are matched by parentId ==
					// component.id. Their origin subtracts scroll, so content moves up as scrollY
					// grows, and their clip is this component's clipped box.
					drawEntities(component.id, childMaxX, childParentIndex, x4 - component.scrollX, childMaxY, 10, childMinY, components, childMinX, y4 - component.scrollY);

					if (component.childWidgets != null) {
						// A second pass draws the component's own childWidgets array under the
						// same origin and clip.
						drawEntities(component.id, childMaxX, childParentIndex, x4 - component.scrollX, childMaxY, mode, childMinY, component.childWidgets, childMinX, y4 - component.scrollY);
					}

					// A sub-interface attached to this container is looked up by its id. A type-0
					// one truncates the menu as noClickThrough does, then SubInterfaceRenderer
					// draws it in this box.
					Config subInterface = (Config) TileLoader.tileCache.findByKey((long) component.id, (byte) -115);
					if (subInterface != null) {
						if (subInterface.type == 0 && !InputLock.locked && Cursor.x >= childMinX && childMinY <= CursorY.value && Cursor.x < childMaxX && CursorY.value < childMaxY && !ContextMenu.done) {
							MenuOptions.options[0] = WaveEffect.cancelLabel;
							Menu.size = 1;
							MenuArgs.args[0] = SpecialWidget.cancelArg;
							MenuTargets.targets[0] = "";
							MenuActions.actions[0] = 1001;
						}

						SubInterfaceRenderer.draw(x4, subInterface.id, (byte) 86, childMaxX, childMinY, childParentIndex, childMaxY, childMinX, y4);
					}

					// Children narrowed the global clip, so this level's box is reinstated before
					// anything else at this level draws.
					Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
					Raster3D.syncClip();
				}

				// Type-based drawing runs only when this bounds slot needs a redraw or
				// Display.redrawMode exceeds 1; the hover handling and recursion above run either
				// way.
				if (Items.needsRedraw[childParentIndex] || Display.redrawMode > 1) {
					// The scrollbar sits just past the right edge at x4 + lastWidth; mode ^ 10 is
					// 0 in a running pass.
					if (component.type == 0 && !component.loaded && component.scrollHeight > component.lastHeight) {
						Scrollbar.draw(component.scrollHeight, mode ^ 10, component.lastWidth + x4, y4, component.lastHeight, component.scrollY);
					}

					// Type 1 draws nothing here. Without debug, each type branch below ends the
					// component with continue.
					if (component.type != 1) {
						if (component.type == 2) {
							// Slots are numbered row by row across width columns. Each cell is 32
							// pixels plus spacing, and the first 20 slots also take per-slot icon
							// offsets. Example: itemSpacingX 10 and column 2 give posX = x4 + 84.
							int slot = 0;

							for (int row = 0; debug && row == 0 || row < component.height; ++row) {
								for (int column = 0; debug && column == 0 || column < component.width; ++column) {
									int posY = y4 + row * (component.itemSpacingY + 32);
									int posX = x4 + (component.itemSpacingX + 32) * column;

									if (slot < 20) {
										posX += component.iconOffsetsX[slot];
										posY += component.iconOffsetsY[slot];
									}

									drawSlot: {
										// inventory holds item id + 1, so 0 or less is empty. An
										// empty slot below 20 may show an icon sprite, and a
										// sprite that has not loaded requests a redraw when
										// Game.retryMissing is set.
										if (component.inventory[slot] <= 0) {
											if (component.iconSpriteIds == null || slot >= 20) {
												break drawSlot;
											}

											DefinitionTable slotSprite = component.getModel(slot, (byte) -83);
											if (slotSprite != null) {
												slotSprite.draw(posX, posY);
												if (!debug) {
													break drawSlot;
												}
											}

											if (!Game.retryMissing) {
												break drawSlot;
											}

											WidgetRedraw.request((byte) 77, component);
											if (!debug) {
												break drawSlot;
											}
										}

										int padX = 0;
										int itemId = component.inventory[slot] - 1;
										int padY = 0;
										// Only cells that overlap the clip box are drawn, except
										// the slot being dragged, whose image is drawn at the
										// mouse-following offset.
										if (32 + posX > rightPage && posX < clipLeft && posY + 32 > topPage && bottomPage > posY || DragWidget.widget == component && slot == DragSlot.index) {
											DefinitionTable image;
											// The selected item (item selection mode 1, same slot
											// and widget id) is fetched with different sprite
											// arguments from all other items.
											if (InputState.itemSelected == 1 && slot == BoundsWidth.selectedSlot && component.id == ItemSelection.widgetId) {
												image = Items.getItemSprite(itemId, null, component.hidden, component.stackSizes[slot], 0, 2, 925569457);
												if (debug) {
													image = Items.getItemSprite(itemId, null, component.hidden, component.stackSizes[slot], 3153952, 1, mode ^ 0x372b11bb);
												}
											} else {
												image = Items.getItemSprite(itemId, null, component.hidden, component.stackSizes[slot], 3153952, 1, mode ^ 0x372b11bb);
											}

											if (Raster3D.forceRedraw) {
												Redraw.dirty[childParentIndex] = true;
											}

											// A sprite that has not loaded requests a redraw of
											// the component, and the slot stays blank this pass.
											if (image == null) {
												WidgetRedraw.request((byte) 122, component);
												if (!debug) {
													break drawSlot;
												}
											}

											// A slot that is not being dragged is drawn in place,
											// blended at 128 when it is the hovered slot of
											// Mouse.hoverWidget.
											if (DragWidget.widget != component || slot != DragSlot.index) {
												if (component == Mouse.hoverWidget && ItemHover.alphaLevel == slot) {
													image.drawBlended(posX, posY, 128);
													if (!debug) {
														break drawSlot;
													}
												}

												image.draw(posX, posY);
												if (!debug) {
													break drawSlot;
												}
											}

											// The dragged slot follows the mouse. Offsets within 4
											// pixels either way, and all offsets during the first
											// 5 Drag.cycles, are zeroed so small movements leave
											// the image in place.
											int dragOffsetY = -DragStart.y + MouseState.y;
											int dragOffsetX = -DragOrigin.x + Mouse.x;

											if (dragOffsetX < 5 && dragOffsetX > -5) {
												dragOffsetX = 0;
											}

											if (dragOffsetY < 5 && dragOffsetY > -5) {
												dragOffsetY = 0;
											}

											if (Drag.cycles < 5) {
												dragOffsetY = 0;
												dragOffsetX = 0;
											}

											image.drawBlended(dragOffsetX + posX, dragOffsetY + posY, 128);

											// Dragging past the clip edge of a scrolled parent
											// scrolls it by a third of the overshoot times
											// Timing.delta, capped at 10 * Timing.delta and at the
											// scroll remaining. Example: clipTop 100, item top 70,
											// delta 1 gives 30 / 3 = 10, so scrollY drops by 10
											// and DragStart.y rises by 10.
											if (clipEntityIndex != -1) {
												int bottomEdge = Raster.clipTop;
												int rightEdge = Raster.clipBottom;
												// The parent is indexed by the low 16 bits of
												// clipEntityIndex.
												InterfaceDefinition scrollEntity = components[clipEntityIndex & 65535];

												if (bottomEdge > posY + dragOffsetY && scrollEntity.scrollY > 0) {
													int delta = (bottomEdge - posY - dragOffsetY) * Timing.delta / 3;
													if (delta > 10 * Timing.delta) {
														delta = 10 * Timing.delta;
													}

													if (delta > scrollEntity.scrollY) {
														delta = scrollEntity.scrollY;
													}

													DragStart.y += delta;
													scrollEntity.scrollY -= delta;
													WidgetRedraw.request((byte) 21, scrollEntity);
												}

												// Mirror case at the lower edge, limited by
												// scrollHeight - lastHeight - scrollY.
												if (rightEdge < posY + dragOffsetY + 32 && scrollEntity.scrollY < scrollEntity.scrollHeight - scrollEntity.lastHeight) {
													int delta = (posY + dragOffsetY - -32 - rightEdge) * Timing.delta / 3;

													if (Timing.delta * 10 < delta) {
														delta = Timing.delta * 10;
													}

													if (-scrollEntity.scrollY + (scrollEntity.scrollHeight - scrollEntity.lastHeight) < delta) {
														delta = -scrollEntity.scrollY + (scrollEntity.scrollHeight - scrollEntity.lastHeight);
													}

													scrollEntity.scrollY += delta;
													DragStart.y -= delta;
													WidgetRedraw.request((byte) 113, scrollEntity);
												}
											}
										}
									}

									++slot;
								}
							}

							if (!debug) {
								continue;
							}
						}

						if (component.type == 3) {
							int color;
							// An active component uses activeColour, or activeHoverColour when
							// hovered and non-zero. Otherwise it uses colour, or hoverColour when
							// hovered and non-zero.
							selectColor: {
								if (HoverState.isActive(component, mode - 13)) {
									color = component.activeColour;
									if (component != HoverState.widget || component.activeHoverColour == 0) {
										break selectColor;
									}

									color = component.activeHoverColour;
									if (!debug) {
										break selectColor;
									}
								}

								color = component.colour;
								if (HoverState.widget == component && component.hoverColour != 0) {
									color = component.hoverColour;
								}
							}

							// alpha 0 draws an opaque fill or outline; any other value goes to the
							// alpha draws with 256 - (alpha & 255).
							if (alpha == 0) {
								if (component.filled) {
									Raster.fillRect(x4, y4, component.lastWidth, component.lastHeight, color);
									if (!debug) {
										continue;
									}
								}

								Raster.drawRect(x4, y4, component.lastWidth, component.lastHeight, color);
								if (!debug) {
									continue;
								}
							}

							if (component.filled) {
								Raster.fillRectAlpha(x4, y4, component.lastWidth, component.lastHeight, color, -(alpha & 255) + 256);
								if (!debug) {
									continue;
								}
							}

							Raster.drawRectAlpha(x4, y4, component.lastWidth, component.lastHeight, color, 256 + -(alpha & 255));
							if (!debug) {
								continue;
							}
						}

						// A font that has not loaded skips the text, requesting a redraw only when
						// Game.retryMissing is set.
						if (component.type == 4) {
							Loadable font = component.getCachedModel(-123, Player.fontCache);
							if (font == null) {
								if (!Game.retryMissing) {
									continue;
								}

								WidgetRedraw.request((byte) 80, component);
								if (!debug) {
									continue;
								}
							}

							String text = component.text;
							int color;
							textColor: {
								if (HoverState.isActive(component, -3)) {
									color = component.activeColour;
									if (component == HoverState.widget && component.activeHoverColour != 0) {
										color = component.activeHoverColour;
									}

									// The active state swaps in activeText only when that text is
									// non-empty; the colour changes either way.
									if (component.activeText.length() <= 0) {
										break textColor;
									}

									text = component.activeText;
									if (!debug) {
										break textColor;
									}
								}

								color = component.colour;
								if (component == HoverState.widget && component.hoverColour != 0) {
									color = component.hoverColour;
								}
							}

							// Item-bound text shows the item name, a null name becoming "null". "
							// x" and the formatted count are appended when hasDefault is 1 or the
							// count is not 1, but never when the count is -1.
							if (component.loaded && component.itemModelId != -1) {
								LocDefinition def = ItemDefs.get(component.itemModelId, mode ^ 10);
								text = def.name;

								if (text == null) {
									text = "null";
								}

								if ((def.hasDefault == 1 || component.itemCount != 1) && component.itemCount != -1) {
									text = new StringBuffer("<col=ff9040>").append(text).append("</col> x").append(Amounts.format(component.itemCount, true)).toString();
								}
							}

							// The widget currently receiving typed input shows
							// InputState.typedText in its base colour, overriding everything
							// above.
							if (component == TextEntry.activeWidget) {
								color = component.colour;
								text = InputState.typedText;
							}

							// Unloaded components run their text through WidgetText.interpolate
							// before drawing.
							if (!component.loaded) {
								text = WidgetText.interpolate(component, text, mode - 9265);
							}

							// The shadow argument is 0 for inventory interfaces and -1 otherwise.
							font.drawWrapped(text, x4, y4, component.lastWidth, component.lastHeight, color, !component.inventoryInterface ? -1 : 0, component.horizontalAlign, component.verticalAlign, component.lineSpacing);
							if (!debug) {
								continue;
							}
						}

						// Unloaded sprite components draw their own sprite, chosen by active
						// state, and stop there.
						if (component.type == 5) {
							if (!component.loaded) {
								DefinitionTable image = component.loadSprite(66, HoverState.isActive(component, mode ^ 0xfffffff7));
								if (image != null) {
									image.draw(x4, y4);
									if (!debug) {
										continue;
									}
								}

								if (!Game.retryMissing) {
									continue;
								}

								WidgetRedraw.request((byte) 63, component);
								if (!debug) {
									continue;
								}
							}

							// An overlay sprite, when set, is drawn across the whole box and
							// replaces the normal sprite.
							if (component.overlaySpriteId >= 0) {
								component.getOverlayModel((byte) 123).draw(0, x4, y4, component.lastWidth, component.lastHeight, component.drawX, component.dragCycle, 0);
								if (!debug) {
									continue;
								}
							}

							DefinitionTable image;
							selectSprite: {
								// Without an item, the component's own sprite is used. With one,
								// an item sprite is used, built on the local player's appearance
								// when pressed is set and an appearance exists.
								if (component.itemModelId == -1) {
									image = component.loadSprite(108, false);
									if (!debug) {
										break selectSprite;
									}
								}

								if (component.pressed && AppHost.localPlayer.appearance != null) {
									image = Items.getItemSprite(component.itemModelId, AppHost.localPlayer.appearance, component.hidden, component.itemCount, component.shadowColour, component.outlineWidth, 925569457);

									if (debug) {
										image = Items.getItemSprite(component.itemModelId, null, component.hidden, component.itemCount, component.shadowColour, component.outlineWidth, 925569457);
									}
								} else {
									image = Items.getItemSprite(component.itemModelId, null, component.hidden, component.itemCount, component.shadowColour, component.outlineWidth, 925569457);
								}
							}

							if (image == null) {
								if (!Game.retryMissing) {
									continue;
								}

								WidgetRedraw.request((byte) 107, component);
								if (!debug) {
									continue;
								}
							}

							int spriteWidth = image.width;
							int spriteHeight = image.height;

							// scale is the box-to-sprite width ratio in units of 4096: a 64-wide
							// box and a 32-wide sprite give 8192.
							if (!component.tiled) {
								int scale = 4096 * component.lastWidth / spriteWidth;
								// Unrotated and opaque, an exact-size sprite draws plainly and any
								// other size is stretched to the box. A translucent sprite always
								// takes the scaled alpha path.
								if (component.spriteAngle == 0) {
									if (alpha == 0) {
										if (spriteWidth == component.lastWidth && spriteHeight == component.lastHeight) {
											image.draw(x4, y4);
											if (!debug) {
												continue;
											}
										}

										image.drawScaled(x4, y4, component.lastWidth, component.lastHeight);
										if (!debug) {
											continue;
										}
									}

									image.drawScaledAlpha(x4, y4, component.lastWidth, component.lastHeight, -(alpha & 255) + 256);
									if (!debug) {
										continue;
									}
								}

								// A rotated sprite is drawn about the centre of the box.
								image.drawRotated(126, component.lastWidth / 2 + x4, component.lastHeight / 2 + y4, scale, component.spriteAngle);
								if (!debug) {
									continue;
								}
							}

							// Tile counts round up: a 100-wide box and a 32-wide sprite give (100
							// + 31) / 32 = 4 columns. narrowClip trims the partial last tile to
							// the box.
							int gridWidth = (component.lastWidth + (-1 + spriteWidth)) / spriteWidth;
							int gridHeight = (component.lastHeight + (spriteHeight - 1)) / spriteHeight;

							Raster.narrowClip(x4, y4, x4 - -component.lastWidth, component.lastHeight + y4);

							for (int columnIndex = 0; debug && columnIndex == 0 || columnIndex < gridWidth; ++columnIndex) {
								for (int rowIndex = 0; debug && rowIndex == 0 || rowIndex < gridHeight; ++rowIndex) {
									// Rotated tiles are drawn about each cell's centre at scale
									// 4096.
									if (component.spriteAngle != 0) {
										image.drawRotated(mode + 116, spriteWidth * columnIndex + (x4 - -(spriteWidth / 2)), spriteHeight / 2 + rowIndex * spriteHeight + y4, 4096, component.spriteAngle);

										if (!debug) {
											continue;
										}
									}

									if (alpha != 0) {
										image.drawBlended(columnIndex * spriteWidth + x4, rowIndex * spriteHeight + y4, 256 + -(alpha & 255));

										if (debug) {
											image.draw(columnIndex * spriteWidth + x4, y4 + rowIndex * spriteHeight);
										}
									} else {
										image.draw(columnIndex * spriteWidth + x4, y4 + rowIndex * spriteHeight);
									}
								}
							}

							Raster.setClip(rightPage, topPage, clipLeft, bottomPage);
							if (!debug) {
								continue;
							}
						}

						// The active state selects activeAnimationId, otherwise animationId; -1
						// means no animation.
						if (component.type == 6) {
							boolean flagged = HoverState.isActive(component, -3);
							int hoveredItem;

							if (!flagged) {
								hoveredItem = component.animationId;

								if (debug) {
									hoveredItem = component.activeAnimationId;
								}
							} else {
								hoveredItem = component.activeAnimationId;
							}

							RenderModel model = null;
							int labelRenderOffsetY = 0;

							if (component.itemModelId == -1) {
								if (component.modelType != 5) {
									if (hoveredItem != -1) {
										Animation def2 = TerrainRenderer2.loadModel((byte) 89, hoveredItem);
										model = component.findComponent(component.modelFrame, def2, component.animationFrame, component.animationCycle, (byte) -83, AppHost.localPlayer.appearance, flagged);

										if (model == null && Game.retryMissing) {
											WidgetRedraw.request((byte) 35, component);
										}
									} else {
										model = component.findComponent(-1, null, -1, 0, (byte) -83, AppHost.localPlayer.appearance, flagged);

										if (model == null && Game.retryMissing) {
											WidgetRedraw.request((byte) 35, component);
										}
									}
								} else if (component.modelId != -1) {
									// modelId carries a player index in its low 11 bits. An index
									// equal to PlayerIndex.local is redirected to slot 2047, and
									// the body model is used only when that player's hashed
									// displayName, shifted, equals the remaining bits.
									int onTileIndex = 2047 & component.modelId;

									if (PlayerIndex.local == onTileIndex) {
										onTileIndex = 2047;
									}

									Player otherOnTilePlayer = Game.players[onTileIndex];
									Animation animationBase = hoveredItem != -1 ? TerrainRenderer2.loadModel((byte) 89, hoveredItem) : null;

									if (otherOnTilePlayer != null && (int) SettingsLoader.hashName(otherOnTilePlayer.displayName, (byte) 79) << 1009692843 == (component.modelId & ~2047)) {
										model = otherOnTilePlayer.appearance.getBodyModel(null, component.animationFrame, 0, animationBase, -1, (byte) 122, true, 0, -1, null, 0);
									}
								} else {
									// modelType 5 with modelId -1 uses Items.defaultAppearance.
									model = Items.defaultAppearance.getBodyModel(null, -1, -1, null, -1, (byte) 14, true, 0, -1, null, 0);
								}
							} else {
								// Item models are resolved through resolveChild for the item
								// count, and built on the local player's appearance when pressed
								// is set and an appearance exists.
								LocDefinition comp = ItemDefs.get(component.itemModelId, 0);
								if (comp != null) {
									LocDefinition childTransform = comp.resolveChild((byte) -97, component.itemCount);
									Animation anim = hoveredItem == -1 ? null : TerrainRenderer2.loadModel((byte) 89, hoveredItem);

									if (component.pressed && AppHost.localPlayer.appearance != null) {
										model = childTransform.buildModel(component.modelFrame, component.animationCycle, component.animationFrame, 1, AppHost.localPlayer.appearance, anim, (byte) 67);
									} else {
										model = childTransform.buildModel(component.modelFrame, component.animationCycle, component.animationFrame, 1, null, anim, (byte) 81);
									}

									// A model that has not loaded requests a redraw; the component
									// is then skipped by the null check below.
									if (model == null) {
										WidgetRedraw.request((byte) 44, component);

										if (debug) {
											labelRenderOffsetY = -model.getMinY() / 2;
										}
									} else {
										labelRenderOffsetY = -model.getMinY() / 2;
									}
								}
							}

							if (model == null) {
								continue;
							}

							int scaleX;
							// Scale defaults to 256 when a size parameter is not positive, which
							// also keeps the division away from zero.
							if (component.modelWidthParam <= 0) {
								scaleX = 256;

								if (debug) {
									scaleX = (component.lastWidth << 603239816) / component.modelWidthParam;
								}
							} else {
								scaleX = (component.lastWidth << 603239816) / component.modelWidthParam;
							}

							int scaleY;
							if (component.modelHeightParam > 0) {
								scaleY = (component.lastHeight << 798404808) / component.modelHeightParam;

								if (debug) {
									scaleY = 256;
								}
							} else {
								scaleY = 256;
							}

							// The 3D origin is the box centre plus the model offsets, each
							// multiplied by the matching scale.
							Raster3D.setOrigin((scaleX * component.modelOffsetX >> 598637384) + x4 - -(component.lastWidth / 2), component.lastHeight / 2 + y4 + (component.modelOffsetY * scaleY >> 1271641448));

							int renderSin = component.modelZoom * TriangleRasterizer.sinTable[component.rotationX] >> -56349680;
							int renderCos = component.modelZoom * TriangleRasterizer.cosTable[component.rotationX] >> -748900176;

							// Loaded orthographic models use drawAtDepth with baseY and drawY.
							// Other loaded models use draw with the same offsets, and unloaded
							// ones use draw without them.
							if (component.loaded) {
								if (component.orthographic) {
									model.drawAtDepth(0, component.rotationY, component.rotationZ, component.rotationX, component.baseY, component.drawY + (labelRenderOffsetY + renderSin), component.drawY + renderCos, component.modelZoom);
								}

								if (!component.orthographic || debug) {
									model.draw(0, component.rotationY, component.rotationZ, component.rotationX, component.baseY, labelRenderOffsetY - -renderSin - -component.drawY, renderCos + component.drawY, -1L);

									if (debug) {
										model.draw(0, component.rotationY, 0, component.rotationX, 0, renderSin, renderCos, -1L);
									}
								}
							} else {
								model.draw(0, component.rotationY, 0, component.rotationX, 0, renderSin, renderCos, -1L);
							}

							Raster3D.resetOrigin();
							if (!debug) {
								continue;
							}
						}

						// Text inventory: each occupied slot prints its item name in a
						// 115-pixel-wide column, with rows 12 pixels plus itemSpacingY apart.
						if (component.type == 7) {
							Loadable font = component.getCachedModel(-124, Player.fontCache);
							if (font == null) {
								if (!Game.retryMissing) {
									continue;
								}

								WidgetRedraw.request((byte) 67, component);
								if (!debug) {
									continue;
								}
							}

							int slot = 0;

							for (int row = 0; debug && row == 0 || row < component.height; ++row) {
								for (int column = 0; debug && column == 0 || column < component.width; ++column) {
									if (component.inventory[slot] > 0) {
										LocDefinition def = ItemDefs.get(-1 + component.inventory[slot], mode - 10);

										String string;
										// The name appears alone only when hasDefault is not 1 and
										// the stack size is 1; otherwise " x" and the formatted
										// stack size follow it.
										if (def.hasDefault != 1 && component.stackSizes[slot] == 1) {
											string = new StringBuffer("<col=ff9040>").append(def.name).append("</col>").toString();
											if (debug) {
												string = new StringBuffer("<col=ff9040>").append(def.name).append("</col> x").append(Amounts.format(component.stackSizes[slot], true)).toString();
											}
										} else {
											string = new StringBuffer("<col=ff9040>").append(def.name).append("</col> x").append(Amounts.format(component.stackSizes[slot], true)).toString();
										}

										int strY = (12 + component.itemSpacingY) * row + y4;
										int strX = x4 - -(column * (component.itemSpacingX + 115));
										// horizontalAlign 0 is left-aligned at strX, 1 is centred
										// at strX + 57, and any other value is right-aligned at
										// strX + 114.
										if (component.horizontalAlign == 0) {
											font.drawLeft(string, strX, strY, component.colour, component.inventoryInterface ? 0 : -1);
										}

										if (component.horizontalAlign != 0 || debug) {
											if (component.horizontalAlign != 1) {
												font.drawRight(string, strX - -115 - 1, strY, component.colour, component.inventoryInterface ? 0 : -1);
												if (debug) {
													font.drawCentered(string, 57 + strX, strY, component.colour, component.inventoryInterface ? 0 : -1);
												}
											} else {
												font.drawCentered(string, 57 + strX, strY, component.colour, component.inventoryInterface ? 0 : -1);
											}
										}
									}

									++slot;
								}
							}
						}

						// Tooltips draw only on the cycle where TooltipTimer.maxDelay equals
						// Game.cycle, and only for ItemHover.tooltipWidget.
						if (component.type == 8 && component == ItemHover.tooltipWidget && TooltipTimer.maxDelay == Game.cycle) {
							int boxWidth = 0;
							int boxHeight = 0;
							Font fontMetrics = Fonts.font;
							String remainder = WidgetText.interpolate(component, component.text, -9255);

							// First pass: splits the text at "<br>" to measure the widest line and
							// add lineHeight + 1 per line.
							for (boolean skipCheck = debug; skipCheck || remainder.length() > 0; skipCheck = false) {
								int lineBreakIndex = remainder.indexOf("<br>");
								String lineText;

								if (lineBreakIndex == -1) {
									lineText = remainder;
									remainder = "";
									if (debug) {
										lineText = remainder.substring(0, lineBreakIndex);
										remainder = remainder.substring(lineBreakIndex + 4);
									}
								} else {
									lineText = remainder.substring(0, lineBreakIndex);
									remainder = remainder.substring(lineBreakIndex + 4);
								}

								int textWidth = fontMetrics.getWidth(lineText);
								if (boxWidth < textWidth) {
									boxWidth = textWidth;
								}

								boxHeight += fontMetrics.lineHeight - -1;
							}

							// Padding: for two 12-pixel lines the box height is 2 * 13 + 7 = 33.
							boxWidth += 6;
							boxHeight += 7;

							// The box starts 5 pixels below the component, right-aligned 5 pixels
							// in from its right edge. It is pushed right so it starts no further
							// left than x4 + 5, then up and left to stay inside the clip box; the
							// right clamp runs last and wins.
							int boxY = y4 + (component.lastHeight - -5);
							int boxX = -5 + (x4 + component.lastWidth) + -boxWidth;

							if (x4 + 5 > boxX) {
								boxX = x4 - -5;
							}

							if (bottomPage < boxHeight + boxY) {
								boxY = -boxHeight + bottomPage;
							}

							if (boxX + boxWidth > clipLeft) {
								boxX = -boxWidth + clipLeft;
							}

							// The box is filled first and then outlined, so the outline stays
							// visible.
							Raster.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
							Raster.drawRect(boxX, boxY, boxWidth, boxHeight, 0);

							int lineY = 2 + boxY - -fontMetrics.lineHeight;
							String lines = WidgetText.interpolate(component, component.text, -9255);

							for (boolean skipCheck = debug; skipCheck || lines.length() > 0; skipCheck = false) {
								int lineBreakIndex = lines.indexOf("<br>");
								String segment;

								if (lineBreakIndex != -1) {
									segment = lines.substring(0, lineBreakIndex);
									lines = lines.substring(lineBreakIndex + 4);
									if (debug) {
										segment = lines;
										lines = "";
									}
								} else {
									segment = lines;
									lines = "";
								}

								fontMetrics.drawLeft(segment, 3 + boxX, lineY, 0, -1);
								lineY += fontMetrics.lineHeight - -1;
							}
						}

						if (component.type == 9) {
							int endX;
							int endY;
							int startX;
							int startY;
							// Unmirrored lines run from top-left to bottom-right; mirrored ones
							// run from bottom-left to top-right.
							if (!component.lineMirrored && !debug) {
								endX = component.lastWidth + x4;
								endY = component.lastHeight + y4;
								startX = x4;
								startY = y4;
							} else {
								startY = y4 + component.lastHeight;
								endX = x4 - -component.lastWidth;
								endY = y4;
								startX = x4;
							}

							// Width 1 uses the thin line routine; any other width uses
							// drawThickLine.
							if (component.lineWidth == 1) {
								Raster.drawLine(startX, startY, endX, endY, component.colour);

								if (debug) {
									Raster.drawThickLine(startX, startY, endX, endY, component.colour, component.lineWidth);
								}
							} else {
								Raster.drawThickLine(startX, startY, endX, endY, component.colour, component.lineWidth);
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			// Rethrows any RuntimeException wrapped with a message naming this method and listing
			// every argument, the array shown only as {...} or null.
			throw Errors.wrap(ex, new StringBuffer("sa.B(").append(clipEntityIndex).append(',').append(clipLeft).append(',').append(mapParentIndex).append(',').append(rootX).append(',').append(bottomPage).append(',').append(mode).append(',').append(topPage).append(',').append(components != null ? "{...}" : "null").append(',').append(rightPage).append(',').append(scrollOffsetY).append(')').toString());
		}
	}

	/**
	 * Clears tempIndices. When guard is -98 or more it also calls drawEntities with mode 100,
	 * which returns at the mode check without drawing.
	 */
	public static void reset(byte guard) {
		try {
			tempIndices = null;

			if (guard < -98) {
				return;
			}

			drawEntities(53, 5, -117, 48, -113, 100, 109, null, -44, -128);
		} catch (RuntimeException ex) {
			throw Errors.wrap(ex, new StringBuffer("sa.A(").append(guard).append(')').toString());
		}
	}
}
