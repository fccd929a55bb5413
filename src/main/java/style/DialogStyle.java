package style;

/** Look of a rounded-corner dialog: corner radius and colours. */
public class DialogStyle {

    public final int cornerRadiusDp;
    public final int backgroundColor;
    public final int textColor;

    public DialogStyle(int cornerRadiusDp, int backgroundColor, int textColor) {
        this.cornerRadiusDp = cornerRadiusDp;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}
