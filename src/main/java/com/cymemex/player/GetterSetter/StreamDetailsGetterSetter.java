package com.cymemex.player.GetterSetter;

/** One entry of a stream list row (what StreamClickListener receives). */
public class StreamDetailsGetterSetter {
}
