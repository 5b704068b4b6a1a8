/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.eldatro.riskconsult.ui.qa.base;

public interface ReplayIm {
}
