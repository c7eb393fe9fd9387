/*
 * Wraps the text of one feedback reason, set once and read through getText.
 */
package com.cymemex.player.GetterSetter;

/** One reason row of the channel feedback list. */
public class FeedbackReason {

    public String text;

    public FeedbackReason(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
