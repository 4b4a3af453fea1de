package com.actions.ibluz.d;

/** Stands in for the iBluz speaker SDK's connection listener. */
public interface c {
    /** The data link is up. */
    void a();

    /** The data link is down. */
    void b();
}
