/*
 * Keeps a TextView's input filters and transformation method in step with one enabled flag. When
 * enabled, its own HelperInputFilter is appended once and the current transformation is wrapped in
 * a WrappingTransformationMethod, except password transformations. When disabled, every
 * HelperInputFilter is dropped and any wrapper is replaced by its original. setEnabled applies
 * both sides, while refreshTransformation only rewraps.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiHelper extends DocumentUriUtils {

    public final TextView textView;

    public final HelperInputFilter filter;

    public boolean transformationEnabled;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
        this.transformationEnabled = true;
        this.filter = new HelperInputFilter(textView);
    }

    /**
     * Returns the input array itself when nothing changes, otherwise a new array.
     */
    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilters) {
        InputFilter[] result = inputFilters;
        if (!this.transformationEnabled) {
            // Pass one records the index of every HelperInputFilter, not just this helper's; pass
            // two copies the rest in order, so [A, H, B] becomes [A, B].
            SparseArray sparseArray = new SparseArray(1);
            int counter = 0;
            int resultLength = result.length;
            while (counter < resultLength) {
                InputFilter inputFilter = result[counter];
                if (inputFilter instanceof HelperInputFilter) {
                    sparseArray.put(counter, inputFilter);

                }
                counter = counter + 1;

            }
            boolean hasHelperFilters = sparseArray.size() != 0;
            if (!hasHelperFilters) return result;

            int counter2 = 0;
            int resultLength2 = result.length;
            InputFilter[] remaining = new InputFilter[resultLength2 - sparseArray.size()];
            int next = 0;

            while (counter2 < resultLength2) {
                boolean isHelperFilter = sparseArray.indexOfKey(counter2) >= 0;

                if (!isHelperFilter) {
                    remaining[next] = result[counter2];
                    next = next + 1;
                }
                counter2 = counter2 + 1;

            }
            result = remaining;

            return result;

        } else {
            int counter = 0;
            int resultLength = result.length;


            boolean found = false;
            while (counter < resultLength) {


                // Identity check: another HelperInputFilter instance does not count, so this
                // helper's filter is still appended, as in [A] becoming [A, own].
                boolean isOwnFilter = result[counter] == this.filter;


                if (isOwnFilter) {
                    found = true;

                    break;
                }
                counter = counter + 1;

            }

            if (!found) {
                InputFilter[] extended = new InputFilter[result.length + 1];
                System.arraycopy(result, 0, extended, 0, result.length);
                extended[result.length] = this.filter;
                result = extended;

                return result;
            }
            return result;

        }
    }

    @Override
    public final boolean isEnabled() {

        return this.transformationEnabled;
    }

    @Override
    public final void refreshTransformation(boolean refresh) {
        // Does nothing when refresh is false.
        if (refresh) {
            TransformationMethod localTransformationMethod = this.textView.getTransformationMethod();
            this.textView.setTransformationMethod(wrapTransformationMethod(localTransformationMethod));
            return;

        }

    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The flag must be set first, because both wrapTransformationMethod and getFilters read
        // it.
        this.transformationEnabled = enabled;
        TransformationMethod localTransformationMethod = this.textView.getTransformationMethod();

        TextView textView2 = this.textView;
        textView2.setTransformationMethod(wrapTransformationMethod(localTransformationMethod));
        TextView textView = this.textView;
        Object rawFilters = textView.getFilters();
        InputFilter[] filtersReplaced = getFilters((InputFilter[]) rawFilters);
        // Sets the filters back on the view, since getFilters only computes the new array.
        textView.setFilters(filtersReplaced);


    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        // Disabled: unwrap to the original so the view gets its plain transformation back.
        if (!this.transformationEnabled) return transformationMethod instanceof WrappingTransformationMethod ? ((WrappingTransformationMethod) transformationMethod).original : transformationMethod;


        // An already wrapped method is returned as is, so repeated calls never nest wrappers.
        boolean isWrapped = transformationMethod instanceof WrappingTransformationMethod;

        if (isWrapped) return transformationMethod;


        // A password transformation is returned as is, never wrapped.
        boolean isPassword = transformationMethod instanceof PasswordTransformationMethod;
        if (isPassword) return transformationMethod;


        TransformationMethod newTransformation = new WrappingTransformationMethod(transformationMethod);

        return newTransformation;
    }

}
