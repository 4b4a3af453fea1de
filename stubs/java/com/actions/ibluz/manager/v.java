package com.actions.ibluz.manager;

/** Stands in for the iBluz speaker SDK's listener of a speaker's answers. */
public interface v {
    void a(int key, int state);
}
