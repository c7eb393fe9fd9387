/*
 * Piecewise-linear interpolation over sorted knots, each knot holding a vector of values. segment
 * picks the interval around x, evaluation blends that interval's end values, and the derivative is
 * the interval's constant slope. The scalar forms return dimension 0.
 */
package unnamed;

/** Linear curve fit (ConstraintLayout LinearCurveFit) through its knots with their values. */
public final class LinearCurveFit extends AppUtils2 {
    public double[] knots;
    public double[][] values;

    // Index of the interval holding x, clamped to the first/last one.
    private int segment(double x) {
        // With knots {0, 1, 3} and x = 2, the loop steps once because 2 > 1 and returns interval
        // 1. An x outside the range keeps the first or last interval.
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
        // Knots must be distinct or the width is zero. With knots 1 and 3 and x = 2, t is 0.5, so
        // values 10 and 20 give 15; outside the range t leaves 0..1 and the line is extended.
        double t = (x - knots[i]) / (knots[i + 1] - knots[i]);
        for (int d = 0; d < out.length; d++) out[d] = values[i][d] + t * (values[i + 1][d] - values[i][d]);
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
        // The slope is constant inside an interval and jumps at interior knots.
        for (int d = 0; d < out.length; d++) out[d] = (values[i + 1][d] - values[i][d]) / (knots[i + 1] - knots[i]);
    }

    @Override
    public double[] getKnots() {
        // The array itself is returned, so changes to it reach this fit.
        return knots;
    }
}
