/**
 * Holds an editable triangle model as parallel arrays: vertex coordinates, face corner indices,
 * optional per-face attributes, and a list of typed vertices whose labels point back into the
 * vertex list. A model comes from decoding one of two byte layouts from an archive entry, from
 * merging several models with vertex deduplication, from sharing or copying another model's
 * arrays, or from filling a preallocated model through findOrAddVertex and addFace. Geometry
 * methods move vertices in place and mostly call invalidate, so the next computeNormals or
 * computeBounds call works from the new positions. mergeWith blends normals across touching
 * models, and warpToTerrain bends vertex heights to one or two height grids. baseVertexCount ends
 * the prefix of vertices that faces refer to, and newInstance turns the data into a Model.
 */
final class ModelData2 extends AppHost
{

    /**
     * Leaves every array null and every count zero; only copy and warpToTerrain call it, and they
     * then assign the fields one by one.
     */
    private ModelData2()
    {
        vertexCount = 0;
        baseVertexCount = 0;
        defaultFaceType = 0;
        faceCount = 0;
    }

    /**
     * Preallocates room for i vertices and j faces, with all the per-face arrays that addFace
     * writes, so findOrAddVertex and addFace can fill the model. The counts start at zero and grow
     * with those calls, and nothing enlarges the arrays, so i and j are hard capacities. The k
     * typed-vertex arrays are made only when k is positive, while typedVertexCount stays zero.
     */
    ModelData2(int i, int j, int k)
    {
        vertexCount = 0;
        baseVertexCount = 0;
        defaultFaceType = 0;
        faceCount = 0;
        vertexX = new int[i];
        vertexY = new int[i];
        vertexZ = new int[i];
        vertexLabel = new int[i];
        faceVertexA = new int[j];
        faceVertexB = new int[j];
        faceVertexC = new int[j];
        faceType = new byte[j];
        faceAlpha = new byte[j];
        faceShade = new byte[j];
        faceColor = new short[j];
        faceTexture = new short[j];
        faceLink = new byte[j];
        faceLabel = new int[j];
        if(k > 0)
        {
            vertexType = new byte[k];
            labelVertexA = new short[k];
            labelVertexB = new short[k];
            labelVertexC = new short[k];
            vertexExtraA = new short[k];
            vertexExtraB = new short[k];
            vertexExtraC = new short[k];
            vertexFlagA = new byte[k];
            vertexFlagB = new byte[k];
            vertexFlagC = new byte[k];
            vertexTintA = new byte[k];
            vertexTintB = new byte[k];
        }
    }

    /**
     * Picks the decoder from the trailer, so data needs at least two bytes because its last two
     * are read first. Whichever decoder runs sets every count and array.
     */
    private ModelData2(byte data[])
    {
        vertexCount = 0;
        baseVertexCount = 0;
        defaultFaceType = 0;
        faceCount = 0;
        // the newer format ends with two 0xFF bytes
        if(data[data.length - 1] == -1 && data[data.length - 2] == -1)
            decodeNew(data);
        else
            decodeOld(data);
    }

    /**
     * Merges the first count entries of models, skipping nulls, in three passes. The first sums
     * the counts and decides which optional face arrays the result needs. The second copies faces
     * while deduplicating their vertices. The third copies face links and typed vertices. Each
     * vertex and face records its source models as bits in vertexSourceMask and faceSourceMask,
     * bit k1 for models[k1]; 1 << k1 cast to short gives a distinct bit only for k1 below 16.
     */
    ModelData2(ModelData2 models[], int count)
    {
        vertexCount = 0;
        baseVertexCount = 0;
        defaultFaceType = 0;
        faceCount = 0;
        boolean hasFaceType = false;
        boolean hasAlpha = false;
        boolean hasShade = false;
        boolean hasTexture = false;
        boolean hasLink = false;
        boolean hasLabel = false;
        vertexCount = 0;
        faceCount = 0;
        typedVertexCount = 0;
        int k = 0;
        int l = 0;
        // Starts at -1 so the first model without per-face alpha fixes the shared default. A later
        // model with a different default forces a per-face alpha array, as does any model that
        // already has one. If every model has faceAlpha, the merged default stays -1.
        defaultFaceType = -1;
        for(int i1 = 0; i1 < count; i1++)
        {
            ModelData2 model = models[i1];
            if(model != null)
            {
                vertexCount += model.vertexCount;
                faceCount += model.faceCount;
                typedVertexCount += model.typedVertexCount;
                if(model.faceAlpha != null)
                {
                    hasAlpha = true;
                } else
                {
                    if(defaultFaceType == -1)
                        defaultFaceType = model.defaultFaceType;
                    if(defaultFaceType != model.defaultFaceType)
                        hasAlpha = true;
                }
                hasFaceType |= model.faceType != null;
                hasShade |= model.faceShade != null;
                hasLabel |= model.faceLabel != null;
                hasTexture |= model.faceTexture != null;
                hasLink |= model.faceLink != null;
            }
        }

        // The summed counts are upper bounds: deduplication in copyVertexFrom can leave the tail
        // of the vertex arrays unused.
        vertexX = new int[vertexCount];
        vertexY = new int[vertexCount];
        vertexZ = new int[vertexCount];
        vertexLabel = new int[vertexCount];
        vertexSourceMask = new short[vertexCount];
        faceVertexA = new int[faceCount];
        faceVertexB = new int[faceCount];
        faceVertexC = new int[faceCount];
        // Optional arrays are made only when at least one source has them, so a null array still
        // means no face carries that attribute.
        if(hasFaceType)
            faceType = new byte[faceCount];
        if(hasAlpha)
            faceAlpha = new byte[faceCount];
        if(hasShade)
            faceShade = new byte[faceCount];
        if(hasLabel)
            faceLabel = new int[faceCount];
        if(hasTexture)
            faceTexture = new short[faceCount];
        if(hasLink)
            faceLink = new byte[faceCount];
        faceColor = new short[faceCount];
        faceSourceMask = new short[faceCount];
        if(typedVertexCount > 0)
        {
            vertexType = new byte[typedVertexCount];
            labelVertexA = new short[typedVertexCount];
            labelVertexB = new short[typedVertexCount];
            labelVertexC = new short[typedVertexCount];
            vertexExtraA = new short[typedVertexCount];
            vertexExtraB = new short[typedVertexCount];
            vertexExtraC = new short[typedVertexCount];
            vertexFlagA = new byte[typedVertexCount];
            vertexFlagB = new byte[typedVertexCount];
            vertexFlagC = new byte[typedVertexCount];
            vertexTintA = new byte[typedVertexCount];
            vertexTintB = new byte[typedVertexCount];
        }
        // The counts are reset and reused as write cursors. copyVertexFrom searches only the
        // vertices added so far, so vertexCount must start at zero here.
        vertexCount = 0;
        faceCount = 0;
        typedVertexCount = 0;
        int j1 = 0;
        for(int k1 = 0; k1 < count; k1++)
        {
            // Example: models[2] gets mask 4, so a vertex shared by models 0 and 2 ends up with
            // mask 5.
            short mask = (short)(1 << k1);
            ModelData2 model = models[k1];
            if(model != null)
            {
                for(int i2 = 0; i2 < model.faceCount; i2++)
                {
                    // Faces from models lacking faceType, faceShade or faceLabel keep 0 in the
                    // merged array.
                    if(hasFaceType && model.faceType != null)
                        faceType[faceCount] = model.faceType[i2];
                    // A model without faceAlpha writes its defaultFaceType into each of its faces,
                    // so the merged faces keep the alpha they had before.
                    if(hasAlpha)
                        if(model.faceAlpha != null)
                            faceAlpha[faceCount] = model.faceAlpha[i2];
                        else
                            faceAlpha[faceCount] = model.defaultFaceType;
                    if(hasShade && model.faceShade != null)
                        faceShade[faceCount] = model.faceShade[i2];
                    if(hasLabel && model.faceLabel != null)
                        faceLabel[faceCount] = model.faceLabel[i2];
                    // -1 marks an untextured face and fills the slots of models that have no
                    // faceTexture.
                    if(hasTexture)
                        if(model.faceTexture != null)
                            faceTexture[faceCount] = model.faceTexture[i2];
                        else
                            faceTexture[faceCount] = -1;
                    faceColor[faceCount] = model.faceColor[i2];
                    faceSourceMask[faceCount] = mask;
                    // Corner indices are remapped into the merged vertex list, so vertices from
                    // different models with identical coordinates collapse into one.
                    faceVertexA[faceCount] = copyVertexFrom(model, model.faceVertexA[i2], mask);
                    faceVertexB[faceCount] = copyVertexFrom(model, model.faceVertexB[i2], mask);
                    faceVertexC[faceCount] = copyVertexFrom(model, model.faceVertexC[i2], mask);
                    faceCount++;
                }

            }
        }

        // l1 walks faceLink across the models in the same order as the face pass, so each model's
        // link k2 lands at the same merged index as its face.
        int l1 = 0;
        // Freezing baseVertexCount here places all face vertices before any vertices that type 0
        // typed-vertex labels add below.
        baseVertexCount = vertexCount;
        for(int j2 = 0; j2 < count; j2++)
        {
            ModelData2 model = models[j2];
            short mask = (short)(1 << j2);
            if(model != null)
            {
                for(int k2 = 0; k2 < model.faceCount; k2++)
                    if(hasLink)
                        faceLink[l1++] = (byte)(model.faceLink != null && model.faceLink[k2] != -1 ? model.faceLink[k2] + typedVertexCount : -1);

                for(int l22 = 0; l22 < model.typedVertexCount; l22++)
                {
                    byte type = vertexType[typedVertexCount] = model.vertexType[l22];
                    // Type 0 labels are vertex indices, so they go through copyVertexFrom and may
                    // append vertices past baseVertexCount. Types 1 to 3 are copied unchanged
                    // along with their extra and flag fields, and type 2 also brings two tint
                    // bytes.
                    if(type == 0)
                    {
                        labelVertexA[typedVertexCount] = (short)copyVertexFrom(model, model.labelVertexA[l22], mask);
                        labelVertexB[typedVertexCount] = (short)copyVertexFrom(model, model.labelVertexB[l22], mask);
                        labelVertexC[typedVertexCount] = (short)copyVertexFrom(model, model.labelVertexC[l22], mask);
                    }
                    if(type >= 1 && type <= 3)
                    {
                        labelVertexA[typedVertexCount] = model.labelVertexA[l22];
                        labelVertexB[typedVertexCount] = model.labelVertexB[l22];
                        labelVertexC[typedVertexCount] = model.labelVertexC[l22];
                        vertexExtraA[typedVertexCount] = model.vertexExtraA[l22];
                        vertexExtraB[typedVertexCount] = model.vertexExtraB[l22];
                        vertexExtraC[typedVertexCount] = model.vertexExtraC[l22];
                        vertexFlagA[typedVertexCount] = model.vertexFlagA[l22];
                        vertexFlagB[typedVertexCount] = model.vertexFlagB[l22];
                        vertexFlagC[typedVertexCount] = model.vertexFlagC[l22];
                    }
                    if(type == 2)
                    {
                        vertexTintA[typedVertexCount] = model.vertexTintA[l22];
                        vertexTintB[typedVertexCount] = model.vertexTintB[l22];
                    }
                    typedVertexCount++;
                }

            }
        }

    }

