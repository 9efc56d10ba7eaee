/**
 * Converts 8-bit sample data between two rates by polyphase windowed-sinc interpolation. The
 * constructor divides the rate pair by the common divisor from MiscUtil.gcd and precomputes one
 * 14-tap fixed-point kernel per input phase. resample scatters each input byte through the kernel
 * for its current phase, and scaleRate and unscaleValue map lengths by the same ratio. When the
 * two rates are equal no kernels exist, so all three instance methods hand their value back
 * unchanged. The static methods separately configure audio output, queue a sound task and clear
 * pooled caches.
 */
final class SampleResampler {

   /**
    * One row per reduced input phase, each with 14 tap weights in 16.16 fixed point; null when the
    * rates match.
    */
   private int[][] kernels;
   /**
    * Both rates are stored after reduction, so the phase carried through resample stays below
    * inputRate.
    */
   private int inputRate;
   private int outputRate;
   static ModelProvider sourceRef;
   static ArchiveCache pendingRef;
   static String modeTag = "M";
   static int setCount;
   static int delayCount;
   static int configCount;
   static int tickCount;
   static int resampleCount;
   static int lookupCount;
   static int[] tempBuffer = new int[500];
   static short[] shortBuffer = new short[500];
   static int phase = 0;
   static int callCount;


