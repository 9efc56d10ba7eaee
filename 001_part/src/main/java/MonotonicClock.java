/**
 * Returns wall-clock milliseconds plus an offset that absorbs backward clock steps; with last 1000
 * and now 900 the offset gains 100 and 1000 is returned. Any check other than 20215 returns -13
 * and changes no state.
 */
public final class MonotonicClock {
    private static long lastMillis = 0L, offsetMillis = 0L;
    private MonotonicClock() {
    }

    public static final synchronized long getMonotonicTime(int check) {
        try {
            long currentMillis = System.currentTimeMillis();
            if (check != 20215)
                return -13L;
            // system clock went backwards: shift the offset so the returned time never decreases
            if (lastMillis > currentMillis) {
                offsetMillis += lastMillis - currentMillis;
            }

            lastMillis = currentMillis;
            return currentMillis + offsetMillis;
        } catch (RuntimeException exception) {
            throw exception;
        }
    }
}
