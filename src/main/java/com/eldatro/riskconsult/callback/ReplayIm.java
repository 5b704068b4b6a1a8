/*
 * Empty marker interface; implementing it adds no methods to a class.
 */
package com.eldatro.riskconsult.callback;

public interface ReplayIm {
}
