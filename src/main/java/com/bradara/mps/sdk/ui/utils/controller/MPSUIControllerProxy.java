/*
 * Dynamic proxy around a controller that forwards calls while active and queues them while
 * inactive. Calling setActive(true) replays the queued calls in order before running the current
 * call.
 */
package com.bradara.mps.sdk.ui.utils.controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Proxy class used to perform method calls on real UIController implementation only if it's active.
 */
class MPSUIControllerProxy implements InvocationHandler
{
    private final MPSUIController sourceController;
    /**
     * Parallel queues: the n-th queued method belongs with the n-th queued argument array.
     */
    private Queue<Method> calls = new LinkedList<>();
    private Queue<Object[]> params = new LinkedList<>();

    /**
     * Starts false, so every call before the first setActive(true) is queued.
     */
    private boolean active;

    private MPSUIControllerProxy(MPSUIController controller)
    {
        sourceController = controller;
    }

    public static MPSUIController newInstance(MPSUIController controller)
    {
        // The proxy implements every interface the controller's class directly declares, which is
        // what makes the cast to MPSUIController work.
        return (MPSUIController) Proxy.newProxyInstance(controller.getClass().getClassLoader(),
                controller.getClass().getInterfaces(),
                new MPSUIControllerProxy(controller));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        // setActive is matched by name before the active check, so it applies to this same call:
        // setActive(true) is forwarded, setActive(false) is queued.
        if (method.getName().equals("setActive"))
        {
            this.active = (Boolean) args[0];
        }

        if (active)
        {
            executePendingInvocations();
            method.invoke(sourceController, args);
        }
        else
        {
            cacheInvocation(method, args);
        }

        // Controller methods are void, so null is returned for every call.
        return null;
    }

    private void cacheInvocation(Method method, Object[] args)
    {
        calls.add(method);
        params.add(args);
    }

    private void executePendingInvocations() throws InvocationTargetException, IllegalAccessException
    {
        for (Method method : calls)
        {
            // Polling params in the same order as calls are iterated keeps each method paired with
            // its own arguments.
            method.invoke(sourceController, params.poll());
        }
        calls.clear();
    }
}