    /**
     * Builds a model that shares most arrays with source. Each flag set to true shares its group,
     * and false gives the new model a private copy that can change without touching source. Face
     * indices, types, alpha, links, typed vertices, labels, groups and cached normals are always
     * shared. A source without faceTexture leaves it null either way. An unshared faceShade for a
     * source without one becomes an all-zero array.
     */
    ModelData2(ModelData2 source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareShades)
    {
        vertexCount = 0;
        baseVertexCount = 0;
        defaultFaceType = 0;
        faceCount = 0;
        vertexCount = source.vertexCount;
        baseVertexCount = source.baseVertexCount;
        faceCount = source.faceCount;
        typedVertexCount = source.typedVertexCount;
        if(!shareVertices)
        {
            vertexX = new int[vertexCount];
            vertexY = new int[vertexCount];
            vertexZ = new int[vertexCount];
            for(int i = 0; i < vertexCount; i++)
            {
                vertexX[i] = source.vertexX[i];
                vertexY[i] = source.vertexY[i];
                vertexZ[i] = source.vertexZ[i];
            }

        } else
        {
            vertexX = source.vertexX;
            vertexY = source.vertexY;
            vertexZ = source.vertexZ;
        }
        if(!shareColors)
        {
            faceColor = new short[faceCount];
            for(int j = 0; j < faceCount; j++)
                faceColor[j] = source.faceColor[j];

        } else
        {
            faceColor = source.faceColor;
        }
        if(!shareTextures && source.faceTexture != null)
        {
            faceTexture = new short[faceCount];
            for(int k = 0; k < faceCount; k++)
                faceTexture[k] = source.faceTexture[k];

        } else
        {
            faceTexture = source.faceTexture;
        }
        if(!shareShades)
        {
            faceShade = new byte[faceCount];
            if(source.faceShade == null)
            {
                for(int l = 0; l < faceCount; l++)
                    faceShade[l] = 0;

            } else
            {
                for(int i1 = 0; i1 < faceCount; i1++)
                    faceShade[i1] = source.faceShade[i1];

            }
        } else
        {
            faceShade = source.faceShade;
        }
        faceVertexA = source.faceVertexA;
        faceVertexB = source.faceVertexB;
        faceVertexC = source.faceVertexC;
        faceType = source.faceType;
        faceAlpha = source.faceAlpha;
        faceLink = source.faceLink;
        defaultFaceType = source.defaultFaceType;
        vertexType = source.vertexType;
        labelVertexA = source.labelVertexA;
        labelVertexB = source.labelVertexB;
        labelVertexC = source.labelVertexC;
        vertexExtraA = source.vertexExtraA;
        vertexExtraB = source.vertexExtraB;
        vertexExtraC = source.vertexExtraC;
        vertexFlagA = source.vertexFlagA;
        vertexFlagB = source.vertexFlagB;
        vertexFlagC = source.vertexFlagC;
        vertexTintA = source.vertexTintA;
        vertexTintB = source.vertexTintB;
        vertexLabel = source.vertexLabel;
        faceLabel = source.faceLabel;
        vertexLabelGroups = source.vertexLabelGroups;
        faceLabelGroups = source.faceLabelGroups;
        vertexNormals = source.vertexNormals;
        faceNormals = source.faceNormals;
        mergedNormals = source.mergedNormals;
        baseScaleX = source.baseScaleX;
        baseScaleY = source.baseScaleY;
    }

    /**
     * Passes the stored baseScaleX and baseScaleY ahead of the three arguments to newInstance,
     * which builds a Model from this data.
     */
    final AppHost createInstance(int i, int j, int k)
    {
        return newInstance(baseScaleX, baseScaleY, i, j, k);
    }

    final boolean isSolid()
    {
        return true;
    }

    /**
     * Negating both X and Z is a half turn about the Y axis rather than a mirror, so face winding
     * stays as it is, unlike in flipZ.
     */
    final void mirrorXZ()
    {
        for(int i = 0; i < vertexCount; i++)
        {
            vertexX[i] = -vertexX[i];
            vertexZ[i] = -vertexZ[i];
        }

        invalidate();
    }

    final void reserved(int i, int j, int k, int l, int i1)
    {
    }

    final void renderAtPoint(int i, int j, int k, int l, int i1, int j1, int k1, int l1, long id, int i2, DrawContext context)
    {
    }

    /**
     * Scales each axis by its factor in 128ths: 128 keeps the size, 256 doubles it and 64 halves
     * it. Integer division truncates toward zero, so x = -3 with factor 64 becomes -1.
     */
    final void scale(int i, int j, int k)
    {
        for(int l = 0; l < vertexCount; l++)
        {
            vertexX[l] = (vertexX[l] * i) / 128;
            vertexY[l] = (vertexY[l] * j) / 128;
            vertexZ[l] = (vertexZ[l] * k) / 128;
        }

        invalidate();
    }

    /**
     * Turns the per-vertex and per-face labels into index lists per label with a counting sort. It
     * counts each label, sizes each group, then resets the counts and reuses them as fill cursors.
     * Labels must lie in 0..255 because counts has 256 slots. Example: vertex labels [2, 0, 2]
     * give groups [[1], [], [0, 2]]. The per-element label arrays are then set to null, so a
     * second call changes nothing.
     */
    final void buildLabelGroups()
    {
        if(vertexLabel != null)
        {
            int counts[] = new int[256];
            int j = 0;
            for(int i = 0; i < vertexCount; i++)
            {
                int l = vertexLabel[i];
                counts[l]++;
                if(l > j)
                    j = l;
            }

            // Groups run up to the largest label seen, and labels that are never used get empty
            // arrays.
            vertexLabelGroups = new int[j + 1][];
            for(int j1 = 0; j1 <= j; j1++)
            {
                vertexLabelGroups[j1] = new int[counts[j1]];
                counts[j1] = 0;
            }

            for(int k1 = 0; k1 < vertexCount; k1++)
            {
                int i2 = vertexLabel[k1];
                vertexLabelGroups[i2][counts[i2]++] = k1;
            }

            vertexLabel = null;
        }
        if(faceLabel != null)
        {
            int counts[] = new int[256];
            int k = 0;
            for(int i1 = 0; i1 < faceCount; i1++)
            {
                int j2 = faceLabel[i1];
                counts[j2]++;
                if(j2 > k)
                    k = j2;
            }

            faceLabelGroups = new int[k + 1][];
            for(int k2 = 0; k2 <= k; k2++)
            {
                faceLabelGroups[k2] = new int[counts[k2]];
                counts[k2] = 0;
            }

            for(int l2 = 0; l2 < faceCount; l2++)
            {
                int i3 = faceLabel[l2];
                faceLabelGroups[i3][counts[i3]++] = l2;
            }

            faceLabel = null;
        }
    }

    /**
     * Drops both the raw labels and the groups built from them.
     */
    final void clearGroups()
    {
        vertexLabel = null;
        faceLabel = null;
        vertexLabelGroups = null;
        faceLabelGroups = null;
    }

    final Model newModelInstance(int i, int j, int k, int l, int i1)
    {
        return new Model(this, i, j, k, l, i1);
    }

    /**
     * Builds the same Model as newModelInstance, typed as RenderModel.
     */
    final RenderModel newInstance(int i, int j, int k, int l, int i1)
    {
        return new Model(this, i, j, k, l, i1);
    }

    /**
     * Appends a face at the faceCount cursor and returns its index. It writes faceType, faceLink,
     * faceTexture and faceShade, so those arrays must exist, as the three-argument constructor
     * provides, and faceCount must stay below their length. The new face is untextured and has no
     * link.
     */
    final int addFace(int i, int j, int k, byte type, short color, byte shade)
    {
        faceVertexA[faceCount] = i;
        faceVertexB[faceCount] = j;
        faceVertexC[faceCount] = k;
        faceType[faceCount] = type;
        faceLink[faceCount] = -1;
        faceColor[faceCount] = color;
        faceTexture[faceCount] = -1;
        faceShade[faceCount] = shade;
        return faceCount++;
    }

    /**
     * Returns the index of a vertex with exactly these coordinates, appending one if none exists;
     * the search is linear in vertexCount. baseVertexCount follows vertexCount, so every vertex
     * made this way counts as a face vertex. Example: adding (0, 0, 0) twice returns 0 both times
     * and leaves vertexCount at 1.
     */
    final int findOrAddVertex(int i, int j, int k)
    {
        for(int l = 0; l < vertexCount; l++)
            if(vertexX[l] == i && vertexY[l] == j && vertexZ[l] == k)
                return l;

        vertexX[vertexCount] = i;
        vertexY[vertexCount] = j;
        vertexZ[vertexCount] = k;
        baseVertexCount = ++vertexCount;
        return vertexCount - 1;
    }

    /**
     * Recolors each face whose color equals from; textures and typed vertices are left alone.
     */
    final void replaceColor(short from, short to)
    {
        for(int i = 0; i < faceCount; i++)
            if(faceColor[i] == from)
                faceColor[i] = to;

    }

    /**
     * Does nothing for a model without per-face textures.
     */
    final void replaceTexture(short from, short to)
    {
        if(faceTexture == null)
        {
            return;
        } else
        {
            for(int i = 0; i < faceCount; i++)
                if(faceTexture[i] == from)
                    faceTexture[i] = to;

            return;
        }
    }

