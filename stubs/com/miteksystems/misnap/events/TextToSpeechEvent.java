// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

public class TextToSpeechEvent {

    public int spokenTextId;

    public String spokenTextString;

    public int delayMs;

    public TextToSpeechEvent(String spokenTextString) {
        this.spokenTextString = spokenTextString;
    }

    public TextToSpeechEvent(int spokenTextId) {
        this.spokenTextId = spokenTextId;
    }
}
