/*
 * Computes two- and three-dimensional simplex noise from permutation tables built once in the
 * static initializer and only read afterwards, so both noise methods share the same tables. Each
 * call skews the input onto a simplex grid, finds the cell and which simplex in it holds the
 * point, and adds up one weighted gradient term per corner through the matching corner helper.
 */
package us.bridanix.supertech.util;

/**
 * Simplex noise in two and three dimensions, each value in about [-1, 1]. Deterministic: the same
 * coordinates always give the same value.
 */
public class SimplexNoise {
    private static final int[][] GRAD3 = {
            {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
            {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};

    /**
     * The 256 shuffled values appear twice so that sums such as ii + 1 + PERM[jj + 1], at most 255
     * + 1 + 255 = 511, stay inside the array with no second mask.
     */
    private static final short[] PERM = new short[512];
    /**
     * Each entry is already reduced to 0..11, so it can index a GRAD3 row directly.
     */
    private static final short[] PERM_MOD12 = new short[512];

    static {
        // A fixed shuffle of 0..255 from a fixed-seed linear congruential generator.
        short[] p = new short[256];
        for (short i = 0; i < 256; i++) {
            p[i] = i;
        }
        long seed = 0x5DEECE66DL;
        // A Fisher-Yates shuffle from the top down; the unsigned shift keeps the value
        // non-negative, so j always lands in [0, i].
        for (int i = 255; i > 0; i--) {
            seed = (seed * 6364136223846793005L + 1442695040888963407L);
            int j = (int) ((seed >>> 33) % (i + 1));
            short t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        // i & 255 repeats the shuffled values for indices 256 to 511.
        for (int i = 0; i < 512; i++) {
            PERM[i] = p[i & 255];
            PERM_MOD12[i] = (short) (PERM[i] % 12);
        }
    }

    /**
     * F2 skews input onto the grid and G2 unskews it back, about 0.366 and 0.211.
     */
    private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
    private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
    private static final double F3 = 1.0 / 3.0;
    private static final double G3 = 1.0 / 6.0;

    /**
     * A plain cast truncates toward zero, so negative non-integers need one less: -0.5 casts to 0,
     * and 0 is more than -0.5, giving -1; -2.0 stays -2.
     */
    private static int fastFloor(double x) {
        int xi = (int) x;
        return x < xi ? xi - 1 : xi;
    }

    private static double dot(int[] g, double x, double y) {
        return g[0] * x + g[1] * y;
    }

    private static double dot(int[] g, double x, double y, double z) {
        return g[0] * x + g[1] * y + g[2] * z;
    }

    public static double noise(double xin, double yin) {
        double s = (xin + yin) * F2;
        int i = fastFloor(xin + s);
        int j = fastFloor(yin + s);
        double t = (i + j) * G2;
        double x0 = xin - (i - t);
        double y0 = yin - (j - t);
        // The middle corner is (1, 0) when x0 > y0, else (0, 1); a tie such as x0 = y0 = 0.211
        // from input (1, 0) goes to (0, 1).
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = x0 > y0 ? 0 : 1;
        double x1 = x0 - i1 + G2;
        double y1 = y0 - j1 + G2;
        double x2 = x0 - 1.0 + 2.0 * G2;
        double y2 = y0 - 1.0 + 2.0 * G2;
        int ii = i & 255;
        int jj = j & 255;
        // A corner adds something only when the point is within a squared distance of 0.5 of it;
        // 70 scales the sum to about [-1, 1].
        double n0 = corner(0.5 - x0 * x0 - y0 * y0, GRAD3[PERM_MOD12[ii + PERM[jj]]], x0, y0);
        double n1 = corner(0.5 - x1 * x1 - y1 * y1, GRAD3[PERM_MOD12[ii + i1 + PERM[jj + j1]]], x1, y1);
        double n2 = corner(0.5 - x2 * x2 - y2 * y2, GRAD3[PERM_MOD12[ii + 1 + PERM[jj + 1]]], x2, y2);
        return 70.0 * (n0 + n1 + n2);
    }

    private static double corner(double t, int[] g, double x, double y) {
        // A negative t means the point lies outside this corner's reach, so it adds nothing.
        if (t < 0) {
            return 0.0;
        }
        t *= t;
        return t * t * dot(g, x, y);
    }

    public static double noise(double xin, double yin, double zin) {
        double s = (xin + yin + zin) * F3;
        int i = fastFloor(xin + s);
        int j = fastFloor(yin + s);
        int k = fastFloor(zin + s);
        double t = (i + j + k) * G3;
        double x0 = xin - (i - t);
        double y0 = yin - (j - t);
        double z0 = zin - (k - t);
        int i1, j1, k1, i2, j2, k2;
        // The order of x0, y0 and z0 picks one of six tetrahedra: the second corner steps along
        // the largest offset, the third along the two largest.
        if (x0 >= y0) {
            if (y0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
            else if (x0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1; }
            else { i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1; }
        } else {
            if (y0 < z0) { i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1; }
            else if (x0 < z0) { i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1; }
            else { i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
        }
        double x1 = x0 - i1 + G3, y1 = y0 - j1 + G3, z1 = z0 - k1 + G3;
        double x2 = x0 - i2 + 2.0 * G3, y2 = y0 - j2 + 2.0 * G3, z2 = z0 - k2 + 2.0 * G3;
        double x3 = x0 - 1.0 + 3.0 * G3, y3 = y0 - 1.0 + 3.0 * G3, z3 = z0 - 1.0 + 3.0 * G3;
        int ii = i & 255, jj = j & 255, kk = k & 255;
        // The 3D reach is a squared distance of 0.6 and the sum is scaled by 32.
        double n0 = corner(0.6 - x0 * x0 - y0 * y0 - z0 * z0, GRAD3[PERM_MOD12[ii + PERM[jj + PERM[kk]]]], x0, y0, z0);
        double n1 = corner(0.6 - x1 * x1 - y1 * y1 - z1 * z1, GRAD3[PERM_MOD12[ii + i1 + PERM[jj + j1 + PERM[kk + k1]]]], x1, y1, z1);
        double n2 = corner(0.6 - x2 * x2 - y2 * y2 - z2 * z2, GRAD3[PERM_MOD12[ii + i2 + PERM[jj + j2 + PERM[kk + k2]]]], x2, y2, z2);
        double n3 = corner(0.6 - x3 * x3 - y3 * y3 - z3 * z3, GRAD3[PERM_MOD12[ii + 1 + PERM[jj + 1 + PERM[kk + 1]]]], x3, y3, z3);
        return 32.0 * (n0 + n1 + n2 + n3);
    }

    private static double corner(double t, int[] g, double x, double y, double z) {
        if (t < 0) {
            return 0.0;
        }
        t *= t;
        return t * t * dot(g, x, y, z);
    }
}
