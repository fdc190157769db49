/*
 * Declares the one callback an audio-play view implements for the play button state.
 */
package com.telrovo.yixiubrother.fg.player.audio.view;

public interface ITelrovoAudioPlayView {
    void updatePlayBtnBg(boolean playing);
}
