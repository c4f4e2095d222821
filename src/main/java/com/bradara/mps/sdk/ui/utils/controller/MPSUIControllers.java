/*
 * Factory for controllers: the default one acts at once, the safe one is wrapped in the queuing
 * proxy and holds calls until setActive(true).
 */
package com.bradara.mps.sdk.ui.utils.controller;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class MPSUIControllers
{
    public static MPSUIController getDefaultController(Activity activity, FragmentManager fragmentManager)
    {
        return new MPSUIControllerDefault(activity, fragmentManager);
    }

    public static MPSUIController getSafeController(Activity activity, FragmentManager fragmentManager)
    {
        return MPSUIControllerProxy.newInstance(getDefaultController(activity, fragmentManager));
    }
}
