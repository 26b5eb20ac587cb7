// Stand-in for com.android.vending.licensing.StrictPolicy of the market licence library, which no
// registry serves. Only the members the app calls.
package com.android.vending.licensing;

/**
 * The policy that allows access only on a "licensed" answer of the licence service. That
 * service does not exist on this host, so there is nothing for the policy to keep.
 */
public class StrictPolicy {
}
