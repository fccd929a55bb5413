/*
 * Runnable that speaks a message through the helper's text-to-speech, cutting off any speech in
 * progress.
 */
package com.banking.bankinglibrary.activities.fragment;

public final class MiSnapSpeakTask implements Runnable {
    public final MiSnapWorkflowFragment.SpeechHelper holder;
    public final String message;

    public MiSnapSpeakTask(MiSnapWorkflowFragment.SpeechHelper holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        holder.tts.stop();
        // Queue mode 0 flushes the queue; the utterance id appends the counter in hex, e.g.
        // counter 26 gives "MiSnapWorkflowFragment1a", and the increment keeps ids distinct.
        holder.tts.speak(message, 0, null, "MiSnapWorkflowFragment" + Integer.toHexString(holder.counter));
        holder.counter++;
    }
}
