/*
 * Defines an audio-play presenter class that has no members.
 */
package com.telrovo.yixiubrother.fg.player.audio.presenter;

public class TelrovoAudioPlayPresenter {
}
