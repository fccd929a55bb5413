package grid;

/** Told when the slide-in login menu opens or closes. */
public interface SliderEventListener {
    void onSliderStateChanged(boolean open);
}
