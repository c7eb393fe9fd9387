package unnamed;

/** Channel rows of an EPG source; a click completes {@link #pendingAssignment} (ModeClickListener 8). */
public final class EpgChannelPickerAdapter {
    public EpgAssignment pendingAssignment;

    public EpgChannelPickerAdapter(EpgAssignment pendingAssignment) {
        this.pendingAssignment = pendingAssignment;
    }
}
