package editor;

/** An amount or memo editor got the focus. */
public interface EditorFocusListener {
    void onEditorFocused();
}
