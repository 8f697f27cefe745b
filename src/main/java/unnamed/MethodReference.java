/*
 * A bound reference to a no-argument method, run by name on its receiver.
 */
package unnamed;

/**
 * Each run looks the method up again by name on owner through getMethod, so it must be public, and
 * invokes it on receiver with no arguments.
 */
public final class MethodReference implements Runnable {
    public final Object receiver;
    public final Class owner;
    public final String name;

    public MethodReference(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final byte kind) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            this.owner.getMethod(this.name).invoke(this.receiver);
        } catch (final ReflectiveOperationException ex) {
            // Lookup and access failures, and any exception the method throws (wrapped as
            // InvocationTargetException), surface unchecked with the method name as message.
            throw new IllegalStateException(this.name, ex);
        }
    }
}