    /**
     * Negating Z mirrors the model, which would flip the cross product that computeNormals takes
     * from each face's corners in order. Swapping corners A and C reverses the winding back, so
     * each face normal stays on the same side of its surface.
     */
    final void flipZ()
    {
        for(int i = 0; i < vertexCount; i++)
            vertexZ[i] = -vertexZ[i];

        for(int j = 0; j < faceCount; j++)
        {
            int k = faceVertexA[j];
            faceVertexA[j] = faceVertexC[j];
            faceVertexC[j] = k;
        }

        invalidate();
    }

    /**
     * Drops the cached normals and marks the bounds stale. Methods that move vertices call it so
     * that computeNormals and computeBounds work from the new positions.
     */
    private void invalidate()
    {
        vertexNormals = null;
        mergedNormals = null;
        faceNormals = null;
        boundsValid = false;
    }

    /**
     * Decodes the newer layout. A trailer holds the counts, flags and section sizes, and the body
     * is a run of sections whose start offsets are summed from those values. Seven readers over
     * the same array each walk one section, so a vertex or face gathers its fields from several
     * sections at once. Typed-vertex types are read first because their counts set the sizes of
     * later sections.
     */
    private void decodeNew(byte data[])
    {
        PacketBuffer buf = new PacketBuffer(data);
        PacketBuffer buf1 = new PacketBuffer(data);
        PacketBuffer buf2 = new PacketBuffer(data);
        PacketBuffer buf3 = new PacketBuffer(data);
        PacketBuffer buf4 = new PacketBuffer(data);
        PacketBuffer buf5 = new PacketBuffer(data);
        PacketBuffer buf6 = new PacketBuffer(data);
        // The trailer is the last 23 bytes. In order it holds the vertex count, face count,
        // typed-vertex count and a flags byte. Then come the alpha mode (255 means one value per
        // face, any other value is the shared default), presence bytes for shade, face labels,
        // textures and vertex labels, the byte lengths of the X, Y and Z sections, and the lengths
        // of the face-index and face-link sections.
        buf.position = data.length - 23;
        int i = buf.readUShortAlt(-87);
        int j = buf.readUShortAlt(-73);
        int k = buf.readUByte(-109);
        int l = buf.readUByte(-115);
        boolean hasFaceTypes = (l & 1) == 1;
        boolean hasExtendedData = (l & 2) == 2;
        int i1 = buf.readUByte(-51);
        int j1 = buf.readUByte(-94);
        int k1 = buf.readUByte(-65);
        int l1 = buf.readUByte(-110);
        int i2 = buf.readUByte(-105);
        int j2 = buf.readUShortAlt(-87);
        int k2 = buf.readUShortAlt(-116);
        int l2 = buf.readUShortAlt(-97);
        int i3 = buf.readUShortAlt(-102);
        int j3 = buf.readUShortAlt(-71);
        int k3 = 0;
        int l3 = 0;
        int i4 = 0;
        // Typed-vertex types sit at the start of the body. Counting them gives k3 entries of type
        // 0, l3 entries of types 1 to 3 and i4 entries of type 2, which fix the sizes of the
        // typed-vertex sections below.
        if(k > 0)
        {
            vertexType = new byte[k];
            buf.position = 0;
            for(int j4 = 0; j4 < k; j4++)
            {
                byte type = vertexType[j4] = buf.readByte(0xff0000);
                if(type == 0)
                    k3++;
                if(type >= 1 && type <= 3)
                    l3++;
                if(type == 2)
                    i4++;
            }

        }
        // start offsets of the data sections, in the order they are stored
        int k4 = k;
        int vertexFlagsOffset = k4;
        k4 += i;
        int faceTypeOffset = k4;
        if(hasFaceTypes)
            k4 += j;
        int faceCompressOffset = k4;
        k4 += j;
        int faceAlphaOffset = k4;
        if(i1 == 255)
            k4 += j;
        int faceLabelOffset = k4;
        if(k1 == 1)
            k4 += j;
        int vertexLabelOffset = k4;
        if(i2 == 1)
            k4 += i;
        int faceShadeOffset = k4;
        if(j1 == 1)
            k4 += j;
        int faceIndexOffset = k4;
        // The face-index and face-link sections carry explicit lengths because how many values
        // they hold depends on the face data.
        k4 += i3;
        int faceTextureOffset = k4;
        if(l1 == 1)
            k4 += j * 2;
        int faceLinkOffset = k4;
        k4 += j3;
        int faceColorOffset = k4;
        k4 += j * 2;
        int vertexXOffset = k4;
        k4 += j2;
        int vertexYOffset = k4;
        k4 += k2;
        int vertexZOffset = k4;
        k4 += l2;
        int simpleTextureOffset = k4;
        k4 += k3 * 6;
        int textureVertexOffset = k4;
        k4 += l3 * 6;
        int textureExtraOffset = k4;
        k4 += l3 * 6;
        int textureFlagAOffset = k4;
        k4 += l3;
        int textureFlagBOffset = k4;
        k4 += l3;
        int textureFlagCOffset = k4;
        // The last section holds l3 flag-C bytes plus two bytes per type 2 entry, matching the
        // reads below that take the tints from the same reader. k4 ends where the optional
        // extended block starts.
        k4 += l3 + i4 * 2;
        // The allocations below follow the same presence tests used in the offset sum, so a test
        // changed there must be changed here as well.
        vertexCount = i;
        faceCount = j;
        typedVertexCount = k;
        vertexX = new int[i];
        vertexY = new int[i];
        vertexZ = new int[i];
        faceVertexA = new int[j];
        faceVertexB = new int[j];
        faceVertexC = new int[j];
        if(i2 == 1)
            vertexLabel = new int[i];
        if(hasFaceTypes)
            faceType = new byte[j];
        if(i1 == 255)
            faceAlpha = new byte[j];
        else
            defaultFaceType = (byte)i1;
        if(j1 == 1)
            faceShade = new byte[j];
        if(k1 == 1)
            faceLabel = new int[j];
        if(l1 == 1)
            faceTexture = new short[j];
        // Links are kept only when faces can be textured and there are typed vertices to link to.
        if(l1 == 1 && k > 0)
            faceLink = new byte[j];
        faceColor = new short[j];
        if(k > 0)
        {
            labelVertexA = new short[k];
            labelVertexB = new short[k];
            labelVertexC = new short[k];
            if(l3 > 0)
            {
                vertexExtraA = new short[l3];
                vertexExtraB = new short[l3];
                vertexExtraC = new short[l3];
                vertexFlagA = new byte[l3];
                vertexFlagB = new byte[l3];
                vertexFlagC = new byte[l3];
            }
            if(i4 > 0)
            {
                vertexTintA = new byte[i4];
                vertexTintB = new byte[i4];
            }
        }
        // Vertex pass: a flag byte per vertex says which axes carry a delta (bit 0 X, bit 1 Y, bit
        // 2 Z), and a missing axis repeats the previous vertex's value. Example: previous (100, 0,
        // 50), flag 5 and deltas 10 and -3 give (110, 0, 47).
        buf.position = vertexFlagsOffset;
        buf1.position = vertexXOffset;
        buf2.position = vertexYOffset;
        buf3.position = vertexZOffset;
        buf4.position = vertexLabelOffset;
        int j9 = 0;
        int k9 = 0;
        int l9 = 0;
        for(int i10 = 0; i10 < i; i10++)
        {
            int j10 = buf.readUByte(-100);
            int k10 = 0;
            if((j10 & 1) != 0)
                k10 = buf1.readSmartOffset((byte)69);
            int l10 = 0;
            if((j10 & 2) != 0)
                l10 = buf2.readSmartOffset((byte)69);
            int i11 = 0;
            if((j10 & 4) != 0)
                i11 = buf3.readSmartOffset((byte)69);
            vertexX[i10] = j9 + k10;
            vertexY[i10] = k9 + l10;
            vertexZ[i10] = l9 + i11;
            j9 = vertexX[i10];
            k9 = vertexY[i10];
            l9 = vertexZ[i10];
            if(i2 == 1)
                vertexLabel[i10] = buf4.readUByte(-50);
        }

        // Face attribute pass: for each face, every present section gives one entry through its
        // own reader.
        buf.position = faceColorOffset;
        buf1.position = faceTypeOffset;
        buf2.position = faceAlphaOffset;
        buf3.position = faceShadeOffset;
        buf4.position = faceLabelOffset;
        buf5.position = faceTextureOffset;
        buf6.position = faceLinkOffset;
        for(int i10 = 0; i10< j; i10++)
        {
            faceColor[i10] = (short)buf.readUShortAlt(-92);
            if(hasFaceTypes)
                faceType[i10] = buf1.readByte(0xff0000);
            if(i1 == 255)
                faceAlpha[i10] = buf2.readByte(0xff0000);
            if(j1 == 1)
                faceShade[i10] = buf3.readByte(0xff0000);
            if(k1 == 1)
                faceLabel[i10] = buf4.readUByte(-113);
            // Texture ids are stored plus one, so a stored 0 becomes -1, meaning no texture.
            if(l1 == 1)
                faceTexture[i10] = (short)(buf5.readUShortAlt(-90) - 1);
            // A link byte, also stored plus one, exists only for textured faces. Untextured faces
            // get -1 without consuming input, so the link reader advances only on textured faces.
            if(faceLink != null)
                if(faceTexture[i10] != -1)
                    faceLink[i10] = (byte)(buf6.readUByte(-107) - 1);
                else
                    faceLink[i10] = -1;
        }

        // Starting at -1 and tracking the largest corner index makes baseVertexCount, after the
        // increment below, the number of vertices the faces reach.
        baseVertexCount = -1;
        buf.position = faceIndexOffset;
        buf1.position = faceCompressOffset;
        int j10 = 0;
        int k10 = 0;
        int l10 = 0;
        int i11 = 0;
        // Faces are coded strip-like. Type 1 reads three new corners, each a delta from the
        // previous index. Types 2, 3 and 4 keep two corners of the last face and read a new C as a
        // delta from the last C: type 2 sets B to the old C, type 3 sets A to the old C, and type
        // 4 swaps A and B. Any other code leaves the face's corners at 0. Example: type 1 with
        // deltas 0, 1, 1 gives (0, 1, 2), then type 2 with delta 1 gives (0, 2, 3).
        for(int k11 = 0; k11 < j; k11++)
        {
            int l11 = buf1.readUByte(-54);
            if(l11 == 1)
            {
                j10 = buf.readSmartOffset((byte)69) + i11;
                k10 = buf.readSmartOffset((byte)69) + j10;
                l10 = buf.readSmartOffset((byte)69) + k10;
                i11 = l10;
                faceVertexA[k11] = j10;
                faceVertexB[k11] = k10;
                faceVertexC[k11] = l10;
                if(j10 > baseVertexCount)
                    baseVertexCount = j10;
                if(k10 > baseVertexCount)
                    baseVertexCount = k10;
                if(l10 > baseVertexCount)
                    baseVertexCount = l10;
            }
            if(l11 == 2)
            {
                k10 = l10;
                l10 = buf.readSmartOffset((byte)69) + i11;
                i11 = l10;
                faceVertexA[k11] = j10;
                faceVertexB[k11] = k10;
                faceVertexC[k11] = l10;
                if(l10 > baseVertexCount)
                    baseVertexCount = l10;
            }
            if(l11 == 3)
            {
                j10 = l10;
                l10 = buf.readSmartOffset((byte)69) + i11;
                i11 = l10;
                faceVertexA[k11] = j10;
                faceVertexB[k11] = k10;
                faceVertexC[k11] = l10;
                if(l10 > baseVertexCount)
                    baseVertexCount = l10;
            }
            if(l11 == 4)
            {
                int i12 = j10;
                j10 = k10;
                k10 = i12;
                l10 = buf.readSmartOffset((byte)69) + i11;
                i11 = l10;
                faceVertexA[k11] = j10;
                faceVertexB[k11] = k10;
                faceVertexC[k11] = l10;
                if(l10 > baseVertexCount)
                    baseVertexCount = l10;
            }
        }

        baseVertexCount++;
        buf.position = simpleTextureOffset;
        buf1.position = textureVertexOffset;
        buf2.position = textureExtraOffset;
        buf3.position = textureFlagAOffset;
        buf4.position = textureFlagBOffset;
        buf5.position = textureFlagCOffset;
        // Typed-vertex pass: type 0 reads three corner indices from its own section. Types 1 to 3
        // read three labels, three extra shorts and one byte from each flag reader, and type 2
        // also reads two tint bytes from the flag-C reader.
        for(int l11 = 0; l11 < k; l11++)
        {
            int i12 = vertexType[l11] & 0xff;
            if(i12 == 0)
            {
                labelVertexA[l11] = (short)buf.readUShortAlt(-51);
                labelVertexB[l11] = (short)buf.readUShortAlt(-102);
                labelVertexC[l11] = (short)buf.readUShortAlt(-43);
            }
            if(i12 == 1)
            {
                labelVertexA[l11] = (short)buf1.readUShortAlt(-73);
                labelVertexB[l11] = (short)buf1.readUShortAlt(-59);
                labelVertexC[l11] = (short)buf1.readUShortAlt(-40);
                vertexExtraA[l11] = (short)buf2.readUShortAlt(-78);
                vertexExtraB[l11] = (short)buf2.readUShortAlt(-54);
                vertexExtraC[l11] = (short)buf2.readUShortAlt(-105);
                vertexFlagA[l11] = buf3.readByte(0xff0000);
                vertexFlagB[l11] = buf4.readByte(0xff0000);
                vertexFlagC[l11] = buf5.readByte(0xff0000);
            }
            if(i12 == 2)
            {
                labelVertexA[l11] = (short)buf1.readUShortAlt(-38);
                labelVertexB[l11] = (short)buf1.readUShortAlt(-45);
                labelVertexC[l11] = (short)buf1.readUShortAlt(-112);
                vertexExtraA[l11] = (short)buf2.readUShortAlt(-44);
                vertexExtraB[l11] = (short)buf2.readUShortAlt(-87);
                vertexExtraC[l11] = (short)buf2.readUShortAlt(-86);
                vertexFlagA[l11] = buf3.readByte(0xff0000);
                vertexFlagB[l11] = buf4.readByte(0xff0000);
                vertexFlagC[l11] = buf5.readByte(0xff0000);
                vertexTintA[l11] = buf5.readByte(0xff0000);
                vertexTintB[l11] = buf5.readByte(0xff0000);
            }
            if(i12 == 3)
            {
                labelVertexA[l11] = (short)buf1.readUShortAlt(-88);
                labelVertexB[l11] = (short)buf1.readUShortAlt(-91);
                labelVertexC[l11] = (short)buf1.readUShortAlt(-73);
                vertexExtraA[l11] = (short)buf2.readUShortAlt(-71);
                vertexExtraB[l11] = (short)buf2.readUShortAlt(-55);
                vertexExtraC[l11] = (short)buf2.readUShortAlt(-62);
                vertexFlagA[l11] = buf3.readByte(0xff0000);
                vertexFlagB[l11] = buf4.readByte(0xff0000);
                vertexFlagC[l11] = buf5.readByte(0xff0000);
            }
        }

        // The extended block holds two counted lists of four-byte entries; they are only skipped,
        // and nothing after them is read.
        if(hasExtendedData)
        {
            buf.position = k4;
            int j11 = buf.readUByte(-110);
            if(j11 > 0)
                buf.position += 4 * j11;
            int k11 = buf.readUByte(-121);
            if(k11 > 0)
                buf.position += 4 * k11;
        }
    }

