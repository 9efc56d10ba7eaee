import com.brisavik.bot.hooks.Stream;

import java.math.BigInteger;

class PacketBuffer extends ChainNode implements Stream {

    static int encryptCalls;
    static int decryptCalls;
    static int readVarIntCalls;
    static int writeVarIntCalls;
    static String ignoreMessage = " is already on your ignore list.";
    static CacheEntry cachedEntry = null;
    static Handle cachedHandle = null;
    static int resetFlag;
    int position;
    byte[] data;
    static int readUShortCalls;
    static int readMediumCalls;
    static int readIntCalls;
    static int writeNegByteCalls;
    static int readLongCalls;
    static int readStringCalls;
    static int writeChecksumCalls;
    static int writeLongSplitCalls;
    static int lastPadding = 0;
    static int readUByteACalls;
    static int readIntLECalls;
    static int writeStringCalls;
    static int writeByteNegCalls;
    static int readBigSmartCalls;
    static int readSmallShortCalls;
    static int readByteComplementCalls;
    static int writeByteOffsetCalls;
    static int writeSmartPosCalls;
    static int writeSmartCalls;
    static int readUByteNegCalls;
    static int writeShortCalls;
    static int readByteCalls;
    static int readIntMixedCalls;
    static int writeShortPairCalls;
    static int writeIntBackwardCalls;
    static int readIntAltCalls;
    static int readMediumAltCalls;
    static int writeShortPairAltCalls;
    static int readUShortAltCalls;
    static int writeByteCalls;
    static int writeLongBytesCalls;
    static int readOptStringCalls;
    static int writeByteAtCalls;
    static int readNegUByteCalls;
    static int writeLongCalls;
    static int readShortECalls;
    static int writeIntAltCalls;
    static int readSignedByteCalls;
    static int readSmartOffsetCalls;
    static int writeShortOffsetCalls;
    static int wrapCalls;
    static int verifyChecksumCalls;
    static int loadStringsCalls;
    static int readVersionedStringCalls;
    static int writeIntCheckedCalls;
    static int readShortSumCalls;
    static int readBytesNegCalls;
    static int readSmartCalls;
    static int readShortOffsetCalls;
    static int readUByteBCalls;
    static int readBytesCalls;
    static int updateStateCalls;
    static int readShortCalls;
    static int readLongBitsCalls;
    static int writeBytesCalls;
    static int writeMediumCalls;
    static int writeIntCalls;
    static int encryptRsaCalls;
    static int initCounter = 0;

