/*
 * A hash key pairing a reflected Method with an index. Equality and hashing use only the method
 * name and the index, so overloads sharing a name and index count as the same key. The constructor
 * makes the method accessible up front.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int index;
    public final Method method;

    public MethodKey(Method m, int i) {
        this.index = i;
        this.method = m;
        m.setAccessible(true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MethodKey)) {
            return false;
        }
        MethodKey methodKey = (MethodKey) other;

        return this.index == methodKey.index && this.method.getName().equals(methodKey.method.getName());
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since only the name and the index feed the hash.
        return this.method.getName().hashCode() + (this.index * 31);
    }
}
