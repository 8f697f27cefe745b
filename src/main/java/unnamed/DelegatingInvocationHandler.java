/*
 * Hands calls made on the glue's listener proxy to the delegate's public method of the same name
 * and parameter types.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class DelegatingInvocationHandler implements InvocationHandler {
    public final Object delegate;

    public DelegatingInvocationHandler(final Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        return this.delegate.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(this.delegate, args);
    }
}
