/*
 * Curve that returns the same value array for every x. Evaluation copies value, derivatives are
 * zero, and knot is the only knot.
 */
package unnamed;

/** Constant curve (ConstraintLayout ConstantCurve): value everywhere, single knot. */
public final class ConstantCurveFit extends AppUtils2 {
    public double knot;
    public double[] value;

    @Override
    public double evaluate(double x) {
        // Only the first component is returned, so value must not be empty.
        return value[0];
    }

    @Override
    public void evaluateInto(double x, double[] out) {
        // Copies only as many entries as both arrays hold, so a shorter out is never overrun.
        System.arraycopy(value, 0, out, 0, Math.min(value.length, out.length));
    }

    @Override
    public void evaluateFloatInto(double x, float[] out) {
        for (int d = 0; d < Math.min(value.length, out.length); d++) out[d] = (float) value[d];
    }

    @Override
    public double derivative(double x) {
        return 0;
    }

    @Override
    public void derivativeInto(double x, double[] out) {
        // Zeroes all of out, whatever the length of value.
        java.util.Arrays.fill(out, 0);
    }

    @Override
    public double[] getKnots() {
        return new double[]{knot};
    }
}