    /**
     * Decodes the older layout: a trailer of counts, flags and section sizes, with offsets summed
     * as in decodeNew. Here every typed vertex is type 0, and face type, texture and link are
     * packed into a per-face info byte. Optional arrays that turn out unused after decoding are
     * set back to null.
     */
    private void decodeOld(byte data[])
    {
        boolean hasFaceTypes = false;
        boolean hasTextures = false;
        PacketBuffer buf = new PacketBuffer(data);
        PacketBuffer buf1 = new PacketBuffer(data);
        PacketBuffer buf2 = new PacketBuffer(data);
        PacketBuffer buf3 = new PacketBuffer(data);
        PacketBuffer buf4 = new PacketBuffer(data);
        buf.position = data.length - 18;
        // The trailer is the last 18 bytes. It holds the vertex, face and typed-vertex counts,
        // then the face-info presence byte and the alpha mode (255 means per face). Next come
        // presence bytes for shade, face labels and vertex labels, then the byte lengths of the X,
        // Y, Z and face-index sections.
        int i = buf.readUShortAlt(-127);
        int j = buf.readUShortAlt(-94);
        int k = buf.readUByte(-93);
        int l = buf.readUByte(-75);
        int i1 = buf.readUByte(-57);
        int j1 = buf.readUByte(-84);
        int k1 = buf.readUByte(-95);
        int l1 = buf.readUByte(-88);
        int i2 = buf.readUShortAlt(-90);
        int j2 = buf.readUShortAlt(-89);
        int k2 = buf.readUShortAlt(-59);
        int l2 = buf.readUShortAlt(-94);
        // Section starts: j3 vertex flags, k3 face compression codes, l3 alpha, i4 face labels, j4
        // face info, k4 vertex labels, l4 shade, i5 face indices, j5 colors, k5 typed vertices
        // (three shorts each), then l5, i6 and j6 for X, Y and Z.
        int i3 = 0;
        int j3 = i3;
        i3 += i;
        int k3 = i3;
        i3 += j;
        int l3 = i3;
        if(i1 == 255)
            i3 += j;
        int i4 = i3;
        if(k1 == 1)
            i3 += j;
        int j4 = i3;
        if(l == 1)
            i3 += j;
        int k4 = i3;
        if(l1 == 1)
            i3 += i;
        int l4 = i3;
        if(j1 == 1)
            i3 += j;
        int i5 = i3;
        i3 += l2;
        int j5 = i3;
        i3 += j * 2;
        int k5 = i3;
        i3 += k * 6;
        int l5 = i3;
        i3 += i2;
        int i6 = i3;
        i3 += j2;
        int j6 = i3;
        i3 += k2;
        vertexCount = i;
        faceCount = j;
        typedVertexCount = k;
        vertexX = new int[i];
        vertexY = new int[i];
        vertexZ = new int[i];
        faceVertexA = new int[j];
        faceVertexB = new int[j];
        faceVertexC = new int[j];
        if(k > 0)
        {
            vertexType = new byte[k];
            labelVertexA = new short[k];
            labelVertexB = new short[k];
            labelVertexC = new short[k];
        }
        if(l1 == 1)
            vertexLabel = new int[i];
        // The info byte sets type, link and texture together, so all three arrays are made at
        // once; any that stay unused are cleared at the end.
        if(l == 1)
        {
            faceType = new byte[j];
            faceLink = new byte[j];
            faceTexture = new short[j];
        }
        if(i1 == 255)
            faceAlpha = new byte[j];
        else
            defaultFaceType = (byte)i1;
        if(j1 == 1)
            faceShade = new byte[j];
        if(k1 == 1)
            faceLabel = new int[j];
        faceColor = new short[j];
        buf.position = j3;
        buf1.position = l5;
        buf2.position = i6;
        buf3.position = j6;
        buf4.position = k4;
        int j7 = 0;
        int k7 = 0;
        int l7 = 0;
        // Same delta-coded vertex pass as in decodeNew: a flag byte per vertex selects which axes
        // read a delta.
        for(int i8 = 0; i8 < i; i8++)
        {
            int j8 = buf.readUByte(-88);
            int k8 = 0;
            if((j8 & 1) != 0)
                k8 = buf1.readSmartOffset((byte)69);
            int l8 = 0;
            if((j8 & 2) != 0)
                l8 = buf2.readSmartOffset((byte)69);
            int i9 = 0;
            if((j8 & 4) != 0)
                i9 = buf3.readSmartOffset((byte)69);
            vertexX[i8] = j7 + k8;
            vertexY[i8] = k7 + l8;
            vertexZ[i8] = l7 + i9;
            j7 = vertexX[i8];
            k7 = vertexY[i8];
            l7 = vertexZ[i8];
            if(l1 == 1)
                vertexLabel[i8] = buf4.readUByte(-87);
        }

        buf.position = j5;
        buf1.position = j4;
        buf2.position = l3;
        buf3.position = l4;
        buf4.position = i4;
        for(int j8 = 0; j8 < j; j8++)
        {
            faceColor[j8] = (short)buf.readUShortAlt(-58);
            // Bit 0 of the info byte makes the face type 1. Bit 1 marks the face textured: the
            // bits above bit 1 become the link, the color value becomes the texture id and the
            // color is set to 127. Example: info 9 (binary 1001) gives type 1 and no texture,
            // while 14 (1110) gives type 0, a texture and link 3.
            if(l == 1)
            {
                int k8 = buf1.readUByte(-52);
                if((k8 & 1) == 1)
                {
                    faceType[j8] = 1;
                    hasFaceTypes = true;
                } else
                {
                    faceType[j8] = 0;
                }
                if((k8 & 2) == 2)
                {
                    faceLink[j8] = (byte)(k8 >> 2);
                    faceTexture[j8] = faceColor[j8];
                    faceColor[j8] = 127;
                    // A texture id of -1 does not count toward hasTextures.
                    if(faceTexture[j8] != -1)
                        hasTextures = true;
                } else
                {
                    faceLink[j8] = -1;
                    faceTexture[j8] = -1;
                }
            }
            if(i1 == 255)
                faceAlpha[j8] = buf2.readByte(0xff0000);
            if(j1 == 1)
                faceShade[j8] = buf3.readByte(0xff0000);
            if(k1 == 1)
                faceLabel[j8] = buf4.readUByte(-55);
        }

        // Same face-index decoding as decodeNew: codes 1 to 4 reuse corners of the previous face.
        baseVertexCount = -1;
        buf.position = i5;
        buf1.position = k3;
        int k8 = 0;
        int l8 = 0;
        int i9 = 0;
        int j9 = 0;
        for(int k9 = 0; k9 < j; k9++)
        {
            int l9 = buf1.readUByte(-90);
            if(l9 == 1)
            {
                k8 = buf.readSmartOffset((byte)69) + j9;
                l8 = buf.readSmartOffset((byte)69) + k8;
                i9 = buf.readSmartOffset((byte)69) + l8;
                j9 = i9;
                faceVertexA[k9] = k8;
                faceVertexB[k9] = l8;
                faceVertexC[k9] = i9;
                if(k8 > baseVertexCount)
                    baseVertexCount = k8;
                if(l8 > baseVertexCount)
                    baseVertexCount = l8;
                if(i9 > baseVertexCount)
                    baseVertexCount = i9;
            }
            if(l9 == 2)
            {
                l8 = i9;
                i9 = buf.readSmartOffset((byte)69) + j9;
                j9 = i9;
                faceVertexA[k9] = k8;
                faceVertexB[k9] = l8;
                faceVertexC[k9] = i9;
                if(i9 > baseVertexCount)
                    baseVertexCount = i9;
            }
            if(l9 == 3)
            {
                k8 = i9;
                i9 = buf.readSmartOffset((byte)69) + j9;
                j9 = i9;
                faceVertexA[k9] = k8;
                faceVertexB[k9] = l8;
                faceVertexC[k9] = i9;
                if(i9 > baseVertexCount)
                    baseVertexCount = i9;
            }
            if(l9 == 4)
            {
                int j10 = k8;
                k8 = l8;
                l8 = j10;
                i9 = buf.readSmartOffset((byte)69) + j9;
                j9 = i9;
                faceVertexA[k9] = k8;
                faceVertexB[k9] = l8;
                faceVertexC[k9] = i9;
                if(i9 > baseVertexCount)
                    baseVertexCount = i9;
            }
        }

        baseVertexCount++;
        buf.position = k5;
        // In the old layout every typed vertex is type 0 and carries three corner indices.
        for(int l9 = 0; l9 < k; l9++)
        {
            vertexType[l9] = 0;
            labelVertexA[l9] = (short)buf.readUShortAlt(-113);
            labelVertexB[l9] = (short)buf.readUShortAlt(-106);
            labelVertexC[l9] = (short)buf.readUShortAlt(-104);
        }

        // A link whose typed vertex has exactly the face's own corners adds nothing, so it is
        // cleared to -1, and if no link survives faceLink is dropped. The & 0xff turns a stored -1
        // into 255 for the no-link test, and & 0xffff reads the short labels as unsigned indices.
        if(faceLink != null)
        {
            boolean hasLinks = false;
            for(int i10 = 0; i10 < j; i10++)
            {
                int j10 = faceLink[i10] & 0xff;
                if(j10 != 255)
                {
                    if((labelVertexA[j10] & 0xffff) == faceVertexA[i10] && (labelVertexB[j10] & 0xffff) == faceVertexB[i10] && (labelVertexC[j10] & 0xffff) == faceVertexC[i10])
                        faceLink[i10] = -1;
                    else
                        hasLinks = true;
                }
            }

            if(!hasLinks)
                faceLink = null;
        }
        // Arrays that decoding never needed are released, so later code can test them for null.
        if(!hasTextures)
            faceTexture = null;
        if(!hasFaceTypes)
            faceType = null;
    }

