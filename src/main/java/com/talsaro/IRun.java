/*
 * One-method callback that receives a result object, such as a loaded native ad.
 */
package com.talsaro;

public interface IRun {
    void run(Object obj);
}