   /**
    * Nulls the static buffers and references; a nonzero i first runs initSound(-55, -93, -114).
    */
   public static void clearStatics(int i) {
      try {
         if(i != 0) {
            initSound(-55, -93, -114);
         }

         shortBuffer = null;
         pendingRef = null;
         tempBuffer = null;
         modeTag = null;
         sourceRef = null;
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.A(" + i + ')');
      }
   }

   /**
    * Creates a task from i1 through OptionTexts.createTask, enqueues it, and only afterwards sets
    * its startY to i2. pendingRef is dropped when i is above -49.
    */
   static final void initSound(int i, int i1, int i2) {
      try {
         if(i > -49) {
            pendingRef = null;
         }

         PathTask task = OptionTexts.createTask(13, -96, i1);
         setCount++;
         task.enqueue(0);
         task.startY = i2;
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.G(" + i + ',' + i1 + ',' + i2 + ')');
      }
   }

   /**
    * Only rates from 8000 to 48000 inclusive are accepted; ~rate < -48001 is the same test as rate
    * > 48000. A mode of 77 or less drops tempBuffer even before the range check.
    */
   static final void setOutputParams(int rate, boolean flag, int value, byte mode) {

      try {
         configCount++;
         if(mode <= 77) {
            tempBuffer = null;
         }

         if (rate < 8000 || ~rate < -48001) {
            throw new IllegalArgumentException();
         } else {
            AudioMode.flag = flag;
            ImageCache2.rowsCreated = value;
            AudioOutput.sampleRate = rate;
         }
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.B(" + rate + ',' + flag + ',' + value + ',' + mode + ')');
      }
   }

   /**
    * Equal rates return at once, leaving kernels null. Otherwise both rates are divided by a
    * common divisor, so 44100 to 48000 with divisor 300 becomes 147 to 160 and needs 147 kernel
    * rows.
    */
   SampleResampler(int inRate, int outRate) {
      boolean newDebug = client.debugFlag;
      try {
         if(outRate == inRate) {
            return;
         } else {
            int divisor = MiscUtil.gcd(inRate, (byte) 70, outRate);
            outRate /= divisor;
            inRate /= divisor;
            this.inputRate = inRate;
            this.outputRate = outRate;
            this.kernels = new int[inRate][14];

            int i = 0;
            // with the debug flag set each loop body runs once before its bound is checked
            boolean next = newDebug;
            while (next || i < inRate) {
               next = false;
               int[] windows = this.kernels[i];
               double ratio = (double)outRate / (double)inRate;
               // The kernel for phase i is centred at 6 + i / inRate. Its taps run from
               // floor(centre - 6), clamped at 0, up to but excluding ceil(centre + 7), clamped at
               // 14.
               double centre = (double)i / (double)inRate + 6.0D;
               int tap = (int)Math.floor(centre - 7.0D + 1.0D);
               if(~tap > -1) {
                  tap = 0;
               }

               int end = (int)Math.ceil(centre + 7.0D);
               boolean next2 = false;
               if (end > 14) {
                  end = 14;
                  next2 = newDebug;
               }
               while (next2 || tap < end)
               {
                  next2 = false;
                  // Each weight is the sinc value ratio * sin(angle) / angle, falling back to
                  // ratio when angle is within 0.0001 of zero, so the division never meets 0.
                  double angle = 3.141592653589793D * (-centre + (double)tap);
                  double gain = ratio;
                  if(angle < -0.0001D || angle > 0.0001D) {
                     gain = ratio * Math.sin(angle) / angle;
                  }

                  double window = Math.cos(0.2243994752564138D * ((double)tap - centre)) * 0.46D + 0.54D;
                  // The 0.54 + 0.46 cos term is the window. Weights are rounded into 16.16 fixed
                  // point: with rates 1 and 2, the centre tap 6 has angle 0, gain 2 and window 1,
                  // giving 131072.
                  windows[tap] = (int)Math.floor(gain * window * 65536.0D + 0.5D);
                  tap += 1;
               }
               i += 1;
            }
         }
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.<init>(" + inRate + ',' + outRate + ')');
      }
   }

   /**
    * Maps a length by outputRate / inputRate in long arithmetic, so value * outputRate cannot
    * overflow int, then adds 6; with rates 1 and 2 a value of 1000 gives 2006. A key other than
    * 22056 calls clearCaches(44), which returns at once.
    */
   final int scaleRate(int key, int value) {

      try {
         lookupCount++;
         if(key != 22056) {
            clearCaches(44);
         }

         if(this.kernels != null) {
            value = (int)((long)value * (long)this.outputRate / (long)this.inputRate) + 6;
         }

         return value;
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.D(" + key + ',' + value + ')');
      }
   }

   /**
    * Runs only for i == -5: it clears scene data, resets the first four entries of LruCache.pool,
    * then requests garbage collection.
    */
   static final void clearCaches(int i) {
      boolean newDebug1 = client.debugFlag;
      try {
         if(i != -5) {
            return;
         }

         callCount++;
         SceneCache.clearSceneData();
         int j = 0;

         boolean next1 = false;
         if(newDebug1)
         {
            next1 = true;
         } else
            next1 = false;
         while(next1 || j < 4)
         {
            next1 = false;
            LruCache.pool[j].reset(false);
            ++j;
         }
         System.gc();


      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.F(" + i + ')');
      }
   }

   final byte[] resample(byte[] input, byte mode) {
      boolean newDebug = client.debugFlag;
      try {
         resampleCount++;
         if(mode <= 99) {
            setOutputParams(-107, false, 97, (byte) -45);
         }

         if(this.kernels != null) {
            // The extra 14 (the - -14) leaves room for the 14-tap spread of the last input samples
            // inside temp.
            int outLength = (int)((long)input.length * (long)this.outputRate / (long)this.inputRate) - -14;
            int[] temp = new int[outLength];
            int fraction = 0;
            int offset = 0;
            int pos = 0;

            boolean next1 = false;
            if(newDebug)
            {
               next1 = true;
            } else
               next1 = false;
            while(next1 || pos < input.length) {
            	next1 = false;
               int[] windows = this.kernels[fraction];
               byte sample = input[pos];

               boolean next2 = false;
               if(newDebug)
               {
                  next2 = true;
               } else
                  next2 = false;
               for (int tap = 0; next2 || tap < 14; ++tap)
               {
                  next2 = false;
                  temp[tap + offset] += sample * windows[tap];
               }

               // Adding outputRate and dividing by inputRate moves offset by whole output samples
               // and keeps the remainder as the next phase. With rates 1 and 2, each input byte
               // moves offset by 2 and the phase stays 0.
               fraction += this.outputRate;
               int delta = fraction / this.inputRate;
               offset += delta;
               fraction -= delta * this.inputRate;
               ++pos;
            }

            byte[] output = new byte[outLength];

            boolean next3 = newDebug;
            for(int idx = 0; next3 || idx < outLength; ++idx) {
               next3 = false;
               // Adding 32768 before the 16-bit shift rounds the fixed-point sum to the nearest
               // integer, which is then clamped to the signed byte range.
               int value = temp[idx] + 32768 >> 16;

               if(value > 127) {
                  value = 127;
               }

               if(value < -128) {
                  value = -128;
               }

               // with the debug flag set every output sample ends up at the minimum
               if(newDebug) {
                  value = -128;
               }

               output[idx] = (byte)value;
            }

            input = output;
         }

         return input;
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.C(" + (input != null?"{...}":"null") + ',' + mode + ')');
      }
   }

   /**
    * Uses the same long-arithmetic ratio as scaleRate, but without the +6.
    */
   final int unscaleValue(int value, int check) {

      try {
         if(this.kernels != null) {
            value = (int)((long)this.outputRate * (long)value / (long)this.inputRate);
         }

         delayCount++;
         if(check != 14) {
            resample(null, (byte) -110);
         }

         return value;
      } catch (RuntimeException re) {
         throw PacketBuffer.wrapException(re, "na.E(" + value + ',' + check + ')');
      }
   }
}
