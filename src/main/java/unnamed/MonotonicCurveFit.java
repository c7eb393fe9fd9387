package unnamed;

/** Monotone cubic Hermite curve fit (ConstraintLayout MonotonicCurveFit). */
public final class MonotonicCurveFit extends AppUtils2 {
    public double[] knots;
    public double[][] values;
    public double[][] tangents;

    private int segment(double x) {
        int i = 0;
        while (i < knots.length - 2 && x > knots[i + 1]) i++;
        return i;
    }

    @Override
    public double evaluate(double x) {
        double[] out = new double[values[0].length];
        evaluateInto(x, out);
        return out[0];
    }

    @Override
    public void evaluateInto(double x, double[] out) {
        int i = segment(x);
        double h = knots[i + 1] - knots[i];
        double t = (x - knots[i]) / h;
        double t2 = t * t, t3 = t2 * t;
        for (int d = 0; d < out.length; d++) {
            out[d] = (2 * t3 - 3 * t2 + 1) * values[i][d] + (t3 - 2 * t2 + t) * h * tangents[i][d]
                    + (-2 * t3 + 3 * t2) * values[i + 1][d] + (t3 - t2) * h * tangents[i + 1][d];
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
        double[] out = new double[values[0].length];
        derivativeInto(x, out);
        return out[0];
    }

    @Override
    public void derivativeInto(double x, double[] out) {
        int i = segment(x);
        double h = knots[i + 1] - knots[i];
        double t = (x - knots[i]) / h;
        double t2 = t * t;
        for (int d = 0; d < out.length; d++) {
            out[d] = ((6 * t2 - 6 * t) * values[i][d] + (-6 * t2 + 6 * t) * values[i + 1][d]) / h
                    + (3 * t2 - 4 * t + 1) * tangents[i][d] + (3 * t2 - 2 * t) * tangents[i + 1][d];
        }
    }

    @Override
    public double[] getKnots() {
        return knots;
    }
}