    /**
     * Tilts and lifts the model so it sits on terrain under an l by i1 footprint centred at (i,
     * k). It samples heights at the four footprint corners. It rotates about X by the slope
     * between the smaller height on the -Z edge and the smaller on the +Z edge, then about Z by
     * the slope between the -X and +X edges found the same way. Finally it shifts Y against the
     * reference height j.
     */
    private void alignToTerrain(int heights[][], int i, int j, int k, int l, int i1)
    {
        int j1 = 0;
        int k1 = 0;
        int l1 = 0;
        int i2 = sampleHeight(heights, i + -l / 2, k + -i1 / 2);
        int j2 = sampleHeight(heights, i + l / 2, k + -i1 / 2);
        int k2 = sampleHeight(heights, i + -l / 2, k + i1 / 2);
        int l2 = sampleHeight(heights, i + l / 2, k + i1 / 2);
        int i3 = i2 >= j2 ? j2 : i2;
        int j3 = k2 >= l2 ? l2 : k2;
        int k3 = j2 >= l2 ? l2 : j2;
        int l3 = i2 >= k2 ? k2 : i2;
        if(i1 != 0)
        {
            // The angle is scaled by the constant and masked with 0x7ff to an index in 0..2047
            // into the sine and cosine tables; a zero index skips the rotation.
            j1 = (int)(Math.atan2(i3 - j3, i1) * 325.95D);
            j1 &= 0x7ff;
            if(j1 != 0)
                rotateAroundX(j1);
        }
        if(l != 0)
        {
            k1 = (int)(Math.atan2(l3 - k3, l) * 325.95D);
            k1 &= 0x7ff;
            if(k1 != 0)
                rotateAroundZ(k1);
        }
        // The shift uses the smaller of the two diagonal height sums, halved, minus j. Example:
        // corners 100, 120, 110 and 90 give sums 190 and 230, so Y moves by 95 - j.
        int i4 = i2 + l2;
        if(j2 + k2 < i4)
            i4 = j2 + k2;
        int j4 = (i4 >> 1) - j;
        if(j4 != 0)
            translate(0, j4, 0);
    }

    /**
     * Bilinearly interpolates the height grid at (i, j), with each cell 128 units wide: the high
     * bits pick the cell and the low 7 bits weight its four corners in 128ths. Outside the grid it
     * returns 0, and so it does in the last row and column, which have no neighbour to blend with.
     * Example: i = 200 gives cell 1 and weight 72, so heights[1] and heights[2] blend 56:72.
     */
    private static final int sampleHeight(int heights[][], int i, int j)
    {
        int k = i >> 7;
        int l = j >> 7;
        if(k < 0 || l < 0 || k >= heights.length - 1 || l >= heights[0].length - 1)
        {
            return 0;
        }
        else
        {
            int i1 = i & 0x7f;
            int j1 = j & 0x7f;
            return ((heights[k][l] * (128 - i1) + heights[k + 1][l] * i1) >> 7) * (128 - j1) + ((heights[k][l + 1] * (128 - i1) + heights[k + 1][l + 1] * i1) >> 7) * j1 >> 7;
        }
    }

