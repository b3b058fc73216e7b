package com.belrotia.gtaromania2;

import java.util.Random;

class RandomUtil {
    private static final Random random = new Random();

    /** A random int from min to max, both included. */
    static int getRandom(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
