package unnamed;

/** Linear curve fit (ConstraintLayout LinearCurveFit) through the knots l with values m. */
public final class C6 extends AppUtils2 {
    public double[] l;
    public double[][] m;

    // Index of the interval holding x, clamped to the first/last one.
    private int segment(double x) {
        int i = 0;
        while (i < l.length - 2 && x > l[i + 1]) i++;
        return i;
    }

    @Override
    public double evaluate(double x) {
        double[] out = new double[m[0].length];
        evaluateInto(x, out);
        return out[0];
    }

    @Override
    public void evaluateInto(double x, double[] out) {
        int i = segment(x);
        double t = (x - l[i]) / (l[i + 1] - l[i]);
        for (int d = 0; d < out.length; d++) out[d] = m[i][d] + t * (m[i + 1][d] - m[i][d]);
    }

    @Override
    public void evaluateFloatInto(double x, float[] out) {
        double[] v = new double[out.length];
        evaluateInto(x, v);
        for (int d = 0; d < out.length; d++) out[d] = (float) v[d];
    }

    @Override
    public double derivative(double x) {
        double[] out = new double[m[0].length];
        derivativeInto(x, out);
        return out[0];
    }

    @Override
    public void derivativeInto(double x, double[] out) {
        int i = segment(x);
        for (int d = 0; d < out.length; d++) out[d] = (m[i + 1][d] - m[i][d]) / (l[i + 1] - l[i]);
    }

    @Override
    public double[] getKnots() {
        return l;
    }
}