    /**
     * Bends vertex heights to terrain for the model placed at offset (k, i1) in X and Z, with l as
     * the height each terrain sample is measured against. Mode i picks the rule: 1 follows
     * heights, 2 follows heights with an offset that tapers with vertex height, 3 tilts the whole
     * model, 4 follows otherHeights raised by the model's height, and 5 stretches the model
     * between the two grids. With cloneModel a new model sharing most of this model's arrays is
     * returned; otherwise this is edited.
     */
    final ModelData2 warpToTerrain(int i, int j, int heights[][], int otherHeights[][], int k, 
            int l, int i1, boolean cloneModel, boolean resetNormals)
    {
        // Bounds cover only the base vertices, so vertices past baseVertexCount may lie outside
        // the tested footprint. For mode 3, j packs the footprint size: the low byte times 4 is
        // the X size and the next byte times 4 the Z size, so 0x0302 gives 8 by 12.
        computeBounds();
        int j1 = minX + k;
        int k1 = maxX + k;
        int l1 = minZ + i1;
        int i2 = maxZ + i1;
        // Returns this unchanged when the footprint leaves the grid. The (max + 128) >> 7 test
        // keeps the neighbouring cell that interpolation needs inside the grid. Example: maxX + k
        // = 1000 samples cell 7 and needs cell 8, so heights.length must exceed 8.
        if((i == 1 || i == 2 || i == 3 || i == 5) && (j1 < 0 || (k1 + 128) >> 7 >= heights.length || l1 < 0 || (i2 + 128) >> 7 >= heights[0].length))
            return this;
        // Modes 4 and 5 return this unchanged when otherHeights is null or the footprint leaves
        // it.
        if(i == 4 || i == 5)
        {
            if(otherHeights == null)
                return this;
            if(j1 < 0 || (k1 + 128) >> 7 >= otherHeights.length || l1 < 0 || (i2 + 128) >> 7 >= otherHeights[0].length)
                return this;
        } else
        {
            // For the other modes, this is returned as is when the heights at the footprint's four
            // corner grid points all equal l, since following the terrain would then add nothing
            // at those points.
            int j2 = j1 >> 7;
            int i3 = (k1 + 127) >> 7;
            int k2 = l1 >> 7;
            int l2 = (i2 + 127) >> 7;
            if(heights[j2][k2] == l && heights[i3][k2] == l && heights[j2][l2] == l && heights[i3][l2] == l)
                return this;
        }
        ModelData2 model;
        // The clone shares every array except the vertex positions it will change. Mode 3 takes
        // all three axes from TerrainRenderer.copyArray because alignToTerrain rotates and moves
        // X, Y and Z, while other modes share X and Z and get a fresh Y.
        if(cloneModel)
        {
            model = new ModelData2();
            model.vertexCount = vertexCount;
            model.baseVertexCount = baseVertexCount;
            model.faceCount = faceCount;
            model.typedVertexCount = typedVertexCount;
            model.faceVertexA = faceVertexA;
            model.faceVertexB = faceVertexB;
            model.faceVertexC = faceVertexC;
            model.faceType = faceType;
            model.faceAlpha = faceAlpha;
            model.faceShade = faceShade;
            model.faceLink = faceLink;
            model.faceColor = faceColor;
            model.faceTexture = faceTexture;
            model.defaultFaceType = defaultFaceType;
            model.vertexType = vertexType;
            model.labelVertexA = labelVertexA;
            model.labelVertexB = labelVertexB;
            model.labelVertexC = labelVertexC;
            model.vertexExtraA = vertexExtraA;
            model.vertexExtraB = vertexExtraB;
            model.vertexExtraC = vertexExtraC;
            model.vertexFlagA = vertexFlagA;
            model.vertexFlagB = vertexFlagB;
            model.vertexFlagC = vertexFlagC;
            model.vertexTintA = vertexTintA;
            model.vertexTintB = vertexTintB;
            model.vertexLabel = vertexLabel;
            model.faceLabel = faceLabel;
            model.vertexLabelGroups = vertexLabelGroups;
            model.faceLabelGroups = faceLabelGroups;
            model.baseScaleX = baseScaleX;
            model.baseScaleY = baseScaleY;
            model.vertexNormals = vertexNormals;
            model.faceNormals = faceNormals;
            model.mergedNormals = mergedNormals;
            if(i == 3)
            {
                model.vertexX = TerrainRenderer.copyArray(vertexX, 17510);
                model.vertexY = TerrainRenderer.copyArray(vertexY, 17510);
                model.vertexZ = TerrainRenderer.copyArray(vertexZ, 17510);
            } else
            {
                model.vertexX = vertexX;
                model.vertexY = new int[model.vertexCount];
                model.vertexZ = vertexZ;
            }
        } else
        {
            model = this;
        }
        // Mode 1 sets Y to the original Y plus the terrain height minus l; for example height 40
        // with l = 30 raises a vertex by 10. Base vertices skip the grid check because the whole
        // footprint passed it above, while later vertices are checked one by one and skipped when
        // off the grid.
        if(i == 1)
        {
            for(int j3 = 0; j3 < model.baseVertexCount; j3++)
            {
                int l3 = vertexX[j3] + k;
                int j4 = vertexZ[j3] + i1;
                int i5 = l3 & 0x7f;
                int l5 = j4 & 0x7f;
                int k6 = l3 >> 7;
                int i7 = j4 >> 7;
                int j7 = ((heights[k6][i7] * (128 - i5) + heights[k6 + 1][i7] * i5) >> 7) * (128 - l5) + ((heights[k6][i7 + 1] * (128 - i5) + heights[k6 + 1][i7 + 1] * i5) >> 7) * l5 >> 7;
                model.vertexY[j3] = vertexY[j3] + j7 - l;
            }

            for(int k3 = model.baseVertexCount; k3 < model.vertexCount; k3++)
            {
                int i4 = vertexX[k3] + k;
                int k4 = vertexZ[k3] + i1;
                int j5 = i4 & 0x7f;
                int i6 = k4 & 0x7f;
                int l6 = i4 >> 7;
                int j7 = k4 >> 7;
                if(l6 < 0 || l6 >= heights.length - 1 || j7 < 0 || j7 >= heights[0].length - 1)
                    continue;
                int l7 = ((heights[l6][j7] * (128 - j5) + heights[l6 + 1][j7] * j5) >> 7) * (128 - i6) + ((heights[l6][j7 + 1] * (128 - j5) + heights[l6 + 1][j7 + 1] * j5) >> 7) * i6 >> 7;
                model.vertexY[k3] = vertexY[k3] + l7 - l;
            }

        } else
        if(i == 2)
        {
            // k3 is the vertex height as a fraction of minY in 65536ths: a vertex at minY gives
            // 65536 and one at 0 gives 0. Fractions at or beyond j keep their Y, and lower ones
            // get the terrain offset scaled by (j - k3) / j. Example: j = 32768 and a vertex at a
            // quarter of minY give k3 = 16384 and half the offset. A negative fraction scales the
            // offset by more than 1.
            for(int j3 = 0; j3 < model.baseVertexCount; j3++)
            {
                int k3 = (vertexY[j3] << 16) / minY;
                if(k3 >= j)
                {
                    model.vertexY[j3] = vertexY[j3];
                    continue;
                }
                int k4 = vertexX[j3] + k;
                int l5 = vertexZ[j3] + i1;
                int i6 = k4 & 0x7f;
                int j6 = l5 & 0x7f;
                int i7 = k4 >> 7;
                int k7 = l5 >> 7;
                int l7 = ((heights[i7][k7] * (128 - i6) + heights[i7 + 1][k7] * i6) >> 7) * (128 - j6) + ((heights[i7][k7 + 1] * (128 - i6) + heights[i7 + 1][k7 + 1] * i6) >> 7) * j6 >> 7;
                model.vertexY[j3] = vertexY[j3] + ((l7 - l) * (j - k3)) / j;
            }

            for(int l3 = model.baseVertexCount; l3 < model.vertexCount; l3++)
            {
                int l4 = (vertexY[l3] << 16) / minY;
                if(l4 >= j)
                {
                    model.vertexY[l3] = vertexY[l3];
                    continue;
                }
                int i5 = vertexX[l3] + k;
                int j6 = vertexZ[l3] + i1;
                int j7 = i5 & 0x7f;
                int l7 = j6 & 0x7f;
                int i8 = i5 >> 7;
                int j8 = j6 >> 7;
                if(i8 < 0 || i8 >= heights.length - 1 || j8 < 0 || j8 >= heights[0].length - 1)
                    continue;
                int k8 = ((heights[i8][j8] * (128 - j7) + heights[i8 + 1][j8] * j7) >> 7) * (128 - l7) + ((heights[i8][j8 + 1] * (128 - j7) + heights[i8 + 1][j8 + 1] * j7) >> 7) * l7 >> 7;
                model.vertexY[l3] = vertexY[l3] + ((k8 - l) * (j - l4)) / j;
            }

        } else
        if(i == 3)
            model.alignToTerrain(heights, k, l, i1, (j & 0xff) * 4, ((j >> 8) & 0xff) * 4);
        else
        if(i == 4)
        {
            // Mode 4 samples otherHeights and adds the model's full height maxY - minY. Example:
            // bounds -200 to 0 and a terrain offset of 10 add 210 to each Y.
            int modelHeight = maxY - minY;
            for(int l3 = 0; l3 < baseVertexCount; l3++)
            {
                int j4 = vertexX[l3] + k;
                int i5 = vertexZ[l3] + i1;
                int j6 = j4 & 0x7f;
                int l6 = i5 & 0x7f;
                int k7 = j4 >> 7;
                int j8 = i5 >> 7;
                int k8 = ((otherHeights[k7][j8] * (128 - j6) + otherHeights[k7 + 1][j8] * j6) >> 7) * (128 - l6) + ((otherHeights[k7][j8 + 1] * (128 - j6) + otherHeights[k7 + 1][j8 + 1] * j6) >> 7) * l6 >> 7;
                model.vertexY[l3] = vertexY[l3] + (k8 - l) + modelHeight;
            }

            for(int i4 = model.baseVertexCount; i4 < model.vertexCount; i4++)
            {
                int k5 = vertexX[i4] + k;
                int j7 = vertexZ[i4] + i1;
                int l7 = k5 & 0x7f;
                int k8 = j7 & 0x7f;
                int l8 = k5 >> 7;
                int i9 = j7 >> 7;
                if(l8 < 0 || l8 >= otherHeights.length - 1 || i9 < 0 || i9 >= otherHeights[0].length - 1)
                    continue;
                int j9 = ((otherHeights[l8][i9] * (128 - l7) + otherHeights[l8 + 1][i9] * l7) >> 7) * (128 - k8) + ((otherHeights[l8][i9 + 1] * (128 - l7) + otherHeights[l8 + 1][i9 + 1] * l7) >> 7) * k8 >> 7;
                model.vertexY[i4] = vertexY[i4] + (j9 - l) + modelHeight;
            }

        } else
        if(i == 5)
        {
            // Mode 5 maps the model's height range onto the gap between the grids. Y is scaled by
            // (heights - otherHeights) / modelHeight in 8-bit fixed point, then shifted by the
            // heights sample minus l. Example: modelHeight 200, Y = -100, heights 50, otherHeights
            // 250 and l = 0: (-100 << 8) / 200 = -128, times -200 then >> 8 gives 100, and adding
            // 50 gives 150.
            int modelHeight = maxY - minY;
            for(int k3 = 0; k3 < baseVertexCount; k3++)
            {
                int l4 = vertexX[k3] + k;
                int j5 = vertexZ[k3] + i1;
                int k6 = l4 & 0x7f;
                int i7 = j5 & 0x7f;
                int l7 = l4 >> 7;
                int k8 = j5 >> 7;
                int l8 = ((heights[l7][k8] * (128 - k6) + heights[l7 + 1][k8] * k6) >> 7) * (128 - i7) + ((heights[l7][k8 + 1] * (128 - k6) + heights[l7 + 1][k8 + 1] * k6) >> 7) * i7 >> 7;
                int i9 = ((otherHeights[l7][k8] * (128 - k6) + otherHeights[l7 + 1][k8] * k6) >> 7) * (128 - i7) + ((otherHeights[l7][k8 + 1] * (128 - k6) + otherHeights[l7 + 1][k8 + 1] * k6) >> 7) * i7 >> 7;
                int l9 = l8 - i9;
                model.vertexY[k3] = ((vertexY[k3] << 8) / modelHeight) * l9 >> 8;
                model.vertexY[k3] -= l - l8;
            }

            for(int i5 = model.baseVertexCount; i5 < model.vertexCount; i5++)
            {
                int i6 = vertexX[i5] + k;
                int j7 = vertexZ[i5] + i1;
                int l7 = i6 & 0x7f;
                int k8 = j7 & 0x7f;
                int l8 = i6 >> 7;
                int i9 = j7 >> 7;
                if(l8 < 0 || l8 >= heights.length - 1 || l8 >= otherHeights.length - 1 || i9 < 0 || i9 >= heights[0].length - 1 || i9 >= otherHeights[0].length - 1)
                    continue;
                int j9 = ((heights[l8][i9] * (128 - l7) + heights[l8 + 1][i9] * l7) >> 7) * (128 - k8) + ((heights[l8][i9 + 1] * (128 - l7) + heights[l8 + 1][i9 + 1] * l7) >> 7) * k8 >> 7;
                int k9 = ((otherHeights[l8][i9] * (128 - l7) + otherHeights[l8 + 1][i9] * l7) >> 7) * (128 - k8) + ((otherHeights[l8][i9 + 1] * (128 - l7) + otherHeights[l8 + 1][i9 + 1] * l7) >> 7) * k8 >> 7;
                int i10 = j9 - k9;
                model.vertexY[i5] = ((vertexY[i5] << 8) / modelHeight) * i10 >> 8;
                model.vertexY[i5] -= l - j9;
            }

        }
        // With resetNormals, the returned model's cached normals and bounds are cleared; otherwise
        // only this model's boundsValid is cleared, and cached normals stay.
        if(resetNormals)
            model.invalidate();
        else
            boundsValid = false;
        return model;
    }

