package unnamed;

/** Row choice of a player settings sub-menu (speed, tracks, repeat, decoder ...). */
public interface SubMenuItemListener {
    void onPlaybackSpeedSelected(int which);
}
