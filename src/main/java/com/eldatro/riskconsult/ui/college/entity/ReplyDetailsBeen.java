/*
 * An empty final class with no fields or methods declared.
 */
package com.eldatro.riskconsult.ui.college.entity;

public final class ReplyDetailsBeen {

}