    /**
     * Rotates every vertex by table angles in the order k (X-Y plane), then i (Y-Z), then j (X-Z);
     * a zero angle skips its pass. Because rotations do not commute, changing this order changes
     * the result for combined angles. Each product uses 16-bit fixed point and shifts right by 16
     * after multiplying by the table values.
     */
    final void rotate(int i, int j, int k)
    {
        if(k != 0)
        {
            int k1 = sinTable[k];
            int i2 = cosTable[k];
            for(int l = 0; l < vertexCount; l++)
            {
                // The new X goes to a temporary first because the Y update still needs the old X.
                int l1 = vertexY[l] * k1 + vertexX[l] * i2 >> 16;
                vertexY[l] = vertexY[l] * i2 - vertexX[l] * k1 >> 16;
                vertexX[l] = l1;
            }

        }
        if(i != 0)
        {
            int l1 = sinTable[i];
            int j2 = cosTable[i];
            for(int i1 = 0; i1 < vertexCount; i1++)
            {
                int k2 = vertexY[i1] * j2 - vertexZ[i1] * l1 >> 16;
                vertexZ[i1] = vertexY[i1] * l1 + vertexZ[i1] * j2 >> 16;
                vertexY[i1] = k2;
            }

        }
        if(j != 0)
        {
            int j1 = sinTable[j];
            int k1 = cosTable[j];
            for(int l1 = 0; l1 < vertexCount; l1++)
            {
                int i1 = vertexZ[l1] * j1 + vertexX[l1] * k1 >> 16;
                vertexZ[l1] = vertexZ[l1] * k1 - vertexX[l1] * j1 >> 16;
                vertexX[l1] = i1;
            }

        }
    }

    /**
     * Builds per-vertex normals once, and a non-null vertexNormals means they are already built.
     * Each face's normal is the cross product of edges A to B and A to C. Type 0 faces, and all
     * faces when faceType is null, add it to their three corners' CameraManager: the components go
     * into targetY, lastY and lastX, and targetX counts the faces. Type 1 faces keep their own
     * normal in faceNormals, and other types feed neither. vertexNormals has baseVertexCount
     * entries, so every face corner must be below that.
     */
    final void computeNormals()
    {
        if(vertexNormals != null)
            return;
        vertexNormals = new CameraManager[baseVertexCount];
        for(int i = 0; i < baseVertexCount; i++)
            vertexNormals[i] = new CameraManager();

        for(int j = 0; j < faceCount; j++)
        {
            int k = faceVertexA[j];
            int l = faceVertexB[j];
            int i1 = faceVertexC[j];
            int j1 = vertexX[l] - vertexX[k];
            int k1 = vertexY[l] - vertexY[k];
            int l1 = vertexZ[l] - vertexZ[k];
            int i2 = vertexX[i1] - vertexX[k];
            int j2 = vertexY[i1] - vertexY[k];
            int k2 = vertexZ[i1] - vertexZ[k];
            int l2 = k1 * k2 - j2 * l1;
            int i3 = l1 * i2 - k2 * j1;
            int j3;
            // scale the cross product down so its squared length fits in an int
            for(j3 = j1 * j2 - i2 * k1; l2 > 8192 || i3 > 8192 || j3 > 8192 || l2 < -8192 || i3 < -8192 || j3 < -8192; j3 >>= 1)
            {
                l2 >>= 1;
                i3 >>= 1;
            }

            // Each component now lies within ±8192, so the squared sum stays under 3 * 8192² =
            // 201,326,592, inside int range. A degenerate face with zero length divides by 1
            // instead.
            int k3 = (int)Math.sqrt(l2 * l2 + i3 * i3 + j3 * j3);
            if(k3 <= 0)
                k3 = 1;
            // Dividing by the length rescales the normal to about 256; for example (0, 0, 30)
            // becomes (0, 0, 256).
            l2 = (l2 * 256) / k3;
            i3 = (i3 * 256) / k3;
            j3 = (j3 * 256) / k3;
            byte type;
            if(faceType == null)
                type = 0;
            else
                type = faceType[j];
            if(type == 0)
            {
                CameraManager normalA = vertexNormals[k];
                normalA.targetY += l2;
                normalA.lastY += i3;
                normalA.lastX += j3;
                normalA.targetX++;
                CameraManager normalB = vertexNormals[l];
                normalB.targetY += l2;
                normalB.lastY += i3;
                normalB.lastX += j3;
                normalB.targetX++;
                CameraManager normalC = vertexNormals[i1];
                normalC.targetY += l2;
                normalC.lastY += i3;
                normalC.lastX += j3;
                normalC.targetX++;
            } else
            if(type == 1)
            {
                // faceNormals is made on first need, so it stays null for a model with no type 1
                // face.
                if(faceNormals == null)
                    faceNormals = new TileProcessor[faceCount];
                TileProcessor faceNormal = faceNormals[j] = new TileProcessor();
                faceNormal.pendingZ = l2;
                faceNormal.pendingX = i3;
                faceNormal.pendingY = j3;
            }
        }

    }

    /**
     * Caches the axis-aligned bounds of the base vertices only, so vertices past baseVertexCount
     * never widen them. Starting from 32767 and -32768 leaves each minimum above its maximum when
     * there are no base vertices. Results are stored as shorts, so coordinates outside the short
     * range wrap.
     */
    private void computeBounds()
    {
        if(boundsValid)
            return;
        boundsValid = true;
        int i = 32767;
        int j = 32767;
        int k = 32767;
        int l = -32768;
        int i1 = -32768;
        int j1 = -32768;
        for(int k1 = 0; k1 < baseVertexCount; k1++)
        {
            int l1 = vertexX[k1];
            int i2 = vertexY[k1];
            int j2 = vertexZ[k1];
            if(l1 < i)
                i = l1;
            if(l1 > l)
                l = l1;
            if(i2 < j)
                j = i2;
            if(i2 > i1)
                i1 = i2;
            if(j2 < k)
                k = j2;
            if(j2 > j1)
                j1 = j2;
        }

        minX = (short)i;
        maxX = (short)l;
        minY = (short)j;
        maxY = (short)i1;
        minZ = (short)k;
        maxZ = (short)j1;
    }

    /**
     * Recomputes the bounds first when they have been marked stale.
     */
    final int getMinY()
    {
        if(!boundsValid)
            computeBounds();
        return minY;
    }

    /**
     * Blends vertex normals across a seam with other, placed at offset (i, j, k) from this model.
     * Each base vertex here that lands exactly on a base vertex of other swaps normal sums with it
     * through mergedNormals, leaving vertexNormals untouched. vertexNormals of this model is read
     * but not built here, so computeNormals must already have run on it; other gets its bounds and
     * normals built first. Vertex indices must stay below 10000, the size of the static stamp
     * arrays.
     */
    final void mergeWith(AppHost other, int i, int j, int k, boolean markSharedFaces)
    {
        ModelData2 model = (ModelData2)other;
        model.computeBounds();
        model.computeNormals();
        // Bumping the epoch starts a fresh pass, so stamps from earlier calls no longer match and
        // the arrays need no clearing.
        visitEpoch++;
        int l = 0;
        int otherX[] = model.vertexX;
        int i1 = model.baseVertexCount;
        for(int j1 = 0; j1 < baseVertexCount; j1++)
        {
            CameraManager normal = vertexNormals[j1];
            // targetX counts the faces that fed the normal, so a vertex used by no type 0 face is
            // skipped. The bounds tests then reject vertices outside other's box before the inner
            // search.
            if(normal.targetX == 0)
                continue;
            int k1 = vertexY[j1] - j;
            if(k1 < model.minY || k1 > model.maxY)
                continue;
            int l1 = vertexX[j1] - i;
            if(l1 < model.minX || l1 > model.maxX)
                continue;
            int i2 = vertexZ[j1] - k;
            if(i2 < model.minZ || i2 > model.maxZ)
                continue;
            for(int j2 = 0; j2 < i1; j2++)
            {
                CameraManager otherNormal = model.vertexNormals[j2];
                if(l1 == otherX[j2] && i2 == model.vertexZ[j2] && k1 == model.vertexY[j2] && otherNormal.targetX != 0)
                {
                    // A merged normal starts as a copy of the vertex's own normal and then takes
                    // the partner's sums. Each side adds the partner's unmerged vertexNormals
                    // values, so the merged sums never feed back into each other.
                    if(mergedNormals == null)
                        mergedNormals = new CameraManager[baseVertexCount];
                    if(model.mergedNormals == null)
                        model.mergedNormals = new CameraManager[i1];
                    CameraManager merged = mergedNormals[j1];
                    if(merged == null)
                        merged = mergedNormals[j1] = new CameraManager(normal);
                    CameraManager otherMerged = model.mergedNormals[j2];
                    if(otherMerged == null)
                        otherMerged = model.mergedNormals[j2] = new CameraManager(otherNormal);
                    merged.targetY += otherNormal.targetY;
                    merged.lastY += otherNormal.lastY;
                    merged.lastX += otherNormal.lastX;
                    merged.targetX += otherNormal.targetX;
                    otherMerged.targetY += normal.targetY;
                    otherMerged.lastY += normal.lastY;
                    otherMerged.lastX += normal.lastX;
                    otherMerged.targetX += normal.targetX;
                    l++;
                    visitStamps[j1] = visitEpoch;
                    partnerStamps[j2] = visitEpoch;
                }
            }

        }

        // With at least three shared vertices and markSharedFaces set, faces of either model whose
        // three corners all matched in this pass get type 2, creating faceType if needed.
        // computeNormals then leaves those faces out of both vertex and face normals.
        if(l >= 3 && markSharedFaces)
        {
            for(int k1 = 0; k1 < faceCount; k1++)
                if(visitStamps[faceVertexA[k1]] == visitEpoch && visitStamps[faceVertexB[k1]] == visitEpoch && visitStamps[faceVertexC[k1]] == visitEpoch)
                {
                    if(faceType == null)
                        faceType = new byte[faceCount];
                    faceType[k1] = 2;
                }

            for(int l1 = 0; l1 < model.faceCount; l1++)
                if(partnerStamps[model.faceVertexA[l1]] == visitEpoch && partnerStamps[model.faceVertexB[l1]] == visitEpoch && partnerStamps[model.faceVertexC[l1]] == visitEpoch)
                {
                    if(model.faceType == null)
                        model.faceType = new byte[model.faceCount];
                    model.faceType[l1] = 2;
                }

        }
    }

