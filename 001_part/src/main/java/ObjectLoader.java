/**
 * Decodes a stream of opcode records into this object's indices, then loads, adjusts and caches a
 * sprite chosen by those indices; it also holds shared static state. readRecords reads
 * unsigned-byte opcodes until a zero byte and passes each one to readRecord, which sets
 * configIndex, selectedIndex or dirty. findOrLoadModel uses the configIndex left by the last
 * record both as the archive file it requests and as part of its cache key. The static helpers
 * clear shared fields, build and enqueue a TileMarker from spawn parameters, and fill many UI text
 * fields with German strings.
 */
final class ObjectLoader {

    /**
     * Set to true when readRecord handles opcode 3; no reader of this flag appears in this class.
     */
    boolean dirty = false;
    static int decodeCount;

    /**
     * Consumes records from src until a zero opcode byte, so the caller must supply a terminated
     * stream or reading runs past the data. baseX is passed through to each readRecord call
     * unchanged.
     */
    final void readRecords(PacketBuffer src, int baseX, byte tag) {
        boolean debugMode = client.debugFlag;
        try {
            do {
                // A zero byte (~opcode == -1) ends the list; any other value is decoded as one
                // record.
                int opcode = src.readUByte(-67);
                if (~opcode == -1)
                    break;
                readRecord(baseX, src, opcode, (byte) -106);
            } while (!debugMode);
            // The strings are reassigned only when tag differs from -21.
            if (tag != -21)
                loadLocalizedStrings(-3);
            // Counts completed decodes; it is not reached when a record throws.
            decodeCount++;
        } catch (RuntimeException ex) {
            // Rethrows with the method tag and arguments for diagnostics; src is shown only as
            // present or null, never dumped.
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.E(").append(src != null ? "{...}" : "null").append(',').append(baseX).append(',').append(tag).append(')').toString());
        }
    }

    /**
     * Applies one opcode when client.debugFlag is off: 1 reads an unsigned short into configIndex,
     * 2 reads a three-byte value into selectedIndex, 3 sets dirty without reading, 4 sets
     * configIndex to -1, and any other opcode changes nothing and reads no bytes. Opcodes 1 and 2
     * therefore advance src, while 3 and 4 do not.
     */
    private final void readRecord(int baseX, PacketBuffer src, int opcode, byte tag) {
        boolean debugMode = client.debugFlag;
        try {
            readStepCount++;
            block: {
                if (opcode != 1) {
                    if (opcode == 2) {
                        selectedIndex = src.readMedium(104);
                        if (!debugMode)
                            break block;

                    }
                    // ~opcode != -4 is the same test as opcode != 3, so only opcodes 3 and 4 get
                    // past this point.
                    if (~opcode != -4) {
                        if (opcode != 4)
                            break block;

                        configIndex = -1;
                        if (!debugMode)
                            break block;

                    }
                    dirty = true;
                    if (debugMode)
                        configIndex = src.readUShortAlt(-58);
                } else
                    configIndex = src.readUShortAlt(-58);
            }
            // readRecords always passes -106, which is below -69, so slotValues is left alone on
            // that path.
            if (tag < -69)
                return;
            slotValues = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.C(").append(baseX).append(',').append(src != null ? "{...}" : "null").append(',').append(opcode).append(',').append(tag).append(')').toString());
        }
    }

    /**
     * currentPanel and pixelBuffer are always cleared; slotValues and spriteCache are cleared too
     * only when tag is below -4, for example -5.
     */
    public static void reset(byte tag) {
        try {
            currentPanel = null;
            pixelBuffer = null;
            if (tag >= -4)
                return;
            slotValues = null;
            spriteCache = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.D(").append(tag).append(')').toString());
        }
    }

    /**
     * Copies the thirteen spawn parameters onto a new TileMarker, field by field as listed. The
     * marker is queued only when spawnMode is exactly 3177; for any other value it is built and
     * then dropped. spawnCount still grows in that case.
     */
    static final void queueSpawn(int spawnMode, int objectCategory, int spawnZoneA, int temporaryDuration, int totalDuration, int spawnZoneB, int spawnZoneC, int spawnZoneBaseNormal, int spawnZoneD, int spawnZoneNormalCase, int objectId, int spawnZoneScaleCase, int uid) {
        try {
            spawnCount++;
            TileMarker waitingObject = new TileMarker();
            waitingObject.tileOffset = spawnZoneD;
            waitingObject.rowOffset = spawnZoneC;
            waitingObject.viewX = spawnZoneScaleCase;
            waitingObject.localX = spawnZoneB;
            waitingObject.heightLevel = totalDuration;
            waitingObject.pendingCount = objectCategory;
            waitingObject.regionBase = spawnZoneA;
            waitingObject.planeIndex = spawnZoneBaseNormal;
            waitingObject.localY = uid;
            waitingObject.zoneLevel = spawnZoneNormalCase;
            waitingObject.regionLimit = temporaryDuration;
            waitingObject.lastIndex = objectId;
            if (spawnMode != 3177)
                return;
            // SpawnQueue.queue takes ownership of the marker, and nothing in this method keeps a
            // reference to it.
            SpawnQueue.queue.add(-107, waitingObject);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.F(").append(spawnMode).append(',').append(objectCategory).append(',').append(spawnZoneA).append(',').append(temporaryDuration).append(',').append(totalDuration).append(',').append(spawnZoneB).append(',').append(spawnZoneC).append(',').append(spawnZoneBaseNormal).append(',').append(spawnZoneD).append(',').append(spawnZoneNormalCase).append(',').append(objectId).append(',').append(spawnZoneScaleCase).append(',').append(uid).append(')').toString());
        }
    }

    /**
     * Assigns fixed German UI text to static fields across many classes, overwriting whatever they
     * held; depth 0 gives a single pass over all the assignments. stringLoadCount counts each pass
     * that reaches its increment.
     */
    static final void loadLocalizedStrings(int depth) {
        try {
            NpcTable.loadTexturesText = "Lade Texturen - ";
            RemoveNotice.removeMessage = "Bitte entferne ";
            ConnectionStatus.connectionMessage = "Verbindung abgebrochen.";
            FriendNotices.logoutMessage = " loggt sich aus.";
            UpdateConnector.connectingMessage = "Verbindung mit Update-Server...";
            MemoryStatus.loadStatus = "Speicher wird zugewiesen.";
            MenuText.defaultAction = "W\u00e4hl eine Option";
            ArchiveIndex.takeLabel = "Nehmen";
            KeyLabel.currentKey = "T";
            ChatGlow.prefix = "leuchten3:";
            SampleResampler.modeTag = "M";
            MovingEntity.friendListFullMessage = "Deine Freunde-Liste ist voll! Maximale Eintr\u00e4ge: Mitglieder 200/freie Spieler 100";
            CyanLabel.blueGreenLabel = "blaugr\u00fcn:";
            DialogText.okLabel = "Okay";
            WorldListLoader.loadingMessage = "Lade Liste der Welten";
            DropAction.dropLabel = "Fallen lassen";
            ShakeEffect.shakePrefix = "sch\u00fctteln:";
            SettingsStatus.modeTag = "M";
            FlashEffect.storagePrefix = "blinken3:";
            WhiteLabel.whitePrefix = "weiss:";
            RendererStatus.bannerText = "3D-Softwarebibliothek gestartet.";
            GreenLabel.greenPrefix = "gr\u00fcn:";
            ReconnectNotice.reconnectMessage = "Bitte warte - es wird versucht, die Verbindung wiederherzustellen.";
            SoundManager.purpleLabel = "lila:";
            Drawer.glowLabel = "leuchten2:";
            LoginNotice.loginMessage = " loggt sich ein.";
            MenuText.walkHereText = "Hierhin gehen";
            if (depth != 0)
                loadLocalizedStrings(112);
            LoadingScreen.loadingMessage = "RuneScape wird geladen - bitte warten...";
            GlowLabel.glowPrefix = "leuchten1:";
            MemoryReport.allocatedMemoryText = "Zugewiesener Speicher.";
            ModeLabel.modeName = "T";
            SoundManager.statusMessage = "Verbindung zum Update-Server hergestellt.";
            WaveEffect.waveLabel2 = "welle2:";
            TradeNotice.tradeMessage = "m\u00f6chte mit dir handeln.";
            UseAction.useLabel = "Benutzen";
            ConfigStatus.configLoadedText = "Konfig geladen.";
            RendererStartup.startupMessage = "Starte 3D-Softwarebibliothek.";
            FlashLabel.flashPrefix = "blinken1:";
            WaitNotice.loadingMessage = "Bitte warte...";
            SettingsStatus.statusMessage = "Standardinstellungen geladen";
            DialogText.texturesLoadedText = "Texturen geladen.";
            WordpackLoader.loadingMessage = "Lade Wordpack - ";
            ClipLeft.loadedMessage = "Liste der Welten geladen";
            WaveEffect.cancelLabel = "Abbrechen";
            Chat.waveLabel = "welle:";
            SoundEngine.engineStatus = "Musik-Engine vorbereitet.";
            FriendNotices.friendAlreadyMessage = " steht bereits auf deiner Freunde-Liste!";
            MenuText.scrollPrefix = "scrollen:";
            PacketBuffer.ignoreMessage = " steht bereits auf deiner Ignorieren-Liste!";
            FriendSelfNotice.selfFriendMessage = "Du kannst dich nicht auf deine eigene Freunde-Liste setzen!";
            client.IGNORE_FULL_MESSAGE = "Deine Ignorieren-Liste ist voll, du kannst nur 100 Spieler darauf eintragen.";
            FontLoader.loadFontsText = "Lade Schrifts\u00e4tze - ";
            TitleStatus.titleOpenedText = "Titelbild ge\u00f6ffnet.";
            FriendRemovalNotice.message = " zuerst von deiner Freunde-Liste!";
            ItemLabels.membersLabel = "Gegenstand f\u00fcr Mitglieder";
            IgnoreRemovalNotice.ignoreFirstMessage = " zuerst von deiner Ignorieren-Liste!";
            WorldStatus.message = "Spielwelt erstellt.";
            ItemLabels.spritesLabel = "Sprites geladen.";
            LoadingLabel.loadingMessage = "Lade...";
            IgnoreSelfNotice.ignoreSelfMessage = "Du kannst dich nicht auf deine eigene Ignorieren-Liste setzen!";
            LevelLabel.levelText = "Stufe: ";
            LoadingProgress.loadingText = "Ladevorgang - bitte warte.";
            UpdateListStatus.updateListStatus = "Update-Liste geladen.";
            WordpackStatus.loadStatus = "Wordpack geladen.";
            SpawnQueue.blinkLabel = "blinken2:";
            TitleLoader.loadingMessage = "Lade Titelbild - ";
            DiscardAction.discardLabel = "Ablegen";
            TitleStatus.skillText = "Fertigkeit: ";
            InterfaceStatus.statusText = "Benutzeroberfl\u00e4che geladen.";
            InputStatus.statusText = "Eingabeprozedur geladen.";
            StatLabels.colonText = ": ";
            stringLoadCount++;
            SpriteLoader.loadingMessage = "Lade Sprites - ";
            ConfigLoader.configLoadingMessage = "Lade Konfiguration - ";
            StatLabels.combatLevelText = "Kampfstufe: ";
            ExamineAction.examineLabel = "Untersuchen";
            client.RED_PREFIX = "rot:";
            PlayerLookup.errorPrefix = "Spieler kann nicht gefunden werden: ";
            ClipLeft.continueLabel = "Weiter";
            RemovalPrompt.removePrompt = "Bitte entferne ";
            MenuOptions.suffix = " weitere Optionen";
            CloseAction.closeLabel = "Schlie\u00dfen";
            SelectAction.selectLabel = "Ausw\u00e4hlen";
            InterfaceLoader.loadingPrefix = "Lade Benutzeroberfl\u00e4che - ";
            TitleLoader.loadedMessage = "Titelbild geladen.";
            FaceAction.faceLabel = "Hierhin drehen";
            FontStatus.fontsLoadedText = "Schrifts\u00e4tze geladen.";
            HiddenLabel.hiddenLabel = "Versteckt";
            YellowLabel.yellowLabel = "gelb:";
            DefaultsLoader.loadDefaultsText = "Lade Standardeinstellungen - ";
            AttackAction.attackLabel = "Angreifen";
            UpdateChecker.updateSearchText = "Suche nach Updates - ";
            SlideEffect.slideLabel = "gleiten:";
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.B(").append(depth).append(')').toString());
        }
    }

    /**
     * Returns the sprite for configIndex, rotated by 90 degrees modelIndex times and optionally
     * flipped vertically, first from Chat.cache and otherwise by loading and adjusting it. A null
     * result from SpriteDecoder.loadSprite is returned without being cached.
     */
    final IndexedSprite findOrLoadModel(int modelIndex, int slot, boolean flipped) {
        boolean debugMode = client.debugFlag;
        try {
            updateCount++;
            // The key is modelIndex << 16 | configIndex, plus bit 262144 (1 << 18) when flipped.
            // Java masks an int shift count to its low five bits, so the large constant shifts by
            // 16. For example, modelIndex 2, configIndex 5 and not flipped give 131072 | 5 =
            // 131077.
            IndexedSprite cached = (IndexedSprite) Chat.cache.get((byte) 60, modelIndex << -2092098960 | configIndex | (flipped ? 262144 : 0));
            // The result is unused, but when (-32 - slot) / 39 is zero, meaning slot from -70
            // through 6, the division throws ArithmeticException, which the catch below wraps.
            int unused = 84 % ((-32 - slot) / 39);
            if (cached != null)
                return cached;
            // Requests the archive file before decoding so the load below can find its data.
            ArchiveIndex.archive.request((byte) 31, configIndex);
            IndexedSprite model = SpriteDecoder.loadSprite(-85, 0, ArchiveIndex.archive, configIndex);
            if (model != null) {
                // The palette is shifted before the base size is recorded and before any flip or
                // rotation, so every cached variant starts from the same adjusted colours.
                model.shiftPalette(UiParams.uiParamA, FriendParams.friendsParamB, LoginNotice.mapCount);
                // The unrotated width and height are saved here because rotate90 may change width
                // and height.
                model.baseWidth = model.width;
                model.baseHeight = model.height;
                if (flipped)
                    model.flipVertical();
                int x = 0;
                boolean initialized;
                if (debugMode)
                    initialized = false;
                else
                    initialized = true;
                // With debugFlag off this loop rotates exactly modelIndex times before caching;
                // for example, modelIndex 3 gives three quarter turns, and zero or a negative
                // value gives none. The check ~x <= ~modelIndex means x >= modelIndex.
                while (true) {
                    if (initialized) {
                        if (~x <= ~modelIndex) {
                            // Stores the sprite under the same key computed for the lookup, so a
                            // later call with the same modelIndex, configIndex and flipped gets
                            // this sprite back.
                            Chat.cache.put(modelIndex << -1175775696 | configIndex | (flipped ? 262144 : 0), -109, model);
                            return model;
                        }
                        initialized = false;
                        continue;
                    }
                    model.rotate90();
                    x++;
                    initialized = true;
                }
            }
            return model;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("u.A(").append(modelIndex).append(',').append(slot).append(',').append(flipped).append(')').toString());
        }
    }

    public ObjectLoader() {}

    static int readStepCount;
    int selectedIndex;
    int configIndex;
    /**
     * Shared buffer, pre-sized to 8 entries, that reset sets to null.
     */
    static int[] pixelBuffer = new int[8];
    static int stringLoadCount;
    static SpriteStore spriteCache;
    static int updateCount;
    static InterfaceDefinition currentPanel;
    /**
     * Shared array of 5 values that is nulled by reset when tag is below -4, and by readRecord
     * when tag is at least -69.
     */
    static int[] slotValues = new int[5];
    static int spawnCount;
    static int pendingCount;
    static int tickCounter;
    static int packetCounter;
    static int frameCounter = 0;
}
