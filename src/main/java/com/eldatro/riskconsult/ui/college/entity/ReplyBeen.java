package com.eldatro.riskconsult.ui.college.entity;

/**
 * <pre>
 *     summary : Reply
 * </pre>
 */
public final class ReplyBeen {

}