    // One byte below 128, otherwise two bytes offset by 32768
    final int readSmart(boolean b) {
        try {
            readSmartCalls++;
            if (b) return 37;
            if (~(0xff & data[position]) <= -129) return readUShortAlt(-101) - 32768;
            return readUByte(-93);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.SB(" + b + ')');
        }
    }

    final int readUShort(int b) {
        try {
            readUShortCalls++;
            if (b > -98) return 69;
            position += 2;
            return (0xff & data[position - 1 + -1] - 128) + (0xff00 & data[position - 1] << -685818552);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.S(" + b + ')');
        }
    }

    final int readNegUByte(int i) {
        try {
            if (i >= -68) resetFlag = -22;
            readNegUByteCalls++;
            return -data[position++] & 0xff;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.LA(" + i + ')');
        }
    }

    final int readMedium(int i) {
        try {
            position += 3;
            readMediumCalls++;
            int guard = 7 % ((47 - i) / 34);
            return (0xff0000 & data[-3 + position] << 1623202736) - -(0xff00 & data[-2 + position] << 638757224) + (0xff & data[-1 + position]);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.VA(" + i + ')');
        }
    }

    final String readOptionalString(byte b) {
        try {
            if (b != -1) return null;
            readOptStringCalls++;
            if (~data[position] == -1) {
                position++;
                return null;
            }
            return readString((byte) 126);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.M(" + b + ')');
        }
    }

    // XTEA over every whole 8-byte block written so far, in place
    final void decryptXtea(int[] key, byte b) {
        boolean debugFlag = client.debugFlag;
        try {
            if (b <= 101) writeByteOffset(15, 92);
            decryptCalls++;
            int blocks = position / 8;
            position = 0;
            int block = 0;
            int outerFlag;
            if (debugFlag) outerFlag = 0;
            else outerFlag = 1;
            int innerFlag;
            int rounds;
            for (/**/; outerFlag == 0 || block < blocks; block++, outerFlag = 1) {
                int v0 = readInt((byte) 105);
                int v1 = readInt((byte) 94);
                int sum = 0;
                int delta = -1640531527;
                rounds = 32;
                if (debugFlag) innerFlag = 0;
                else innerFlag = 1;
                for (/**/; innerFlag == 0 || rounds-- > 0; innerFlag = 1) {
                    v0 += (v1 << -785830524 ^ v1 >>> -2034515963) + v1 ^ sum + key[sum & 0x3];
                    sum += delta;
                    v1 += (v0 >>> 1609379717 ^ v0 << -877104348) + v0 ^ sum + key[0x3 & sum >>> 501338699];
                }
                position -= 8;
                writeIntBE((byte) -38, v0);
                writeIntBE((byte) -38, v1);
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.AB(" + (key != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    final int readMediumAlt(int i) {
        try {
            if (i != 31719) return -23;
            position += 3;
            readMediumAltCalls++;
            return (0xff0000 & data[-1 + position] << 1731544912) + (0xff00 & data[-2 + position] << 2008044456) + (0xff & data[-3 + position]);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.EA(" + i + ')');
        }
    }

    final void writeNegByte(int i, boolean flag) {
        try {
            writeNegByteCalls++;
            data[position++] = (byte) (-i);
            if (flag) return;
            readString((byte) 12);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.TB(" + i + ',' + flag + ')');
        }
    }

    final void writeIntChecked(int i, int i1) {
        try {
            writeIntCheckedCalls++;
            data[position++] = (byte) i1;
            data[position++] = (byte) (i1 >> -1058897976);
            data[position++] = (byte) (i1 >> 775179888);
            data[position++] = (byte) (i1 >> 382372984);
            if (i == -1234590152) return;
            writeIntBE((byte) 11, 34);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.GA(" + i + ',' + i1 + ')');
        }
    }

    final int readShortSum(boolean bool) {
        try {
            if (bool) return 86;
            readShortSumCalls++;
            position += 2;
            int val = (0xff00 & data[-1 + position] << 388944616) + (0xff & data[-2 + position] - 128);
            if (val > 32767) val -= 65536;
            return val;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.CC(" + bool + ')');
        }
    }

    final void writeLongSplit(long l, int i) {
        try {
            writeInt((int) (l >> -519292832), i - 7736);
            writeInt((int) l, i - 7736);
            writeLongSplitCalls++;
            if (i == -1961) return;
            data = null;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.V(" + l + ',' + i + ')');
        }
    }

    final long readLong(byte b) {
        try {
            readLongCalls++;
            long l = 0xffffffffL & readInt((byte) 93);
            long low = readInt((byte) 99) & 0xffffffffL;
            if (b <= 125) writeShort(-33, 14);
            return (l << 412624096) + low;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.KA(" + b + ')');
        }
    }

    final void writeIntBackward(int i, int length) {
        try {
            writeIntBackwardCalls++;
            data[-4 + (position - length)] = (byte) (length >> 1010527640);
            int guard = -100 / ((35 - i) / 59);
            data[-3 + (-length + position)] = (byte) (length >> 1864357520);
            data[-2 + (position - length)] = (byte) (length >> -1109623192);
            data[-length + (-1 + position)] = (byte) length;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.U(" + i + ',' + length + ')');
        }
    }

    final void writeLongBytes(byte b, int i, long l) {
        boolean debugFlag = client.debugFlag;
        try {
            i--;
            writeLongBytesCalls++;
            if (~i > -1 || ~i < -8) throw new IllegalArgumentException();
            int guard = -84 % ((b - 32) / 53);
            int shift = 8 * i;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || ~shift <= -1; loopFlag = 1) {
                data[position++] = (byte) (int) (l >> shift);
                shift -= 8;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.WB(" + b + ',' + i + ',' + l + ')');
        }
    }

    final int readUByteA(byte b) {
        try {
            readUByteACalls++;
            if (b != 21) writeByteAt(-97, -22);
            return 0xff & data[position++] - 128;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.W(" + b + ')');
        }
    }

    final void writeByteComplement(int i, int value) {
        try {
            writeByteNegCalls++;
            if (i <= -29) data[position++] = (byte) (-value + 128);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.AA(" + i + ',' + value + ')');
        }
    }

    final int writeChecksum(int start, byte b) {
        try {
            writeChecksumCalls++;
            int crc = Checks.checksum((byte) 118, data, position, start);
            if (b > -92) data = null;
            writeIntBE((byte) -38, crc);
            return crc;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.VB(" + start + ',' + b + ')');
        }
    }

    final int readSmallShort(byte b) {
        try {
            if (b < 36) writeString(null, (byte) 52);
            readSmallShortCalls++;
            position += 2;
            int i = ((0xff & data[-2 + position]) << -1316154040) + (0xff & data[-1 + position] - 128);
            if (~i < -32768) i -= 65536;
            return i;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.UA(" + b + ')');
        }
    }

    final byte readSignedByte(boolean bool) {
        try {
            readSignedByteCalls++;
            if (bool) lastPadding = -8;
            return (byte) (data[position++] + -128);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.HB(" + bool + ')');
        }
    }

    // Replaces the buffer contents with their RSA form, prefixed by its length
    final void encryptRsa(BigInteger exponent, byte b, BigInteger modulus) {
        try {
            encryptRsaCalls++;
            if (b != 125) return;
            int length = position;
            byte[] plain = new byte[length];
            position = 0;
            readBytes(length, plain, b ^ 0xfffffff6, 0);
            byte[] encrypted = new BigInteger(plain).modPow(exponent, modulus).toByteArray();
            position = 0;
            writeByte(encrypted.length, (byte) 124);
            writeBytes(encrypted, encrypted.length, 21015, 0);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.UB(" + (exponent != null ? "{...}" : "null") + ',' + b + ',' + (modulus != null ? "{...}" : "null") + ')');
        }
    }

    final int readShortOffset(byte b) {
        try {
            if (b >= -9) ignoreMessage = null;
            position += 2;
            readShortOffsetCalls++;
            return (0xff & -128 + data[-1 + position]) + ((0xff & data[-2 + position]) << 1107534024);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.CB(" + b + ')');
        }
    }

    final String readString(byte b) {
        try {
            int start = position;
            readStringCalls++;
            int guard = -102 % ((13 - b) / 58);
            do {
                if (~data[position++] == -1)
                    return TerrainRenderer.decodeString(data, start, false, -start + (-1 + position));
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.BB(" + b + ')');
        }
    }

    static final void loadStrings(int i) {
        try {
            KeySuffix.currentKey = "K";
            DefaultsText.statusMessage = "Param\u00e8tres par d\u00e9faut charg\u00e9s";
            FlashText.flashPrefix = "clignotant1:";
            ClipChecker.okLabel = "OK";
            DefaultsLoader.loadingText = "Chargement des param\u00e8tres par d\u00e9faut - ";
            FontLoader.loadingText = "Chargement des polices - ";
            NpcTable.loadTexturesText = "Chargement des textures - ";
            LevelText.levelPrefix = "niveau ";
            UpdateChecker.checkingText = "V\u00e9rification des mises \u00e0 jour - ";
            client.RED_PREFIX = "rouge:";
            SelectText.selectLabel = "S\u00e9lectionner";
            DefaultsText.modeTag = "M";
            TitleScreenText.loadedMessage = "\u00c9cran-titre charg\u00e9";
            Chat.wavePrefix = "ondulation:";
            FaceOption.faceLabel = "Regarder dans cette direction";
            IgnoreText.ignoreSelfMessage = "Vous ne pouvez pas ajouter votre nom \u00e0 votre liste noire.";
            ColourLabels.yellowLabel = "jaune:";
            RemovePrompt.removeMessage = "Veuillez commencer par supprimer ";
            ContinueText.continueLabel = "Continuer";
            MenuText.walkHereText = "Atteindre";
            ConnectionText.connectionMessage = "Connexion perdue.";
            Glow3Text.prefix = "brillant3:";
            MemoryText.allocatedText = "M\u00e9moire attribu\u00e9e";
            GreenText.greenPrefix = "vert:";
            UpdateList.updateListStatus = "Liste des mises \u00e0 jour charg\u00e9e";
            UpdateServerText.connectingMessage = "Connexion au serveur de mise \u00e0 jour en cours";
            ClipChecker.texturesLoadedText = "Textures charg\u00e9es";
            LoadingScreen.loadingMessage = "Chargement de RuneScape en cours - veuillez patienter...";
            RendererStartup.startupMessage = "D\u00e9marrage de la librairie 3D";
            MenuOptions.slidePrefix = "glissement:";
            OptionsText.suffix = " autres options";
            RendererStatus.bannerText = "Librairie 3D d\u00e9marr\u00e9e";
            FriendMessages.friendAlreadyMessage = " est d\u00e9j\u00e0 dans votre liste d'amis.";
            SpriteLoader.loadingMessage = "Chargement des sprites - ";
            Entity.friendListFullMessage = "Votre liste d'amis est pleine (100 noms maximum pour la version gratuite et 200 pour les abonn\u00e9s).";
            HiddenText.hiddenLabel = "Cach\u00e9";
            GameState.removePrompt = "Veuillez commencer par supprimer ";
            FriendMessages.logoutMessage = " s'est d\u00e9connect\u00e9.";
            ignoreMessage = " est d\u00e9j\u00e0 dans votre liste noire.";
            loadStringsCalls++;
            TitleScreenText.loadingMessage = "Chargement de l'\u00e9cran-titre - ";
            ModeText.modeTag = "M";
            LoadingNotice.pleaseWaitText = "Chargement en cours. Veuillez patienter.";
            FontStatus.fontsLoadedText = "Polices charg\u00e9es";
            Glow2Text.prefix = "brillant2:";
            SkillLabel.skillPrefix = "comp\u00e9tence ";
            SoundEngine.engineStatus = "Moteur son pr\u00e9par\u00e9";
            ServerList.loadingMessage = "Chargement de la liste des serveurs";
            SkillLabel.titleOpenedText = "\u00c9cran-titre ouvert";
            Flash2Text.prefix = "clignotant2:";
            Glow1Text.glowPrefix = "brillant1:";
            UseText.useLabel = "Utiliser";
            InterfaceDrawer.spritesLabel = "Sprites charg\u00e9s";
            InterfaceDrawer.membersLabel = "Objet d'abonn\u00e9s";
            WaveEffect.cancelLabel = "Annuler";
            BitOps.examineLabel = "Examiner";
            LoadingText.loadingMessage = "Chargement en cours...";
            InputManager.statusText = "Gestionnaire de saisie charg\u00e9";
            RankText.rankPrefix = "classement ";
            DropText.dropLabel = "Poser";
            ErrorText.errorPrefix = "Impossible de trouver ";
            OverlayText.wave2Prefix = "ondulation2:";
            TextModule.loadingMessage = "Chargement du module texte - ";
            TradeText.tradeMessage = "voudrait faire un \u00e9change avec vous.";
            FriendListSuffix.message = " de votre liste d'amis.";
            SelfFriendText.selfFriendMessage = "Vous ne pouvez pas ajouter votre nom \u00e0 votre liste d'amis.";
            TakeText.takeLabel = "Prendre";
            CyanText.cyanPrefix = "cyan:";
            ModeName.modeName = "K";
            RankText.spaceText = " ";
            AttackText.attackLabel = "Attaquer";
            ShakeText.shakePrefix = "tremblement:";
            MenuText.defaultAction = "Choisir une option";
            Flash3Text.storagePrefix = "clignotant3:";
            CameraControl.reconnectMessage = "Veuillez patienter - tentative de r\u00e9tablissement.";
            CloseText.closeLabel = "Fermer";
            WaitText.loadingMessage = "Veuillez patienter...";
            UpdateServerStatus.purpleLabel = "violet:";
            ConfigLoader.configLoadingMessage = "Chargement des fichiers config - ";
            DiscardText.discardLabel = "Jeter";
            UpdateServerStatus.statusMessage = "Connect\u00e9 au serveur de mise \u00e0 jour";
            MemoryStatus.loadStatus = "M\u00e9moire en cours d'attribution";
            TerrainRenderer.statusText = "Interfaces charg\u00e9es";
            client.IGNORE_FULL_MESSAGE = "Votre liste noire est pleine (100 noms maximum).";
            WhiteText.whitePrefix = "blanc:";
            ConfigStatus.loadedMessage = "Fichiers config charg\u00e9s";
            IgnoreListText.removedSuffix = " de votre liste noire.";
            InterfaceLoader.loadingPrefix = "Chargement des interfaces - ";
            ContinueText.loadedMessage = "Liste des serveurs charg\u00e9e";
            WorldStatus.message = "Monde de jeu cr\u00e9\u00e9";
            MenuText.scrollPrefix = "d\u00e9roulement:";
            int guard = -67 / ((i - 9) / 50);
            TextModuleStatus.loadStatus = "Module texte charg\u00e9";
            LoginNotice.loginMessage = " s'est connect\u00e9.";
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.AC(" + i + ')');
        }
    }

    final boolean verifyChecksum(byte b) {
        try {
            if (b > -23) position = -121;
            position -= 4;
            int expected = Checks.checksum((byte) 66, data, position, 0);
            verifyChecksumCalls++;
            if (readInt((byte) 111) == expected) return true;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.DC(" + b + ')');
        }
    }

    final int readBigSmart(byte b) {
        boolean debugFlag = client.debugFlag;
        try {
            readBigSmartCalls++;
            if (b != -69) ignoreMessage = null;
            int value = readSmart(false);
            int total = 0;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || value == 32767; loopFlag = 1) {
                total += 32767;
                value = readSmart(false);
            }
            return total + value;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.LB(" + b + ')');
        }
    }

    final void readBytes(int length, byte[] buf, int check, int offset) {
        boolean debugFlag = client.debugFlag;
        try {
            readBytesCalls++;
            int index = offset;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || offset + length > index; loopFlag = 1) {
                buf[index] = data[position++];
                index++;
            }
            int guard = 25 % ((33 - check) / 46);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.EB(" + length + ',' + (buf != null ? "{...}" : "null") + ',' + check + ',' + offset + ')');
        }
    }

    // Inverse XTEA over the blocks between start and end, keeping the position
    final void encryptXtea(int end, int start, int firstBlock, int[] key) {
        boolean debugFlag = client.debugFlag;
        try {
            encryptCalls++;
            int savedPosition = position;
            position = start;
            int blocks = (-start + end) / 8;
            int block = firstBlock;
            int outerFlag;
            if (debugFlag) outerFlag = 0;
            else outerFlag = 1;
            int innerFlag;
            for (/**/; outerFlag == 0 || block < blocks; block++, outerFlag = 1) {
                int v0 = readInt((byte) 110);
                int sum = -957401312;
                int v1 = readInt((byte) 94);
                int rounds = 32;
                int delta = -1640531527;
                if (debugFlag) innerFlag = 0;
                else innerFlag = 1;
                for (/**/; innerFlag == 0 || rounds-- > 0; innerFlag = 1) {
                    v1 -= (v0 << 634130084 ^ v0 >>> -1516626107) + v0 ^ sum - -key[0x3 & sum >>> -1424794165];
                    sum -= delta;
                    v0 -= (v1 << 1270916804 ^ v1 >>> -1120780219) - -v1 ^ key[0x3 & sum] + sum;
                }
                position -= 8;
                writeIntBE((byte) -38, v0);
                writeIntBE((byte) -38, v1);
            }
            position = savedPosition;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.SA(" + end + ',' + start + ',' + firstBlock + ',' + (key != null ? "{...}" : "null") + ')');
        }
    }

    final int readSignedShort(int i) {
        try {
            position += 2;
            int value = ((0xff & data[position - 2]) << -1161510168) - -(data[-1 + position] & 0xff);
            readShortCalls++;
            if (i >= -88) readMedium(104);
            if (value > 32767) value -= 65536;
            return value;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.PA(" + i + ')');
        }
    }

    final void writeByte(int i, byte b) {
        try {
            int guard = 103 % ((b - 57) / 47);
            data[position++] = (byte) i;
            writeByteCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.IA(" + i + ',' + b + ')');
        }
    }

    public static void resetStatics(byte b) {
        try {
            ignoreMessage = null;
            cachedHandle = null;
            if (b < 28) return;
            cachedEntry = null;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.RA(" + b + ')');
        }
    }

    // Wraps an exception, or appends the call context to an already wrapped one
    static final ClipChecker wrapException(Throwable throwable, String string) {
        try {
            wrapCalls++;
            ClipChecker wrapped;
            if (!(throwable instanceof ClipChecker)) {
                wrapped = new ClipChecker(throwable, string);
            } else {
                wrapped = (ClipChecker) throwable;
                wrapped.details = wrapped.details + ' ' + string;
            }
            return wrapped;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
    }

    final void writeBytes(byte[] src, int length, int i, int offset) {
        boolean debugFlag = client.debugFlag;
        try {
            if (i != 21015) readSmart(true);
            writeBytesCalls++;
            int index = offset;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || offset + length > index; loopFlag = 1) {
                data[position++] = src[index];
                index++;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.P(" + (src != null ? "{...}" : "null") + ',' + length + ',' + i + ',' + offset + ')');
        }
    }

    final void writeShort(int value, int i) {
        try {
            writeShortPairCalls++;
            if (i != 4334) writeShortOffset(-74, -17);
            data[position++] = (byte) (value >> -95476312);
            data[position++] = (byte) value;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.WA(" + value + ',' + i + ')');
        }
    }

    final void writeLong(long l, byte b) {
        try {
            data[position++] = (byte) (int) (l >> 1871177592);
            data[position++] = (byte) (int) (l >> 1851234672);
            data[position++] = (byte) (int) (l >> 133032936);
            data[position++] = (byte) (int) (l >> -1615636960);
            data[position++] = (byte) (int) (l >> 1601928216);
            data[position++] = (byte) (int) (l >> -318279088);
            writeLongCalls++;
            data[position++] = (byte) (int) (l >> 1433507528);
            int guard = -54 / ((-24 - b) / 45);
            data[position++] = (byte) (int) l;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.FB(" + l + ',' + b + ')');
        }
    }

    final void writeInt(int i, int check) {
        try {
            data[position++] = (byte) (i >> -13920176);
            data[position++] = (byte) (i >> -1234590152);
            data[position++] = (byte) i;
            data[position++] = (byte) (i >> -1624529368);
            writeIntCalls++;
            if (check == -9697) return;
            writeString(null, (byte) -10);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.R(" + i + ',' + check + ')');
        }
    }

    final void writeIntAlt(byte b, int i) {
        try {
            data[position++] = (byte) (i >> 642659304);
            writeIntAltCalls++;
            if (b != -103) readSmartOffset((byte) -23);
            data[position++] = (byte) i;
            data[position++] = (byte) (i >> 1707292216);
            data[position++] = (byte) (i >> 1955508912);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.O(" + b + ',' + i + ')');
        }
    }

    final int readInt(int b) {
        try {
            if (b <= 89) readByte(39);
            readIntCalls++;
            position += 4;
            return (0xff & data[-1 + position]) + ((data[-3 + position] & 0xff) << 1793602480) + ((data[-4 + position] & 0xff) << 1824195096) + ((data[-2 + position] & 0xff) << -2136068440);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.L(" + b + ')');
        }
    }

    final int readIntAlt(int b) {
        try {
            if (b != -59) return -112;
            position += 4;
            readIntAltCalls++;
            return (0xff & data[-2 + position]) + (((0xff & data[position - 3]) << -314356136) - (-(0xff0000 & data[position - 4] << 813175568) + -(0xff00 & data[position - 1] << -1268476056)));
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.BA(" + b + ')');
        }
    }

    final byte readByte(int i) {
        try {
            if (i != 16711680) return (byte) 64;
            readByteCalls++;
            return data[position++];
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.TA(" + i + ')');
        }
    }

    final void writeShortPair(int i, int value) {
        try {
            data[position++] = (byte) value;
            if (i <= 37) return;
            writeShortPairAltCalls++;
            data[position++] = (byte) (value >> -937826712);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.CA(" + i + ',' + value + ')');
        }
    }

    final void writeShortOffset(int i, int value) {
        try {
            writeShortOffsetCalls++;
            data[position++] = (byte) (value >> 893519304);
            data[position++] = (byte) (value + i);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.PB(" + i + ',' + value + ')');
        }
    }

    final void writeString(String string, byte b) {
        try {
            writeStringCalls++;
            int nulIndex = string.indexOf('\u0000');
            if (~nulIndex <= -1) throw new IllegalArgumentException("NUL character at " + nulIndex + " - cannot pjstr");
            position += Chat.encodeString(121, data, string.length(), position, string, 0);
            data[position++] = (byte) 0;
            if (b >= 103) return;
            position = -45;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.NB(" + (string != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    final void writeByteOffset(int i, int value) {
        try {
            writeByteOffsetCalls++;
            if (i != 14819) position = 21;
            data[position++] = (byte) (value + 128);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.Q(" + i + ',' + value + ')');
        }
    }

    final void writeSmart(byte b, int i) {
        try {
            writeSmartCalls++;
            data[position++] = (byte) (128 + i);
            data[position++] = (byte) (i >> -319256952);
            if (b == -29) return;
            ignoreMessage = null;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.N(" + b + ',' + i + ')');
        }
    }

    final byte readByteComplement(boolean flag) {
        try {
            readByteComplementCalls++;
            if (flag) readVersionedString(-52);
            return (byte) (128 - data[position++]);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.RB(" + flag + ')');
        }
    }

    final int readUByteNeg(int i) {
        try {
            if (~i > -109) readLongN(-18, -78);
            readUByteNegCalls++;
            return (128 - data[position++] & 0xff);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.DB(" + i + ')');
        }
    }

    final void writeByteAt(int check, int length) {
        try {
            data[-1 + position - length] = (byte) length;
            int guard = 45 % ((-17 - check) / 44);
            writeByteAtCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.DA(" + check + ',' + length + ')');
        }
    }

    static final void updateState(int i, long currentTime) {
        boolean debugFlag = client.debugFlag;
        try {
            updateStateCalls++;
            camera: {
                if (GameState.stateCode == 1 || GameState.stateCode == 5) {
                    CameraControl.updateCamera(i - 11167, currentTime);
                    if (!debugFlag) break camera;
                }
                if (GameState.stateCode == 2) {
                    SceneCamera.updateCamera(56);
                    if (debugFlag) TerrainRenderer.updateCamera(23898);
                } else {
                    TerrainRenderer.updateCamera(23898);
                }
            }
            if (!MenuState.menuOpen) {
                ItemStack.lastIndex = 1;
                ModelFaces.names[0] = WaveEffect.cancelLabel;
                SampleResampler.shortBuffer[0] = 1001;
                markers: {
                    if (SelectionState.mode != 0) {
                        FriendMessages.spareFlag = CounterHolder.staticCounter;
                        MarkerState.resetMarker = SidebarState.markerValue;
                        if (!debugFlag) break markers;
                    }
                    if (FlagState.flag == 0) {
                        MarkerState.resetMarker = MarkerDefaults.markerDefault;
                        FriendMessages.spareFlag = FlagDefaults.flagDefault;
                        if (debugFlag) {
                            MarkerState.resetMarker = MarkerAlt.markerAlt;
                            FriendMessages.spareFlag = FlushState.flushIndex;
                        }
                    } else {
                        MarkerState.resetMarker = MarkerAlt.markerAlt;
                        FriendMessages.spareFlag = FlushState.flushIndex;
                    }
                }
                MenuTargets.optionTargets[0] = "";
                SampleStore.sampleBuffer[0] = TextModuleStatus.currentIndex;
            }
            if (PendingState.pendingFlag != -1) EntryProcessor.processEntry((byte) -127, PendingState.pendingFlag);
            if (i != 11056) lastPadding = 124;
            int index = 0;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || index < Cursor.cursor; index++, loopFlag = 1) {
                if (DirtyFlags.flags[index]) RedrawFlags.redrawFlags[index] = true;
                UpdateList.visitedFlags[index] = DirtyFlags.flags[index];
                DirtyFlags.flags[index] = false;
            }
            StateHolder.pendingState = ModeHolder.mode;
            SelectionIndex.lastIndex = -1;
            SelectionCode.lastCode = -1;
            PanelHolder.currentPanel = null;
            OverlayText.pendingMessage = null;
            if (~PendingState.pendingFlag != 0) {
                Cursor.cursor = 0;
                RedrawFlags.reset(19160);
            }
            Raster.reset();
            EntrySwapper.swapEntries(-97);
            messages: {
                if (!MenuState.menuOpen) {
                    if (OverlayText.pendingMessage != null) {
                        NodeList2.drawMessage((byte) -75, SelectionState.selectedX, SelectionRow.selectedY, OverlayText.pendingMessage);
                        if (!debugFlag) break messages;
                    }
                    if (~SelectionCode.lastCode == 0) break messages;
                    NodeList2.drawMessage((byte) -75, SelectionIndex.lastIndex, SelectionCode.lastCode, null);
                    if (!debugFlag) break messages;
                }
                if (FriendListSuffix.enabled2) {
                    InterfaceDrawer.drawInterface(i - 10977);
                    if (debugFlag) DefaultDrawer.drawDefault(2);
                } else DefaultDrawer.drawDefault(2);
            }
            int hoverIndex = -1;
            if (!MenuState.menuOpen) hoverIndex = LevelText.peekStack((byte) -2);
            if (hoverIndex == -1) hoverIndex = ColourLabels.defaultValue;
            HoverState.updateHover(hoverIndex, -11056 + i);
            if (~ViewportState.redrawState == -2) ViewportState.redrawState = 2;
            if (~SidebarState.redrawState == -2) SidebarState.redrawState = 2;
            if (~RemovePrompt.unusedIndex == -4) {
                int rect = 0;
                int rectFlag;
                if (debugFlag) rectFlag = 0;
                else rectFlag = 1;
                for (/**/; rectFlag == 0 || Cursor.cursor > rect; rect++, rectFlag = 1) {
                    if (UpdateList.visitedFlags[rect]) Raster.drawRectAlpha(AreaX.positions[rect], AreaY.positions[rect], AreaWidth.sizes[rect], MemoryStatus.heights[rect], 16711935, 128);
                    else if (RedrawFlags.redrawFlags[rect]) {
                        Raster.drawRectAlpha(AreaX.positions[rect], AreaY.positions[rect], AreaWidth.sizes[rect], MemoryStatus.heights[rect], 16711680, 128);
                        if (debugFlag) Raster.drawRectAlpha(AreaX.positions[rect], AreaY.positions[rect], AreaWidth.sizes[rect], MemoryStatus.heights[rect], 16711935, 128);
                    }
                }
            }
            SceneRenderer7.renderObjects(((MovingEntity) AppHost.localPlayer).worldY, ((MovingEntity) AppHost.localPlayer).worldX, 0, FrameDelay.delay, SpareCounter.spareCount);
            FrameDelay.delay = 0;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.QA(" + i + ',' + currentTime + ')');
        }
    }

    final int readUShortAlt(int i) {
        try {
            readUShortAltCalls++;
            position += 2;
            if (i >= -36) writeShort(-94, -47);
            return (data[-1 + position] & 0xff) + (data[-2 + position] << 1128618312 & 0xff00);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.OB(" + i + ')');
        }
    }

    final void writeMedium(byte b, int i) {
        try {
            data[position++] = (byte) (i >> 1164064336);
            data[position++] = (byte) (i >> -2078175864);
            data[position++] = (byte) i;
            if (b < 123) return;
            writeMediumCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.HA(" + b + ',' + i + ')');
        }
    }

    final int readUByte(int i) {
        try {
            readUByteBCalls++;
            if (i >= -48) return -124;
            return 0xff & data[position++];
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.GB(" + i + ')');
        }
    }

    final void readBytesNeg(int i, byte[] buf, int length, int offset) {
        boolean debugFlag = client.debugFlag;
        try {
            if (i != -16756) wrapException(null, null);
            int index = offset;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || ~(offset + length) < ~index; loopFlag = 1) {
                buf[index] = (byte) (data[position++] + -128);
                index++;
            }
            readBytesNegCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.JA(" + i + ',' + (buf != null ? "{...}" : "null") + ',' + length + ',' + offset + ')');
        }
    }

    // Seven bits per byte, high bit set on all but the last byte
    final int readVarInt(int i) {
        boolean debugFlag = client.debugFlag;
        try {
            if (i != -3) lastPadding = -97;
            int result = 0;
            byte b = data[position++];
            readVarIntCalls++;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || ~b > -1; loopFlag = 1) {
                result = (0x7f & b | result) << 1306399751;
                b = data[position++];
            }
            return result | b;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.JB(" + i + ')');
        }
    }

    final void writeSmartPos(int i, int check) {
        try {
            writeSmartPosCalls++;
            if (~i <= -1 && ~i > -129) writeByte(i, (byte) -75);
            else {
                if (~i <= -1 && ~i > -32769) writeShort(32768 + i, check ^ 0x90ee);
                else if (check == 32768) throw new IllegalArgumentException();
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.MA(" + i + ',' + check + ')');
        }
    }

    final int readSmartOffset(byte b) {
        try {
            readSmartOffsetCalls++;
            int peek = 0xff & data[position];
            if (b != 69) readShortE(-53);
            if (peek >= 128) return -49152 + readUShortAlt(b ^ 0xffffffda);
            return -64 + readUByte(-125);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.T(" + b + ')');
        }
    }

    final int readIntLE(int i) {
        try {
            readIntLECalls++;
            int guard = 118 / ((i - -18) / 57);
            position += 4;
            return (0xff & data[-4 + position]) + (data[position - 3] << -528315800 & 0xff00) + (data[position - 2] << 1845519856 & 0xff0000) + ((0xff & data[position - 1]) << -1028295944);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.IB(" + i + ')');
        }
    }

    final long readLongN(int i, int check) {
        boolean debugFlag = client.debugFlag;
        try {
            if (check < 24) writeString(null, (byte) -82);
            i--;
            readLongBitsCalls++;
            if (~i > -1 || ~i < -8) throw new IllegalArgumentException();
            int shift = i * 8;
            long l = 0L;
            int loopFlag;
            if (debugFlag) loopFlag = 0;
            else loopFlag = 1;
            for (/**/; loopFlag == 0 || ~shift <= -1; loopFlag = 1) {
                l |= (0xffL & data[position++]) << shift;
                shift -= 8;
            }
            return l;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.OA(" + i + ',' + check + ')');
        }
    }

    PacketBuffer(int i) {
        try {
            data = BitOps.allocate(i, (byte) 79);
            position = 0;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.<init>(" + i + ')');
        }
    }

    final int readShortE(int i) {
        try {
            if (i != 1233508208) cachedEntry = null;
            position += 2;
            readShortECalls++;
            return (data[-1 + position] << 1471191720 & 0xff00) + (0xff & data[-2 + position]);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.FA(" + i + ')');
        }
    }

    final String readVersionedString(int i) {
        try {
            readVersionedStringCalls++;
            if (i != 29960) loadStrings(25);
            if (~data[position++] != -1) throw new IllegalStateException("Bad version number in gjstr2");
            int start = position;
            while (data[position++] != 0) {
                // skip to the terminating zero
            }
            return TerrainRenderer.decodeString(data, start, false, -1 + (-start + position));
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.MB(" + i + ')');
        }
    }

    final void writeVarInt(int i, int check) {
        try {
            if (~(i & ~0x7f) != -1) {
                if (~(~0x3fff & i) != -1) {
                    if (~(~0x1fffff & i) != -1) {
                        if (~(i & 0xf0000000) != -1) writeByte(0x80 | i >>> 884041116, (byte) -83);
                        writeByte(i >>> -619113131 | 0x80, (byte) 126);
                    }
                    writeByte((0x2018dc | i) >>> 86434990, (byte) 126);
                }
                writeByte((0x404c | i) >>> -555114329, (byte) -54);
            }
            writeByte(i & 0x7f, (byte) -40);
            if (check != 9141) return;
            writeVarIntCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.QB(" + i + ',' + check + ')');
        }
    }

    PacketBuffer(byte[] buf) {
        try {
            position = 0;
            data = buf;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.<init>(" + (buf != null ? "{...}" : "null") + ')');
        }
    }

    final void writeIntBE(byte b, int i) {
        try {
            data[position++] = (byte) (i >> 1848562008);
            data[position++] = (byte) (i >> 1212746032);
            if (b != -38) return;
            data[position++] = (byte) (i >> 1414603688);
            data[position++] = (byte) i;
            writeShortCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.KB(" + b + ',' + i + ')');
        }
    }

    final int readIntMixed(byte b) {
        try {
            readIntMixedCalls++;
            position += 4;
            if (b != -19) resetStatics((byte) -35);
            return (-0xffffff & data[-2 + position] << 1633131480) - -(0xff0000 & data[-1 + position] << -94536496) - (-(0xff00 & data[-4 + position] << -307074936) - (0xff & data[-3 + position]));
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception, "hi.NA(" + b + ')');
        }
    }

    public final int getCurrentOffset() {
        return position;
    }
}
