/*
 * Callbacks for a network request's success or error, each tagged with its service type.
 */
package com.bradara.eqdaily11s.Utility;

public interface VolleyRresponse {
    public void volleyResponse(String serviceType, String data);

    public void errorResponse(String serviceType, String data);
}
