package unnamed;

/** Constant curve (ConstraintLayout ConstantCurve): value l everywhere, single knot k. */
public final class Gi extends AppUtils2 {
    public double k;
    public double[] l;

    @Override
    public double evaluate(double x) {
        return l[0];
    }

    @Override
    public void evaluateInto(double x, double[] out) {
        System.arraycopy(l, 0, out, 0, Math.min(l.length, out.length));
    }

    @Override
    public void evaluateFloatInto(double x, float[] out) {
        for (int d = 0; d < Math.min(l.length, out.length); d++) out[d] = (float) l[d];
    }

    @Override
    public double derivative(double x) {
        return 0;
    }

    @Override
    public void derivativeInto(double x, double[] out) {
        java.util.Arrays.fill(out, 0);
    }

    @Override
    public double[] getKnots() {
        return new double[]{k};
    }
}
