package com.iflytek.ichang.player.effect;

/** The states of an EffectPlayer. */
public enum PlayState {
    idle, playing, pause, stop, error
}
