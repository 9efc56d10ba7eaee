/**
 * Holds per-level slot state in a ChainNode, while its static methods work on shared client state.
 * They read the menu value stack, size and lay out an interface definition from its linked parent
 * or from global defaults, sort name arrays, and pack hue, saturation and lightness into one int.
 * Some methods also null static references when their check argument falls in a given range. Each
 * method rethrows runtime failures through PacketBuffer.wrapException with its arguments.
 */
final class LevelState extends ChainNode
{

    public LevelState()
    {
    }

    public static void clearStatics(byte check)
    {
        try
        {
            // A check of 45 or less first runs updateSlot with a null slot and mode 85, which
            // stops before layout because only mode 1 lays out.
            if(check <= 45)
                updateSlot(null, 85);
            prefix = null;
            archiveRef = null;
            tileSteps = null;
            chatRef = null;
            sharedList = null;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pl.A(").append(check).append(')').toString());
        }
    }

    static final int peekStack(byte b)
    {
        try
        {
            // Throws ArithmeticException when (-64 - b) / 57 is zero, so b must be at most -121 or
            // at least -7.
            int guard = -117 % ((-64 - b) / 57);
            peekCount++;
            // Normally the top value at index size - 1 is returned. With RasterUtil.disabled, flag
            // 81 set and more than two entries, the one below it is returned instead; e.g. size 3
            // gives values[1] rather than values[2]. An empty stack indexes -1 and throws.
            if(RasterUtil.disabled && NodeList2.flags[81] && MenuStack.size > 2)
                return MenuStackData.values[MenuStack.size - 2];
            else
                return MenuStackData.values[-1 + MenuStack.size];
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pl.C(").append(b).append(')').toString());
        }
    }

    static final void updateSlot(InterfaceDefinition slot, int mode)
    {
        try
        {
            updateCount++;
            int childCount;
            int pendingCount;
            // The size pair comes from the linked definition's lastWidth and lastHeight when one
            // resolves, otherwise from DataLoader.sequence and SlotState.pendingCount; debugFlag
            // forces the global pair even when a link exists.
            InterfaceDefinition linked = ImageCache.resolveLinked((byte)-26, slot);
            if(null != linked)
            {
                childCount = linked.lastWidth;
            	pendingCount = linked.lastHeight;
                if(client.debugFlag) {
                    childCount = DataLoader.sequence;
                    pendingCount = SlotState.pendingCount;
                }
            } else
            {
                childCount = DataLoader.sequence;
                pendingCount = SlotState.pendingCount;
            }
            // Only mode 1 goes on to layout and render, and for it the last layout argument is
            // 0xfffffffc ^ 1 = -3; any other mode only resolves the size.
            if(mode != 1) return;
            InterfaceLayout.layoutElement(pendingCount, false, slot, childCount, 0xfffffffc ^ mode);
            InterfaceRenderer.update(childCount, pendingCount, 14988, slot);
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pl.E(").append(slot != null ? "{...}" : "null").append(',').append(mode).append(')').toString());
        }
    }

    static final void sortNames(short order[], String names[], byte b)
    {
        try
        {
            sortCount++;
            // Sorts the whole array, indices 0 to length - 1, with the order array passed
            // alongside; a null names array throws on names.length and is wrapped.
            LayoutUtil.sortStrings(names, 1, 0, names.length - 1, order);
            // A b below 12 also clears archiveRef after sorting.
            if(b >= 12)
                return;
            archiveRef = null;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pl.D(").append(order != null ? "{...}" : "null").append(',').append(names != null ? "{...}" : "null").append(',').append(b).append(')').toString());
        }
    }

    // Packs hue, saturation and lightness into one value, reducing saturation for light colours
    static final int blendColor(int lightness, int saturation, int hue, int check)
    {
        boolean debug = client.debugFlag;
        try
        {
            // Saturation is cut by lightness band: above 243 by 16, above 217 by 8, above 192 by
            // 4, above 179 by 2, else kept. With debugFlag set the breaks are skipped and the
            // bands stack, so lightness 250 shifts by 4, then 3, then 2.
            shift:
            {
                if(lightness > 243)
                {
                    saturation >>= 4;
                    if(!debug)
                        break shift;
                }
                if(lightness > 217)
                {
                    saturation >>= 3;
                    if(!debug)
                        break shift;
                }
                if(lightness <= 192)
                {
                    if(lightness > 179)
                    {
                        saturation >>= 1;
                        if(debug)
                            saturation >>= 2;
                    }
                } else
                {
                    saturation >>= 2;
                }
            }
            buildCount++;
            // A check of 54 or less also clears chatRef.
            if(check <= 54)
                chatRef = null;
            // Shift counts keep their low five bits, so this is ((saturation >> 5) << 7) + ((hue
            // >> 2) << 10) + (lightness >> 1). Example: lightness 200, saturation 160, hue 128;
            // the band above 192 gives 40, then 128 + 32768 + 100 = 32996.
            return (saturation >> 1195180773 << -410044153) + ((hue >> -1402606686 << 947839018) + (lightness >> -431329247));
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pl.B(").append(lightness).append(',').append(saturation).append(',').append(hue).append(',').append(check).append(')').toString());
        }
    }

    int levelIndex;
    static int[] tileSteps;
    static ArchiveCache archiveRef;
    static int updateCount;
    static Chat chatRef;
    static int slotCounter;
    static int sortCount;
    static int resetCount;
    static SceneNodeList sharedList = new SceneNodeList();
    static int peekCount;
    InterfaceDefinition slotA;
    InterfaceDefinition slotB;
    String label;
    Object[] slotValues;
    int valueA;
    int valueB;
    int valueC;
    static String prefix = "level: ";
    int slotIndex;
    boolean active;
    static int buildCount;
}
