/*
 * An empty final class with no members, constructors or behaviour.
 */
package com.eldatro.riskconsult.ui.college.db;

public final class Testt {

}
