// Stand-in for the Singular SDK's link handler (not served by any registry).
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
