package com.iflytek.audio.effect.model;

/**
 * Stands in for the voice-effect SDK's parameter model: the preset (2 none, 9 big room, 0
 * recording studio) and the level 0..20, 10 keeping the take's volume.
 */
public class EffectParams {
    public int effect = 2;
    public int level = 10;
}
