package com.mivoza.androidutil;

/**
 * One-dimensional gradient noise summed over octaves, one lattice cell per unit of x at the first.
 * Each octave doubles the frequency and multiplies the amplitude by the persistence; the sum is
 * scaled to lie roughly in [-1, 1].
 */
public class PerlinNoise {

    private final float persistence;
    private final int octaves;
    private final int seed;

    public PerlinNoise(float persistence, int octaves, int seed) {
        this.persistence = persistence;
        this.octaves = octaves;
        this.seed = seed;
    }

    public float valueAt(float x) {
        float sum = 0, amplitude = 1, totalAmplitude = 0, f = 1;
        for (int o = 0; o < octaves; o++) {
            sum += amplitude * noise(x * f, o);
            totalAmplitude += amplitude;
            amplitude *= persistence;
            f *= 2;
        }
        // Dividing by the summed amplitudes keeps the range. Persistence 0.5 over 3 octaves
        // divides by 1.75. Zero octaves gives 0/0, which is NaN.
        return sum / totalAmplitude;
    }

    // Gradient noise: 0 at each lattice point, in [-1, 1] between them.
    private float noise(float x, int octave) {
        // Uses floor rather than a cast, so negative x lands in the right cell: -0.5 gives cell -1
        // with t = 0.5.
        int i = (int) Math.floor(x);
        float t = x - i;
        // The fade curve has zero slope at t = 0 and t = 1, so neighbouring cells join smoothly.
        float fade = t * t * t * (t * (t * 6 - 15) + 10);
        float a = gradient(i, octave) * t;
        float b = gradient(i + 1, octave) * (t - 1);
        return 2 * (a + (b - a) * fade);
    }

    // A pseudo-random slope in [-1, 1] for a lattice point.
    private float gradient(int i, int octave) {
        // int overflow wraps. The same i, seed and octave always give the same slope.
        int h = i * 374761393 + seed * 668265263 + octave * 1274126177;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        // The low 16 bits, 0 to 65535, map onto -1 to 1.
        return (h & 0xffff) / 32767.5f - 1;
    }
}