    /**
     * Shifts every vertex, including those past baseVertexCount.
     */
    final void translate(int i, int j, int k)
    {
        for(int l = 0; l < vertexCount; l++)
        {
            vertexX[l] += i;
            vertexY[l] += j;
            vertexZ[l] += k;
        }

        invalidate();
    }

    /**
     * Fixed-point rotation in the Y-Z plane; alignToTerrain uses it for the slope along Z.
     */
    private void rotateAroundX(int i)
    {
        int j = sinTable[i];
        int k = cosTable[i];
        for(int l = 0; l < vertexCount; l++)
        {
            int i1 = vertexY[l] * k - vertexZ[l] * j >> 16;
            vertexZ[l] = vertexY[l] * j + vertexZ[l] * k >> 16;
            vertexY[l] = i1;
        }

        invalidate();
    }

    /**
     * Fixed-point rotation in the X-Z plane, using the same formula as the j pass of rotate.
     */
    final void rotateAroundY(int i)
    {
        int j = sinTable[i];
        int k = cosTable[i];
        for(int l = 0; l < vertexCount; l++)
        {
            int i1 = vertexZ[l] * j + vertexX[l] * k >> 16;
            vertexZ[l] = vertexZ[l] * k - vertexX[l] * j >> 16;
            vertexX[l] = i1;
        }

        invalidate();
    }

    /**
     * Fixed-point rotation in the X-Y plane, matching the k pass of rotate; alignToTerrain uses it
     * for the slope along X.
     */
    private void rotateAroundZ(int i)
    {
        int j = sinTable[i];
        int k = cosTable[i];
        for(int l = 0; l < vertexCount; l++)
        {
            int i1 = vertexY[l] * j + vertexX[l] * k >> 16;
            vertexY[l] = vertexY[l] * k - vertexX[l] * j >> 16;
            vertexX[l] = i1;
        }

        invalidate();
    }

    /**
     * Quarter turn without trigonometry: (x, z) becomes (-z, x), so (1, 0) goes to (0, 1).
     */
    final void rotate90Y()
    {
        for(int i = 0; i < vertexCount; i++)
        {
            int j = vertexZ[i];
            vertexZ[i] = vertexX[i];
            vertexX[i] = -j;
        }

        invalidate();
    }

    /**
     * Inverse quarter turn: (x, z) becomes (z, -x), which undoes rotate90Y.
     */
    final void rotateNeg90Y()
    {
        for(int i = 0; i < vertexCount; i++)
        {
            int j = vertexX[i];
            vertexX[i] = vertexZ[i];
            vertexZ[i] = -j;
        }

        invalidate();
    }

    /**
     * Returns a model that shares every array with this one except faceType, which gets its own
     * copy when present. Later face-type changes on the copy, such as mergeWith's type 2 marks,
     * therefore stay out of this model, while moving the copy's vertices also moves this model's.
     * mergedNormals starts out null on the copy.
     */
    final ModelData2 copy()
    {
        ModelData2 model = new ModelData2();
        if(faceType != null)
        {
            model.faceType = new byte[faceCount];
            for(int i = 0; i < faceCount; i++)
                model.faceType[i] = faceType[i];

        }
        model.vertexCount = vertexCount;
        model.baseVertexCount = baseVertexCount;
        model.faceCount = faceCount;
        model.typedVertexCount = typedVertexCount;
        model.vertexX = vertexX;
        model.vertexY = vertexY;
        model.vertexZ = vertexZ;
        model.faceVertexA = faceVertexA;
        model.faceVertexB = faceVertexB;
        model.faceVertexC = faceVertexC;
        model.faceAlpha = faceAlpha;
        model.faceShade = faceShade;
        model.faceLink = faceLink;
        model.faceColor = faceColor;
        model.faceTexture = faceTexture;
        model.defaultFaceType = defaultFaceType;
        model.vertexType = vertexType;
        model.labelVertexA = labelVertexA;
        model.labelVertexB = labelVertexB;
        model.labelVertexC = labelVertexC;
        model.vertexExtraA = vertexExtraA;
        model.vertexExtraB = vertexExtraB;
        model.vertexExtraC = vertexExtraC;
        model.vertexFlagA = vertexFlagA;
        model.vertexFlagB = vertexFlagB;
        model.vertexFlagC = vertexFlagC;
        model.vertexTintA = vertexTintA;
        model.vertexTintB = vertexTintB;
        model.vertexLabel = vertexLabel;
        model.faceLabel = faceLabel;
        model.vertexLabelGroups = vertexLabelGroups;
        model.faceLabelGroups = faceLabelGroups;
        model.vertexNormals = vertexNormals;
        model.faceNormals = faceNormals;
        model.baseScaleX = baseScaleX;
        model.baseScaleY = baseScaleY;
        return model;
    }

    /**
     * Returns the merged index of source vertex i. A vertex with the same coordinates is reused
     * and gets mask added to its sources; otherwise the vertex is appended with its mask and
     * label. It needs vertexSourceMask, which only the merging constructor allocates, and the
     * linear search makes merging quadratic in vertex count.
     */
    private int copyVertexFrom(ModelData2 source, int i, short mask)
    {
        int j = source.vertexX[i];
        int k = source.vertexY[i];
        int l = source.vertexZ[i];
        for(int i1 = 0; i1 < vertexCount; i1++)
            if(j == vertexX[i1] && k == vertexY[i1] && l == vertexZ[i1])
            {
                vertexSourceMask[i1] |= mask;
                return i1;
            }

        vertexX[vertexCount] = j;
        vertexY[vertexCount] = k;
        vertexZ[vertexCount] = l;
        vertexSourceMask[vertexCount] = mask;
        if(source.vertexLabel != null)
            vertexLabel[vertexCount] = source.vertexLabel[i];
        return vertexCount++;
    }

    /**
     * Drops the static stamp and trigonometry tables. Rotations and mergeWith would then hit null
     * arrays, so this must come after their last use.
     */
    public static void releaseTables()
    {
        visitStamps = null;
        partnerStamps = null;
        sinTable = null;
        cosTable = null;
    }

    /**
     * Fetches the entry bytes for groupId and fileId and decodes them; a missing entry yields null
     * instead of a model.
     */
    static final ModelData2 loadFromArchive(ArchiveCache archive, int fileId, int groupId)
    {
        byte[] data = archive.getEntryBytes((byte)58, groupId, fileId);
        if(data == null)
            return null;
        else
            return new ModelData2(data);
    }

    /**
     * Cached bounds of the base vertices, valid only while boundsValid is true; invalidate clears
     * that flag.
     */
    private short minX;
    private short maxX;
    private short minY;
    private short maxY;
    private short minZ;
    private short maxZ;
    private boolean boundsValid = false;
    /**
     * Counts every stored vertex. baseVertexCount ends the prefix that faces refer to. Later
     * vertices are left out of computeBounds and computeNormals and are bounds-checked one by one
     * in warpToTerrain.
     */
    int vertexCount;
    int baseVertexCount;
    /**
     * Per-face alpha; when it is null, defaultFaceType stands for every face.
     */
    byte faceAlpha[];
    /**
     * Per-face index into the typed vertices, -1 for none.
     */
    byte faceLink[];
    /**
     * Type per typed vertex: 0 stores three vertex indices in the label arrays, 1 to 3 add the
     * extra and flag fields, and 2 also adds the tints.
     */
    byte vertexType[];
    private short vertexExtraA[];
    private short vertexExtraB[];
    private short vertexExtraC[];
    private byte vertexFlagA[];
    private byte vertexFlagB[];
    private byte vertexFlagC[];
    private byte vertexTintA[];
    private byte vertexTintB[];
    int faceLabel[];
    int vertexLabel[];
    int vertexLabelGroups[][];
    int faceLabelGroups[][];
    short baseScaleX;
    short baseScaleY;
    int faceCount;
    CameraManager vertexNormals[];
    TileProcessor faceNormals[];
    byte defaultFaceType;
    byte faceShade[];
    /**
     * Number of entries in vertexType and the label arrays.
     */
    int typedVertexCount;
    int vertexX[];
    int vertexY[];
    int vertexZ[];
    int faceVertexA[];
    int faceVertexB[];
    int faceVertexC[];
    byte faceType[];
    /**
     * Per typed vertex: three vertex indices for type 0, values copied without remapping for types
     * 1 to 3.
     */
    short labelVertexA[];
    short labelVertexB[];
    short labelVertexC[];
    /**
     * Bit sets naming the merged source models of each vertex and face; only the merging
     * constructor fills them.
     */
    short vertexSourceMask[];
    short faceSourceMask[];
    short faceColor[];
    short faceTexture[];
    /**
     * Epoch stamps shared by all instances: mergeWith marks matched vertices of this model in
     * visitStamps and those of the partner in partnerStamps.
     */
    private static int visitEpoch = 0;
    private static int visitStamps[] = new int[10000];
    private static int partnerStamps[] = new int[10000];
    /**
     * Fixed-point sine and cosine tables indexed by angle, taken from TriangleRasterizer.
     */
    private static int sinTable[] = TriangleRasterizer.sinTable;
    private static int cosTable[] = TriangleRasterizer.cosTable;
    /**
     * Per-vertex normals blended with touching models by mergeWith; null until a match is found.
     */
    CameraManager mergedNormals[];

}
