/*
 * Adds to k1_2 a single getter, getPolicy, returning a c3_2.
 */
package app.state2;

import m0.c3_2;
import m0.k1_2;

public interface StatePolicyHolder extends k1_2
{
    public c3_2 getPolicy();
}
