/*
 * Calls the BaseSelectBean constructor with false and adds no state of its own.
 */
package com.eldatro.riskconsult.entity.commont;

import com.dratetix.lib_common.entity.BaseSelectBean;

/**
 * 见专家
 */
public final class MeetProfessorBeen extends BaseSelectBean {
    public MeetProfessorBeen() {
        super(false);
    }
}
