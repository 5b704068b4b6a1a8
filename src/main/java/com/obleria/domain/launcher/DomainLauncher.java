/*
 * Keeps one shared, eagerly created launcher that gathers ip and note entries in insertion order,
 * with duplicates kept, next to an optional change callback and a target class. Entries go in
 * through addDomain and come back through getDomains, which hands out the live list itself, so
 * outside changes show up here.
 */
package com.obleria.domain.launcher;

import com.obleria.domain.bean.Domain;

import java.util.ArrayList;
import java.util.List;

public class DomainLauncher {

    public static DomainLauncher instance = new DomainLauncher();

    public static DomainLauncher getInstance() {
        return instance;
    }
    public List<Domain> domains = new ArrayList<>();
    public SettingChangeCallback callback;
    /**
     * No setter exists for this, so it stays null unless assigned through the public field.
     */
    public Class<?> targetClass;

    public interface SettingChangeCallback {
        void onIpChanged(String ip);

        void onNoteChanged(String note);
    }

    // Always hands back the shared instance so calls can be chained on it
    public DomainLauncher addDomain(String ip, String note) {
        domains.add(new Domain(ip, note));
        return instance;
    }

    public void setCallback(SettingChangeCallback callback) {
        this.callback = callback;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public SettingChangeCallback getCallback() {
        return callback;
    }

    public List<Domain> getDomains() {
        return domains;
    }

}
