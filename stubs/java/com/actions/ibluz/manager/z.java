package com.actions.ibluz.manager;

/** Stands in for the iBluz speaker SDK's listener told when the manager is ready. */
public interface z {
    void a();
}
