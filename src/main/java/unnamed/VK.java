package unnamed;

/** Monotone cubic Hermite curve fit (ConstraintLayout MonotonicCurveFit): knots k, values l, tangents m. */
public final class VK extends AppUtils2 {
    public double[] k;
    public double[][] l;
    public double[][] m;

    private int segment(double x) {
        int i = 0;
        while (i < k.length - 2 && x > k[i + 1]) i++;
        return i;
    }

    @Override
    public double evaluate(double x) {
        double[] out = new double[l[0].length];
        evaluateInto(x, out);
        return out[0];
    }

    @Override
    public void evaluateInto(double x, double[] out) {
        int i = segment(x);
        double h = k[i + 1] - k[i];
        double t = (x - k[i]) / h;
        double t2 = t * t, t3 = t2 * t;
        for (int d = 0; d < out.length; d++) {
            out[d] = (2 * t3 - 3 * t2 + 1) * l[i][d] + (t3 - 2 * t2 + t) * h * m[i][d]
                    + (-2 * t3 + 3 * t2) * l[i + 1][d] + (t3 - t2) * h * m[i + 1][d];
        }
    }

    @Override
    public void evaluateFloatInto(double x, float[] out) {
        double[] v = new double[out.length];
        evaluateInto(x, v);
        for (int d = 0; d < out.length; d++) out[d] = (float) v[d];
    }

    @Override
    public double derivative(double x) {
        double[] out = new double[l[0].length];
        derivativeInto(x, out);
        return out[0];
    }

    @Override
    public void derivativeInto(double x, double[] out) {
        int i = segment(x);
        double h = k[i + 1] - k[i];
        double t = (x - k[i]) / h;
        double t2 = t * t;
        for (int d = 0; d < out.length; d++) {
            out[d] = ((6 * t2 - 6 * t) * l[i][d] + (-6 * t2 + 6 * t) * l[i + 1][d]) / h
                    + (3 * t2 - 4 * t + 1) * m[i][d] + (3 * t2 - 2 * t) * m[i + 1][d];
        }
    }

    @Override
    public double[] getKnots() {
        return k;
    }
}
