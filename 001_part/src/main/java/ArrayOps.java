/**
 * Copies or fills ranges of object, byte, short, int and long arrays, doing eight elements per
 * loop pass (four for longs) and then finishing the remainder one element at a time. The copy
 * methods also accept one array as both source and destination: equal positions return at once,
 * and a destination that starts inside the source range is copied from the top down so no element
 * is overwritten before it is read; any other case copies upward. No method checks bounds, so a
 * bad index throws ArrayIndexOutOfBoundsException after earlier elements are already written, and
 * a zero or negative length writes nothing.
 */
final class ArrayOps {

   /**
    * Copies len elements from src[srcPos..] into dst[dstPos..]; the direction matters only when
    * src and dst are the same array.
    */
   static final void copyObjects(Object[] src, int srcPos, Object[] dst, int dstPos, int len) {
      if (src == dst) {
         if (srcPos == dstPos) {
            return;
         }
         // A downward copy is needed only when dst starts ahead of src inside the moved range:
         // with srcPos 0, dstPos 2 and len 10, an upward copy would overwrite src[2] with src[0]
         // before src[2] is read. When dstPos is below srcPos, the upward loop further down
         // already reads each element before overwriting it.
         if (dstPos > srcPos && dstPos < srcPos + len) {
            // After the decrement, si and di index the last element of each range rather than one
            // past it.
            len--;
            int si = srcPos + len, di = dstPos + len;
            // sl is the lowest si at which eight more elements still fit; in the example above si
            // starts at 9, one unrolled pass copies indices 9 down to 2, and si 1 < sl 7 ends the
            // loop.
            int sl = srcPos + 7;
            while (si >= sl) {
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
            }
            // sl is now srcPos itself, so the single-step loop copies the example's indices 1 and
            // 0, ten elements in all.
            sl -= 7;
            while (si >= sl) {
               dst[di--] = src[si--];
            }
            return;
         }
      }
      // ul lies seven below the end, so an unrolled pass runs only while at least eight elements
      // remain; for srcPos 0 and len 10, ul is 3, one pass copies indices 0 to 7, and srcPos 8
      // stops it.
      int el = srcPos + len,
            ul = el - 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
      }
      // Restores ul to the end index, so the tail loop copies the last two elements of that
      // example.
      ul += 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
      }
   }

   /**
    * Writes val into arr[idx..idx+len) with the same eight-way pass and one-by-one tail as the
    * upward copy.
    */
   static final void fillInts(int[] arr, int idx, int len, int val) {
      int el = idx + len,
            ul = el - 7;
      while (idx < ul) {
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
      }
      ul += 7;
      while (idx < ul) {
         arr[idx++] = val;
      }
   }

   /**
    * Short version of fillInts with the same loop bounds.
    */
   static final void fillShorts(short[] arr, int idx, int len, short val) {
      int el = idx + len,
            ul = el - 7;
      while (idx < ul) {
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
         arr[idx++] = val;
      }
      ul += 7;
      while (idx < ul) {
         arr[idx++] = val;
      }
   }

   /**
    * Byte version of copyObjects with the same overlap test and loop bounds.
    */
   static final void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
      if (src == dst) {
         if (srcPos == dstPos) {
            return;
         }
         if (dstPos > srcPos && dstPos < srcPos + len) {
            len--;
            int si = srcPos + len, di = dstPos + len;
            int sl = srcPos + 7;
            while (si >= sl) {
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
            }
            sl -= 7;
            while (si >= sl) {
               dst[di--] = src[si--];
            }
            return;
         }
      }
      int el = len + srcPos,
            ul = el - 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
      }
      ul += 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
      }
   }

   /**
    * Long version of copyObjects unrolled four ways: sl is srcPos + 3 and ul is the end minus 3,
    * so an upward copy of 6 does one pass of four and a tail of two.
    */
   static final void copyLongs(long[] src, int srcPos, long[] dst, int dstPos, int len) {
      if (src == dst) {
         if (srcPos == dstPos) {
            return;
         }
         if (dstPos > srcPos && dstPos < srcPos + len) {
            len--;
            int si = srcPos + len, di = dstPos + len;
            int sl = srcPos + 3;
            while (si >= sl) {
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
            }
            sl -= 3;
            while (si >= sl) {
               dst[di--] = src[si--];
            }
            return;
         }
      }
      int el = len + srcPos,
            ul = el - 3;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
      }
      ul += 3;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
      }
   }

   /**
    * Int version of copyObjects with the same overlap test and loop bounds.
    */
   static final void copyInts(int[] src, int srcPos, int[] dst, int dstPos, int len) {
      if (src == dst) {
         if (srcPos == dstPos) {
            return;
         }
         if (dstPos > srcPos && dstPos < srcPos + len) {
            len--;
            int si = srcPos + len, di = dstPos + len;
            int sl = srcPos + 7;
            while (si >= sl) {
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
            }
            sl -= 7;
            while (si >= sl) {
               dst[di--] = src[si--];
            }
            return;
         }
      }
      int el = len + srcPos,
            ul = el - 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
      }
      ul += 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
      }
   }

   /**
    * fillInts with val 0; a len of 0 leaves arr untouched.
    */
   static final void clearInts(int[] arr, int idx, int len) {
      int el = idx + len,
            ul = el - 7;
      while (idx < ul) {
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
         arr[idx++] = 0;
      }
      ul += 7;
      while (idx < ul) {
         arr[idx++] = 0;
      }
   }

   /**
    * Short version of copyObjects; its overlap test, copy direction and tail match that method's.
    */
   static final void copyShorts(short[] src, int srcPos, short[] dst, int dstPos, int len) {
      if (src == dst) {
         if (srcPos == dstPos) {
            return;
         }
         if (dstPos > srcPos && dstPos < srcPos + len) {
            len--;
            int si = srcPos + len, di = dstPos + len;
            int sl = srcPos + 7;
            while (si >= sl) {
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
               dst[di--] = src[si--];
            }
            sl -= 7;
            while (si >= sl) {
               dst[di--] = src[si--];
            }
            return;
         }
      }
      int el = len + srcPos,
            ul = el - 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
         dst[dstPos++] = src[srcPos++];
      }
      ul += 7;
      while (srcPos < ul) {
         dst[dstPos++] = src[srcPos++];
      }
   }
}
