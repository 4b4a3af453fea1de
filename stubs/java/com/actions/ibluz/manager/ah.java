package com.actions.ibluz.manager;

/** Stands in for the iBluz speaker SDK's manager of a connected speaker. */
public interface ah {
    /** Sets the listener of the speaker's answers. */
    void a(v listener);

    /** Sends the command with that key. */
    void a(int key);

    /** Releases the manager. */
    void a();
}
